package com.app.music.player.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class IntentUtil {
    public static String formatDuration(long j) {
        // Zero yields 00:00. Hours wrap past a day, so 90000000 ms (25 h) shows 01:00:00.
        if (j == 0) {
            return "00:00";
        }
        long j2 = (j % 86400000) / 3600000;
        long j3 = (j % 3600000) / 60000;
        long j4 = (j % 60000) / 1000;
        // Hours appear only when nonzero. For example, 754000 ms gives 12:34.
        if (j2 > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(j2 <= 9 ? "0" + j2 : Long.valueOf(j2));
            sb.append(":");
            sb.append(j3 <= 9 ? "0" + j3 : Long.valueOf(j3));
            sb.append(":");
            sb.append(j4 <= 9 ? "0" + j4 : Long.valueOf(j4));
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(j3 <= 9 ? "0" + j3 : Long.valueOf(j3));
        sb2.append(":");
        sb2.append(j4 <= 9 ? "0" + j4 : Long.valueOf(j4));
        return sb2.toString();
    }

    public static void openAppStore(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String playStoreUrl = toPlayStoreUrl(str);
        // Non-store URLs, and devices without an enabled store app, fall back to the default
        // handler.
        if (!isPlayStoreUrl(playStoreUrl)) {
            openWithDefaultApp(context, playStoreUrl, intent);
        } else if (isStoreInstalled(context)) {
            openInPlayStore(context, playStoreUrl, intent);
        } else {
            openWithDefaultApp(context, playStoreUrl, intent);
        }
    }

    public static String toPlayStoreUrl(String str) {
        // Anything starting with http is kept as a URL; otherwise the argument is treated as a
        // package id.
        if (str.startsWith("http")) {
            return str;
        }
        return "https://play.google.com/store/apps/details?id=" + str;
    }

    public static boolean isPlayStoreUrl(String str) {
        return str.startsWith("https://play.google.com/store/apps/details?id=");
    }

    public static boolean isStoreInstalled(Context context) {
        boolean z = false;
        try {
            int applicationEnabledSetting = context.getPackageManager().getApplicationEnabledSetting("com.android.vending");
            // The default and enabled states count as available. Any other state, or the
            // exception thrown for an unknown package, means not available.
            if (applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                z = true;
            }
            return z;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void openInPlayStore(Context context, String str, Intent intent) {
        intent.setPackage("com.android.vending");
        // The web URL is rewritten to the market scheme for the store app.
        intent.setData(Uri.parse(str.replace("https://play.google.com/store/apps/details?id=", "market://details?id=")));
        startActivitySafely(context, intent);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            // Non-Activity contexts add a flag to the intent before starting it. Failures such as
            // no matching activity are only printed.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWithDefaultApp(Context context, String str, Intent intent) {
        intent.setData(Uri.parse(str));
        String findHandlerPackage = findHandlerPackage(context, intent);
        if (findHandlerPackage != null) {
            intent.setPackage(findHandlerPackage);
        }
        startActivitySafely(context, intent);
    }

    public static String findHandlerPackage(Context context, Intent intent) {
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        // Picks the first resolved activity. When there is none, the intent stays implicit.
        if (queryIntentActivities.size() > 0) {
            return queryIntentActivities.get(0).activityInfo.packageName;
        }
        return null;
    }
}
