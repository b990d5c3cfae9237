/*
 * Shows device storage: available, total and system sizes as text, an animated percentage counter
 * for the available share, a bitmap picked by that share, and a pie chart. onCreateView reads the
 * screen size first, because both the counter's text size and the bitmap width derive from it.
 * calcStorageSize then fills the text views and storageData and starts the counter thread.
 * calcImageID turns the ratio into a bitmap index for createCustomView. The pie chart is rebuilt
 * from storageData whenever setMenuVisibility reports the fragment visible.
 */
package se.quarorex.test.android_dev_info;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StorageFragment extends Fragment{
    public static final int STORAGE_TAG =1, STORAGE_TOTAL_TAG=2, STORAGE_AVAILABLE_TAG=3,STORAGE_SYSTEM_TAG=4;
    private PieChart pieChart;
    private TextView textViewCounter;
    private TextView  totalStorageTv,availableStorageTv,systemStorageTv ;
    /**
     * Holds total, available and system sizes in the order calcStorageSize fills them.
     * generatePieChart reads it.
     */
    private double[] storageData = new double[3];
    /**
     * Three bitmaps indexed by the level from calcImageID: 0 is the most free space, 1 is medium,
     * and 2 is the least.
     */
    private Bitmap[] storageBitmaps = new Bitmap[3];
    private static final int REQUESTCODE=555;
    private static final int SLEEP_TIME = 0;
    private View storageView;
    private static final String[] PERMISSIONS= {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Display size in pixels, read in onCreateView before createTextviews and createCustomView use
     * it.
     */
    private int screenWidth,screenHeight;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        storageView = inflater.inflate(R.layout.storage_layout, container, false);
        pieChart = storageView.findViewById(R.id.piechart_1);
        screenWidth =getResources().getDisplayMetrics().widthPixels;
        screenHeight =getResources().getDisplayMetrics().heightPixels;
        createTextviews(storageView);
        float storageRatio = calcStorageSize(); // Fetching the My_storage information and calculate available storage ratio
        int bitmapID = calcImageID(storageRatio); // Calculate the fuel level according to the storage ratio
        createCustomView(storageView, bitmapID);
        return storageView;
    }

    public static StorageFragment newInstance(String message) {
        StorageFragment fragment = new StorageFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // storageData holds the sizes from the last calcStorageSize, so the chart shows those
        // values rather than a fresh reading.
        if (menuVisible)
            generatePieChart(storageData);
    }

    private void createTextviews(View view){
        textViewCounter=view.findViewById(R.id.count_mb_id);
        totalStorageTv=view.findViewById(R.id.total_size_id);
        availableStorageTv=view.findViewById(R.id.available_size_id);
        systemStorageTv=view.findViewById(R.id.system_partition_size_id);
        // Using the shorter side gives the same size in portrait and landscape. For example, 1080
        // × 2340 gives 1080 and a size of 32, which setTextSize(float) reads as sp.
        int screenDimens = screenWidth <screenHeight ? screenWidth : screenHeight;
        int textSize = (int) ((screenDimens)*0.03f);
        textViewCounter.setTextSize(textSize);
    }

    private void createCustomView(View view, int bitmap){
        ImageDrawer downloadDrawer = view.findViewById(R.id.storageDrawer_id);
        // BitmapCreator fills storageBitmaps, given 15% of the screen width and the RGB_565
        // config.
        BitmapCreator.createBitmaps("storage", storageBitmaps,getContext(),"drawable", (int)(screenWidth *0.15),
                Bitmap.Config.RGB_565);
        downloadDrawer.setBitmap(storageBitmaps[bitmap]);
        downloadDrawer.setPaint(new Paint());
        downloadDrawer.setAnimate(false);
        // The drawer is made 10% larger than the bitmap in each direction, and requestLayout
        // applies the new size.
        downloadDrawer.getLayoutParams().width = (int) (downloadDrawer.getWidthBitmap()*1.1f);
        downloadDrawer.getLayoutParams().height = (int) (downloadDrawer.getHeightBitmap()*1.1f);
        downloadDrawer.requestLayout();
    }


    private float calcStorageSize(){
        MyStorageCalculator storageCalculator = new MyStorageCalculator();

        double[] totalStorageSize = storageCalculator.getTotalStorageSize();
        double[] availableStorageSize = storageCalculator.getAvailableStorageSize();
        double[] systemStorageSize = storageCalculator.getSystemStorageSize();
        // Calculating the ratio from 0.0 - 1.0 so we are able to get percentage
        double storageRatio = availableStorageSize[0]/totalStorageSize[0];
        // Triggering the counter increase with the multiplication 1000 stands for 100,0%
        startTimerThread(1000*storageRatio);
        DecimalFormat df = new DecimalFormat("#.##");
        totalStorageTv.setText(df.format(totalStorageSize[1])+" GB");
        availableStorageTv.setText(df.format((availableStorageSize[1]))+" GB");
        systemStorageTv.setText(df.format(systemStorageSize[1])+" GB");
        // generatePieChart depends on this order: total, available, system.
        storageData[0] = totalStorageSize[1];
        storageData[1] = availableStorageSize[1];
        storageData[2] = systemStorageSize[1];
        return (float) storageRatio;
    }

    private void startTimerThread(double storageRatio){
        // A Handler built with no arguments binds to the calling thread's looper. This method is
        // called from onCreateView on the main thread, so the posted runnables run there and may
        // touch views.
        final Handler handler = new Handler();
// Wrapping our runnable into a thread.
        final Runnable runnable = new Runnable() {
            int iCount  = 0;
            @Override
            public void run() {
                // Count up to the available storage percentage, in steps of 0.1 %
                while(iCount <= storageRatio) {
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Post the UI update to the thread that owns the handler, with this step's
                    // value, since iCount has moved on by the time it runs.
                    final int step = iCount;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Update the UI directly.
                            textViewCounter.setText((step/10.0) + " %");
                        }
                    });
                    iCount++;
                }
            }
        };
