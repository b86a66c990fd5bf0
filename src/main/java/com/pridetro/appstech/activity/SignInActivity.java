/*
 * Sign-in form that checks the typed mobile number before handing over. On the login tap the
 * trimmed number must be non-empty and exactly 10 characters long. Only then are the country code
 * and number written to Preferences and the next screen started, so later screens read them from
 * KEY_COUNTRY_CODE and KEY_MOBILE.
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.utility.Function;

/**
 * Asks for the mobile number, stores it with the country code shown and opens OTPActivity,
 * which sends and checks the code.
 */
public class SignInActivity extends AppCompatActivity {

    TextView codeTxt, loginBt;
    EditText phoneEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        codeTxt = findViewById(R.id.codeTxt);
        phoneEt = findViewById(R.id.phoneEt);
        loginBt = findViewById(R.id.loginBt);

        loginBt.setOnClickListener(v -> {
            // Length is counted after trim, so spaces alone count as empty; the characters are not
            // checked to be digits here.
            if (phoneEt.getText().toString().trim().length() == 0) {
                Function.showToast(this, "Please enter mobile number");
            } else if (phoneEt.getText().toString().trim().length() != 10) {
                Function.showToast(this, "Please enter valid 10 digit mobile number");
            } else {
                // The country code is taken from codeTxt as displayed, not typed by the user.
                Preferences.getInstance(this).setString("KEY_COUNTRY_CODE", codeTxt.getText().toString().trim());
                Preferences.getInstance(this).setString("KEY_MOBILE", phoneEt.getText().toString().trim());
                Function.fireIntent(this, OTPActivity.class);
            }
        });
    }
}
