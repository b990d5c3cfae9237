/*
 * Custom view that draws either one bitmap or a frame sequence at its top-left corner, chosen by
 * the animate flag. onDraw calls invalidate, so the view redraws continuously. In animation mode a
 * draw counter advances the frame index once every modulo draws. At the end of the array the index
 * wraps to 0; when looping is off, the sequence then becomes one-shot and stops advancing until
 * setIndex is called.
 */
package se.quarorex.test.android_dev_info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ImageDrawer extends View {
    private int modulo;
    private Paint paint;
    private boolean animate,loop,oneShot,resetFrameState;
    private Bitmap bitmap, bitmaps[];
    private int index,frameCnt,offset;

    public ImageDrawer(Context context, AttributeSet ats) {
        super(context,ats);

    }

    @Override
    public void onDraw(Canvas canvas){
        if(animate)
            drawImages(canvas);
        else
            drawImage(canvas);

        invalidate();
    }

    private void drawImages(Canvas canvas){
        if(bitmaps!=null){
            canvas.drawBitmap(bitmaps[index], 0, 0, paint);

            // modulo must be non-zero before animating, since the counter is divided by it. With
            // modulo 3 the index moves on draw counts 0, 3, 6, so each frame stays up for three
            // draws.
            if(frameCnt%modulo==0 && !oneShot)index++;
            // Stepping past the last position wraps to 0. Without loop, this marks the animation
            // as one-shot.
            if(index==bitmaps.length) {index=0; if (!loop) oneShot=true;}
            // A finished one-shot run is pinned to the last frame. With resetFrameState set, it
            // stays on frame 0, where the wrap left it.
            if(oneShot && !resetFrameState) index = bitmaps.length-1;

            frameCnt++;
        }
    }

    private void drawImage(Canvas canvas){
        if(bitmap!=null) canvas.drawBitmap(bitmap,0,0,paint);
    }

    public void setBitmaps(Bitmap[] bitmaps){
        this.bitmaps=bitmaps;
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    public void setModulo(int modulo){
        this.modulo = modulo;
    }

    public void setPaint(Paint paint){
        this.paint=paint;
    }

    public void setAnimate(boolean animate){
        this.animate=animate;
    }

    public void setLoop(boolean loop, boolean resetFrameState){
        this.loop=loop;
        this.resetFrameState=resetFrameState;
    }
    public void setLoop(boolean loop){
        this.loop=loop;
    }

    public void setIndex(int index){
        // Clearing oneShot lets a finished run play again from this index, which must lie within
        // the bitmaps array.
        this.index = index;
        oneShot = false;
    }

    public int getWidthBitmaps(int index){return bitmaps[index].getWidth();}

    public int getHeightBitmaps(int index){return bitmaps[index].getHeight();}

    public int getWidthBitmap(){return bitmap.getWidth();}

    public int getHeightBitmap(){return bitmap.getHeight();}
}
