/*
 * Asks for the master password on one screen whose mode depends on whether one is stored. With
 * none stored, the password must match its confirmation and is saved as the row for this app's own
 * package; otherwise it is compared with the stored one. On success it records the unlocked
 * package and the current time in seconds in preferences. From the launcher it then opens
 * MainActivity, while for a locked app it only finishes. Back from a lock screen goes home.
 */
package com.vs2.applockfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.objects.Globals;
import com.vs2.applockfree.objects.PreferenceData;
import com.vs2.applockfree.utilities.Utility;

import java.util.concurrent.TimeUnit;

/**
 * Launcher and lock screen. With no password stored it sets one (password and confirm); later it
 * asks for it, either from the launcher or for the locked app named by PROTECTED_PACKAGE_NAME.
 */
public class PasswordActivity extends Activity {

    private EditText mEditTextPassword;
    private EditText mEditTextConfirmPassword;
    // Null when started from the launcher.
    private String mProtectedPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        DatabaseFunctions.openDB(this);
        mProtectedPackageName = getIntent().getStringExtra(Globals.PROTECTED_PACKAGE_NAME);
        mEditTextPassword = findViewById(R.id.edittext_password);
        mEditTextConfirmPassword = findViewById(R.id.edittext_confirm_password);
        // The confirm field is only used by the first-password branch of checkPassword, which uses
        // the same test.
        if (DatabaseFunctions.isPasswordSeted()) {
            mEditTextConfirmPassword.setVisibility(View.GONE);
        }
        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
    }

    private void checkPassword() {
        // Trimmed here and when stored, so leading or trailing spaces never count toward a match.
        String password = mEditTextPassword.getText().toString().trim();
        if (!DatabaseFunctions.isPasswordSeted()) {
            if (!Utility.isPasswordConfirm(this, mEditTextPassword, mEditTextConfirmPassword)) {
                return;
            }
            // Checking the confirmation first means a mismatch stores nothing and leaves the
            // screen open.
            DatabaseFunctions.setPassword(getString(R.string.app_name), Globals.MY_APP_PACKAGE_NAME, password, 0);
        } else if (!DatabaseFunctions.isValidPassword(password)) {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_LONG).show();
            return;
        }

        // StartingAppCheckTask lets this package stay open for 15 seconds from now.
        PreferenceData.setStringPrefs("LastPackage", this,
                mProtectedPackageName != null ? mProtectedPackageName : getPackageName());
        // Whole seconds, so the 15-second window is in the same unit; for example, 12 345 ms is
        // stored as 12.
        PreferenceData.setLongPref("LastTime", this, TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        if (mProtectedPackageName == null) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // On the launcher path, finishing keeps Back in MainActivity from returning to this
        // screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mProtectedPackageName == null) {
            super.onBackPressed();
            return;
        }
        // Back must not lead into the locked app.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
