/*
 * Displays the last loan request stored in Preferences, with no network call. onCreate binds the
 * views and wires the back icon, then branches on KEY_NEED. When KEY_NEED reads empty, only the
 * note is set. Otherwise the amount, tenure and request date and time are filled from their keys.
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;

/**
 * Shows the loan request LoanFormActivity saved, or "No loan record" while KEY_NEED is empty.
 */
public class RecordLoanActivity extends AppCompatActivity {

    ImageView backIv;
    TextView amountTv, tenureTv, noteTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_loan);

        backIv = findViewById(R.id.backIv);
        amountTv = findViewById(R.id.amountTv);
        tenureTv = findViewById(R.id.tenureTv);
        noteTv = findViewById(R.id.noteTv);

        backIv.setOnClickListener(v -> onBackPressed());

        // Preferences returns "" for a key never set, so this equals test never meets a null; any
        // non-empty KEY_NEED counts as a record.
        if (Preferences.getInstance(this).getString("KEY_NEED").equals("")) {
            noteTv.setText("No loan record");
        } else {
            // The stored amount is shown as saved, right after the currency tag; for example a
            // stored 9501 appears directly after CURRENCY_TAG.
            amountTv.setText(AppConstant.CURRENCY_TAG + Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"));
            tenureTv.setText(Preferences.getInstance(this).getString("KEY_LOAN_TENURE"));
            noteTv.setText("Requested on " + Preferences.getInstance(this).getString("LOAN_DATE")
                    + " at " + Preferences.getInstance(this).getString("LOAN_TIME"));
        }
    }
}
