package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;

/**
 * Computes a fixed monthly payment from the principal, the annual rate in percent and the tenure
 * in years.
 */
public class EMICalculatorActivity extends AppCompatActivity {

    ImageView backIv;
    EditText amountEt, interestEt, yearsEt;
    TextView emiTv, interestTv, totalTv, calculateTv;
    String loanSt,rateSt,tenureSt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emicalculator);

        backIv = findViewById(R.id.backIv);
        amountEt = findViewById(R.id.amountEt);
        interestEt = findViewById(R.id.interestEt);
        yearsEt = findViewById(R.id.yearsEt);
        emiTv = findViewById(R.id.emiTv);
        interestTv = findViewById(R.id.interestTv);
        totalTv = findViewById(R.id.totalTv);
        calculateTv = findViewById(R.id.calculateTv);

        backIv.setOnClickListener(v -> onBackPressed());

        calculateTv.setOnClickListener(v -> {
            // fetch data
            loanSt = amountEt.getText().toString();
            rateSt = interestEt.getText().toString();
            tenureSt = yearsEt.getText().toString();


            // Each empty field marks itself and stops the calculation.
            if (TextUtils.isEmpty(loanSt)) {
                amountEt.setError("Enter loan amount");
                return;
            }
            if (TextUtils.isEmpty(rateSt)) {
                interestEt.setError("Enter rate");
                return;
            }
            if (TextUtils.isEmpty(tenureSt)) {
                yearsEt.setError("Enter the loan tenure");
                return;
            }

            // A field that is no number (a lone ".", or years with a fraction) is marked and stops
            // the calculation too.
            EditText field = amountEt;
            float p, r;
            int t;
            try {
                p = Float.parseFloat(loanSt);
                field = interestEt;
                // Converts the annual percent to a monthly fraction: 12 becomes 12 / 12 / 100 = 0.01.
                r = Float.parseFloat(rateSt) / 12 / 100;
                field = yearsEt;
                t = Integer.parseInt(tenureSt) * 12; // months
            } catch (NumberFormatException e) {
                field.setError("Enter a valid number");
                return;
            }

            // Example: p = 100000, r = 0.01, t = 12 gives 1.01^12 ≈ 1.126825 and emi ≈ 8884.88,
            // shown as 8885. A rate of 0 would make this 0/0, so the principal is just split
            // over the months.
            double emi = r == 0 ? p / t : p * r * Math.pow(1 + r, t) / (Math.pow(1 + r, t) - 1);

            emiTv.setText("" + round(emi));
            // Interest is the total paid minus the principal: 12 × 8884.88 − 100000 ≈ 6618.55,
            // shown as 6619.
            interestTv.setText("" + round(t * emi - p));
            totalTv.setText("" + round(t * emi));
        });
    }

    // rounds to the nearest integer
    public static int round(double f) {
        // Adds 0.5 and truncates. An exact half such as 2.5 gives n = 3.0 with no fraction, so
        // (int)f = 2 is returned, while 2.6 gives 3.
        int c = (int)(f + 0.5);
        double n = f + 0.5;
        return ((n - c) % 2 == 0) ? (int)f : c;
    }
}
