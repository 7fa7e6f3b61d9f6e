/*
 * Describes one app (label, package name, summary, version, launcher activity class, two flags)
 * and builds lists of these from PackageManager queries. One factory reads a shared resolver, one
 * takes installed non-system packages, and two build system-app lists. A last one looks up a
 * single package. Every factory sets the summary to the package name and both flags to false, and
 * fills the class name from the package's launch intent when there is one. On an unexpected
 * exception, the list builders return null rather than a partial list.
 */
package com.vs2.applockfree.objects;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.vs2.applockfree.applockbroadcasts.AppInfo;
import com.vs2.applockfree.applockbroadcasts.AppInfoResolver;
import com.vs2.applockfree.utilities.Utility;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ApplicationInformation {

	/**
	 * Public, static and non-final, so any code can reassign them; nothing in this class reads
	 * them.
	 */
	public static String _Id = "id";
	public static String _applicationName = "applicationName";
	public static String _packageName = "packageName";
	public static String _password = "password";
	public static String _className = "classname";
	public static String _type = "Type";
	public static String _individualSecure = "indisecure";
	private String applicationName;
	private String packageName;
	/**
	 * Every factory in this class sets this to the package name, so it is a copy of packageName
	 * unless a setter changes it.
	 */
	private String summary;
	private String version;
	/**
	 * Stays null when the package has no launch intent, and is always null from
	 * getApplicationList.
	 */
	private String className;
	private boolean isSelect;
	private boolean isIndividualSecure;

	/**
	 * Stores every argument as given, with no null checks; all factories here pass false for both
	 * flags.
	 */
	public ApplicationInformation(String applicationName,
                                  String packageName, String summary, String ver, String classname,
                                  boolean isSelect, boolean isindividualsecure) {
		this.applicationName = applicationName;
		this.packageName = packageName;
		this.summary = summary;
		this.version = ver;
		this.className = classname;
		this.isSelect = isSelect;
		this.isIndividualSecure = isindividualsecure;
	}

	public String getApplicationName() {
		return this.applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isSelect() {
		return this.isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isIndividualSecure() {
		return this.isIndividualSecure;
	}

	public void setIndividualSecure(boolean isIndividualSecure) {
		this.isIndividualSecure = isIndividualSecure;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Lists every entry the resolver returns, system or not, with version and class name left
	 * null. The PackageManager and resolver both come from Utility, so this list can differ from
	 * the direct PackageManager queries below.
	 */
	public static ArrayList<ApplicationInformation> getApplicationList(
            Context context) {
		String applicationName, summary, packageName;
		ArrayList<ApplicationInformation> list = null;
		try {
			list = new ArrayList<ApplicationInformation>();

			PackageManager packageManager = Utility.resolvePackageManager(context);
			AppInfoResolver appInfoResolver = Utility.createAppInfoResolver(packageManager);
			for (AppInfo appInfo : appInfoResolver.resolveAllInstalledAppInfos()) {
				packageName = appInfo.getPackageName();
				// Concatenation turns a null label into the text "null" instead of throwing.
				applicationName = "" + appInfo.getLabel();
				summary = packageName;

				ApplicationInformation application = new ApplicationInformation(
						applicationName, packageName, summary, null, null,
						false, false);
				list.add(application);
			}

		} catch (Exception e) {
			// Any failure, even after some entries were added, discards the whole list and returns
			// null.
			list = null;
		}
		return list;
	}

	public static ArrayList<ApplicationInformation> getInstalledAppOnly(
            Context context) {
		String applicationName, verisonName, packagename;
		ArrayList<ApplicationInformation> list = null;
		try {
			list = new ArrayList<ApplicationInformation>();
			// The permission and provider flags only ask for more detail in each PackageInfo; the
			// filtering below does not use those fields.
			PackageManager p = context.getPackageManager();
			List<PackageInfo> appinstall = p
					.getInstalledPackages(PackageManager.GET_PERMISSIONS
							| PackageManager.GET_PROVIDERS);
			if (appinstall != null && appinstall.size() > 0) {
				for (int i = 0; i < appinstall.size(); i++) {

					// System packages fall into this empty branch and are skipped, so only
					// packages without FLAG_SYSTEM reach the list.
					if (isSystemPackage(appinstall.get(i))) {

					} else {
						verisonName = appinstall.get(i).versionName;
						packagename = appinstall.get(i).packageName;
						String className = null;
						applicationName = p.getApplicationLabel(appinstall.get(i).applicationInfo).toString();

						// The launch intent's component names the activity the launcher starts;
						// packages without one are still listed, with a null class name.
						Intent intent = p.getLaunchIntentForPackage(packagename);
						if (intent != null) {
							ComponentName componentName = intent.getComponent();
							className = componentName.getClassName();
						}
							ApplicationInformation application = new ApplicationInformation(
									applicationName, packagename, packagename,
									verisonName, className, false, false);

						// the app itself is never listed
						if(!Globals.MY_APP_PACKAGE_NAME.equals(packagename))
						{
							list.add(application);
						}

					}
				}
			}
		} catch (Exception e) {
			// As in getApplicationList, one failing package makes the whole result null.
			list = null;
		}
		return list;
	}
	public static boolean isSystemPackage(PackageInfo pkg) {
		// True when the FLAG_SYSTEM bit is set in the package's application flags.
		return (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Keeps, in input order, only apps that PackageManager can give a launch intent for.
	 */
	public static List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list,Context context) {
		ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : list) {
			try {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
					applist.add(info);

				}
			} catch(Exception e) {
				// A failing entry is logged and left out, and the loop goes on with the next app.
				e.printStackTrace();
			}
		}
		return applist;
	}

	public static ArrayList<ApplicationInformation> getSysApp(Context context) {
		try

		{
			String applicationName, verisonName, packagename;
			ArrayList<ApplicationInformation> applist = new ArrayList<ApplicationInformation>();
			PackageManager pm = context.getPackageManager();

			// Only launchable apps pass this filter, so system services without a launcher entry
			// never reach the list.
			List<ApplicationInfo> apps = checkForLaunchIntent(pm.getInstalledApplications(PackageManager.GET_META_DATA),context);

			ArrayList<String> SystemApp = new ArrayList<String>();
			for (ApplicationInfo app : apps) {
				// system app or updated system app
				if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0) {
					SystemApp.add(app.packageName);
				}
			}

			// Builds one entry per package that passed the flag test, in the order
			// getInstalledApplications returned them.
			for (int i = 0; i < SystemApp.size(); i++) {
				PackageInfo packInfo = null;
				try {
					// A package that cannot be looked up leaves packInfo null and is skipped
					// without a log.
					packInfo = pm.getPackageInfo(SystemApp.get(i), 0);
				} catch (Exception e) {

				}
				if (packInfo != null) {
					verisonName = packInfo.versionName;
					packagename = packInfo.packageName;
					applicationName = pm.getApplicationLabel(packInfo.applicationInfo).toString();
					String className = null;

					Intent intent = pm.getLaunchIntentForPackage(packagename);
					if (intent != null) {
						ComponentName componentName = intent.getComponent();
						className = componentName.getClassName();
					}
						ApplicationInformation application = new ApplicationInformation(
								applicationName, packagename, packagename,
								verisonName, className, false, false);
						applist.add(application);
				}

			}
			return applist;

		} catch (Exception e) {
			Log.e("getSysApp", "Exception: " + e.toString());
		}
		// Reached only when the outer try fails; callers must handle null as well as an empty
		// list.
		return null;
	}

	/**
	 * The list starts with fixed package names, then adds matches from both tests below. A package
	 * that matches more than once still gives one entry, at its first place.
	 */
	public static ArrayList<ApplicationInformation> getSystemApp(
			Context context) {
		try

		{
			String applicationName, verisonName, packagename;
			ArrayList<ApplicationInformation> applist = new ArrayList<ApplicationInformation>();
			PackageManager pm = context.getPackageManager();

			// Asks for all installed apps with no extra data; unlike getSysApp, there is no
			// launch-intent filter here.
			List<ApplicationInfo> apps = pm.getInstalledApplications(0);
			ArrayList<String> SystemApp = new ArrayList<String>();
			// Fixed names that are not installed fail in getPackageInfo below and are simply
			// skipped.
			SystemApp.add("com.android.packageinstaller");
			SystemApp.add("com.android.vending");
			SystemApp.add("com.android.phone");
			SystemApp.add("com.android.contacts");
			SystemApp.add("com.android.mms");

			SystemApp.add("com.android.gallery3d");
			SystemApp.add("com.motorola.MotGallery2");
			SystemApp.add("com.sec.android.gallery3d");

			SystemApp.add("com.android.browser");
			SystemApp.add("com.android.music");

			SystemApp.add("com.android.calculator2");
			SystemApp.add("com.android.calendar");

			for (ApplicationInfo app : apps) {
				// apps installed outside /data/app/
				if ((app.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 1
						&& !app.sourceDir.startsWith("/data/app/")) {
					SystemApp.add(app.packageName);
				}

				// system app or updated system app
				if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0) {
					SystemApp.add(app.packageName);
				}
			}
			// For example, if com.android.vending also passes both tests, it is added three times
			// but kept once, at index 1.
			SystemApp = new ArrayList<String>(new LinkedHashSet<String>(SystemApp));

			for (int i = 0; i < SystemApp.size(); i++) {
				PackageInfo packInfo = null;
				try {
					packInfo = pm.getPackageInfo(SystemApp.get(i), 0);
				} catch (Exception e) {

				}
				if (packInfo != null) {
					verisonName = packInfo.versionName;
					packagename = packInfo.packageName;
					// Index 0 is always com.android.packageinstaller, because it is added first
					// and deduplication keeps first positions. Only that package gets the fixed
					// label, and if it is not installed, no entry gets it.
					if (i == 0) {

						applicationName = "Package installer/Uninstaller";
					} else {
						applicationName = pm.getApplicationLabel(packInfo.applicationInfo).toString();
					}
					String className = null;

					Intent intent = pm.getLaunchIntentForPackage(packagename);
					if (intent != null) {
						ComponentName componentName = intent.getComponent();
						className = componentName.getClassName();
					}
						ApplicationInformation application = new ApplicationInformation(
								applicationName, packagename, packagename,
								verisonName, className, false, false);
						applist.add(application);
				}

			}
			return applist;

		} catch (Exception e) {
			// Any error outside the per-package lookups drops the whole list and returns null.
			Log.e("getSystemApp Error", "" + e.toString());
		}
		return null;
	}

	public static ApplicationInformation getAppInfoByPackageName(
			Context context, String packageName) {
		try

		{
			String applicationName, verisonName, packagename;
			PackageManager pm = context.getPackageManager();

			PackageInfo packInfo = null;
			try {
				// An unknown package name makes getPackageInfo throw; that is swallowed here, so
				// the method returns null.
				packInfo = pm.getPackageInfo(packageName, 0);
			} catch (Exception e) {

			}
			if (packInfo != null) {
				verisonName = packInfo.versionName;
				packagename = packInfo.packageName;
				applicationName = pm.getApplicationLabel(packInfo.applicationInfo).toString();
				String className = null;
				Intent intent = pm.getLaunchIntentForPackage(packagename);
				if (intent != null) {
					ComponentName componentName = intent.getComponent();
					className = componentName.getClassName();
				}
					ApplicationInformation application = new ApplicationInformation(
							applicationName, packagename, packagename,
							verisonName, className, false, false);
					return application;
			}

			// Null means the package was not found; an error after the lookup also ends in null,
			// after being logged.
			return null;
		} catch (Exception e) {
			Log.e("getSystemApp Error", "" + e.toString());
		}
		return null;
	}
}
