/*
 * Turns AppBarLayout offset callbacks into a fraction and a three-way state. onOffsetChanged calls
 * the fraction hook on every offset. It calls the state hook only when the computed state differs
 * from the stored one.
 */
package com.app.music.player.tool;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so a first offset in the middle range raises no state callback, while a
     * first offset of 0 reports EXPANDED.
     */
    private AppBarState state = AppBarState.IDLE;

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    public abstract void onOffsetPercentChanged(float percent);

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState appBarState);

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is zero or negative as the bar scrolls up. With a range of 200, an offset of
        // -50 gives -0.25 and full collapse gives -1.
        onOffsetPercentChanged(((float) verticalOffset) / appBarLayout.getTotalScrollRange());
        if (verticalOffset == 0) {
            if (this.state != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            this.state = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (this.state != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
            this.state = AppBarState.COLLAPSED;
        } else {
            if (this.state != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
            this.state = AppBarState.IDLE;
        }
    }
}
