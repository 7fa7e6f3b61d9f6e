/*
 * Reuses the password layout to replace the master password. On OK, Utility.isPasswordConfirm
 * checks the password against its confirmation. Only if it passes is the new password written to
 * this app's own package row and the screen closed. Otherwise the stored password stays unchanged.
 */
package com.vs2.applockfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.objects.Globals;
import com.vs2.applockfree.utilities.Utility;

/**
 * Changes the master password: new password and confirm.
 */
public class SettingsActivity extends Activity {

    private EditText mEditTextPassword;
    private EditText mEditTextConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike PasswordActivity, the confirm field is never hidden here, so both fields are
        // always asked for.
        setContentView(R.layout.activity_password);
        DatabaseFunctions.openDB(this);
        mEditTextPassword = findViewById(R.id.edittext_password);
        mEditTextConfirmPassword = findViewById(R.id.edittext_confirm_password);
        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isPasswordConfirm(SettingsActivity.this, mEditTextPassword, mEditTextConfirmPassword)) {
                    DatabaseFunctions.updateAppPassword(Globals.MY_APP_PACKAGE_NAME,
                            mEditTextPassword.getText().toString().trim());
                    Toast.makeText(SettingsActivity.this, "Password changed", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
}
