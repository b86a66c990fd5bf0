package com.pridetro.appstech.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetro.appstech.R;

/**
 * Shows the page LoanTypeActivity names: the title from PAGE_KEY, the address from LINK_KEY.
 */
public class WebActivity extends AppCompatActivity {

    ImageView backIv;
    TextView titleTv;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        backIv = findViewById(R.id.backIv);
        titleTv = findViewById(R.id.titleTv);
        webView = findViewById(R.id.webView);

        // With no PAGE_KEY this is null, which TextView shows as empty text.
        titleTv.setText(getIntent().getStringExtra("PAGE_KEY"));

        backIv.setOnClickListener(v -> onBackPressed());

        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("LINK_KEY"));
    }
}
