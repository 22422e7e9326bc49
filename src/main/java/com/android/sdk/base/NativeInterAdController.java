/*
 * Shows a loaded native ad full screen. A subclass stores the platform object with setAdData. show
 * then inflates the subclass layout, fills it from the NativeAdData the subclass builds, and opens
 * NativeInterAdActivity with the view. isLoaded is worked out again from adData on every call.
 * createView fills only the views the layout has and the fields the data holds, and takes one
 * media source in a fixed order.
 */
package com.android.sdk.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.client.AdConfig;
import com.android.sdk.R;
import com.android.sdk.download.FinishNotifier;
import com.android.sdk.download.NativeInterAdActivity;
import com.android.util.AppInfo;

import java.util.Random;

import org.json.JSONObject;

public abstract class NativeInterAdController extends BaseAd {
    protected View adView;
    protected Object adData;
    /**
     * Read from the clickrate entry during setup; 0 when the entry is absent.
     */
    protected int clickRate = 0;

    protected abstract NativeAdData createAdData(Object obj);

    protected abstract void onViewCreated(ViewGroup viewGroup);

    protected abstract int getLayoutId();

    @Override
    public void setup(Context context, String platform, String adType, String key, JSONObject adjson, AdConfig pre) {
        super.setup(context, platform, adType, key, adjson, pre);
        // Requires a non-null adjson and runs after the base setup.
        this.clickRate = adjson.optInt("clickrate", 0);
    }

    @Override
    public void show() {
        super.show();
        // When an ad is held, builds its view, opens NativeInterAdActivity with it and starts the
        // show timer. Otherwise the show fails.
        if (isLoaded()) {
            this.adView = createView(getLayoutId());
            NativeInterAdActivity.start(this.context, this.adView, this, true);
            startShowTimer();
            return;
        }
        onAdShowFailed();
    }

    /**
     * Inflates with no parent, so the root's layout params are not applied until the activity
     * attaches the view. If createAdData returns null, the bare layout is returned and
     * onViewCreated is not called.
     */
    protected View createView(int id) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this.context).inflate(id, null);
        NativeAdData data = createAdData(this.adData);
        if (data != null) {
            if (data.getLogo() != null) {
                ImageView logo = view.findViewById(R.id.native_inter_logo);
                if (logo != null) {
                    logo.setVisibility(View.VISIBLE);
                    logo.setImageBitmap(data.getLogo());
                }
            }
            if (data.getIconUrl() != null) {
                ImageView icon = view.findViewById(R.id.native_inter_icon);
                if (icon != null) {
                    AppInfo.getQuery().id(icon).image(data.getIconUrl());
                }
            }
            if (data.getTitle() != null) {
                TextView title = view.findViewById(R.id.native_inter_title);
                if (title != null) {
                    title.setText(data.getTitle());
                }
            }
            if (data.getDesc() != null) {
                TextView desc = view.findViewById(R.id.native_inter_desc);
                if (desc != null) {
                    desc.setText(data.getDesc());
                }
            }
            LinearLayout convertMoreIM = view.findViewById(R.id.native_inter_convert_more_im_container);
            FrameLayout convertContainer = view.findViewById(R.id.native_inter_convert_container);
            if (convertContainer != null) {
                // nextInt(4) gives 0 to 3, and 0 falls to the default, so each of the four frames
                // is equally likely; for example, 2 picks ic_ad_frame3.
                switch (new Random().nextInt(4)) {
                    case 1:
                        convertContainer.setBackgroundResource(R.drawable.ic_ad_frame2);
                        break;
                    case 2:
                        convertContainer.setBackgroundResource(R.drawable.ic_ad_frame3);
                        break;
                    case 3:
                        convertContainer.setBackgroundResource(R.drawable.ic_ad_frame4);
                        break;
                    default:
                        convertContainer.setBackgroundResource(R.drawable.ic_ad_frame1);
                        break;
                }
            }
            // Media order: the single image URL, then a ready-made ad view, then the URL array,
            // then the cover URL. Only the first non-null source is used, even when its target
            // view is missing from the layout.
            if (data.getImageUrl() != null) {
                ImageView convert = view.findViewById(R.id.native_inter_convert_im);
                if (convert != null) {
                    convert.setVisibility(View.VISIBLE);
                    AppInfo.getQuery().id(convert).image(data.getImageUrl());
                }
            } else if (data.getAdView() != null) {
                if (convertContainer != null) {
                    View adView = data.getAdView();
                    // A view can have only one parent, so it is removed from any earlier container
                    // first; adding it while it still has a parent would throw.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    convertContainer.addView(adView);
                }
            } else if (data.getImageUrls() != null) {
                // Three or more URLs fill the three-image row with the first three. One or two
                // URLs show only the first, in the single image view. An empty array shows
                // nothing.
                if (data.getImageUrls().length >= 3) {
                    if (convertMoreIM != null) {
                        convertMoreIM.setVisibility(View.VISIBLE);
                        AppInfo.getQuery().id(R.id.native_inter_convert_more_im1).image(data.getImageUrls()[0]);
                        AppInfo.getQuery().id(R.id.native_inter_convert_more_im2).image(data.getImageUrls()[1]);
                        AppInfo.getQuery().id(R.id.native_inter_convert_more_im3).image(data.getImageUrls()[2]);
                    }
                } else if (data.getImageUrls().length > 0) {
                    ImageView convert = view.findViewById(R.id.native_inter_convert_im);
                    if (convert != null) {
                        convert.setVisibility(View.VISIBLE);
                        AppInfo.getQuery().id(convert).image(data.getImageUrls()[0]);
                    }
                }
            } else if (data.getCoverUrl() != null && convertMoreIM != null) {
                convertMoreIM.setVisibility(View.VISIBLE);
                // A cover image goes in the middle slot of the three-image row.
                AppInfo.getQuery().id(R.id.native_inter_convert_more_im2).image(data.getCoverUrl());
            }
            ImageView close = view.findViewById(R.id.native_inter_close);
            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing goes through FinishNotifier with this controller's context;
                        // nothing on the ad itself is released here.
                        FinishNotifier.sendFinishAction(NativeInterAdController.this.context);
                    }
                });
            }
            if (data.getButtonText() != null) {
                Button button = view.findViewById(R.id.native_inter_btn);
                if (button != null) {
                    CharSequence text;
                    // A button text that is present but empty falls back to a fixed label. A null
                    // text leaves the button's layout text as it is.
                    if (TextUtils.isEmpty(data.getButtonText())) {
                        text = "点击查看";
                    } else {
                        text = data.getButtonText();
                    }
                    button.setText(text);
                }
            }
            // Runs after every field has been filled, so changes a subclass makes here are not
            // overwritten.
            onViewCreated(view);
        }
        return view;
    }

    @Override
    public boolean isLoaded() {
        // loaded is set again from adData on every call, so setting adData to null is enough to
        // mark the ad as not loaded.
        setLoaded(this.adData != null);
        return super.isLoaded();
    }

    public void setAdData(Object object) {
        this.adData = object;
        // Called even for null; the next isLoaded call then resets loaded to false.
        super.onLoaded();
    }
}
