package com.app.music.player.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.bean.Music;
import com.app.music.player.LocalMusicDetailActivity;
import com.app.music.player.adapter.ItemClickListener;
import com.app.music.player.adapter.MusicListAdapter;
import com.app.music.player.tool.MusicListCache;
import com.app.music.player.tool.MyLinearLayoutManager;
import com.app.music.player.tool.library.MusicGrouper;

import java.util.ArrayList;

/**
 * One tab of the local music screen: "_music_" lists the songs, the other keys list the groups
 * MusicGrouper makes of the cached list.
 */
public class CategoryFragment extends Fragment implements ItemClickListener<Object> {
    private String key;
    private ArrayList<Music> musicList;
    private MusicListAdapter adapter = null;
    private RecyclerView recyclerView = null;

    /**
     * The key is kept only in a field; setList may replace it later.
     */
    public static CategoryFragment create(String key) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.key = key;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new MyLinearLayoutManager(inflater.getContext()));
        showList();
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter also takes it off ListenerDispatcher.
        recyclerView.setAdapter(null);
        recyclerView = null;
        super.onDestroyView();
    }

    /**
     * key and musicList change even when grouping fails or gives null; the adapter then keeps its
     * old data.
     */
    public void setList(String key, ArrayList<Music> list) {
        this.key = key;
        this.musicList = list;
        Object data = list;
        if (!key.equals("_music_")) {
            try {
                data = new MusicGrouper().apply(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // MusicGrouper gives null for an empty list.
            if (data == null) return;
        }
        // The adapter gets a key only here, at creation; later calls pass only new data.
        if (adapter == null) {
            adapter = new MusicListAdapter(key, data);
        } else {
            adapter.setData(data);
        }
        // Before onCreateView this does nothing; onCreateView shows the list once the view exists.
        showList();
    }

    private void showList() {
        // setList may come before or after the view exists, so whichever comes second attaches the
        // adapter.
        if (recyclerView == null || adapter == null) return;
        // The adapter drops its click listener whenever it is detached, so it is set on each attach.
        adapter.setItemClickListener(this);
        // Setting the same adapter again would make RecyclerView drop and rebind every row.
        if (recyclerView.getAdapter() != adapter) recyclerView.setAdapter(adapter);
    }

    /**
     * A song row plays the whole list from that song; a group row opens the group's detail page,
     * groupKey being the group's key.
     */
    @Override
    public void onItemClick(int position, Object data, String cover, String groupKey) {
        // position indexes musicList, which holds only while the rows show that list in the order
        // given.
        if (key.equals("_music_")) {
            PlayerClient.getInstance().setPlaylist(musicList);
            PlayerClient.getInstance().playAt(position);
        } else {
            // The group's songs reach the detail page through MusicListCache, not the Intent;
            // group rows must carry an ArrayList<Music>.
            MusicListCache.getInstance().setTempList((ArrayList<Music>) data);
            Intent intent = new Intent(getActivity(), LocalMusicDetailActivity.class);
            intent.putExtra("type", key);
            intent.putExtra("title", groupKey);
            intent.putExtra("cover", cover);
            startActivity(intent);
        }
    }
}
