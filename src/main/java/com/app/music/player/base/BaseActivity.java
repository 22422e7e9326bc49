/*
 * Adds an abstract initViews hook and an onBackButton handler that finishes the screen.
 */
package com.app.music.player.base;

import android.view.View;

public abstract class BaseActivity extends com.android.sdk.base.BaseActivity {

    protected abstract void initViews();

    public void onBackButton(View view) {
        this.finish();
    }
}
