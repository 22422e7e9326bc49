/*
 * Shows a list of native ad views as pages of a NativeViewPager, which it finds under the tag
 * "view_pager" in a layout inflated into itself. The scrollView factory must set up the adapter
 * before the scroll listener, because setupAdapter assigns viewPager. With the hide behaviors,
 * page 0 is a blank placeholder and the ads fill pages 1 to n. With auto-hide, attaching to a
 * window jumps to the first ad and returns to the blank page after five seconds, unless the user
 * has paged beyond the first ad.
 */
package com.android.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.client.Callbacks;
import com.android.util.AppInfo;

import java.util.ArrayList;

public class NativeAdScrollView extends FrameLayout {

    /**
     * HIDE_BEHAVIOR_HIDDEN adds the blank page but does not auto-scroll, so it starts on the
     * placeholder.
     */
    public static final int HIDE_BEHAVIOR_NO_HIDE = 0;
    public static final int HIDE_BEHAVIOR_AUTO_HIDE = 1;
    public static final int HIDE_BEHAVIOR_HIDDEN = 2;

    private NativeViewPager viewPager;
    private int hideBehavior;
    private Callbacks.ProgressListener scrollListener;
    Callbacks.EventTag clickListener;
    
    /**
     * Smoothly scrolls back to page 0, which is the blank page for the hide behaviors.
     */
    private Runnable resetPageRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(0, true);
        }
    };

    /**
     * Removing the pending reset before posting it restarts the five second timer on every attach.
     */
    private void startAutoScroll() {
        viewPager.setCurrentItem(1);
        AppInfo.removeCallbacks(resetPageRunnable);
        AppInfo.postDelayed(resetPageRunnable, 5000);
    }

    private void setupAdapter(final NativeBannerAdController adsController, final ArrayList<BaseNativeAdView> list, final int layoutId) {
        viewPager = (NativeViewPager) findViewWithTag("view_pager");
        viewPager.setAds(adsController);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The hide behaviors add one page for the placeholder: three ads give four pages.
                return hideBehavior == HIDE_BEHAVIOR_NO_HIDE ? list.size() : (list.size() + 1);
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                switch (hideBehavior) {
                    case HIDE_BEHAVIOR_AUTO_HIDE:
                    case HIDE_BEHAVIOR_HIDDEN:
                        // Page 0 is an empty placeholder that the ads can be swiped away to
                        if (position == 0) {
                            return new View(container.getContext());
                        } else {
                            // Shifted by one to skip the placeholder. createViews inflates a fresh
                            // layout each time the page is instantiated.
                            BaseNativeAdView adView = list.get(position - 1);
                            adView.createViews(layoutId);
                            adView.setClickListener(clickListener);
                            container.addView(adView);
                            return adView;
                        }
                    default:
                        BaseNativeAdView adView = list.get(position);
                        adView.createViews(layoutId);
                        adView.setClickListener(clickListener);
                        // Only the no-hide path passes explicit layout params: full width and
                        // wrapped height.
                        container.addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        return adView;
                }
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                View view = (View) object;
                // Every ad is passed to detachView, but not the blank page 0 of the hide behaviors.
                if (hideBehavior == HIDE_BEHAVIOR_NO_HIDE) {
                    adsController.detachView(view);
                } else {
                    if (position != 0) {
                        adsController.detachView(view);
                    }
                }
                container.removeView(view);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are the views themselves, so identity comparison is enough.
                return view == object;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only auto-hide moves the pager on attach.
        switch (hideBehavior) {
            case HIDE_BEHAVIOR_AUTO_HIDE:
                startAutoScroll();
                break;
        }
    }

    public void setScrollListener(Callbacks.ProgressListener listener) {
        // A null listener adds no page listener.
        if (listener != null) {
            this.scrollListener = listener;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
                    // During the swipe between the blank page and the first ad, the offset goes
                    // from 0 at the blank page toward 1 at the ad. Reaching a page beyond the
                    // first ad cancels the pending return to the blank page.
                    if (position == 0) {
                        scrollListener.onProgress(positionOffset);
                    } else if (position > 1) {
                        AppInfo.removeCallbacks(resetPageRunnable);
                    }
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                }

                @Override
                public void onPageSelected(final int position) {
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pager and its pages before the superclass handles the detach.
        removeAllViewsInLayout();
        super.onDetachedFromWindow();
    }

    /**
     * layoutId is the container layout, and it must contain the tagged NativeViewPager. adViewId
     * is the layout each ad inflates through createViews.
     */
    public static NativeAdScrollView scrollView(Context context, NativeBannerAdController adsController, int hideBehavior, int adViewId, int layoutId, ArrayList<BaseNativeAdView> views, Callbacks.EventTag clickListener, Callbacks.ProgressListener listener) {
        NativeAdScrollView scrollView = new NativeAdScrollView(context);
        LayoutInflater.from(context).inflate(layoutId, scrollView, true);
        scrollView.hideBehavior = hideBehavior;
        scrollView.clickListener = clickListener;
        scrollView.setupAdapter(adsController, views, adViewId);
        scrollView.setScrollListener(listener);
        return scrollView;
    }

    public NativeAdScrollView(@NonNull Context context) {
        super(context);
    }

    public NativeAdScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
