package privozo.opengles.se.opengllibkit1;

import android.opengl.Matrix;

/**
 * Vertex data of one model, drawn as GL_TRIANGLES: positions (x, y, z), colours (r, g, b, a),
 * normals (x, y, z) and texture coordinates (s, t), plus the model matrix the renderers move it
 * with. Every face is a quad of two counter-clockwise triangles, bottom-left, bottom-right,
 * top-left, then top-left, bottom-right, top-right.
 */
public class Models {

    public static final int POSITION_SIZE = 3, COLOR_SIZE = 4, NORMAL_SIZE = 3, TEXTURE_SIZE = 2;
    private static final int VERTICES_PER_FACE = 6;

    private float[] mModelMatrix = new float[16];
    private float[] positions = new float[0], colors = new float[0], normals = new float[0],
            textureCoordinates = new float[0];
    private int nFaces;

    public Models() {
        Matrix.setIdentityM(mModelMatrix, 0);
    }

    /**
     * A box w wide, h high and d deep, centred on the origin, each face slightly tinted so the
     * sides can be told apart.
     */
    public void create3Dpolygon(float w, float h, float d) {
        float x = w / 2, y = h / 2, z = d / 2;
        // corners of each face seen from outside: bottom-left, bottom-right, top-left, top-right
        float[][][] faces = {
                {{-x, -y, z}, {x, -y, z}, {-x, y, z}, {x, y, z}},       // front
                {{x, -y, -z}, {-x, -y, -z}, {x, y, -z}, {-x, y, -z}},   // back
                {{-x, -y, -z}, {-x, -y, z}, {-x, y, -z}, {-x, y, z}},   // left
                {{x, -y, z}, {x, -y, -z}, {x, y, z}, {x, y, -z}},       // right
                {{-x, y, z}, {x, y, z}, {-x, y, -z}, {x, y, -z}},       // top
                {{-x, -y, -z}, {x, -y, -z}, {-x, -y, z}, {x, -y, z}}};  // bottom
        float[][] faceNormals = {{0, 0, 1}, {0, 0, -1}, {-1, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, -1, 0}};
        float[][] faceColors = {{1f, 1f, 1f, 1f}, {0.9f, 0.9f, 1f, 1f}, {1f, 0.9f, 0.9f, 1f},
                {0.9f, 1f, 0.9f, 1f}, {1f, 1f, 0.85f, 1f}, {0.9f, 0.9f, 0.9f, 1f}};
        createFaces(faces, faceNormals, faceColors);
    }

    /**
     * A flat quad w wide and h high in the z = 0 plane, facing the viewer. d is not used: a quad
     * has no depth.
     */
    public void create2Dpolygon(float w, float h, float d) {
        float x = w / 2, y = h / 2;
        createFaces(new float[][][]{{{-x, -y, 0}, {x, -y, 0}, {-x, y, 0}, {x, y, 0}}},
                new float[][]{{0, 0, 1}}, new float[][]{{1f, 1f, 1f, 1f}});
    }

    /**
     * Texture coordinates for every face: c0 goes to the top-left corner, c1 top-right, c2
     * bottom-left and c3 bottom-right (t grows downwards in a bitmap).
     */
    public void createTextData(float[] c0, float[] c1, float[] c2, float[] c3) {
        float[][] faceCorners = {c2, c3, c0, c0, c3, c1};
        textureCoordinates = new float[nFaces * VERTICES_PER_FACE * TEXTURE_SIZE];
        int i = 0;
        for (int f = 0; f < nFaces; f++) {
            for (float[] corner : faceCorners) {
                textureCoordinates[i++] = corner[0];
                textureCoordinates[i++] = corner[1];
            }
        }
    }

    private void createFaces(float[][][] faces, float[][] faceNormals, float[][] faceColors) {
        nFaces = faces.length;
        int n = nFaces * VERTICES_PER_FACE;
        positions = new float[n * POSITION_SIZE];
        normals = new float[n * NORMAL_SIZE];
        colors = new float[n * COLOR_SIZE];
        int[] order = {0, 1, 2, 2, 1, 3};
        int p = 0, q = 0, c = 0;
        for (int f = 0; f < nFaces; f++) {
            for (int corner : order) {
                for (int k = 0; k < POSITION_SIZE; k++) {
                    positions[p++] = faces[f][corner][k];
                    normals[q++] = faceNormals[f][k];
                }
                for (int k = 0; k < COLOR_SIZE; k++) colors[c++] = faceColors[f][k];
            }
        }
    }

    public float[] getmModelMatrix() {
        return mModelMatrix;
    }

    public float[] getPositions() {
        return positions;
    }

    public float[] getColors() {
        return colors;
    }

    public float[] getNormals() {
        return normals;
    }

    public float[] getTextureCoordinates() {
        return textureCoordinates;
    }

    public int getVertexCount() {
        return positions.length / POSITION_SIZE;
    }
}
