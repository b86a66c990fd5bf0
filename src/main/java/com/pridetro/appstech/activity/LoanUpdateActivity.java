/*
 * Shows the activity_loan_update layout and nothing else: no views are looked up and no listeners
 * are attached.
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;

public class LoanUpdateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_update);
    }
}
