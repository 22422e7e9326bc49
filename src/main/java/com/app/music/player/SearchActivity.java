/*
 * Each edit of the search box trims and lowercases the text, filters the cached music list into a
 * new results list, and passes that list to the adapter. Tapping a row makes the current results
 * the player's playlist and plays that row. The results field is shared by the search and the
 * click handler, so it must stay the same list the adapter was given. onDestroy detaches the
 * adapter before the base class tears the screen down.
 */
package com.app.music.player;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.bean.Music;
import com.app.music.player.adapter.ItemClickListener;
import com.app.music.player.adapter.MusicListAdapter;
import com.app.music.player.base.BaseActivity;
import com.app.music.player.tool.MusicListCache;
import com.app.music.player.tool.MyLinearLayoutManager;

import java.util.ArrayList;

/**
 * Searches MusicListCache's list by title or singer as the query is typed.
 */
public class SearchActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MusicListAdapter adapter;
    /**
     * Each search replaces this list instead of changing it in place. The click listener reads the
     * field when a row is tapped, so a tap plays from the list the last search made.
     */
    private ArrayList<Music> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.search_title);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        adapter = new MusicListAdapter("_music_", results);
        adapter.setItemClickListener(new ItemClickListener<Music>() {
            @Override
            public void onItemClick(int position, Music music, String cover, String key) {
                // The results become the playlist, so position indexes the tapped song.
                PlayerClient.getInstance().setPlaylist(results);
                PlayerClient.getInstance().playAt(position);
            }
        });
        recyclerView.setAdapter(adapter);

        EditText queryView = findViewById(R.id.searchInput);
        queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercasing here is half of the case-insensitive match, because contains
                // lowercases only the title and singer. Trimming turns a query of spaces alone
                // into an empty one, so it finds nothing.
                search(s.toString().trim().toLowerCase());
            }
        });
    }

    /**
     * An empty query finds nothing. The match ignores case.
     */
    private void search(String query) {
        ArrayList<Music> found = new ArrayList<>();
        ArrayList<Music> musicList = MusicListCache.getInstance().getMusicList();
        // A null cached list is treated like an empty one and leaves found empty, so the adapter
        // is cleared.
        if (musicList != null && query.length() > 0) {
            for (Music music : musicList) {
                // The two tests are joined by ||, so a song whose title and singer both match is
                // added only once. Example: query "ab" matches the title "Abba Gold", compared as
                // "abba gold".
                if (contains(music.getTitle(), query) || contains(music.getSinger(), query)) {
                    found.add(music);
                }
            }
        }
        // The field is assigned before setData so the results field and the adapter's data are the
        // same list for the click listener.
        results = found;
        adapter.setData(results);
    }

    private boolean contains(String text, String query) {
        // A null title or singer counts as no match instead of throwing.
        return text != null && text.toLowerCase().contains(query);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter takes it off ListenerDispatcher.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }
}
