/*
 * Turns each received battery-state intent into a fixed seven-slot string array and hands it to
 * the BatteryStateChangeInterface callback given at construction. The slot order (health, level,
 * temperature, voltage, technology, plug source, status) must match the index constants that
 * BatteryFragment reads.
 */
package se.quarorex.test.android_dev_info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryStateReceiver extends BroadcastReceiver {

    private BatteryStateChangeInterface batteryStateChangeInterface;

    public BatteryStateReceiver(BatteryStateChangeInterface batteryStateChangeInterface)
    {
        this.batteryStateChangeInterface = batteryStateChangeInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String[] batteryData = fetchBatteryInfo(context, intent);
        batteryStateChangeInterface.batteryInfoNotifier(batteryData);
    }

    private String[] fetchBatteryInfo(Context context, Intent intent)
    {
        // Missing extras fall back to defaults: 0 for health and temperature, and -1 for level,
        // voltage, status and plug source.
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

        int level = -1;
        if (intent != null)
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // The extra is in tenths of a degree Celsius, and integer division truncates, so 253
        // becomes 25.
        temperature /= 10;

        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        // Technology is the only slot that can be null, which happens when the extra is absent.
        String type = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        /*
        1 if powered by power AC power source. (Includes
        wall warts and the like.)
        2 if powered by USB.
        4 if powered by wireless power charger.
        0 if not plugged to any power source.
        */
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        return new String[]{health+"", level+"", temperature+"", voltage+"", type, plugged+"", status+""};
    }

    interface BatteryStateChangeInterface{
        void batteryInfoNotifier(String[] batteryData);
    }
}
