/*
 * One RecyclerView adapter serves four list modes chosen by item_type. Types 0 and 4 show Song
 * rows from songList; every other type shows TempItem rows from itemList. Each ItemHolder binds
 * title, subtitle, rank and cover. A tap either turns songList into the play queue and opens
 * LocalPlayingActivity, or opens SubSongsActivity with the folder's or artist's songs from
 * LocalModule. The more button shows an add/delete menu for type 0 and a remove-from-playlist menu
 * for type 4, and reports the choice through ILocalListener; types 1 and 2 hide it.
 */
package com.quabevio.androidgpmusic.localmusic.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.localmusic.equalizer.Settings;
import com.quabevio.androidgpmusic.localmusic.localdb.LocalModule;
import com.quabevio.androidgpmusic.localmusic.localutil.LocalMusicUtils;
import com.quabevio.androidgpmusic.localmusic.playing.LocalPlayingActivity;
import com.quabevio.androidgpmusic.localmusic.playing.LocalQueueLab;
import com.quabevio.androidgpmusic.view.LetterTileProvider;

import java.util.ArrayList;
import java.util.List;

public class LocalSongsAdapter extends RecyclerView.Adapter<LocalSongsAdapter.ItemHolder> {

    Context context;
    /**
     * Selects the backing list: 0 or 4 read songList, any other value reads itemList. The list
     * that is not used can be null, as the fragments pass it.
     */
    int item_type = 0;
    List<Song> songList;
    List<TempItem> itemList;
    ILocalListener localListener;
    private int tileSize;
    private LetterTileProvider tileProvider;

