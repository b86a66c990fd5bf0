/*
 * Robolectric tests of the sign-up and loan forms, checked against what the server stores. Each
 * test builds a form, fills its views and taps submitTv. It then expects either one refusal toast
 * through refuses, or the next screen through saves. Afterwards it reads back Preferences and the
 * user record from stored. Volley answers asynchronously, so saves and the status tests wait on
 * the main looper before asserting.
 */
package com.pridetro.appstech;

import static com.pridetro.appstech.TestSupport.await;
import static com.pridetro.appstech.TestSupport.prefs;
import static com.pridetro.appstech.TestSupport.server;
import static com.pridetro.appstech.TestSupport.signedIn;
import static com.pridetro.appstech.TestSupport.started;
import static com.pridetro.appstech.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridetro.appstech.activity.AadharCardActivity;
import com.pridetro.appstech.activity.AccountStatementActivity;
import com.pridetro.appstech.activity.BankDetailsActivity;
import com.pridetro.appstech.activity.BankInfoActivity;
import com.pridetro.appstech.activity.BankInformationActivity;
import com.pridetro.appstech.activity.BasicInformationActivity;
import com.pridetro.appstech.activity.FaceVerificationActivity;
import com.pridetro.appstech.activity.FastAuthenticationActivity;
import com.pridetro.appstech.activity.LoanApprovedActivity;
import com.pridetro.appstech.activity.LoanFormActivity;
import com.pridetro.appstech.activity.LoanStatusActivity;
import com.pridetro.appstech.activity.LoanSummaryActivity;
import com.pridetro.appstech.activity.PanCardActivity;
import com.pridetro.appstech.activity.ProcessActivity;
import com.pridetro.appstech.activity.ThankYouActivity;
import com.pridetro.appstech.helper.AppConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The verification and loan forms: their checks, and each save through the lending server. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * setup runs create, start and resume, so the form is on screen and has read its stored values
     * before the test touches it.
     */
    static <T extends Activity> T build(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Submits and expects exactly this one toast, no request and no next screen. */
    static void refuses(Activity a, String message) {
        // Counting toasts before and after proves the tap made exactly one, and the message check
        // reads that latest toast.
        int shown = ShadowToast.shownToastCount();
        tap(a, R.id.submitTv);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(message, toast());
        // No dialog, or a hidden one, means the wait dialog never appeared for this tap.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        // peek leaves the started intent in place, so nothing is consumed by this check.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    /** Submits and waits for the server's answer to open the next screen. */
    static Intent saves(Activity a, Class<? extends Activity> next) {
        tap(a, R.id.submitTv);
        // The reply arrives asynchronously, so the condition is rechecked through await until a
        // screen has been started; peek leaves that intent for started to take.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return started(a, next);
    }

    /** What the server holds for the signed-in user. */
    static JSONObject stored() throws Exception {
        // Asks post_login for the user with the stored mobile number and country code "+91"; the
        // returned object carries the fields that earlier requests saved.
        return server("post_login", "country_code", "+91", "mobile_no", prefs().getString("KEY_MOBILE"));
    }

    static Bitmap shown(Activity a, int id) {
        // Works only when the ImageView holds a BitmapDrawable, as it does after a photo is set;
        // otherwise the cast throws.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Answers the camera request the screen made with a thumbnail in "data". */
    static Bitmap shoot(Activity a) {
        Intent request = shadowOf(a).getNextStartedActivity();
        // The screen must have started an image-capture intent; the result is then fed back as if
        // the camera had returned.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The same bitmap object is passed back and returned, so callers can assertSame it against
        // the displayed one.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return photo;
    }

    /** Taps a picker field, checks the sheet lists the array and taps its row. */
    static void pick(Activity a, int field, int array, int row) {
        tap(a, field);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // Idling lets the sheet lay out its rows, since findViewHolderForAdapterPosition returns
        // null for rows not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        String[] titles = a.getResources().getStringArray(array);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        // Every title in the resource array must appear, in the same order as the rows.
        for (int i = 0; i < titles.length; i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.titleTv);
            assertEquals(titles[i], title.getText().toString());
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The second idle lets the click's work settle before the field and the sheet are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[row], text(a, field));
        assertFalse(sheet.isShowing());
    }

    /** Names Robolectric's mobile and Wi-Fi networks as a phone does (its defaults have no name); mobile on or off. */
    static void network(boolean connected) {
        ShadowConnectivityManager networks = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        String[] names = {"MOBILE", "WIFI"};
        // TYPE_MOBILE is 0 and TYPE_WIFI is 1, so the loop covers both and can index names by
        // type.
        for (int type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_WIFI; type++) {
            // Only mobile can be on and Wi-Fi is always disconnected, so network(false) leaves no
            // connected network.
            boolean on = connected && type == ConnectivityManager.TYPE_MOBILE;
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on);
            // mTypeName is set by reflection because newInstance takes no name.
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            networks.setNetworkInfo(type, info);
        }
    }

    /** Basic information: the pickers fill the fields, save goes to PAN, and the form prefills after. */
    @Test
    public void basicInformationSavesAndPrefills() throws Exception {
        signedIn();
        BasicInformationActivity a = build(BasicInformationActivity.class);
        type(a, R.id.nameEt, "Asha Rao");
        type(a, R.id.emailEt, "asha@example.com");
        // The row indexes are arbitrary; after each pick the field must show that row's title.
        pick(a, R.id.educationEt, R.array.education, 2);
        pick(a, R.id.employmentEt, R.array.employment_type, 0);
        pick(a, R.id.incomeEt, R.array.monthly_income, 1);
        pick(a, R.id.annualIncomeEt, R.array.annually_income, 4);
        ((RadioButton) a.findViewById(R.id.checkBox)).setChecked(true);
        saves(a, PanCardActivity.class);
        // KEY_EMAIl is read with its lower-case final l, as the key is spelt.
        assertEquals("1", prefs().getString("KEY_BASIC"));
        assertEquals("asha@example.com", prefs().getString("KEY_EMAIl"));
        JSONObject user = stored();
        assertEquals("1", user.getString("basic_status"));
        // The server keeps the picker text as shown, so the field's own text is the expected
        // value.
        assertEquals(text(a, R.id.educationEt), user.getString("education"));
        assertEquals(text(a, R.id.annualIncomeEt), user.getString("annual_income"));

        // A second build of the screen shows the saved values come back on create.
        BasicInformationActivity again = build(BasicInformationActivity.class);
        for (int id : new int[] {R.id.nameEt, R.id.emailEt, R.id.educationEt, R.id.employmentEt,
                R.id.incomeEt, R.id.annualIncomeEt}) {
            assertEquals(text(a, id), text(again, id));
        }
    }

    /** Basic information's checks, in order, one toast per tap. */
    @Test
    public void basicInformationChecksInOrder() {
        BasicInformationActivity a = build(BasicInformationActivity.class);
        // Each step fills only the field named in the last message, so each tap fails on the next
        // check in order. Typing into a picker field stands in for opening its sheet.
        refuses(a, "Please enter full name");
        type(a, R.id.nameEt, "Asha Rao");
        refuses(a, "Please register Email");
        type(a, R.id.emailEt, "asha@");
        refuses(a, "Please enter valid Email");
        type(a, R.id.emailEt, "asha@example.com");
        refuses(a, "Please choose education");
        type(a, R.id.educationEt, "Bachelor degree");
        refuses(a, "Please choose Type of employment");
        type(a, R.id.employmentEt, "Full time");
        refuses(a, "Please choose Monthly income");
        type(a, R.id.incomeEt, "Above ₹50,000");
        refuses(a, "Please choose Annually income");
        type(a, R.id.annualIncomeEt, "Above ₹6,00,000");
        // With every field filled, only the unchecked declaration remains, so this form is refused
        // and never submitted.
        refuses(a, "Please check declare information is correct.");
    }

    /** PAN: the date picker writes dd-MM-yyyy, save stores the fields and opens Aadhaar, then prefills. */
    @Test
    public void panSavesAndPrefills() throws Exception {
        signedIn();
        PanCardActivity a = build(PanCardActivity.class);
        type(a, R.id.panEt, "ABCDE1234F");
        tap(a, R.id.dobEt);
        // Tapping the date field is expected to open a DatePickerDialog as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 appears as 01 in the dd-MM-yyyy text.
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback queued by the positive button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-01-1990", text(a, R.id.dobEt));
        ((RadioButton) a.findViewById(R.id.femaleRb)).setChecked(true);
        type(a, R.id.pincodeEt, "560001");
        saves(a, AadharCardActivity.class);
        assertEquals("1", prefs().getString("KEY_PAN"));
        assertEquals("05-01-1990", prefs().getString("KEY_DOB"));
        // Gender is stored as the word "Female", taken from the checked radio button.
        assertEquals("Female", prefs().getString("KEY_GENDER"));
        JSONObject user = stored();
        assertEquals("1", user.getString("pan_status"));
        assertEquals("ABCDE1234F", user.getString("pan_no"));
        assertEquals("560001", user.getString("pincode"));

        PanCardActivity again = build(PanCardActivity.class);
        assertEquals("ABCDE1234F", text(again, R.id.panEt));
        // Prefill restores the radio selection as well as the text fields.
        assertTrue(((RadioButton) again.findViewById(R.id.femaleRb)).isChecked());
    }

    /** PAN's checks, in order. */
    @Test
    public void panChecksInOrder() {
        PanCardActivity a = build(PanCardActivity.class);
        refuses(a, "Please enter PAN number");
        // 8 characters fail the 10-character length check.
        type(a, R.id.panEt, "ABCDE123");
        refuses(a, "PAN number should be of 10 characters");
        type(a, R.id.panEt, "ABCDE1234F");
        refuses(a, "Please select date of birth");
        // Typing the date text directly passes the date check without using the picker.
        type(a, R.id.dobEt, "05-01-1990");
        // The gender check comes before the pincode check; pincodeEt is still empty at this point.
        refuses(a, "Please select gender");
        ((RadioButton) a.findViewById(R.id.maleRb)).setChecked(true);
        // 5 digits fail the pincode check, which needs 6.
        type(a, R.id.pincodeEt, "56000");
        refuses(a, "Pincode should be of 6 digits");
    }

    /** Aadhaar: each side from Camera or Gallery, both needed, save opens fast authentication. */
    @Test
    public void aadhaarNeedsBothPhotosAndSaves() throws Exception {
        signedIn();
        AadharCardActivity a = build(AadharCardActivity.class);
        refuses(a, "Please upload front photo of Aadhaar card");
        tap(a, R.id.openFrontTv);
        // camaraTv is the chooser's camera option, with the id spelt as in the layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.camaraTv).performClick();
        // The camera thumbnail object itself is displayed.
        assertSame(shoot(a), shown(a, R.id.frontPhotoIv));
        refuses(a, "Please upload back photo of Aadhaar card");

        tap(a, R.id.openBackTv);
        Dialog choice = ShadowDialog.getLatestDialog();
        // openTv is the gallery option, and choosing it must close the chooser.
        choice.findViewById(R.id.openTv).performClick();
        assertFalse(choice.isShowing());
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // The shadow resolver serves these PNG bytes for the Uri, so the screen can decode a real
        // image from the gallery result.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(shown(a, R.id.backPhotoIv));

        saves(a, FastAuthenticationActivity.class);
        assertEquals("1", prefs().getString("KEY_ADHAR"));
    }

    /** Bank info: save stores the account, sets KEY_BANK and opens face verification. */
    @Test
    public void bankInfoSavesAndOpensFace() throws Exception {
        signedIn();
        BankInfoActivity a = build(BankInfoActivity.class);
        type(a, R.id.numberEt, "123456789012");
        type(a, R.id.codeEt, "ABCD0123456");
        type(a, R.id.nameEt, "Example Bank");
        saves(a, FaceVerificationActivity.class);
        // The form finishes itself after opening the next screen.
        assertTrue(a.isFinishing());
        assertEquals("1", prefs().getString("KEY_BANK"));
        assertEquals("123456789012", prefs().getString("KEY_BANK_NUMBER"));
        assertEquals("ABCD0123456", prefs().getString("KEY_BANK_CODE"));
        JSONObject user = stored();
        assertEquals("1", user.getString("bank_status"));
        assertEquals("123456789012", user.getString("account_number"));
        assertEquals("ABCD0123456", user.getString("ifsc_code"));
    }

    /** Bank details: prefilled from the stored account, save sets KEY_ACCOUNT and opens the statement. */
    @Test
    public void bankDetailsPrefillsAndOpensStatement() throws Exception {
        signedIn();
        // Preferences are filled as a previous bank save would leave them, so the form prefills
        // from them on create.
        prefs().setString("KEY_BANK", "1");
        prefs().setString("KEY_BANK_NAME", "Example Bank");
        prefs().setString("KEY_BANK_NUMBER", "123456789012");
        prefs().setString("KEY_BANK_CODE", "ABCD0123456");
        BankDetailsActivity a = build(BankDetailsActivity.class);
        assertEquals("123456789012", text(a, R.id.numberEt));
        assertEquals("ABCD0123456", text(a, R.id.codeEt));
        assertEquals("Example Bank", text(a, R.id.nameEt));
        saves(a, AccountStatementActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("1", prefs().getString("KEY_ACCOUNT"));
        assertEquals("ABCD0123456", stored().getString("ifsc_code"));
    }

    /** Both bank forms' checks, in order. */
    @Test
    public void bankFormsCheckInOrder() {
        // Both forms share field ids and messages, so the same steps run on each.
        for (Class<? extends Activity> form : List.of(BankInfoActivity.class, BankDetailsActivity.class)) {
            Activity a = build(form);
            refuses(a, "Enter bank account number");
            // 9 digits pass the empty check here, but fail the length rule later, once code and
            // name are filled.
            type(a, R.id.numberEt, "123456789");
            refuses(a, "Enter IFSC code");
            // 10 characters is one short of the 11 the IFSC rule needs.
            type(a, R.id.codeEt, "ABCD012345");
            refuses(a, "Enter Bank name");
            type(a, R.id.nameEt, "Example Bank");
            // Account length is checked only after all three fields are filled, and 9 digits fail
            // it.
            refuses(a, "Bank account should be in more than 10 digit numbers");
            // 10 digits pass, so the next refusal is the IFSC rule.
            type(a, R.id.numberEt, "1234567890");
            refuses(a, "IFSC code should be of 11 characters and 5th character should be 0");
        }
    }

    /** Face: a photo is needed; save sets KEY_FACE and opens the loan summary. */
    @Test
    public void faceNeedsPhotoAndSaves() throws Exception {
        signedIn();
        FaceVerificationActivity a = build(FaceVerificationActivity.class);
        refuses(a, "Please take your photo");
        tap(a, R.id.faceIv);
        // Tapping the face image starts the camera, and the captured bitmap appears in that same
        // ImageView.
        assertSame(shoot(a), shown(a, R.id.faceIv));
        saves(a, LoanSummaryActivity.class);
        assertEquals("1", prefs().getString("KEY_FACE"));
        assertEquals("1", stored().getString("face_verification"));
    }

    /** Loan form: 10001 is sent and stored as 9501 with the tenure's label; the wait dialog shows, then hides. */
    @Test
    public void loanFormSubmitsAmountLessFivePercent() throws Exception {
        signedIn();
        LoanFormActivity a = build(LoanFormActivity.class);
        // 5 % of 10001 is 500.05, and 10001 − 500.05 = 9500.95, which is stored and sent as 9501.
        type(a, R.id.amountEt, "10001");
        ((Spinner) a.findViewById(R.id.tenureSp)).setSelection(2);
        tap(a, R.id.submitTv);
        // The wait dialog is checked right after the tap, before any reply has arrived.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        started(a, ProcessActivity.class);
        assertEquals("1", prefs().getString("KEY_NEED"));
        assertEquals("9501", prefs().getString("KEY_LOAN_AMOUNT"));
        // Spinner position 2 is expected to store the label "1 year".
        assertEquals("1 year", prefs().getString("KEY_LOAN_TENURE"));
        // Today's date is compared in MM/dd/yyyy, so the test assumes midnight is not crossed
        // during the run.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date()),
                prefs().getString("LOAN_DATE"));
        JSONObject user = stored();
        assertEquals("9501", user.getString("amount"));
        assertEquals("1 year", user.getString("tenure"));
    }

    /** Loan form: empty, 4999 and 100001 refused; the seek bar writes the amount; 5000 and 100000 accepted. */
    @Test
    public void loanFormRange() throws Exception {
        signedIn();
        LoanFormActivity a = build(LoanFormActivity.class);
        refuses(a, "Enter loan amount you need");
        type(a, R.id.amountEt, "4999");
        // 4999 is below the minimum and refused, and the message names 5000.
        refuses(a, "Loan amount must be more than ₹5000");
        type(a, R.id.amountEt, "100001");
        refuses(a, "Loan amount must be less than ₹100000");
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(5000);
        // The seek bar's progress is written into amountEt as text.
        assertEquals("5000", text(a, R.id.amountEt));
        saves(a, ProcessActivity.class);
        // 5000 less 5 % is 4750.
        assertEquals("4750", prefs().getString("KEY_LOAN_AMOUNT"));
        type(a, R.id.amountEt, "100000");
        saves(a, ProcessActivity.class);
        // 100000 is within range, and less 5 % it gives 95000.
        assertEquals("95000", prefs().getString("KEY_LOAN_AMOUNT"));
    }

    /** Loan status: a request at the limit is approved and opens the approved screen. */
    @Test
    public void loanStatusApprovesWithinLimit() throws Exception {
        String id = signedIn();
        // The request is placed on the server directly. The network is then reported connected
        // before the screen is built, because the screen checks the connection on create.
        server("post_need", "id", id, "amount", "80000", "tenure", "1 year");
        network(true);
        LoanStatusActivity a = build(LoanStatusActivity.class);
        // Approval arrives asynchronously, so the test waits for the next screen to start.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        started(a, LoanApprovedActivity.class);
        assertEquals("1", prefs().getString("KEY_APPROVED"));
    }

    /** Loan status: over the limit it stays with nothing stored; with no network it only toasts. */
    @Test
    public void loanStatusStaysOverLimitOrOffline() throws Exception {
        String id = signedIn();
        server("post_need", "id", id, "amount", "95000", "tenure", "1 year");
        network(true);
        LoanStatusActivity a = build(LoanStatusActivity.class);
        // Nothing is expected to start, so await cannot be used; the looper runs for 2 s to give
        // any reply time to arrive.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(shadowOf(a).peekNextStartedActivity());
        // KEY_APPROVED stays unset, which reads as "".
        assertEquals("", prefs().getString("KEY_APPROVED"));

        network(false);
        // With mobile off, the check fails on create and the only effect is the toast.
        build(LoanStatusActivity.class);
        assertEquals("No internet connection", toast());
    }

    /** Bank information: shows where to pay, needs a transaction id, save opens thank you in a new task. */
    @Test
    public void bankInformationSavesTransaction() throws Exception {
        signedIn();
        BankInformationActivity a = build(BankInformationActivity.class);
        // The payment details shown come straight from AppConstant.
        assertEquals(AppConstant.BANK_NAME, text(a, R.id.nameTxt));
        assertEquals(AppConstant.BANK_ID, text(a, R.id.noTxt));
        assertEquals(AppConstant.BANK_CODE, text(a, R.id.codeTxt));
        assertEquals(AppConstant.UPI_ID, text(a, R.id.qrTxt));
        refuses(a, "Please enter transaction id");
        type(a, R.id.transEt, "TXN1234");
        Intent next = saves(a, ThankYouActivity.class);
        // Thank you opens in a cleared task, so back cannot return to the forms.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1", prefs().getString("KEY_INFO"));
        // Saving the transaction sets payment_status to "1" on the server.
        assertEquals("1", stored().getString("payment_status"));
    }
}
