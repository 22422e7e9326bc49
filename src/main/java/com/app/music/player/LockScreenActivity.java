/*
 * Lock-screen player that shows the current track's title, singer, cover, progress and volume,
 * with play/pause, previous, next, seeking, and a rightward swipe to dismiss. onCreate binds the
 * views, wires the controls and the window touch listener, and registers the volume broadcast
 * receiver. It then loads the current track, leaving if there is none, and sets up the volume bar
 * from AudioManager. Between onStart and onStop it is registered with ListenerDispatcher, and its
 * PlayerListener callbacks post UI updates with runOnUiThread. The receiver is unregistered in
 * onDestroy.
 */
package com.app.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.audio.player.bean.Music;
import com.android.audio.player.PlayerClient;
import com.android.audio.player.core.PlayerListener;
import com.android.audio.player.observer.ListenerDispatcher;
import com.app.music.player.image.ImageLoader;
import com.app.music.player.tool.DisplayUtil;
import com.app.music.player.tool.IntentUtil;

public class LockScreenActivity extends AppCompatActivity implements View.OnTouchListener, PlayerListener<Music> {
    /**
     * X position at ACTION_DOWN; drag distance is measured from here.
     */
    private float touchStartX = 0;
    private int screenWidth = 0;
    /**
     * Set once a drag passes half the screen width, so the release that follows does not snap the
     * view back during the exit.
     */
    private boolean dismissing = false;
    private ImageView 
            cover,
            playPauseButton;
    private TextView
            titleView,
            singerView,
            currentTimeView,
            totalTimeView;
    private SeekBar progressBar, volumeBar;
    private AudioManager audioManager = null;
    private Music currentMusic = null;
    /**
     * The -1 sentinel makes the first progress tick set the bar's max and the total-time text.
     */
    private long lastDuration = -1;
    /**
     * True while the user drags the progress bar, so playback ticks leave the thumb where it is.
     */
    private boolean seeking = false;
    /**
     * On a volume change it copies the music stream's volume into the bar; the null checks cover
     * broadcasts after onDestroy clears audioManager.
     */
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!action.equals(Intent.ACTION_TIME_TICK)) {
                if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                    if (audioManager == null || volumeBar == null) return;
                    volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            }
        }
    };

	private void bindViews() {
		cover = findViewById(R.id.cover);
		titleView = findViewById(R.id.music_title);
		singerView = findViewById(R.id.music_singer);
		currentTimeView = findViewById(R.id.current_progress);
		totalTimeView = findViewById(R.id.total_length);
		
		progressBar = findViewById(R.id.seekbar);
		playPauseButton = findViewById(R.id.music_status);
		volumeBar = findViewById(R.id.sound_seekbar);
	}	
	
	private void setListeners() {
		// Selected means playing, so a selected button pauses. The state flips immediately, and
		// onPlayStatusChanged later re-syncs it with the player.
		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (playPauseButton.isSelected()) {
						PlayerClient.getInstance().pause();
						playPauseButton.setSelected(false);
					} else {
						PlayerClient.getInstance().play();
						playPauseButton.setSelected(true);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});

		findViewById(R.id.music_pre).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					PlayerClient.getInstance().playPrevious();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});

		findViewById(R.id.music_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					PlayerClient.getInstance().playNext();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});

		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seeking = true;
			}

			// Seeks only on release, using the same units that onProgressChanged set as the bar's
			// max.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seeking = false;
				PlayerClient.getInstance().seekTo(seekBar.getProgress());
			}
		});
	}
	
	/**
	 * With no current track, the screen closes itself instead of showing empty fields.
	 */
	private void loadCurrentMusic() {
		try {
			currentMusic = PlayerClient.getInstance().getCurrentMusic();

			if (currentMusic == null) {
				onBackPressed();
				return;
			}
			updateMusicInfo();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void updateMusicInfo() {
		try {
			titleView.setText(currentMusic.getTitle());
            singerView.setText(currentMusic.getSinger());
            ImageLoader.loadCover(this, cover, currentMusic.getCover());

			// Playing is detected by comparing the player status with "_player_playing_"; any
			// other status shows the paused state.
			if (PlayerClient.getInstance().getPlayerStatus().equals("_player_playing_")) {
				playPauseButton.setSelected(true);
			} else {
				playPauseButton.setSelected(false);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void initVolumeControl() throws NullPointerException {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The max is set before the progress because setProgress clamps to the current max.
		volumeBar.setMax(maxValue);
		volumeBar.setProgress(currentValue);
		volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int volume, boolean fromUser) {
				if (audioManager != null) {
					// Fires for user drags and for setProgress from the receiver. In the second
					// case it writes back the value just read.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});
    }

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Over the keyguard on phones older than the manifest's showWhenLocked (API 27).
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);

        bindViews();
        setListeners();
        // The whole window moves with the drag; onTouch returns false, leaving the event to the
        // view's normal handling.
        getWindow().getDecorView().setOnTouchListener(this);
        registerReceivers();

        loadCurrentMusic();
        initVolumeControl();

        screenWidth = DisplayUtil.getScreenWidth(this);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so player callbacks arrive only while the
		// activity is visible.
		ListenerDispatcher.getInstance().addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ListenerDispatcher.getInstance().removeListener(this);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(volumeReceiver);
        audioManager = null;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");

        registerReceiver(volumeReceiver, filter);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For example, on a 1080-wide screen a 600 drag exceeds 540 and dismisses the screen, with
        // alpha at 1 - 600/1000 = 0.4 just before.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // Leftward movement is ignored, so only swipes to the right move or dismiss the
                // screen.
                if (currentX > touchStartX) {
                    float dragX = currentX - touchStartX;
                    v.setTranslationX(dragX);
                    v.setAlpha(1 - dragX / 1000);
                    if (dragX > screenWidth / 2) {
                        dismissing = true;
                        onBackPressed();
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    } else {
	                    dismissing = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag released below the threshold restores full opacity and position.
                if (!dismissing) {
                    v.setAlpha(1);
                    v.setTranslationX(0);
                }
                break;
        }
        return false;
    }


	@Override
	public void onAudioSessionIdChanged(int id) {

	}

	@Override
	public void onPlayStatusChanged(final String status) {
		try {
			// runOnUiThread keeps the view updates on the main thread, whichever thread delivers
			// the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (status.equals("_player_playing_")) {
						playPauseButton.setSelected(true);
					} else {
						playPauseButton.setSelected(false);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(final long current, final long duration) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The max and total time are updated only when the duration changes, not on
					// every tick.
					if (lastDuration != duration) {
						lastDuration = duration;
						if (progressBar != null) progressBar.setMax((int) duration);
						if (totalTimeView != null) totalTimeView.setText(IntentUtil.formatDuration(duration));
					}
					if (currentTimeView != null) currentTimeView.setText(IntentUtil.formatDuration(current));
					if (progressBar != null && !seeking) progressBar.setProgress((int) current);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPlayingItemChanged(final Music music) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// currentMusic is replaced before the refresh, so updateMusicInfo shows the
					// new track.
					currentMusic = music;
					updateMusicInfo();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
