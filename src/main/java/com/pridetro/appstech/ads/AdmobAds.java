/*
 * Loads, caches and shows banner, interstitial, rewarded interstitial and rewarded video ads
 * through the Google Mobile Ads SDK. Each format runs only when its AppConstant flag equals 1.
 * Each full-screen format keeps one ready ad in a static field. Load callbacks fill that field and
 * show methods use it. Full-screen callbacks clear it and start the next load, so an ad is usually
 * preloaded between shows. Several show overloads also carry a follow-up action: opening a named
 * screen, a link, the home screen or the back action. That action runs after the ad closes, when
 * no ad is available, or when the format is switched off.
 */
package com.pridetro.appstech.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.pridetro.appstech.R;
import com.pridetro.appstech.activity.AccountStatementActivity;
import com.pridetro.appstech.activity.BankInfoActivity;
import com.pridetro.appstech.activity.EMICalculatorActivity;
import com.pridetro.appstech.activity.LoanDocumentsActivity;
import com.pridetro.appstech.activity.LoanGuideActivity;
import com.pridetro.appstech.activity.LoanTypeActivity;
import com.pridetro.appstech.activity.MainActivity;
import com.pridetro.appstech.activity.PanCardActivity;
import com.pridetro.appstech.activity.ProcessActivity;
import com.pridetro.appstech.activity.VerificationActivity;
import com.pridetro.appstech.helper.AppConstant;

/**
 * All state is static, so each cached ad, each load flag and the dialog are shared by every
 * activity that calls in. Each callback captures the activity from the call that created it. That
 * activity is then used for the follow-up reload, show and navigation.
 */
public class AdmobAds {

    private static final String TAG = "AdmobAds";
    /**
     * Holds the ready interstitial, or null when none is loaded. It is set only by the load
     * callback. It is cleared when an ad is dismissed or fails to show, and in the navigation and
     * link overloads also as soon as it is shown. A non-null value therefore means one unused ad
     * is on hand.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Holds the ready rewarded interstitial, or null. It is filled by either load path and cleared
     * when the ad is dismissed or fails to show.
     */
    private static RewardedInterstitialAd mRewardedInterstitialAd;
    /**
     * Marks a rewarded interstitial request in flight. It is set true when a request starts and
     * false in both load callbacks.
     */
    private static boolean isLoadingRewardedInterstitialAd = false;
    /**
     * Holds the ready rewarded video ad, or null, with the same lifecycle as the other cached ads.
     */
    private static RewardedAd mRewardedAd;
    /**
     * True while a rewarded video load is running. loadAdmobRewardedAd starts no second request
     * while it is set. showAdmobRewardedAd starts its own load regardless and sets the flag as
     * well.
     */
    private static boolean isLoadingRewardedAd = false;
    /**
     * Progress dialog for the rewarded show methods. Each call replaces it with a new dialog tied
     * to the calling activity. The load callbacks dismiss whichever dialog the field holds when
     * they run.
     */
    private static ProgressDialog mDialog;

    /**
     * Builds a new standard-size banner on each call and appends it to the LinearLayout with id
     * adView. The calling activity's layout must therefore contain that view, and two calls add
     * two banners.
     */
    public static void loadAdmobBannerAd(final Activity activity) {
        if (AppConstant.BANNER_ADS == 1) {
            AdView mBannerAd = new AdView(activity);
            mBannerAd.setAdSize(AdSize.BANNER);
            // Ad size and unit id must both be set before loadAd is called. The unit id comes from
            // a string resource.
            mBannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            LinearLayout adContainer = activity.findViewById(R.id.adView);
            adContainer.addView(mBannerAd);
            AdRequest adRequest = new AdRequest.Builder().build();
            mBannerAd.loadAd(adRequest);
        }
    }


