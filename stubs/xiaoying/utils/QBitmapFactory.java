/* Stand-in for the proprietary video engine (not the engine): makes blank engine bitmaps. */
package xiaoying.utils;

public class QBitmapFactory {
    public static QBitmap createQBitmapBlank(int width, int height, int colorSpace) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new QBitmap(width, height);
    }

    public static QBitmap createQBitmapShareWithAndroidBitmap(int width, int height, int colorSpace) {
        return createQBitmapBlank(width, height, colorSpace);
    }
}
