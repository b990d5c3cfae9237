/*
 * Turns two shader sources read from raw resources into one linked GL program and stores its
 * handle. The constructor compiles the vertex shader, then the fragment shader, then links both,
 * and getmProgramHandle returns the stored result. That result is 0 when any step failed. All
 * calls need a current GL context on the calling thread.
 */
package privozo.opengles.se.opengllibkit1;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import se.quarorex.test.android_dev_info.RawResourceReader;

/**
 * Compiles a vertex and a fragment shader from raw resources and links them into a program. Each
 * attribute name is bound to its index in attributeNames before linking. A shader or program that
 * fails is logged and deleted, which leaves handle 0.
 */
public class Compile {

    private static final String TAG = "Compile";
    private int mProgramHandle;

    public Compile(Context context, int vertexShaderRes, int fragmentShaderRes, String[] attributeNames) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER,
                RawResourceReader.readTextFileFromRawResource(context, vertexShaderRes));
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                RawResourceReader.readTextFileFromRawResource(context, fragmentShaderRes));
        mProgramHandle = linkProgram(vertexShader, fragmentShader, attributeNames);
    }

    private int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        // glCreateShader returns 0 when it cannot make a shader object, and that 0 is passed on to
        // linkProgram unchanged.
        if (shader == 0) return 0;
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        // glGetShaderiv writes into an array at an offset, hence the one-element array; a status
        // of 0 is GL_FALSE, a failed compile.
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            // The info log belongs to the shader object, so it is read before glDeleteShader.
            Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private int linkProgram(int vertexShader, int fragmentShader, String[] attributeNames) {
        int program = GLES20.glCreateProgram();
        if (program == 0) return 0;
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Bindings only take effect when the program links, so they must come before
        // glLinkProgram; for {"a_Position", "a_Color"}, a_Position gets index 0 and a_Color index
        // 1.
        for (int i = 0; i < attributeNames.length; i++) {
            GLES20.glBindAttribLocation(program, i, attributeNames[i]);
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public int getmProgramHandle() {
        return mProgramHandle;
    }
}
