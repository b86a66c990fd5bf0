/*
 * Shows the approved loan's tenure and amount from values LoanFormActivity stored. On the next tap
 * it sets KEY_STATUS to "1" and passes control to the interstitial ad helper with the name
 * "BankInfoActivity".
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.ads.AdmobAds;
import com.pridetro.appstech.helper.Preferences;

public class LoanApprovedActivity extends AppCompatActivity {

    TextView interestTv;
    TextView amountTv;
    TextView tenureTv;
    TextView totalTv;
    TextView nextTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_approved);

        // Loaded when the screen is created so the interstitial has time to load before the next
        // tap shows it.
        AdmobAds.loadAdmobInterstitialAd(LoanApprovedActivity.this);
        interestTv = findViewById(R.id.interestTv);
        amountTv = findViewById(R.id.amountTv);
        tenureTv = findViewById(R.id.tenureTv);
        totalTv = findViewById(R.id.totalTv);

        tenureTv.setText(Preferences.getInstance(LoanApprovedActivity.this).getString("KEY_LOAN_TENURE"));
        // KEY_LOAN_AMOUNT holds the amount already reduced by 5% in LoanFormActivity, and both the
        // amount field and the total field show that value.
        amountTv.setText("₹"+Preferences.getInstance(LoanApprovedActivity.this).getString("KEY_LOAN_AMOUNT"));
        totalTv.setText("₹"+Preferences.getInstance(LoanApprovedActivity.this).getString("KEY_LOAN_AMOUNT"));

        nextTv = findViewById(R.id.nextTv);

        nextTv.setOnClickListener(v->{
            // Written before the ad call, so the flag is saved whatever the ad helper does next.
            Preferences.getInstance(LoanApprovedActivity.this).setString("KEY_STATUS", "1");
            AdmobAds.showAdmobInterstitialAd(LoanApprovedActivity.this, "BankInfoActivity");
        });
    }
}
