/*
 * Adapter for the list of picture or video folders. Its constructor gives the image loader one
 * entry per folder, in list order, using the folder's first file and the folder's type, so each
 * row's cover is a thumbnail of that file. getView tags the cover with its position before asking
 * the loader, then shows the folder name and file count.
 */
package com.ixsavo.romote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavo.romote.R;
import com.ixsavo.romote.nonahttpd.MediaDirectory;
import com.ixsavo.romote.utils.LocalListImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per media folder: its first media as the cover, its name and its count.
 */
public class MediaDirectoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MediaDirectory> mDirectories;
    private LocalListImageLoader mImageLoader;

    public MediaDirectoryListAdapter(Context context, ListView listView, List<MediaDirectory> directories) {
        mContext = context;
        mDirectories = directories;
        List<LocalListImageLoader.DataWrapper> covers = new ArrayList<>();
        for (MediaDirectory directory : directories) {
            LocalListImageLoader.DataWrapper cover = new LocalListImageLoader.DataWrapper();
            // Each folder must hold at least one media or get(0) throws; folders from
            // getMediaDirectory always do, since one is only made when a file is found in it.
            cover.path = directory.getMedias().get(0).getFilePath();
            // The folder's type (1 for pictures, 2 for videos) doubles as the thumbnail type,
            // matching what LocalMediaListAdapter picks per file.
            cover.type = directory.getType();
            covers.add(cover);
        }
        mImageLoader = new LocalListImageLoader(listView, covers);
    }

    @Override
    public int getCount() {
        return mDirectories.size();
    }

    @Override
    public Object getItem(int position) {
        return mDirectories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_media_directory, parent, false);
        }
        MediaDirectory directory = mDirectories.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        // The loader finds the view of a loaded position by this tag.
        cover.setTag(position);
        mImageLoader.setImageForImageView(position, cover, R.drawable.ic_placeholder);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(directory.getName());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(directory.getMedias().size()));
        return convertView;
    }
}
