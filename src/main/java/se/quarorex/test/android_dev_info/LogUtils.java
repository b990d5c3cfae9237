/*
 * Static debug hook whose body is empty, so calls log nothing.
 */
package se.quarorex.test.android_dev_info;

public class LogUtils {

    public static void debug(String key, String msg){
    }
}
