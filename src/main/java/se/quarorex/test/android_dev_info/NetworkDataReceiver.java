/*
 * Reacts to a broadcast by reading the current connectivity type and passing it to
 * activeNetworkInterface. Only for Wi-Fi does it also fetch details from wifiScanner and pass them
 * along; the other matched types send null, and a status the switch does not match sends nothing.
 */
package se.quarorex.test.android_dev_info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkDataReceiver extends BroadcastReceiver {

    private Context context;
    ActiveNetworkInterface activeNetworkInterface;

    private WifiScanner wifiScanner;

    public NetworkDataReceiver(Context context, ActiveNetworkInterface activeNetworkInterface,
                               WifiScanner wifiScanner){

        this.context = context;
        this.wifiScanner = wifiScanner;
        this.activeNetworkInterface = activeNetworkInterface;

    }




    @Override
    public void onReceive(Context context, Intent intent) {

        // The status is read fresh through the context passed to onReceive; the intent's contents
        // are not used.
        int networkStatus = NetworkChecker.getConnectivityStatus(context);

        String []wifiData;

        switch(networkStatus){
            case NetworkChecker.TYPE_NOT_CONNECTED:
                activeNetworkInterface.notifyActiveNetworkStateChange(NetworkChecker.TYPE_NOT_CONNECTED, null);
                break;
            case NetworkChecker.TYPE_WIFI:
                wifiData = wifiScanner.fetchWifiData();
                activeNetworkInterface.notifyActiveNetworkStateChange(NetworkChecker.TYPE_WIFI, wifiData);

                break;
            case NetworkChecker.TYPE_MOBILE:
                activeNetworkInterface.notifyActiveNetworkStateChange(NetworkChecker.TYPE_MOBILE, null);
                break;

        }


    }
}
