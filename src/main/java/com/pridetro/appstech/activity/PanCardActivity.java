/*
 * Collects PAN details, checks them locally and posts them to POST_PAN with the access key and
 * stored user id. initPreference refills the form from Preferences whenever KEY_PAN is "1", both
 * in onCreate and on each resume. Date of birth comes from a date picker that writes dd-MM-yyyy
 * text. Gender is the checked radio button's label, so that label is what gets sent and stored,
 * and what the prefill matches later. A "1" reply saves every field plus the KEY_PAN flag and
 * opens the Aadhaar step.
 */
package com.pridetro.appstech.activity;

import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PAN form: number, date of birth, gender and pincode. On success it stores the values and
 * KEY_PAN as "1", then opens AadharCardActivity.
 */
public class PanCardActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    ImageView backIv;
    EditText panEt, dobEt, pincodeEt;
    RadioGroup genderRg;
    RadioButton maleRb, femaleRb, noneRb;
    TextView submitTv;
    /**
     * Pattern dd-MM-yyyy, so 5 March 1990 becomes "05-03-1990"; this text is both sent and stored
     * as KEY_DOB.
     */
    SimpleDateFormat simpleDateOnlyFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_card);
        progressBar = new ProgressBar(this, false);
        simpleDateOnlyFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        backIv = findViewById(R.id.backIv);
        panEt = findViewById(R.id.panEt);
        dobEt = findViewById(R.id.dobEt);
        genderRg = findViewById(R.id.genderRg);
        maleRb = findViewById(R.id.maleRb);
        femaleRb = findViewById(R.id.femaleRb);
        noneRb = findViewById(R.id.noneRb);
        pincodeEt = findViewById(R.id.pincodeEt);
        submitTv = findViewById(R.id.submitTv);
        initPreference();
        backIv.setOnClickListener(v -> onBackPressed());
        dobEt.setOnClickListener(v -> showDatePicker());
        submitTv.setOnClickListener(v -> {
            // Checks run in order and stop at the first failure, so one tap shows one toast.
            if (panEt.getText().toString().trim().length() == 0) {
                Function.showToast(this, "Please enter PAN number");
            } else if (panEt.getText().toString().trim().length() != 10) {
                Function.showToast(this, "PAN number should be of 10 characters");
            } else if (dobEt.getText().toString().length() == 0) {
                Function.showToast(this, "Please select date of birth");
            } else if (genderRg.getCheckedRadioButtonId() == -1) {
                Function.showToast(this, "Please select gender");
            } else if (pincodeEt.getText().toString().trim().length() != 6) {
                Function.showToast(this, "Pincode should be of 6 digits");
            } else {
                submit();
            }
        });
    }

    /**
     * Opens on today's date and writes the picked date into dobEt as dd-MM-yyyy.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, like Calendar.set, so it is passed through unchanged:
        // picking March gives month 2, which Calendar reads as March.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // Only year, month and day change; the time of day stays at now, and the format shows
            // only the date.
            picked.set(year, month, dayOfMonth);
            dobEt.setText(simpleDateOnlyFormat.format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private String getGender() {
        // Looks up the checked button by id; it is called only after the submit checks have
        // confirmed that one is checked.
        RadioButton checked = findViewById(genderRg.getCheckedRadioButtonId());
        // Returns the button's visible label, so changing a label's text changes what is sent, and
        // stored values no longer match it in initPreference.
        return checked.getText().toString();
    }

    /**
     * Prefills once KEY_PAN is "1" (set below, or by OTPActivity from the login reply). Runs
     * again in onResume.
     */
    private void initPreference() {
        // Nothing is prefilled until the flag is "1", so a first visit starts with an empty form.
        if (Preferences.getInstance(this).getString("KEY_PAN").equals("1")) {
            panEt.setText(Preferences.getInstance(this).getString("KEY_PAN_NO"));
            dobEt.setText(Preferences.getInstance(this).getString("KEY_DOB"));
            pincodeEt.setText(Preferences.getInstance(this).getString("KEY_PINCODE"));
            String gender = Preferences.getInstance(this).getString("KEY_GENDER");
            // The stored gender is compared with the current radio labels; a value matching none
            // leaves the group as it is.
            if (gender.equals(maleRb.getText().toString())) {
                maleRb.setChecked(true);
            } else if (gender.equals(femaleRb.getText().toString())) {
                femaleRb.setChecked(true);
            } else if (gender.equals(noneRb.getText().toString())) {
                noneRb.setChecked(true);
            }
        }
    }

    private void submit() {
        progressBar.showProgressDialog();
        // Read once here so that the same label is sent in getParams and stored on success.
        String gender = getGender();
        Uri.Builder builder = Uri.parse(ApiConstant.POST_PAN).buildUpon();
        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.getJSONArray("result").getJSONObject(0);
                String success = jsonObject1.getString("success");
                String msg = jsonObject1.getString("msg");
                if (success.equals("0")) {
                    progressBar.hideProgressDialog();
                    Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {
                    progressBar.hideProgressDialog();
                    // Values are read from the fields again when the reply arrives, so what is
                    // stored is what the form shows at that moment.
                    Preferences.getInstance(this).setString("KEY_PAN_NO", panEt.getText().toString().trim());
                    Preferences.getInstance(this).setString("KEY_DOB", dobEt.getText().toString().trim());
                    Preferences.getInstance(this).setString("KEY_GENDER", gender);
                    Preferences.getInstance(this).setString("KEY_PINCODE", pincodeEt.getText().toString().trim());
                    // The flag is written after the values that initPreference reads back when the
                    // flag is "1".
                    Preferences.getInstance(this).setString("KEY_PAN", "1");
                    Function.showToast(this, msg);
                    Function.fireIntent(this, AadharCardActivity.class);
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
                params.put("id", Preferences.getInstance(PanCardActivity.this).getString("KEY_ID"));
                params.put("pan_no", panEt.getText().toString().trim());
                params.put("dob", dobEt.getText().toString().trim());
                params.put("gender", gender);
                params.put("pincode", pincodeEt.getText().toString().trim());
                return params;
            }
        };
        // Allows 60 seconds per attempt, with the library's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored values each time the screen returns to the foreground, for example
        // after coming back from the Aadhaar step.
        initPreference();
    }
}
