package privozo.opengles.se.opengllibkit1;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a Models object with the program it is given: the model, camera and projection matrices
 * are combined into u_MVMatrix and u_MVPMatrix, the texture bound to unit 0 is u_Texture, and the
 * vertex data feeds a_Position, a_Color, a_Normal and a_TexCoordinate.
 */
public class GLrender {

    private Models models;
    private GLcamera camera;
    private GLprojection projection;

    private FloatBuffer positions, colors, normals, textureCoordinates;
    private float[] mvMatrix = new float[16], mvpMatrix = new float[16];

    private int mProgramHandle;
    private int mvpMatrixHandle, mvMatrixHandle, textureUniformHandle;
    private int positionHandle, colorHandle, normalHandle, textureCoordinateHandle;

    public GLrender(Models models, GLcamera camera, GLprojection projection, Context context) {
        this.models = models;
        this.camera = camera;
        this.projection = projection;
    }

    /**
     * Copies the model's vertex data into native buffers. Run it after the model data is created.
     */
    public void initBuffers() {
        positions = toBuffer(models.getPositions());
        colors = toBuffer(models.getColors());
        normals = toBuffer(models.getNormals());
        textureCoordinates = toBuffer(models.getTextureCoordinates());
    }

    private static FloatBuffer toBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    public void setProgramHandle(int programHandle) {
        mProgramHandle = programHandle;
    }

    /**
     * Makes the program current, so that uniforms set before render() reach it, and looks up the
     * locations render() uses.
     */
    public void setHandles() {
        GLES20.glUseProgram(mProgramHandle);
        mvpMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        mvMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
        textureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
        positionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
        colorHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Color");
        normalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");
        textureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
    }

    public void render() {
        GLES20.glUseProgram(mProgramHandle);

        Matrix.multiplyMM(mvMatrix, 0, camera.getmViewMatrix(), 0, models.getmModelMatrix(), 0);
        Matrix.multiplyMM(mvpMatrix, 0, projection.getmProjectionMatrix(), 0, mvMatrix, 0);
        GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, mvMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureUniformHandle, 0);

        attribute(positionHandle, Models.POSITION_SIZE, positions);
        attribute(colorHandle, Models.COLOR_SIZE, colors);
        attribute(normalHandle, Models.NORMAL_SIZE, normals);
        attribute(textureCoordinateHandle, Models.TEXTURE_SIZE, textureCoordinates);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, models.getVertexCount());
    }

    private static void attribute(int handle, int size, FloatBuffer data) {
        GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, data);
        GLES20.glEnableVertexAttribArray(handle);
    }
}
