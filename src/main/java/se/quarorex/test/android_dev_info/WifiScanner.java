/*
 * Collects details of the current Wi-Fi connection through WifiManager, plus the wlan0 MAC address
 * read from sysfs. The constructor caches the WifiManager and requests a scan. fetchWifiData
 * returns eleven strings and also stores the SSID and BSSID. getSsid and getbSSid return those
 * stored values, which stay null until a call gets connection info.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileInputStream;

public class WifiScanner {
    /**
     * PATH is a compile-time constant, so it can be used here even though it is declared below.
     */
    private File linuxFileSystem = new File(PATH);
    private static final String PATH = "/sys/class/net/wlan0/address";
    private WifiManager wifiManager;
    private Context context;
    private String ssid;
    private String bSSid;

    public WifiScanner(Context context) {
        this.context = context;
        wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
    }

    public String getSsid() {
        return ssid;
    }

    public String getbSSid() {
        return bSSid;
    }

    public WifiInfo getConnectionInfo() {
        // This looks WifiManager up again from the application context instead of using the cached
        // field.
        final WifiManager wifiManager2 = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = wifiManager2.getConnectionInfo();
        return wifiInfo;
    }

    public String[]  fetchWifiData() {
        WifiInfo wifiInfo;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (SecurityException se) {
            se.printStackTrace();
            wifiInfo = null;
        }
        // The eleven "-" placeholders match the length of the array returned on success.
        if (wifiInfo == null)
            return new String[]{"-","-","-","-","-","-","-","-","-","-","-"};
        ssid = wifiInfo.getSSID();
        bSSid = wifiInfo.getBSSID();
        // getSSID wraps UTF-8 names in double quotes, and they are stripped here for display.
        ssid = ssid.replace("\"", "");
        // Used to Determine IP of our gateway
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int gateway = dhcpInfo.gateway; // IP address as an int
        String gatewayAddress = intToIp(gateway);
        int serverAddress = dhcpInfo.serverAddress; // IP address of the DHCP server as an int
        // The gateway goes through intToIp, while the DHCP server and local IP use
        // Formatter.formatIpAddress.
        String serverAddressF = Formatter.formatIpAddress(serverAddress);
        int intIPaddress = wifiManager.getConnectionInfo().getIpAddress();
        String localIpAddress = Formatter.formatIpAddress(intIPaddress);
        String localMacAddress = "";
        try {
            localMacAddress = getAddressMacByFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed() + "";
        String channel = "";
        // "channel" holds getFrequency(), which is only called from API 21 (LOLLIPOP); on older
        // versions it stays "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            channel = wifiInfo.getFrequency() + "";
        }
        String signalStrength = wifiInfo.getRssi() + "";
        // With 5 levels, calculateSignalLevel returns 0 to 4.
        String signalLevel = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5) + "";
        // Order: status, SSID, BSSID, level, RSSI, frequency, link speed, local IP, gateway, DHCP
        // server, MAC.
        String[] wifiData = {"Connected", ssid, bSSid, signalLevel, signalStrength, channel, linkSpeed, localIpAddress, gatewayAddress, serverAddressF, localMacAddress};
        return wifiData;
    }

    // Helper method to read the wlan0 mac address from the sysfs file
    private String getAddressMacByFile() throws Exception {
        FileInputStream fileInputStream = new FileInputStream(linuxFileSystem);
        StringBuilder builder = new StringBuilder();
        int ch;
        // Each byte becomes one char, and the result is returned without trimming.
        while ((ch = fileInputStream.read()) != -1) {
            builder.append((char) ch);
        }
        String result = builder.toString();
        fileInputStream.close();
        return result;
    }

    // Helper method to convert an int IP address to dotted notation
    private String intToIp(int i) {
        return ( i & 0xFF) + "." + (( i >> 8 ) & 0xFF) + "."
                + (( i >> 16 ) & 0xFF) + "." + ( i >> 24 & 0xFF );
    }
}
