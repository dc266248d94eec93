/*
 * Lists the local image or video folders chosen by the "MEDIA_DIR_KEY" intent extra. Tapping a
 * folder opens LocalMediaListActivity, which receives the chosen MediaDirectory as a Serializable
 * extra. A public handler also opens the remote screen.
 */
package com.ixsavo.romote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsavo.romote.R;
import com.ixsavo.romote.adapter.MediaDirectoryListAdapter;
import com.ixsavo.romote.nonahttpd.MediaDirectory;
import com.ixsavo.romote.nonahttpd.TCastLocalMedia;

import java.io.Serializable;
import java.util.List;

public class LocalMediaDirectoryActivity extends AppCompatActivity {

    /**
     * Kept so the click listener can map a list position back to its folder. The listener checks
     * it for null before indexing.
     */
    private List<MediaDirectory> mMediaDirectoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_gallery);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();


    }

    private void initViews() {

        // 1 = images, 2 = videos
        int type = getIntent().getIntExtra("MEDIA_DIR_KEY", 1);

        if (1 == type) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_image));
        } else if (2 == type) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_video));
        }

        mMediaDirectoryList = TCastLocalMedia.getMediaDirectory(this, type);

        ListView lv = (ListView) findViewById(R.id.lv_local_gallery);

        // The empty-tips view is shown whenever the adapter has no rows.
        lv.setEmptyView(findViewById(R.id.tv_empty_tips));
        lv.setAdapter(new MediaDirectoryListAdapter(this, lv, mMediaDirectoryList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMediaDirectoryList != null) {
                    Intent intent = new Intent(LocalMediaDirectoryActivity.this, LocalMediaListActivity.class);
                    // LocalMediaListActivity reads the folder back with getSerializableExtra under
                    // the same key.
                    intent.putExtra(LocalMediaListActivity.MEDIA_DIR_KEY, (Serializable) mMediaDirectoryList.get(position));
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                // Up finishes the screen, but the item still reaches the superclass, and its
                // return value is what this method returns.
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Public with a single View parameter so it can act as a click handler; it opens
     * RemoteActivity.
     */
    public void onClickOpenRemote(View view) {
        startActivity(new Intent(this, RemoteActivity.class));

    }
}
