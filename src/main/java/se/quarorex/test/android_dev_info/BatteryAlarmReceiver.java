/*
 * A broadcast receiver whose onReceive takes no action on any delivered intent.
 */
package se.quarorex.test.android_dev_info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
