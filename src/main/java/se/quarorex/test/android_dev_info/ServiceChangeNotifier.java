package se.quarorex.test.android_dev_info;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ServiceChangeNotifier {
    /**
     * Starts or stops the service.
     *
     * @param isRunning        is the service Running or not
     */
    void startStopService(boolean isRunning);

}
