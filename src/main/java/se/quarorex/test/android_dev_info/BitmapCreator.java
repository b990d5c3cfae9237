/*
 * Loads a numbered series of drawables into a caller-supplied bitmap array, scaling each one to a
 * given width.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import se.test.app.bitmapdecoder.BitmapDecoder;

public class BitmapCreator {

    public static void createBitmaps(String imageName, Bitmap[] bitmaps, Context context, String defType, int width_px, Bitmap.Config config){
        Resources res = context.getResources();
        int imageResource, intrinsicWidth, intrinsicHeight;

        // Each bitmap is scaled to the given width, keeping the aspect ratio of its drawable
        for(int ii = 0; ii < bitmaps.length; ii++) {
            // Resources are looked up by name plus index, so an array of length 6 with the prefix
            // "battery_" needs battery_0 through battery_5.
            imageResource = res.getIdentifier(imageName+ii, defType, context.getPackageName());
            intrinsicWidth = ContextCompat.getDrawable(context, imageResource)
                    .getIntrinsicWidth();

            intrinsicHeight = ContextCompat.getDrawable(context, imageResource)
                    .getIntrinsicHeight();

            // Height keeps the drawable's aspect ratio and is truncated, so a width of 81 with an
            // intrinsic size of 40x80 gives 162.
            final int height = (int)(width_px*((float) intrinsicHeight/intrinsicWidth));

            bitmaps[ii] = BitmapDecoder.decodeSampledBitmapFromResource(res, imageResource, width_px, height, config);
        }
    }
}
