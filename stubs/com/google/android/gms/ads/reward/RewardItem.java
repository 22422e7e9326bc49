// Stand-in for Google Mobile Ads: the reward granted when a rewarded video is watched.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
