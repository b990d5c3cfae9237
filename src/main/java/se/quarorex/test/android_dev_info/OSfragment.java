/*
 * Shows the running Android release in a fragment. Text views get the release string, API level,
 * build ID, build date and fingerprint, and an OpenGL ES 2.0 surface gets a renderer built from a
 * lowercase version key. onCreateView drives the steps in order: it binds the views, then
 * fetchOSversion reads the API level by reflection and fills versionName, versionTextName and
 * imageID, then setViews writes the texts. Only after that is the renderer created from
 * versionTextName. getImageID exposes the image index chosen from the same API level.
 */
package se.quarorex.test.android_dev_info;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

public class OSfragment extends Fragment {
    public static final int OS_VERSION_NUMBER_TAG = 1, OS_VERSION_NAME_TAG=2, OS_API_LEVEL_TAG=3,
            OS_COMPILATION_ID_TAG = 4,OS_COMPILATION_DATE_TAG =5, OS_FINGERPRINT_TAG = 6;
    /**
     * Display name such as "Nougat"; it starts as "unknown" and init_imageID_versionString
     * replaces it during every onCreateView.
     */
    private String versionName="unknown";
    /**
     * Lowercase key handed to MyGLrendererOS, so it has to be set before the renderer is
     * constructed.
     */
    private String versionTextName = "unknown";
    /**
     * Image index from 8 to 18, chosen by API level, where 18 is the fallback for unlisted levels.
     */
    private int imageID;
    private TextView headerVersionTV, versionNumberTV, versionNameTV, apiLevelTV, buildIDtV,buildTimeTV, fingerPrintTV;
    private GLSurfaceView glSurfaceView;

