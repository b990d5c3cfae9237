package privozo.opengles.se.opengllibkit1;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Turns a string-array resource of sprite entries and an atlas-size resource into sprite
 * coordinates given as fractions of the atlas, grouped by the sprite name prefix.
 */
public class TextureDataFormatter {

    private Context context;
    private ArrayList<TextureDataHolder> rawTextDataList = new ArrayList<>();
    private int atlasLength;
    private String[] names, data;

    private float[] x, y, w, h, wf, hf;

    public static final String RAW_TEXTURE_STRING_DELIM = "=";
    public static final String SPRITE_NAME_DELIM = "_";
    public static final int NAME_INDEX = 0, DATA_INDEX = 1;
    public static final int XPOS_INDEX = 0, YPOS_INDEX = 1, WIDTH_INDEX = 2, HEIGHT_INDEX = 3;

    public TextureDataFormatter(Context context){ this.context = context; }

    /**
     * Must run before getSortedSpriteData. Each call appends to the holder list and does not
     * replace it.
     */
    public void getTextureData(int arrayId, int dimensId){
        processTextureData(arrayId, dimensId);
        createRawTextureDataList();
    }
/* The raw texture data consists of one array full of strings together with an
 * array which contains the width and height of the texture atlas
 * These data need to be processed in order to retrieve the data for each sprite
 * A sprite is a rectangular texture normally found inside the texture atlas
 * Each entry into the texture data array looks like this:
 * a=
 * [xpos yos w h [also data for several sub. textures]]
 * where a is the name
 * xpos and ypos is the position of left lower corner of the sub text.
 * w is the width and h is the height
 */

    private void createRawTextureDataList() {
        // The aspect ratio uses pixel sizes, not fractions. An entry with zero height gives
        // Infinity or NaN.
        for(int ii = 0; ii < atlasLength; ii++){
            rawTextDataList.add(new TextureDataHolder(
                    names[ii], x[ii], y[ii], wf[ii], hf[ii], w[ii]/h[ii]));
        }
    }

    private void processTextureData(int arrayId, int dimensId){
        Resources res = context.getResources();
        String[] data_strings = res.getStringArray(arrayId);
        atlasLength = data_strings.length;
        StringTokenizer st;
        int index;
        names = new String[atlasLength];
        data = new String[atlasLength];
        for(int ii = 0; ii < atlasLength; ii++) {
            // Only the first two "=" tokens are kept, the name and the data. An entry without "="
            // leaves its data slot null.
            st = new StringTokenizer(data_strings[ii], RAW_TEXTURE_STRING_DELIM);
            index = 0;
            while (st.hasMoreElements()) {
                switch (index) {
                    case NAME_INDEX:
                        names[ii] = st.nextToken().trim();
                        break;
                    case DATA_INDEX:
                        data[ii] = st.nextToken().trim();
                        break;
                    default:
                        break;
                }
                index++;
            }
        }

        // get width and height of atlas
        String[] dimens_strings = res.getStringArray(dimensId);
        // The first two strings of the dimension array are the atlas width and height in pixels.
        // Every position and size is divided by them.
        float a_w = Float.parseFloat(dimens_strings[0]);
        float a_h = Float.parseFloat(dimens_strings[1]);

        x = new float[atlasLength];
        y = new float[atlasLength];
        w = new float[atlasLength];
        h = new float[atlasLength];

        wf = new float[atlasLength];
        hf = new float[atlasLength];

        for(int ii = 0; ii < atlasLength; ii++) {
            st = new StringTokenizer(data[ii]);
            index = 0;
            while (st.hasMoreElements()) {
                switch (index) {
                    case XPOS_INDEX:
                        // For example, x = 256 in a 1024 px wide atlas gives 0.25.
                        x[ii] = Float.parseFloat(st.nextToken())/a_w;
                        break;
                    case YPOS_INDEX:
                        y[ii] = Float.parseFloat(st.nextToken())/a_h;
                        break;
                    case WIDTH_INDEX:
                        w[ii] = Float.parseFloat(st.nextToken());
                        // The width is kept in pixels for the w/h ratio and as a fraction of the
                        // atlas, e.g. 128/1024 = 0.125.
                        wf[ii] = w[ii]/a_w;
                        break;
                    case HEIGHT_INDEX:
                        h[ii] = Float.parseFloat(st.nextToken());
                        hf[ii] = h[ii]/a_h;
                        break;
                    default:
                        break;
                }
                index++;
            }
        }
    }

    /**
     * Returns one row per sprite whose prefix equals textureName, as {x, y, fracW, fracH, w/h}. It
     * returns an empty array when nothing matches.
     */
    public float[][] getSortedSpriteData(String textureName){
        ArrayList<TextureDataHolder> temp = new ArrayList<>();

        for(TextureDataHolder holder: rawTextDataList){
            if(holder.textGenericName.equals(textureName))temp.add(holder);
        }

        // sort array according to names such that grass_0 comes first, grass_1 second and so on
        Collections.sort(temp, new Comparator<TextureDataHolder>() {
            @Override
            public int compare(TextureDataHolder o1, TextureDataHolder o2) {
                // Sorts by the numeric suffix in ascending order, so grass_2 comes before
                // grass_10, unlike string order.
                if(o2.index < o1.index)
                    return 1;
                else if(o2.index == o1.index)
                    return 0;
                else
                    return -1;
            }
        });

        // The column order must match the order of the getters below, because callers index by
        // position.
        float[][] data = new float[temp.size()][5];

        int index = 0;
        for(TextureDataHolder holder: temp){
            data[index][0] = holder.getxOffs();
            data[index][1] = holder.getyOffs();
            data[index][2] = holder.getFracW();
            data[index][3] = holder.getFracH();
            data[index][4] = holder.getW_div_h();
            index++;
        }
        return data;
    }

    /**
     * One parsed sprite. Its name must have the form "<generic>_<integer>".
     */
    class TextureDataHolder{
        private String textName;
        String textGenericName;
        private float xOffs, yOffs, fracW, fracH;
        private float w_div_h; // the ratio of the length x-side of the texture to the y-side
        private int index;

        public TextureDataHolder(String name, float xOffs, float yOffs, float fracW, float fracH, float ratio){
            textName = name;
            this.xOffs = xOffs;
            this.yOffs = yOffs;
            this.fracW = fracW;
            this.fracH = fracH;
            w_div_h = ratio;
            extract_id();
        }


        /**
         * Splits on "_", e.g. "grass_3" gives "grass" and 3. Tokens after the second are ignored,
         * and a non-integer suffix throws NumberFormatException.
         */
        private void extract_id(){
            StringTokenizer st = new StringTokenizer(textName, SPRITE_NAME_DELIM);
            textGenericName = st.nextToken();
            index = Integer.parseInt(st.nextToken());
        }

        public float getxOffs() {
            return xOffs;
        }

        public float getyOffs() {
            return yOffs;
        }

        public float getFracW() {
            return fracW;
        }

        public float getFracH() {
            return fracH;
        }

        public float getW_div_h() {
            return w_div_h;
        }

        public String getTextName() {
            return textName;
        }
    }
}
