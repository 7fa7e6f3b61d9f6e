/*
 * Holds app-wide constants: integer values for true and false, server endpoint URLs built from one
 * base path, a store link and package names. It also has a helper that loads a banner ad into a
 * given view.
 */
package com.vs2.applockfree.objects;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Globals {

	public static final int TRUE = 1;
	public static final int FALSE = 0;

	public static final String SERVER_PATH = "http://applock.example/api/";
	/**
	 * Both endpoint URLs are concatenated onto SERVER_PATH, so changing the base path moves them
	 * together.
	 */
	public static final String REGISTER_URL = SERVER_PATH + "insertusermaster.php?";

	public static final String CHECK_VERSION_URL = SERVER_PATH + "getversion.php";

	public static final String APP_LINK = "market://details?id=com.vs2.applockfree";
	public static final String MY_APP_PACKAGE_NAME = "com.vs2.applockfree";
	public static final String PROTECTED_PACKAGE_NAME = "protectedpackagename";

	/**
	 * Builds a default AdRequest with no extra parameters and starts loading it into the given
	 * view; loading finishes asynchronously.
	 */
	public static void showAdmob(Context context, AdView adView) {
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
