/*
 * Holds the display fields of one native ad together with the platform object it was built from.
 * NativeInterAdController.createView reads these fields to decide which views to fill, and skips
 * each field that is null.
 */
package com.android.sdk.base;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAdData {
    private View adView;
    private Bitmap logo;
    private String coverUrl;
    private String title;
    private String desc;
    private String buttonText;
    private String iconUrl;
    private String imageUrl;
    private String[] imageUrls;
    private Object data;

    /**
     * The platform object is stored as given, and getData returns it unchanged for code that needs
     * calls specific to that platform.
     */
    public NativeAdData(Object data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Object getData() {
        return this.data;
    }

    public Bitmap getLogo() {
        return this.logo;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public View getAdView() {
        return this.adView;
    }

    public String[] getImageUrls() {
        return this.imageUrls;
    }
}
