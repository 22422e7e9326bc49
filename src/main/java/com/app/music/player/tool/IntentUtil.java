/*
 * Formats millisecond durations as clock text and opens app-store pages. openAppStore normalizes
 * its argument into a store URL. It then sends the URL to the store app under the market scheme,
 * or to whichever app first resolves the plain URL. Both paths end in startActivitySafely, which
 * adds the new-task flag outside an Activity and prints failures instead of throwing.
 */
package com.app.music.player.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class IntentUtil {
    public static String formatDuration(long millis) {
        // Any value under one second also ends up as "00:00" through the general path.
        if (millis == 0) {
            return "00:00";
        }
        // Hours wrap at a day, so 90,000,000 ms (25 h) gives hours 1 and shows "01:00:00".
        long hours = (millis % 86400000) / 3600000;
        long minutes = (millis % 3600000) / 60000;
        long seconds = (millis % 60000) / 1000;
        if (hours > 0) {
            StringBuilder sb = new StringBuilder();
            // Each part from 0 to 9 gets a leading zero. For example, 3,725,000 ms gives hours 1,
            // minutes 2, seconds 5, shown as "01:02:05".
            sb.append(hours <= 9 ? "0" + hours : Long.valueOf(hours));
            sb.append(":");
            sb.append(minutes <= 9 ? "0" + minutes : Long.valueOf(minutes));
            sb.append(":");
            sb.append(seconds <= 9 ? "0" + seconds : Long.valueOf(seconds));
            return sb.toString();
        }
        // Under an hour only minutes and seconds appear, e.g. 65,000 ms gives "01:05".
        StringBuilder sb = new StringBuilder();
        sb.append(minutes <= 9 ? "0" + minutes : Long.valueOf(minutes));
        sb.append(":");
        sb.append(seconds <= 9 ? "0" + seconds : Long.valueOf(seconds));
        return sb.toString();
    }

    public static void openAppStore(Context context, String urlOrPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String playStoreUrl = toPlayStoreUrl(urlOrPackage);
        // Any http argument that lacks the store details prefix goes straight to the default
        // handler.
        if (!isPlayStoreUrl(playStoreUrl)) {
            openWithDefaultApp(context, playStoreUrl, intent);
        } else if (isStoreInstalled(context)) {
            openInPlayStore(context, playStoreUrl, intent);
        } else {
            // Without the store app, the store web URL goes to whatever app resolves it, such as a
            // browser.
            openWithDefaultApp(context, playStoreUrl, intent);
        }
    }

    public static String toPlayStoreUrl(String urlOrPackage) {
        // Text starting with "http" is taken as a full URL; anything else is treated as a package
        // id and appended to the store prefix.
        if (urlOrPackage.startsWith("http")) {
            return urlOrPackage;
        }
        return "https://play.google.com/store/apps/details?id=" + urlOrPackage;
    }

    public static boolean isPlayStoreUrl(String url) {
        return url.startsWith("https://play.google.com/store/apps/details?id=");
    }

    public static boolean isStoreInstalled(Context context) {
        boolean available = false;
        try {
            int applicationEnabledSetting = context.getPackageManager().getApplicationEnabledSetting("com.android.vending");
            // The default and enabled states count as available. Any other state, or the
            // exception thrown for an unknown package, means not available.
            if (applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                available = true;
            }
            return available;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void openInPlayStore(Context context, String url, Intent intent) {
        intent.setPackage("com.android.vending");
        // Swaps the web prefix for the market scheme, keeping the package id and anything after
        // it.
        intent.setData(Uri.parse(url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=")));
        startActivitySafely(context, intent);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                // setFlags replaces any flags already on the intent.
                context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWithDefaultApp(Context context, String url, Intent intent) {
        intent.setData(Uri.parse(url));
        // Pins the intent to the first resolving package so no chooser appears. If nothing
        // resolves, the unpinned intent fails and startActivitySafely prints the exception.
        String packageName = findHandlerPackage(context, intent);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        startActivitySafely(context, intent);
    }

    public static String findHandlerPackage(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            // Takes the first entry in the order queryIntentActivities returns, with no match
            // flags.
            return activities.get(0).activityInfo.packageName;
        }
        return null;
    }
}
