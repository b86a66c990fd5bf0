/*
 * Verifies the phone number held in Preferences and then logs the user in. When
 * AppConstant.OTP_MODE is 1 it uses Firebase phone authentication: sendVerificationCode starts it,
 * mCallBack records the verification id or receives an auto-retrieved code, and verifyCode turns a
 * code into a credential that signInWithCredential checks. Any other mode makes a random code
 * locally, starts the same 60-second resend countdown and, after 10 seconds, fills the pin with it
 * and logs in. Both paths end in login, which posts the number to the server, saves the returned
 * profile and step flags, and opens the first screen whose step is still empty.
 */
package com.pridetro.appstech.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.pridetro.appstech.R;
import com.pridetro.appstech.helper.AppConstant;
import com.pridetro.appstech.helper.Preferences;
import com.pridetro.appstech.progress.ProgressBar;
import com.pridetro.appstech.utility.Function;
import com.pridetro.appstech.utility.MySingleton;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {


    /**
     * randomCodeSt holds the expected code: either the local random value or the SMS code taken
     * from a Firebase credential. codeSt is assigned only by the submit click and stays null until
     * then.
     */
    String randomCodeSt, codeSt;
    TextView mobileTv, submitTv, noteTv, timerTv;
    PinView pinView;
    private ProgressBar progressBar;
    private FirebaseAuth mAuth;
    /**
     * Shared by both countdowns: each tick shows the value and then decrements it, and onFinish
     * resets it to 60 for the next send.
     */
    public int counter = 60;
    /**
     * Filled by onCodeSent and read by verifyCode; it stays null until Firebase reports that the
     * SMS went out.
     */
    private String verificationId;
    PhoneAuthProvider.ForceResendingToken token;
    /**
     * Bound to the main looper so the delayed auto-fill can touch views; onDestroy clears its
     * pending callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the most recently started countdown, since every send reassigns it; onDestroy
     * cancels this one.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        progressBar = new ProgressBar(this, false);

        //Initialization firebase
        FirebaseApp.initializeApp(this);
        // mAuth must be set before sendVerificationCode builds PhoneAuthOptions from it.
        // useAppLanguage makes Firebase send the SMS in the app's current locale.
        mAuth = FirebaseAuth.getInstance();
        mAuth.useAppLanguage();

        //Initialization view
        mobileTv = findViewById(R.id.mobileTv);
        pinView = findViewById(R.id.pinView);
        submitTv = findViewById(R.id.submitTv);
        noteTv = findViewById(R.id.noteTv);
        timerTv = findViewById(R.id.timerTv);

        // The number shown is the plain concatenation of the stored country code and mobile, the
        // same string sendVerificationCode dials.
        mobileTv.setText("Enter the OTP sent to " + Preferences.getInstance(this).getString("KEY_COUNTRY_CODE") + Preferences.getInstance(this).getString("KEY_MOBILE"));

        // In the local mode the submit button is disabled, so the code reaches login through the
        // delayed auto-fill or through the text watcher instead.
        if (AppConstant.OTP_MODE == 1) {
            sendVerificationCode();
        } else {
            submitTv.setEnabled(false);
            initialSendOTP();
        }

        //Text Changed Listener
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs on every pin edit. Before the first submit codeSt is null, so codeSt.length()
            // throws, and the catch prints the trace and does nothing else. After a submit stored
            // six characters, each edit that equals randomCodeSt calls login, and any other edit
            // shows the not-verified toast.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    if (codeSt.length() == 6 && randomCodeSt.equals(pinView.getText().toString())) {
                        login();
                    } else {
                        Function.showToast(OTPActivity.this, "Otp is not verified");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //Submit button click
        submitTv.setOnClickListener(v -> {
            // Only a six-character pin proceeds. In mode 1 it is checked with Firebase; otherwise
            // login runs with no local comparison.
            codeSt = pinView.getText().toString();
            if (codeSt.length() == 6) {
                if (AppConstant.OTP_MODE == 1) {
                    verifyCode(pinView.getText().toString());
                } else {
                    login();
                }
            } else {
                Function.showToast(this, "Enter valid OTP");
            }
        });

        // The timer label also serves as the resend button. It is enabled only after a countdown
        // finishes or after Firebase reports a failure.
        timerTv.setOnClickListener(v -> resendOTP());

    }

    /**
     * Makes a local code, shows the note and the disabled countdown label, and schedules the
     * auto-fill. Each call (including a resend) posts another delayed runnable.
     */
    void initialSendOTP() {
        Random random = new SecureRandom();
        // nextInt(999999) returns a value from 0 to 999998, turned into a decimal string without
        // zero padding.
        randomCodeSt = String.valueOf(random.nextInt(999999));

        noteTv.setVisibility(View.VISIBLE);
        timerTv.setVisibility(View.VISIBLE);
        timerTv.setEnabled(false);

        Toast.makeText(OTPActivity.this, "OTP send successfully!", Toast.LENGTH_LONG).show();
        // Ticks at the start and about once a second: with counter at 60 the label reads "60 Sec",
        // then "59 Sec", and so on. onFinish then re-enables the label as "Resend".
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                timerTv.setText(counter +
                        " Sec");
                counter--;
            }

            public void onFinish() {
                counter = 60;
                timerTv.setEnabled(true);
                timerTv.setText("Resend");
            }
        }.start();
        // Auto-fill the generated code after a delay and continue with the login
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires 10 seconds after scheduling. The check right after compares the pin with
                // the text just set, and on a match the code is replaced with a new random value
                // before login, so the old digits no longer match later edits.
                pinView.setText(randomCodeSt);
                if (randomCodeSt.equals(pinView.getText().toString())) {
                    randomCodeSt = String.valueOf(random.nextInt(999999));
                    login();
                } else {
                    Function.showToast(OTPActivity.this, "Otp is not verified");
                }
            }
        }, 10000);
    }

    /**
     * Sends the stored country code and mobile to the login endpoint and branches on the result's
     * success string: "0" shows the server message, "1" is a known user whose fields are saved
     * before routing, and "2" is a new user sent to basic information.
     */
    private void login() {
        // The URL carries no query values; the form fields come from getParams in the POST body.
        Uri.Builder builder = Uri.parse("https://api.example/api/post_login/?").buildUpon();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, builder.toString(),
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expects an object whose "result" array holds at least one object. A
                        // missing key or element throws JSONException, which is handled by the
                        // catch below.
                        JSONObject object = jsonObject.getJSONArray("result").getJSONObject(0);

                        String success = object.getString("success");
                        String msg = object.getString("msg");

                        if (success.equals("0")) {
                            progressBar.hideProgressDialog();
                            Toast.makeText(OTPActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        } else if (success.equals("1")) {
                            progressBar.hideProgressDialog();
                            Toast.makeText(OTPActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            Preferences.getInstance(OTPActivity.this).setString("KEY_ID", object.getString("id"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_NAME", object.getString("name"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_EMAIl", object.getString("email"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_EDUCATION", object.getString("education"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_EMPLOYMENT", object.getString("employment"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_INCOME", object.getString("income"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_ANNUAL_INCOME", object.getString("annual_income"));
                            // Removing every '0' turns a "0" flag into the empty string that
                            // routing reads as a step not done. For example "0" becomes "" and "1"
                            // stays "1", though "10" would become "1".
                            Preferences.getInstance(OTPActivity.this).setString("KEY_BASIC", object.getString("basic_status").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_PAN_NO", object.getString("pan_no"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_GENDER", object.getString("gender"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_DOB", object.getString("dob"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_PINCODE", object.getString("pincode"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_PAN", object.getString("pan_status").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_LOAN_AMOUNT", object.getString("amount"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_LOAN_TENURE", object.getString("tenure"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_NEED", object.getString("loan_req").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_STATUS", object.getString("loan_status").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_APPROVED", object.getString("loan_approve").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_BANK_NAME", object.getString("bank_name"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_BANK_NUMBER", object.getString("account_number"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_BANK_CODE", object.getString("ifsc_code"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_BANK", object.getString("bank_status").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_FACE", object.getString("face_verification").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_TRANS", object.getString("bank_trans").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_INFO", object.getString("payment_status").replace("0", ""));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_THANK", object.getString("thank_status").replace("0", ""));

                            // Waits about two seconds, with empty ticks, before leaving, so the
                            // server message toast can be seen first.
                            new CountDownTimer(2000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    Intent intent;


                                    // Routes to the first step whose flag is empty, in this order:
                                    // basic info, PAN, loan need, loan status, bank (only when the
                                    // face flag is also empty), face, then four further steps, and
                                    // otherwise the loan update screen.
                                    if (Preferences.getInstance(OTPActivity.this).getString("KEY_BASIC").equals("")) {
                                        intent = new Intent(OTPActivity.this, BasicInformationActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_PAN").equals("")) {
                                        intent = new Intent(OTPActivity.this, PanCardActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_NEED").equals("")) {
                                        intent = new Intent(OTPActivity.this, LoanFormActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_STATUS").equals("")) {
                                        intent = new Intent(OTPActivity.this, LoanApprovedActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_BANK").equals("") && Preferences.getInstance(OTPActivity.this).getString("KEY_FACE").equals("")) {
                                        intent = new Intent(OTPActivity.this, BankInfoActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_FACE").equals("")) {
                                        intent = new Intent(OTPActivity.this, FaceVerificationActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_PAYMET").equals("")) {
                                        intent = new Intent(OTPActivity.this, LoanSummaryActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_BANK_AGAIN").equals("")) {
                                        intent = new Intent(OTPActivity.this, LoanRequestActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_ACCOUNT").equals("")) {
                                        intent = new Intent(OTPActivity.this, BankDetailsActivity.class);
                                    } else if (Preferences.getInstance(OTPActivity.this).getString("KEY_REVIEW").equals("")) {
                                        intent = new Intent(OTPActivity.this, AccountStatementActivity.class);
                                    } else {
                                        intent = new Intent(OTPActivity.this, LoanUpdateActivity.class);
                                    }
                                    // The auto-login flag is written just before navigation, on
                                    // this branch and on the new-user branch.
                                    Preferences.getInstance(OTPActivity.this).setString("KEY_IS_AUTO_LOGIN", "1");
                                    intent.putExtra("finish", true);
                                    // NEW_TASK with CLEAR_TOP starts the chosen screen, removing
                                    // activities above it if it is already in the task; the
                                    // "finish" extra is passed for the target screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }.start();

                        } else if (success.equals("2")) {
                            progressBar.hideProgressDialog();
                            Toast.makeText(OTPActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            // A new user gets only the id and the auto-login flag stored, and goes
                            // straight to BasicInformationActivity with no delay.
                            Preferences.getInstance(OTPActivity.this).setString("KEY_ID", object.getString("id"));
                            Preferences.getInstance(OTPActivity.this).setString("KEY_IS_AUTO_LOGIN", "1");

                            Intent intent = new Intent(OTPActivity.this, BasicInformationActivity.class);
                            intent.putExtra("finish", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        // A malformed response hides the progress dialog and shows the generic
                        // retry message, the same outcome as a network error.
                        e.printStackTrace();
                        progressBar.hideProgressDialog();
                        Function.showToast(OTPActivity.this, Function.TRY_AGAIN);
                    }
                }, error -> {
            // Volley calls this on a timeout, a connection failure or an HTTP error status, after
            // its retries run out.
            error.printStackTrace();
            progressBar.hideProgressDialog();
            Function.showToast(OTPActivity.this, Function.TRY_AGAIN);
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() {
                // Preferences are read when Volley builds the body, not when login is called.
                Map<String, String> parameters = new HashMap<>();
                parameters.put("access_key", AppConstant.ACCESS_KEY);
                parameters.put("country_code", Preferences.getInstance(OTPActivity.this).getString("KEY_COUNTRY_CODE"));
                parameters.put("mobile_no", Preferences.getInstance(OTPActivity.this).getString("KEY_MOBILE"));

                return parameters;
            }
        };
        // Each attempt waits up to 60000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        // Queued through the shared app-context request queue, so the request is not tied to this
        // activity's lifetime.
        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);

    }

    /**
     * Uses the same path as the first send, chosen again from OTP_MODE.
     */
    private void resendOTP() {
        if (AppConstant.OTP_MODE == 1) {
            sendVerificationCode();
        } else {
            initialSendOTP();
        }
    }

    /**
     * On success it records the credential's SMS code as randomCodeSt and calls login; on failure
     * it shows "Invalid OTP" and stays on this screen.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    //inside on complete listener we are checking
                    //if the task is success or not.
                    if (task.isSuccessful()) {
                        //if the task is successful we are
                        //continuing with the login request.
                        randomCodeSt = credential.getSmsCode();
                        // The server login runs only after Firebase has accepted the credential.
                        login();
                    } else {
                        //if the task is not successful then
                        //we are displaying a toast message.
                        Function.showToast(this, "Invalid OTP");
                    }
                });
    }

    /**
     * Firebase sends the SMS to the concatenated country code and mobile, waits up to 60 seconds
     * for auto-retrieval, and reports the outcome through mCallBack.
     */
    void sendVerificationCode() {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(Preferences.getInstance(this).getString("KEY_COUNTRY_CODE") + Preferences.getInstance(this).getString("KEY_MOBILE"))
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(this)
                        .setCallbacks(mCallBack)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Firebase runs these callbacks: onCodeSent starts the resend countdown and keeps the id and
     * token, onVerificationCompleted fills and verifies an auto-retrieved code, and
     * onVerificationFailed re-enables resend.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {


        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            noteTv.setVisibility(View.VISIBLE);
            timerTv.setVisibility(View.VISIBLE);
            timerTv.setEnabled(false);
            Toast.makeText(OTPActivity.this, "OTP send successfully!", Toast.LENGTH_LONG).show();
            // Same countdown as initialSendOTP, sharing counter.
            timer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    timerTv.setText(counter +
                            " Sec");
                    counter--;
                }

                public void onFinish() {
                    counter = 60;
                    timerTv.setEnabled(true);
                    timerTv.setText("Resend");
                }
            }.start();
            // verifyCode needs this id; a code submitted before this point has no id to pair with.
            verificationId = s;
            token= forceResendingToken;
        }

        // getSmsCode can return null, for example when the number is verified without an SMS; in
        // that case nothing is filled and no sign-in is started here.
        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            randomCodeSt = phoneAuthCredential.getSmsCode();
            if (randomCodeSt != null) {
                pinView.setText(randomCodeSt);
                verifyCode(randomCodeSt);
            }
        }

        // Re-enables the resend label at once, even while a countdown may still be running, and
        // shows Firebase's error message.
        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            timerTv.setEnabled(true);
            Toast.makeText(OTPActivity.this, e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Same sign-in as signInWithCredential, but the listener is registered with this activity as
     * its scope, so the Tasks API drops it when the activity stops. Both failure cases end in the
     * same "Invalid OTP" toast.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, continue with the login request
                            randomCodeSt = credential.getSmsCode();
                            task.getResult().getUser();
                            login();
                        } else {
                            // Sign in failed, display a message
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {

                            }
                            Function.showToast(OTPActivity.this, "Invalid OTP");
                        }
                    }
                });
    }

    /**
     * Removes any pending auto-fill and cancels the last countdown, so neither touches views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Hides the keyboard, builds a credential from the stored verificationId and the given code,
     * and signs in with it. Any exception here is shown as a short toast instead of propagating.
     */
    private void verifyCode(String code) {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the resulting exception skips
            // the sign-in and lands in the catch.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithCredential(credential);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
