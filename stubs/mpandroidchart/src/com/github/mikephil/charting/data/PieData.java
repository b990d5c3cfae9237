/*
 * Stand-in for MPAndroidChart 3.0.x (published only outside Maven Central): the pie chart the
 * storage page uses, holding only the members the app calls, written from those callers.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

/** The data set of a pie chart and the style of its value texts. */
public class PieData {

    private final PieDataSet dataSet;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
