/*
 * Shows the credit limit taken from AppConstant.TOTAL_LOAN and offers a button that opens
 * BankTransferActivity. Both the toolbar back icon and the system back key restart MainActivity in
 * a fresh task with a "finish" extra of true, so the earlier screens are cleared.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.utility.Function;

public class CreditLimitActivity extends AppCompatActivity {

    ImageView backIv;
    TextView amountTv, loanTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_limit);

        backIv = findViewById(R.id.backIv);
        amountTv = findViewById(R.id.amountTv);
        loanTv = findViewById(R.id.loanTv);


        // The value is appended in its string form, so a TOTAL_LOAN of 5000 shows as "₹ 5000".
        amountTv.setText("₹ " + AppConstant.TOTAL_LOAN);

        backIv.setOnClickListener(v -> {
            Intent intent = new Intent(CreditLimitActivity.this, MainActivity.class);
            intent.putExtra("finish", true);
            // NEW_TASK together with CLEAR_TASK clears the existing task before MainActivity
            // starts, leaving it as the only screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        loanTv.setOnClickListener(v -> Function.fireIntent(CreditLimitActivity.this, BankTransferActivity.class));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CreditLimitActivity.this, MainActivity.class);
        intent.putExtra("finish", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
