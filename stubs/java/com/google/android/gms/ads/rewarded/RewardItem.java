// Stand-in for the ad service's reward: no registry serves its library.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
