/*
 * Checks that HelpActivity shows the string passed in AbsActivity.EXTRA_PAGE as the text of its
 * page.
 */
package com.app.music.player;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.sdk.download.AbsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void helpPageShowsTheTextItIsHanded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra(AbsActivity.EXTRA_PAGE, "Tap a song to play it.");
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The casts fix the expected layout: the first child of the content view is a ScrollView
        // whose first child is the TextView, so restructuring the page breaks this test even if
        // the text still shows.
        TextView text = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        assertEquals("Tap a song to play it.", text.getText().toString());
    }
}
