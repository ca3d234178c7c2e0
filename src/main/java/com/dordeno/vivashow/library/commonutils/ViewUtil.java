/*
 * Static helpers for views and bitmaps. They cover showing and hiding the soft keyboard, reading
 * screen sizes from the default display, capturing, scaling and saving bitmaps, overlaying a logo
 * on a code image, building rounded-rectangle backgrounds, fade-and-scale show and hide
 * animations, a pressed-state tint and clipboard copy. The class keeps no fields of its own. The
 * show and hide animations work as a pair: each one resets scale, alpha and visibility in its
 * callbacks, so the other can start from known values.
 */
package com.dordeno.vivashow.library.commonutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Class ViewUtil
 */

public class ViewUtil {


    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(View view) {
        if(view == null){
            return;
        }
        InputMethodManager manager = ((InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(Activity activity){
        InputMethodManager inputMethodManager =(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showSoftInput(View view) {
        if(view == null){
            return;
        }
        InputMethodManager manager = ((InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.showSoftInput(view, 0);
    }
    /**
     * 获取屏幕真实高度（含底部虚拟按键）
     */
    public static int getDpi(Context context) {
        // Despite the name, this returns the full physical display height in pixels, including any
        // navigation bar, by calling Display.getRealMetrics through reflection. If the lookup or
        // the call fails, the height stays 0.
        WindowManager windowManager = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int dpi = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            dpi = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 获取底部状态栏高度
     */
    public static int getBottomStatusHeight(Context context) {
        // The real height minus the usable height from getMetrics, for example 2340 - 2208 = 132
        // pixels for a bottom bar. When getDpi fails and returns 0, the result is the negative of
        // the screen height.
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * 获取状态栏+标题栏高度
     */
    public static int getTitleHeight(Activity context) {
        // The top edge of the content view inside the window, which is the space taken above it by
        // the status and title bars. It reads 0 until the window has been laid out.
        return context.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // getMetrics reports the usable display area, which can leave out system decor such as a
        // navigation bar; getDpi uses getRealMetrics, which does not.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Both capture helpers read the view's drawing cache, so the bitmap shows the view as it was
     * last drawn. They then pass it through weChatBitmap, which returns a bitmap of the same width
     * and height.
     */
    public static Bitmap getViewBitmap(View view) {
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return weChatBitmap(bitmap);
    }

    public static Bitmap getViewSmallBitmap(View view) {
        view.buildDrawingCache();
        return weChatBitmap(view.getDrawingCache());
    }

    public static Bitmap weChatBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        // 缩放的比例

        float scale = (float) 1.0;
        // 缩放图像
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // With a scale of 1, the matrix leaves the size unchanged, so the result keeps the input's
        // width and height.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        baos.reset();
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return resultBitmap;
    }


    /**
     * Scales each side by the square root of 2, which doubles the pixel area; a 100 by 100 input
     * becomes about 141 by 141.
     */
    public static Bitmap small(Bitmap resultBitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);

        // 缩放的比例
        float scale = (float) Math.sqrt(2);
        // 缩放图像
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
                resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);

        baos.reset();
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        while (baos.toByteArray().length > baos.size() * 1024) {
            System.out.println(baos.toByteArray().length);
            // 第二次缩放的比例
            scale = (float) 0.9;
            // 缩放图像
            matrix.setScale(scale, scale);

            resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
                    resultBitmap.getWidth(), resultBitmap.getHeight(), matrix,
                    true);

            baos.reset();// 重置baos即清空baos
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);// 这里压缩85%，把位图存储到baos中
        }

        return resultBitmap;
    }


    /**
     * Inserts the bitmap into the system image collection with the current time in milliseconds as
     * its title. It then sends a media-scan broadcast that carries no file URI.
     */
    public static void saveImageOnly(Context context, Bitmap bitmap) {
        // 把文件插入到系统图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bitmap, System.currentTimeMillis()+"", null);
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
    }

    /**
     * Synchronized on the class, so concurrent saves run one at a time. The file goes to external
     * storage under DCIM/WeCycle, named fileName plus ".jpg", so "abc" becomes
     * .../DCIM/WeCycle/abc.jpg. The content is PNG-encoded, and an existing file with the same
     * name is overwritten.
     */
    public static synchronized String saveToGallery(Context context, Bitmap bitmap,
                                                    String fileName) {
        String path, fullName;
        path = Environment.getExternalStorageDirectory().getPath()
                + File.separator + Environment.DIRECTORY_DCIM + File.separator
                + "WeCycle/";
        fullName = fileName + ".jpg";
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates only the last directory level. If a parent is missing, opening the
            // stream below throws FileNotFoundException and the method returns null.
            dir.mkdir();
        }
        File imageFile = new File(dir, fullName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();// 关闭输出流
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The scan broadcast is sent and the path returned only when the write succeeded.
        Uri uri = Uri.fromFile(imageFile);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                uri));
        return imageFile.getAbsolutePath();
    }


    public static Bitmap addLogoToQRCode(Bitmap zCodeBitmap, Bitmap logoBitmap) {
        // If either bitmap is null, the code bitmap is returned unchanged, which may itself be
        // null.
        if (zCodeBitmap == null || logoBitmap == null) {
            return zCodeBitmap;
        }
        //获取图片的宽高
        int zCodeWidth = zCodeBitmap.getWidth();
        int zCodeHeight = zCodeBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // This factor makes the drawn logo one 3.75th as wide as the code. For a 600-pixel code
        // and a 200-pixel logo it is 600 / 3.75 / 200 = 0.8, so the logo is drawn 160 pixels wide.
        float logoSize = zCodeWidth * 1f / 3.75f / logoWidth;

        Bitmap bitmap = Bitmap.createBitmap(zCodeWidth, zCodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(zCodeBitmap, 0, 0, null);
            // Scaling about the canvas center, then drawing the logo at the offset that would
            // center it unscaled, keeps it centered after scaling. If any drawing step throws, the
            // method returns null.
            canvas.scale(logoSize,
                    logoSize,
                    zCodeWidth / 2,
                    zCodeHeight / 2);
            canvas.drawBitmap(logoBitmap, (zCodeWidth - logoWidth) / 2, (zCodeHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }


    public static Drawable getShapeDrawable(Context context, int bgColorNormal, int bgColorPressed,
                                            int strokeWidth, int strokeColor, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(cornerRadius);
        gd.setStroke(strokeWidth, strokeColor);
        // The colors line up by index with the six state sets below. ColorStateList takes the
        // first set the drawable's state matches, so pressed and enabled gives bgColorPressed.
        // Every other state, down to the empty catch-all set, gives bgColorNormal.
        int[] colors = new int[]{bgColorPressed, bgColorNormal, bgColorNormal,
                bgColorNormal, bgColorNormal, bgColorNormal};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //下面是5.0的API
            int[][] stateSetArrays = new int[][]{
                    new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                    new int[]{android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_window_focused},
                    new int[]{},//默认状态
            };
            ColorStateList mStateList = new ColorStateList(stateSetArrays, colors);
            gd.setColor(mStateList);
        } else {
            //Android5.0以下不能直接给setColor传递一个ColorStateList，但可以调用setColors进行设置
            gd.setColor(bgColorNormal);
        }
        return gd;
    }

    /**
     * The same rounded rectangle as the overload above, but with a single fill color and no
     * pressed state. The corner radius and stroke width are in pixels, as GradientDrawable
     * expects.
     */
    public static Drawable getShapeDrawable(Context context, int bgColor,
                                            int strokeWidth, int strokeColor, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(cornerRadius);
        gd.setStroke(strokeWidth, strokeColor);
        gd.setColor(bgColor);
        return gd;
    }

    public static void animateInvisible(final View view) {
        if (view == null) {
            return;
        }
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.INVISIBLE);
            }
        };
        // Only alpha is animated, so the view is left at alpha 0 once it turns INVISIBLE.
        // animateShow restores alpha in its start callback.
        view.animate().alpha(0).setListener(listener);
    }

    public static void animateHide(View view) {
        animateHide(view, false);
    }

    public static void animateShow(View view) {
        animateShow(view, false);
    }

    /**
     * setListener replaces the listener on the view's single ViewPropertyAnimator, so each hide or
     * show call here takes over the callbacks from the previous one.
     */
    public static void animateHide(final View view, boolean bounce) {
        if (view == null) {
            return;
        }
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
                // Scale and alpha go back to 1 after hiding, so the GONE view holds normal values
                // if other code makes it visible directly.
                view.setScaleX(1);
                view.setScaleY(1);
                view.setAlpha(1);
            }
        };
        if (bounce) {

            view.animate()
                    .scaleX(0.2f)
                    .scaleY(0.2f)
                    .alpha(0)
                    .setDuration(200)
                    .setListener(animatorListenerAdapter);
        } else {
            // Without bounce, only alpha fades, over the animator's default duration.
            view.animate()
                    .alpha(0)
                    .setListener(animatorListenerAdapter);
        }
    }

