/*
 * Shows a menu of four tappable layouts, each opening a loan-related screen (loan types, EMI
 * calculator, documents, guide) on top of this one, which stays on the back stack. A static helper
 * also opens a URL in a Custom Tab bound to the Chrome package.
 */
package com.pridetro.appstech.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.pridetro.appstech.R;

public class BlogActivity extends AppCompatActivity {

    LinearLayout typeLyt, emiLyt, documentLyt, cashLyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        typeLyt = findViewById(R.id.typeLyt);
        emiLyt = findViewById(R.id.emiLyt);
        documentLyt = findViewById(R.id.documentLyt);
        cashLyt = findViewById(R.id.cashLyt);

        typeLyt.setOnClickListener(v -> {
            Intent intent = new Intent(BlogActivity.this, LoanTypeActivity.class);
            startActivity(intent);
        });

        emiLyt.setOnClickListener(v -> {
            Intent intent = new Intent(BlogActivity.this, EMICalculatorActivity.class);
            startActivity(intent);
        });

        documentLyt.setOnClickListener(v -> {
            Intent intent = new Intent(BlogActivity.this, LoanDocumentsActivity.class);
            startActivity(intent);
        });

        cashLyt.setOnClickListener(v -> {
            Intent intent = new Intent(BlogActivity.this, LoanGuideActivity.class);
            startActivity(intent);
        });
    }

    /**
     * setPackage binds the tab to Chrome. If no app with that package is installed, the intent has
     * no target and the launch throws ActivityNotFoundException.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        String packageName = "com.android.chrome";
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
