/*
 * Sends the finish broadcast that NativeInterAdActivity registers for.
 */
package com.android.sdk.download;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the open NativeInterAdActivity to close.
 */
public final class FinishNotifier {

    public static final String ACTION_FINISH = "com.android.sdk.download.ACTION_FINISH";

    public static void sendFinishAction(Context context) {
        Intent intent = new Intent(ACTION_FINISH);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
