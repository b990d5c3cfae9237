/*
 * Broadcast receiver that reads system memory figures on every broadcast it gets. It passes those
 * figures to a callback as available megabytes, total megabytes and the available share as a
 * percentage. The same MemoryInfo object is refilled on each read.
 */
package se.quarorex.test.android_dev_info;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MemoryReceiver extends BroadcastReceiver {

    private ActivityManager activityManager;
    private Context context;
    private ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    /**
     * Receives each result array in the order available, total, percent.
     */
    RAMmemoryInfoInterface ramMemoryInfoInterface;



    public MemoryReceiver(Context context,RAMmemoryInfoInterface ramMemoryInfoInterface){
        activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        this.ramMemoryInfoInterface = ramMemoryInfoInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ramMemoryInfoInterface.ramChangeNotifier(ramInfo());
    }

    protected double[] ramInfo(){
        activityManager.getMemoryInfo(memoryInfo);
        double availableMegs = memoryInfo.availMem / MyStorageCalculator.MEGABYTE;//convert unit to megabytes
        double totalMegs = memoryInfo.totalMem / MyStorageCalculator.MEGABYTE;//convert unit to megabytes
        // For example, 1536 MB available of 4096 MB total gives 100 * 0.375 = 37.5.
        double percentAvailable = 100*(availableMegs/totalMegs);
        return new double[]{availableMegs,totalMegs,percentAvailable};
    }

    interface RAMmemoryInfoInterface{
        void ramChangeNotifier(double ramValues[]);
    }

}