    /**
     * letter_circle_tile_size is read once here and used as both width and height of the artist
     * tiles.
     */
    public LocalSongsAdapter(Context context, int item_type, List<Song> songList, List<TempItem> itemList, ILocalListener localListener){
        this.context = context;
        this.item_type = item_type;
        this.songList = songList;
        this.itemList = itemList;
        this.localListener = localListener;
        tileProvider =new LetterTileProvider(context);
        tileSize = context.getResources().getDimensionPixelSize(R.dimen.letter_circle_tile_size);
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.local_music_item,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {

        // For a song type, the row shows the song name and singer. Otherwise it shows a TempItem's
        // name and numbers, for example a folder name with its count text.
        if (item_type == 0 || item_type == 4){
            holder.bindData(songList.get(position).name, songList.get(position).singer, position);
        } else {
            holder.bindData(itemList.get(position).name,itemList.get(position).numbers,position);
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same type split as onBindViewHolder, so each position is an index into the list
        // that binding reads.
        if (item_type == 0 || item_type == 4){
            return songList.size();
        } else {
            return itemList.size();
        }
    }

    /**
     * The listeners are attached once per holder, while name and position change on every bind.
     * The click handlers read those fields at click time, so they act on the row bound most
     * recently.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView tv_rank;
        TextView des;
        ImageView cover,iv_more;
        String name;
        RelativeLayout rl_content;
        int position;
        public ItemHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.title);
            tv_rank = view.findViewById(R.id.tv_rank);
            des = view.findViewById(R.id.desc);
            cover = view.findViewById(R.id.cover);
            iv_more = view.findViewById(R.id.iv_more);
            rl_content = view.findViewById(R.id.rl_content);
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick();
                }
            });
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick();
                }
            });
            // Only types 0 and 4 open a menu. For any other type the click does nothing, and types
            // 1 and 2 also hide the button below.
            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item_type == 0){
                        PopupMenu popupMenu = new PopupMenu(context,iv_more);
                        popupMenu.getMenuInflater().inflate(R.menu.local_folder_song,popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.add_to_playlist){
                                    if (localListener != null){
                                        // position is read when the menu item is clicked, so the
                                        // song is the one at the holder's last bound index.
                                        localListener.onSongAddToPlaylist(songList.get(position));
                                    }
                                } else if (item.getItemId() == R.id.delete){
                                    if (localListener != null){
                                        localListener.onSongDelete(songList.get(position));
                                    }
                                }
                                // Returning true marks every menu click as handled, including ids
                                // that matched neither branch.
                                return true;
                            }
                        });
                    }
                    if (item_type == 4){
                        PopupMenu popupMenu = new PopupMenu(context,iv_more);
                        popupMenu.getMenuInflater().inflate(R.menu.playlist_menu,popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.delete_from_playlist){
                                    if (localListener != null){
                                        localListener.onSongDeleteFromPlaylist(songList.get(position));
                                    }
                                }
                                return true;
                            }
                        });
                    }
                }
            });
            // Folder and artist rows have no per-row actions, so the more button is hidden.
            if (item_type == 1 || item_type == 2){
                iv_more.setVisibility(View.GONE);
            }
        }

        private void itemClick(){
            if (item_type == 0 || item_type == 4){
                Song song = songList.get(position);
                // The whole visible list becomes the play queue, then the tapped song is made
                // current before the player opens, in the saved play mode.
                LocalQueueLab.getQueueLab().setPlayMode(Settings.getPlayMode(context));
                LocalQueueLab.getQueueLab().addMusicListToQueue(songList);
                LocalQueueLab.getQueueLab().setCurrentSong(song);
                context.startActivity(new Intent(context,LocalPlayingActivity.class));
            }

            if (item_type == 1){
                // The folder's songs are looked up by the row's bound name and cast to ArrayList
                // for SubSongsActivity. A name with no map entry passes null.
                ArrayList<Song> subsongs = (ArrayList<Song>) LocalModule.getInstance().getFolderMap().get(name);
                SubSongsActivity.actionStart(context,subsongs,name);
            }

            if (item_type == 2){
                // Same lookup as for folders, but in LocalModule's artist map keyed by artist
                // name.
                ArrayList<Song> subsongs = (ArrayList<Song>) LocalModule.getInstance().getArtistMap().get(name);
                SubSongsActivity.actionStart(context,subsongs,name);
            }
        }
        public void bindData(String name,String des,int position){
            this.name = name;
            title.setText(name);
            this.des.setText(des);
            this.position = position;
            // The rank text is the zero-based adapter position, so the first row shows "0".
            tv_rank.setText(position+"");
            if (item_type == 0 || item_type == 4){
                Song song = songList.get(this.position);
                // On a load failure Glide shows new_album_large. Any exception thrown while
                // building the request is swallowed, so binding still finishes.
                try {
                    Glide.with(context)
                            .load(LocalMusicUtils.getSongImageUri(song.getAlbumId()))
                            .placeholder(R.drawable.new_album_large)
                            .error(R.drawable.new_album_large)
                            .centerCrop()
                            .into(cover);
                }catch (Exception e){

                }

            } else if (item_type == 1){
                cover.setImageResource(R.drawable.ic_floder);
            } else if (item_type == 2){
                // substring(0, 1) takes the first character as the tile letter, so "Blue" gives a
                // "B" tile. An empty name would throw StringIndexOutOfBoundsException.
                Bitmap letterTile = tileProvider.getLetterTile(
                        name, name.substring(0, 1), tileSize, tileSize);
                // The tile is set as the view background, while the other branches set the image
                // source.
                cover.setBackground(new BitmapDrawable(context.getResources(), letterTile));
            } else {
                // Reached for any item_type other than 0, 1, 2 or 4, for example 3.
                cover.setImageResource(R.drawable.new_album_large);
            }
        }
    }

    /**
     * Row-menu callbacks. Every call site checks for null first, so with a null listener the menus
     * still appear but their choices do nothing.
     */
    public interface ILocalListener{
        void onSongAddToPlaylist(Song song);
        void onSongDelete(Song song);
        void onSongDeleteFromPlaylist(Song song);
    }
}
