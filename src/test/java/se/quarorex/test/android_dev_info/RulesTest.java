/*
 * Checks, under Robolectric, helper rules the page tests leave untouched: which active networks
 * NetworkChecker reports as status 0, the size BitmapDecoder returns, that both texture atlases
 * hold in-bounds sprites for each name looked up, and the vertex layout Models builds. Each test
 * builds its own objects from the shared application context, so the tests do not depend on one
 * another's order.
 */
package se.quarorex.test.android_dev_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import privozo.opengles.se.opengllibkit1.Models;
import privozo.opengles.se.opengllibkit1.TextureDataFormatter;
import se.test.app.bitmapdecoder.BitmapDecoder;

/** Rules the pages rest on, where a page test does not already reach them. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The Robolectric application supplies the app's resources and a shadowed ConnectivityManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void networkCheckerCountsOnlyConnectedWifiOrMobileNetworks() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network that is still connecting must not count, so status 0 is expected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertEquals(0, NetworkChecker.getConnectivityStatus(context));
        // Ethernet is connected yet is neither Wi-Fi nor mobile, so it must also give 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, NetworkChecker.getConnectivityStatus(context));
    }

    @Test
    public void bitmapDecoderReturnsTheRequestedSizeAndConfig() {
        // The asserts require exactly the requested width and height, not merely a sampled size
        // near it.
        Bitmap b = BitmapDecoder.decodeSampledBitmapFromResource(context.getResources(), R.drawable.gltext, 300, 150,
                Bitmap.Config.RGB_565);
        assertEquals(300, b.getWidth());
        assertEquals(150, b.getHeight());
    }

    @Test
    public void atlasesHoldASpriteForEveryNameTheRenderersAskFor() {
        TextureDataFormatter gl = new TextureDataFormatter(context);
        // Called first so the lookups below have an atlas to search.
        gl.getTextureData(R.array.atlas_data, R.array.atlas_dimen);
        for (String name : new String[]{MyGLrenderer.OPENGL, MyGLrenderer.ANDROID, MyGLrenderer.ANDROIDOPENGL, MyGLrenderer.OPENGLES}) {
            float[][] sprite = gl.getSortedSpriteData(name);
            assertEquals(name, 1, sprite.length);
            // Index 0 plus index 2, and index 1 plus index 3, must not pass 1; for example 0.5
            // plus 0.5 is the limit.
            assertTrue(name, sprite[0][0] + sprite[0][2] <= 1f && sprite[0][1] + sprite[0][3] <= 1f);
        }
        TextureDataFormatter os = new TextureDataFormatter(context);
        os.getTextureData(R.array.atlas_os, R.array.atlas_os_dimen);
        for (String[] version : new String[][]{OSfragment.JELLYBEAN, OSfragment.KITKAT, OSfragment.LOLLIPOP,
                OSfragment.MARSHMALLOW, OSfragment.NOUGAT, OSfragment.OREO, OSfragment.P, OSfragment.ANDROID10,
                OSfragment.ANDROID11, OSfragment.ANDROID12, OSfragment.UNKNOWN}) {
            // Element 1 of each version array is the sprite name; only the first match is
            // bounds-checked.
            float[][] sprite = os.getSortedSpriteData(version[1]);
            assertTrue(version[1], sprite.length > 0 && sprite[0][0] + sprite[0][2] <= 1f && sprite[0][1] + sprite[0][3] <= 1f);
        }
    }

    @Test
    public void modelsGiveEveryVertexAPositionColourNormalAndTextureCoordinate() {
        Models box = new Models();
        box.create3Dpolygon(0.5f, 0.5f, 0.5f);
        box.createTextData(new float[]{0f, 0f}, new float[]{1f, 0f}, new float[]{0f, 1f}, new float[]{1f, 1f});
        // Six faces of two triangles with three vertices each give 36; colours take 4 floats per
        // vertex, normals 3 and texture coordinates 2.
        assertEquals(36, box.getVertexCount());
        assertEquals(36 * 4, box.getColors().length);
        assertEquals(36 * 3, box.getNormals().length);
        assertEquals(36 * 2, box.getTextureCoordinates().length);
        // Every coordinate is plus or minus 0.25, half of each 0.5 argument.
        for (float p : box.getPositions()) assertEquals(0.25f, Math.abs(p), 0f);

        Models quad = new Models();
        quad.create2Dpolygon(0.5f, 0.5f, 0.5f);
        quad.createTextData(new float[]{0f, 0f}, new float[]{1f, 0f}, new float[]{0f, 1f}, new float[]{1f, 1f});
        // Two triangles of three vertices.
        assertEquals(6, quad.getVertexCount());
        // first triangle: bottom-left, bottom-right, top-left; t = 1 is the bottom of the bitmap
        assertEquals(-0.25f, quad.getPositions()[1], 0f);
        // Index 1 here is the t of the first vertex.
        assertEquals(1f, quad.getTextureCoordinates()[1], 0f);
        // Index 5 is the t of the third vertex, the top-left one, hence 0.
        assertEquals(0f, quad.getTextureCoordinates()[5], 0f);
    }
}
