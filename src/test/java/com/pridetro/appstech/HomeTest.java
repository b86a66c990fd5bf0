/*
 * Robolectric tests of the main screen and the screens it opens. Each test drives a freshly built
 * activity through `main`, `tap` and `outcome`. `outcome` reduces one click to the simple name of
 * the activity it started, else its toast text, else "". The tests also read from and write to the
 * shared preference store through `TestSupport.prefs()`, so each step's keys decide where Apply,
 * the verification hub and the profile rows lead. Every helper idles the main looper after acting,
 * so posted fragment swaps, toasts and started activities can be seen before the assertions run.
 */
package com.pridetro.appstech;

import static com.pridetro.appstech.FormsTest.saves;
import static com.pridetro.appstech.FormsTest.type;
import static com.pridetro.appstech.TestSupport.await;
import static com.pridetro.appstech.TestSupport.follow;
import static com.pridetro.appstech.TestSupport.prefs;
import static com.pridetro.appstech.TestSupport.signedIn;
import static com.pridetro.appstech.TestSupport.started;
import static com.pridetro.appstech.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pridetro.appstech.activity.AccountStatementActivity;
import com.pridetro.appstech.activity.BankDetailsActivity;
import com.pridetro.appstech.activity.BankInformationActivity;
import com.pridetro.appstech.activity.CheckCreditActivity;
import com.pridetro.appstech.activity.FastAuthenticationActivity;
import com.pridetro.appstech.activity.FeedBackActivity;
import com.pridetro.appstech.activity.LoanApprovedActivity;
import com.pridetro.appstech.activity.LoanFormActivity;
import com.pridetro.appstech.activity.LoanStatusActivity;
import com.pridetro.appstech.activity.MainActivity;
import com.pridetro.appstech.activity.PlanReturnActivity;
import com.pridetro.appstech.activity.RecordLoanActivity;
import com.pridetro.appstech.activity.SettingActivity;
import com.pridetro.appstech.activity.SignInActivity;
import com.pridetro.appstech.activity.ThankYouActivity;
import com.pridetro.appstech.activity.WebviewActivity;
import com.pridetro.appstech.fragment.HelpFragment;
import com.pridetro.appstech.fragment.HomeFragment;
import com.pridetro.appstech.fragment.LoanFragment;
import com.pridetro.appstech.fragment.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen: its tabs, leaving it, the Apply routing, the verification hub, profile and the network check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Toast texts the hub shows when a button is tapped before an earlier step is done.
     */
    private static final String BASIC = "Please submit Basic Authentication form";
    private static final String IDENTITY = "Please submit Identity authentication form";
    private static final String BANK = "Please submit Bank authentication form";

    /**
     * setup() runs the whole create/start/resume lifecycle, and idling then runs posted work such
     * as the first fragment transaction, so `shown` finds a fragment at once.
     */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Fragment now held by the contentLayout container; the tab tests compare its class.
     */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /**
     * The looper is idled after the click so the click's posted effects are in place before the
     * caller asserts.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a tap did: the simple name of the screen started, else the toast shown, else "". */
    static String outcome(Activity activity, int id) {
        // Clearing the toast first keeps an earlier tap's toast from being reported as this tap's
        // outcome.
        ShadowToast.reset();
        tap(activity, id);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A started activity wins over any toast, and everything up to the last dot is stripped,
        // so ".activity.SignInActivity" becomes "SignInActivity".
        if (next != null) return next.getComponent().getShortClassName().replaceAll(".*\\.", "");
        return toast() == null ? "" : toast();
    }

    /**
     * Returns 0 when the view has no drawable, which the hub test uses as the expected value for a
     * step without its done mark.
     */
    static int resId(ImageView icon) {
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Each tab puts its fragment in contentLayout and is the only one coloured active. */
    @Test
    public void tabsSwapFragmentAndColour() {
        MainActivity main = main();
        assertTrue(shown(main) instanceof HomeFragment);
        // Parallel arrays indexed by tab, with home last so the loop ends on the starting tab;
        // `drawables[o][0]` is the active icon and `[1]` the inactive one.
        int[] tabs = {R.id.loanLyt, R.id.helpLyt, R.id.profileLyt, R.id.homeLyt};
        int[] texts = {R.id.loanTv, R.id.helpTv, R.id.profileTv, R.id.homeTv};
        int[] icons = {R.id.loanIv, R.id.helpIv, R.id.profileIv, R.id.homeIv};
        int[][] drawables = {{R.drawable.ic_loan_active, R.drawable.ic_loan_inactive},
                {R.drawable.ic_help_active, R.drawable.ic_help_inactive},
                {R.drawable.ic_profile_active, R.drawable.ic_profile_inactive},
                {R.drawable.ic_home_active, R.drawable.ic_home_inactive}};
        Class<?>[] fragments = {LoanFragment.class, HelpFragment.class, ProfileFragment.class, HomeFragment.class};
        int accent = ContextCompat.getColor(main, R.color.colorAccent);
        int inactive = ContextCompat.getColor(main, R.color.colorMenuInactive);
        for (int t = 0; t < tabs.length; t++) {
            tap(main, tabs[t]);
            assertEquals(fragments[t], shown(main).getClass());
            // Checks that the fragment's view is attached and visible, not merely added.
            assertTrue(shown(main).getView().isShown());
            // Every tab is checked after each tap, so a tab left coloured active from an earlier
            // tap also fails the test.
            for (int o = 0; o < tabs.length; o++) {
                View tab = main.findViewById(tabs[o]);
                assertEquals(o == t ? accent : inactive, ((TextView) tab.findViewById(texts[o])).getCurrentTextColor());
                assertEquals(drawables[o][o == t ? 0 : 1], resId(tab.findViewById(icons[o])));
            }
        }
    }

    /** The first back only toasts; a second within a second leaves for the home screen. */
    @Test
    public void backTwiceWithinASecondLeaves() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("Press once again to exit!", toast());
        assertFalse(main.isFinishing());
        // Waits real time past the one-second window, so the next press counts as a new first
        // press and only toasts again.
        Thread.sleep(1100);
        // Reset so the assertion below sees the toast from the second press, not the first.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Press once again to exit!", toast());
        assertFalse(main.isFinishing());
        // An immediate third press falls inside the window and finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Home shows the ceiling, and Apply opens the screen of the first step still empty. */
    @Test
    public void applyRoutesByStoredState() {
        MainActivity main = main();
        // With empty preferences the home card shows the fixed ceiling, written with a rupee sign
        // and a space.
        assertEquals("\u20b9 80000", ((TextView) main.findViewById(R.id.eligibleTv)).getText().toString());
        // With no keys stored, Apply goes to sign-in.
        tap(main, R.id.amountTv);
        started(main, SignInActivity.class);
        // Keys are set cumulatively: each round adds one more "1", and Apply must open the screen
        // for the next step. For example, once KEY_STATUS is also set, Apply must open
        // LoanApprovedActivity.
        String[] keys = {"KEY_IS_AUTO_LOGIN", "KEY_BASIC", "KEY_PAN", "KEY_ADHAR", "KEY_BANK", "KEY_NEED",
                "KEY_STATUS", "KEY_APPROVED", "KEY_TRANS", "KEY_INFO", "KEY_THANK"};
        Class<?>[] next = {FastAuthenticationActivity.class, FastAuthenticationActivity.class,
                FastAuthenticationActivity.class, FastAuthenticationActivity.class, LoanFormActivity.class,
                LoanStatusActivity.class, LoanApprovedActivity.class, CheckCreditActivity.class,
                BankInformationActivity.class, ThankYouActivity.class, ThankYouActivity.class};
        for (int k = 0; k < keys.length; k++) {
            prefs().setString(keys[k], "1");
            // The key is passed as the assertion message so a failure names the step that routed
            // wrongly.
            assertEquals(keys[k], next[k].getSimpleName(), outcome(main, R.id.amountTv));
        }
        // Blanking KEY_PAN while every later key is still set must send Apply back to the hub, so
        // an earlier missing step outranks later stored ones.
        prefs().setString("KEY_PAN", "");
        tap(main, R.id.amountTv);
        started(main, FastAuthenticationActivity.class);
    }

    /** The hub marks finished steps done and opens or refuses each step in order; its bank form saves the bank step. */
    @Test
    public void verificationHubGatesSteps() throws Exception {
        signedIn();
        String[] keys = {"KEY_BASIC", "KEY_PAN", "KEY_ADHAR"};
        // `taps[done][b]` is the expected outcome of button b once `done` steps are finished, and
        // "" means nothing was started and no toast was shown. Identity needs both PAN and
        // Aadhaar, so its done mark appears only at `done >= 3`.
        String[][] taps = {
                {"BasicInformationActivity", BASIC, BASIC, BASIC},
                {"", "PanCardActivity", IDENTITY, IDENTITY},
                {"", "AadharCardActivity", IDENTITY, IDENTITY},
                {"", "", "BankDetailsActivity", BANK},
                {"", "", "", "LoanFormActivity"}};
        int[] buttons = {R.id.basicBt, R.id.identityBt, R.id.bankBt, R.id.nextBt};
        for (int done = 0; done <= 4; done++) {
            // Only rounds 1 to 3 set a key here; round 4 depends on the bank form saved at the end
            // of round 3.
            if (done > 0 && done < 4) prefs().setString(keys[done - 1], "1");
            // A new hub is built each round so it reads the preferences as they stand at creation.
            Activity hub = Robolectric.buildActivity(FastAuthenticationActivity.class).setup().get();
            assertEquals(done >= 1 ? R.drawable.ic_done : 0, resId(hub.findViewById(R.id.basicAuthIv)));
            assertEquals(done >= 3 ? R.drawable.ic_done : 0, resId(hub.findViewById(R.id.identityAuthIv)));
            assertEquals(done == 4 ? R.drawable.ic_done : 0, resId(hub.findViewById(R.id.bankAuthIv)));
            // Next is drawn selected only when all steps, bank included, are done.
            assertEquals(done == 4, hub.findViewById(R.id.nextBt).isSelected());
            for (int b = 0; b < buttons.length; b++) {
                assertEquals(done + "/" + b, taps[done][b], outcome(hub, buttons[b]));
            }
            // Filling and saving the bank form here stores the bank step that the `done == 4`
            // round expects.
            if (done == 3) {
                tap(hub, R.id.bankBt);
                BankDetailsActivity bank = follow(hub, BankDetailsActivity.class);
                type(bank, R.id.numberEt, "30012345670");
                type(bank, R.id.codeEt, "SBIN0001234");
                type(bank, R.id.nameEt, "State Bank");
                saves(bank, AccountStatementActivity.class);
            }
        }
    }

    /** Profile shows the number; record, repayment, feedback and settings need a signed-in user. */
    @Test
    public void profileShowsNumberAndGatesRows() throws Exception {
        signedIn();
        MainActivity main = main();
        tap(main, R.id.profileLyt);
        // The profile shows the stored mobile number with a "+91 " prefix.
        assertEquals("+91 " + prefs().getString("KEY_MOBILE"),
                ((TextView) main.findViewById(R.id.noTxt)).getText().toString());
        int[] rows = {R.id.recordTxt, R.id.repaymentTxt, R.id.feedbackLyt, R.id.settingsLyt};
        Class<?>[] screens = {RecordLoanActivity.class, PlanReturnActivity.class, FeedBackActivity.class,
                SettingActivity.class};
        for (int r = 0; r < rows.length; r++) {
            assertEquals(screens[r].getSimpleName(), outcome(main, rows[r]));
        }
        // Blanking KEY_IS_AUTO_LOGIN signs the user out, after which every gated row leads to
        // sign-in.
        prefs().setString("KEY_IS_AUTO_LOGIN", "");
        for (int row : rows) {
            assertEquals("SignInActivity", outcome(main, row));
        }
    }

    /** Each info page opens WebviewActivity with its title and shows that page's HTML from the server. */
    @Test
    public void infoPagesLoadFromServer() {
        MainActivity main = main();
        tap(main, R.id.profileLyt);
        int[] rows = {R.id.aboutLyt, R.id.contactLyt, R.id.policiesLyt, R.id.conditionLyt, R.id.refundLyt};
        String[] titles = {"About Us", "Contact Us", "Privacy Policy", "Terms & Conditions", "Refund Policy"};
        for (int p = 0; p < rows.length; p++) {
            tap(main, rows[p]);
            WebviewActivity page = follow(main, WebviewActivity.class);
            assertEquals(titles[p], ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
            WebView web = page.findViewById(R.id.webView);
            // The page HTML is loaded asynchronously, so the test polls until the WebView has
            // received data before reading it.
            await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            // The title is HTML-escaped for the match, so "Terms & Conditions" is looked for as
            // "Terms &amp; Conditions".
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
                    .contains("<h2>" + titles[p].replace("&", "&amp;") + "</h2>"));
        }
    }

    /** Only a connected WIFI or MOBILE network counts (not ethernet, not a disconnected one); else loan status toasts. */
    @Test
    public void networkCheckCountsOnlyConnectedWifiOrMobile() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = {"MOBILE", "WIFI", "ETHERNET"};
        // Each round marks exactly one named network as connected, or none for "", while the
        // others stay available but disconnected.
        for (String up : new String[] {"ETHERNET", "WIFI", ""}) {
            for (int type = 0; type < names.length; type++) {
                // The loop index doubles as the network type number; the last argument makes only
                // the network named by `up` connected.
                NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, type, 0, true,
                        names[type].equals(up));
                // Sets the type name by reflection so each NetworkInfo reports MOBILE, WIFI or
                // ETHERNET by name as well as by number.
                ReflectionHelpers.setField(info, "mTypeName", names[type]);
                shadowOf(cm).setNetworkInfo(type, info);
            }
            ShadowToast.reset();
            Robolectric.buildActivity(LoanStatusActivity.class).setup();
            // Only the WIFI round may show no toast; a connected ETHERNET and no connection at all
            // both toast. `up` names the failing round.
            assertEquals(up, up.equals("WIFI") ? null : "No internet connection", toast());
        }
    }
}
