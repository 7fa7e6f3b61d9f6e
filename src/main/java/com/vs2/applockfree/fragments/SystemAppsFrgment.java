/*
 * Lists system apps with name sorting from the options menu, and also builds a confirmation dialog
 * for leaving the app. Creating the view caches the list, the empty text and the progress bar,
 * then starts an AsyncTask that reads ApplicationInformation.getSysApp on a worker thread. Back on
 * the main thread, the task either binds the list through a SystemAppListAdapter or shows the
 * empty text. The sort methods rearrange applicationInformationList in place and then call
 * notifyDataSetChanged on adpater. The exit dialog's Yes finishes the hosting activity.
 */
package com.vs2.applockfree.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vs2.applockfree.R;
import com.vs2.applockfree.SettingsActivity;
import com.vs2.applockfree.adapters.SystemAppListAdapter;
import com.vs2.applockfree.objects.ApplicationInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SystemAppsFrgment extends Fragment {
    /**
     * Holds the empty list from initlGlobal until the task delivers a non-empty result; both sort
     * methods work on this reference.
     */
    ArrayList<ApplicationInformation> applicationInformationList;
    private ListView mListView;
    private TextView mTextViewEmpty;
    private SystemAppListAdapter adpater;
    private View mView;
    private ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout parameters declared on the XML root are not applied.
        mView = inflater.inflate(R.layout.fragment_system, null);
        setHasOptionsMenu(true);
        initlGlobal();
        // Started after initlGlobal, because onPreExecute immediately uses the progress bar and
        // the empty text.
        new getApplicationList().execute();
        return mView;
    }

    private void initlGlobal() {
        applicationInformationList = new ArrayList<>();
        mListView = mView.findViewById(R.id.listview_list);

        mTextViewEmpty = mView.findViewById(R.id.textview_empty);
        // The list view toggles this text itself, showing it whenever its adapter is missing or
        // has no items.
        mListView.setEmptyView(mTextViewEmpty);

        mProgressBar = mView.findViewById(R.id.progressBar);
    }

    private void openExitDialog() {
        // Built from getActivity(), so it has to be called while the fragment is attached to an
        // activity.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage("Are you sure you want to leave the application?")
                .setTitle(R.string.app_name)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Finishing the activity closes the screen that hosts this fragment, not just
                    // the fragment.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // User clicked Yes
                        getActivity().finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel the dialog
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    private void loadApplicationList(ArrayList<ApplicationInformation> result) {
        applicationInformationList = result;
        // The field and the new adapter are given the same list object, and the sort methods later
        // reorder the field and notify this adapter.
        adpater = new SystemAppListAdapter(getActivity(), result);

        mListView.setAdapter(adpater);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            case R.id.action_short_asc:
                sortByNameAsc();
                break;
            case R.id.action_short_desc:
                sortByNameDesc();
                break;
        }
        // Sort items break and return the superclass result; only the settings item returns true
        // directly.
        return super.onOptionsItemSelected(item);
    }

    public void sortByNameAsc() {
        try {
            if (applicationInformationList != null) {
                Collections.sort(applicationInformationList, new Comparator<ApplicationInformation>() {
                    @Override
                    public int compare(ApplicationInformation lhs, ApplicationInformation rhs) {
                        // Case-sensitive comparison by character code: "Zoom" (Z is 90) comes
                        // before "apple" (a is 97), and each uppercase name comes before each
                        // lowercase one.
                        return lhs.getApplicationName().compareTo(rhs.getApplicationName());
                    }
                });
                adpater.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }


    public void sortByNameDesc() {
        try {
            if (applicationInformationList != null) {
                Collections.sort(applicationInformationList, new Comparator<ApplicationInformation>() {
                    @Override
                    public int compare(ApplicationInformation lhs, ApplicationInformation rhs) {
                        // The reversed operands flip the ascending order, putting "apple" ahead of
                        // "Zoom".
                        return rhs.getApplicationName().compareTo(lhs.getApplicationName());
                    }
                });
                adpater.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public class getApplicationList extends AsyncTask<Void, Void, ArrayList<ApplicationInformation>> {
        @Override
        protected void onPreExecute() {
            // Hidden while loading, since the list has no adapter yet and would otherwise already
            // show it.
            mTextViewEmpty.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ApplicationInformation> doInBackground(Void... voids) {
            ArrayList<ApplicationInformation> result = null;
            try {
                // Runs off the main thread; an exception is swallowed and leaves result null,
                // which the next step handles like an empty list.
                result = ApplicationInformation.getSysApp(getActivity());
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<ApplicationInformation> result) {
            try {
                mProgressBar.setVisibility(View.GONE);
                // Only a non-empty result is bound; null or zero items show the empty text and
                // leave the list without an adapter.
                if (result != null && result.size() > 0)
                    loadApplicationList(result);
                else
                    mTextViewEmpty.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // A failure while binding is shown as an empty list and the exception is logged.
                mTextViewEmpty.setVisibility(View.VISIBLE);
                Log.e("onPostExecute Error", "" + e.toString());
            }
            super.onPostExecute(result);
        }
    }
}
