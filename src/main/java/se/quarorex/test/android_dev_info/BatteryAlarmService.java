/*
 * Service that listens for battery-changed broadcasts while it runs and reacts to each one with
 * the reported temperature. onCreate registers a BatteryStateReceiver that calls back into this
 * service, and onDestroy unregisters it, so the two steps stay paired. Each broadcast reaches
 * batteryInfoNotifier, which reads the temperature slot and shows it in a toast.
 */
package se.quarorex.test.android_dev_info;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

public class BatteryAlarmService extends Service implements BatteryStateReceiver.BatteryStateChangeInterface{

    public BatteryAlarmService(Context applicationContext) {
        super();
    }

    static boolean restartServiceOnDestroy = true;

    private BatteryStateReceiver batteryStateReceiver;

    public BatteryAlarmService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        batteryStateReceiver = new BatteryStateReceiver(this);
        registerReceiver(batteryStateReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        LogUtils.debug("SERVICE", "onStartCommand()");

        // START_STICKY asks the system to recreate the service after killing it, and the intent
        // passed in may then be null.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(batteryStateReceiver);

        LogUtils.debug("SERVICE", "onDestroy()");
    }

    @Override
    public void batteryInfoNotifier(String[] batteryData) {
        float batteryTemperature;
        try
        {
            // Slot 2 holds whole degrees as text, so "25" becomes 25.0; a parse failure shows 0.
            batteryTemperature = Integer.parseInt(batteryData[BatteryFragment.INDEX_TEMPERATURE]);
        }catch (Exception e)
        {
            e.printStackTrace();
            batteryTemperature = 0;
        }
        LogUtils.debug("BATTERYTEMPERATURE", ""+batteryTemperature);
        Toast.makeText(getApplicationContext(), "temperature: "+batteryTemperature, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by BatteryFragment with each parsed temperature and only logs it.
     */
    public void notifyBatteryTempChange(float batteryTemperature)
    {
        LogUtils.debug("BATTERYTEMPERATURE", ""+batteryTemperature);
    }
}
