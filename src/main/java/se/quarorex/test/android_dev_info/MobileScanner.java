/*
 * Phone state listener that, on each signal strength change, turns the GSM strength into dBm and
 * reads the signal level. It passes both values to the callback together with the carrier name.
 * The carrier name is read once in the constructor, so every report carries that same value. An
 * IllegalStateException thrown by the callback is caught and printed, so the callback continues to
 * receive later updates.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class MobileScanner extends PhoneStateListener {

    private TelephonyManager telephonyManager;
    private Context context;
    private String carrierName = "";
    private MobileNetworkInterface mobileNetworkInterface;

    public MobileScanner(Context context, MobileNetworkInterface mobileNetworkInterface){
        this.context = context;
        this.mobileNetworkInterface = mobileNetworkInterface;
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        carrierName = telephonyManager.getNetworkOperatorName();
    }


    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        int level = 0;
        // GSM strength is in ASU, 0 to 31. dBm = 2*ASU - 113, so 0 gives -113 and 31 gives -51.
        // 99 means unknown (e.g. on LTE) and is passed on as CellInfo.UNAVAILABLE.
        int asu = signalStrength.getGsmSignalStrength();
        int dBm = asu == 99 ? CellInfo.UNAVAILABLE : asu*2-113;

        // signal level is read through reflection
        try{
            // getDeclaredMethod searches only methods declared on SignalStrength itself. If the
            // lookup or the call throws, the level stays 0 and the dBm value is still reported.
            Method method = SignalStrength.class.getDeclaredMethod("getLevel");
            method.setAccessible(true);
            level = (Integer)method.invoke(signalStrength);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The callback receives {dBm, level}; for example, ASU 20 at level 3 gives {-73, 3}.
        int data[] = new int[]{dBm, level};
        String carrier[] = new String[]{carrierName};
        try{
            mobileNetworkInterface.notifyMobileDataStateChange(data, carrier);
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Variant that calls getLevel directly on Android N and later and reports level 0 on earlier
     * versions, using the same dBm conversion and callback.
     */
    public void onSignalStrengthsChanged0(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        int data[] = new int[]{signalStrength.getGsmSignalStrength() == 99 ? CellInfo.UNAVAILABLE
                : signalStrength.getGsmSignalStrength()*2-113,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? signalStrength.getLevel():0};
        String carrier[] = new String[]{carrierName};

        try{
            mobileNetworkInterface.notifyMobileDataStateChange(data, carrier);
        } catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

    public String getCarrierName(){
        return carrierName;
    }


}
