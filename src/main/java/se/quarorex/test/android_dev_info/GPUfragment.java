/*
 * Shows OpenGL ES and GPU details on one pager page. onCreateView sets up a square GLSurfaceView
 * with a version 2 context and a MyGLrenderer. The renderer calls back glSurfaceViewCreated with
 * the GPU renderer, vendor, version, texture limit and extensions. The header is filled at once
 * from the device configuration's GL ES version, and the callback moves its text updates onto the
 * UI thread.
 */
package se.quarorex.test.android_dev_info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class GPUfragment extends Fragment implements SurfaceViewNotifier {

    public static final int GPU_VENDOR_TAG = 1;
    public static final int GPU_VERSION_TAG = 2;
    public static final int GPU_OPENGLES_VERSION_TAG = 3;
    public static final int GPU_MAX_TEXTURE_SIZE_TAG = 4;
    public static final int GPU_GL_EXTENSION_TAG = 5;
    private TextView gpuTextView, vendorTextView, versionTextView, extensionsTextView, maxTextSizeTextView, gpuVersionHeaderTextView, extensionslabel;




    public GPUfragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gpu_layout, container, false );


        GLSurfaceView glSurfaceView = view.findViewById(R.id.openGLESsceneDrawer_id);
        MyGLrenderer mRenderer = new MyGLrenderer(getActivity());
        mRenderer.setSurfaceViewNotifier(this);
        // This call must come before setRenderer, as GLSurfaceView requires, and asks for an
        // OpenGL ES 2.0 context.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(mRenderer);
        // The surface is a square 40% of the screen width on each side, which gives 432 px on a
        // screen 1080 px wide.
        glSurfaceView.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels*0.4);
        glSurfaceView.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels*0.4);
        glSurfaceView.requestLayout();


        gpuVersionHeaderTextView = view.findViewById(R.id.gpu_version_header_id);
        vendorTextView = view.findViewById(R.id.gpu_vendor);
        gpuTextView = view.findViewById(R.id.gpu_type_id);
        versionTextView = view.findViewById(R.id.gpu_version_id);
        maxTextSizeTextView = view.findViewById(R.id.gpu_max_texturesize_id);
        extensionsTextView = view.findViewById(R.id.gpu_extensions_id);
        extensionslabel = view.findViewById(R.id.gpu_extensions_label_id);

        // The Float is appended in its own formatting, so "3.2" gives "OpenGL ES 3.2" and "3.0"
        // gives "OpenGL ES 3.0".
        String glHeaderString = "OpenGL ES " + checkOpenGLversion();
        gpuVersionHeaderTextView.setText(glHeaderString);


        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public static GPUfragment newInstance(String text_string) {
        GPUfragment gf = new GPUfragment();

        Bundle bundle = new Bundle();
        bundle.putString("msg", text_string);
        gf.setArguments(bundle);

        return gf;
    }

    private Float checkOpenGLversion() {
        final ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion packs the major version into the upper 16 bits and the minor version into
        // the lower 16, so version 3.2 logs as 30002.
        LogUtils.debug("CONFIG INFO: ", String.format("%X",configurationInfo.reqGlEsVersion));
        LogUtils.debug("EGL VERSION: ", configurationInfo.getGlEsVersion());

        // getGlEsVersion returns the version as text such as "3.2", which is parsed into the
        // number used for the header.
        return Float.parseFloat(configurationInfo.getGlEsVersion());
    }


    // glInfo: 0 = renderer, 1 = vendor, 2 = version, 3 = max texture size, 4 = extensions
    @Override
    public void glSurfaceViewCreated(String[] glInfo) {
        // The callback may come from the GL rendering thread, but text views may only be changed
        // on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vendorTextView.setText(glInfo[1]);
                gpuTextView.setText(glInfo[0]);
                versionTextView.setText(glInfo[2]);
                // The value is shown with a pixel unit, so "4096" appears as "4096 px".
                maxTextSizeTextView.setText(glInfo[3] + " px");
                extensionsTextView.setText(glInfo[4]);
            }
        });



    }
}
