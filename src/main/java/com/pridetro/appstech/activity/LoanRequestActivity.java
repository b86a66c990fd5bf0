package com.pridetro.appstech.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.utility.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * On open, if the saved loan date is four or more days from today, this sets KEY_BANK_AGAIN, opens
 * BankDetailsActivity and finishes the activities below it in the task.
 */
public class LoanRequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_request);

        try {
            String currentDate = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date());
            String loanDate = Preferences.getInstance(LoanRequestActivity.this).getString("LOAN_DATE");

            SimpleDateFormat dates = new SimpleDateFormat("MM/dd/yyyy");
            //Parsing the given String to Date object
            Date date1 = dates.parse(currentDate);
            Date date2 = dates.parse(loanDate);
            // Whole days between the two dates, whichever is later. For example, 01/01/2024
            // against 01/05/2024 gives 4. Rounded, as a day across a clock change is 23 or 25 hours.
            long differenceDates = Math.round(Math.abs(date1.getTime() - date2.getTime()) / (24.0 * 60 * 60 * 1000));

            if (differenceDates >= 4) {
                Preferences.getInstance(LoanRequestActivity.this).setString("KEY_BANK_AGAIN", "1");
                Function.fireIntent(LoanRequestActivity.this, BankDetailsActivity.class);
                finishAffinity();
            }

        } catch (Exception exception) {
            // A LOAN_DATE that fails to parse ends up here. The screen just stays open.
            exception.printStackTrace();
        }
    }
}
