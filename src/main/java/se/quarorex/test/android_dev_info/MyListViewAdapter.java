/*
 * Fills each row of an operating-version list with an image, five text fields from one data row,
 * and a highlight on one chosen row. The constructor loads and scales all images once into
 * osImages and stores their pixel sizes in dimensions, so getView only binds bitmaps that are
 * already built. The row position indexes data, osImages and dimensions alike.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyListViewAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private String [][] data;
    private int os_index;
    private TypedArray typedArray;

    private Bitmap[] osImages;
    private int[][] dimensions;
    private int colorValue;




    public MyListViewAdapter(Context context, String[][] data, int os_index){
        super(context, 0, data);

        this.context = context;
        this.data = data;
        // Stored zero-based so it can be compared directly with getView's position; a caller
        // passing 1 highlights the first row.
        this.os_index = os_index-1;

        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typedArray = context.getResources().obtainTypedArray(R.array.os_version_image);

        colorValue = context.getResources().getColor(R.color.highLightOS);

        createImages();

    }



    private void createImages(){

        Bitmap[] tmpImage;


        // The typed array is read only for its length and is recycled straight after, so it must
        // not be used again.
        int imagesTotal = typedArray.length();
        typedArray.recycle();
        tmpImage = new Bitmap[imagesTotal];
        dimensions = new int[imagesTotal][2];

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The target width is 15% of the screen width; a 1080 px screen gives 162 px.
        int width = (int)(0.15*screenWidth);  // image width 0.15 of screen width

        BitmapCreator.createBitmaps("android_os", tmpImage, context, "drawable", width, Bitmap.Config.RGB_565);

        // skip the image at index 0
        osImages = new Bitmap[imagesTotal-1];
        // Shifting every image down by one makes osImages[0] match data row 0; with 5 images, 4
        // bitmaps remain.
        for (int i = 1; i < imagesTotal; i++)
            osImages[i-1] = tmpImage[i];


        for (int i = 0; i < osImages.length; i++) {
            int w = osImages[i].getWidth();
            int h = osImages[i].getHeight();
            dimensions[i][0] = w;
            dimensions[i][1] = h;
        }




    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row view is inflated only when there is none to recycle; its child views are
        // looked up once and kept in a ViewHolder tag.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.os_list_layout, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.imageView = convertView.findViewById(R.id.os_listview_imageview1_id);
            viewHolder.name = convertView.findViewById(R.id.os_listview_name_id);
            viewHolder.version = convertView.findViewById(R.id.os_listview_version_id);
            viewHolder.api = convertView.findViewById(R.id.os_listview_api_id);
            viewHolder.release = convertView.findViewById(R.id.os_listview_release_id);
            viewHolder.distrFrac = convertView.findViewById(R.id.os_listview_distr_id);

            viewHolder.relativeLayout = convertView.findViewById(R.id.relativeLayout_os_id);

            convertView.setTag(viewHolder);

        }else {

            viewHolder = (ViewHolder) convertView.getTag();
        }



        viewHolder.imageView.setImageBitmap(osImages[position]);
        // Each row's image view is sized to its bitmap's stored size, and requestLayout makes the
        // new size take effect.
        viewHolder.imageView.getLayoutParams().width = dimensions[position][0];
        viewHolder.imageView.getLayoutParams().height = dimensions[position][1];
        viewHolder.imageView.requestLayout();

        viewHolder.name.setText(data[position][0]);
        viewHolder.version.setText(data[position][1]);
        viewHolder.api.setText(data[position][2]);
        viewHolder.release.setText(data[position][3]);
        viewHolder.distrFrac.setText(data[position][4]);


       // Both branches set a colour because row views are recycled; without the reset to white, a
       // reused view would keep the highlight.
       if(position == os_index)
           viewHolder.relativeLayout.setBackgroundColor(colorValue);
       else
           viewHolder.relativeLayout.setBackgroundColor(Color.WHITE);



        return convertView;

    }



    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder{

        ImageView imageView;
        TextView name;
        TextView version;
        TextView api;
        TextView release;
        TextView distrFrac;

        RelativeLayout relativeLayout;

    }





}
