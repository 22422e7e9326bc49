/*
 * Callback contract with a completion signal and an error signal carrying a message.
 */
package com.android.client;

public interface ActionListener {

    void onComplete();

    void onError(String msg);

}
