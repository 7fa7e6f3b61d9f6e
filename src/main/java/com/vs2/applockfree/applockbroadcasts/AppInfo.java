/*
 * Immutable pair of an installed app's package name and display label, as
 * PackageManagerAppInfoResolver produces it.
 */
package com.vs2.applockfree.applockbroadcasts;

/**
 * Package name and label of one installed app.
 */
public class AppInfo {

    private final String packageName;
    private final String label;

    public AppInfo(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }
}
