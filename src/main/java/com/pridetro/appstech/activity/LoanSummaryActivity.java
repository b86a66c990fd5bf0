/*
 * Shows a loan quote built from the loan amount and tenure strings stored in Preferences, and
 * passes the charges on to PaymentMethodActivity. onCreate first picks a GST and service-tax slab
 * by amount and writes it into the static AppConstant.GST and AppConstant.TAX fields, so any other
 * code reading those fields sees this choice. It then matches the tenure text to a month count,
 * computes simple interest as 1.5 per cent of the amount times the months, and fills the text
 * views. The next button's listener reads the static slab values and the total when tapped and
 * sends them as string extras.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.utility.Function;

public class LoanSummaryActivity extends AppCompatActivity {

    TextView amountTv, loanTv, interestTv, repaymentTv, receivedTv, nextTv, gstTv;
    /**
     * These four fields are set only inside the tenure branches below. When the stored tenure
     * matches none of the seven expected strings, all four keep Java's default 0. Of the four,
     * only total is read after the branch, by the next button.
     */
    int interest;
    int gst;
    int repayment;
    int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, or they return null.
        setContentView(R.layout.activity_loan_summary);


        amountTv = findViewById(R.id.amountTv);
        loanTv = findViewById(R.id.loanTv);
        interestTv = findViewById(R.id.interestTv);
        repaymentTv = findViewById(R.id.repaymentTv);
        receivedTv = findViewById(R.id.receivedTv);
        nextTv = findViewById(R.id.nextTv);
        gstTv = findViewById(R.id.gstTv);


        // The amount is shown exactly as stored, without parsing, while receivedTv below shows its
        // parsed form.
        amountTv.setText("\u20B9" + Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"));
        // Joins amount and tenure with a slash, for example Rs. 10000/3 months.
        loanTv.setText("Rs. " + Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT") + "/" + Preferences.getInstance(this).getString("KEY_LOAN_TENURE"));

        // Pick the GST and service tax slab for the loan amount
        if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 10000) {
            // Bounds are inclusive upper limits tested in rising order, so 10000 takes slab 1 and
            // 10001 takes slab 2. Integer.parseInt throws NumberFormatException for a non-numeric
            // stored amount, which stops onCreate here.
            AppConstant.GST = AppConstant.GST_1;
            AppConstant.TAX = AppConstant.TAX_1;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 20000) {
            AppConstant.GST = AppConstant.GST_2;
            AppConstant.TAX = AppConstant.TAX_2;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 30000) {
            AppConstant.GST = AppConstant.GST_3;
            AppConstant.TAX = AppConstant.TAX_3;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 40000) {
            AppConstant.GST = AppConstant.GST_4;
            AppConstant.TAX = AppConstant.TAX_4;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 50000) {
            AppConstant.GST = AppConstant.GST_5;
            AppConstant.TAX = AppConstant.TAX_5;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 60000) {
            AppConstant.GST = AppConstant.GST_6;
            AppConstant.TAX = AppConstant.TAX_6;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 70000) {
            AppConstant.GST = AppConstant.GST_7;
            AppConstant.TAX = AppConstant.TAX_7;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 80000) {
            AppConstant.GST = AppConstant.GST_8;
            AppConstant.TAX = AppConstant.TAX_8;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 90000) {
            AppConstant.GST = AppConstant.GST_9;
            AppConstant.TAX = AppConstant.TAX_9;

        } else if (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) <= 100000) {
            AppConstant.GST = AppConstant.GST_10;
            AppConstant.TAX = AppConstant.TAX_10;
        } else {
            // Anything above 100000 falls to slab 11, and zero or negative amounts land in slab 1,
            // because each test is only an upper bound.
            AppConstant.GST = AppConstant.GST_11;
            AppConstant.TAX = AppConstant.TAX_11;
        }


        // Tenure is matched by exact, case-sensitive text. Each branch repeats the same steps with
        // its month count: 3, 6, 12, 24, 36, 48 or 60. If none matches, no view below is set and
        // total stays 0.
        if (Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("3 months")) {
            // Computed in double and then truncated. For 10000 this gives 10000 * 1.5 / 100 * 3 =
            // 450, while for 333 it gives 14.985, which is cut to 14.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 3);
            // Repayment is the principal plus that interest: 10450 in the 10000 example.
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            // This is all int arithmetic and each division truncates, so the result rounds down.
            // The amount times AppConstant.GST must fit in an int.
            gst = (((Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST) / 100) / 3);
            // The total depends only on the amount slab, not on tenure or interest.
            total = (AppConstant.GST + AppConstant.TAX);

            interestTv.setText(AppConstant.CURRENCY_TAG + interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            // Shows the parsed amount, so a stored 05000 appears as 5000.
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));


        } else if (Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("6 months")) {
            // Same formula with 6 months: 10000 gives 900.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 6);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst = (((Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST) / 100) / 6);
            total = (AppConstant.GST + AppConstant.TAX);

            interestTv.setText(AppConstant.CURRENCY_TAG + interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));


        } else if (Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("1 year")) {
            // With 12 months, 10000 gives 1800.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 12);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst = (((Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST) / 100) / 12);
            total = (AppConstant.GST + AppConstant.TAX);

            interestTv.setText(AppConstant.CURRENCY_TAG + interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));

        } else if (Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("2 years")) {
            // With 24 months, 10000 gives 3600.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 24);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst = (((Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST) / 100) / 24);
            total = (AppConstant.GST + AppConstant.TAX);

            interestTv.setText(AppConstant.CURRENCY_TAG + interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));

        } else if (Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("3 years")) {
            // With 36 months, 10000 gives 5400.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 36);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst = (((Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST) / 100) / 36);
            total = (AppConstant.GST + AppConstant.TAX);

            interestTv.setText(AppConstant.CURRENCY_TAG + interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));

        } else if (Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("4 years")) {
            // With 48 months, 10000 gives 7200.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 48);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst = (((Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST) / 100) / 48);
            total = (AppConstant.GST + AppConstant.TAX);

            interestTv.setText(AppConstant.CURRENCY_TAG + interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));

        } else if (Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("5 years")) {
            // With 60 months, 10000 gives 9000.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 60);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst = (((Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST) / 100) / 60);
            total = (AppConstant.GST + AppConstant.TAX);

            interestTv.setText(AppConstant.CURRENCY_TAG + interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));

        }


        // The listener reads AppConstant.GST and TAX at tap time, not when the screen was built. A
        // change to those static fields in between therefore alters what is sent. Total, by
        // contrast, is this instance's own field.
        nextTv.setOnClickListener(v -> {

            Intent intent = new Intent(this, PaymentMethodActivity.class);
            // Every extra is a string, so the numbers go through String.valueOf and the receiver
            // gets text, not ints.
            intent.putExtra("gst", String.valueOf(AppConstant.GST));
            intent.putExtra("serviceTax", String.valueOf(AppConstant.TAX));
            intent.putExtra("total", String.valueOf(total));
            // The amount goes under the key laonAmount. Amount and tenure are re-read from
            // Preferences at click time rather than kept from onCreate.
            intent.putExtra("laonAmount", Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"));
            intent.putExtra("month", Preferences.getInstance(this).getString("KEY_LOAN_TENURE"));

            Function.fireIntentWithData(LoanSummaryActivity.this, intent);
        });

    }
}
