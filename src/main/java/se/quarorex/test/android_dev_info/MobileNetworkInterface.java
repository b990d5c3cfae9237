/*
 * Callback through which the scanner reports signal values and carrier names.
 */
package se.quarorex.test.android_dev_info;

public interface MobileNetworkInterface {
    void notifyMobileDataStateChange(int[] dbmsData, String[] netName);
}
