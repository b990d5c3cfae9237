/*
 * Draws one textured square that shows a sprite cut from an image atlas and, now and then,
 * cross-fades to the next sprite in a fixed cycle. The constructor builds the quad geometry, the
 * render buffers and the sprite table. onSurfaceCreated runs once a GL context exists; it loads
 * the atlas texture, compiles the shaders and hands the program to gLrender. onSurfaceChanged sets
 * blending and the projection, and onDrawFrame positions the quad, drives the fade state and sets
 * the sprite uniforms before gLrender.render(). The Models, GLcamera and GLprojection instances
 * are shared with gLrender, so the matrices written here are the ones it draws with.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import privozo.opengles.se.opengllibkit1.Compile;
import privozo.opengles.se.opengllibkit1.GLcamera;
import privozo.opengles.se.opengllibkit1.GLprojection;
import privozo.opengles.se.opengllibkit1.GLrender;
import privozo.opengles.se.opengllibkit1.Models;
import privozo.opengles.se.opengllibkit1.TextureCreator;
import privozo.opengles.se.opengllibkit1.TextureDataFormatter;

public class MyGLrendererOS implements GLSurfaceView.Renderer {

    private Context context;

    private Models models = new Models();
    private GLcamera gLcamera = new GLcamera();
    private GLprojection gLprojection = new GLprojection();


    private GLrender gLrender;
    private TextureCreator textureCreator;

    private int[] textureNames;
    private int mProgramHandle;

    /**
     * imageID is the sprite on screen; nextImageID is the sprite being faded towards, and it
     * becomes imageID when a fade ends.
     */
    private int imageID, nextImageID;
    private boolean isFading;
    /**
     * Fade progress from 0 to 1, raised by 0.01 each frame while isFading is set.
     */
    private float fraction;

   private int nTextures;
   /**
    * One row per sprite: columns 0 and 1 go to the offset uniforms and columns 2 and 3 go to the
    * whFrac uniforms.
    */
   private float[][] osTextData;


    public MyGLrendererOS(Context context, int atlasDataId, int atlasDimenId, String spriteName){

        this.context = context;


        models.create2Dpolygon(0.5f, 0.5f, 0.5f);
        models.createTextData(
                new float[]{0.0f, 0.0f},
                new float[]{1.0f, 0.0f},
                new float[]{0.0f, 1.0f},
                new float[]{1.0f, 1.0f});


        gLrender = new GLrender(models, gLcamera, gLprojection, context);
        gLrender.initBuffers();


        textureCreator = new TextureCreator(context);
        TextureDataFormatter formatter= new TextureDataFormatter(context);
        formatter.getTextureData(atlasDataId, atlasDimenId);
        // The sorted rows for spriteName fix the order of the sprite cycle, and their count is the
        // wrap point used in changeImageIndex.
        osTextData = formatter.getSortedSpriteData(spriteName);
        nTextures = osTextData.length;


    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        /////////////////////////////// load the texture
        String atlas_os[] = context.getResources().getStringArray(R.array.atlas_os_dimen);
        // A one-entry array because loadTexture takes dimensions per texture name; the atlas size
        // is read from string resources.
        float osAtlasDimen[][] = {{Integer.parseInt(atlas_os[0]), Integer.parseInt(atlas_os[1])}};
        String fileAndPathNames[] = {"os_atlas"};

        textureNames = textureCreator.loadTexture(osAtlasDimen, fileAndPathNames,
                "drawable", GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                Bitmap.Config.RGB_565);


        ////////////////////////////  get the program handle
        String attributes[] = {"a_Position", "a_Color", "a_Normal", "a_TexCoordinate"};
        Compile compile = new Compile(context, R.raw.vertex_shader, R.raw.fragment_shader, attributes);
        mProgramHandle = compile.getmProgramHandle();


        ///////////////////////////// collect all the data

        gLrender.setProgramHandle(mProgramHandle);
        gLrender.setHandles();     // must be ready before render

        ///////////////////////////// Create view transform matrix
        gLcamera.createCamera();


    }


    public void orthoProject(int width, int height, float near, float far){

        // x spans -ratio to ratio and y spans 0 to 2, with depth -1 to 1; for example 1080x1920
        // gives a ratio of 0.5625, so x runs from -0.5625 to 0.5625.
        float ratio  =  (float)width/(float)height ;
        float top = ratio;
        Matrix.orthoM(gLprojection.getmProjectionMatrix(),0, -top, top, 0.0f, 2.0f, -1.0f, 1.0f);

    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {


        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable( GLES20.GL_BLEND );
        // Source-alpha blending: a fragment with alpha a is drawn as a times its colour plus (1 -
        // a) times what is already behind it.
        GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );

        //////////////////////  Create projection matrix
        orthoProject(width, height, -1.0f, 1.0f);

    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // Set the background clear color to white.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);



        // Draw a square
        Matrix.setIdentityM(models.getmModelMatrix(), 0);
        // y = 1 is the middle of the 0 to 2 vertical range set by orthoProject, so the square is
        // centred; the 1.3 scale enlarges it only in x and y.
        Matrix.translateM(models.getmModelMatrix(), 0,  - 0.0f, +1.0f, -1.0f);
        Matrix.scaleM(models.getmModelMatrix(), 0, 1.3f ,1.3f,1.0f);



        //pick a random next image if the a fading is not in progress
        if((Math.random() > 0.995) && !isFading ){

            changeImageIndex();

            int imageUniformHandle1 = GLES20.glGetUniformLocation(mProgramHandle, "offset_vec2");
            int imageUniformHandle2 = GLES20.glGetUniformLocation(mProgramHandle, "whFrac2");

            // The next sprite's atlas position and size go to the second set of uniforms, so the
            // shader has both images during the fade.
            float[] imageTexture1 = {osTextData[nextImageID][0],  osTextData[nextImageID][1] };
            float[] imageTexture2 = {osTextData[nextImageID][2],  osTextData[nextImageID][3] };

            GLES20.glUniform2fv(imageUniformHandle1, 1, imageTexture1, 0);
            GLES20.glUniform2fv(imageUniformHandle2, 1, imageTexture2, 0);

            int isFadingVtHandle = GLES20.glGetUniformLocation(mProgramHandle, "isFadingVt");
            GLES20.glUniform1i(isFadingVtHandle, 1);
            int isFadingPxHandle = GLES20.glGetUniformLocation(mProgramHandle, "isFadingPx");
            GLES20.glUniform1i(isFadingPxHandle, 1); // true

            isFading = true;

        }

        // fade from image Index to image jNext
        if(isFading && fraction <= 1.0){

            // At 0.01 per frame, a fade lasts about 100 frames before the check below ends it.
            fraction +=0.01;

            int fractionHndl = GLES20.glGetUniformLocation(mProgramHandle, "fraction");
            GLES20.glUniform1f(fractionHndl, fraction);

            // Ending the fade resets fraction and makes the next sprite current, so the next
            // random pick steps on from it.
            if(fraction >= 1.0){
                fraction = 0.0f;
                isFading = false;
                imageID = nextImageID;
            }

        }


        // The current sprite's uniforms are set every frame, after any fade has ended, so the draw
        // uses the updated imageID.
        int imageUniformHandle1 = GLES20.glGetUniformLocation(mProgramHandle, "offset_vec");
        int imageUniformHandle2 = GLES20.glGetUniformLocation(mProgramHandle, "whFrac");
        float[] imageTxture1 = {osTextData[imageID][0], osTextData[imageID][1] };
        float[] imageTxture2 = {osTextData[imageID][2], osTextData[imageID][3] };
        GLES20.glUniform2fv(imageUniformHandle1, 1, imageTxture1, 0);
        GLES20.glUniform2fv(imageUniformHandle2, 1, imageTxture2, 0);




        gLrender.render();





    }

    /**
     * Steps through the sprites in order and wraps; with nTextures 3, an imageID of 2 gives a
     * nextImageID of 0.
     */
    private void changeImageIndex(){

        if(imageID < nTextures-1)
            nextImageID = imageID+1;
        else
            nextImageID = 0;

    }

}
