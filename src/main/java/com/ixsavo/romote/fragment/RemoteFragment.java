/*
 * Fragment whose buttons each send one key press to the current device. Every direct child of the
 * fragment_remote root gets this fragment as its click listener. onClick vibrates, builds a
 * KeypressRequest from the saved device URL and the button's tag, and runs it on a RequestTask,
 * showing a toast only on failure.
 */
package com.ixsavo.romote.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixsavo.romote.R;
import com.ixsavo.romote.tasks.RequestCallback;
import com.ixsavo.romote.tasks.RequestTask;
import com.ixsavo.romote.utils.CommandHelper;
import com.ixsavo.romote.utils.RokuRequestTypes;
import com.ixsavo.romote.utils.VibratorUtil;
import com.wellevio.core.JakuRequest;
import com.wellevio.core.KeypressRequest;

/**
 * The remote's keys; each button's tag is the device's name of its key.
 */
public class RemoteFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup keys = (ViewGroup) inflater.inflate(R.layout.fragment_remote, container, false);
        // Only direct children are wired; a key nested inside another layout would get no
        // listener.
        for (int i = 0; i < keys.getChildCount(); i++) {
            keys.getChildAt(i).setOnClickListener(this);
        }
        return keys;
    }

    @Override
    public void onClick(final View v) {
        // 30 ms haptic tap on each key, as on each push.
        VibratorUtil.Vibrate(v.getContext(), 30);

        // The tag must be a String; the URL is "" when no device has been chosen.
        KeypressRequest request = new KeypressRequest(CommandHelper.getDeviceURL(v.getContext()), (String) v.getTag());

        new RequestTask(new JakuRequest(request, null), new RequestCallback() {
            @Override
            public void requestResult(RokuRequestTypes types, RequestTask.Result result) {
            }

            @Override
            public void onErrorResponse(RequestTask.Result result) {
                Toast.makeText(v.getContext(), R.string.key_fail, Toast.LENGTH_SHORT).show();
            }
        }).execute(RokuRequestTypes.keypress);
    }
}
