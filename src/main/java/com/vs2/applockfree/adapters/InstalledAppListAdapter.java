/*
 * Binds a list of ApplicationInformation entries to rows of item_app_list, one row per app,
 * showing its name, package, icon and a lock checkbox. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, then reads the lock state from DatabaseFunctions by the row's
 * package name. Tapping the checkbox writes the new state back: checked adds the app to the lock
 * table, unchecked removes it. The list passed to the constructor is kept as given, not copied, so
 * the caller's later changes show once the adapter is notified.
 */
package com.vs2.applockfree.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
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

public class InstalledAppListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ApplicationInformation> mAppList;
    private Context context;

    public InstalledAppListAdapter(Context context, ArrayList<ApplicationInformation> entries) {
        this.context = context;
        this.mAppList = entries;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // When mAppList is null, size() throws, the catch leaves size at 0, and the list shows as
        // empty.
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
        // The id is just the position, so it is not stable if the list is reordered.
        return position;
    }


    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            // Inflated with a null parent, so layout params on the row's root are not applied; the
            // lint warning for this is suppressed above.
            convertView = mInflater.inflate(R.layout.item_app_list, null);
            holder = new ViewHolder();
            holder.textAppName = convertView.findViewById(R.id.textview_appname);
            holder.textPackageName = convertView.findViewById(R.id.textview_packagename);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.switchLocker = convertView.findViewById(R.id.switchcompat_locker);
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
            // The icon is looked up live by package name; if the package is no longer installed, d
            // stays null and the launcher icon is shown instead.
            d = context.getPackageManager().getApplicationIcon(mAppList.get(position).getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (d != null)
            holder.icon.setImageDrawable(d);
        else
            holder.icon.setImageResource(R.drawable.ic_launcher);

        // Set on every bind, not only on inflation, because a recycled row still carries the
        // checked state of the app it showed before.
        if (DatabaseFunctions.isApplicationlock(mAppList.get(position).getPackageName())) {
            holder.checkLocker.setChecked(true);
        } else {
            holder.checkLocker.setChecked(false);
        }

        // A new listener replaces the old one on each bind and captures this call's position and
        // holder, so a recycled row acts on the app it now shows.
        holder.checkLocker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When onClick runs, the CheckBox has already toggled itself, so isChecked gives
                // the state the user just chose.
                if (holder.checkLocker.isChecked()) {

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
     * Holds one row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ViewHolder {

        TextView textAppName;
        TextView textPackageName;
        ImageView icon;
        CheckBox checkLocker;
        SwitchCompat switchLocker;

    }


}
