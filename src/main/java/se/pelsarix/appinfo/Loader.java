/*
 * Declares the steps of a loading task: setup, running, progress reporting and final result
 * delivery.
 */
package se.pelsarix.appinfo;

public interface Loader {
    void prepare();
    void setProgressInterface(ProgressInterface e);
    void execute();
    void deliverDataDone(Integer ... progress);
    void deliverDataAllDone(String result);
    void classConstructorLoaded();

}
