/*
 * Collects a loan amount and tenure, checks that the amount lies between 5000 and 100000, takes
 * off 5%, and posts the reduced amount with the user's stored id to the server through the shared
 * Volley queue. A progress dialog covers the request and is hidden once the reply is handled as
 * success, failure, parse error or network error. On a "1" reply it saves the amount, the tenure,
 * and the date and time captured when the screen opened to Preferences, sets KEY_NEED, and
 * replaces the task with ProcessActivity. On a "0" reply it shows the server's message.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.progress.ProgressBar;
import com.pridetro.appstech.utility.Function;
import com.pridetro.appstech.utility.MySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanFormActivity extends AppCompatActivity {

    ImageView backIv;
    EditText amountEt, tenureEt;
    Spinner tenureSp;
    TextView submitTv;
    private ProgressBar progressBar;
    String date, time;
    AppCompatSeekBar seekBar;
    int currentValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_form);

        progressBar = new ProgressBar(this, false);

        // Captured once in onCreate, so a submit made later still stores the time the form was
        // opened, not the time it was submitted.
        date = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date());
        time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());

        backIv = findViewById(R.id.backIv);
        amountEt = findViewById(R.id.amountEt);
        tenureEt = findViewById(R.id.tenureEt);
        tenureSp = findViewById(R.id.tenureSp);
        submitTv = findViewById(R.id.submitTv);
        seekBar = findViewById(R.id.seekBar);

        // Seeds currentValue with the bar's starting position before any drag.
        currentValue = seekBar.getProgress();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each bar move overwrites the amount field with the raw progress value; typing in
                // the field does not move the bar.
                currentValue = progress;
                amountEt.setText(String.valueOf(currentValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        backIv.setOnClickListener(v->{
            Intent intent = new Intent(LoanFormActivity.this, MainActivity.class);
            intent.putExtra("finish", true);
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, so pressing
            // back from MainActivity will not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        submitTv.setOnClickListener(v->{

            String amount = amountEt.getText().toString();
            // Tenure is the spinner's display text, which is sent and stored exactly as shown.
            String tenure = tenureSp.getSelectedItem().toString();

            // Both bounds are inclusive: 5000 and 100000 pass, while 4999 and 100001 are rejected.
            if (amount.length() == 0){
                Function.showToast(this, "Enter loan amount you need");

            }else if (Integer.parseInt(amount) < 5000){
                Function.showToast(this, "Loan amount must be more than ₹5000");

            } else if (Integer.parseInt(amount) > 100000){
                Function.showToast(this, "Loan amount must be less than ₹100000");

            } else {

                // submitted amount is the requested amount less 5%
                int percent = ((Integer.parseInt(amount) * 5) / 100);
                // Integer division truncates the 5%: 10000 loses 500 and submits 9500, while 5001
                // gives 25005 / 100 = 250 off and submits 4751.
                String submittedAmount = String.valueOf(Integer.parseInt(amount) - percent);

                submit(submittedAmount, tenure);
            }


        });
    }


    private void submit(String amount, String tenure) {
        progressBar.showProgressDialog();

        // No parameters go into the URL; for a POST, Volley sends the getParams map as the
        // form-encoded body.
        Uri.Builder builder = Uri.parse("https://api.loanapp.example/api/post_need/?").buildUpon();
        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(), response->
        {
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.getJSONArray("result");
                // Only the first element of "result" is read; an empty array throws JSONException
                // and lands in the catch below.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                String success = jsonObject.getString("success");
                String msg = jsonObject.getString("msg");

                if (success.equals("0")) {
                    progressBar.hideProgressDialog();
                    Toast.makeText(LoanFormActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {
                    progressBar.hideProgressDialog();
                    Function.showToast(LoanFormActivity.this, msg);
                    // Later screens read these keys: LoanApprovedActivity shows KEY_LOAN_TENURE
                    // and KEY_LOAN_AMOUNT, and LoanRequestActivity counts days from LOAN_DATE.
                    Preferences.getInstance(LoanFormActivity.this).setString("KEY_NEED", "1");
                    Preferences.getInstance(LoanFormActivity.this).setString("LOAN_DATE", date);
                    Preferences.getInstance(LoanFormActivity.this).setString("LOAN_TIME", time);
                    Preferences.getInstance(LoanFormActivity.this).setString("KEY_LOAN_TENURE", tenure);
                    Preferences.getInstance(LoanFormActivity.this).setString("KEY_LOAN_AMOUNT", amount);

                    Intent intent = new Intent(LoanFormActivity.this, ProcessActivity.class);
                    intent.putExtra("finish", true);
                    // Clears the whole task so pressing back from ProcessActivity cannot return to
                    // this form and submit it again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // A malformed response or an empty "result" array ends here. The dialog is hidden
                // and the user is asked to try again.
                e.printStackTrace();
                progressBar.hideProgressDialog();
                Function.showToast(LoanFormActivity.this, Function.TRY_AGAIN);
            }

        }, error ->
        {
            error.printStackTrace();
            progressBar.hideProgressDialog();
            Function.showToast(LoanFormActivity.this, Function.TRY_AGAIN);

        })
        {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("access_key", "ACCESS_KEY_PLACEHOLDER");
                // KEY_ID is read when Volley builds the body, not when submit was called.
                map.put("id", Preferences.getInstance(LoanFormActivity.this).getString("KEY_ID"));
                map.put("amount", amount);
                map.put("tenure", tenure);

                return map;
            }
        };

        // Sets a 60-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Caching is off so each submit reaches the server instead of being answered from Volley's
        // cache.
        request.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }
}
