/*
 * Finds the launcher activity by asking the PackageManager for MAIN/LAUNCHER activities in this
 * package, loads that class by name and builds it through Robolectric's full lifecycle. It then
 * walks the window's view tree to print the visible texts, showing the hint for an empty field.
 * Finally it draws the decor view into an ARGB bitmap and writes it as a PNG.
 */
package com.vs2.applockfree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the phone's launcher does: README's start command runs it (the default test
 * run skips it). Prints the texts on screen and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if the manifest declares no launcher activity, get(0) throws and
        // the run fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // An explicit class name gives the activity the same intent the launcher would send.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Loaded by name, so whichever activity the manifest marks as the launcher is the one
        // started.
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + info.activityInfo.name + ": " + activity.getTitle());
        printTexts(screen);
        // The size comes from the laid-out decor view, which setup has measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist; try-with-resources
        // closes the file even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree, so a GONE confirm field prints
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            System.out.println("  [" + textView.getClass().getSimpleName() + "] "
                    + (textView.length() > 0 ? textView.getText() : "hint: " + textView.getHint()));
        }
        // Depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
