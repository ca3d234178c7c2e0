/* Stand-in for the proprietary video engine (not the engine): copies engine bitmaps into Android bitmaps. */
package xiaoying.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class QAndroidBitmapFactory {
    public static Bitmap createBitmapFromQBitmap(QBitmap qBitmap, boolean shared) {
        if (qBitmap == null || qBitmap.isRecycled()) {
            return null;
        }
        return qBitmap.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Draws the engine bitmap scaled into the given bitmap; 0 = done, 2 = bad argument. */
    public static int transformQBitmapIntoBitmap(QBitmap qBitmap, Bitmap bitmap) {
        if (qBitmap == null || qBitmap.isRecycled() || bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return 2;
        }
        new Canvas(bitmap).drawBitmap(qBitmap.getBitmap(), null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        return 0;
    }
}
