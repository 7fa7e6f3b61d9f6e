/*
 * Binds system apps to rows of item_app_list the same way as the installed-app adapter: name,
 * package, icon and a lock checkbox per ApplicationInformation entry. The lock state is read from
 * DatabaseFunctions by package name and written back when the checkbox is tapped. Rows are
 * recycled through a ViewHolder stored as the view tag; this holder has no switch, so only the
 * checkbox is bound.
 */
package com.vs2.applockfree.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vs2.applockfree.R;
import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.objects.ApplicationInformation;

import java.util.ArrayList;

public class SystemAppListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ApplicationInformation> mAppList;
    private Context context;

    public SystemAppListAdapter(Context context, ArrayList<ApplicationInformation> entries) {
        this.context = context;
        this.mAppList = entries;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null mAppList makes size() throw, and the catch turns that into a count of 0.
        int size = 0;
        try {
            size = mAppList.size();
        } catch (Exception e) {

        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            // Inflated with a null parent, so the row root's layout params are ignored.
            convertView = mInflater.inflate(R.layout.item_app_list, null);
            holder = new ViewHolder();
            holder.textAppName = convertView.findViewById(R.id.textview_appname);
            holder.textPackageName = convertView.findViewById(R.id.textview_packagename);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.checkLocker = convertView.findViewById(R.id.check_locker);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textAppName.setText(mAppList.get(position).getApplicationName());
        holder.textPackageName.setText(mAppList.get(position).getPackageName());
        Drawable d = null;
        try {
            // A package that is no longer installed throws NameNotFoundException, leaving d null
            // so the launcher icon is used.
            d = context.getPackageManager().getApplicationIcon(mAppList.get(position).getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (d != null)
            holder.icon.setImageDrawable(d);
        else
            holder.icon.setImageResource(R.drawable.ic_launcher);

        // Reset on every bind because a recycled row keeps the previous app's checked state.
        if (DatabaseFunctions.isApplicationlock(mAppList.get(position).getPackageName()))
            holder.checkLocker.setChecked(true);
        else
            holder.checkLocker.setChecked(false);

        // Replaced on every bind; the listener captures this position and holder, so it always
        // acts on the app the row shows now.
        holder.checkLocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox toggles before onClick, so this reads the user's new choice.
                if (holder.checkLocker.isChecked()) {
                    // Locking stores both name and package, while unlocking below needs only the
                    // package name.
                    DatabaseFunctions.lockApp(mAppList.get(position).getApplicationName(), mAppList.get(position).getPackageName());
                    holder.checkLocker.setChecked(true);
                    Log.e("CheckClick", mAppList.get(position).getPackageName() + " : Saved");
                } else {
                    DatabaseFunctions.deletePackageFromApplicationLock(mAppList.get(position).getPackageName());
                    holder.checkLocker.setChecked(false);
                    Log.e("CheckClick", mAppList.get(position).getPackageName() + " : Removed");
                }

            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so the lookups happen once per inflated row.
     */
    private class ViewHolder {

        TextView textAppName;
        TextView textPackageName;
        ImageView icon;
        CheckBox checkLocker;

    }


}
