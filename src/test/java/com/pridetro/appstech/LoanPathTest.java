/*
 * Robolectric tests of the screens after loan approval. Each test stores preference keys through
 * `TestSupport.prefs()` or passes intent extras, then builds the screen. It reads the screen's
 * texts and the intent that screen starts, or the keys it writes back. `idle` advances the main
 * looper clock to fire delayed posts such as the statement review and the credit check timer.
 * `loanSummarySlabsAndTenures` overwrites the numbered GST and TAX static rates in `AppConstant`,
 * and `tearDown` resets them after each test.
 */
package com.pridetro.appstech;

import static com.pridetro.appstech.TestSupport.failHeldInterstitial;
import static com.pridetro.appstech.TestSupport.follow;
import static com.pridetro.appstech.TestSupport.prefs;
import static com.pridetro.appstech.TestSupport.started;
import static com.pridetro.appstech.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridetro.appstech.activity.*;
import com.pridetro.appstech.helper.AppConstant;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The loan path after approval: ad, summary, payment, request, statement, credit, record, messages. */
@RunWith(RobolectricTestRunner.class)
public class LoanPathTest {

    /**
     * Runs after every test and sets all eleven GST_n fields to 18 and TAX_n fields to 69, then
     * GST and TAX to 0. The fields are found by name through getField, so they must be public, and
     * the null receiver works because they are static.
     */
    @After
    public void tearDown() throws Exception {
        for (int n = 1; n <= 11; n++) {
            AppConstant.class.getField("GST_" + n).setInt(null, 18);
            AppConstant.class.getField("TAX_" + n).setInt(null, 69);
        }
        AppConstant.GST = 0;
        AppConstant.TAX = 0;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Moves the looper clock forward by whole seconds and runs every delayed post that falls due
     * within that span.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Besides starting MainActivity, the intent must carry CLEAR_TASK so the back stack is
     * dropped.
     */
    static void assertClearedHome(Activity from) {
        Intent home = started(from, MainActivity.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Next stores KEY_STATUS, shows the loaded ad and opens bank info once it closes or fails to show; at once with no ad. */
    @Test
    public void loanApprovedShowsAdThenBankInfo() throws Exception {
        prefs().setString("KEY_LOAN_AMOUNT", "50000");
        prefs().setString("KEY_LOAN_TENURE", "1 year");
        LoanApprovedActivity approved = Robolectric.buildActivity(LoanApprovedActivity.class).setup().get();
        // The amount here has no space after the rupee sign, unlike the home card.
        assertEquals("₹50000", text(approved, R.id.amountTv));
        assertEquals("1 year", text(approved, R.id.tenureTv));
        approved.findViewById(R.id.nextTv).performClick();
        assertEquals("1", prefs().getString("KEY_STATUS"));
        // Nothing is started at the click itself; the ad comes first.
        assertNull(shadowOf(approved).peekNextStartedActivity());
        // Only after posted work runs is BankInfoActivity started, with CLEAR_TASK.
        shadowOf(Looper.getMainLooper()).idle();
        Intent bank = started(approved, BankInfoActivity.class);
        assertTrue((bank.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Launches the started screen from that exact intent to check that it opens.
        Robolectric.buildActivity(BankInfoActivity.class, bank).setup();

        shadowOf(Looper.getMainLooper()).idle();
        LoanApprovedActivity failed = Robolectric.buildActivity(LoanApprovedActivity.class).setup().get();
        failed.findViewById(R.id.nextTv).performClick();
        // Second case: the held ad fails to show, and the screen must still move on to bank info.
        failHeldInterstitial();
        started(failed, BankInfoActivity.class);

        LoanApprovedActivity noAd = Robolectric.buildActivity(LoanApprovedActivity.class).setup().get();
        // Third case: with no ad object, the click starts bank info at once, with no looper idling
        // needed.
        BlogTest.noAd("mInterstitialAd");
        noAd.findViewById(R.id.nextTv).performClick();
        started(noAd, BankInfoActivity.class);
    }

    /** GST/TAX slab by amount (edges 10000/10001, 100000/100001), interest by tenure, extras to payment. */
    @Test
    public void loanSummarySlabsAndTenures() throws Exception {
        // Setting GST_n to n and TAX_n to 100+n lets the chosen slab be read straight off the GST
        // shown.
        for (int n = 1; n <= 11; n++) {
            AppConstant.class.getField("GST_" + n).setInt(null, n);
            AppConstant.class.getField("TAX_" + n).setInt(null, 100 + n);
        }
        // Each row is amount, tenure, slab, interest. The rows fit slab = amount/10000 rounded up,
        // with 11 above 100000. Interest fits 18% a year truncated: 20000 for 3 years gives 10800,
        // and 10001 for 6 months gives 900.09 truncated to 900.
        Object[][] rows = {
                {"10000", "3 months", 1, 450}, {"10001", "6 months", 2, 900},
                {"20000", "3 years", 2, 10800}, {"50000", "4 years", 5, 36000},
                {"80000", "5 years", 8, 72000}, {"100000", "1 year", 10, 18000},
                {"100001", "2 years", 11, 36000}};
        for (Object[] row : rows) {
            String amount = (String) row[0];
            int slab = (int) row[2], interest = (int) row[3];
            prefs().setString("KEY_LOAN_AMOUNT", amount);
            prefs().setString("KEY_LOAN_TENURE", (String) row[1]);
            LoanSummaryActivity summary = Robolectric.buildActivity(LoanSummaryActivity.class).setup().get();
            // The amount is passed as the failure message, so a failing assertion names the row.
            assertEquals(amount, "₹" + interest, text(summary, R.id.interestTv));
            assertEquals("₹" + (Integer.parseInt(amount) + interest), text(summary, R.id.repaymentTv));
            assertEquals(amount, "₹" + slab, text(summary, R.id.gstTv));
            assertEquals("₹" + amount, text(summary, R.id.receivedTv));
            summary.findViewById(R.id.nextTv).performClick();
            Intent pay = started(summary, PaymentMethodActivity.class);
            // "laonAmount" is the extra key spelled as the screens use it.
            assertEquals(amount, pay.getStringExtra("laonAmount"));
            assertEquals(row[1], pay.getStringExtra("month"));
            assertEquals("" + slab, pay.getStringExtra("gst"));
            // Service tax is TAX of the slab, and the total is GST plus tax. For slab 5 that is 5
            // + 105 = 110.
            assertEquals("" + (100 + slab), pay.getStringExtra("serviceTax"));
            assertEquals("" + (100 + 2 * slab), pay.getStringExtra("total"));
        }
    }

    /** Shows the charges, asks UPI for the total; only a SUCCESS result marks it paid. */
    @Test
    public void paymentPaidOnlyBySuccessResult() {
        // Total 87 is 18 + 69, the rates tearDown sets.
        Intent in = new Intent().putExtra("laonAmount", "20000").putExtra("month", "6 months")
                .putExtra("gst", "18").putExtra("serviceTax", "69").putExtra("total", "87");
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, in).setup().get();
        assertEquals("₹20000", text(pay, R.id.amountTv));
        assertEquals("6 months", text(pay, R.id.tenureTv));
        assertEquals("₹18", text(pay, R.id.gstTv));
        assertEquals("₹69", text(pay, R.id.taxTv));
        assertEquals("₹87", text(pay, R.id.totalTv));

        pay.findViewById(R.id.upiLayout).performClick();
        Intent upi = shadowOf(pay).getNextStartedActivity();
        Uri uri = upi.getData();
        // The UPI URI is checked as scheme plus authority, then by its payee, name, merchant code,
        // amount and currency parameters.
        assertEquals("upi://pay", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals(AppConstant.UPI_ID, uri.getQueryParameter("pa"));
        assertEquals(AppConstant.BANK_NAME, uri.getQueryParameter("pn"));
        assertEquals(AppConstant.UPI_MC, uri.getQueryParameter("mc"));
        assertEquals("87", uri.getQueryParameter("am"));
        assertEquals("INR", uri.getQueryParameter("cu"));
        // RESULT_OK alone is not enough; a response whose Status is FAILURE still toasts.
        shadowOf(pay).receiveResult(upi, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&Status=FAILURE"));
        assertEquals("Payment failed or cancelled", toast());
        ShadowToast.reset();
        // A cancelled result with no data intent must toast too, not fail.
        shadowOf(pay).receiveResult(upi, Activity.RESULT_CANCELED, null);
        assertEquals("Payment failed or cancelled", toast());
        // KEY_PAYMET reads "" while unpaid and "1" after a SUCCESS response.
        assertEquals("", prefs().getString("KEY_PAYMET"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        shadowOf(pay).receiveResult(upi, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&Status=SUCCESS"));
        assertEquals("1", prefs().getString("KEY_PAYMET"));
        started(pay, LoanRequestActivity.class);
    }

    /** A request 4 days old sends the user to bank details again; 3 days old stays. */
    @Test
    public void loanRequestFourDayRule() {
        // LOAN_DATE is stored as MM/dd/yyyy; the cut-off falls between 3 and 4 days before today.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        prefs().setString("LOAN_DATE", LocalDate.now().minusDays(3).format(format));
        LoanRequestActivity waiting = Robolectric.buildActivity(LoanRequestActivity.class).setup().get();
        assertEquals("", prefs().getString("KEY_BANK_AGAIN"));
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertFalse(waiting.isFinishing());

        prefs().setString("LOAN_DATE", LocalDate.now().minusDays(4).format(format));
        LoanRequestActivity again = Robolectric.buildActivity(LoanRequestActivity.class).setup().get();
        // At 4 days the screen sets KEY_BANK_AGAIN, starts bank details and finishes itself.
        assertEquals("1", prefs().getString("KEY_BANK_AGAIN"));
        started(again, BankDetailsActivity.class);
        assertTrue(again.isFinishing());
    }

    /** Submit needs a picked PDF; 6 s after submit the after view shows and KEY_REVIEW is stored. */
    @Test
    public void accountStatementPickWaitAfterView() {
        AccountStatementActivity statement = Robolectric.buildActivity(AccountStatementActivity.class).setup().get();
        // Submitting before a file is picked only toasts.
        statement.findViewById(R.id.submitTv).performClick();
        assertEquals("Please attach photo", toast());

        // Tapping the field opens a content picker limited to PDFs.
        statement.findViewById(R.id.codeEt).performClick();
        Intent pick = shadowOf(statement).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        shadowOf(statement).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/statement.pdf")));
        // After a pick, the field shows the last path segment of the returned URI.
        assertEquals("statement.pdf", text(statement, R.id.codeEt));

        statement.findViewById(R.id.submitTv).performClick();
        // Five seconds after submit the after view is still hidden; at six it shows, the before
        // view hides and KEY_REVIEW is stored.
        idle(5);
        assertEquals(View.GONE, statement.findViewById(R.id.after).getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, statement.findViewById(R.id.after).getVisibility());
        assertEquals(View.GONE, statement.findViewById(R.id.before).getVisibility());
        assertEquals("1", prefs().getString("KEY_REVIEW"));
    }

    /** Check credit, credit limit, bank transfer, bank information; thank you back to home. */
    @Test
    public void creditChainToThankYou() {
        CheckCreditActivity check = Robolectric.buildActivity(CheckCreditActivity.class).setup().get();
        assertNull(shadowOf(check).peekNextStartedActivity());
        // The credit check starts nothing at first and finishes itself after three seconds, moving
        // on to the credit limit.
        idle(3);
        assertTrue(check.isFinishing());
        CreditLimitActivity limit = follow(check, CreditLimitActivity.class);
        // The credit limit shows the rupee sign, a space and TOTAL_LOAN.
        assertEquals("₹ " + AppConstant.TOTAL_LOAN, text(limit, R.id.amountTv));
        limit.findViewById(R.id.loanTv).performClick();
        BankTransferActivity transfer = follow(limit, BankTransferActivity.class);
        transfer.findViewById(R.id.loanTv).performClick();
        // Tapping loan on the transfer screen stores KEY_TRANS before bank information opens.
        assertEquals("1", prefs().getString("KEY_TRANS"));
        BankInformationActivity info = follow(transfer, BankInformationActivity.class);
        assertEquals(AppConstant.BANK_NAME, text(info, R.id.nameTxt));

        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        // KEY_THANK is stored just by opening the thank-you screen.
        assertEquals("1", prefs().getString("KEY_THANK"));
        thanks.findViewById(R.id.goBt).performClick();
        assertClearedHome(thanks);
    }

    /** The record shows the saved request, or "No loan record" while KEY_NEED is empty. */
    @Test
    public void recordShowsSavedRequest() {
        prefs().setString("KEY_LOAN_AMOUNT", "20000");
        // An amount alone is not enough; with KEY_NEED empty the record shows no loan.
        RecordLoanActivity none = Robolectric.buildActivity(RecordLoanActivity.class).setup().get();
        assertEquals("No loan record", text(none, R.id.noteTv));

        prefs().setString("KEY_NEED", "1");
        prefs().setString("KEY_LOAN_TENURE", "6 months");
        prefs().setString("LOAN_DATE", "01/02/2025");
        prefs().setString("LOAN_TIME", "10:30 AM");
        RecordLoanActivity record = Robolectric.buildActivity(RecordLoanActivity.class).setup().get();
        assertEquals("₹20000", text(record, R.id.amountTv));
        assertEquals("6 months", text(record, R.id.tenureTv));
        // The note must contain the stored date and time as written.
        assertTrue(text(record, R.id.noteTv).contains("01/02/2025"));
        assertTrue(text(record, R.id.noteTv).contains("10:30 AM"));
    }

    /** Each message-only screen opens with its message; backIv goes back, goBt opens home cleared. */
    @Test
    public void messageScreensOpen() {
        Class<?>[] screens = {LoanDocumentsActivity.class, FeedBackActivity.class, SettingActivity.class,
                PlanReturnActivity.class, ProcessActivity.class, VerificationActivity.class,
                LoanUpdateActivity.class};
        for (Class<?> screen : screens) {
            // Each screen is built generically as an Activity subclass and must show some text.
            Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            List<String> texts = new ArrayList<>();
            StartTest.texts(a.getWindow().getDecorView(), texts);
            assertFalse(screen.getSimpleName(), texts.isEmpty());
            // The back and go checks run only on screens whose layout has those views.
            if (a.findViewById(R.id.backIv) != null) {
                a.findViewById(R.id.backIv).performClick();
                assertTrue(screen.getSimpleName(), a.isFinishing());
            }
            if (a.findViewById(R.id.goBt) != null) {
                a.findViewById(R.id.goBt).performClick();
                assertClearedHome(a);
            }
        }
        List<String> status = new ArrayList<>();
        // The loan status layout is inflated into a plain Activity, so its text is checked without
        // starting the status screen itself.
        StartTest.texts(LayoutInflater.from(Robolectric.buildActivity(Activity.class).setup().get())
                .inflate(R.layout.activity_loan_status, null), status);
        assertFalse(status.isEmpty());
    }
}