    // String array to hold each Android OS.
    public static final String[] CUPCAKE = { "Cupcake", "cupcake" };
    public static final String[] DONUT= { "Donut", "donut" };
    public static final String[] ECLAIR = { "Eclair", "eclair" };
    public static final String[] FROYO = { "Froyo", "froyo" };
    public static final String[] GINGERBREAD = { "Gingerbread", "gingerbread" };
    public static final String[] HONEYCOMB = { "Honeycomb", "honeycomb" };
    public static final String[] JELLYBEAN = { "Jelly Bean", "jellybean" };
    public static final String[] KITKAT = { "KitKat", "kitkat" };
    public static final String[] LOLLIPOP = { "Lollipop", "lollipop" };
    public static final String[] MARSHMALLOW = { "Marshmallow", "marshmallow" };
    public static final String[] NOUGAT = { "Nougat", "nougat" };
    public static final String[] OREO = { "Oreo", "oreo" };
    public static final String[] P = { "Android P", "p" };
    public static final String[] ANDROID10 = { "Android10", "android10" };
    public static final String[] ANDROID11 = { "Android11", "android11" };
    public static final String[] ANDROID12 = { "Android12", "android12" };
    public static final String[] UNKNOWN = { "Unknown", "unknown" };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.os_layout, container, false);
        initViews(rootView);
        // initViews has to run first because setViews writes into the bound text views.
        // fetchOSversion has to run before setViews because it fills the versionName that setViews
        // prints.
        setViews(fetchOSversion());
        MyGLrendererOS myGLrendererOS = new MyGLrendererOS(getActivity(),R.array.atlas_os,R.array.atlas_os_dimen,versionTextName);
        // GLSurfaceView needs the client version set before setRenderer; 2 selects OpenGL ES 2.0.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(myGLrendererOS);
        return rootView;
    }

    public void onClick(View v) {
        Toast.makeText(getActivity(),"clicked",Toast.LENGTH_SHORT).show();
    }

    /**
     * The message goes into the fragment arguments under the key "msg", so it is kept when the
     * framework recreates the fragment.
     */
    public static  OSfragment newInstance(String message){
        OSfragment fragment = new OSfragment();
        Bundle args = new Bundle();
        args.putString("msg",message);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View v){
        glSurfaceView= v.findViewById(R.id.openGLESsceneDrawerOS_id);
        headerVersionTV =v.findViewById(R.id.os_header_version_id);
        versionNumberTV =v.findViewById(R.id.os_version_number_id);
        versionNameTV =v.findViewById(R.id.os_version_name_id);
        apiLevelTV =v.findViewById(R.id.os_api_id);
        buildIDtV =v.findViewById(R.id.os_build_id_id);
        buildTimeTV =v.findViewById(R.id.os_build_time_id);
        fingerPrintTV =v.findViewById(R.id.os_fingerprint_id);
    }

        private void setViews(int apiLevel){
            // The header joins name and release, for example "Nougat 7.1".
            headerVersionTV.setText(versionName+" "+Build.VERSION.RELEASE);
            versionNumberTV.setText(Build.VERSION.RELEASE);
            versionNameTV.setText(versionName);
            // Concatenating with "" passes a String, because setText(int) would treat the number
            // as a resource id.
            apiLevelTV.setText(apiLevel+"");
            buildIDtV.setText(Build.ID);
            // Get the system property "ro.build.date"
            String buildTime = SystemProperties.get("ro.build.date");
            buildTimeTV.setText(buildTime);
            fingerPrintTV.setText(Build.FINGERPRINT);
        }

    // Method to retrieve the current version (version number) of the OS and return the apiLevel
    // as an int for use in the setViews method.
    private int fetchOSversion() {
        // This stays 0 when getAndroidSDK finds no match: its "" makes parseInt throw, the catch
        // keeps 0, and level 0 maps to UNKNOWN.
        int apiLevel=0;
        try {
            String[] versionNumber = getAndroidSDK(); // contains API level [0]
            apiLevel =Integer.parseInt(versionNumber[0]);
        } catch(Exception e){
            e.printStackTrace();
        }
        // This runs after a failed parse as well, so imageID and both name fields always get a
        // value.
        init_imageID_versionString(apiLevel);
        return apiLevel;
    }

    // Maps the API level to an image id and version names; unlisted API levels fall back to UNKNOWN.
    private void init_imageID_versionString(int apiLevel) {
        // The ranges are half-open. For example, API 25 falls in 24–25 and gives imageID 12 with
        // "Nougat"/"nougat". Levels below 16, and 32 or above, reach the final else.
        if (apiLevel >= 16 && apiLevel < 19) {
            imageID=8;
            this.versionName=JELLYBEAN[0];
            this.versionTextName=JELLYBEAN[1];
        } else if (apiLevel >= 19 && apiLevel < 21) {
            imageID=9;
            this.versionName=KITKAT[0];
            this.versionTextName=KITKAT[1];
        } else if (apiLevel >= 21 && apiLevel < 23) {
            imageID=10 ;
            this.versionName=LOLLIPOP[0];
            this.versionTextName=LOLLIPOP[1];
        } else if (apiLevel == 23) {
            imageID=11;
            this.versionName=MARSHMALLOW[0];
            this.versionTextName=MARSHMALLOW[1];
        } else if (apiLevel >= 24 && apiLevel < 26) {
            imageID=12;
            this.versionName=NOUGAT[0];
            this.versionTextName=NOUGAT[1];
        } else if (apiLevel >= 26 && apiLevel < 28) {
            imageID=13;
            this.versionName=OREO[0];
            this.versionTextName=OREO[1];
        } else if (apiLevel == 28) {
            imageID=14;
            this.versionName=P[0];
            this.versionTextName=P[1];
        }else if (apiLevel == 29) {
            imageID=15;
            this.versionName=ANDROID10[0];
            this.versionTextName=ANDROID10[1];
        }else if (apiLevel == 30) {
            imageID=16;
            this.versionName=ANDROID11[0];
            this.versionTextName=ANDROID11[1];
        }else if (apiLevel == 31) {
            imageID=17;
            this.versionName=ANDROID12[0];
            this.versionTextName=ANDROID12[1];
        }else{
            imageID=18;
            this.versionName=UNKNOWN[0];
            this.versionTextName=UNKNOWN[1];
        }
    }
    
    // Reflection method to find the Build.VERSION_CODES field matching the running
    // SDK level; stores its name and returns the API level. Used in #fetchOSversion
    private String[] getAndroidSDK() {
        String ret = "";
        // getFields returns the public fields of VERSION_CODES, and each of them is read here as
        // an int.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // For a static field, Field.getInt ignores its object argument, so any object can
                // be passed.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // There is no break, so if several constants equal the running SDK value, the last one
            // in getFields order wins.
            if (fieldValue == Build.VERSION.SDK_INT) {
                versionName= fieldName;
                ret = fieldValue + "";
            }
        }
        // The array has one element: [0] is the level as a string, or "" when no constant matched.
        return new String[] { ret };
    }

    public int getImageID() {
        return imageID;
    }
}
