/*
 * Turns the PackageManager's list of installed applications into AppInfo objects, one for each
 * entry, pairing the package name with the label the PackageManager gives.
 */
package com.vs2.applockfree.applockbroadcasts;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every installed application, in the PackageManager's order.
 */
public class PackageManagerAppInfoResolver implements AppInfoResolver {

    private final PackageManager packageManager;

    public PackageManagerAppInfoResolver(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public List<AppInfo> resolveAllInstalledAppInfos() {
        List<AppInfo> appInfos = new ArrayList<AppInfo>();
        // Flags 0 asks for no extra metadata, since only the package name and label are read.
        for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
            // getApplicationLabel returns a CharSequence, hence the toString.
            appInfos.add(new AppInfo(applicationInfo.packageName,
                    packageManager.getApplicationLabel(applicationInfo).toString()));
        }
        return appInfos;
    }
}
