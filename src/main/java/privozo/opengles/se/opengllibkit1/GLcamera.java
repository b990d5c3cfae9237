package privozo.opengles.se.opengllibkit1;

import android.opengl.Matrix;

/**
 * The view transform: an eye at the origin looking down the negative z axis with y up, so the
 * renderers place their models at negative z.
 */
public class GLcamera {

    private float[] mViewMatrix = new float[16];

    public GLcamera() {
        Matrix.setIdentityM(mViewMatrix, 0);
    }

    public void createCamera() {
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 0f, 0f, 0f, 0f, -1f, 0f, 1f, 0f);
    }

    public float[] getmViewMatrix() {
        return mViewMatrix;
    }
}
