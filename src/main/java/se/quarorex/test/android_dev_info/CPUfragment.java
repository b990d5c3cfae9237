/*
 * Shows CPU facts and live RAM figures on one pager page. onCreate builds a MemoryReceiver that
 * reports back through ramChangeNotifier, with a filter for battery-changed broadcasts. onResume
 * registers that receiver and onPause unregisters it, so broadcast-driven RAM updates arrive only
 * while the page is resumed. onCreateView inflates the layout, reads the screen size, binds the
 * text views, sets up the RAM frame animation in an ImageDrawer and fills the static CPU fields
 * once. setMenuVisibility and createCustomView share imageDrawer, so the animation starts
 * whichever of them runs with the page visible.
 */
package se.quarorex.test.android_dev_info;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

public class CPUfragment extends Fragment implements MemoryReceiver.RAMmemoryInfoInterface {

    public static final int CPU_TAG = 1;
    public static final int CPU_ARCH_TAG = 2;
    public static final int CPU_ABI_TAG = 3;
    public static final int CPU_N_CORES_TAG = 4;
    public static final int RAM_AVAIL_TAG = 5;
    public static final int RAM_TOTAL_TAG = 6;
    public static final int RAM_INFO_TAG = 7;

    private TextView cpuNameTV, cpuArchTV, cpuABItV, cpuCoresTV, availableRAMtV, totalRAMtV, availableRAMpercTV;

    private View cpuView;
    private int screenWidth, screenHeight;
    /**
     * Keeps one optional decimal digit for the RAM percentage, so 45.67 becomes "45.7" and 50.0
     * becomes "50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * Holds eleven frame slots that BitmapCreator fills in createCustomView and the ImageDrawer
     * then plays.
     */
    private Bitmap[] ramBitmaps = new Bitmap[11];
    private ImageDrawer imageDrawer;

    private IntentFilter intentFilter = new IntentFilter();
    private MemoryReceiver memoryReceiver;




    public CPUfragment() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is given this fragment as its RAMmemoryInfoInterface, and the filter set up
        // next decides which broadcasts reach it.
        memoryReceiver = new MemoryReceiver(getContext(), this);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        cpuView = inflater.inflate(R.layout.cpu_layout, container, false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The order of these calls matters. screenWidth and screenHeight must be set before
        // createTextViews and createCustomView, which size text and bitmaps from them. setCPUData
        // also needs the text views bound first.
        createTextViews(cpuView);
        createCustomView(cpuView);

        setCPUData();



        return cpuView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This registration pairs with the unregister in onPause, so RAM updates stop while the
        // page is not in the foreground.
        getActivity().registerReceiver(memoryReceiver, intentFilter);

    }


    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(memoryReceiver);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        // Each time the page becomes visible, the RAM animation restarts from frame 0. The pager
        // can make this page visible before its view exists; createCustomView starts it then.
        if (visible && imageDrawer != null) {
            imageDrawer.setAnimate(true);
            imageDrawer.setIndex(0);
        }
    }

    public static CPUfragment newInstance(String text_string) {
        CPUfragment crf = new CPUfragment();

        Bundle bundle = new Bundle();
        bundle.putString("msg", text_string);
        crf.setArguments(bundle);

        return crf;
    }


    private void prepareAnimate() {
    }

    private void createCustomView(View view) {

        // Frames are 15% of the screen width, which gives 162 px on a screen 1080 px wide.
        int bitmapSize = (int) (screenWidth*0.15);

        BitmapCreator.createBitmaps("ram", ramBitmaps, getContext(), "drawable", bitmapSize, Bitmap.Config.RGB_565);
        imageDrawer = view.findViewById(R.id.ramDrawer_id);
        imageDrawer.setBitmaps(ramBitmaps);

        imageDrawer.setPaint(new Paint());
        imageDrawer.setModulo(5);
        imageDrawer.setLoop(false, false);
        // The animation starts at once only if the page is already visible; otherwise
        // setMenuVisibility starts it later.
        imageDrawer.setAnimate(isMenuVisible());

        // The drawer is made 10% larger than the first frame in each direction, so a 162 px frame
        // gives a 178 px view.
        imageDrawer.getLayoutParams().width = (int) (imageDrawer.getWidthBitmaps(0)*1.1f);
        imageDrawer.getLayoutParams().height = (int) (imageDrawer.getHeightBitmaps(0)*1.1f);
        imageDrawer.requestLayout();



    }


    private void createTextViews(View thisView) {
        cpuNameTV = thisView.findViewById(R.id.cpu_name_id);
        cpuArchTV = thisView.findViewById(R.id.cpu_arch_id);
        cpuABItV = thisView.findViewById(R.id.cpu_abi_id);
        cpuCoresTV = thisView.findViewById(R.id.cpu_cores_id);
        availableRAMtV = thisView.findViewById(R.id.available_ram_id);
        totalRAMtV = thisView.findViewById(R.id.total_ram_id);

        availableRAMpercTV = thisView.findViewById(R.id.available_ram_percent_id);
        // Text size is 3% of the shorter screen side, cut to a whole number. A 1080x1920 screen
        // gives 32.4, which becomes 32.
        availableRAMpercTV.setTextSize((int) ((screenWidth < screenHeight ? screenWidth : screenHeight)*0.03f));
    }


    @Override
    public void ramChangeNotifier(double[] ramInfo) {
        // Index 0 holds available memory and index 1 total memory, both in MB and cut to whole
        // numbers by the cast, so 2047.9 shows as 2047. Index 2 holds the available share in
        // percent.
        availableRAMtV.setText((int)ramInfo[0]+" MB");
        totalRAMtV.setText((int)ramInfo[1]+" MB");
        availableRAMpercTV.setText(decimalFormat.format(ramInfo[2])+" %");
    }




    private void setCPUData() {
        cpuNameTV.setText(Build.HARDWARE);
        cpuArchTV.setText(System.getProperty("os.arch"));

        // Build.SUPPORTED_ABIS exists only from API 21; below that a placeholder is shown. Index 0
        // is the ABI the device prefers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cpuABItV.setText(Build.SUPPORTED_ABIS[0]);
        else
            cpuABItV.setText("...");
        // Counts the processors the runtime reports as available at this moment.
        cpuCoresTV.setText(Runtime.getRuntime().availableProcessors()+"");
    }





}
