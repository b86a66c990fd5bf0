/*
 * Shows a fixed plan and return layout whose back icon leaves the screen; no data is loaded or
 * sent.
 */
package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;

public class PlanReturnActivity extends AppCompatActivity {

    /**
     * Found once in onCreate; its tap calls onBackPressed.
     */
    ImageView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout's message and the back icon.
        setContentView(R.layout.activity_plan_return);

        backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(v -> onBackPressed());
    }
}
