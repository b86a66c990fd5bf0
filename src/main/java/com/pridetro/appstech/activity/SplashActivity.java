/*
 * Entry screen that routes at once on AppConstant.IS_BLOG: 1 opens BlogActivity, and any other
 * value opens MainActivity.
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.utility.Function;

/**
 * Launcher. Opens BlogActivity when AppConstant.IS_BLOG is 1, else MainActivity, and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (AppConstant.IS_BLOG == 1) {
            Function.fireIntent(SplashActivity.this, BlogActivity.class);
        } else {
            Function.fireIntent(SplashActivity.this, MainActivity.class);
        }
        // Finishing right after the start keeps the splash out of the back stack, so back from the
        // next screen does not land here.
        finish();
    }
}
