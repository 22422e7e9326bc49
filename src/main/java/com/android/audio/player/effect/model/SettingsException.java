/*
 * Checked exception that EqualizerSettings.load throws when the saved data is missing or cannot be
 * parsed. It carries only a message.
 */
package com.android.audio.player.effect.model;

public class SettingsException extends Exception {

    public SettingsException(String message) {
        super(message);
    }

}
