/*
 * Dialog fragment holding a single switch that asks a ServiceChangeNotifier to start or stop a
 * service. onCreateView inflates the layout, finds the switch and attaches its listener. The
 * notifier is supplied separately through setSwitchInterface and must be set before the user
 * toggles the switch, because the listener calls it without a check.
 */
package se.quarorex.test.android_dev_info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class BatteryAlarmFragment extends DialogFragment{

    private View batteryAlarmView;

    private Switch serviceSwitch;
    private ServiceChangeNotifier serviceChangeNotifier;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        batteryAlarmView = inflater.inflate(R.layout.battery_alarm_layout, container, false);

        // The switch must be found before initSwitchListener runs, since that method dereferences
        // it.
        serviceSwitch = batteryAlarmView.findViewById(R.id.service_switch_id);

        initSwitchListener();

        return batteryAlarmView;
    }


    public void setSwitchInterface(ServiceChangeNotifier serviceChangeNotifier)
    {
        this.serviceChangeNotifier = serviceChangeNotifier;
    }

    private void initSwitchListener()
    {
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to starting the service and unchecked to stopping it.
                if (isChecked)
                {
                    serviceChangeNotifier.startStopService(true);
                } else
                    {
                        serviceChangeNotifier.startStopService(false);
                    }
            }
        });
    }
}
