/*
 * Shows a transfer screen whose loan button sets KEY_TRANS to "1" and restarts the task at
 * BankInformationActivity.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.Preferences;

public class BankTransferActivity extends AppCompatActivity {
    ImageView backIv;
    TextView loanTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);
        backIv = findViewById(R.id.backIv);
        loanTv = findViewById(R.id.loanTv);
        backIv.setOnClickListener(v -> onBackPressed());
        loanTv.setOnClickListener(v ->{
            Preferences.getInstance(this).setString("KEY_TRANS","1");
            Intent intent =new Intent(this, BankInformationActivity.class);
            intent.putExtra("finish",true);
            // CLEAR_TASK with NEW_TASK empties the current task before the new activity starts, so
            // back cannot return here. The finish extra is passed for the receiver to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
