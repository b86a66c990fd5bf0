/*
 * Shows a three-step verification checklist and controls navigation through it with string flags
 * kept in Preferences, where "1" marks a step done and an empty string marks it pending. When the
 * screen is created it reads the flags once, ticks the basic, identity and bank icons, and selects
 * the next button when all four flags are "1". Every tap reads the flags again, so the order is
 * enforced at click time: basic first, then PAN and Aadhaar, then bank, then the loan form. A step
 * whose flag is non-empty does not open again.
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.utility.Function;

public class FastAuthenticationActivity extends AppCompatActivity {

    /**
     * Tick icons, changed to ic_done when the matching step's flag is "1".
     */
    ImageView backIv, basicAuthIv, identityAuthIv, bankAuthIv;
    LinearLayout basicBt, identityBt, bankBt, nextBt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_authentication);

        backIv = findViewById(R.id.backIv);
        nextBt = findViewById(R.id.nextBt);
        basicAuthIv = findViewById(R.id.basicAuthIv);
        identityAuthIv = findViewById(R.id.identityAuthIv);
        bankAuthIv = findViewById(R.id.bankAuthIv);
        basicBt = findViewById(R.id.basicBt);
        identityBt = findViewById(R.id.identityBt);
        bankBt = findViewById(R.id.bankBt);

        // The flags are read only here in onCreate, so a step finished in another screen shows its
        // tick only after this activity is created again.
        if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("1")){
            basicAuthIv.setImageResource(R.drawable.ic_done);
        }

        // Identity depends on two flags: PAN and Aadhaar are separate forms but share one tick.
        if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("1") &&
                Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("1")){
            identityAuthIv.setImageResource(R.drawable.ic_done);
        }

        if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BANK").equals("1")){
            bankAuthIv.setImageResource(R.drawable.ic_done);
        }

        // Selection only changes how the button looks; whether the loan form opens is decided
        // again in the click handler below.
        if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("1") &&
                Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("1") &&
                Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("1") &&
                Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BANK").equals("1")){
            nextBt.setSelected(true);
        }

        backIv.setOnClickListener(v->{
            onBackPressed();
        });

        // Opens the basic form only while its flag is empty; once the flag holds any value, the
        // tap does nothing.
        basicBt.setOnClickListener(v->{
            if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("")){
                Function.fireIntent(this, BasicInformationActivity.class);
            }
        });

        identityBt.setOnClickListener(v->{
            if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("")){
                Function.showToast(this, "Please submit Basic Authentication form");
            } else {
                // PAN comes before Aadhaar: with PAN empty the PAN form opens, with PAN set and
                // Aadhaar empty the Aadhaar form opens, and with both set the tap does nothing.
                if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("")){
                    Function.fireIntent(this, PanCardActivity.class);

                } else if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("")){
                    Function.fireIntent(this, AadharCardActivity.class);
                }
            }
        });

        bankBt.setOnClickListener(v->{
            if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("")){
                Function.showToast(this, "Please submit Basic Authentication form");
            } else {
                // The bank step needs both identity flags to be non-empty, and it opens the bank
                // form only while KEY_BANK is still empty.
                if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("") ||
                        Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("")){
                    Function.showToast(this, "Please submit Identity authentication form");

                } else if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BANK").equals("")){
                    Function.fireIntent(this, BankDetailsActivity.class);
                }
            }
        });

        nextBt.setOnClickListener(v->{
            // Checks the steps in the same order as the other buttons and shows a toast for the
            // first one still empty; the loan form opens only when all four flags are non-empty.
            if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("")){
                Function.showToast(this, "Please submit Basic Authentication form");
            } else {
                if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("") ||
                        Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("")){
                    Function.showToast(this, "Please submit Identity authentication form");

                } else if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BANK").equals("")){
                    Function.showToast(this, "Please submit Bank authentication form");

                } else {
                    Function.fireIntent(this, LoanFormActivity.class);
                }
            }
        });
    }
}
