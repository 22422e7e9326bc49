/*
 * Shows one of four settings pages: a storage rescan page, a fade-length page, a headset toggle
 * page or an about page. A string extra on the launching intent picks the page. onCreate hands its
 * intent to onNewIntent, which checks the extra, inflates the matching layout and runs that page's
 * setup method. The rescan page drives a StorageScanTask whose callbacks update the path view, the
 * count view and the button state, and onDestroy cancels any scan still held. Fade and headset
 * values are read from and written to ConfigDataAccess rows, selected by their keyTitle, with the
 * value read from the keyStatus column.
 */
package com.app.music.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.audio.player.data.access.ConfigDataAccess;
import com.app.music.player.application.App;
import com.app.music.player.base.BaseActivity;
import com.app.music.player.tool.StorageScanTask;
import com.app.music.player.tool.StringUtils;
import com.app.music.player.view.RescanView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingDetailActivity extends BaseActivity {
    /**
     * Page selector read from the intent; only the four strings tested in onNewIntent lead to a
     * layout being set.
     */
    private String pageType;
    /**
     * These views are looked up only by the page that uses them and stay null on the other pages,
     * which is why callbacks and onDestroy check them for null.
     */
    private TextView scanningPathView;
    private TextView scanNumsView;
    private RescanView rescanView;
    private TextView functionButton;
    private ImageView headsetSwitch;
    /**
     * The scan currently referenced, or null; startRescan and cancelRescan keep at most one task
     * here.
     */
    private StorageScanTask rescanTask = null;
    /**
     * Created on first use by the fade and save methods and then reused; isHeadsetOn builds its
     * own local instance instead.
     */
    private ConfigDataAccess configStore = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing intent, a missing extra or an empty page type closes the page through
        // onBackPressed and returns before any layout is set.
        if (intent == null) {
            onBackPressed();
            return;
        }
        if (!intent.hasExtra("_page_type_")) {
            onBackPressed();
            return;
        }
        pageType = intent.getStringExtra("_page_type_");
        if (TextUtils.isEmpty(pageType)) {
            onBackPressed();
            return;
        }
        // A page type other than the four below matches no branch, so no content view is set.
        if (pageType.equals("_page_type_rescan_")) {
            setContentView(R.layout.activity_rescan);
            setupRescanPage();
        } else if (pageType.equals("_page_type_fade_")) {
            setContentView(R.layout.activity_fade);
            setupFadePage();
        } else if (pageType.equals("_page_type_headset_")) {
            setContentView(R.layout.activity_headset);
            setupHeadsetPage();
        } else if (pageType.equals("_page_type_about_")) {
            setContentView(R.layout.activity_about);
            setupAboutPage();
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routing the launch intent through onNewIntent makes first creation and a later delivered
        // intent build the page the same way.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the scan task from driving the views of a destroyed page; the
        // animation is stopped before the view is destroyed.
        cancelRescan();
        if (rescanView != null) {
            rescanView.stopAni();
            rescanView.destroy();
        }
    }

    private void setupRescanPage() {
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.common_setting_rescan_title);
        rescanView = findViewById(R.id.rescanView);
        scanningPathView = findViewById(R.id.scanningPath);
        scanNumsView = findViewById(R.id.scanNums);
        functionButton = findViewById(R.id.function);
        if (functionButton != null) {
            // The page starts scanning at once, so the tag begins as "started" to match; the click
            // handler reads the tag, not the button text, as its state.
            functionButton.setTag("started");
        }
        functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag other than the two handled values makes the click do nothing; onScanError
                // and onScanFinished also set "stopped", so the next click after a scan ends
                // starts a new one.
                String tag = (String) functionButton.getTag();
                if (tag.equals("started")) {
                    //正在扫描时，点击，需要终止扫描
                    functionButton.setTag("stopped");
                    functionButton.setText(R.string.common_setting_rescan_start_rescan);
                    cancelRescan();
                    if (rescanView != null) {
                        rescanView.stopAni();
                    }
                } else if (tag.equals("stopped")) {
                    //终止扫描时，点击，需要启动扫描
                    functionButton.setTag("started");
                    functionButton.setText(R.string.common_setting_rescan_stop_rescan);
                    startRescan();
                    if (rescanView != null) {
                        rescanView.startAni();
                    }
                }
            }
        });
        //默认显示开始扫描，进行扫描
        startRescan();
    }

    private void startRescan() {
        //先停止上次扫描
        cancelRescan();
        //再启动新的一次扫描
        if (scanNumsView != null) {
            // The count restarts from 0 for each scan, and each onFileCounted value replaces this
            // text.
            scanNumsView.setText("0");
        }
        rescanTask = new StorageScanTask(new StorageScanTask.ScanCallback() {
            @Override
            public void onScanError() {
                try {
                    // View changes are posted with runOnUiThread so they run on the UI thread
                    // whatever thread makes the callback; on error the button returns to the start
                    // label and the "stopped" state.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (functionButton != null) {
                                functionButton.setText(R.string.common_setting_rescan_start_rescan);
                                functionButton.setTag("stopped");
                            }
                            if (rescanView != null) {
                                rescanView.stopAni();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFileCounted(int nums) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (scanNumsView != null) {
                                // The empty-string concatenation turns the int into text, so nums
                                // 42 shows "42".
                                scanNumsView.setText("" + nums);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDirectoryFound(String directory) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (scanningPathView != null) {
                                try {
                                    // The directory is inserted into the localized path format
                                    // string; a formatting failure is caught, leaving the previous
                                    // path text on screen.
                                    String text = String.format(getString(R.string.common_setting_rescan_path), directory);
                                    scanningPathView.setText(text);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanFinished() {
                // Resets the button to the start label and the "stopped" tag so the next click
                // begins a new scan, and stops the animation.
                if (functionButton != null) {
                    functionButton.setText(R.string.common_setting_rescan_start_rescan);
                    functionButton.setTag("stopped");
                }
                if (rescanView != null) {
                    rescanView.stopAni();
                }
            }
        });
        // Each scan runs on its own new single-thread executor, not on the shared AsyncTask pool.
        // The executor ends its thread once this task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        rescanTask.executeOnExecutor(executor, new Void[]{});
        // shutdown only refuses new submissions; the scan already handed to the executor still
        // runs.
        executor.shutdown();
        // Starting the animation here means both the first automatic scan and a restart from the
        // button show it.
        if (rescanView != null) {
            rescanView.startAni();
        }
    }

    private void cancelRescan() {
        if (rescanTask != null) {
            // cancel(true) may interrupt the running task; clearing the reference makes a later
            // cancelRescan, such as the one in onDestroy, do nothing.
            rescanTask.cancel(true);
            rescanTask = null;
        }
    }

    private void setupFadePage() {
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.common_setting_fade_title);
        final SeekBar seekBar = findViewById(R.id.fade_seekbar);
        final TextView fadeLengthView = findViewById(R.id.fade_length);
        // Progress is in milliseconds, from 0 to 10000, so the bar covers up to 10 seconds.
        seekBar.setMax(10000);
        // The stored text is parsed as an int; with nothing stored, the default "2000" puts the
        // thumb at 2000, shown as 2.0 seconds after dividing by 1000.0f.
        int progress = Integer.valueOf(loadFadeTime());
        seekBar.setProgress(progress);
        String text = String.format(getString(R.string.common_setting_fade_duration), progress / 1000.0f) + "";
        fadeLengthView.setText(text);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every move of the thumb, whether from the user or from code.
                String lengthText = String.format(getString(R.string.common_setting_fade_duration), progress / 1000.0f) + "";
                fadeLengthView.setText(lengthText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the user lets go, not on each step; releasing at
                // 3500 stores "3500".
                saveFadeTime(seekBar.getProgress() + "");
            }
        });
    }

    private void saveFadeTime(String time) {
        if (configStore == null) {
            configStore = new ConfigDataAccess(App.getContext());
        }
        // The map is keyed by the same title string that is passed as the selection argument for
        // the update.
        Map<String, String> map = new HashMap<>();
        map.put("_setting_fade_current_time_", time);
        Uri uri = Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch");
        configStore.update(uri, map, "keyTitle=?", new String[]{"_setting_fade_current_time_"});
    }

    private String loadFadeTime() {
        if (configStore == null) {
            configStore = new ConfigDataAccess(App.getContext());
        }
        Uri uri = Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch");
        String[] columns = new String[]{"keyStatus"};
        String selection = "keyTitle=?";
        String[] selectionArgs = new String[]{"_setting_fade_current_time_"};
        String value = configStore.query(uri, columns, selection, selectionArgs, null);
        // An empty result falls back to "2000" milliseconds, the value setupFadePage then parses.
        if (StringUtils.isEmpty(value)) {
            return "2000";
        }
        return value;
    }

    private void setupHeadsetPage() {
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.common_setting_headset_title);
        headsetSwitch = findViewById(R.id.headset_switch);
        boolean isOn = isHeadsetOn();
        // The stored flag becomes the view's selected state, which onHeadsetClicked later reads as
        // the current switch position.
        headsetSwitch.setSelected(isOn);
    }

    public void onHeadsetClicked(View view) {
        // Saves the flipped value first and then flips the view, so the selected state matches the
        // value just written.
        if (headsetSwitch.isSelected()) {
            saveHeadsetOn(false);
            headsetSwitch.setSelected(false);
        } else {
            saveHeadsetOn(true);
            headsetSwitch.setSelected(true);
        }
    }

    private boolean isHeadsetOn() {
        // A local ConfigDataAccess, separate from the configStore field that the save methods use.
        ConfigDataAccess configStore = new ConfigDataAccess(App.getContext());
        Uri uri = Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch");
        String[] columns = new String[]{"keyStatus"};
        String selection = "keyTitle=?";
        String[] selectionArgs = new String[]{"_setting_headset_"};
        String value = configStore.query(uri, columns, selection, selectionArgs, null);
        // Nothing stored means off; any stored value other than "0" counts as on, which fits the
        // "1" and "0" written by saveHeadsetOn.
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        return !value.equals("0");
    }

    private void saveHeadsetOn(boolean on) {
        if (configStore == null) {
            configStore = new ConfigDataAccess(App.getContext());
        }
        Map<String, String> map = new HashMap<>();
        map.put("_setting_headset_", on ? "1" : "0");
        Uri uri = Uri.parse("content://com.im.music.player.content.provider/ConfigSwitch");
        configStore.update(uri, map, "keyTitle=?", new String[]{"_setting_headset_"});
    }

    private void setupAboutPage() {
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.common_setting_about_title);
        TextView version = findViewById(R.id.version);
        // The version text is a fixed string set in code.
        version.setText("1.2");
    }
}
