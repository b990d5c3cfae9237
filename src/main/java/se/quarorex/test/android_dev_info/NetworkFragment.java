/*
 * Shows live details of the device's active network (Wi-Fi fields or mobile signal) under a header
 * icon sized to the screen. onCreate fills the intent filter. onCreateView builds a
 * NetworkDataReceiver around a WifiScanner, starts a MobileScanner on signal-strength changes,
 * caches the views and works out the icon sizes. The receiver and scanner get this fragment as
 * their callback target. onResume and onPause register and unregister the receiver, and onDetach
 * stops the phone listener. notifyActiveNetworkStateChange stores networkState and switches
 * panels, and notifyMobileDataStateChange reads that stored state to decide whether the header
 * shows a mobile-level icon.
 */
package se.quarorex.test.android_dev_info;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class NetworkFragment extends Fragment implements ActiveNetworkInterface, MobileNetworkInterface {

    private static final String TAG = "NETWORKDEBUGGER";

    // Intentfilter
    private IntentFilter intentFilter = new IntentFilter();

    /**
     * onCreate adds each of these to intentFilter, so the receiver registered in onResume gets
     * RSSI, Wi-Fi state, network state and connectivity broadcasts.
     */
    private static final String[] ACTIONS = {
            WifiManager.RSSI_CHANGED_ACTION,
            WifiManager.WIFI_STATE_CHANGED_ACTION,
            WifiManager.NETWORK_STATE_CHANGED_ACTION,
            ConnectivityManager.CONNECTIVITY_ACTION,
    };

    // Broadcast mottagare för wifi
    private NetworkDataReceiver networkDataReceiver;

    // Lyssnare på mobildata
    private MobileScanner mobileScanner;

    // Innehåller view-referenser
    private static final int WIFI_CONTENTS_SIZE = 11;
    /**
     * Index i shows wifiData[i] from notifyActiveNetworkStateChange, and generateViews fixes the
     * order: 0 status, 1 SSID, 2 BSSID, 3 RSSI, 4 strength, 5 frequency, 6 link speed, 7 IP, 8
     * gateway, 9 DHCP, 10 MAC.
     */
    private TextView wifiContentViews[] = new TextView[WIFI_CONTENTS_SIZE];

    private static final int MOBILE_CONTENTS_SIZE = 4;
    /**
     * Slot 0 is the status text, 1 the strength, 2 the level and 3 the operator, filled by
     * notifyMobileDataStateChange and the network-state switch.
     */
    private TextView mobileContentViews[] = new TextView[MOBILE_CONTENTS_SIZE];

    // Tillåtna permissions
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Request code sent with the location permission request in setUserVisibleHint.
     */
    private static final int REQUESTCODE = 5555;

    //WiFi tags
    public static final int WIFI_TAG = 1;
    public static final int WIFI_STATUS_TAG = 2;
    public static final int WIFI_SSID_TAG = 3;
    public static final int WIFI_BSSID_TAG = 4;
    public static final int WIFI_RSSI_TAG = 5;
    public static final int WIFI_STRENGTH_TAG = 6;
    public static final int WIFI_FREQ_TAG = 7;
    public static final int WIFI_LINKSPEED_TAG = 8;
    public static final int WIFI_IP_TAG = 9;
    public static final int WIFI_GATEWAY_TAG = 10;
    public static final int WIFI_DHCP_TAG = 11;
    public static final int WIFI_MAC_ADDRESS_TAG = 12;

    //Mobile tags
    public static final int MOBILE_STATUS_TAG = 13;
    public static final int MOBILE_STRENGTH_TAG = 14;
    public static final int MOBILE_LEVEL_TAG = 15;
    public static final int MOBILE_OPERATOR_TAG = 16;

    // Fragmentets text h-view
    private TextView headerTextView;

    // Nätverksnamn h-view
    private TextView networkNameView;

    // Wifi View Grid
    private GridLayout wifiGridLayout;

    // Relativelayout viewgrupp
    private RelativeLayout wifiRelativeLayoutDisconn;

    private TextView noMobileTV;

     // ImageView h-view
    private ImageView headerImageView;

    /**
     * Last status passed to notifyActiveNetworkStateChange; it stays 0 until that first call, and
     * until then mobile updates do not change the header icon.
     */
    private int networkState;

    // Skärmens bredd i pixlar
    private int screenWidth;

    // Nya bitmaps som motsvarar wifi
    private Bitmap wifiBitmap[];
    // Ny bredd och höjd i pixlar
    private int newWidth_wifiBitmap;
    /**
     * Computed once in generateBitmaps and written into the header's layout params whenever the
     * Wi-Fi icon is shown.
     */
    private int newHeight_wifiBitmap;

    // Nya bitmaps som motsvarar mobildata
    private Bitmap mobileBitmap[];
    // Ny bredd och höjd i pixlar
    private int newWidth_mobileBitmap;
    private int newHeight_mobileBitmap;

    // Nya bitmaps som motsvarar inget internet
    private Bitmap noInternetBitmap[];
    // Ny bredd och höjd i pixlar
    private int newWidthNoConnBitmap;
    private int newHeightNoConnBitmap;

    /**
     * Length of the Wi-Fi and mobile bitmap arrays, so the level indexes taken from wifiData[3]
     * and mobileData[1] must lie in 0..4 to pick an icon.
     */
    private static final int N_DIFFERENT_LEVELS = 5;

    /**
     * The system recreates fragments through this no-argument constructor; newInstance adds
     * arguments after construction.
     */
    public NetworkFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs once per instance before onCreateView, so the filter is complete before onResume
        // first registers the receiver.
        super.onCreate(savedInstanceState);

        for (int i = 0; i < ACTIONS.length; i++) {
            intentFilter.addAction(ACTIONS[i]);
        }

    }

    /**
     * The receiver and phone listener are created before the views are looked up, but the receiver
     * only gets broadcasts once onResume registers it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View networkView = inflater.inflate(R.layout.network_layout, container, false);

        // Kontrollera att Activity har de permissions vi behöver.
        checkPermissions();

        // Skapa en BroadcastReceiver för wifi och en lyssnare för mobildata
        createWifiMobileReceiver();

        // Skapa och lagra referenser till UI
        generateViews(networkView);

        // Skapa bitmaps för UI
        generateBitmaps();

        return networkView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Location permission is requested only when the fragment becomes visible, the permission
        // is not yet granted and the SDK is newer than O (API 26).
        super.setUserVisibleHint(isVisibleToUser);
        // Be om permissions när fragmentet blir synligt
        if (isVisibleToUser && !checkPermissions() && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            requestPermissions(PERMISSIONS, REQUESTCODE);
        }
    }

    private void generateBitmaps() {
        // Lagra skärmens bredd, skapa sedan bitmaps
        // och skala dem efter bredden

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Each array is filled by BitmapCreator from drawables with the given prefix. The first
        // bitmap's shape sets the display size for every level, so all levels are expected to
        // share one aspect ratio.
        wifiBitmap = new Bitmap[N_DIFFERENT_LEVELS];
        BitmapCreator.createBitmaps("wifi", wifiBitmap, getActivity(),
                "drawable", 200, Bitmap.Config.RGB_565);

        // Width is 20% of the screen, and height keeps the aspect ratio: on a 1080 px screen with
        // a 200×160 bitmap, 1.25 gives 216 × 172 (216/1.25 = 172.8, truncated).
        float aspectRatio = (float) wifiBitmap[0].getWidth() / wifiBitmap[0].getHeight();
        newWidth_wifiBitmap = (int) (screenWidth * 0.2);
        newHeight_wifiBitmap = (int) (newWidth_wifiBitmap / aspectRatio);

        mobileBitmap = new Bitmap[N_DIFFERENT_LEVELS];
        BitmapCreator.createBitmaps("mobile", mobileBitmap, getActivity(),
                "drawable", 200, Bitmap.Config.RGB_565);

        aspectRatio = (float) mobileBitmap[0].getWidth() / mobileBitmap[0].getHeight();
        newWidth_mobileBitmap = (int) (screenWidth * 0.2);
        newHeight_mobileBitmap = (int) (newWidth_mobileBitmap / aspectRatio);

        // One-element array because createBitmaps fills an array; the single cloud icon marks "no
        // network".
        noInternetBitmap = new Bitmap[1];
        BitmapCreator.createBitmaps("cloud", noInternetBitmap, getActivity(),
                "drawable", 200, Bitmap.Config.RGB_565);
        aspectRatio = (float) noInternetBitmap[0].getWidth()
                / noInternetBitmap[0].getHeight();
        newWidthNoConnBitmap = (int) (screenWidth * 0.2);
        newHeightNoConnBitmap = (int) (newWidthNoConnBitmap / aspectRatio);
    }


    private void generateViews(View v) {

        // Referenser för wifi

        headerImageView = v.findViewById(R.id.header_image_view_id);
        headerTextView = v.findViewById(R.id.connection_type_id);
        networkNameView = v.findViewById(R.id.network_name_id);

        wifiGridLayout = v.findViewById(R.id.wifi_gridlayout_id);
        wifiRelativeLayoutDisconn = v.findViewById(R.id.wifi_disconnected_layout_id);

        // The order here ties each view to the matching wifiData index in
        // notifyActiveNetworkStateChange.
        wifiContentViews[0] = v.findViewById(R.id.wifi_status_id);
        wifiContentViews[1] = v.findViewById(R.id.ssid_id);
        wifiContentViews[2] = v.findViewById(R.id.bssid_id);
        wifiContentViews[3] = v.findViewById(R.id.rssi_id);
        wifiContentViews[4] = v.findViewById(R.id.strength_id);
        wifiContentViews[5] = v.findViewById(R.id.frequency_id);
        wifiContentViews[6] = v.findViewById(R.id.linkspeed_id);
        wifiContentViews[7] = v.findViewById(R.id.ip_id);
        wifiContentViews[8] = v.findViewById(R.id.gateway_id);
        wifiContentViews[9] = v.findViewById(R.id.dhcp_id);
        wifiContentViews[10] = v.findViewById(R.id.mac_id);

        // Referenser för mobildata

        mobileContentViews[0] = v.findViewById(R.id.mobile_status_id);
        mobileContentViews[1] = v.findViewById(R.id.mobile_strength_status_id);
        mobileContentViews[2] = v.findViewById(R.id.mobile_level_id);
        mobileContentViews[3] = v.findViewById(R.id.operator_status_id);
        noMobileTV = v.findViewById(R.id.no_mobile_level_id);

    }

    private void createWifiMobileReceiver(){
        // Skapa en custom Wifibroadcastmottagare (BroadcastReceiver)
        // och en Mobile listener ( PhoneStateListener)
        WifiScanner myWifiScanner = new WifiScanner(getActivity());
        // A new WifiScanner and receiver are made each time the view is created; onResume
        // registers whichever one the field holds.
        networkDataReceiver = new NetworkDataReceiver(getActivity(), this, myWifiScanner);
        // One listener per fragment: a recreated view listens with the same one again, which
        // onDetach stops.
        if (mobileScanner == null)
            mobileScanner = new MobileScanner(getActivity(), this);
        TelephonyManager telMan = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Starts signal-strength callbacks on mobileScanner; onDetach undoes this with
        // LISTEN_NONE.
        telMan.listen(mobileScanner, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            switch (grantResults[i]) {
                case PackageManager.PERMISSION_DENIED:
                    return;
                case PackageManager.PERMISSION_GRANTED:
                    break;
                default:
                    return;
            }
        }
    }


    private boolean checkPermissions() {

        for (int i = 0; i < PERMISSIONS.length; i++) {
            // Returns false at the first permission not granted, so true means every entry in
            // PERMISSIONS (here only fine location) is held.
            if (getContext().checkCallingOrSelfPermission(PERMISSIONS[i])
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void notifyActiveNetworkStateChange(int status, String[] wifiData) {

        System.err.println("status = "+status);

        // Denna metod anropas när aktivt nätverk ändras
        networkState = status;
        // networkState is stored before this switch, so a status matching none of the cases
        // changes the stored state but no views.
        switch (status) {
            case NetworkChecker.TYPE_WIFI: // wifi
                // uppdatera ändrad data
                int imageInt;
                try {
                    // wifiData[3] is parsed as the icon level. A missing or non-numeric value is
                    // caught by the broad catch and falls back to level 0.
                    String imageStr = wifiData[3];
                    imageInt = Integer.parseInt(imageStr);
                } catch (Exception e) {
                    imageInt = 0;
                    e.printStackTrace();
                }

                // Units are appended in place, so the caller's array is changed: index 4 "-55"
                // becomes "-55 dBm", and 5 and 6 get MHz and Mbps. Index 3 is parsed above before
                // this loop and shown without a unit.
                for (int i = 0; i < wifiData.length; i++) {

                    switch (i) {
                        case 4: // lägger till " dBm" som suffix
                            wifiData[i] = wifiData[i] + " " + getString(R.string.dbm);
                            break;
                        case 5: // Frekvens, anger mhz
                            wifiData[i] = wifiData[i] + " " + getString(R.string.mhz);
                            break;
                        case 6: // LinkSpeed, anger Mbps
                            wifiData[i] = wifiData[i] + " " + getString(R.string.mbps);
                            break;
                    }

                    // Slot 0 always shows the "connected" text rather than wifiData[0].
                    if (i == 0) {
                        wifiContentViews[i].setText(getString(R.string.status_connected));
                    } else {
                        wifiContentViews[i].setText(wifiData[i]);
                    }
                }

                // Byt ut Wifistyrkabild

                headerImageView.setImageBitmap(wifiBitmap[imageInt]);

                // Ändra ImageViewBitmaps till nytt bredd och höjd

                headerImageView.getLayoutParams().width = newWidth_wifiBitmap;
                // Layout params are changed directly, so requestLayout is needed for the new icon
                // size to take effect.
                headerImageView.getLayoutParams().height = newHeight_wifiBitmap;
                headerImageView.requestLayout();
                headerTextView.setText(getString(R.string.wifi_label));
                networkNameView.setText(getString(R.string.status_connected));

                // The Wi-Fi grid replaces the disconnected panel, and the no-mobile text is
                // hidden.
                wifiGridLayout.setVisibility(View.VISIBLE);
                wifiRelativeLayoutDisconn.setVisibility(View.GONE);
                noMobileTV.setVisibility(View.GONE);
                break;
            case NetworkChecker.TYPE_MOBILE: // mobildata
                // Visa mobilrelaterad paneler
                wifiGridLayout.setVisibility(View.GONE);
                wifiRelativeLayoutDisconn.setVisibility(View.VISIBLE);
                mobileContentViews[0].setText(getString(R.string.status_connected));
                headerTextView.setText(getString(R.string.mobile_label));
                // The header's name line shows the carrier name taken from the MobileScanner.
                networkNameView.setText(mobileScanner.getCarrierName());
                break;

            case NetworkChecker.TYPE_NOT_CONNECTED: // inget aktivt nätverk
                // Byt ut nätverksikon
                headerImageView.setImageBitmap(noInternetBitmap[0]);

                // Ändra ImageViewBitmaps till nytt bredd och höjd
                headerImageView.getLayoutParams().width = newWidthNoConnBitmap;
                headerImageView.getLayoutParams().height = newHeightNoConnBitmap;
                headerImageView.requestLayout();
                headerTextView.setText(getString(R.string.no_network));
                networkNameView.setText(getString(R.string.network));
                wifiContentViews[0].setText(getString(R.string.status_disconnected));
                mobileContentViews[0].setText(getString(R.string.status_disconnected));

                wifiGridLayout.setVisibility(View.GONE);
                wifiRelativeLayoutDisconn.setVisibility(View.VISIBLE);
                noMobileTV.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void notifyMobileDataStateChange(int mobileData[], String[] mobileTextData) {

        // mobileData[0] is the strength (CellInfo.UNAVAILABLE when unknown, shown as "-") and
        // mobileData[1] the level; mobileTextData[0] is the operator. The text views are updated
        // whatever the network state.
        mobileContentViews[1].setText(mobileData[0] == CellInfo.UNAVAILABLE ? "-"
                : Integer.toString(mobileData[0]));
        // The level is shown as a plain number whatever its range; only the icon lookup below
        // depends on it being in 0..4.
        mobileContentViews[2].setText(Integer.toString(mobileData[1]));
        mobileContentViews[3].setText(mobileTextData[0]);

        // Uses the state from the last active-network callback, not the mobile data itself, to
        // decide what to change.
        switch (networkState) {

            case NetworkChecker.TYPE_MOBILE: // mobildata
                try {
                    // The level indexes the icon directly: level 3 shows mobileBitmap[3]. A level
                    // outside 0..4 throws, is caught below, and the previous icon and size stay.
                    headerImageView.setImageBitmap(mobileBitmap[mobileData[1]]);

                    // Ändra ImageViewBitmaps till nytt bredd och höjd
                    headerImageView.getLayoutParams().width = newWidth_mobileBitmap;
                    headerImageView.getLayoutParams().height = newHeight_mobileBitmap;
                    headerImageView.requestLayout();

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                break;
            case NetworkChecker.TYPE_NOT_CONNECTED: // inget aktivt nätverk
                // Without an active mobile network, the status slot reads "disconnected" and the
                // header is left to the active-network callback.
                mobileContentViews[0].setText(getString(R.string.status_disconnected));
                noMobileTV.setVisibility(View.GONE);
                break;
            case NetworkChecker.TYPE_WIFI: // wifi
                mobileContentViews[0].setText(getString(R.string.status_disconnected));
                noMobileTV.setVisibility(View.GONE);
                break;
        }

    }

    public static NetworkFragment newInstance(String msg) {
        // The msg value is stored in the fragment's arguments under the key "msg".
        NetworkFragment networkFragment = new NetworkFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        networkFragment.setArguments(args);
        return networkFragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registrera en lyssnare för Wifistatusändringar  (networkDataReceiver)
        if (networkDataReceiver != null) {
            // Registered here and unregistered in onPause, so the receiver only gets broadcasts
            // while the fragment is resumed.
            getActivity().registerReceiver(networkDataReceiver, intentFilter);
        } else {
            LogUtils.debug(TAG, "misslyckat försök avregistrera NetworkDataReceiver");
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Avregistrera lyssnare för Wifistatusändringar
        if (networkDataReceiver != null) {
            // Unregisters the same instance that onResume registered.
            getActivity().unregisterReceiver(networkDataReceiver);
        } else {
            LogUtils.debug(TAG, "misslyckat försök avregistrera NetworkDataReceiver");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Avregistrera lyssnare för mobildata
        if (mobileScanner != null) {
            // Uses the same TelephonyManager service that createWifiMobileReceiver used to start
            // listening.
            TelephonyManager telMan = (TelephonyManager) getActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops the signal-strength callbacks started in createWifiMobileReceiver.
            // Without it, they could keep writing to views after detach.
            telMan.listen(mobileScanner, PhoneStateListener.LISTEN_NONE);
        } else {
            LogUtils.debug(TAG, "misslyckat försök avregistrera PhoneStateListener");
        }
    }
}
