/*
 * Closing screen: on create it stores KEY_THANK as "1", and goBt starts MainActivity with a
 * "finish" extra in a fresh task.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.Preferences;

/**
 * Last step of the flow. Records KEY_THANK; goBt returns to a fresh MainActivity.
 */
public class ThankYouActivity extends AppCompatActivity {

    TextView goBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        // Set as soon as the screen is created, whether or not goBt is ever tapped.
        Preferences.getInstance(ThankYouActivity.this).setString("KEY_THANK", "1");

        goBt = findViewById(R.id.goBt);

        goBt.setOnClickListener(v -> {
            Intent intent = new Intent(ThankYouActivity.this, MainActivity.class);
            intent.putExtra("finish", true);
            // NEW_TASK with CLEAR_TASK drops every activity of the task, so back from MainActivity
            // cannot return to the earlier forms.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
