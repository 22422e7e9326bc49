/*
 * Holds the equalizer screen's state: bass boost and virtualizer percents, the chosen scene name,
 * and the bands keyed by label. It converts this state to and from one JSON string stored through
 * PreferenceStore. load reads the same keys that save writes, so the two must change together.
 * Bands keep their insertion order, which getBand uses to return them by position.
 */
package com.android.audio.player.effect.model;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import com.android.audio.player.prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EqualizerSettings {

    private int bassBoost;
    private int virtual;
    private String scene;
    /**
     * LinkedHashMap keeps insertion order. A band whose tag is already present replaces the old
     * entry in its old position.
     */
    private Map<String, EqualizerBand> bands = new LinkedHashMap<>();

    public void load(Context context) throws SettingsException {
        // Null when nothing has been saved. Parsing then fails, and the failure is reported as
        // SettingsException.
        String equalizerUnstructuredData = PreferenceStore.getInstance().getString(context,
                "_equalizer_data_", null);
        try {
            JSONObject bigJsonObject = new JSONObject(equalizerUnstructuredData);
            // optInt and optString give 0 or an empty string for a missing key, so an absent field
            // does not fail the load.
            setBassBoost(bigJsonObject.optInt("bass_boost"));
            setVirtual(bigJsonObject.optInt("virtual"));
            setScene(bigJsonObject.optString("scene"));

            // A missing "brand" array leaves bandArray null, so the load fails after the scalar
            // fields are already set.
            JSONArray bandArray = bigJsonObject.optJSONArray("brand");
            for (int i = 0; i < bandArray.length(); i++) {
                JSONObject bandObject = bandArray.optJSONObject(i);

                EqualizerBand equalizerBand = new EqualizerBand();
                String tag = bandObject.optString("tag");
                equalizerBand.setTag(tag);
                equalizerBand.setMax(bandObject.optInt("max"));
                equalizerBand.setProgress(bandObject.optInt("progress"));
                equalizerBand.setMinEqualizer(bandObject.optInt("minEqualizer"));
                equalizerBand.setMaxEqualizer(bandObject.optInt("maxEqualizer"));

                bands.put(tag, equalizerBand);
            }
        } catch (Exception e) {
            // Any parse failure becomes one checked exception. Bands read before the failure stay
            // in the map.
            throw new SettingsException("error to parse pre equalizer data");
        }
    }

    public int getBassBoost() {
        return bassBoost;
    }

    public void setBassBoost(int bassBoost) {
        this.bassBoost = bassBoost;
    }

    public int getVirtual() {
        return virtual;
    }

    public void setVirtual(int virtual) {
        this.virtual = virtual;
    }

    public String getScene() {
        // Never returns null. An unset scene comes back as an empty string.
        if (null == scene) return "";
        if (scene.length() == 0) return "";
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Finds the num-th band in insertion order by copying the keys. An index outside 0..size-1
     * returns null instead of throwing.
     */
    public EqualizerBand getBand(int num) {
        try {
            Object[] objects = bands.keySet().toArray();
            return bands.get(objects[num]);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addBand(EqualizerBand equalizerBand) {
        // Keyed by tag, so a band with an existing tag overwrites it. A null tag is allowed as a
        // LinkedHashMap key.
        bands.put(equalizerBand.getTag(), equalizerBand);
    }

    public void save(Context context) {
        try {

            JSONObject bigJsonObject = new JSONObject();
            bigJsonObject.put("bass_boost", getBassBoost());
            bigJsonObject.put("virtual", getVirtual());
            bigJsonObject.put("scene", getScene());
            JSONArray bandArray = new JSONArray();
            // Bands are written in map order, which is the order load puts them back, so band
            // positions survive a save and load.
            Object[] objects = bands.keySet().toArray();
            for (int i = 0; i < objects.length; i++) {
                JSONObject bandObject = new JSONObject();
                EqualizerBand band = bands.get(objects[i]);
                bandObject.put("tag", band.getTag());
                bandObject.put("max", band.getMax());
                bandObject.put("progress", band.getProgress());
                bandObject.put("minEqualizer", band.getMinEqualizer());
                bandObject.put("maxEqualizer", band.getMaxEqualizer());
                bandArray.put(i, bandObject);
            }
            bigJsonObject.put("brand", bandArray);

            // Saved under the same key that load reads.
            PreferenceStore.getInstance().put(context, "_equalizer_data_", bigJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
