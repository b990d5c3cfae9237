/*
 * Supplies the eight pages of a ViewPager through FragmentPagerAdapter. The constructor creates
 * every fragment up front, and getItem returns these instances by position, with out-of-range
 * positions falling back to the device page. getPageTitle_ maps positions 0 to 6 to string
 * resources. getAppFragment prefers the fragment the FragmentManager already holds under the
 * pager's tag for position 7, since after a restore that instance, not the field, is the one
 * attached.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import se.pelsarix.appinfo.AppFragment;

class DeviceInfoAdapter extends FragmentPagerAdapter {

    /**
     * Must match the cases in getItem, which run from 0 to 7.
     */
    public static final int N_PAGES = 8;

    private Context context;

    private DeviceFragment deviceFragment;
    private OSfragment osFragment;
    private NetworkFragment networkFragment;
    private BatteryFragment batteryFragment;
    private GPUfragment gpuFragment;
    private StorageFragment storageFragment;
    private CPUfragment cpuFragment;
    private AppFragment appFragment;

    private FragmentManager fm;
    /**
     * The constructor fills this with the name FragmentPagerAdapter gives a page:
     * "android:switcher:", the pager id and the item id, which by default is the position.
     */
    private String fragmTag = "";


    public DeviceInfoAdapter(ViewPager viewPager, FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        deviceFragment = DeviceFragment.newInstance("DEVICE FRAGMENT");
        networkFragment = NetworkFragment.newInstance("NETWORK FRAGMENT");
        batteryFragment = BatteryFragment.newInstance("BATTERY FRAGMENT");
        gpuFragment = GPUfragment.newInstance("GPU_FRAGMENT");
        storageFragment = StorageFragment.newInstance("STORAGE_FRAGMENT");
        cpuFragment = CPUfragment.newInstance("CPU FRAGMENT");
        osFragment = OSfragment.newInstance("OS FRAGMENT");
        appFragment = AppFragment.instanceOfFragment("appfragment");
        appFragment.onAttach(context);


        // tag the pager adapter gives the fragment at position 7
        fragmTag = "android:switcher:" + viewPager.getId() + ":" + 7;
        this.fm = fm;
    }



    @Override
    public Fragment getItem(int i) {

        // FragmentPagerAdapter calls this only when no fragment with the page's tag is in the
        // manager yet, so each pre-built instance is handed over when its page is first created.
        switch (i) {
            case 0:
                return deviceFragment;
            case 1:
                return osFragment;
            case 2:
                return cpuFragment;
            case 3:
                return gpuFragment;
            case 4:
                return storageFragment;
            case 5:
                return networkFragment;
            case 6:
                return batteryFragment;
            case 7:
                return appFragment;
        }
        return deviceFragment;
    }


    @Override
    public int getCount() {
        return N_PAGES;
    }


    public CharSequence getPageTitle_(int i) {


        switch (i) {
            case 0:
                return context.getString(R.string.device_tab);
            case 1:
                return context.getString(R.string.os_tab);
            case 2:
                return context.getString(R.string.cpu_tab);
            case 3:
                return context.getString(R.string.gpu_tab);
            case 4:
                return context.getString(R.string.storage_tab);
            case 5:
                return context.getString(R.string.network_tab);
            case 6:
                return context.getString(R.string.battery_tab);
        }

        // Position 7 and any index outside 0 to 6 get null.
        return null;
    }

    public OSfragment getOsFragment() {
        return osFragment;
    }

    public BatteryFragment getBatteryFragment() {
        return batteryFragment;
    }


    public AppFragment getAppFragment() {

        // The lookup is null until the pager has added page 7 to this manager; until then the
        // pre-built instance is returned.
        Fragment f = fm.findFragmentByTag(fragmTag);

        if (f == null) {
            return appFragment;
        }
        else {
            return (AppFragment) f;
        }
    }

}
