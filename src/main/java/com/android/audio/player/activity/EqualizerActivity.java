/*
 * Screen that turns the audio effects on or off, sets bass boost and virtualizer strength with two
 * knobs, picks a preset scene, and adjusts five equalizer bands. onCreate binds the views,
 * restores the on/off flag from PreferenceStore, then loads EqualizerSettings. The knobs, scene
 * icons and band bars all read from and write back to that one settings object, which onDestroy
 * saves. Changes go straight to the shared BassBoostController, VirtualizerController and
 * EqualizerController singletons, so the effects change while the user adjusts them. settings must
 * be assigned before setupCrollers, selectCurrentScene and bindBands run, since each of them reads
 * it without a null check.
 */
package com.android.audio.player.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.audio.player.R;
import com.android.audio.player.effect.BassBoostController;
import com.android.audio.player.effect.EqualizerController;
import com.android.audio.player.effect.VirtualizerController;
import com.android.audio.player.effect.model.EqualizerBand;
import com.android.audio.player.effect.model.EqualizerSettings;
import com.android.audio.player.effect.model.SettingsException;
import com.android.audio.player.prefs.PreferenceStore;
import com.android.audio.player.view.CrollerView;
import com.android.audio.player.view.ProgressListener;
import com.android.audio.player.view.equalizerSeekbar.BandSeekListener;
import com.android.audio.player.view.equalizerSeekbar.CustomEqualizerSeekBar;

import java.util.ArrayList;

public class EqualizerActivity extends AppCompatActivity {

    private ImageView equalizerSwitch;
    private CrollerView bassBoostCroller;
    private CrollerView virtualizerCroller;
    private TextView bassBoostPercent;
    private TextView virtualizerPercent;

    private ImageView normalSceneView;
    private ImageView rockSceneView;
    private ImageView popSceneView;
    private ImageView classicalSceneView;
    private ImageView danceSceneView;
    private ImageView flatSceneView;
    private ImageView folkSceneView;
    private ImageView metalSceneView;
    private ImageView hiphopSceneView;
    private ImageView jazzSceneView;
    private TextView sceneTitle;

    private CustomEqualizerSeekBar firstBandSeekBar;
    private CustomEqualizerSeekBar secondBandSeekBar;
    private CustomEqualizerSeekBar thirdBandSeekBar;
    private CustomEqualizerSeekBar fourthBandSeekBar;
    private CustomEqualizerSeekBar fifthBandSeekBar;

    private TextView firstBandTag;
    private TextView secondBandTag;
    private TextView thirdBandTag;
    private TextView fourthBandTag;
    private TextView fifthBandTag;

    /**
     * Scene icons in the order presets are matched: selectCurrentScene pairs list position i with
     * equalizer preset i, so the order of the adds in bindViews decides which icon drives which
     * preset.
     */
    private ArrayList<ImageView> sceneViews = new ArrayList<>();
    /**
     * Created in onCreate and shared by every listener below. The knob and band listeners write
     * into it, and onDestroy persists it.
     */
    private EqualizerSettings settings = null;

