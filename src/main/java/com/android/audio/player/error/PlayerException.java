package com.android.audio.player.error;

/**
 * Unchecked player error that callers can catch as a NullPointerException.
 */
public class PlayerException extends NullPointerException {

}
