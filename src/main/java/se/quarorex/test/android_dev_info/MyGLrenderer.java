/*
 * OpenGL ES 2.0 renderer that draws one textured model from a sprite atlas. On every frame it
 * spins the model once per rotationPeriod, at random moments sends it back in depth and brings it
 * back, and at random moments cross-fades from one of four atlas regions to the next through
 * shader uniforms. The constructor builds the model, its buffers and the four sprite tables.
 * onSurfaceCreated loads the texture, compiles the shaders and reports GL details to the notifier,
 * so setSurfaceViewNotifier must be called before the surface is created.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import privozo.opengles.se.opengllibkit1.Compile;
import privozo.opengles.se.opengllibkit1.GLcamera;
import privozo.opengles.se.opengllibkit1.GLprojection;
import privozo.opengles.se.opengllibkit1.GLrender;
import privozo.opengles.se.opengllibkit1.Models;
import privozo.opengles.se.opengllibkit1.TextureCreator;
import privozo.opengles.se.opengllibkit1.TextureDataFormatter;

public class MyGLrenderer implements GLSurfaceView.Renderer {

    /**
     * Sprite tables for the four atlas keys. Only row 0 is used: its values 0 and 1 are sent as
     * the region offset and values 2 and 3 as the width and height fractions.
     */
    private float[][] openglesTextData;
    private float[][] androidTextData;
    private float[][] androidOpenGLtextData;
    private float[][] openglTextData;
    /**
     * Keys into the atlas data: the sprite names before "_<index>". textDataList order follows the
     * four lookups below.
     */
    public static final String OPENGL = "opengl";
    public static final String ANDROIDOPENGL = "androidopengles";
    public static final String ANDROID = "android";
    public static final String OPENGLES = "opengles";
    private GLrender gLrender;
    private Models models;
    private GLcamera gLcamera;
    private GLprojection gLprojection;
    private int mProgramHandle;
    private Context context;
    /**
     * Milliseconds for one full turn, so the model turns 36 degrees per second.
     */
    private int rotationPeriod = 10000;
    private int textureNames[];
    private TextureCreator textureCreator;
    /**
     * Indices 0 to 3 follow the add order in the constructor; imageID and nextImageID index into
     * this list.
     */
    private ArrayList<TextureData> textDataList = new ArrayList<TextureData>();
    private int imageID, nextImageID;
    /**
     * Current depth of the model, which rests at Z_START between vanish runs.
     */
    private float z = Z_START;
    /**
     * Cross-fade progress from 0 to 1, sent to the shaders as "fraction".
     */
    private float fraction;
    /**
     * disappearIsActive spans a whole vanish run, isDisappearing marks its outward half and
     * isFading marks a cross-fade in progress.
     */
    private boolean isDisappearing, disappearIsActive, isFading;
    private static final float Z_START = -0.7f;

    SurfaceViewNotifier surfaceViewNotifier;

    public MyGLrenderer(Context context){
        this.context = context;
        models = new Models();
        gLcamera = new GLcamera();
        gLprojection = new GLprojection();

        models.create3Dpolygon(0.5f, 0.5f, 0.5f);

        // Passes the four corners of the unit texture square.
        models.createTextData(new float[]{0f,0f},new float[]{1f,0f},new float[]{0f,1f},new float[]{1f,1f});

        gLrender = new GLrender(models,gLcamera,gLprojection,context);

        gLrender.initBuffers();
        textureCreator = new TextureCreator(context);

        TextureDataFormatter textureDataFormatter = new TextureDataFormatter(context);
        textureDataFormatter.getTextureData(R.array.atlas_data,R.array.atlas_dimen);
        // Each lookup returns the sprite rows for one key from the atlas arrays read above.
        androidOpenGLtextData = textureDataFormatter.getSortedSpriteData(ANDROIDOPENGL);
        androidTextData = textureDataFormatter.getSortedSpriteData(ANDROID);
        openglesTextData = textureDataFormatter.getSortedSpriteData(OPENGLES);
        openglTextData = textureDataFormatter.getSortedSpriteData(OPENGL);

        textDataList.add(new TextureData(androidOpenGLtextData));
        textDataList.add(new TextureData(androidTextData));
        textDataList.add(new TextureData(openglesTextData));
        textDataList.add(new TextureData(openglTextData));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        float[][] textureWidthHeight = new float[][]{{1539,769}};
        String[] textureNames = new String[]{"gltext"};
        String drawable = "drawable";

        this.textureNames =
                textureCreator.loadTexture(textureWidthHeight, textureNames, drawable, GLES20.GL_TEXTURE_2D,
                        GLES20.GL_LINEAR, GLES20.GL_LINEAR, Bitmap.Config.RGB_565);

        String[] attributeVariables = new String[]{"a_Position","a_Color","a_Normal","a_TexCoordinate"};
        Compile compile = new Compile(context, R.raw.vertex_shader, R.raw.fragment_shader,attributeVariables);
        mProgramHandle = compile.getmProgramHandle();
        gLrender.setProgramHandle(mProgramHandle);
        gLrender.setHandles();
        gLcamera.createCamera();
        // GL strings can be read here because the GL context is current during this callback.
        getGLdata(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        gLprojection.perspectiveProject(width,height,0.01f,40f,100f);
    }

    /**
     * Alternative frame draw that shows only the first androidopengles sprite through the xyOffset
     * and whFrac uniforms, at a fixed depth of -1 on a transparent clear colour.
     */
    public void onDrawFramesss(GL10 gl){
        GLES20.glClearColor(1f, 1f, 1f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        Matrix.setIdentityM(models.getmModelMatrix(),0);
        Matrix.translateM(models.getmModelMatrix(), 0, -0f, 0, -1.00f);

        long time = SystemClock.uptimeMillis();
        // Maps time into degrees: at 2500 ms into a 10000 ms period the angle is 90.
        float angle = (360f/rotationPeriod)*((int)(time % rotationPeriod));

        Matrix.rotateM(models.getmModelMatrix(),0,angle,1f,1f,0.5f);
        int offsetHandle  = GLES20.glGetUniformLocation(mProgramHandle, "xyOffset");
        int whFracHandle  = GLES20.glGetUniformLocation(mProgramHandle, "whFrac");
        float[] offset = new float[]{androidOpenGLtextData[0][0],androidOpenGLtextData[0][1]};
        float[] whFrac = new float[]{androidOpenGLtextData[0][2],androidOpenGLtextData[0][3]};

        GLES20.glUniform2fv(offsetHandle,1, offset,0);
        GLES20.glUniform2fv(whFracHandle,1, whFrac,0);
        gLrender.render();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(1f, 1f, 1f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Runs before the model matrix is rebuilt, so the new z takes effect in this same frame.
        vanish();

        Matrix.setIdentityM(models.getmModelMatrix(),0);
        // Translating before rotating keeps the model spinning in place at depth z.
        Matrix.translateM(models.getmModelMatrix(), 0, -0.00f, 0, z);

        rotate();

        // occasionally start cross-fading to the next image
        if(Math.random()>0.995 && !isFading){
            // With a 0.5% chance per frame, a fade starts on average about once every 200 frames.
            // The next sprite's region goes to offset_vec2 and whFrac2, and both fade flags in the
            // shaders are set to 1.
            changeImageIndex();
            int offsetHandle2  = GLES20.glGetUniformLocation(mProgramHandle, "offset_vec2");
            int whFracHandle2  = GLES20.glGetUniformLocation(mProgramHandle, "whFrac2");
            float[][] nextTextData = textDataList.get(nextImageID).getTextData();
            float[] offset = new float[]{nextTextData[0][0],nextTextData[0][1]};
            float[] whFrac = new float[]{nextTextData[0][2],nextTextData[0][3]};
            GLES20.glUniform2fv(offsetHandle2,1, offset,0);
            GLES20.glUniform2fv(whFracHandle2,1, whFrac,0);

            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramHandle,"isFadingVt"),1);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramHandle,"isFadingPx"),1);

            isFading = true;
        }

        if(isFading){
            // Steps by 0.01 per frame, so a fade lasts about 100 frames. At 1 the fraction resets
            // to 0 and the faded-in image becomes the current one.
            if(fraction<=1.0d){
                fraction+=0.01d;
                GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgramHandle,"fraction"),fraction);
                if(fraction>=1d){
                    fraction = 0f;
                    isFading = false;
                    imageID = nextImageID;
                }
            }
        }

        int offsetHandle  = GLES20.glGetUniformLocation(mProgramHandle, "offset_vec");
        int whFracHandle  = GLES20.glGetUniformLocation(mProgramHandle, "whFrac");
        // The current image's region is sent on every frame, so it stays in place during and after
        // a fade.
        float[][] textData = textDataList.get(imageID).getTextData();
        float[] offset = new float[]{textData[0][0],textData[0][1]};
        float[] whFrac = new float[]{textData[0][2],textData[0][3]};

        GLES20.glUniform2fv(offsetHandle,1, offset,0);
        GLES20.glUniform2fv(whFracHandle,1, whFrac,0);

        gLrender.render();
    }

    private void changeImageIndex(){
        // Cycles 0, 1, 2, 3 and back to 0, matching the four list entries.
        if(imageID<3) nextImageID = imageID + 1;
        else nextImageID = 0;
    }

    private void vanish(){
        // A 0.25% chance per frame starts a run about once every 400 frames, and no new run can
        // start while one is active.
        if(Math.random()>=0.9975 && !disappearIsActive){
            disappearIsActive = true;
            isDisappearing = true;
        }

        if(disappearIsActive) animateInZ();
    }

    private void animateInZ(){
        // From -0.7, stepping by 0.04 passes -4 after 83 frames, at about -4.02. Stepping back by
        // 0.03 then needs 111 frames to reach about -0.69, where the run ends without z being
        // reset to Z_START.
        if(isDisappearing) z -= 0.04f;
        else z+=0.03f;

        if(z<-4f) isDisappearing = false;

        if(z>=Z_START && !isDisappearing) disappearIsActive = false;
    }

    private void rotate(){
        long time = SystemClock.uptimeMillis();
        float angle = (360f/rotationPeriod)*((int)(time % rotationPeriod));

        Matrix.rotateM(models.getmModelMatrix(),0,angle,1f,1f,0.5f);
    }

    /**
     * Reads the GL details and sends them to the notifier in the order renderer, vendor, version,
     * maximum texture size, extensions.
     */
    private void getGLdata(GL10 gl10){

        int maxTextureSize[]={0};
        gl10.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        LogUtils.debug("MAXTEXTURE SIZE: ", ""+maxTextureSize[0]);
        String[] glData = new String[]{gl10.glGetString(GL10.GL_RENDERER),
                gl10.glGetString(GL10.GL_VENDOR),
                gl10.glGetString(GL10.GL_VERSION),
                ""+maxTextureSize[0],
                gl10.glGetString(GL10.GL_EXTENSIONS)};
        surfaceViewNotifier.glSurfaceViewCreated(glData);
    }

    public void setSurfaceViewNotifier(SurfaceViewNotifier surfaceViewNotifier){
        this.surfaceViewNotifier= surfaceViewNotifier;
    }

    /**
     * Holds one sprite table so that the four tables can be kept in one list and picked by index.
     */
    class TextureData{
        private float[][] textData;
        public TextureData(float[][] textData){
            this.textData = textData;
        }

        public float[][] getTextData(){
            return textData;
        }
    }





}
