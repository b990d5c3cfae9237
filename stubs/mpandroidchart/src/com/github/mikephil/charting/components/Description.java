/*
 * Stand-in for MPAndroidChart 3.0.x (published only outside Maven Central): the pie chart the
 * storage page uses, holding only the members the app calls, written from those callers.
 */
package com.github.mikephil.charting.components;

/** The small description text of a chart; this stand-in's pie draws none, shown or not. */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
