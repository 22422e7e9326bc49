/*
 * Keeps a queue of fetched native ad objects, up to a configured count, and refills it as entries
 * are taken. addAd accepts one object or a collection, reports loaded and asks for another load.
 * getAdData removes the head, asks for a replacement and converts the object through the subclass.
 * Loaded means the queue is not empty.
 */
package com.android.sdk.base;

import android.content.Context;

import com.android.client.AdConfig;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public abstract class QueuedAdController extends BaseAd {
    /**
     * Comes from the count entry, default 1. It stays 0 if setup gets a null adjson, and then load
     * never proceeds because the size is always at least 0.
     */
    protected int count;
    protected int clickRate = 0;
    protected final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue();

    protected abstract NativeAdData createAdData(Object obj);

    @Override
    public void setup(Context context, String platform, String adType, String key, JSONObject adjson, AdConfig pre) {
        super.setup(context, platform, adType, key, adjson, pre);
        if (adjson != null) {
            this.count = adjson.optInt("count", 1);
            this.clickRate = adjson.optInt("clickrate", 0);
        }
    }

    @Override
    public boolean load() {
        // Example: with count 2 and two ads queued, load returns false without loading; with one
        // ad queued, it loads.
        if (this.queue.size() >= this.count) {
            return false;
        }
        return super.load();
    }

    public NativeAdData getAdData() {
        if (!isLoaded()) {
            return null;
        }
        Object data = this.queue.poll();
        load();
        return createAdData(data);
    }

    public void addAd(Object object) {
        // Elements of a collection are not checked for duplicates. A single object is skipped when
        // it is null or already queued.
        if (object instanceof Collection) {
            Collection<?> results = (Collection) object;
            if (!(results == null || results.size() <= 0)) {
                this.queue.addAll(results);
            }
        } else if (!(object == null || this.queue.contains(object))) {
            this.queue.add(object);
        }
        // Reports loaded even when nothing was added. load then asks for more only while the queue
        // holds fewer than count entries.
        super.onLoaded();
        load();
    }

    @Override
    public boolean isLoaded() {
        return this.queue != null && this.queue.size() > 0;
    }
}
