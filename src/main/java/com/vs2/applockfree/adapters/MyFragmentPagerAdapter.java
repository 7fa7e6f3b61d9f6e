/*
 * Supplies the two tabs of a pager: position 0 builds InstalledAppsFrgment and position 1 builds
 * SystemAppsFrgment. getItem returns null for any other position, and getCount's value of 2 keeps
 * such a position from being requested.
 */
package com.vs2.applockfree.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vs2.applockfree.fragments.InstalledAppsFrgment;
import com.vs2.applockfree.fragments.SystemAppsFrgment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 2;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new InstalledAppsFrgment();
                break;
            case 1:
                fragment = new SystemAppsFrgment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
