/*
 * Contract for listing info on every installed app.
 */
package com.vs2.applockfree.applockbroadcasts;

import java.util.List;

public interface AppInfoResolver {

    List<AppInfo> resolveAllInstalledAppInfos();
}
