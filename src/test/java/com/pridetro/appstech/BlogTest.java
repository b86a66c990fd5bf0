/*
 * Robolectric tests that build each blog screen, tap its views and check the screens started, the
 * text shown and the log lines written. Helpers read text, type into fields, search ShadowLog and
 * clear AdmobAds' static ad fields by reflection. The ad tests run the main looper with idle, so
 * queued load and show callbacks happen before the asserts.
 */
package com.pridetro.appstech;

import static com.pridetro.appstech.TestSupport.failHeldInterstitial;
import static com.pridetro.appstech.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pridetro.appstech.activity.*;
import com.pridetro.appstech.ads.AdmobAds;
import com.pridetro.appstech.helper.AppConstant;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The blog hub and its tools, and AdmobAds' banner and rewarded formats through the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    /**
     * BANNER_ADS is static and bannerGoesIntoAdView leaves it at 0, so it is restored for the
     * tests that run after.
     */
    @After
    public void tearDown() {
        AppConstant.BANNER_ADS = 1;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Only an exact message match counts; a log line with extra text does not.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    /**
     * The name must match a static field of AdmobAds. Setting it to null on a null target clears
     * the held ad, so the next show call has to load first.
     */
    static void noAd(String field) throws Exception {
        Field ad = AdmobAds.class.getDeclaredField(field);
        ad.setAccessible(true);
        ad.set(null, null);
    }

    /** Each hub entry opens its tool. */
    @Test
    public void hubOpensEachTool() {
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        // entries and tools are paired by index: the i-th entry must open the i-th tool.
        int[] entries = {R.id.typeLyt, R.id.emiLyt, R.id.documentLyt, R.id.cashLyt};
        Class<?>[] tools = {LoanTypeActivity.class, EMICalculatorActivity.class,
                LoanDocumentsActivity.class, LoanGuideActivity.class};
        for (int i = 0; i < entries.length; i++) {
            blog.findViewById(entries[i]).performClick();
            // asSubclass turns the Class<?> back into an Activity class for started, and it throws
            // if a tool is not an activity.
            started(blog, tools[i].asSubclass(Activity.class));
        }
    }

    /** Each loan type row opens WebActivity titled by its label; WebActivity loads LINK_KEY. */
    @Test
    public void loanTypesOpenWebPages() {
        LoanTypeActivity types = Robolectric.buildActivity(LoanTypeActivity.class).setup().get();
        int[] rows = {R.id.carRly, R.id.homeRly, R.id.bikeRly, R.id.businessRly, R.id.personalRly,
                R.id.goldRly, R.id.creditRly, R.id.educationRly};
        for (int row : rows) {
            ViewGroup rowView = types.findViewById(row);
            rowView.performClick();
            Intent web = started(types, WebActivity.class);
            // The expected title is the row's first child, so each row layout must keep its label
            // TextView at index 0.
            assertEquals(((TextView) rowView.getChildAt(0)).getText(), web.getStringExtra("PAGE_KEY"));
            assertTrue(web.getStringExtra("LINK_KEY").startsWith("https://"));
            WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
            assertEquals(web.getStringExtra("PAGE_KEY"), text(page, R.id.titleTv));
            WebView view = page.findViewById(R.id.webView);
            // The shadow records the last URL passed to loadUrl; no page is fetched.
            assertEquals(web.getStringExtra("LINK_KEY"), shadowOf(view).getLastLoadedUrl());
        }
    }

    /** Each empty or unreadable field stops the calculation with its error; EMI, interest and total are rounded. */
    @Test
    public void emiCalculator() {
        EMICalculatorActivity emi = Robolectric.buildActivity(EMICalculatorActivity.class).setup().get();
        int[] fields = {R.id.amountEt, R.id.interestEt, R.id.yearsEt};
        String[] errors = {"Enter loan amount", "Enter rate", "Enter the loan tenure"};
        String[] values = {"100000", "12", "1"};
        // Fields are filled one at a time. Each tap fails on the first field still empty and emiTv
        // stays "0"; then that field gets its value. So the first tap flags amountEt, the second
        // interestEt and the third yearsEt.
        for (int i = 0; i < fields.length; i++) {
            emi.findViewById(R.id.calculateTv).performClick();
            assertEquals(errors[i], ((EditText) emi.findViewById(fields[i])).getError().toString());
            assertEquals("0", text(emi, R.id.emiTv));
            type(emi, fields[i], values[i]);
        }
        emi.findViewById(R.id.calculateTv).performClick();
        // 100000 at 12 % a year for 1 year gives r = 0.01 and n = 12. The EMI is 1000 × 1.01^12 /
        // (1.01^12 − 1) ≈ 8884.88, shown as 8885.
        assertEquals("8885", text(emi, R.id.emiTv));
        // 6619 and 106619 follow from 12 × 8884.88 ≈ 106618.6, not from 12 × 8885 = 106620, so
        // interest and total come from the unrounded EMI.
        assertEquals("6619", text(emi, R.id.interestTv));
        assertEquals("106619", text(emi, R.id.totalTv));

        type(emi, R.id.interestEt, ".");
        emi.findViewById(R.id.calculateTv).performClick();
        assertEquals("Enter a valid number", ((EditText) emi.findViewById(R.id.interestEt)).getError().toString());
        // An unreadable rate leaves the previous result on screen.
        assertEquals("8885", text(emi, R.id.emiTv));

        type(emi, R.id.interestEt, "0");
        emi.findViewById(R.id.calculateTv).performClick();
        // A zero rate gives 100000 / 12 ≈ 8333.33, shown as 8333.
        assertEquals("8333", text(emi, R.id.emiTv));
        // A half is expected to go down: 2.5 gives 2, where Math.round would give 3.
        assertEquals(2, EMICalculatorActivity.round(2.5));
        assertEquals(3, EMICalculatorActivity.round(2.6));
    }

    /** Each row shows count times face value; notes counts pieces; a blank or bad entry counts 0. */
    @Test
    public void cashCounter() {
        LoanGuideActivity cash = Robolectric.buildActivity(LoanGuideActivity.class).setup().get();
        type(cash, R.id.twoThousandEt, "3");
        type(cash, R.id.fiveHundredEt, "2");
        type(cash, R.id.oneEt, "3");
        type(cash, R.id.tenEt, "x");
        assertEquals("6000", text(cash, R.id.twoThousandTv));
        assertEquals("1000", text(cash, R.id.fiveHundredTv));
        assertEquals("3", text(cash, R.id.oneTv));
        // "x" in tenEt counts as 0, so its row shows 0 and adds nothing.
        assertEquals("0", text(cash, R.id.tenTv));
        // notes is the sum of the counts, 3 + 2 + 3 = 8, and the total is 6000 + 1000 + 3 = 7003.
        assertEquals("8", text(cash, R.id.notesTv));
        assertEquals("7003", text(cash, R.id.totalTv));
        type(cash, R.id.twoThousandEt, "");
        // Clearing a field recomputes at once: 8 − 3 = 5 pieces and 7003 − 6000 = 1003.
        assertEquals("0", text(cash, R.id.twoThousandTv));
        assertEquals("5", text(cash, R.id.notesTv));
        assertEquals("1003", text(cash, R.id.totalTv));
    }

    /** The banner adds an AdView to the screen's adView container, and nothing when banners are off. */
    @Test
    public void bannerGoesIntoAdView() {
        // A bare Activity with only a LinearLayout carrying R.id.adView is enough for the banner
        // code to find its container.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(screen);
        container.setId(R.id.adView);
        screen.setContentView(container);
        AdmobAds.loadAdmobBannerAd(screen);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        AppConstant.BANNER_ADS = 0;
        AdmobAds.loadAdmobBannerAd(screen);
        // With banners off, the second call adds nothing and the count stays 1.
        assertEquals(1, container.getChildCount());
    }

    /** With no ad held, a dialog waits for the load, then the ad shows, rewards and closes. */
    @Test
    public void rewardedAdShowsAndRewards() throws Exception {
        // Starting with no ad held forces the load path, which shows the wait dialog.
        noAd("mRewardedAd");
        Activity screen = Robolectric.buildActivity(BlogActivity.class).setup().get();
        AdmobAds.showAdmobRewardedAd(screen);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Idling runs the queued load and show callbacks; afterwards the dialog is gone and the
        // reward and dismissal logs exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
        assertTrue(logged("TAG", "The user earned the reward."));
        assertTrue(logged("AdmobAds", "onAdDismissedFullScreenContent"));
    }

    /** Loads behind a dialog and shows with a reward; this ad and a held one, once closed, open the named screen. */
    @Test
    public void rewardedInterstitialShowsThenNavigates() throws Exception {
        noAd("mRewardedInterstitialAd");
        Activity screen = Robolectric.buildActivity(BlogActivity.class).setup().get();
        AdmobAds.showAdmobRewardedInterstitialAd(screen, "MainActivity");
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
        assertTrue(logged("AdmobAds", "The user earned the reward."));
        // The named screen is opened in a cleared task.
        assertTrue((started(screen, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // With an ad held, nothing is started until the looper runs the ad's callbacks.
        AdmobAds.showAdmobRewardedInterstitialAd(screen, "MainActivity");
        assertNull(shadowOf(screen).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = started(screen, MainActivity.class);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The url overload opens the link at once with no ad held, and when a held ad fails to show. */
    @Test
    public void interstitialUrlOpensLink() throws Exception {
        noAd("mInterstitialAd");
        Activity screen = Robolectric.buildActivity(BlogActivity.class).setup().get();
        AdmobAds.showAdmobInterstitialAd(screen, "lending.example/guide", "watch");
        assertEquals("https://lending.example/guide", shadowOf(screen).getNextStartedActivity().getDataString());
        // Idling runs the work queued by the first call before the second call is made.
        shadowOf(Looper.getMainLooper()).idle();

        AdmobAds.showAdmobInterstitialAd(screen, "https://lending.example/faq", "watch");
        failHeldInterstitial();
        // The earlier link was already taken by the first getNextStartedActivity, so this is the
        // link opened after the failure.
        assertEquals("https://lending.example/faq", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
