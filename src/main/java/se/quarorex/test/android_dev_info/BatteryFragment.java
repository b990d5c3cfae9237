/*
 * Shows the device's battery state as labelled text and as a battery image. While the fragment is
 * resumed it registers a BatteryStateReceiver for ACTION_BATTERY_CHANGED. Each broadcast reaches
 * batteryInfoNotifier, whose helper methods parse the numeric slots of the shared string array and
 * overwrite them in place with display text; every slot is then copied into the text view with the
 * same index. The level bucket picks a static battery bitmap, while a charging status switches the
 * image drawer to animating the charging bitmaps. An optional BatteryAlarmService receives each
 * parsed temperature.
 */
package se.quarorex.test.android_dev_info;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BatteryFragment extends Fragment implements BatteryStateReceiver.BatteryStateChangeInterface
{

    /**
     * INDEX_TEMPERATURE is public so BatteryAlarmService can read the same slot of the array that
     * BatteryStateReceiver builds.
     */
    public static final int INDEX_TEMPERATURE = 2,
    BATTERY_HEALTH_TAG = 1,
    BATTERY_LEVEL_TAG = 2,
    BATTERY_TEMPERATURE_TAG = 3,
    BATTERY_VOLTAGE_TAG = 4,
    BATTERY_TYPE_TAG = 5,
    BATTERY_POWERSOURCE_TAG = 6,
    BATTERY_STATUS_TAG = 7;

    /**
     * Slot 4 (type) has no named constant. N_BATTERY_FIELDS sizes the view arrays, one per slot.
     * N_BATTERYSTATE_BITMAPS must match the drawables numbered 0 to 5 and the six level buckets.
     */
    private static final int INDEX_HEALTH = 0,
            INDEX_LEVEL = 1,
            INDEX_VOLTAGE = 3,
            INDEX_SOURCE = 5,
            INDEX_STATUS = 6,
            N_BATTERY_FIELDS = 7,
            N_BATTERYSTATE_BITMAPS = 6;

    /**
     * Holds the last array received, already rewritten into display text.
     */
    private String[] batteryData;

    /**
     * Bitmaps from the drawables battery_0 to battery_5, handed to the image drawer for the
     * charging animation.
     */
    private Bitmap[] chargingBattery = new Bitmap[N_BATTERYSTATE_BITMAPS];

    /**
     * Bitmaps from battery0 to battery5, one per level bucket returned by batteryLevel and shown
     * while not charging.
     */
    private Bitmap[] batteryState = new Bitmap[N_BATTERYSTATE_BITMAPS];
    private ImageDrawer imageDrawer;

    //The contentViews array holds textviews filled in with respective information
    private TextView[] contentViews = new TextView[N_BATTERY_FIELDS];
    private TextView[] labelViews = new TextView[N_BATTERY_FIELDS];

    private int screenWidth;

    private TextView batteryLevelHeader, batteryTypeHeader, batteryHealthHeader;

    /**
     * Filled with ACTION_BATTERY_CHANGED in onCreate and reused on every registration in onResume.
     */
    private IntentFilter intentFilter = new IntentFilter();

    private BatteryStateReceiver batteryStateReceiver;

    /**
     * Stays null unless setBatteryAlarmService is called, which is why batteryTemperature checks
     * it before forwarding.
     */
    private BatteryAlarmService batteryAlarmService;

    public BatteryFragment(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter and receiver are built once here, so onResume and onPause register and
        // unregister the same receiver instance.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryStateReceiver = new BatteryStateReceiver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View batterView = inflater.inflate(R.layout.battery_layout, container, false);

        // Text views are looked up before any broadcast can arrive, since registration only
        // happens later in onResume.
        createTextViews(batterView);

        createCustomImageView(batterView);

        return batterView;
    }

    private void createTextViews(View batterView){

        contentViews[INDEX_HEALTH] = batterView.findViewById(R.id.battery_health_id);
        contentViews[INDEX_LEVEL] = batterView.findViewById(R.id.battery_level_id);
        contentViews[INDEX_TEMPERATURE] = batterView.findViewById(R.id.battery_temp_id);
        contentViews[INDEX_VOLTAGE] = batterView.findViewById(R.id.battery_voltage_id);
        // Slot 4 (technology) is shown exactly as received and has no index constant.
        contentViews[4] = batterView.findViewById(R.id.battery_type_id);
        contentViews[INDEX_SOURCE] = batterView.findViewById(R.id.battery_source_id);
        contentViews[INDEX_STATUS] = batterView.findViewById(R.id.battery_status_id);

        batteryLevelHeader = batterView.findViewById(R.id.batteryLevelHeader_id);
        batteryTypeHeader = batterView.findViewById(R.id.header_battery_type_id);
        batteryHealthHeader = batterView.findViewById(R.id.header_battery_health_id);
    }

    private void createCustomImageView(View batterView)
    {
        // Both bitmap sets and the view itself are sized to 7.5% of the screen width, for example
        // 81 px on a 1080 px screen.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        imageDrawer = batterView.findViewById(R.id.imageDrawer_id);

        BitmapCreator.createBitmaps("battery_", chargingBattery,
                getActivity(), "drawable", (int) (0.075 * screenWidth), Bitmap.Config.RGB_565);

        imageDrawer.setBitmaps(chargingBattery);

        BitmapCreator.createBitmaps("battery", batteryState,
                getActivity(), "drawable", (int) (0.075 * screenWidth), Bitmap.Config.RGB_565);

        // The initial static bitmap is bucket 3 (40 to 59 percent). The first broadcast resets the
        // animate flag and, when the battery is not charging, this bitmap.
        imageDrawer.setBitmap(batteryState[3]);

        imageDrawer.setModulo(15);
        imageDrawer.setPaint(new Paint());
        imageDrawer.setAnimate(true);
        imageDrawer.setLoop(true);

        // View height follows the bitmap's aspect ratio: a width of 81 with a width-to-height
        // ratio of 0.5 gives a height of 162. requestLayout applies the new size.
        float w_div_h = (float)imageDrawer.getWidthBitmap()/imageDrawer.getHeightBitmap();
        int drawerWidth = (int)(0.075*screenWidth);
        imageDrawer.getLayoutParams().width = drawerWidth;
        imageDrawer.getLayoutParams().height = (int)((float)drawerWidth/w_div_h);
        imageDrawer.requestLayout();
    }


    @Override
    public void batteryInfoNotifier(String[] batteryData)
    {
        /* The batteryData array consists of the contents
         * [0] int       batteryHealth
         * [1] int       batteryLevel
         * [2] int       batteryTemperature
         * [3] int       batteryVoltage
         * [4] String    batteryType
         * [5] int       batterySource
         * [6] int       batteryStatus
         * */

        batteryHealth(batteryData);
        // Each helper parses its own slot before rewriting it, so the order among the helpers does
        // not matter, but all of them must finish before the copy loop below.
        int levelIndex = batteryLevel(batteryData);
        batteryTemperature(batteryData);
        batteryVoltage(batteryData);
        batterySource(batteryData);
        boolean isCharging = batteryStatus(batteryData);

        this.batteryData = batteryData;
        // The array length (seven) matches N_BATTERY_FIELDS, so each slot has a text view. The
        // level header gets the same text, including the percent sign.
        for(int ii = 0; ii < batteryData.length; ii++){
            contentViews[ii].setText(batteryData[ii]);
        }

        batteryLevelHeader.setText(batteryData[INDEX_LEVEL]);

        // Full, discharging and any other non-charging status show the static bitmap for the level
        // bucket; only charging animates.
        if(!isCharging)
        {
            imageDrawer.setAnimate(false);
            imageDrawer.setBitmap(batteryState[levelIndex]);
        } else {
            imageDrawer.setAnimate(true);
        }
    }

    private void batteryHealth(String[] batteryData)
    {
        // A value that fails to parse becomes 0. That value, or any other value matching no listed
        // health constant, leaves the slot's original text in place.
        int health;
        try
        {
            health = Integer.parseInt(batteryData[INDEX_HEALTH]);
        } catch (Exception e){
            e.printStackTrace();
            health = 0;
        }
        switch (health)
        {
            case BatteryManager.BATTERY_HEALTH_COLD:
                batteryData[INDEX_HEALTH] = getString(R.string.batteryHealthCold);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                batteryData[INDEX_HEALTH] = getString(R.string.batteryHealthDead);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                batteryData[INDEX_HEALTH] = getString(R.string.batteryHealthGood);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                batteryData[INDEX_HEALTH] = getString(R.string.batteryHealthHeat);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                batteryData[INDEX_HEALTH] = getString(R.string.batteryHealthOVoltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                batteryData[INDEX_HEALTH] = getString(R.string.batteryHealthUnknown);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                batteryData[INDEX_HEALTH] = getString(R.string.batteryHealthUnspec);
                break;
        }
        // The health header is set here, after the slot has been rewritten, rather than in
        // batteryInfoNotifier.
        batteryHealthHeader.setText(batteryData[INDEX_HEALTH]);
    }

    private int batteryLevel(String[] batteryData)
    {
        int level;
        try
        {
            level = Integer.parseInt(batteryData[INDEX_LEVEL]);
        }catch (Exception e)
        {
            e.printStackTrace();
            level = 0;
        }
        // The percent sign is appended to the raw text, so a missing level shows as "-1%".
        batteryData[INDEX_LEVEL] = batteryData[INDEX_LEVEL]+"%";

        // Buckets index batteryState: 0 to 4 gives 0, 5 to 19 gives 1, 20 to 39 gives 2, 40 to 59
        // gives 3, 60 to 79 gives 4, and 80 to 100 gives 5. Out-of-range values such as -1 give 0,
        // and a level of 45 gives bucket 3.
        if( (level >= 0) && (level < 5))
            return 0;
        else if( (level >= 5) && (level < 20))
            return 1;
        else if( (level >= 20) && (level < 40))
            return 2;
        else if( (level >= 40) && (level < 60))
            return 3;
        else if( (level >= 60) && (level < 80))
            return 4;
        else if( (level >= 80) && (level <= 100))
            return 5;
        else
            return 0;
    }

    private void batteryTemperature(String[] batteryData){

        // Temperature arrives as whole degrees from BatteryStateReceiver, so "25" becomes "25.0
        // C". It is forwarded to the alarm service before the slot is rewritten.
        float temperature;
        try
        {
            temperature = Integer.parseInt(batteryData[INDEX_TEMPERATURE]);
        }catch (Exception e)
        {
            e.printStackTrace();
            temperature = 0;
        }

        if(batteryAlarmService != null)
            batteryAlarmService.notifyBatteryTempChange(temperature);

        batteryData[INDEX_TEMPERATURE] = ""+temperature+" C";

    }

    private void batteryVoltage(String[] batteryData){

        float voltage;
        try
        {
            voltage = Integer.parseInt(batteryData[INDEX_VOLTAGE]);
        }catch (Exception e)
        {
            e.printStackTrace();
            voltage = 0;
        }
        // Voltage is in millivolts, so 3850 becomes "3.85 V".
        batteryData[INDEX_VOLTAGE] = (voltage/1000f)+" V";
    }

    private void batterySource(String[] batteryData)
    {
        int source;
        try
        {
            source = Integer.parseInt(batteryData[INDEX_SOURCE]);
        }catch (Exception e)
        {
            e.printStackTrace();
            source = 0;
        }
        // Source 0 means running on battery. The -1 default for a missing extra matches no case
        // and stays as "-1".
        switch (source)
        {
            case BatteryManager.BATTERY_PLUGGED_AC:
                batteryData[INDEX_SOURCE] = getString(R.string.batterySourceAC);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                batteryData[INDEX_SOURCE] = getString(R.string.batterySourceUSB);
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                batteryData[INDEX_SOURCE] = getString(R.string.batterySourceWireless);
                break;
            case 0:
                batteryData[INDEX_SOURCE] = getString(R.string.batterySourceBattery);
                break;
        }
    }

    /** @return true if battery charging */
    private boolean batteryStatus(String[] batteryData){

        int status;
        try
        {
            status = Integer.parseInt(batteryData[INDEX_STATUS]);
        }catch (Exception e)
        {
            e.printStackTrace();
            status = 0;
        }
        boolean charging = false;

        // Only CHARGING sets the flag. Unmatched statuses, such as not charging, keep their
        // numeric text and count as not charging.
        switch (status)
        {
            case BatteryManager.BATTERY_STATUS_FULL:
                batteryData[INDEX_STATUS] = getString(R.string.batteryStatusFull);
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                charging = true;
                batteryData[INDEX_STATUS] = getString(R.string.batteryStatusCharging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                batteryData[INDEX_STATUS] = getString(R.string.batteryStatusDischarging);
                break;
        }

        return charging;
    }

    /** factory static method to create new instance with arguments */
    public static BatteryFragment newInstance(String arg)
    {
        // The argument is kept in the arguments bundle under "msg", which the system restores when
        // it recreates the fragment with the no-argument constructor.
        BatteryFragment batteryFragment = new BatteryFragment();

        // supply arg input as an argument
        Bundle args = new Bundle();
        args.putString("msg",arg);
        batteryFragment.setArguments(args);

        return batteryFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state right away.
        registerBatteryReceiver();
    }

    private void registerBatteryReceiver()
    {
        if (batteryStateReceiver != null)
            getActivity().registerReceiver(batteryStateReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so updates stop while the
        // fragment is not in the foreground.
        if(batteryStateReceiver != null)
            getActivity().unregisterReceiver(batteryStateReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * When set, this service also receives every parsed temperature.
     */
    public void setBatteryAlarmService(BatteryAlarmService batteryAlarmService) {
        this.batteryAlarmService = batteryAlarmService;
    }
}
