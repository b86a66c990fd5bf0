// Stand-in for the ad service's rewarded interstitial ad load callback: no registry serves its library.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {

    public abstract void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