    /**
     * Closes the screen. onDestroy then saves the settings and calls destroy on the custom views.
     */
    public void onBackButton(View v) {
        this.finish();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and returns
     * null for an id that is not in it.
     */
    private void bindViews() {

        //initialize the widget views
        this.equalizerSwitch = this.findViewById(R.id.equalizer_switch);
        this.bassBoostCroller = this.findViewById(R.id.croller_bass_boost);
        this.virtualizerCroller = this.findViewById(R.id.croller_virtualizer);
        this.bassBoostPercent = this.findViewById(R.id.percent_bass_boost);
        this.virtualizerPercent = this.findViewById(R.id.percent_virtualizer);

        this.normalSceneView = this.findViewById(R.id.scene_normal);
        this.rockSceneView = this.findViewById(R.id.scene_rock);
        this.popSceneView = this.findViewById(R.id.scene_pop);
        this.classicalSceneView = this.findViewById(R.id.scene_classical);
        this.danceSceneView = this.findViewById(R.id.scene_dance);
        this.flatSceneView = this.findViewById(R.id.scene_flat);
        this.folkSceneView = this.findViewById(R.id.scene_folk);
        this.metalSceneView = this.findViewById(R.id.scene_metal);
        this.hiphopSceneView = this.findViewById(R.id.scene_hiphop);
        this.jazzSceneView = this.findViewById(R.id.scene_jazz);
        this.sceneTitle = this.findViewById(R.id.scene_title);

        this.firstBandSeekBar = this.findViewById(R.id.equalizer_first_brand_seek_bar);
        this.secondBandSeekBar = this.findViewById(R.id.equalizer_second_brand_seek_bar);
        this.thirdBandSeekBar = this.findViewById(R.id.equalizer_third_brand_seek_bar);
        this.fourthBandSeekBar = this.findViewById(R.id.equalizer_fourth_brand_seek_bar);
        this.fifthBandSeekBar = this.findViewById(R.id.equalizer_fifth_brand_seek_bar);

        this.firstBandTag = this.findViewById(R.id.equalizer_first_brand_tag);
        this.secondBandTag = this.findViewById(R.id.equalizer_second_brand_tag);
        this.thirdBandTag = this.findViewById(R.id.equalizer_third_brand_tag);
        this.fourthBandTag = this.findViewById(R.id.equalizer_fourth_brand_tag);
        this.fifthBandTag = this.findViewById(R.id.equalizer_fifth_brand_tag);

        // The first icon added here is the one selected for an empty scene, and list position i is
        // tied to preset i.
        this.sceneViews.add(this.normalSceneView);
        this.sceneViews.add(this.rockSceneView);
        this.sceneViews.add(this.popSceneView);
        this.sceneViews.add(this.classicalSceneView);
        this.sceneViews.add(this.danceSceneView);
        this.sceneViews.add(this.flatSceneView);
        this.sceneViews.add(this.folkSceneView);
        this.sceneViews.add(this.metalSceneView);
        this.sceneViews.add(this.hiphopSceneView);
        this.sceneViews.add(this.jazzSceneView);
    }

    /**
     * 设置开关
     */
    private void setupSwitch() {
        // restore the saved active status
        boolean isActiveStatus = PreferenceStore.getInstance().getBoolean(this, "_equalizer_", false);
        // The stored flag is pushed to the controllers at startup as well, so the effect state
        // matches the switch before any click.
        this.equalizerSwitch.setSelected(isActiveStatus);
        this.setEffectsChecked(isActiveStatus);

        this.equalizerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state is the switch value. Each click flips it, saves the
                // new value under the key read above, and applies it to the views and effects.
                if (equalizerSwitch.isSelected()) {
                    PreferenceStore.getInstance().put(EqualizerActivity.this, "_equalizer_", Boolean.valueOf(false));
                    equalizerSwitch.setSelected(false);
                    setEffectsChecked(false);
                } else {
                    PreferenceStore.getInstance().put(EqualizerActivity.this, "_equalizer_", Boolean.valueOf(true));
                    equalizerSwitch.setSelected(true);
                    setEffectsChecked(true);
                }
            }
        });
    }

    /**
     * Applies the checked state to all effect controls and audio effects.
     *
     * @param isChecked whether checked or not
     */
    private void setEffectsChecked(boolean isChecked) {

        // Views are updated first, then the three effect singletons. Each controller ignores the
        // call if its effect was never initialized.
        this.bassBoostCroller.setIsSelectedStatus(isChecked);
        this.virtualizerCroller.setIsSelectedStatus(isChecked);

        this.firstBandSeekBar.setCheckedState(isChecked);
        this.secondBandSeekBar.setCheckedState(isChecked);
        this.thirdBandSeekBar.setCheckedState(isChecked);
        this.fourthBandSeekBar.setCheckedState(isChecked);
        this.fifthBandSeekBar.setCheckedState(isChecked);

        BassBoostController.getInstance().setEnabled(isChecked);
        VirtualizerController.getInstance().setEnabled(isChecked);
        EqualizerController.getInstance().setEnabled(isChecked);
    }

    /**
     * Binds the bass boost and virtualizer knobs to the saved settings.
     */
    private void setupCrollers() {

        // Label and knob start from the saved percent. When nothing was loaded, the int fields
        // keep their default, so both show 0%.
        this.bassBoostPercent.setText(settings.getBassBoost() + "%");
        this.bassBoostCroller.setProgress(settings.getBassBoost());
        this.bassBoostCroller.setListener(new ProgressListener() {

            @Override
            public void onProgressChanged(int progress) {
                // do nothing
            }

            @Override
            public void onTouchDown(int progress) {
                // do nothing
            }

            // A value is committed only when the knob is released. The label, settings and effect
            // are updated here, not while dragging.
            @Override
            public void onTouchUp(int progress) {
                bassBoostPercent.setText(progress + "%");
                settings.setBassBoost(progress);
                // Android's BassBoost takes a strength in 0..1000, so the percent is multiplied by
                // 10. For example, 75% gives 750.
                BassBoostController.getInstance().setStrength((short) (progress * 10.0F));
            }
        });

        this.virtualizerPercent.setText(settings.getVirtual() + "%");
        this.virtualizerCroller.setProgress(settings.getVirtual());
        this.virtualizerCroller.setListener(new ProgressListener() {

            @Override
            public void onProgressChanged(int progress) {
                // do nothing
            }

            @Override
            public void onTouchDown(int progress) {
                // do nothing
            }

            @Override
            public void onTouchUp(int progress) {
                virtualizerPercent.setText(progress + "%");
                // Same scaling as bass boost: 40% gives a virtualizer strength of 400.
                VirtualizerController.getInstance().setStrength((short) (progress * 10.0F));
                settings.setVirtual(progress);
            }
        });
    }

    /**
     * Marks the saved scene's icon and gives every preset icon its click handler. Presets come
     * from the device equalizer, so their count and names depend on the device. Names are
     * lower-cased before they are compared with the saved scene.
     */
    private void selectCurrentScene() {
        String scene = this.settings.getScene();
        if (null == scene) {
            this.sceneTitle.setText("normal");
            this.normalSceneView.setSelected(true);
        }
        // An empty saved scene shows "normal" with the first icon selected. The loop below still
        // runs, so every icon still gets its click handler.
        if (scene.length() == 0) {
            this.sceneTitle.setText("normal");
            this.normalSceneView.setSelected(true);
        }
        // This is 0 when the equalizer was not initialized, and then no icon gets a click handler.
        short numberOfPresets = EqualizerController.getInstance().getNumberOfPresets();
        for (short i = 0; i < numberOfPresets; i++) {
            try {
                final String presetName = EqualizerController.getInstance().getPresetName(i).toLowerCase();
                final short preset = i;
                // Throws IndexOutOfBoundsException when the device has more presets than the ten
                // icons. The catch stops the loop there, so extra presets get no icon.
                final ImageView view = this.sceneViews.get(i);
                view.setTag(presetName);
                this.setupSceneClick(view, presetName, preset);
                this.selectSceneIfMatches(view, scene, presetName, preset);

                // On a match, selectSceneIfMatches has just applied the preset, so loadBandLevels
                // reads that preset's levels back into the bars and settings.
                if (scene.equals(presetName)) {
                    view.setSelected(true);
                    this.sceneTitle.setText(presetName);
                    this.loadBandLevels();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * A click clears every icon, applies the preset, stores its lower-cased name as the scene, and
     * refreshes the bars from the equalizer.
     */
    private void setupSceneClick(final ImageView view, final String presetName, final short preset) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearSceneSelection();

                EqualizerController.getInstance().usePreset(preset);
                settings.setScene(presetName);
                view.setSelected(true);
                sceneTitle.setText(presetName);
                // Must follow usePreset, because loadBandLevels reads the levels the preset has
                // just set.
                loadBandLevels();
            }
        });
    }

    /**
     * The comparison is exact, so a saved scene matches only if it is already lower case. Scenes
     * stored by setupSceneClick are.
     */
    private void selectSceneIfMatches(ImageView view, String scene, String presetName, short preset) {
        if (scene.equals(presetName)) {
            view.setSelected(true);
            this.sceneTitle.setText(presetName);
            EqualizerController.getInstance().usePreset(preset);
        }
    }

    /**
     * Resets all ten icons so only the icon selected next appears active.
     */
    private void clearSceneSelection() {
        this.normalSceneView.setSelected(false);
        this.rockSceneView.setSelected(false);
        this.popSceneView.setSelected(false);
        this.classicalSceneView.setSelected(false);
        this.danceSceneView.setSelected(false);
        this.flatSceneView.setSelected(false);
        this.folkSceneView.setSelected(false);
        this.metalSceneView.setSelected(false);
        this.hiphopSceneView.setSelected(false);
        this.jazzSceneView.setSelected(false);
    }

    /**
     * Binds the first five bands stored in settings to the five bars, in the map's insertion
     * order. getBand returns null for a missing index, and bindBand then leaves that bar
     * untouched.
     */
    private void bindBands() {
        for (int i = 0; i < 5; i++) {
            EqualizerBand band = settings.getBand(i);
            switch (i) {
                case 0:
                    bindBand(band, 0, firstBandTag, firstBandSeekBar);
                    break;
                case 1:
                    bindBand(band, 1, secondBandTag, secondBandSeekBar);
                    break;
                case 2:
                    bindBand(band, 2, thirdBandTag, thirdBandSeekBar);
                    break;
                case 3:
                    bindBand(band, 3, fourthBandTag, fourthBandSeekBar);
                    break;
                case 4:
                    bindBand(band, 4, fifthBandTag, fifthBandSeekBar);
                    break;
            }
        }
    }

    private void bindBand(final EqualizerBand equalizerBand, final int index, TextView tag,
                           CustomEqualizerSeekBar equalizerSeekBar) {
        if (equalizerBand == null) return;
        tag.setText(equalizerBand.getTag());
        // The bar runs from 0 to the band's level span, so its position is an offset above the
        // minimum level.
        equalizerSeekBar.setMax(equalizerBand.getMax());
        equalizerSeekBar.setProgress(equalizerBand.getProgress());
        equalizerSeekBar.setOnCustomEqualizerSeekBarListener(new BandSeekListener() {
            @Override
            public void onTouchDown() {
                // do nothing
            }

            @Override
            public void onProgressSet(int progress) {
                // do nothing
            }

            // Live drags update both the stored band and the equalizer.
            @Override
            public void onProgressChanged(int progress) {
                if (null != settings) {
                    equalizerBand.setProgress(progress);
                    // addBand keys by tag, so this overwrites the same entry and keeps its
                    // position in the map.
                    settings.addBand(equalizerBand);
                }
                // The level is min plus progress. For example, min -1500 and progress 900 give
                // -600.
                EqualizerController.getInstance().setBandLevel((short) index,
                        (short) (equalizerBand.getMinEqualizer() + progress));
            }

            // Stores the final position again but sends nothing to the equalizer.
            @Override
            public void onTouchUp(int progress) {
                if (null != settings) {
                    equalizerBand.setProgress(progress);
                    settings.addBand(equalizerBand);
                }
            }
        });
    }

    /**
     * Rebuilds the bars from the live equalizer. It reads the level range, then builds one
     * EqualizerBand per band from the current level and centre frequency. Bands past the fifth are
     * skipped, and nothing happens when the equalizer was never initialized.
     */
    private void loadBandLevels() {

        Equalizer equalizer = EqualizerController.getInstance().getEqualizer();
        if (equalizer == null) return;

        // getBandLevelRange returns [min, max] in millibels, and the same range is used for every
        // band.
        final short minEqualizer = equalizer.getBandLevelRange()[0];
        final short maxEqualizer = equalizer.getBandLevelRange()[1];

        short numberOfBands = equalizer.getNumberOfBands();

        for (short i = 0; i < numberOfBands; i++) {

            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. For example, 60000
            // becomes 60.
            final int center = equalizer.getCenterFreq(i) / 1000;
            final short level = equalizer.getBandLevel(i);

            if (i == 0) {
                addBand(i, minEqualizer, maxEqualizer, level, formatFrequency(center), firstBandTag,
                        firstBandSeekBar);
            } else if (i == 1) {
                addBand(i, minEqualizer, maxEqualizer, level, formatFrequency(center), secondBandTag,
                        secondBandSeekBar);
            } else if (i == 2) {
                addBand(i, minEqualizer, maxEqualizer, level, formatFrequency(center), thirdBandTag,
                        thirdBandSeekBar);
            } else if (i == 3) {
                addBand(i, minEqualizer, maxEqualizer, level, formatFrequency(center), fourthBandTag,
                        fourthBandSeekBar);
            } else if (i == 4) {
                addBand(i, minEqualizer, maxEqualizer, level, formatFrequency(center), fifthBandTag,
                        fifthBandSeekBar);
            }
        }
    }

    private void addBand(int index, final short minEqualizer, final short maxEqualizer, final int level,
                         String bandTag, TextView textView, CustomEqualizerSeekBar equalizerSeekBar) {

        final EqualizerBand band = new EqualizerBand();
        band.setMinEqualizer(minEqualizer);
        band.setMaxEqualizer(maxEqualizer);
        // The bar maximum is the full span. For example, -1500..1500 gives 3000.
        band.setMax(maxEqualizer - minEqualizer);
        // Progress is level minus the minimum. For a range of -1500..1500, level 300 gives progress
        // 1800 and level -300 gives 1200.
        band.setProgress(level - minEqualizer);
        band.setTag(bandTag);
        // Binding comes before storing, so the bar shows the band even when settings is null.
        this.bindBand(band, index, textView, equalizerSeekBar);

        // Stored under the formatted frequency label, so two bands with the same label text would
        // share one entry.
        if (null != settings) settings.addBand(band);
    }

    /**
     * Values of 1000 and above are divided into KHz, and float formatting keeps one decimal. For
     * example, 14000 gives "14.0KHz" and 910 gives "910.0Hz".
     */
    private String formatFrequency(float frequency) {
        if (frequency >= 1000) {
            return frequency / 1000 + "KHz";
        }
        return frequency + "Hz";
    }

    /**
     * Order matters: views are bound first, then the switch is restored, and settings must exist
     * before the knobs, scenes and bands read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // init
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_equalizer);

        // bind views
        this.bindViews();

        // switch button
        this.setupSwitch();

        // parse the data
        this.settings = new EqualizerSettings();

        try {
            settings.load(this);
        } catch (SettingsException e) {

            // With no saved data or unreadable JSON, the bars are filled from the equalizer's
            // current levels instead, which also puts those bands into settings.
            loadBandLevels();
            e.printStackTrace();
        }

        // crollers
        this.setupCrollers();

        // scenes
        this.selectCurrentScene();

        //bands
        this.bindBands();
    }

    /**
     * Saves the settings, including knob, scene and band changes, then calls destroy on the knobs
     * and the five bars.
     */
    @Override
    protected void onDestroy() {

        this.sceneViews.clear();
        super.onDestroy();

        settings.save(this);

        this.bassBoostCroller.destroy();
        this.virtualizerCroller.destroy();

        this.firstBandSeekBar.destroy();
        this.secondBandSeekBar.destroy();
        this.thirdBandSeekBar.destroy();
        this.fourthBandSeekBar.destroy();
        this.fifthBandSeekBar.destroy();
    }

}
