package com.android.audio.player.effect.model;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import com.android.audio.player.prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Effect settings kept as one JSON string under a preference key. Bands are keyed by tag and stay
 * in insertion order, so index lookups follow the order in which bands were first added.
 */
public class EqualizerSettings {

    private int bassBoost;
    private int virtual;
    private String scene;
    /**
     * getBand(int) indexes this map in insertion order. Putting an existing tag again replaces its
     * band but keeps its slot.
     */
    private Map<String, EqualizerBand> brands = new LinkedHashMap<>();

    public void load(Context context) throws SettingsException {
        // The default for an absent entry is null. Any exception that follows, including parsing
        // null, is rethrown as SettingsException.
        String equalizerUnstructuredData = PreferenceStore.getInstance().getString(context,
                "_equalizer_data_", null);
        try {
            JSONObject bigJsonObject = new JSONObject(equalizerUnstructuredData);
            setBassBoost(bigJsonObject.optInt("bass_boost"));
            setVirtual(bigJsonObject.optInt("virtual"));
            setScene(bigJsonObject.optString("scene"));

            // If there is no "brand" array, this returns null and the loop throws, leaving the
            // scalar fields set and no bands.
            JSONArray brandJsonObject = bigJsonObject.optJSONArray("brand");
            for (int i = 0; i < brandJsonObject.length(); i++) {
                JSONObject ai = brandJsonObject.optJSONObject(i);

                EqualizerBand equalizerBand = new EqualizerBand();
                String tag = ai.optString("tag");
                equalizerBand.setTag(tag);
                equalizerBand.setMax(ai.optInt("max"));
                equalizerBand.setProgress(ai.optInt("progress"));
                equalizerBand.setMinEqualizer(ai.optInt("minEqualizer"));
                equalizerBand.setMaxEqualizer(ai.optInt("maxEqualizer"));

                // A later band with the same tag replaces an earlier one, so the band count can be
                // below the array length.
                brands.put(tag, equalizerBand);
            }
        } catch (Exception e) {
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

    /**
     * This never returns null. An absent scene and an empty scene both read as "".
     */
    public String getScene() {
        if (null == scene) return "";
        if (scene.length() == 0) return "";
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Returns the num-th band in insertion order. An index out of range returns null rather than
     * throwing.
     */
    public EqualizerBand getBand(int num) {
        try {
            Object[] objects = brands.keySet().toArray();
            return brands.get(objects[num]);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces any band with the same tag in its original position, or appends a new one.
     */
    public void addBand(EqualizerBand equalizerBand) {
        brands.put(equalizerBand.getTag(), equalizerBand);
    }

    /**
     * Writes the same keys that load reads. On a JSON error the exception is logged and nothing is
     * stored.
     */
    public void save(Context context) {
        try {

            JSONObject bigJsonObject = new JSONObject();
            bigJsonObject.put("bass_boost", getBassBoost());
            bigJsonObject.put("virtual", getVirtual());
            bigJsonObject.put("scene", getScene());
            JSONArray brandArray = new JSONArray();
            Object[] objects = brands.keySet().toArray();
            for (int i = 0; i < objects.length; i++) {
                JSONObject brandObject = new JSONObject();
                EqualizerBand brand = brands.get(objects[i]);
                brandObject.put("tag", brand.getTag());
                brandObject.put("max", brand.getMax());
                brandObject.put("progress", brand.getProgress());
                brandObject.put("minEqualizer", brand.getMinEqualizer());
                brandObject.put("maxEqualizer", brand.getMaxEqualizer());
                brandArray.put(i, brandObject);
            }
            bigJsonObject.put("brand", brandArray);

            PreferenceStore.getInstance().put(context, "_equalizer_data_", (Object) bigJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
