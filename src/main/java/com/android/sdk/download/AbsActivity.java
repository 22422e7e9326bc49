/*
 * Base screen that builds its own views in code: a padded TextView inside a ScrollView, showing
 * the intent's EXTRA_PAGE string, which may be null.
 */
package com.android.sdk.download;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the page its caller hands it in EXTRA_PAGE as scrolling text.
 */
public abstract class AbsActivity extends Activity {

    public static final String EXTRA_PAGE = "_page_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Converts 16dp to pixels; on a density-2.0 screen, 16 * 2.0 gives 32 px of padding on
        // each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getIntent().getStringExtra(EXTRA_PAGE));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
