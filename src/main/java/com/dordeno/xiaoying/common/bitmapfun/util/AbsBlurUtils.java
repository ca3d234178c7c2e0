/*
 * Declares the operation of blurring a bitmap, given also a file path.
 */
package com.dordeno.xiaoying.common.bitmapfun.util;

import android.graphics.Bitmap;

abstract class AbsBlurUtils {
	public abstract Bitmap blur(Bitmap bitmap, String filePath);
}
