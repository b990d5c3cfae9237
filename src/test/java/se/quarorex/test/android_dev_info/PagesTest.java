/*
 * Robolectric tests for the pages in MainActivity's pager: device, OS, CPU, GPU, storage, network
 * and battery. Each test seeds Robolectric shadows (camera, memory, StatFs, Wi-Fi, telephony,
 * connectivity) or sends broadcasts, starts the app through AppDriver and reads the texts the page
 * shows. Helpers switch the active network, build battery intents, sample header icon pixels and
 * read ImageDrawer's private animate flag. Native graphics mode is on so drawn bitmaps hold real
 * pixels for the color checks.
 */
package se.quarorex.test.android_dev_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.quarorex.test.android_dev_info.AppDriver.fragment;
import static se.quarorex.test.android_dev_info.AppDriver.idle;
import static se.quarorex.test.android_dev_info.AppDriver.text;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void devicePageShowsBuildValuesLogoAndCachedCameraMegapixels() {
        // A back-facing camera at id 0 is registered before start so the device page finds one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        MainActivity activity = AppDriver.start();
        DeviceFragment page = fragment(activity, DeviceFragment.class);
        View v = page.getView();

        assertEquals(Build.MANUFACTURER, text(v, R.id.manufacturerID));
        assertEquals(Build.BRAND, text(v, R.id.brandID));
        assertEquals(Build.MODEL, text(v, R.id.modelID));
        assertEquals(Build.BOARD, text(v, R.id.boardId));
        assertTrue(text(v, R.id.refresh_rate_Id).endsWith(" Hz"));
        assertNotNull(((BitmapDrawable) ((ImageView) v.findViewById(R.id.device_logo_id)).getDrawable()).getBitmap());

        // The expected figure is the largest width*height among supported picture sizes in
        // millions; the long cast keeps the product from overflowing int. For example 4000x3000
        // gives 12000000, shown as "12.0 MP".
        long largest = 0;
        Camera camera = Camera.open(0);
        for (Camera.Size s : camera.getParameters().getSupportedPictureSizes()) largest = Math.max(largest, (long) s.width * s.height);
        camera.release();
        float expected = largest / 1000000f;

        // The permission is granted on the shadow application, then the page's result callback is
        // called by hand with request code 123 and a granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(expected + " MP", text(v, R.id.camera_res_mp_Id));
        // The same value is also cached under "cameraXXXMP" in DeviceFragment's preferences; the
        // delta 0 demands an exact match.
        assertEquals(expected, app().getSharedPreferences(DeviceFragment.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .getFloat("cameraXXXMP", 0f), 0f);
    }

    @Test
    public void osPageShowsBuildValuesAndItsButtonOpensTheVersionsList() {
        MainActivity activity = AppDriver.start();
        OSfragment page = fragment(activity, OSfragment.class);
        View v = page.getView();
        assertEquals(Build.VERSION.RELEASE, text(v, R.id.os_version_number_id));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(v, R.id.os_api_id));
        assertEquals(Build.ID, text(v, R.id.os_build_id_id));
        assertEquals(Build.FINGERPRINT, text(v, R.id.os_fingerprint_id));
        // SDK 35 is past the versions the page knows
        assertEquals("Unknown", text(v, R.id.os_version_name_id));
        assertEquals(18, page.getImageID());

        AppDriver.viewWithText(v, activity.getString(R.string.os_versions_button)).performClick();
        Intent intent = AppDriver.nextStartedActivity(activity);
        assertEquals(OSactivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page.getImageID(), intent.getIntExtra(MainActivity.OS_ID_KEY, 0));
    }

    @Test
    public void cpuPageShowsCoresAbiAndRamAfterABatteryBroadcast() throws Exception {
        // Available 1536 MiB of 4096 MiB total gives 1536/4096 = 0.375, which the page shows as
        // "37.5 %".
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1536L * 1048576L;
        memory.totalMem = 4096L * 1048576L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity activity = AppDriver.start();
        View v = fragment(activity, CPUfragment.class).getView();

        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), text(v, R.id.cpu_cores_id));
        assertEquals(Build.SUPPORTED_ABIS[0], text(v, R.id.cpu_abi_id));
        // The RAM fields are checked only after a battery-changed broadcast, even one with no
        // extras, which is what refreshes them.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        idle();
        assertEquals("1536 MB", text(v, R.id.available_ram_id));
        assertEquals("4096 MB", text(v, R.id.total_ram_id));
        assertEquals("37.5 %", text(v, R.id.available_ram_percent_id));

        // a pager makes its current page visible before the page's view exists
        CPUfragment first = CPUfragment.newInstance("CPU FRAGMENT");
        // Menu visibility is set before the fragment is added, so the page is told it is current
        // while it has no view; once the view exists the RAM drawer must already be animating.
        first.setMenuVisibility(true);
        activity.getSupportFragmentManager().beginTransaction().add(first, "first").commitNow();
        assertTrue(animating(first.getView().findViewById(R.id.ramDrawer_id)));
    }

    /**
     * Reads ImageDrawer's private animate flag by reflection; renaming that field breaks this
     * helper with NoSuchFieldException.
     */
    private static boolean animating(ImageDrawer drawer) throws Exception {
        java.lang.reflect.Field animate = ImageDrawer.class.getDeclaredField("animate");
        animate.setAccessible(true);
        return animate.getBoolean(drawer);
    }

    @Test
    public void gpuPageShowsWhatTheRendererReadsWhenItsSurfaceIsCreated() {
        MainActivity activity = AppDriver.start();
        GPUfragment page = fragment(activity, GPUfragment.class);
        // A renderer built by the test reports to the page through setSurfaceViewNotifier, so no
        // GL surface is needed.
        MyGLrenderer renderer = new MyGLrenderer(activity);
        renderer.setSurfaceViewNotifier(page);
        // The proxy writes 4096 into the first slot of glGetIntegerv's array and returns fixed
        // strings from glGetString; every other call returns null, which only works for methods
        // with a void or object return type.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetIntegerv")) ((int[]) args[1])[0] = 4096;
                    if (method.getName().equals("glGetString")) {
                        int name = (Integer) args[0];
                        return name == GL10.GL_RENDERER ? "Test GPU" : name == GL10.GL_VENDOR ? "Test Vendor"
                                : name == GL10.GL_VERSION ? "OpenGL ES 3.2" : "GL_OES_test";
                    }
                    return null;
                });
        // Calls follow the GL lifecycle order: surface created, surface changed, then one frame;
        // idling lets results posted to the UI thread reach the views.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 300, 300);
        renderer.onDrawFrame(gl);
        idle();

        View v = page.getView();
        assertEquals("Test GPU", text(v, R.id.gpu_type_id));
        assertEquals("Test Vendor", text(v, R.id.gpu_vendor));
        assertEquals("OpenGL ES 3.2", text(v, R.id.gpu_version_id));
        assertEquals("4096 px", text(v, R.id.gpu_max_texturesize_id));
        assertEquals("GL_OES_test", text(v, R.id.gpu_extensions_id));
        assertTrue(text(v, R.id.gpu_version_header_id).startsWith("OpenGL ES "));
    }

    @Test
    public void storagePageChartsAvailableUsedAndSystemFromStatFs() {
        // The data directory gets 1000000 blocks with 400000 free and available; the system
        // directory gets 300000 blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 400000, 400000);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 300000, 0, 0);
        MainActivity activity = AppDriver.start();
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        View v = fragment(activity, StorageFragment.class).getView();

        double gib = 1024.0 * 1024 * 1024, block = ShadowStatFs.BLOCK_SIZE;
        // Sizes are block counts times ShadowStatFs.BLOCK_SIZE over 2^30, so the used slice is
        // total minus available minus system.
        double total = block * 1000000 / gib, available = block * 400000 / gib, system = block * 300000 / gib;
        // DecimalFormat "#.##" keeps at most two decimals and drops trailing zeros.
        assertEquals(new java.text.DecimalFormat("#.##").format(total) + " GB", text(v, R.id.total_size_id));
        List<PieEntry> slices = ((PieChart) v.findViewById(R.id.piechart_1)).getData().getDataSet().getEntries();
        assertEquals(3, slices.size());
        assertEquals(available, slices.get(0).getValue(), 1e-4);
        assertEquals(total - available - system, slices.get(1).getValue(), 1e-4);
        assertEquals(system, slices.get(2).getValue(), 1e-4);
        assertEquals(activity.getString(R.string.storage_available), slices.get(0).getLabel());
    }

    /** Makes the given network type the active one (none for -1) and broadcasts the change. */
    private static void connect(MainActivity activity, int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network; otherwise a connected, available NetworkInfo of
        // that type with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast makes the page re-read the network state; idling delivers it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static int headerColor(View v) {
        // Samples the center pixel of the header icon to tell the Wi-Fi, no-network and mobile
        // icons apart by color.
        Bitmap b = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.header_image_view_id)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void networkPageShowsWifiNoNetworkAndMobileStates() {
        // All Wi-Fi details are set before start so the page reads them on the first Wi-Fi
        // broadcast.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setFrequency(2437);
        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101A8C0;
        dhcp.serverAddress = 0x0201A8C0;
        shadowOf(wm).setDhcpInfo(dhcp);
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name set here later shows both as network name and as operator status.
        shadowOf(tm).setNetworkOperatorName("Telia");
        MainActivity activity = AppDriver.start();
        View v = fragment(activity, NetworkFragment.class).getView();

        connect(activity, ConnectivityManager.TYPE_WIFI);
        assertEquals("Wi-Fi", text(v, R.id.connection_type_id));
        assertEquals("Connected", text(v, R.id.wifi_status_id));
        assertEquals("HomeNet", text(v, R.id.ssid_id));
        assertEquals("aa:bb:cc:dd:ee:ff", text(v, R.id.bssid_id));
        assertEquals("-50 dBm", text(v, R.id.strength_id));
        assertEquals("2437 MHz", text(v, R.id.frequency_id));
        assertEquals("72 Mbps", text(v, R.id.linkspeed_id));
        assertEquals("192.168.1.1", text(v, R.id.gateway_id));
        assertEquals("192.168.1.2", text(v, R.id.dhcp_id));
        assertEquals(View.VISIBLE, v.findViewById(R.id.wifi_gridlayout_id).getVisibility());
        int wifiIcon = headerColor(v);
        // The Wi-Fi icon must be clearly green: its green channel exceeds red by more than 40.
        assertTrue("green Wi-Fi icon", Color.green(wifiIcon) > Color.red(wifiIcon) + 40);

        connect(activity, -1);
        // With no active network the Wi-Fi grid is hidden and the mobile status reads
        // "Disconnected".
        assertEquals("No network", text(v, R.id.connection_type_id));
        assertEquals("Disconnected", text(v, R.id.mobile_status_id));
        assertEquals(View.GONE, v.findViewById(R.id.wifi_gridlayout_id).getVisibility());
        int cloud = headerColor(v);
        // The no-network icon must be grey: green and red differ by less than 16.
        assertTrue("grey no-network icon", Math.abs(Color.green(cloud) - Color.red(cloud)) < 16);

        connect(activity, ConnectivityManager.TYPE_MOBILE);
        assertEquals("Mobile data", text(v, R.id.connection_type_id));
        assertEquals("Telia", text(v, R.id.network_name_id));
        // A GSM strength with RSSI -89 is shown as "-89", and the level field shows
        // SignalStrength's own level.
        SignalStrength strength = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-89).setBer(0).setTimingAdvance(0).build())).build();
        shadowOf(tm).setSignalStrength(strength);
        idle();
        assertEquals("-89", text(v, R.id.mobile_strength_status_id));
        assertEquals(String.valueOf(strength.getLevel()), text(v, R.id.mobile_level_id));
        assertEquals("Telia", text(v, R.id.operator_status_id));

        // on LTE the GSM strength is unknown
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRssi(-70).setRsrp(-100).build())).build());
        idle();
        // The LTE-only strength carries no GSM value, so "-" is shown.
        assertEquals("-", text(v, R.id.mobile_strength_status_id));

        // a pager that recreates the page's view, then removes the page: no listener is left
        NetworkFragment page = fragment(activity, NetworkFragment.class);
        // Detaching and reattaching destroys and recreates the page's view, as a pager does.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        View shown = page.getView();
        String before = text(shown, R.id.mobile_strength_status_id);
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        shadowOf(tm).setSignalStrength(strength);
        idle();
        // After removal, a new strength must leave the last view unchanged, so the telephony
        // listener was dropped with the page.
        assertEquals(before, text(shown, R.id.mobile_strength_status_id));
    }

    /**
     * Level 57, temperature 317 tenths, voltage 3850 mV, Li-ion and good health stay fixed; only
     * status and plug source vary.
     */
    private static Intent battery(int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 317).putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
    }

    @Test
    public void batteryPageShowsTheBroadcastAndAnimatesOnlyWhileCharging() throws Exception {
        MainActivity activity = AppDriver.start();
        View v = fragment(activity, BatteryFragment.class).getView();
        ImageDrawer drawer = v.findViewById(R.id.imageDrawer_id);

        // Sticky broadcasts are also delivered to receivers registered later; 3850 mV shows as
        // "3.85 V" and 317 as "31.0 C".
        activity.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        assertEquals("57%", text(v, R.id.battery_level_id));
        assertEquals("31.0 C", text(v, R.id.battery_temp_id));
        assertEquals("3.85 V", text(v, R.id.battery_voltage_id));
        assertEquals("Li-ion", text(v, R.id.battery_type_id));
        assertEquals("USB", text(v, R.id.battery_source_id));
        assertEquals("Charging", text(v, R.id.battery_status_id));
        assertEquals("Good", text(v, R.id.battery_health_id));
        assertTrue(animating(drawer));

        // Discharging with plug value 0 shows the source as "Battery" and must stop the drawer
        // animation.
        activity.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        idle();
        assertEquals("Discharging", text(v, R.id.battery_status_id));
        assertEquals("Battery", text(v, R.id.battery_source_id));
        assertTrue(!animating(drawer));
    }
}
