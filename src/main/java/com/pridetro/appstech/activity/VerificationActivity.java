/*
 * Message screen whose goBt starts MainActivity with a "finish" extra in a fresh task; nothing is
 * stored here.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;

/**
 * A message only; goBt returns to a fresh MainActivity, whose home tab routes the next step.
 */
public class VerificationActivity extends AppCompatActivity {

    TextView goBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        goBt = findViewById(R.id.goBt);

        goBt.setOnClickListener(v -> {
            Intent intent = new Intent(VerificationActivity.this, MainActivity.class);
            intent.putExtra("finish", true);
            // CLEAR_TASK with NEW_TASK empties the task first, so the screens before this one are
            // gone from back navigation.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
