/*
 * Callback reporting how far a load has got, as a step out of a total.
 */
package se.pelsarix.appinfo;

public interface ProgressInterface {
    public void loadingProgress(int total, int step);
}
