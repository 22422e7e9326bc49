// Stand-in for Unity Ads: the activity a Unity ad plays in; the stand-in opens none.
package com.unity3d.services.ads.api;

import android.app.Activity;

public class AdUnit {

    /**
     * Always null here; the library gives the playing ad's activity.
     */
    public static Activity getAdUnitActivity() {
        return null;
    }
}
