/*
 * Fragment that queries one device's info and shows it as plain text lines. The factory stores the
 * host in the arguments. onCreateView builds an empty list, hands a query for that host plus an
 * XML parser to a RequestTask, and returns the list at once, so lines appear only when the request
 * finishes on the UI thread. A failed request leaves the list empty and shows a toast.
 */
package com.ixsavo.romote.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsavo.romote.R;
import com.ixsavo.romote.tasks.RequestCallback;
import com.ixsavo.romote.tasks.RequestTask;
import com.ixsavo.romote.utils.RokuRequestTypes;
import com.wellevio.core.JakuParser;
import com.wellevio.core.JakuRequest;
import com.wellevio.core.QueryDeviceInfoRequest;
import com.wellevio.core.Response;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's answer to the device-info query, one "name: value" line per element.
 */
public class DeviceInfoFragment extends Fragment {

    public static DeviceInfoFragment getInstance(String serialNumber, String host) {
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        Bundle args = new Bundle();
        args.putString("serial_number", serialNumber);
        args.putString("host", host);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, so the container is not used.
        final ListView listView = new ListView(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);

        JakuParser parser = new JakuParser() {
            @Override
            public Object parse(Response response) throws Exception {
                List<String> lines = new ArrayList<>();
                XmlPullParser xml = Xml.newPullParser();
                xml.setInput(new ByteArrayInputStream(response.getData()), "UTF-8");
                while (xml.next() != XmlPullParser.END_DOCUMENT) {
                    // Depth 2 keeps only the direct children of the root element, and nextText
                    // reads each one's text; a root holding elements a with text 1 and b with text
                    // 2 yields "a: 1" and "b: 2". A child that holds further elements makes
                    // nextText throw, and parse throws with it.
                    if (xml.getEventType() == XmlPullParser.START_TAG && xml.getDepth() == 2) {
                        lines.add(xml.getName() + ": " + xml.nextText());
                    }
                }
                return lines;
            }
        };

        String host = getArguments().getString("host");
        new RequestTask(new JakuRequest(new QueryDeviceInfoRequest(host), parser), new RequestCallback() {
            @Override
            public void requestResult(RokuRequestTypes types, RequestTask.Result result) {
                // The cast expects result.value to be the list of lines that parse built.
                adapter.addAll((List<String>) result.value);
            }

            @Override
            public void onErrorResponse(RequestTask.Result result) {
                Toast.makeText(listView.getContext(), R.string.device_info_fail, Toast.LENGTH_LONG).show();
            }
        }).execute(RokuRequestTypes.query_device_info);
        return listView;
    }
}
