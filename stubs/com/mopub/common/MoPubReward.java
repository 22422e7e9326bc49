// Stand-in for the MoPub SDK: the reward granted when a rewarded video completes.
package com.mopub.common;

public class MoPubReward {
}
