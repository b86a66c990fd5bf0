package com.pridetro.appstech.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.utility.Function;

/**
 * Shows the charges LoanSummaryActivity sends and takes them by a UPI payment. A result whose
 * "response" says Status=SUCCESS stores KEY_PAYMET and opens LoanRequestActivity.
 */
public class PaymentMethodActivity extends AppCompatActivity {

    /**
     * Request code for the UPI intent; onActivityResult acts only on this code.
     */
    private static final int UPI_PAYMENT = 0;

    ImageView backIv;
    TextView amountTv, tenureTv, gstTv, taxTv, totalTv;
    LinearLayout upiLayout;
    String amount, month, gst, serviceTax, total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);

        backIv = findViewById(R.id.backIv);
        amountTv = findViewById(R.id.amountTv);
        tenureTv = findViewById(R.id.tenureTv);
        gstTv = findViewById(R.id.gstTv);
        taxTv = findViewById(R.id.taxTv);
        totalTv = findViewById(R.id.totalTv);
        upiLayout = findViewById(R.id.upiLayout);

        // The keys are the ones LoanSummaryActivity puts, "laonAmount" spelling included.
        amount = getIntent().getStringExtra("laonAmount");
        month = getIntent().getStringExtra("month");
        gst = getIntent().getStringExtra("gst");
        serviceTax = getIntent().getStringExtra("serviceTax");
        total = getIntent().getStringExtra("total");

        // A missing extra is null, and concatenation turns it into the text "null".
        amountTv.setText(AppConstant.CURRENCY_TAG + amount);
        tenureTv.setText(month);
        gstTv.setText(AppConstant.CURRENCY_TAG + gst);
        taxTv.setText(AppConstant.CURRENCY_TAG + serviceTax);
        totalTv.setText(AppConstant.CURRENCY_TAG + total);

        backIv.setOnClickListener(v -> onBackPressed());

        upiLayout.setOnClickListener(v -> {
            // pa is the payee address, pn the payee name, mc the merchant code, am the amount (the
            // total shown above) and cu the currency; appendQueryParameter percent-encodes each
            // value.
            Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", AppConstant.UPI_ID)
                    .appendQueryParameter("pn", AppConstant.BANK_NAME)
                    .appendQueryParameter("mc", AppConstant.UPI_MC)
                    .appendQueryParameter("am", total)
                    .appendQueryParameter("cu", "INR")
                    .build();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            try {
                startActivityForResult(intent, UPI_PAYMENT);
            } catch (ActivityNotFoundException e) {
                Function.showToast(PaymentMethodActivity.this, "No UPI app found to pay with");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPI_PAYMENT) {
            // UPI apps answer with a "response" like "txnId=..&Status=SUCCESS&..". Anything else,
            // or no answer, leaves the payment unpaid.
            String response = data != null ? data.getStringExtra("response") : null;
            // Lower-casing lets both Status=SUCCESS and status=success match, while a null
            // response counts as failed.
            if (response != null && response.toLowerCase().contains("status=success")) {
                Preferences.getInstance(PaymentMethodActivity.this).setString("KEY_PAYMET", "1");
                Function.fireIntent(PaymentMethodActivity.this, LoanRequestActivity.class);
            } else {
                Function.showToast(PaymentMethodActivity.this, "Payment failed or cancelled");
            }
        }
    }
}
