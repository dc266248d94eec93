/*
 * Runs an HTTP file server on a fixed port over the device's external storage while the phone is
 * on Wi-Fi or hosting a hotspot, and publishes the URL clients should use in the static link
 * field. onCreate registers a network receiver, picks the connection mode and, if a network is up,
 * starts the server on a background thread. After that, the receiver starts or stops the server as
 * the Wi-Fi or hotspot state changes. startDeviceScan, stopDeviceScan, onCreate and that
 * background thread all lock the service instance, so only one of them changes httpServer and link
 * at a time. Bound clients reach the same start and stop calls through Binder.
 */
package com.ixsavo.romote.nonahttpd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.ixsavo.romote.R;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MainService extends Service {

    private static final String TAG = "ConnectActivity";

    public static final String TCL_DEVICE_SEARCH = "START_MANUAL_SEARCH";

    private TCLFileServer httpServer;
    /**
     * URL of the running server; it is null until first set and empty after a stop or a failed
     * start in onCreate.
     */
    public static String link;
    /**
     * Last detected connection mode, ROUTER or HOTPOT from ShareData; it is private, and this
     * class only reads it to pass into startDeviceScan.
     */
    private static int curMode;
    /**
     * Receives connectivity and hotspot broadcasts; it is registered in onCreate and unregistered
     * in onDestroy.
     */
    private netBroadcastReceiver mBR = new netBroadcastReceiver();
    private Context context = this;

    /**
     * Handed to bound clients so they can start or stop the server through the same synchronized
     * methods the receiver uses.
     */
    public class Binder extends android.os.Binder {
        public void startDeviceScan(int mode) {
            MainService.this.startDeviceScan(mode);
        }

        public void stopDeviceScan() {
            MainService.this.stopDeviceScan();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    /**
     * Synchronized, so the server-start thread below, which locks the same instance, cannot run
     * until onCreate has returned and link is set.
     */
    @Override
    public synchronized void onCreate() {
        super.onCreate();
        Log.i(TAG, "MainService：onCreate>>>" + Thread.currentThread().toString());

        // The receiver is registered before the network check, so later Wi-Fi or hotspot changes
        // are handled even when no network is up now.
        registReceiver();
        //判断AP热点是否开启
        if (SystemHelp.isWifiConnected(getApplicationContext())) {
            // A Wi-Fi client connection takes priority, so the mode is HOTPOT only when Wi-Fi is
            // not connected; with neither, curMode keeps its previous value.
            curMode = ShareData.ROUTER;
        } else if (WiFiAP.isWifiApOpen(getApplicationContext())) {
            curMode = ShareData.HOTPOT;
        }

        final File wwwroot = Environment.getExternalStorageDirectory();
        //判断AP热点是否开启
        if (SystemHelp.isWifiConnected(getApplicationContext()) || WiFiAP.isWifiApOpen(getApplicationContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "MainService：wifi is ok,start httpServer");
                    // The null check skips creation if the receiver already started a server while
                    // this thread waited for onCreate to release the lock.
                    synchronized (MainService.this) {
                        try {
                            if (httpServer == null) {
                                httpServer = new TCLFileServer(null, 7983, wwwroot, false);
                                httpServer.start();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed start clears link, overriding the URL onCreate already
                            // computed.
                            httpServer = null;
                            link = "";
                        }
                    }
                }
            }).start();

            // link is computed before the server has actually started, so it tells where the
            // server will listen, not that it is up.
            if (SystemHelp.isWifiConnected(getApplicationContext())) {
                link = "http://" + getLocalIpAddress() + ":" + 7983;
            } else {
                link = "http://" + "192.168.43.1" + ":" + 7983;
            }
            Log.i(TAG, "MainService：onCreate:link is :" + link);
        }
        Log.i(TAG, "MainService：onCreate()  end");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "MainService：onDestroy");
        // mBR is assigned when the field is initialized and never reassigned, so its null check
        // never skips the unregister.
        if (httpServer != null) {
            httpServer.stop();
        }
        if (mBR != null) {
            unregisterReceiver(mBR);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android 8.0版本以上，收起提示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 the service is moved to the foreground with a minimum-importance
            // channel; notification id 1 is reused on every start command, so repeated calls
            // replace the notification rather than add one.
            NotificationChannel channel = new NotificationChannel("file_server", getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "file_server").setSmallIcon(R.drawable.ic_placeholder).build();
            startForeground(1, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Both actions are handled by netBroadcastReceiver.
     */
    private void registerWiFiStateReceiver() {
        IntentFilter filter = new IntentFilter();
        //网络连接状态变化
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        //WiFi AP状态变化
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(mBR, filter);
        Log.i(TAG, "MainService：registerWiFiStateReceiver");
    }

    private class netBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only Wi-Fi networks start or stop the server; other network types are logged and
            // otherwise ignored.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo netinfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (netinfo != null) {
                    NetworkInfo.State state = netinfo.getState();
                    int type = netinfo.getType();
                    if (NetworkInfo.State.CONNECTED == state) {
                        if (ConnectivityManager.TYPE_WIFI == type) {
                            curMode = ShareData.ROUTER;
                            Log.i(TAG, "MainService：wifi is connected");
                            startDeviceScan(curMode);
                        }
                    } else {
                        Log.i(TAG, "MainService：wifi is disconnected");
                        if (ConnectivityManager.TYPE_WIFI == type) {
                            stopDeviceScan();
                        }
                    }
                }
            } else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                // A missing extra reads as 0, which matches neither branch below, so the broadcast
                // is ignored.
                int APstate = intent.getIntExtra("wifi_state", 0);
                Log.i(TAG, "MainService：ap-state= " + APstate);
                // Hotspot changes act only while Wi-Fi is not connected, so switching the hotspot
                // never stops a server that is running for a router connection; state 13 starts
                // the server in HOTPOT mode and state 11 stops it.
                if (APstate == 13 && !SystemHelp.isWifiConnected(MainService.this)) {
                    curMode = ShareData.HOTPOT;
                    startDeviceScan(curMode);
                } else if (APstate == 11 && !SystemHelp.isWifiConnected(MainService.this)) {
                    Log.i(TAG, "MainService：AP is disconnected");
                    stopDeviceScan();
                }
            }
        }
    }

    /**
     * Does nothing when no server is running; otherwise it stops the server and clears link so
     * that readers see no URL.
     */
    public synchronized void stopDeviceScan() {
        if (httpServer != null) {
            Log.i(TAG, "br: stop httpServer");
            httpServer.stop();
            httpServer = null;
            link = "";
            Log.i(TAG, "stopDeviceScan-br:link is :" + link);
        }
    }

    /**
     * Does nothing if a server already exists, so a second call leaves mode and link unchanged; a
     * failed start leaves httpServer null but keeps link as it was.
     */
    public synchronized void startDeviceScan(int mode) {
        if (httpServer == null) {
            Log.i(TAG, "MainService：start httpServer");
            try {
                httpServer = new TCLFileServer(null, 7983, Environment.getExternalStorageDirectory(), false);
                httpServer.start();
                // 开启搜索设备
                Log.i(TAG, "MainService：startDeviceScan mode=" + mode);
                // Any mode other than ROUTER, BLUETOOTH included, uses the fixed hotspot gateway
                // address.
                if (mode == ShareData.ROUTER) {
                    link = "http://" + getLocalIpAddress() + ":" + 7983;
                } else {
                    link = "http://" + "192.168.43.1" + ":" + 7983;
                }
                Log.i(TAG, "MainService：startDeviceScan-br:link is :" + link);
            } catch (IOException e) {
                e.printStackTrace();
                httpServer = null;
            }
        }
    }

    /**
     * Returns an empty string when Wi-Fi is not connected, and null when no non-loopback IPv4
     * address exists or listing the interfaces fails.
     */
    private String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 判断 wifi 是否连接
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnected = wifiInfo.isConnected();
        if (!isConnected) {
            return "";
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                    .getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback IPv4 address ends the search, and either return below
                    // yields a string equal to wifiIp, which is empty when the reported address is
                    // 0.
                    if (inetAddress instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress()) {
                        String wifiIp = "";
                        int IPAddress = connectionInfo.getIpAddress();
                        // WifiInfo keeps the first octet in the lowest byte, so the bytes are read
                        // from low to high; for example, bytes 1, 2, 3, 4 from low to high give
                        // 1.2.3.4.
                        if (IPAddress != 0)
                            wifiIp = (IPAddress & 0xFF) + "."
                                    + ((IPAddress >> 8) & 0xFF) + "."
                                    + ((IPAddress >> 16) & 0xFF) + "."
                                    + (IPAddress >> 24 & 0xFF);
                        Log.i(TAG, "MainService：obj2>>" + wifiIp);
                        if (!inetAddress.getHostAddress().equals(wifiIp)) {
                            return wifiIp;
                        }
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called once from onCreate; registerWiFiStateReceiver is what registers mBR, which onDestroy
     * later unregisters.
     */
    private void registReceiver() {
        registScreenLockReceiver();
        registSrvReceiver();
        registerWiFiStateReceiver();
    }

    private void registScreenLockReceiver() {
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF); //屏幕锁屏时的广播
        screenOffFilter.addAction(Intent.ACTION_SCREEN_ON); //屏幕解锁时的广播
    }

    private void registSrvReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ConnectToTVOutofSerivce");
        filter.addAction(TCL_DEVICE_SEARCH);
    }

}
