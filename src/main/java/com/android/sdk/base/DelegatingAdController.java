/*
 * Forwards lifecycle, loading and callback methods to a delegate ad that a subclass picks in
 * onLoad. setup must run first: it calls onLoad, which is expected to assign delegate, and then
 * gives the same arguments to the delegate's setup. Until a delegate exists, each forwarding
 * method does nothing; load and isLoaded return false and getAdType returns an empty string.
 */
package com.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.client.AdConfig;

import org.json.JSONObject;

public abstract class DelegatingAdController extends BaseAd {
    /**
     * Assigned by the subclass in onLoad. If no delegate is chosen it stays null and every
     * forwarded call becomes a no-op.
     */
    protected BaseAd delegate;

    /**
     * Runs before the delegate is configured and gets the same arguments, so an implementation can
     * choose the delegate class from platform, adType or the configuration JSON.
     */
    protected abstract void onLoad(Context context, String platform, String adType, String key, JSONObject adjson, AdConfig pre);

    @Override
    public void setup(Context context, String platform, String adType, String key, JSONObject adjson, AdConfig pre) {
        onLoad(context, platform, adType, key, adjson, pre);
        if (this.delegate != null) {
            this.delegate.setup(context, platform, adType, key, adjson, pre);
        }
    }

    @Override
    public boolean load() {
        return this.delegate != null ? this.delegate.load() : false;
    }

    @Override
    public void show() {
        if (this.delegate != null) {
            this.delegate.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return this.delegate != null ? this.delegate.isLoaded() : false;
    }

    @Override
    public String getAdType() {
        // An empty string, not null, means there is no delegate.
        return this.delegate != null ? this.delegate.getAdType() : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.delegate != null) {
            this.delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showAd() {
        if (this.delegate != null) {
            this.delegate.showAd();
        }
    }

    @Override
    public void stopAd() {
        if (this.delegate != null) {
            this.delegate.stopAd();
        }
    }

    @Override
    public void destroyAd() {
        if (this.delegate != null) {
            this.delegate.destroyAd();
        }
    }

    @Override
    public void notifyLoadFailed(String message) {
        if (this.delegate != null) {
            this.delegate.notifyLoadFailed(message);
        }
    }

    @Override
    public void onLoaded() {
        if (this.delegate != null) {
            this.delegate.onLoaded();
        }
    }

    @Override
    public void onReward(boolean isShow) {
        if (this.delegate != null) {
            this.delegate.onReward(isShow);
        }
    }

    @Override
    public void onClose() {
        if (this.delegate != null) {
            this.delegate.onClose();
        }
    }

    @Override
    public void onShow() {
        if (this.delegate != null) {
            this.delegate.onShow();
        }
    }

    @Override
    public void notifyShowFailed(String message) {
        if (this.delegate != null) {
            this.delegate.notifyShowFailed(message);
        }
    }

    @Override
    public void reset() {
        if (this.delegate != null) {
            this.delegate.reset();
        }
    }

    @Override
    public void onPause() {
        if (this.delegate != null) {
            this.delegate.onPause();
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onActivityCreated(activity);
        }
    }

    @Override
    public void onStop() {
        if (this.delegate != null) {
            this.delegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (this.delegate != null) {
            this.delegate.onDestroy();
        }
    }
}
