/*
 * Callbacks for when data finishes loading and when a page's visibility changes.
 */
package se.pelsarix.appinfo;

public interface Notifyer {
    public void onDataLoaded();
    public void onVisiblePage(boolean b);
}
