/*
 * Feeds a RecyclerView either a flat list of songs or a map of song groups, chosen by the list
 * type string given at construction. For "_music_" the data is a list of Music with one row per
 * song. For any other type it is a map from group name to songs, with one row per key and the keys
 * copied into an array in the map's iteration order. getItemViewType turns the list type into a
 * view type, which picks the holder and the layout, and onBindViewHolder fills the rows and wires
 * clicks to the ItemClickListener. While attached, the adapter listens for player changes so the
 * playing song's row is shown in a highlight color.
 */
package com.app.music.player.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.audio.player.PlayerClient;
import com.android.audio.player.bean.Music;
import com.android.audio.player.core.PlayerListener;
import com.android.audio.player.observer.ListenerDispatcher;
import com.app.music.player.R;
import com.app.music.player.application.App;
import com.app.music.player.image.ImageLoader;
import com.app.music.player.tool.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerListener {

    /**
     * Set once in the constructor; it decides how data is cast and which view type every row gets.
     */
    private String listType;
    private ItemClickListener listener = null;
    /**
     * Only musicList or the groupedMusic and groupKeys pair is used, depending on listType;
     * groupKeys fixes the grouped row order and is rebuilt whenever the map is replaced.
     */
    private ArrayList<Music> musicList;
    private Map<String, ArrayList<Music>> groupedMusic;
    private Object[] groupKeys;
    /**
     * Song whose row is highlighted, matched by id in onBindViewHolder; null means no row is
     * highlighted.
     */
    private Music playingMusic = null;
    private RecyclerView recyclerView = null;

    public MusicListAdapter(String listType, Object data) {
        this.listType = listType;
        // The data is cast unchecked, so it must match listType: a list of Music for "_music_",
        // otherwise a map of lists.
        if (listType.equals("_music_")) {
            musicList = (ArrayList<Music>) data;
        } else {
            groupedMusic = (Map<String, ArrayList<Music>>) data;
            groupKeys = groupedMusic.keySet().toArray();
        }
    }

    /**
     * Reads the data as the constructor does, rebuilds the key array, then redraws every row.
     */
    public void setData(Object data) {
        if (listType.equals("_music_")) {
            musicList = (ArrayList<Music>) data;
        } else {
            groupedMusic = (Map<String, ArrayList<Music>>) data;
            groupKeys = groupedMusic.keySet().toArray();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Takes the current song at attach time so the right row is highlighted before any change
        // event arrives, then registers for later player events.
        playingMusic = PlayerClient.getInstance().getCurrentMusic();
        ListenerDispatcher.getInstance().addListener(this);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregisters from the dispatcher and clears the click listener and the playing song;
        // after a reattach the click listener must be set again.
        ListenerDispatcher.getInstance().removeListener(this);
        LogUtil.logError("onDetachedFromRecyclerView");
        this.recyclerView = null;
        this.listener = null;
        this.playingMusic = null;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types 1000 to 1003 come from getItemViewType; an artist row reuses the song item
        // layout, and any other type leaves the holder null.
        if (viewType == 1000) {
            viewHolder = new MusicViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_local_music_music_item, parent, false));
        } else if (viewType == 1001) {
            viewHolder = new ArtistViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_local_music_music_item, parent, false));
        } else if (viewType == 1002) {
            viewHolder = new AlbumViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_local_music_album_item, parent, false));
        } else if (viewType == 1003) {
            viewHolder = new FolderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_local_music_folder_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MusicViewHolder) {
            MusicViewHolder viewHolder = (MusicViewHolder) holder;
            final Music music = musicList.get(position);
            viewHolder.titleView.setText(music.getTitle());
            viewHolder.subtitleView.setText(music.getSinger());
            ImageLoader.load(App.getContext(), viewHolder.cover, music.getCover());
            if (playingMusic != null) {
                String myId = music.getId();
                String playingId = playingMusic.getId();
                // Rows are matched by song id: when the ids are equal both texts are #00ffff,
                // otherwise the title is white and the subtitle white with alpha 0x96, about 59%
                // opaque.
                if (playingId.equals(myId)) {
                    viewHolder.titleView.setTextColor(Color.parseColor("#00ffff"));
                    viewHolder.subtitleView.setTextColor(Color.parseColor("#00ffff"));
                } else {
                    viewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.subtitleView.setTextColor(Color.parseColor("#96ffffff"));
                }
            } else {
                viewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.subtitleView.setTextColor(Color.parseColor("#96ffffff"));
            }
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Song rows pass only the position and the song, with null cover and key.
                        listener.onItemClick(position, music, null, null);
                    }
                }
            });
        } else {
            // position indexes groupKeys, so rows follow the key array's order; the first song of
            // the group supplies the cover and the click extras.
            final Object key = groupKeys[position];
            final ArrayList group = groupedMusic.get(key);
            final Music music = (Music) group.get(0);
            if (holder instanceof ArtistViewHolder) {
                ArtistViewHolder viewHolder = (ArtistViewHolder) holder;
                viewHolder.titleView.setText((String) key);
                // The subtitle fills the format string with the group size, so a group of 12 songs
                // passes 12.
                viewHolder.subtitleView.setText(String.format(viewHolder.titleView.getContext().getString(R.string.local_music_extras), group.size()));
                ImageLoader.load(App.getContext(), viewHolder.cover, music.getCover());
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // For group rows, data is the whole group list. cover is the first
                            // song's cover, and key is the singer, the album or the folder
                            // key.
                            listener.onItemClick(position, group, music.getCover(), music.getSinger());
                        }
                    }
                });
            } else if (holder instanceof AlbumViewHolder) {
                AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
                viewHolder.titleView.setText((String) key);
                viewHolder.subtitleView.setText(String.format(viewHolder.titleView.getContext().getString(R.string.local_music_extras), group.size()));
                ImageLoader.load(App.getContext(), viewHolder.cover, ((Music) group.get(0)).getCover());
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, group, music.getCover(), music.getAlbum());
                        }
                    }
                });
            } else if (holder instanceof FolderViewHolder) {
                // Folder rows set text only; no cover image is loaded.
                FolderViewHolder viewHolder = (FolderViewHolder) holder;
                viewHolder.titleView.setText((String) key);
                viewHolder.subtitleView.setText(String.format(viewHolder.titleView.getContext().getString(R.string.local_music_extras), group.size()));
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, group, music.getCover(), (String) key);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null flat list counts as empty; a grouped list reports the length of the key array.
        if (listType.equals("_music_")) {
            if (musicList == null) {
                return 0;
            }
            return musicList.size();
        }
        return groupKeys.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in one adapter gets the same type; an unknown list type falls back to the
        // RecyclerView default.
        if (listType.equals("_music_")) {
            return 1000;
        } else if (listType.equals("_artist_")) {
            return 1001;
        } else if (listType.equals("_album_")) {
            return 1002;
        } else if (listType.equals("_folder_")) {
            return 1003;
        }
        return super.getItemViewType(position);
    }

    /**
     * Shared holder that looks up the root, cover, title and subtitle views by id once for each
     * item view.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public ImageView cover;
        public TextView titleView;
        public TextView subtitleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            cover = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }
    }

    /**
     * The subclasses add nothing; their class alone tells onBindViewHolder which kind of row to
     * fill.
     */
    class MusicViewHolder extends ItemViewHolder {

        public MusicViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ArtistViewHolder extends ItemViewHolder {

        public ArtistViewHolder(View itemView) {
            super(itemView);
        }
    }

    class AlbumViewHolder extends ItemViewHolder {

        public AlbumViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FolderViewHolder extends ItemViewHolder {

        public FolderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onProgressChanged(long currentPosition, long totalDuration) {

    }

    @Override
    public void onPlayStatusChanged(String status) {

    }

    @Override
    public void onPlayingItemChanged(Object data) {
        // The player's item is cast to Music before it becomes the highlighted song.
        setPlayingMusic((Music) data);
    }

    public void setPlayingMusic(Music music) {
        playingMusic = music;
        // Redraws all rows so the old highlight is cleared and the new one is drawn; requestLayout
        // is called only while the adapter is attached.
        notifyDataSetChanged();
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    @Override
    public void onAudioSessionIdChanged(int sessionId) {

    }
}
