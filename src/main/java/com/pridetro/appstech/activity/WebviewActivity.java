/*
 * Fetches one page of HTML from the server and renders it. onCreate shows the title from PAGE_KEY
 * and maps that title to an endpoint. getContent shows a non-cancelable wait dialog and sends a
 * GET carrying access_key through the shared Volley queue. The reply handler hides the dialog and
 * either toasts the server's msg or loads the reply's content into the WebView.
 */
package com.pridetro.appstech.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.progress.ProgressBar;
import com.pridetro.appstech.utility.Function;
import com.pridetro.appstech.utility.MySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info page opened from the profile tab. The title in PAGE_KEY picks the endpoint; the reply's
 * "content" HTML is shown in the WebView.
 */
public class WebviewActivity extends AppCompatActivity {

    ImageView backIv;
    TextView titleTv;
    WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // false makes the wait dialog non-cancelable, so the user waits for either the reply or
        // the error.
        progressBar = new ProgressBar(this, false);

        backIv = findViewById(R.id.backIv);
        titleTv = findViewById(R.id.titleTv);
        webView = findViewById(R.id.webView);

        String title = getIntent().getStringExtra("PAGE_KEY");
        titleTv.setText(title);

        backIv.setOnClickListener(v -> onBackPressed());

        // The titles are the ones ProfileFragment sends.
        if ("About Us".equals(title)) {
            getContent(AppConstant.GET_ABOUT_US);
        } else if ("Contact Us".equals(title)) {
            getContent(AppConstant.GET_CONTACT_US);
        } else if ("Privacy Policy".equals(title)) {
            getContent(AppConstant.GET_PRIVACY_POLICY);
        } else if ("Terms & Conditions".equals(title)) {
            getContent(AppConstant.GET_TERMS_CONDITION);
        } else if ("Refund Policy".equals(title)) {
            getContent(AppConstant.GET_REFUND_POLICY);
        }
    }

    /**
     * url is a full endpoint address; the only parameter added is access_key, which Uri.Builder
     * encodes into the query string.
     */
    private void getContent(String url) {
        progressBar.showProgressDialog();

        // A GET carries its parameters in the query string.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("access_key", AppConstant.ACCESS_KEY);

        StringRequest request = new StringRequest(Request.Method.GET, builder.toString(), response ->
        {
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.getJSONArray("result");
                // Only the first element of the "result" array is read; an empty array or a
                // missing field throws JSONException and lands in the catch.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                String success = jsonObject.getString("success");

                // success is compared as a string, "0" or "1", not as a number.
                if (success.equals("0")) {
                    progressBar.hideProgressDialog();
                    Toast.makeText(WebviewActivity.this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {
                    progressBar.hideProgressDialog();
                    // The HTML is loaded from the string itself as UTF-8 text/html, with no base
                    // URL.
                    webView.loadDataWithBaseURL(null, jsonObject.getString("content"), "text/html", "UTF-8", null);
                }
            } catch (JSONException e) {
                // A reply that is not the expected JSON shape ends here, with the dialog hidden
                // and the retry toast shown.
                e.printStackTrace();
                progressBar.hideProgressDialog();
                Function.showToast(WebviewActivity.this, Function.TRY_AGAIN);
            }

        }, error ->
        {
            // Network failures and HTTP errors come here and get the same cleanup as an unreadable
            // reply.
            error.printStackTrace();
            progressBar.hideProgressDialog();
            Function.showToast(WebviewActivity.this, Function.TRY_AGAIN);
        });

        // Each attempt may take up to 60000 ms before Volley's default retry count and backoff
        // apply.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Caching is off, so each opening of the screen fetches the page afresh.
        request.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }
}
