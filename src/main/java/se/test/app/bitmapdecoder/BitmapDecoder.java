package se.test.app.bitmapdecoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image resources no larger than needed.
 */
public class BitmapDecoder {

    /**
     * Decodes resId with the largest power-of-two sample size that keeps the image at least
     * reqWidth x reqHeight, in the given config, and returns it scaled to exactly that size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth,
                                                         int reqHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        Bitmap decoded = BitmapFactory.decodeResource(res, resId, options);

        if (decoded.getWidth() == reqWidth && decoded.getHeight() == reqHeight) return decoded;
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, reqWidth, reqHeight, true);
        decoded.recycle();
        return scaled;
    }

    /**
     * For example a 1600 x 1200 image asked for at 400 x 300 gives 4; a smaller image gives 1.
     */
    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
