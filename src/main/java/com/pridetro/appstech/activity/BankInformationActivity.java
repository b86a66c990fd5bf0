/*
 * Shows fixed payee details and sends the transaction id the user typed to POST_LOAN, together
 * with the access key and stored user id. Submit goes ahead only when the trimmed field is
 * non-empty. The reply is read from result[0]: a "0" shows the server's message, and a "1" records
 * the step and restarts the task at ThankYouActivity. A network error or a malformed reply hides
 * the progress dialog and shows the try-again toast.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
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
import com.pridetro.appstech.api.ApiConstant;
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
 * Shows the account and UPI id to pay to and takes the payment's transaction id. On success it
 * stores KEY_INFO as "1" and opens ThankYouActivity in a cleared task.
 */
public class BankInformationActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    ImageView backIv;
    TextView nameTxt, noTxt, codeTxt, qrTxt, submitTv;
    EditText transEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_information);
        progressBar = new ProgressBar(this, false);
        backIv = findViewById(R.id.backIv);
        nameTxt = findViewById(R.id.nameTxt);
        noTxt = findViewById(R.id.noTxt);
        codeTxt = findViewById(R.id.codeTxt);
        qrTxt = findViewById(R.id.qrTxt);
        transEt = findViewById(R.id.transEt);
        submitTv = findViewById(R.id.submitTv);

        // The name, account number, code and UPI id all come from constants, so every user sees
        // the same payee.
        nameTxt.setText(AppConstant.BANK_NAME);
        noTxt.setText(AppConstant.BANK_ID);
        codeTxt.setText(AppConstant.BANK_CODE);
        qrTxt.setText(AppConstant.UPI_ID);

        backIv.setOnClickListener(v -> onBackPressed());
        submitTv.setOnClickListener(v -> {
            // Whitespace-only input counts as empty because of trim().
            if (transEt.getText().toString().trim().length() == 0) {
                Function.showToast(this, "Please enter transaction id");
            } else {
                submit();
            }
        });
    }

    private void submit() {
        progressBar.showProgressDialog();
        Uri.Builder builder = Uri.parse(ApiConstant.POST_LOAN).buildUpon();
        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Expects {"result":[{"success":..,"msg":..}]}; a missing key or an empty array
                // throws JSONException and falls to the catch below.
                JSONObject jsonObject1 = jsonObject.getJSONArray("result").getJSONObject(0);
                String success = jsonObject1.getString("success");
                String msg = jsonObject1.getString("msg");
                if (success.equals("0")) {
                    progressBar.hideProgressDialog();
                    Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {
                    progressBar.hideProgressDialog();
                    Preferences.getInstance(this).setString("KEY_INFO", "1");
                    Function.showToast(this, msg);
                    Intent intent = new Intent(this, ThankYouActivity.class);
                    // The "finish" extra is passed for the receiving screen; nothing in this class
                    // reads it.
                    intent.putExtra("finish", true);
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the
                    // thank-you screen cannot return to this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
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
                Map<String, String> params = new HashMap<>();
                params.put("access_key", AppConstant.ACCESS_KEY);
                params.put("id", Preferences.getInstance(BankInformationActivity.this).getString("KEY_ID"));
                // Read from the field when Volley builds the body, trimmed the same way as the
                // check in onCreate.
                params.put("trans_id", transEt.getText().toString().trim());
                return params;
            }
        };
        // Allows 60 seconds per attempt, with the library's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }
}
