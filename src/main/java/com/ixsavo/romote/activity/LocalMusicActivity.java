/*
 * Lists the local music, loaded once on a background thread, with a side bar that jumps to the
 * first song under a touched letter. A tapped song is placed in a playlist window of at most 50
 * songs before it and 50 from it. The current song of that window is then pushed to the selected
 * device as an audio launch request, with a toast for the outcome.
 */
package com.ixsavo.romote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevio.core.JakuRequest;
import com.ixsavo.romote.R;
import com.ixsavo.romote.adapter.LocalMusicListAdapter;
import com.ixsavo.romote.model.TCastPlaylist;
import com.ixsavo.romote.nonahttpd.MainService;
import com.ixsavo.romote.nonahttpd.PushMediaRequest;
import com.ixsavo.romote.nonahttpd.TCastLocalMusic;
import com.ixsavo.romote.tasks.RequestCallback;
import com.ixsavo.romote.tasks.RequestTask;
import com.ixsavo.romote.util.Utils;
import com.ixsavo.romote.utils.CommandHelper;
import com.ixsavo.romote.utils.RokuRequestTypes;
import com.ixsavo.romote.utils.VibratorUtil;
import com.ixsavo.romote.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicActivity extends AppCompatActivity {

    private ListView listView;

    /**
     * Filled by addAll on the loader thread. The adapter is created on the UI thread only after
     * that fill completes.
     */
    private List<TCastLocalMusic> mLocalMusics = new ArrayList<>();

    /**
     * Null until loading finishes, so side-bar touches before then are ignored.
     */
    private LocalMusicListAdapter mAdapter;

    /**
     * Guards loadData so the loader thread starts at most once per activity instance.
     */
    private boolean isCrated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    private void initViews() {

        listView = (ListView) findViewById(R.id.lv_local_music);

        listView.setEmptyView(findViewById(R.id.tv_empty_tips));

        SideBar sb = (SideBar) findViewById(R.id.sb_sidebar);
        sb.setTextView((TextView) findViewById(R.id.tv_letters_tip));
        sb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                if (mAdapter != null) {

                    // Only the first character of the touched string is used. An index of -1 means
                    // no section matched, and the list stays where it is.
                    int index = mAdapter.getPositionForSection(s.charAt(0));

                    if (index != -1) {
                        listView.setSelection(index);
                    }
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                TCastPlaylist playlist = getTCastPlaylist(position);

                if (playlist != null) {

                    // getCurrentMedia returns the tapped song, because the window's current index
                    // maps back to position.
                    String url = Utils.toURLEncoded(MainService.link + playlist.getCurrentMedia().getFilePath());

                    // The title is URL-encoded, while the artist and format values are fixed.
                    performLaunch("15985", "?t=a&u=" + url + "&songname=" + Utils.toURLEncoded(playlist.getCurrentMedia().getTitle()) + "&atistname=<unknown>&songformat=mp3");


                }

            }
        });

        loadData();
    }

    private void loadData() {

        if (!isCrated) {

            isCrated = true;

            // The music query runs off the UI thread, and only adapter creation is posted back. If
            // getLocalMusics returns null, no adapter is set and the empty view stays visible.
            new Thread(new Runnable() {

                @Override
                public void run() {


                    List<TCastLocalMusic> localMusics = TCastLocalMusic.getLocalMusics(LocalMusicActivity.this);

                    if (localMusics != null) {

                        mLocalMusics.addAll(localMusics);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                mAdapter = new LocalMusicListAdapter(LocalMusicActivity.this, listView, mLocalMusics);
                                listView.setAdapter(mAdapter);

                            }
                        });


                    }


                }
            }).start();


        }

    }

    /**
     * Builds the window as indices firstIndex up to lastIndex and sets the current index to the
     * tapped song's offset within it.
     */
    private TCastPlaylist getTCastPlaylist(int position) {

        int size = mLocalMusics.size();

        int firstIndex, lastIndex;

        //取position之前最多50首歌曲，以及从position起最多50首歌曲，position超过50时currentindex为50
        if (position < 50) {
            firstIndex = 0;
        } else {
            firstIndex = position - 50;
        }

        // Both branches cap the end at position + 50, and when size - position is exactly 50 they
        // give the same value. For size 200 and position 120: first is 70, last is 170, the window
        // holds 100 songs, and index 50 selects song 120. For position 180: first is 130, last is
        // 200, and index 50 again selects song 180.
        if (size - position < 51) {
            lastIndex = size;
        } else {
            lastIndex = position + 50;
        }

        TCastPlaylist playlist = new TCastPlaylist();

        for (int i = firstIndex; i < lastIndex; i++) {

            playlist.addMedia(mLocalMusics.get(i));

        }

        // The offset is position - firstIndex. That is position itself below 50, and 50 from then
        // on.
        playlist.setCurrentIndex(position >= 50 ? 50 : position);

        return playlist;

    }

    /**
     * Vibrates for 30 ms, resolves the device URL and sends a PushMediaRequest for app id "15985"
     * through a RequestTask. The only feedback is a success or failure toast.
     */
    private void performLaunch(String id, String contentID) {

        VibratorUtil.Vibrate(LocalMusicActivity.this, 30);

        String url = CommandHelper.getDeviceURL(this);

        PushMediaRequest request = new PushMediaRequest(url, id, contentID);

        JakuRequest command = new JakuRequest(request, null);

        RequestTask requestTask = new RequestTask(command, new RequestCallback() {
            @Override
            public void requestResult(RokuRequestTypes types, RequestTask.Result result) {
                Toast.makeText(LocalMusicActivity.this, R.string.push_success, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorResponse(RequestTask.Result result) {
                Toast.makeText(LocalMusicActivity.this, R.string.push_fail, Toast.LENGTH_LONG).show();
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