// A thread is an object, so we can create a new object of it and start() the thread.
        new Thread(runnable).start();
    }


    // Builds the pie chart of available, used and system storage
    private void generatePieChart(double[] storageData){
        // Use storage values
        pieChart.setUsePercentValues(false);
        // No small 'description' title in the graph
        pieChart.getDescription().setEnabled(false);

        // View of the piechart
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.9f);

        pieChart.setTransparentCircleRadius(61f);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.animateY(500, Easing.EasingOption.EaseInOutCubic);
        List<PieEntry> storageEntries = new ArrayList<>();
        float availableStorage = (float) storageData[1];
        float systemStorage = (float) storageData[2];
        // Used space is whatever remains: total 64, available 20 and system 8 give 36.
        float usedStorage = (float) storageData[0]- availableStorage-systemStorage;
        // The entry order fixes both the slice order and which PASTEL_COLORS color each slice
        // gets.
        storageEntries.add(new PieEntry(availableStorage,getString(R.string.storage_available)));
        storageEntries.add(new PieEntry(usedStorage,getString(R.string.storage_used)));
        storageEntries.add(new PieEntry(systemStorage,getString(R.string.storage_system)));
        PieDataSet dataSet = new PieDataSet(storageEntries, "");
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Colors for the piechart legend info near the chart and the graph
        dataSet.setColors(ColorTemplate.PASTEL_COLORS);
        PieData data = new PieData(dataSet);
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.BLACK);

        pieChart.setData(data);
        // This is switched on after setData, so each slice is shown as a percentage of the sum of
        // the three entries.
        pieChart.setUsePercentValues(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults lines up with permissions by index, and the loop stops at the first entry
        // that was not granted.
        for(int i=0; i<permissions.length; i++){
            if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                // did NOT get permission
                return;
            }
        }
    }

    private int calcImageID(double storageRatio){
        int level;
        // A ratio of 0.5 gives level 1, 0.7 gives 0, and 0.2 gives 2. NaN also gives 2, because
        // both comparisons are false for it.
        if(storageRatio >=0.333 && storageRatio<0.666){
            level = 1;
        } // Medium available storage
        else level = storageRatio >=0.666 ? 0 : 2;
        return level;
    }
}