    public static void animateShow(final View view, boolean bounce) {
        if (view == null) {
            return;
        }
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This callback forces the view to VISIBLE, 0.2 scale and alpha 0, so both paths
                // grow from 0.2 and fade in. Bounce only adds the fixed 200 ms duration.
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
                view.setScaleX(0.2f);
                view.setScaleY(0.2f);
                view.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setAlpha(1);
            }
        };


        if (bounce) {

            view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1)
                    .setDuration(200)
                    .setListener(animatorListenerAdapter);
        } else {
            view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1)
                    .setListener(animatorListenerAdapter);
        }
    }

    public static void setPressedStatus(View view) {
        // 0x19000000 is black with alpha 0x19 (25 of 255), a faint dark overlay.
        setPressedStatus(view, 0x19000000);
    }

    public static void setPressedStatus(final View view, final @ColorInt int color) {
        if (view == null || view.getBackground() == null) {
            return;
        }
        // This replaces any touch listener the view already had. The background is taken at touch
        // time, so a background swapped after setup is the one that gets tinted.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // mutate gives this view its own drawable state, so the tint does not
                        // reach other views that share drawables loaded from the same resource.
                        v.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().mutate().clearColorFilter();
                        v.invalidate();
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own press and click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * 复制文本到系统剪贴板
     *
     * @param context 上下文
     * @param content 待复制的文字
     */
    public static boolean copyToClipboard(Context context, String content) {
        // Below Honeycomb the older text-only clipboard is used. From Honeycomb on, the text goes
        // in as plain ClipData labelled with the str_copied string. The method returns false if
        // any step throws.
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(content);

            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                String label = context.getString(R.string.str_copied);
                ClipData clip = ClipData.newPlainText(label, content);
                cmb.setPrimaryClip(clip);
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

}
