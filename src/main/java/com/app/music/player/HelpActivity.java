package com.app.music.player;

import com.android.sdk.download.AbsActivity;

/**
 * 帮助页面
 */

public class HelpActivity extends AbsActivity {
}
