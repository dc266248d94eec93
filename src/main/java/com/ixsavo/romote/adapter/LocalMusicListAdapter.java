/*
 * List adapter for local songs that also tells a fast-scroll index where each letter starts. The
 * constructor builds one loader entry per song in list order, keyed by album id instead of file
 * path. getView fills a recycled row with the cover, title and artist. Sections are plain
 * character codes, 'A' to 'Z' or '#', worked out from each title on demand rather than stored.
 */
package com.ixsavo.romote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixsavo.romote.R;
import com.ixsavo.romote.nonahttpd.TCastLocalMusic;
import com.ixsavo.romote.utils.LocalListImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per song: album art, title and artist; sections are the titles' first letters.
 */
public class LocalMusicListAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<TCastLocalMusic> mMusics;
    private LocalListImageLoader mImageLoader;

    public LocalMusicListAdapter(Context context, ListView listView, List<TCastLocalMusic> musics) {
        mContext = context;
        mMusics = musics;
        List<LocalListImageLoader.DataWrapper> covers = new ArrayList<>();
        for (TCastLocalMusic music : musics) {
            LocalListImageLoader.DataWrapper cover = new LocalListImageLoader.DataWrapper();
            cover.albumId = music.getAlbumId();
            // Type 3 asks the loader for album art by albumId; path is left unset.
            cover.type = 3;
            covers.add(cover);
        }
        mImageLoader = new LocalListImageLoader(listView, covers);
    }

    @Override
    public int getCount() {
        return mMusics.size();
    }

    @Override
    public Object getItem(int position) {
        return mMusics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_music, parent, false);
        }
        TCastLocalMusic music = mMusics.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_album);
        // The loader finds the view of a loaded position by this tag.
        cover.setTag(position);
        mImageLoader.setImageForImageView(position, cover, R.drawable.ic_placeholder);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(music.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_artist)).setText(music.getArtist());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The first song whose title starts with the letter, ignoring case; titles not starting with A
     * to Z count under '#'. -1 when there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each call checks up to one title per song. When the list
        // is in title order, as getLocalMusics returns it, the first hit heads that letter's run.
        // Example: section 'C' (67) returns the index of the first title starting with c or C.
        for (int i = 0; i < mMusics.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String title = mMusics.get(position).getTitle();
        // Examples: "beat" gives 'B' (66), while "9 Lives", "Éclair", null and "" all give '#'
        // (35). The first two fall under '#' because their upper-cased first character lies
        // outside A to Z.
        char letter = title == null || title.isEmpty() ? '#' : Character.toUpperCase(title.charAt(0));
        return letter >= 'A' && letter <= 'Z' ? letter : '#';
    }
}
