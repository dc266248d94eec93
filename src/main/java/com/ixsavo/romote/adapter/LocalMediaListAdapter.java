/*
 * Adapter for a grid of local pictures or videos. The constructor turns each TCastLocalMedia into
 * a LocalListImageLoader.DataWrapper in the same order, so a grid position is also the loader's
 * index. getView then tags the recycled ImageView with its position and asks the loader for the
 * thumbnail at that index.
 */
package com.ixsavo.romote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixsavo.romote.R;
import com.ixsavo.romote.nonahttpd.TCastLocalMedia;
import com.ixsavo.romote.utils.LocalListImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid cell per picture or video with its thumbnail.
 */
public class LocalMediaListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TCastLocalMedia> mMedias;
    private LocalListImageLoader mImageLoader;

    public LocalMediaListAdapter(Context context, GridView gridView, List<TCastLocalMedia> medias) {
        mContext = context;
        mMedias = medias;
        List<LocalListImageLoader.DataWrapper> thumbnails = new ArrayList<>();
        for (TCastLocalMedia media : medias) {
            LocalListImageLoader.DataWrapper thumbnail = new LocalListImageLoader.DataWrapper();
            thumbnail.path = media.getFilePath();
            // Type 2 marks a video thumbnail and 1 a picture; a null mine_Type, or any type not
            // starting with "video", counts as a picture.
            thumbnail.type = media.getMine_Type() != null && media.getMine_Type().startsWith("video") ? 2 : 1;
            thumbnails.add(thumbnail);
        }
        mImageLoader = new LocalListImageLoader(gridView, thumbnails);
    }

    @Override
    public int getCount() {
        return mMedias.size();
    }

    @Override
    public Object getItem(int position) {
        return mMedias.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself; the list has no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_media, parent, false);
        }
        // The root of item_local_media must itself be an ImageView, since the whole cell is cast
        // to one.
        ImageView thumbnail = (ImageView) convertView;
        // The loader finds the view of a loaded position by this tag.
        thumbnail.setTag(position);
        mImageLoader.setImageForImageView(position, thumbnail, R.drawable.ic_placeholder);
        return thumbnail;
    }
}
