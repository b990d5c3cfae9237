/*
 * Shows device identity, display and back-camera facts on one pager page. onCreate opens the
 * "cameraDataFile" preferences, reads the display refresh rate and builds the header bitmap. If no
 * camera resolution is cached or the camera permission is missing, it also requests that
 * permission. onCreateView binds the views, fills them from DeviceInfo's string array plus the
 * refresh rate and the cached megapixels, then sizes the header image. When the permission result
 * grants everything, getCameraData opens each back camera, shows the largest picture size in
 * megapixels and caches it, so later launches skip the camera.
 */
package se.quarorex.test.android_dev_info;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class DeviceFragment extends Fragment {

    public static final int MANUFACTURER_TAG = 1;
    public static final int BRAND_TAG = 2;
    public static final int MODEL_TAG = 3;
    public static final int SERIAL_TAG = 4;
    public static final int DEVICE_ID_TAG = 5;
    public static final int CPU_TAG = 6;
    public static final int MOTHER_BOARD_TAG = 7;
    public static final int BOOTLOADER_TAG = 8;
    public static final int SCREEN_RESOLUTION_TAG = 9;
    public static final int DPI_TAG = 10;
    public static final int FRAMERATE_ID_TAG = 11;
    public static final int SCREEN_SIZE_TAG = 12;
    public static final int ASPECT_RATIO = 13;
    public static final int CAMERA_TAG = 14;

    public static final String MY_PREFS_NAME = "cameraDataFile";
    private static final String CAMERA_KEY= "cameraXXXMP";
    private static final int REQUESTCODE = 123;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};


    private TextView manufacturerTV, brandTV, modelTV, serialTV, idTV, cpuTV, boardTV, bootloaderTV;
    private TextView screenDimenTV, dpiTV, screenInchTV, aspectRatioTV, cameraResMPtV, refreshRateTV;
    /**
     * A single slot filled in onCreate and read by createDevicelogo; onCreate runs before
     * onCreateView, so the slot is set by then.
     */
    private Bitmap[] deviceBitmap = new Bitmap[1];
    private TextView headerTitleTV, headerSubTitleTV;
    private ImageView header_imageView;
    /**
     * Stays 0 until getCameraData succeeds; a failed read keeps the earlier value.
     */
    private float cameraResMP;
    private float refreshRate;

    /**
     * These preferences and their editor keep the cached camera megapixels across launches under
     * CAMERA_KEY.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;




    public DeviceFragment() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        pref = getActivity().getApplicationContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        // A result of 0, the default, means no value is cached yet.
        float camMP = pref.getFloat(CAMERA_KEY, 0f);
        // The request is also sent when the permission is already held but nothing is cached, so
        // the result callback is the one place that reads the camera. When both a cached value and
        // the permission exist, no request is made.
        if (camMP == 0f || !checkPermissions()) {
            requestPermissions(PERMISSIONS, REQUESTCODE);

        }


        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // This is the refresh rate in frames per second; a value of 60.0 is shown later as "60.0
        // Hz".
        refreshRate = display.getRefreshRate();


        final int currentScreenW = getResources().getDisplayMetrics().widthPixels;
        // The header bitmap is sized from 20% of the screen width, which gives 216 px on a screen
        // 1080 px wide.
        BitmapCreator.createBitmaps("smartphone_prototype", deviceBitmap, getActivity(), "drawable", (int) (currentScreenW*0.2), Bitmap.Config.RGB_565);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_layout, container, false);

        // Views must be bound before setViews writes to them and before createDevicelogo sets the
        // image.
        createViews(view);
        DeviceInfo deviceInfo = new DeviceInfo(getActivity());
        String[] deviceDataStrings = deviceInfo.getDeviceInfoString();
        setViews(deviceDataStrings);
        createDevicelogo();

        return view;
    }



    public static DeviceFragment newInstance(String text_string) {
        DeviceFragment df = new DeviceFragment();

        Bundle bundle = new Bundle();
        bundle.putString("msg", text_string);
        df.setArguments(bundle);

        return df;
    }




    private void createViews(View thisView) {

        headerTitleTV = thisView.findViewById(R.id.brand_header_id);
        headerSubTitleTV = thisView.findViewById(R.id.model_header_id);

        manufacturerTV = thisView.findViewById(R.id.manufacturerID);
        brandTV = thisView.findViewById(R.id.brandID);
        modelTV = thisView.findViewById(R.id.modelID);
        serialTV = thisView.findViewById(R.id.serialID);
        idTV = thisView.findViewById(R.id.idID);
        cpuTV = thisView.findViewById(R.id.cpuId);
        boardTV = thisView.findViewById(R.id.boardId);
        bootloaderTV = thisView.findViewById(R.id.bootloaderId);
        screenDimenTV = thisView.findViewById(R.id.screenDimenId);
        dpiTV = thisView.findViewById(R.id.dpiId);
        screenInchTV = thisView.findViewById(R.id.screenInchId);
        aspectRatioTV = thisView.findViewById(R.id.aspectRatioId);
        cameraResMPtV = thisView.findViewById(R.id.camera_res_mp_Id);
        refreshRateTV = thisView.findViewById(R.id.refresh_rate_Id);

        header_imageView = thisView.findViewById(R.id.device_logo_id);
    }


    // indices follow the order of DeviceInfo.getDeviceInfoString()
    private void setViews(String[] deviceInfo) {

        headerTitleTV.setText(deviceInfo[1]);
        headerSubTitleTV.setText(deviceInfo[2]);
        manufacturerTV.setText(deviceInfo[0]);
        brandTV.setText(deviceInfo[1]);
        modelTV.setText(deviceInfo[2]);
        serialTV.setText(deviceInfo[3]);
        idTV.setText(deviceInfo[4]);
        cpuTV.setText(deviceInfo[5]);
        boardTV.setText(deviceInfo[6]);
        bootloaderTV.setText(deviceInfo[7]);
        screenDimenTV.setText(deviceInfo[8]);
        dpiTV.setText(deviceInfo[9]);
        screenInchTV.setText(deviceInfo[10]);
        aspectRatioTV.setText(deviceInfo[11]);

        refreshRateTV.setText(refreshRate+" Hz");

        // The cached value is used here, so a fresh install shows "0.0 MP" until getCameraData
        // overwrites both the text and the cache.
        float camMP = pref.getFloat(CAMERA_KEY, 0f);
        cameraResMPtV.setText(camMP + " MP");

    }


    private void createDevicelogo() {
        header_imageView.setImageBitmap(deviceBitmap[0]);
        // The image view takes the bitmap's own pixel size, so the header matches the scaled
        // bitmap made in onCreate.
        int w = deviceBitmap[0].getWidth();
        int h = deviceBitmap[0].getHeight();
        header_imageView.getLayoutParams().width = w;
        header_imageView.getLayoutParams().height = h;
        header_imageView.requestLayout();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied permission stops here and leaves the megapixel text as setViews wrote it.
        for (int i=0; i<permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                return;
            }
        }
        getCameraData();


    }

    private void getCameraData() {
        try {
            // Opening or querying the camera can throw a RuntimeException, for example when
            // another app holds the camera. The exception is printed and cameraResMP keeps its
            // previous value.
            cameraResMP = getBackCameraResolutionInMp();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }

        // The view is null if the result arrives before onCreateView has bound it. In that case
        // the value is only logged and not cached, so the next launch requests again.
        if (cameraResMPtV != null) {
            cameraResMPtV.setText(cameraResMP + " MP");
            editor.putFloat(CAMERA_KEY, cameraResMP);
            editor.apply();
        }
        else LogUtils.debug("", "kameraRes-textview = null. cameraResMPV = " + cameraResMP);

    }




    private boolean checkPermissions() {
        for (int i = 0; i<PERMISSIONS.length; i++) {
            // The first permission this process lacks makes the method return false.
            if (getContext().checkCallingOrSelfPermission(PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        }
        return true;
    }



    public float getBackCameraResolutionInMp() {
        // Starts at -1 so the first supported size always wins. resMP stays -1 when there is no
        // back camera.
        long resolution=-1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera camera;
        float resMP = -1f;

        // resolution is not reset between cameras, so with several back cameras the result is the
        // largest size across all of them.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(i);
                Camera.Parameters params = camera.getParameters();

                // keep the largest supported picture size
                for (int iii=0; iii < params.getSupportedPictureSizes().size(); iii++) {
                    long candidateRes = params.getSupportedPictureSizes().get(iii).width
                            * params.getSupportedPictureSizes().get(iii).height;
                    if (candidateRes > resolution) {
                        resolution = candidateRes;
                        // One megapixel is 1,000,000 pixels, e.g. 4000x3000 gives 12 MP.
                        resMP = candidateRes/1000000f;
                    }
                }


                // Each opened camera is released before the loop moves on.
                camera.release();
            }
        }
        return resMP;
    }
}
