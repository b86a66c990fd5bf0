/*
 * Collects account number, IFSC code and bank name, checks them on the device, and sends them as a
 * form POST whose reply decides whether they are stored. The click listener's validation gates
 * submit. submit builds a Volley request whose getParams reads the fields again when the body is
 * built, and the response listener writes the values to Preferences. initPreference reads the same
 * keys back at creation and on every resume, so a saved record refills the form. The dialog shown
 * in submit is hidden on every reply path except a success value other than "0" or "1".
 */
package com.pridetro.appstech.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.progress.ProgressBar;
import com.pridetro.appstech.utility.Function;
import com.pridetro.appstech.utility.MySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank-detail form. It validates locally and posts to the bank endpoint. On success it stores the
 * values, KEY_BANK and KEY_ACCOUNT, then opens AccountStatementActivity.
 */
public class BankDetailsActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    String nameSt,numberSt,codeSt;
    EditText numberEt,codeEt,nameEt;
    ImageView backIv;
    TextView submitTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        progressBar = new ProgressBar(this, false);
        backIv =findViewById(R.id.backIv);
        submitTv =findViewById(R.id.submitTv);
        numberEt =findViewById(R.id.numberEt);
        codeEt =findViewById(R.id.codeEt);
        nameEt =findViewById(R.id.nameEt);
        initPreference();
        backIv.setOnClickListener(v -> onBackPressed());
        // Checks run in order and stop at the first failure: empty fields first, then lengths.
        // Lengths are measured on the raw text while trimmed values are sent, so spaces count
        // toward them.
        submitTv.setOnClickListener(v -> {
            if (numberEt.getText().toString().length() == 0) {
                Function.showToast(this, "Enter bank account number");
            } else if (codeEt.getText().toString().length() == 0 ) {
                Function.showToast(this, "Enter IFSC code");
            } else if ( nameEt.getText().toString().length() == 0) {
                Function.showToast(this, "Enter Bank name");
            }
            else if (numberEt.getText().length() < 10 ) {
                Function.showToast(this, "Bank account should be in more than 10 digit numbers");
            }
            else if (codeEt.getText().length() != 11 ) {
                Function.showToast(this, "IFSC code should be of 11 characters and 5th character should be 0");
            }else {
                submit();
            }
        });
    }
    /**
     * Prefills only when KEY_BANK is "1", which this class's and BankInfoActivity's success paths
     * write.
     */
    private void initPreference() {
        if (Preferences.getInstance(this).getString("KEY_BANK").equals("1")) {
            nameEt.setText(Preferences.getInstance(this).getString("KEY_BANK_NAME"));
            codeEt.setText(Preferences.getInstance(this).getString( "KEY_BANK_CODE"));
            numberEt.setText(Preferences.getInstance(this).getString( "KEY_BANK_NUMBER"));
        }

    }
    private void submit() {
        progressBar.showProgressDialog();
        // No query parameters are added to the builder; the fields go in the POST body from
        // getParams.
        String url = "https://lending.example/api/post_bank/?";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only the first element of "result" is read. A missing key or an empty array
                // throws JSONException and ends in the catch below.
                JSONObject jsonObject1 = jsonObject.getJSONArray("result").getJSONObject(0);
                String success = jsonObject1.getString("success");
                String msg = jsonObject1.getString("msg");
                if (success.equals("0")) {
                    progressBar.hideProgressDialog();
                    Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {
                    progressBar.hideProgressDialog();
                    Preferences.getInstance(this).setString( "KEY_BANK_NAME",nameEt.getText().toString().trim());
                    Preferences.getInstance(this).setString( "KEY_BANK_NUMBER",numberEt.getText().toString().trim());
                    Preferences.getInstance(this).setString( "KEY_BANK_CODE", codeEt.getText().toString().trim());
                    Preferences.getInstance(this).setString("KEY_BANK","1");
                    Preferences.getInstance(this).setString("KEY_ACCOUNT","1");
                    Function.showToast(this, msg);
                    Function.fireIntent(this, AccountStatementActivity.class);
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity, so back from the statement screen does not return to
                    // this form.
                    finishAffinity();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.hideProgressDialog();
                Function.showToast(this, Function.TRY_AGAIN);

            }
        }, error -> {
            error.printStackTrace();
            progressBar.hideProgressDialog();
            Function.showToast(this, Function.TRY_AGAIN);

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams while building the request body, so the fields are read
                // then and not at click time.
                Map<String, String> params = new HashMap<>();
                params.put("access_key", AppConstant.ACCESS_KEY);
                params.put("id", Preferences.getInstance(BankDetailsActivity.this).getString("KEY_ID"));
                params.put("bank_name", nameEt.getText().toString().trim());
                params.put("account_number",  numberEt.getText().toString().trim());
                params.put("ifsc_code", codeEt.getText().toString().trim());
                return params;
            }
        };
        // Sets a 60000 ms timeout with Volley's default retry count and backoff multiplier.
        // Caching is off, so each submit reaches the server.
        request.setRetryPolicy(new DefaultRetryPolicy( 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so on first display the fields are filled twice from the
        // same values. On returning to the screen, unsaved edits are replaced whenever KEY_BANK is
        // "1".
        initPreference();
    }
}
