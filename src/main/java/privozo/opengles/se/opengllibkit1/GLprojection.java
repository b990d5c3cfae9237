package privozo.opengles.se.opengllibkit1;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * The projection transform. Renderers either fill it with perspectiveProject or write their own
 * matrix into getmProjectionMatrix().
 */
public class GLprojection {

    private float[] mProjectionMatrix = new float[16];

    public GLprojection() {
        Matrix.setIdentityM(mProjectionMatrix, 0);
    }

    /**
     * Sets the viewport to the surface and a perspective with the vertical field of view fovy (in
     * degrees) and the surface's aspect ratio. height must be nonzero.
     */
    public void perspectiveProject(int width, int height, float near, float far, float fovy) {
        GLES20.glViewport(0, 0, width, height);
        Matrix.perspectiveM(mProjectionMatrix, 0, fovy, (float) width / height, near, far);
    }

    public float[] getmProjectionMatrix() {
        return mProjectionMatrix;
    }
}
