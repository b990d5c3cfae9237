package se.quarorex.test.android_dev_info;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface SurfaceViewNotifier {
    /**
     * Called when the OpenGL surface view has been created.
     *
     * @param data      Data passed to the OpenGL surface view
     */
    void glSurfaceViewCreated(String[] data);

}
