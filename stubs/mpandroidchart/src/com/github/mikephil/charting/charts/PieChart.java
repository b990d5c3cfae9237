/*
 * Stand-in for MPAndroidChart 3.0.x (published only outside Maven Central): the pie chart the
 * storage page uses, holding only the members the app calls, written from those callers.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

/**
 * Draws one slice per entry, sized by its share of the total, in the data set's colours, with a
 * hole in the middle, a semi-transparent ring around the hole, and each slice's value (or
 * percentage) and label.
 */
public class PieChart extends View {

    private static final float HOLE_RADIUS_PERCENT = 50f;

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private float[] extraOffsets = new float[4];
    private float transparentCircleRadiusPercent = 55f;
    private int holeColor = Color.WHITE;
    private float phaseY = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Values are drawn as percentages of the total instead of as they are. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    /** Extra room in dp around the pie: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    /** This chart does not rotate by dragging, so there is nothing to slow down. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** Radius of the ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Grows the slices from nothing to their full size over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) total += e.getValue();
        if (total <= 0) return;

        float density = getResources().getDisplayMetrics().density;
        float left = extraOffsets[0] * density, top = extraOffsets[1] * density;
        float width = getWidth() - left - extraOffsets[2] * density;
        float height = getHeight() - top - extraOffsets[3] * density;
        float textSize = data.getValueTextSize() * density;
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(width, height) / 2 - set.getSelectionShift() * density
                - (outside ? 2 * textSize : 0);
        if (radius <= 0) return;
        float cx = left + width / 2, cy = top + height / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float gapDegrees = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gapDegrees / 2, Math.max(0, sweep - gapDegrees), true, paint);
            angle += sweep;
        }

        paint.setColor(Color.WHITE);
        paint.setAlpha(100);
        canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, radius * HOLE_RADIUS_PERCENT / 100f, paint);

        paint.setColor(data.getValueTextColor());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float textRadius = outside ? radius + textSize : radius * (1 + HOLE_RADIUS_PERCENT / 100f) / 2;
        angle = 270f;
        for (PieEntry e : entries) {
            float sweep = e.getValue() / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * textRadius, y = cy + (float) Math.sin(mid) * textRadius;
            String value = usePercentValues
                    ? String.format(Locale.getDefault(), "%.1f %%", e.getValue() / total * 100f)
                    : String.format(Locale.getDefault(), "%.1f", e.getValue());
            canvas.drawText(value, x, y, paint);
            canvas.drawText(e.getLabel(), x, y + textSize, paint);
            angle += sweep;
        }
    }
}
