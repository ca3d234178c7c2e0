/* Stand-in for the proprietary video engine (not the engine): opens "assets_android://" paths from the app's assets. */
package xiaoying.utils;

import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class QStreamAssets {
    public static AssetManager mAssetManager;
    private static String sPrefix = "assets_android://";

    public static int native_Init(String prefix, AssetManager assetManager) {
        sPrefix = prefix;
        mAssetManager = assetManager;
        return 0;
    }

    /** Opens an asset path (prefix + name in the assets) or a file path. */
    public static InputStream open(String path) throws IOException {
        if (path.startsWith(sPrefix)) {
            if (mAssetManager == null) {
                throw new IOException("assets not set: " + path);
            }
            return mAssetManager.open(path.substring(sPrefix.length()));
        }
        return new FileInputStream(path);
    }
}
