/*
 * Fragment that keeps the saved device list and the choice of current device. The list lives in
 * the default SharedPreferences under "devices" as the single string that ShareData.listToString
 * makes, and is read back with stringToList when the view is created. mDevices backs the adapter
 * directly, so it is edited first and notifyDataSetChanged follows. Tapping a row writes its URL
 * under CommandHelper.CURRENT_DEVICE_KEY, which getDeviceURL reads for every key press.
 */
package com.ixsavo.romote.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsavo.romote.R;
import com.ixsavo.romote.activity.DeviceInfoActivity;
import com.ixsavo.romote.nonahttpd.ShareData;
import com.ixsavo.romote.utils.CommandHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved devices: add one by address, tap one to make it current, long press for its info.
 */
public class MainFragment extends Fragment {

    private static final String DEVICES_KEY = "devices";

    private SharedPreferences mPreferences;
    private List<String> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;

    /**
     * Implemented by the hosting activity to hear that the current device changed; an activity
     * that does not implement it is simply not told.
     */
    public interface OnDeviceSelectedListener {
        void onDeviceSelected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mDevices.addAll(ShareData.stringToList(mPreferences.getString(DEVICES_KEY, "")));

        final EditText address = (EditText) view.findViewById(R.id.et_device_address);
        mListView = (ListView) view.findViewById(R.id.lv_devices);
        mListView.setEmptyView(view.findViewById(R.id.tv_no_devices));
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, mDevices);
        mListView.setAdapter(mAdapter);
        // Checks the row equal to the saved current URL; List.indexOf compares with equals, so the
        // strings must match exactly.
        mListView.setItemChecked(mDevices.indexOf(CommandHelper.getDeviceURL(getActivity())), true);

        view.findViewById(R.id.btn_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = address.getText().toString().trim();
                if (host.isEmpty()) {
                    Toast.makeText(v.getContext(), R.string.device_address_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The device's control port is 8060 unless the address names another.
                mDevices.add("http://" + host + (host.contains(":") ? "" : ":8060"));
                mPreferences.edit().putString(DEVICES_KEY, ShareData.listToString(mDevices)).apply();
                mAdapter.notifyDataSetChanged();
                address.setText("");
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply writes in the background but updates the in-memory preferences at once, so
                // getDeviceURL sees the new device right away.
                mPreferences.edit().putString(CommandHelper.CURRENT_DEVICE_KEY, mDevices.get(position)).apply();
                if (getActivity() instanceof OnDeviceSelectedListener) {
                    ((OnDeviceSelectedListener) getActivity()).onDeviceSelected();
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
                intent.putExtra("host", mDevices.get(position));
                // The list does not know the serial number.
                intent.putExtra("serial_number", (String) null);
                startActivity(intent);
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
        return view;
    }
}
