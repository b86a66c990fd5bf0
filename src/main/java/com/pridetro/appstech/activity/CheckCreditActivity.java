/*
 * Holds a message screen for 3000 ms using a Handler on the main looper, then opens
 * CreditLimitActivity. It then finishes itself, so Back from the next screen skips it.
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.utility.Function;

/**
 * Shows a message for a few seconds, then opens CreditLimitActivity and finishes.
 */
public class CheckCreditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_credit);

        // Posting to the main looper runs the navigation on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Function.fireIntent(CheckCreditActivity.this, CreditLimitActivity.class);
                finish();
            }
        }, 3000);
    }
}
