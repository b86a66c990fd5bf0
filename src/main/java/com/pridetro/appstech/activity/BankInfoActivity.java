/*
 * Collects account number, IFSC code and bank name, checks them on the device, and posts them with
 * the stored KEY_ID to the bank endpoint. On a success reply it saves them and opens
 * FaceVerificationActivity. The submit listener's checks gate submit, getParams reads the fields
 * when the body is built, and the response listener writes KEY_BANK_NAME, KEY_BANK_NUMBER,
 * KEY_BANK_CODE and KEY_BANK. initPreference reads those keys back at creation and on each resume.
 * Unlike the bank-details screen, success here does not write KEY_ACCOUNT.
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

public class BankInfoActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    String nameSt,numberSt,codeSt;
    EditText numberEt,codeEt,nameEt;
    ImageView backIv;
    TextView submitTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_info);
        progressBar = new ProgressBar(this, false);
        backIv =findViewById(R.id.backIv);
        submitTv =findViewById(R.id.submitTv);
        numberEt =findViewById(R.id.numberEt);
        codeEt =findViewById(R.id.codeEt);
        nameEt =findViewById(R.id.nameEt);
        initPreference();
        backIv.setOnClickListener(v -> onBackPressed());
        // Validation stops at the first failing check, testing empty fields before lengths.
        // Lengths count untrimmed text, while trimmed text is what gets sent.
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
     * Refills only when KEY_BANK is "1", a flag set by this class's success path and the
     * bank-details one. Otherwise the layout's initial text stays.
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
        // Nothing is appended to the builder, so the request goes to this address, with the fields
        // in the POST body.
        String url = "https://lending.example/api/post_bank/?";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Expects {"result":[{"success":..,"msg":..}]} and reads only the first element.
                // Malformed replies hide the dialog with a message. Other success values leave it
                // visible.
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
                    Function.showToast(this, msg);
                    Function.fireIntent(this, FaceVerificationActivity.class);
                    // Closes this activity and those below it with the same affinity, so back from
                    // face verification does not reopen this form.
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
                // Volley calls this when building the body, so the text is read at send time and
                // trimmed before sending.
                Map<String, String> params = new HashMap<>();
                params.put("access_key", AppConstant.ACCESS_KEY);
                params.put("id", Preferences.getInstance(BankInfoActivity.this).getString("KEY_ID"));
                params.put("bank_name", nameEt.getText().toString().trim());
                params.put("account_number",  numberEt.getText().toString().trim());
                params.put("ifsc_code", codeEt.getText().toString().trim());
                return params;
            }
        };
        // Sets a 60000 ms timeout with default retries and backoff. Caching is off so every submit
        // goes to the server.
        request.setRetryPolicy(new DefaultRetryPolicy( 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well. On returning, it replaces unsaved edits with the stored
        // values when KEY_BANK is "1".
        initPreference();
    }
}