    /**
     * Starts an interstitial load only when none is cached, and the result lands asynchronously in
     * mInterstitialAd. The null check is the only gate. Calls made while a request is still
     * pending pass it too, because the field stays null until onAdLoaded runs.
     */
    public static void loadAdmobInterstitialAd(final Activity activity) {
        if (AppConstant.INTERSTITIAL_ADS == 1) {
            if (mInterstitialAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // This method returns before either callback fires. The callbacks keep a reference
                // to activity, so later reloads reuse the same activity.
                InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id),
                        adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                                // Later show calls test this field. Until this callback runs, they
                                // see null and only trigger another load.
                                AdmobAds.mInterstitialAd = interstitialAd;
                                Log.i(TAG, "onAdLoaded");

                                // This default callback keeps the cycle going when the
                                // single-argument show method is used: dismissal or a failed show
                                // clears the cache and requests the next ad. The navigation and
                                // link overloads replace it with their own callback after calling
                                // show.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        // The reload gets through because the field was set to
                                        // null just above, so the null check in
                                        // loadAdmobInterstitialAd passes.
                                        AdmobAds.loadAdmobInterstitialAd(activity);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                        AdmobAds.loadAdmobInterstitialAd(activity);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // A failed load leaves nothing cached and schedules no retry. The
                                // next show call is what triggers a new load.
                                Log.i(TAG, loadAdError.getMessage());
                                mInterstitialAd = null;
                            }
                        });
            }
        }
    }

    /**
     * Shows the cached interstitial if one is ready. Otherwise it starts a load and shows nothing
     * now, so an ad appears only on a later call. Nothing runs after the ad closes besides the
     * reload wired in at load time.
     */
    public static void showAdmobInterstitialAd(final Activity activity) {
        if (AppConstant.INTERSTITIAL_ADS == 1) {
            if (mInterstitialAd != null) {
                // Showing does not clear the cache on this path. The load-time callback clears it
                // when the ad is dismissed or fails to show.
                mInterstitialAd.show(activity);
            } else {
                loadAdmobInterstitialAd(activity);
            }
        }
    }

    /**
     * Shows an interstitial and then opens the screen named by activityName. The name must match
     * one of nine fixed strings, and any other value opens nothing. A null name throws
     * NullPointerException when it is compared.
     */
    public static void showAdmobInterstitialAd(final Activity activity, final String activityName) {
        if (AppConstant.INTERSTITIAL_ADS == 1) {
            // With an ad on hand, the ad is shown first and the callback below is attached
            // afterwards. That callback replaces the one set at load time.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);
            } else {
                // With no ad on hand, a load starts but mInterstitialAd stays null for now. The
                // setFullScreenContentCallback call below then throws NullPointerException, and
                // the catch block opens the target screen at once.
                loadAdmobInterstitialAd(activity);
            }
            try {
                // Dismissal, or a failed show routed through the handler below, first reloads and
                // then opens the target. This is the only path in this overload that navigates
                // after an ad has appeared.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();
                        Log.d("TAG", "The ad was dismissed.");
                        // The reload is requested while the field is already null from
                        // onAdShowedFullScreenContent, so loadAdmobInterstitialAd goes ahead with
                        // a new request.
                        AdmobAds.loadAdmobInterstitialAd(activity);
                        // The chain compares activityName with each screen name in turn. The first
                        // five targets open on top of the current back stack with no extras or
                        // flags.
                        if (activityName.equals("LoanTypeActivity")) {
                            try {
                                Intent loan = new Intent(activity, LoanTypeActivity.class);
                                activity.startActivity(loan);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("EMICalculatorActivity")) {
                            try {
                                Intent emi = new Intent(activity, EMICalculatorActivity.class);
                                activity.startActivity(emi);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("LoanDocumentsActivity")) {
                            try {
                                Intent loanDoc = new Intent(activity, LoanDocumentsActivity.class);
                                activity.startActivity(loanDoc);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("LoanGuideActivity")) {
                            try {
                                Intent loanGuide = new Intent(activity, LoanGuideActivity.class);
                                activity.startActivity(loanGuide);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("PanCardActivity")) {
                            try {
                                Intent panCard = new Intent(activity, PanCardActivity.class);
                                activity.startActivity(panCard);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("VerificationActivity")) {
                            // From here on, each target is started with a boolean extra named
                            // finish set to true. The extra is read, if at all, by the receiving
                            // screen.
                            try {
                                Intent veri = new Intent(activity, VerificationActivity.class);
                                veri.putExtra("finish", true);
                                // NEW_TASK with CLEAR_TASK clears any existing task for the target
                                // before it starts, so earlier screens in it are finished.
                                // CLEAR_TOP is added alongside. All four of these targets use the
                                // same three flags in every chain.
                                veri.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(veri);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("ProcessActivity")) {
                            try {
                                Intent process = new Intent(activity, ProcessActivity.class);
                                process.putExtra("finish", true);
                                process.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(process);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("BankInfoActivity")) {
                            try {
                                Intent bankInfo = new Intent(activity, BankInfoActivity.class);
                                bankInfo.putExtra("finish", true);
                                bankInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(bankInfo);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("AccountStatementActivity")) {
                            try {
                                Intent accountStatement = new Intent(activity, AccountStatementActivity.class);
                                accountStatement.putExtra("finish", true);
                                accountStatement.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(accountStatement);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show. The spent ad is dropped;
                        // the next one loads and the target opens as on dismissal.
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.d("TAG", "The ad failed to show.");
                        mInterstitialAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        super.onAdShowedFullScreenContent();
                        // Clearing the cache as soon as the ad appears means a show call made
                        // while it is on screen finds null and starts the next load.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            } catch (NullPointerException e) {
                // Reached when mInterstitialAd was null, so no ad was shown. The same nine-way
                // chain runs right away instead of waiting for a dismissal.
                if (activityName.equals("LoanTypeActivity")) {
                    try {
                        Intent loan = new Intent(activity, LoanTypeActivity.class);
                        activity.startActivity(loan);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("EMICalculatorActivity")) {
                    try {
                        Intent emi = new Intent(activity, EMICalculatorActivity.class);
                        activity.startActivity(emi);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("LoanDocumentsActivity")) {
                    try {
                        Intent loanDoc = new Intent(activity, LoanDocumentsActivity.class);
                        activity.startActivity(loanDoc);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("LoanGuideActivity")) {
                    try {
                        Intent loanGuide = new Intent(activity, LoanGuideActivity.class);
                        activity.startActivity(loanGuide);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("PanCardActivity")) {
                    try {
                        Intent panCard = new Intent(activity, PanCardActivity.class);
                        activity.startActivity(panCard);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("VerificationActivity")) {
                    try {
                        Intent veri = new Intent(activity, VerificationActivity.class);
                        veri.putExtra("finish", true);
                        veri.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(veri);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("ProcessActivity")) {
                    try {
                        Intent process = new Intent(activity, ProcessActivity.class);
                        process.putExtra("finish", true);
                        process.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(process);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("BankInfoActivity")) {
                    try {
                        Intent bankInfo = new Intent(activity, BankInfoActivity.class);
                        bankInfo.putExtra("finish", true);
                        bankInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(bankInfo);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("AccountStatementActivity")) {
                    try {
                        Intent accountStatement = new Intent(activity, AccountStatementActivity.class);
                        accountStatement.putExtra("finish", true);
                        accountStatement.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(accountStatement);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } else if (activityName.equals("LoanTypeActivity")) {
            try {
                Intent loan = new Intent(activity, LoanTypeActivity.class);
                activity.startActivity(loan);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("EMICalculatorActivity")) {
            try {
                Intent emi = new Intent(activity, EMICalculatorActivity.class);
                activity.startActivity(emi);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("LoanDocumentsActivity")) {
            try {
                Intent loanDoc = new Intent(activity, LoanDocumentsActivity.class);
                activity.startActivity(loanDoc);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("LoanGuideActivity")) {
            try {
                Intent loanGuide = new Intent(activity, LoanGuideActivity.class);
                activity.startActivity(loanGuide);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("PanCardActivity")) {
            try {
                Intent panCard = new Intent(activity, PanCardActivity.class);
                activity.startActivity(panCard);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("VerificationActivity")) {
            try {
                Intent veri = new Intent(activity, VerificationActivity.class);
                veri.putExtra("finish", true);
                veri.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(veri);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("ProcessActivity")) {
            try {
                Intent process = new Intent(activity, ProcessActivity.class);
                process.putExtra("finish", true);
                process.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(process);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("BankInfoActivity")) {
            try {
                Intent bankInfo = new Intent(activity, BankInfoActivity.class);
                bankInfo.putExtra("finish", true);
                bankInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(bankInfo);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("AccountStatementActivity")) {
            try {
                Intent accountStatement = new Intent(activity, AccountStatementActivity.class);
                accountStatement.putExtra("finish", true);
                accountStatement.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(accountStatement);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an interstitial before opening url, which openLink handles according to type. When an
     * ad is shown, the link waits for the ad's dismissal callback, which also starts the next
     * load.
     */
    public static void showAdmobInterstitialAd(final Activity activity, final String url, final String type) {
        if (AppConstant.INTERSTITIAL_ADS == 1) {
            if (mInterstitialAd != null) {
                // The ad is shown before the callback below is attached, as in the navigation
                // overload.
                mInterstitialAd.show(activity);
            } else {
                loadAdmobInterstitialAd(activity);
                // No ad is held yet, so the link opens at once, as in the activityName overload.
                openLink(activity, url, type);
            }
            // Only a loaded ad can take the callback.
            if (mInterstitialAd != null) {
                // Attached right after show, this callback replaces the load-time callback. The
                // link then opens on dismissal, and the dismissal handler requests the next ad
                // itself.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();
                        Log.d("TAG", "The ad was dismissed.");
                        AdmobAds.loadAdmobInterstitialAd(activity);
                        // url and type are captured from this call, so each show keeps its own
                        // link even though the ad field is shared.
                        openLink(activity, url, type);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show. The spent ad is dropped;
                        // the next one loads and the target opens as on dismissal.
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.d("TAG", "The ad failed to show.");
                        mInterstitialAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        super.onAdShowedFullScreenContent();
                        // As in the navigation overload, the cache is emptied once the ad is
                        // visible, so the dismissal reload finds null and proceeds.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        } else {
            openLink(activity, url, type);
        }
    }

    /**
     * Opens url according to type. "url" opens it in a Chrome custom tab, and "watch" sends a
     * plain view intent in a new task. Any other type does nothing, and a null type throws
     * NullPointerException from equals.
     */
    private static void openLink(Activity activity, String url, String type) {
        if (type.equals("url")) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // Uri.parse does not validate the string, so a malformed url is handed to the custom
            // tab as it is.
            Uri uri = Uri.parse(url);
            openCustomTab(activity, builder.build(), uri);
        } else if (type.equals("watch")) {
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the view intent start in the handling app's task rather than
                    // in the calling activity's task.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(myIntent);
                } else {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://" + url));
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(myIntent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Preloads a rewarded interstitial into mRewardedInterstitialAd when none is cached, and shows
     * nothing. Only the null check gates the request. The in-flight flag is written here and in
     * both callbacks.
     */
    public static void loadAdmobRewardedInterstitialAd(final Activity activity) {
        if (AppConstant.REWARDED_INTERSTITIAL_ADS == 1) {
            if (mRewardedInterstitialAd == null) {
                isLoadingRewardedInterstitialAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(activity,
                        activity.getString(R.string.rewarded_interstitial_ad_unit_id),
                        adRequest, new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(
                                    @NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                                Log.d(TAG, "onAdLoaded");
                                // This only caches the ad. Showing happens in
                                // showAdmobRewardedInterstitialAd, which installs its callbacks at
                                // show time.
                                AdmobAds.mRewardedInterstitialAd = rewardedInterstitialAd;
                                isLoadingRewardedInterstitialAd = false;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                                AdmobAds.mRewardedInterstitialAd = null;
                                isLoadingRewardedInterstitialAd = false;
                            }
                        });
            }
        }
    }

    /**
     * Shows a rewarded interstitial. When none is cached, it first loads one behind a modal
     * progress dialog and shows it as soon as it arrives. The reward is only logged, and nothing
     * else runs after the ad closes.
     */
    public static void showAdmobRewardedInterstitialAd(final Activity activity) {
        // The dialog is built on every call, even when rewarded interstitials are off, but it is
        // shown only on the load path below.
        mDialog = new ProgressDialog(activity);
        if (AppConstant.REWARDED_INTERSTITIAL_ADS == 1) {
            if (mRewardedInterstitialAd == null) {
                mDialog.setMessage("Please wait... Loading Rewarded Interstitial Ad!");
                // The dialog is not cancelable, so it stays up until one of the two load callbacks
                // dismisses it.
                mDialog.setCancelable(false);
                mDialog.show();
                isLoadingRewardedInterstitialAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(activity,
                        activity.getString(R.string.rewarded_interstitial_ad_unit_id),
                        adRequest, new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(
                                    @NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                                Log.d(TAG, "onAdLoaded");
                                AdmobAds.mRewardedInterstitialAd =
                                        rewardedInterstitialAd;
                                isLoadingRewardedInterstitialAd = false;
                                // The dialog is dismissed here on success and again in
                                // onAdFailedToLoad on failure, so it closes on either outcome.
                                mDialog.dismiss();
                                // The callback is attached before show, so its handlers are in
                                // place when the ad opens. Those handlers clear the cache and
                                // preload the next ad.
                                mRewardedInterstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                Log.d(TAG, "onAdShowedFullScreenContent");
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(
                                                    AdError adError) {
                                                Log.d(TAG, "onAdFailedToShowFullScreenContent: " +
                                                        adError.getMessage());
                                                mRewardedInterstitialAd = null;
                                                loadAdmobRewardedInterstitialAd(activity);
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Clearing must come before the reload call, because
                                                // loadAdmobRewardedInterstitialAd does nothing while
                                                // the field is non-null.
                                                mRewardedInterstitialAd = null;
                                                Log.d(TAG, "onAdDismissedFullScreenContent");
                                                loadAdmobRewardedInterstitialAd(activity);
                                            }
                                        });
                                // The ad is shown right after it loads, with no further user
                                // action, using the activity captured from this call.
                                mRewardedInterstitialAd.show(activity, rewardItem -> {
                                    // Handle the reward.
                                    Log.d(TAG, "The user earned the reward.");
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                                AdmobAds.mRewardedInterstitialAd = null;
                                isLoadingRewardedInterstitialAd = false;
                                // A failed load only closes the dialog. Nothing is shown and no
                                // retry is made.
                                mDialog.dismiss();
                            }
                        });
            } else {
                // Cached path: the same callbacks are attached and the ad is shown at once. The
                // dialog created above is never displayed on this path.
                mRewardedInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "onAdShowedFullScreenContent");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "onAdFailedToShowFullScreenContent: " +
                                        adError.getMessage());
                                mRewardedInterstitialAd = null;
                                loadAdmobRewardedInterstitialAd(activity);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mRewardedInterstitialAd = null;
                                Log.d(TAG, "onAdDismissedFullScreenContent");
                                loadAdmobRewardedInterstitialAd(activity);
                            }
                        });
                // The reward listener only logs. No reward type or amount is read here.
                mRewardedInterstitialAd.show(activity, rewardItem -> {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                });
            }
        }
    }


    /**
     * activityName is acted on when the ad closes, whether it was held or loaded here, when the
     * load fails, or immediately when rewarded interstitials are disabled.
     */
    public static void showAdmobRewardedInterstitialAd(final Activity activity,
                                                       final String activityName) {
        mDialog = new ProgressDialog(activity);
        if (AppConstant.REWARDED_INTERSTITIAL_ADS == 1) {
            if (mRewardedInterstitialAd == null) {
                mDialog.setMessage("Please wait... Loading Rewarded Interstitial Ad!");
                mDialog.setCancelable(false);
                mDialog.show();
                isLoadingRewardedInterstitialAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                // The callbacks capture activity and activityName, so the follow-up action runs
                // against the activity that made this call.
                RewardedInterstitialAd.load(activity,
                        activity.getString(R.string.rewarded_interstitial_ad_unit_id),
                        adRequest, new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(
                                    @NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                                Log.d(TAG, "onAdLoaded");
                                AdmobAds.mRewardedInterstitialAd = rewardedInterstitialAd;
                                isLoadingRewardedInterstitialAd = false;
                                mDialog.dismiss();
                                // On this load path, a failed show clears the cache and preloads
                                // but opens no screen. Only dismissal calls openHomeOrBack.
                                mRewardedInterstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                Log.d(TAG, "onAdShowedFullScreenContent");
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(
                                                    AdError adError) {
                                                Log.d(TAG, "onAdFailedToShowFullScreenContent: " +
                                                        adError.getMessage());
                                                mRewardedInterstitialAd = null;
                                                loadAdmobRewardedInterstitialAd(activity);
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                mRewardedInterstitialAd = null;
                                                Log.d(TAG, "onAdDismissedFullScreenContent");
                                                loadAdmobRewardedInterstitialAd(activity);
                                                // Then the named screen opens, as with a held ad.
                                                openHomeOrBack(activity, activityName);
                                            }
                                        });
                                mRewardedInterstitialAd.show(activity, rewardItem -> {
                                    // Handle the reward.
                                    Log.d(TAG, "The user earned the reward.");
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                                AdmobAds.mRewardedInterstitialAd = null;
                                isLoadingRewardedInterstitialAd = false;
                                mDialog.dismiss();
                                // With no ad to show, the named screen opens at once.
                                openHomeOrBack(activity, activityName);
                            }
                        });
            } else {
                // A cached ad gets the same wiring: activityName is acted on after dismissal,
                // while a failed show only clears the cache and reloads.
                mRewardedInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "onAdShowedFullScreenContent");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "onAdFailedToShowFullScreenContent: " +
                                        adError.getMessage());
                                mRewardedInterstitialAd = null;
                                loadAdmobRewardedInterstitialAd(activity);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mRewardedInterstitialAd = null;
                                Log.d(TAG, "onAdDismissedFullScreenContent");
                                loadAdmobRewardedInterstitialAd(activity);
                                openHomeOrBack(activity, activityName);
                            }
                        });
                mRewardedInterstitialAd.show(activity, rewardItem -> {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                });
            }
        } else {
            // With rewarded interstitials off, the follow-up action runs straight away, with no
            // dialog and no ad.
            openHomeOrBack(activity, activityName);
        }
    }

    /**
     * "MainActivity" restarts the home screen as the only screen in a new task. "OnBackPressed"
     * runs the activity's own back action. Any other value does nothing.
     */
    private static void openHomeOrBack(Activity activity, String activityName) {
        if (activityName.equals("MainActivity")) {
            try {
                Intent homeIntent = new Intent(activity, MainActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK, so both are added. The pair
                // finishes every activity in the task before MainActivity starts.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(homeIntent);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (activityName.equals("OnBackPressed")) {
            activity.onBackPressed();
        }
    }

    /**
     * Preloads a rewarded video ad. Unlike the other loaders, it also skips the request while
     * isLoadingRewardedAd is set, so overlapping calls to this method start one request.
     */
    public static void loadAdmobRewardedAd(final Activity activity) {

        if (AppConstant.REWARDED_VIDEO_ADS == 1) {
            if (mRewardedAd == null && !isLoadingRewardedAd) {
                isLoadingRewardedAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(activity, activity.getString(R.string.rewarded_ad_unit_id),
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error.
                                Log.d(TAG, loadAdError.getMessage());
                                // A failed load clears the flag so that a later call can try
                                // again. No retry is scheduled.
                                mRewardedAd = null;
                                isLoadingRewardedAd = false;

                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                AdmobAds.mRewardedAd = rewardedAd;
                                Log.d(TAG, "onAdLoaded");
                                isLoadingRewardedAd = false;
                            }
                        });
            }
        }
    }

    /**
     * Shows a rewarded video ad. When none is cached, it loads one behind a modal progress dialog
     * and shows it once loaded. Both callback sets clear the cache on dismissal or a failed show,
     * then call loadAdmobRewardedAd to preload the next ad.
     */
    public static void showAdmobRewardedAd(final Activity activity) {
        mDialog = new ProgressDialog(activity);
        if (AppConstant.REWARDED_VIDEO_ADS == 1) {
            if (mRewardedAd == null) {
                mDialog.setMessage("Please wait... Loading Reward Video Ad!");
                mDialog.setCancelable(false);
                mDialog.show();
                // This load ignores isLoadingRewardedAd, so it runs even if a preload is already
                // pending. Setting the flag makes loadAdmobRewardedAd skip any preload requested
                // while the dialog is up.
                isLoadingRewardedAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(activity, activity.getString(R.string.rewarded_ad_unit_id),
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error.
                                Log.d(TAG, loadAdError.getMessage());
                                mRewardedAd = null;
                                isLoadingRewardedAd = false;
                                // A failed load closes the dialog and shows nothing. The error
                                // message goes only to the log.
                                mDialog.dismiss();

                            }

                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                AdmobAds.mRewardedAd = rewardedAd;
                                Log.d(TAG, "onAdLoaded");
                                isLoadingRewardedAd = false;
                                mDialog.dismiss();
                                mRewardedAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                Log.d(TAG, "onAdShowedFullScreenContent");
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(
                                                    AdError adError) {
                                                mRewardedAd = null;
                                                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                                                // The reload proceeds because the field was nulled
                                                // just above and the load flag was cleared in
                                                // onAdLoaded.
                                                loadAdmobRewardedAd(activity);
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                mRewardedAd = null;
                                                Log.d(TAG, "onAdDismissedFullScreenContent");
                                                loadAdmobRewardedAd(activity);
                                            }
                                        });
                                // The reward listener only logs, under the literal tag "TAG". No
                                // reward amount is read.
                                mRewardedAd.show(activity,
                                        rewardItem -> Log.d("TAG", "The user earned the reward."));
                            }
                        });
            } else {
                // Cached path: the same callbacks are attached and the ad is shown at once. The
                // dialog created above is never displayed on this path.
                mRewardedAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "onAdShowedFullScreenContent");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mRewardedAd = null;
                                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                                loadAdmobRewardedAd(activity);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mRewardedAd = null;
                                Log.d(TAG, "onAdDismissedFullScreenContent");
                                loadAdmobRewardedAd(activity);
                            }
                        });
                mRewardedAd.show(activity,
                        rewardItem -> Log.d("TAG", "The user earned the reward."));
            }
        }
    }


    /**
     * Pins the custom tab to Chrome's package. If Chrome is not installed, launchUrl throws
     * ActivityNotFoundException, which is caught and printed, so the link does not open at all.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent,
                                     Uri uri) {
        try {
            // opens the link in a Chrome custom tab
            String packageName = "com.android.chrome";
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

}
