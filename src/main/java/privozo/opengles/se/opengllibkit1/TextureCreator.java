package privozo.opengles.se.opengllibkit1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import se.test.app.bitmapdecoder.BitmapDecoder;

/**
 * Loads named resources as bitmaps and uploads them as GL textures.
 */
public class TextureCreator {

    private Context context;

    public TextureCreator(Context context) {
        this.context = context;
    }

    /**
     * Texture i is the resource names[i] of type defType, decoded at widthHeight[i] = {w, h}
     * pixels in config (RGB_565 or ARGB_8888). The last texture stays bound to target.
     *
     * @return one texture handle per name
     */
    public int[] loadTexture(float[][] widthHeight, String[] names, String defType, int target,
                             int minFilter, int magFilter, Bitmap.Config config) {
        Resources res = context.getResources();
        int[] handles = new int[names.length];
        GLES20.glGenTextures(names.length, handles, 0);
        for (int i = 0; i < names.length; i++) {
            int resId = res.getIdentifier(names[i], defType, context.getPackageName());
            Bitmap bitmap = BitmapDecoder.decodeSampledBitmapFromResource(res, resId,
                    (int) widthHeight[i][0], (int) widthHeight[i][1], config);
            GLES20.glBindTexture(target, handles[i]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
            ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(pixels);
            pixels.position(0);
            boolean rgb565 = bitmap.getConfig() == Bitmap.Config.RGB_565;
            int format = rgb565 ? GLES20.GL_RGB : GLES20.GL_RGBA;
            GLES20.glTexImage2D(target, 0, format, bitmap.getWidth(), bitmap.getHeight(), 0, format,
                    rgb565 ? GLES20.GL_UNSIGNED_SHORT_5_6_5 : GLES20.GL_UNSIGNED_BYTE, pixels);
            bitmap.recycle();
        }
        return handles;
    }
}
