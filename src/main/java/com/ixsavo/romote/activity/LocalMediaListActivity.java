/*
 * Shows the media files of one folder in a grid and pushes a tapped file to the selected device.
 * The folder arrives as a serialized MediaDirectory, and without it the screen closes. A tap
 * URL-encodes MainService.link plus the file's path and adds it to a type-specific query string.
 * performLaunch sends that string as a PushMediaRequest through a RequestTask and shows a toast
 * for success or failure.
 */
package com.ixsavo.romote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.wellevio.core.JakuRequest;
import com.ixsavo.romote.R;
import com.ixsavo.romote.adapter.LocalMediaListAdapter;
import com.ixsavo.romote.nonahttpd.MainService;
import com.ixsavo.romote.nonahttpd.MediaDirectory;
import com.ixsavo.romote.nonahttpd.PushMediaRequest;
import com.ixsavo.romote.nonahttpd.TCastLocalMedia;
import com.ixsavo.romote.tasks.RequestCallback;
import com.ixsavo.romote.tasks.RequestTask;
import com.ixsavo.romote.util.Utils;
import com.ixsavo.romote.utils.CommandHelper;
import com.ixsavo.romote.utils.RokuRequestTypes;
import com.ixsavo.romote.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaListActivity extends AppCompatActivity {

    public static final String MEDIA_DIR_KEY = "MEDIA_DIR_KEY";

    private MediaDirectory mMediaDirectory;
    /**
     * Copied from the folder. 1 takes the image launch path and 2 the video path; with any other
     * value taps send nothing.
     */
    private int mType;
    /**
     * Filled with each media's file path, in folder order.
     */
    private ArrayList<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

    }

    private void initViews() {


        mMediaDirectory = (MediaDirectory) getIntent().getSerializableExtra(MEDIA_DIR_KEY);

        if (mMediaDirectory == null) {
            // finish() does not end this method, so the else branch keeps the rest of setup from
            // using the null folder.
            finish();
        } else {

            mType = mMediaDirectory.getType();

            List<TCastLocalMedia> medias = mMediaDirectory.getMedias();

            mDatas = new ArrayList<>();

            for (TCastLocalMedia media : medias) {

                mDatas.add(media.getFilePath());

            }

            getSupportActionBar().setTitle(mMediaDirectory.getName());

            GridView gv = (GridView) findViewById(R.id.gv_images);
            gv.setAdapter(new LocalMediaListAdapter(this, gv, mMediaDirectory.getMedias()));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Guards the lookup. The grid adapter was built on this same list, so a tapped
                    // position indexes into it.
                    if (mMediaDirectory.getMedias() != null && !mMediaDirectory.getMedias().isEmpty()) {

                        TCastLocalMedia media = mMediaDirectory.getMedias().get(position);

                        if (media != null) {
                            // The whole link is encoded so it travels as one query value, the u=
                            // parameter.
                            String url = Utils.toURLEncoded(MainService.link + media.getFilePath());

                            // 1 = image, 2 = video
                            if (mType == 1) {
                                // Images send "?t=p&u=" plus the encoded URL to app id "15985".
                                performLaunch("15985", "?t=p&u=" + url);
                            } else if (mType == 2) {
                                // The URL and the title are encoded; the MIME type is appended as is.
                                performLaunch("15985", "?t=v&u=" + url + "&videoName=" + Utils.toURLEncoded(media.getTitle()) + "&k=<unknown>&videoFormat=" + media.getMine_Type());
                            }

                        }

                    }


                }
            });
        }


    }

    /**
     * Vibrates for 30 ms, takes the device URL from CommandHelper and runs one RequestTask with
     * RokuRequestTypes.launch. Both callbacks only show a toast, so no response content is used.
     */
    private void performLaunch(String id, String contentID) {

        VibratorUtil.Vibrate(LocalMediaListActivity.this, 30);

        String url = CommandHelper.getDeviceURL(this);

        PushMediaRequest request = new PushMediaRequest(url, id, contentID);

        JakuRequest command = new JakuRequest(request, null);

        RequestTask requestTask = new RequestTask(command, new RequestCallback() {
            @Override
            public void requestResult(RokuRequestTypes types, RequestTask.Result result) {
                Toast.makeText(LocalMediaListActivity.this, R.string.push_success, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorResponse(RequestTask.Result result) {
                Toast.makeText(LocalMediaListActivity.this, R.string.push_fail, Toast.LENGTH_LONG).show();
            }
        });

        requestTask.execute(RokuRequestTypes.launch);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickOpenRemote(View view) {
        startActivity(new Intent(this, RemoteActivity.class));
    }
}
