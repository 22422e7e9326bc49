// Stand-in for Google Mobile Ads (DFP): app events sent by publisher ads; placeholders send none.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {

    void onAppEvent(String name, String info);
}
