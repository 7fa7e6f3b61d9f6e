/*
 * Builds the main screen on creation: it opens the database before anything reads it, hands the
 * pager an adapter bound to the support fragment manager, fills the banner view and starts the
 * lock service.
 */
package com.vs2.applockfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.vs2.applockfree.adapters.MyFragmentPagerAdapter;
import com.vs2.applockfree.applockbroadcasts.AppLockService;
import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.objects.Globals;

/**
 * Main screen: installed apps and system apps in a pager, with a banner below.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DatabaseFunctions.openDB(this);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        Globals.showAdmob(this, findViewById(R.id.adView));
        // Runs on every creation, including after rotation; Android passes a repeat start to the
        // running service's onStartCommand instead of creating a second one.
        startService(new Intent(this, AppLockService.class));
    }
}
