/*
 * Drives the sign-in flow under Robolectric against the lending server: the number screen's
 * checks, the OTP screen's two code sources, and where a finished login routes. Each test takes a
 * fresh number from newMobile, so server records never carry over between tests. server() calls
 * seed or read that user's records directly, and otp() seeds the preferences the OTP screen reads
 * before building it. Screen timers run by idling the main looper for simulated time, while await
 * idles it in real time until network replies land. tearDown resets the static OTP_MODE, which
 * would otherwise outlive phoneServiceCodeSignsIn.
 */
package com.pridetro.appstech;

import static com.pridetro.appstech.TestSupport.await;
import static com.pridetro.appstech.TestSupport.follow;
import static com.pridetro.appstech.TestSupport.newMobile;
import static com.pridetro.appstech.TestSupport.prefs;
import static com.pridetro.appstech.TestSupport.server;
import static com.pridetro.appstech.TestSupport.started;
import static com.pridetro.appstech.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pridetro.appstech.activity.BankInfoActivity;
import com.pridetro.appstech.activity.BasicInformationActivity;
import com.pridetro.appstech.activity.LoanApprovedActivity;
import com.pridetro.appstech.activity.LoanFormActivity;
import com.pridetro.appstech.activity.OTPActivity;
import com.pridetro.appstech.activity.PanCardActivity;
import com.pridetro.appstech.activity.SignInActivity;
import com.pridetro.appstech.helper.AppConstant;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Sign-in: the number screen, the OTP screen's auto-filled and phone-service codes, and login's routing. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void tearDown() {
        // Mode 0 is the auto-filled code; without this reset, later tests would run in the
        // phone-service mode.
        AppConstant.OTP_MODE = 0;
    }

    /**
     * Builds the OTP screen for a number. KEY_ID and KEY_IS_AUTO_LOGIN are blanked first, so
     * values left by an earlier sign-in cannot make the checks on them pass. An empty mobile is
     * accepted here, and refusedLoginStays relies on that.
     */
    static OTPActivity otp(String mobile) {
        prefs().setString("KEY_COUNTRY_CODE", "+91");
        prefs().setString("KEY_MOBILE", mobile);
        prefs().setString("KEY_ID", "");
        prefs().setString("KEY_IS_AUTO_LOGIN", "");
        return Robolectric.buildActivity(OTPActivity.class).setup().get();
    }

    /** Signs a known number in with the auto-filled code and opens the screen the routing picks. */
    static void signInAgain(String mobile, Class<? extends Activity> expected) {
        OTPActivity otp = otp(mobile);
        // Ten simulated seconds is when the code fills itself in and the login request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The reply does not arrive on the simulated clock, so await polls until the login has
        // stored an id.
        await(() -> !prefs().getString("KEY_ID").isEmpty());
        assertEquals("Login successfully", toast());
        // For a known number the next screen is not started together with the reply. Two more
        // simulated seconds let the delayed start and the auto-login flag happen.
        assertNull(shadowOf(otp).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", prefs().getString("KEY_IS_AUTO_LOGIN"));
        // Checks the started intent targets the expected screen and builds it, so a routing
        // mismatch fails here.
        follow(otp, expected);
    }

    /** Empty and short numbers are refused; a good one is stored with the country code and opens the OTP screen. */
    @Test
    public void numberIsCheckedStoredAndOpensOtp() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        EditText phone = signIn.findViewById(R.id.phoneEt);
        TextView login = signIn.findViewById(R.id.loginBt);

        // A click with an empty field must toast before any length check; "98765" has 5 digits and
        // gets the 10-digit message.
        login.performClick();
        assertEquals("Please enter mobile number", toast());
        phone.setText("98765");
        login.performClick();
        assertEquals("Please enter valid 10 digit mobile number", toast());
        // Neither refused attempt may start a screen.
        assertNull(shadowOf(signIn).getNextStartedActivity());

        String mobile = newMobile();
        phone.setText(mobile);
        login.performClick();
        // The country code is fixed at "+91" and stored separately from the number.
        assertEquals("+91", prefs().getString("KEY_COUNTRY_CODE"));
        assertEquals(mobile, prefs().getString("KEY_MOBILE"));
        started(signIn, OTPActivity.class);
    }

    /** The code fills itself in after 10 s and a new number registers ("2") and goes to basic information. */
    @Test
    public void autoFilledCodeRegistersNewNumber() throws Exception {
        String mobile = newMobile();
        OTPActivity otp = otp(mobile);
        // At 9 s the pin is still empty, so the fill waits rather than happening at once; one more
        // second crosses the 10 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("", ((TextView) otp.findViewById(R.id.pinView)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((TextView) otp.findViewById(R.id.pinView)).getText().toString().isEmpty());
        // peekNextStartedActivity does not consume the intent, so started() can still read it.
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        started(otp, BasicInformationActivity.class);
        assertEquals("Registered successfully", toast());
        assertEquals("1", prefs().getString("KEY_IS_AUTO_LOGIN"));
        // A second post_login for the same number is expected to return the user the app just
        // created, so its id must equal KEY_ID.
        assertEquals(server("post_login", "country_code", "+91", "mobile_no", mobile).getString("id"),
                prefs().getString("KEY_ID"));
    }

    /** A refused login ("0") shows the server's message and stays on the OTP screen. */
    @Test
    public void refusedLoginStays() {
        // An empty number makes the server refuse with its own message; KEY_ID stays as otp()
        // blanked it.
        OTPActivity otp = otp("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> "Mobile number is required".equals(toast()));
        assertNull(shadowOf(otp).peekNextStartedActivity());
        assertEquals("", prefs().getString("KEY_ID"));
    }

    /** A known number ("1") gets every field from the server and goes to the first step not done, bank details once approved. */
    @Test
    public void knownNumberGoesToFirstStepNotDone() throws Exception {
        String mobile = newMobile();
        // Registering on the server first makes the number known, so the app's login takes the "1"
        // branch. With no step done, routing picks basic information.
        String id = server("post_login", "country_code", "+91", "mobile_no", mobile).getString("id");
        signInAgain(mobile, BasicInformationActivity.class);

        // Each server post completes one step, so every later sign-in lands one screen further:
        // PAN card, loan form, then loan approved.
        server("post_basic", "id", id, "name", "Asha", "email", "asha@mail.example", "education", "Graduate",
                "employment", "Salaried", "income", "30000", "annual_income", "360000");
        signInAgain(mobile, PanCardActivity.class);

        server("post_pan", "id", id, "pan_no", "ABCDE1234F", "dob", "01-02-1990", "gender", "Female",
                "pincode", "560001");
        signInAgain(mobile, LoanFormActivity.class);

        server("post_need", "id", id, "amount", "50000", "tenure", "12");
        signInAgain(mobile, LoanApprovedActivity.class);
        JSONObject user = server("post_login", "country_code", "+91", "mobile_no", mobile);
        String[][] keys = {{"KEY_NAME", "name"}, {"KEY_EMAIl", "email"}, {"KEY_EDUCATION", "education"},
                {"KEY_EMPLOYMENT", "employment"}, {"KEY_INCOME", "income"}, {"KEY_ANNUAL_INCOME", "annual_income"},
                {"KEY_PAN_NO", "pan_no"}, {"KEY_GENDER", "gender"}, {"KEY_DOB", "dob"}, {"KEY_PINCODE", "pincode"},
                {"KEY_LOAN_AMOUNT", "amount"}, {"KEY_LOAN_TENURE", "tenure"}};
        // Each server value must be non-empty first, so two blanks cannot compare equal; the
        // assertion message names the key that failed.
        for (String[] key : keys) {
            assertFalse(key[1], user.getString(key[1]).isEmpty());
            assertEquals(key[0], user.getString(key[1]), prefs().getString(key[0]));
        }
        assertEquals(id, prefs().getString("KEY_ID"));
        // The flags of the three finished steps are "1", and every later step's flag is still
        // blank.
        for (String key : new String[]{"KEY_BASIC", "KEY_PAN", "KEY_NEED"}) assertEquals(key, "1", prefs().getString(key));
        for (String key : new String[]{"KEY_STATUS", "KEY_APPROVED", "KEY_BANK", "KEY_FACE", "KEY_TRANS", "KEY_INFO",
                "KEY_THANK"}) assertEquals(key, "", prefs().getString(key));

        // After the loan-status call succeeds, sign-in routes to bank details and stores
        // KEY_STATUS as "1".
        assertEquals("1", server("get_loan_status", "id", id).getString("success"));
        signInAgain(mobile, BankInfoActivity.class);
        assertEquals("1", prefs().getString("KEY_STATUS"));
    }

    /** Bank details saved on the server come back under the keys the bank form prefills from. */
    @Test
    public void signInAgainRestoresBankDetailsForBankForm() throws Exception {
        String mobile = newMobile();
        String id = server("post_login", "country_code", "+91", "mobile_no", mobile).getString("id");
        server("post_bank", "id", id, "bank_name", "State Bank", "account_number", "30012345670",
                "ifsc_code", "SBIN0001234");
        // Bank details alone do not change routing, because basic information is still the first
        // step not done; the bank fields and flag are stored anyway.
        signInAgain(mobile, BasicInformationActivity.class);
        assertEquals("30012345670", prefs().getString("KEY_BANK_NUMBER"));
        assertEquals("SBIN0001234", prefs().getString("KEY_BANK_CODE"));
        assertEquals("1", prefs().getString("KEY_BANK"));

        // Built without an intent, so the form can only get these values from preferences.
        BankInfoActivity bank = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        assertEquals("State Bank", ((EditText) bank.findViewById(R.id.nameEt)).getText().toString());
        assertEquals("30012345670", ((EditText) bank.findViewById(R.id.numberEt)).getText().toString());
        assertEquals("SBIN0001234", ((EditText) bank.findViewById(R.id.codeEt)).getText().toString());
    }

    /** OTP_MODE 1: the sign-in service's code signs in; short and wrong codes are refused, retyped too. */
    @Test
    public void phoneServiceCodeSignsIn() throws Exception {
        // Mode 1 uses the phone service's code instead of the auto fill.
        AppConstant.OTP_MODE = 1;
        String mobile = newMobile();
        OTPActivity otp = otp(mobile);
        shadowOf(Looper.getMainLooper()).idle();
        // The code is read from the last PhoneAuthProvider log message, which must name the full
        // number and end with the six-digit code.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String message = logs.get(logs.size() - 1).msg;
        assertTrue(message.contains("+91" + mobile));
        String code = message.substring(message.length() - 6);

        TextView pin = otp.findViewById(R.id.pinView);
        TextView submit = otp.findViewById(R.id.submitTv);
        shadowOf(otp).setCurrentFocus(pin);
        // Five digits are refused locally, before any request, so the toast is already there.
        pin.setText(code.substring(0, 5));
        submit.performClick();
        assertEquals("Enter valid OTP", toast());

        // Picks a six-digit code that differs from the real one: if the real code is "000000",
        // "111111" is used.
        String wrong = code.equals("000000") ? "111111" : "000000";
        pin.setText(wrong);
        submit.performClick();
        await(() -> "Invalid OTP".equals(toast()));
        // The wrong code is retyped without a submit; for three real seconds of looper work it
        // must neither sign in nor store an id.
        pin.setText(wrong);
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(otp).peekNextStartedActivity());
        assertEquals("", prefs().getString("KEY_ID"));

        // The real code registers the new number, so routing goes to basic information.
        pin.setText(code);
        submit.performClick();
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        started(otp, BasicInformationActivity.class);
        assertEquals("Registered successfully", toast());
        assertFalse(prefs().getString("KEY_ID").isEmpty());
    }
}
