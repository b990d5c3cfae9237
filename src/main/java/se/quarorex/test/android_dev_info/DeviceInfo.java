/*
 * Collects build identifiers and display metrics into one string array. Its order, from
 * manufacturer through aspect ratio, is the order DeviceFragment.setViews indexes.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.text.DecimalFormat;

public class DeviceInfo {


    private Context context;


    public DeviceInfo(Context context) {
        this.context = context;
    }



    protected String[] getDeviceInfoString() {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String serial = Build.SERIAL;
        String deviceID = Build.ID;
        String cpu = Build.HARDWARE;
        String mother_board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        // Metrics come from the system resources, not from the app's own.
        int screenResX = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenResY = Resources.getSystem().getDisplayMetrics().heightPixels;
        String screenResolution = screenResX + " X " +screenResY + " pixels";
        int lcdDensity = Resources.getSystem().getDisplayMetrics().densityDpi;
        float xDpi = Resources.getSystem().getDisplayMetrics().xdpi;
        float yDpi = Resources.getSystem().getDisplayMetrics().ydpi;

        // screen diagonal in inches
        double d = Math.sqrt(Math.pow((double) screenResX/xDpi,2) + Math.pow((double) screenResY/yDpi, 2));
        // Keeps up to two decimals. A 1080x1920 screen at 440 dpi both ways is 2.45 by 4.36
        // inches, a diagonal of about 5.0066, shown as "5.01".
        DecimalFormat df = new DecimalFormat("#.##");
        String screenInch = df.format(d);
        // Divides height by width, so 1920/1080 gives "1.78"; a landscape reading gives a value
        // below 1.
        String aspectRatio = df.format((float)screenResY/screenResX);

        String lcdDensityString = "" + lcdDensity;


        return new String[]{manufacturer, brand, model, serial, deviceID, cpu, mother_board, bootloader, screenResolution, lcdDensityString, screenInch, aspectRatio} ;
    }





}
