/*
 * Shows local music in four tabbed pages, for songs, artists, albums and folders, each a
 * CategoryFragment keyed by a category string. onCreate binds the header, builds the tabs, creates
 * the fragments and the pager adapter, then scans device media with RxJava on an io thread. The
 * result arrives on the main thread, is stored in the shared MusicListCache and is pushed to every
 * fragment with its key. The header search view opens SearchActivity. onDestroy tears down the tab
 * manager, clears both cache lists and drops the fragment references.
 */
package com.app.music.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.audio.player.bean.Music;
import com.app.music.player.application.App;
import com.app.music.player.base.BaseActivity;
import com.app.music.player.fragment.CategoryFragment;
import com.app.music.player.tool.DisplayUtil;
import com.app.music.player.tool.MusicListCache;
import com.app.music.player.tool.library.MediaScanner;
import com.app.music.player.view.tab.TabItem;
import com.app.music.player.view.tab.TabManager;

import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

/*
* 包含:
* 歌曲
* 歌手
* 专辑
* 目录
* */
public class LocalMusicActivity extends BaseActivity {
    /**
     * Both searchButton and searchIcon are looked up from headerSearch, so they refer to the same
     * view.
     */
    private ImageView 
            searchButton,
            searchIcon;
    private TextView titleView;
    private ViewPager viewPager;
    private TabManager tabManager;
    private FrameLayout 
            loadingLayout;
    /**
     * Created in initFragments and also on demand by the pager adapter; updateFragments skips any
     * that are null.
     */
    private CategoryFragment 
            musicFragment = null, 
            artistFragment = null,
            albumFragment = null,
            folderFragment = null;

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.headerTitle);

        titleView.setText(R.string.local_music_title);
    
        searchIcon = findViewById(R.id.headerSearch);
        searchIcon.setVisibility(View.VISIBLE);
        
        viewPager = findViewById(R.id.viewPager);
        tabManager = findViewById(R.id.manager);
        loadingLayout = findViewById(R.id.layoutLoading);

        searchButton = findViewById(R.id.headerSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LocalMusicActivity.this, SearchActivity.class));
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });
    }

    /**
     * Each later tab copies the first builder, keeping its size, colours and icon while changing
     * only the title and selection, so only the first tab starts selected. A
     * CloneNotSupportedException drops just that one tab. The tabs are added in the same order as
     * the adapter's positions.
     */
    private void setupTabs() {
        final TabItem.Builder tabBuilder = new TabItem.Builder()
                .setTitle(getString(R.string.local_music_song))
                .setTextSize(DisplayUtil.dp2px(this, 6))
                .setSelectedColor("#00ffff")
                .setNormalColor("#96ffffff")
                .setIconRes(R.mipmap.icon_local_music_indicator)
                .setSelected(true);

        tabManager.setupViewPager(viewPager);
        tabManager.addTab(tabBuilder.build());
        
        try {
            tabManager.addTab(tabBuilder.copy()
                    .setTitle(getString(R.string.local_music_artist))
                    .setSelected(false)
                    .build());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        try {
            tabManager.addTab(tabBuilder.copy()
                    .setTitle(getString(R.string.local_music_album))
                    .setSelected(false)
                    .build());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        try {
            tabManager.addTab(tabBuilder.copy()
                    .setTitle(getString(R.string.local_music_folder))
                    .setSelected(false)
                    .build());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * These keys must match the ones updateFragments passes to setList. An offscreen limit of 4
     * covers the three other pages, so none of the four is torn down while swiping.
     */
    private void initFragments() {
        musicFragment = CategoryFragment.create("_music_");
        artistFragment = CategoryFragment.create("_artist_");
        albumFragment = CategoryFragment.create("_album_");
        folderFragment = CategoryFragment.create("_folder_");

        viewPager.setAdapter(new MusicPagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * The loading overlay stays up until the scan delivers a list or fails. The emitted string is
     * ignored by apply and only triggers the scan on the io scheduler.
     */
    private void loadMusic() throws Exception {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // 掃描本地音樂並更新各分類頁面
        io.reactivex.Observable.just("local_music")
                .map(new Function<String, ArrayList<Music>>() {
                    @Override
                    public ArrayList<Music> apply(String type) throws Exception {
                        return MediaScanner.queryMusic(App.getContext(), true);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) { }

                    @Override
                    public void onNext(Object musics) {
                        // The raw Observer receives Object, so the list is cast back here.
                        onMusicLoaded((ArrayList<Music>) musics);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On failure the overlay is hidden and the fragments keep whatever lists
                        // they already had.
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    private void onMusicLoaded(ArrayList<Music> musics) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        // The list is cached before the fragments are filled.
        MusicListCache.getInstance().setMusicList(musics);
        updateFragments(musics);
    }

    private void updateFragments(ArrayList<Music> musics) {
        if (musicFragment != null) {
            musicFragment.setList("_music_", musics);
        }
        if (artistFragment != null) {
            artistFragment.setList("_artist_", musics);
        }
        if (albumFragment != null) {
            albumFragment.setList("_album_", musics);
        }
        if (folderFragment != null) {
            folderFragment.setList("_folder_", musics);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);

        initViews();
        setupTabs();
        initFragments();


        try {
            loadMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (tabManager != null) {
            tabManager.destroy();
        }

        super.onDestroy();
        // Both the full and temporary cache lists are cleared after the superclass teardown.
        MusicListCache.getInstance().clearMusicList();
        MusicListCache.getInstance().clearTempList();
        musicFragment = null;
        artistFragment = null;
        albumFragment = null;
        folderFragment = null;
    }

    private class MusicPagerAdapter extends FragmentPagerAdapter {

        public MusicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the activity's existing fragment for each position, creating and storing one if
         * it is null, so the pager shows the same instances that updateFragments fills. Positions
         * other than 0 to 3 return null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return musicFragment = (musicFragment == null) ?
                            CategoryFragment.create("_music_") : musicFragment;
                case 1:
                    return artistFragment = (artistFragment == null) ?
                            CategoryFragment.create("_artist_") : artistFragment;
                case 2:
                    return albumFragment = (albumFragment == null) ?
                            CategoryFragment.create("_album_") : albumFragment;
                case 3:
                    return folderFragment = (folderFragment == null) ?
                            CategoryFragment.create("_folder_") : folderFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }
}
