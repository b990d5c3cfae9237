/*
 * Callback through which a network state code and message parts are reported.
 */
package se.quarorex.test.android_dev_info;

public interface ActiveNetworkInterface {
    void notifyActiveNetworkStateChange(int state_code, String[] messageComponents);
}
