/* Stand-in for the proprietary video engine (not the engine): an engine bitmap, here an Android ARGB_8888 bitmap. */
package xiaoying.utils;

import android.graphics.Bitmap;

public class QBitmap {
    private final Bitmap mBitmap;

    QBitmap(int width, int height) {
        mBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    /** The pixels; the clip stand-in draws thumbnails into it. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public boolean isRecycled() {
        return mBitmap.isRecycled();
    }

    public void recycle() {
        mBitmap.recycle();
    }
}
