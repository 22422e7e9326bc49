/*
 * Shows the songs of one category entry, taking the list from MusicListCache's temporary list and
 * the type, title and cover from intent extras. Each intent re-reads these, picks a collapsed
 * layout for "_folder_" or an expanded header with a blurred cover for other types, and then
 * rebinds the list. Tapping a row, play-all or random-play hands the whole list to PlayerClient
 * and starts at the chosen index.
 */
package com.app.music.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.audio.player.bean.Music;
import com.android.audio.player.PlayerClient;
import com.app.music.player.adapter.ItemClickListener;
import com.app.music.player.adapter.MusicListAdapter;
import com.app.music.player.application.App;
import com.app.music.player.base.BaseActivity;
import com.app.music.player.image.ImageLoader;
import com.app.music.player.tool.AppBarStateListener;
import com.app.music.player.tool.MusicListCache;
import com.app.music.player.tool.MyLinearLayoutManager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Random;

public class LocalMusicDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private String type;
    
    private String
            title = "",
            cover = "";

    private ArrayList<Music> musicList = null;
    private MusicListAdapter adapter = null;

    /**
     * onCreate routes the launch intent through here too; the content view is set here, after the
     * layout is chosen, which is why initViews does nothing. Without a "type" extra the activity
     * backs out.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            onBackButton(null);
        }
        if (intent.hasExtra("type")) {
            musicList = MusicListCache.getInstance().getTempList();
            type = intent.getStringExtra("type");
            title = intent.getStringExtra("title");
            cover = intent.getStringExtra("cover");

            if (type.equals("_folder_")) {
                showCollapsedLayout();
            } else {
                showExpandedLayout();
            }
            updateList();
        } else {
            onBackButton(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        try {
            recyclerView.setAdapter(null);
            adapter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void showCollapsedLayout() {
        // Replacing the content view creates a new list view, so recyclerView is looked up again
        // each time.
        setContentView(R.layout.activity_local_music_detail_collspan);
        recyclerView = findViewById(R.id.recyclerView);

        TextView topTitle = findViewById(R.id.headerTitle);
        topTitle.setText(title);
    }

    @Override
    protected void initViews() {
    }

    private void showExpandedLayout() {
        setContentView(R.layout.activity_local_music_detail_expand);
        recyclerView = findViewById(R.id.recyclerView);

        final AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        final ImageView blurCover = findViewById(R.id.blurCover);
        ImageView coverView = findViewById(R.id.cover);
        TextView titleView = findViewById(R.id.title);
        final TextView topTitleView = findViewById(R.id.topTitle);


        // 加入背景毛玻璃並铺满背景
        ImageLoader.loadBlur(App.getContext(), blurCover, cover);
        ImageLoader.loadCover(App.getContext(), coverView, cover);

        titleView.setText(title);
        topTitleView.setText(title);
        topTitleView.setAlpha(0f);
        // The header title fades in with the magnitude of the offset percentage, starting fully
        // transparent.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {

            }

            @Override
            public void onOffsetPercentChanged(float percent) {
                if (topTitleView != null) topTitleView.setAlpha(Math.abs(percent));
            }

        });
    }

    /**
     * Ignores a null or empty list; otherwise it plays from the first song.
     */
    public void actionAllPlay(View view) {
        if (musicList == null) return;
        if (musicList.size() == 0) return;

        PlayerClient.getInstance().setPlaylist(musicList);
        PlayerClient.getInstance().playAt(0);
    }

    public void actionRandomPlay(View view) {
        if (musicList == null) return;
        if (musicList.size() == 0) return;

        // nextInt gives an index in [0, size), for example 0 to 4 for five songs; the list order
        // itself is unchanged.
        int index = new Random().nextInt(musicList.size());
        PlayerClient.getInstance().setPlaylist(musicList);
        PlayerClient.getInstance().playAt(index);
    }

    /**
     * The first call creates the adapter and always uses the "_music_" row style, whatever the
     * type. Later calls swap the data and hand the adapter to the list of the layout just set.
     */
    private void updateList() {
        if (adapter == null) {
            adapter = new MusicListAdapter("_music_", musicList);
            adapter.setItemClickListener(new ItemClickListener<Music>() {
                @Override
                public void onItemClick(int position, Music music, String cover, String key) {
                    // Reads the musicList field when clicked, so it uses whatever list the latest
                    // intent loaded.
                    PlayerClient.getInstance().setPlaylist(musicList);
                    PlayerClient.getInstance().playAt(position);
                }
            });

            MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(musicList);
            // A new layout manager is needed because the list view is new after setContentView,
            // and a layout manager cannot be shared between RecyclerViews.
            recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }
}
