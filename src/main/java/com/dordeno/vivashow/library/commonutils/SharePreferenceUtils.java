/*
 * Stores and reads typed values in the share_data SharedPreferences file, with objects converted
 * to JSON by Gson. Writes go through put, which places the value in the static cacheSPValue map
 * and then flushes the map through an Editor. Reads through get check that map before the file.
 * Because put flushes whenever the map is non-empty, entries wait in the map only when no Context
 * can be found, and the next put that finds one writes them. remove, clear, contains and getAll
 * use the file directly and ignore the map, and putImage/getImage store a bitmap as a Base64 PNG
 * string.
 */
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.dynamicload.framework.util.FrameworkUtil;
import com.google.gson.Gson;
import com.selterel.grow.remoteconfig.RemoteConfigMgr;
import com.selterel.mobile.log.VivaLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放到 sp 中的参数
 */
public class SharePreferenceUtils {

    private static final String TAG = "SharePreferenceUtils";

    public static final String FILE_NAME = "share_data";

    /**
     * Remote config key whose value is JSON holding an integer spCacheNum, used by put as the
     * flush threshold.
     */
    private static final String RELEASE_CACHE_NUM = "RELEASE_SP_CACHE_NUM_V2_7_3";

    /**
     * Values written by put and not yet flushed; get consults it first, so pending entries win
     * over the file.
     */
    private static Map<String, Object> cacheSPValue = new ConcurrentHashMap<>();
    /**
     * Threshold used when the remote value is absent, empty or not parseable JSON with spCacheNum.
     */
    private static final int DEFAULT_CACHE_NUM = 5;

    /**
     * 将对象放到sp 中
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putObject(Context context, String key, Object value) {
        Gson gson = new Gson();
        // Gson turns a null value into the string "null", which getObject later parses back to
        // null.
        String jsonStr = gson.toJson(value);
        putString(context, key, jsonStr);
    }

    /**
     * 从sp 中获取 数据
     *
     * @param context
     * @param key
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T getObject(Context context, String key, Class<T> cls) {
        // A missing key reads as the empty default and yields null; JSON that doesn't fit cls is
        // swallowed and also yields null.
        String jsonStr = getString(context, key, "");
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
        }
        return t;

    }

    /**
     * 放数据到sp中
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        put(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void putFloat(Context context, String key, float value) {
        put(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }

    /**
     * 从sp中获取数据
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static String getString(Context context, String key, String defaultObject) {
        // The cast assumes the key holds a String; a key last written with another type throws
        // ClassCastException, whether the value comes from the map or from the file.
        return (String) get(context, key, defaultObject);
    }

    public static Set<String> getStringSet(Context context, String key, Set defaultObject) {
        return (Set<String>) get(context, key, defaultObject);
    }

    public static int getInt(Context context, String key, int defaultObject) {
        Object object = get(context, key, defaultObject);
        // get returns null only when no Context is available, and this then gives 0 rather than
        // defaultObject.
        return object != null ? (int) object : 0;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultObject) {
        // Unboxing a null from get, which happens when no Context is found, throws
        // NullPointerException; getFloat and getLong behave the same way.
        return (boolean) get(context, key, defaultObject);
    }

    public static float getFloat(Context context, String key, float defaultObject) {
        return (float) get(context, key, defaultObject);
    }

    public static long getLong(Context context, String key, long defaultObject) {
        return (long) get(context, key, defaultObject);
    }

    /**
     * 先放入缓存，再通过 apply 写入 sp
     */
    private static synchronized void put(Context context, String key, Object object) {
        if (cacheSPValue == null) {
            cacheSPValue = new ConcurrentHashMap<>();
        }
        VivaLog.d(TAG, " cache key:" + key);
        cacheSPValue.put(key, object);
        // The threshold is read from remote config on each put. For example, the value
        // {"spCacheNum":10} gives 10, while bad JSON or a missing field keeps 5.
        int maxSize = DEFAULT_CACHE_NUM;
        try {
            String numValue = RemoteConfigMgr.getInstance().getString(RELEASE_CACHE_NUM);
            if (numValue != null && !numValue.isEmpty()) {
                VivaLog.d(TAG, RELEASE_CACHE_NUM + " ：" + numValue);
                try {
                    JSONObject json = new JSONObject(numValue);
                    maxSize = json.getInt("spCacheNum");
                } catch (JSONException e) {
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Flushes once the map reaches the threshold, e.g. the 5th pending entry with the default.
        if (cacheSPValue.size() >= maxSize) {
            if (AppConstant.IS_DEBUG) {
                VivaLog.d(TAG, " Sp 缓存到达 " + maxSize + " 个上限");
            }
            putCacheSPValue(context);
        }
        // This second flush runs for any non-empty map and falls back to the framework Context, so
        // in practice each put writes through unless neither Context exists.
        if (!cacheSPValue.isEmpty()) {
            Context mContext = FrameworkUtil.getContext();
            putCacheSPValue(context != null ? context : mContext);
        }
    }


    /**
     * Writes every pending entry in one Editor, applies it and then empties the map. Holding the
     * class lock, shared with put, keeps a concurrent put from adding entries between the write
     * loop and clear.
     */
    private static synchronized void putCacheSPValue(Context context) {
        if (cacheSPValue.isEmpty()) {
            return;
        }

        if (context == null) {
            context = FrameworkUtil.getContext();
        }
        // With no Context the entries stay in the map and are still served by get.
        if (context == null) {
            return;
        }
        Set<String> keySet = cacheSPValue.keySet();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            VivaLog.d(TAG, " cache key put:" + key);
            Object object = cacheSPValue.get(key);
            // Each value is written with the Editor method matching its runtime type, so get must
            // later be called with a default of the same type.
            if (object instanceof String) {
                editor.putString(key, (String) object);
                continue;
            }
            if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
                continue;
            }
            if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
                continue;
            }
            if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
                continue;
            }
            if (object instanceof Long) {
                editor.putLong(key, (Long) object);
                continue;
            }
            if (object instanceof Set) {
                editor.putStringSet(key, (Set<String>) object);
                continue;
            }
            // Any other type is stored as its toString text and can only be read back through
            // getString.
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
        cacheSPValue.clear();
    }

    /**
     * 从sp中获取数据
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    private static Object get(Context context, String key, Object defaultObject) {
        // A pending value is returned as is, whatever type defaultObject has.
        Object object = cacheSPValue.get(key);
        if (object != null) {
            return object;
        }
        if (context == null) {
            context = FrameworkUtil.getContext();
        }
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        VivaLog.d(TAG, "get key:" + key);
        // The default's type selects the typed getter, so a null default matches no branch and
        // returns null even when the key is stored.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defaultObject);
        }
        return null;
    }

    /**
     * 移除sp存放的数据
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        // remove and clear return silently on a null Context, and neither touches cacheSPValue, so
        // an entry still pending there would be written later.
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除sp中所有的数据
     *
     * @param context
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 判断sp中是否包含key 对应的数据
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        // Reads the file only; a value still pending in cacheSPValue is not seen here.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回sp 中所有的数据
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容性类
     */
    private static class SharedPreferencesCompat {

        /**
         * The lookup runs once, when this nested class is first used, and the result is reused by
         * every apply call.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // getMethod finds the public apply method on the Editor interface; if it is
                // absent, null is returned and commit is used instead.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // apply is invoked by reflection; if it is missing or the call throws one of the
            // caught exceptions, control falls through to commit.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // commit writes synchronously and reports success, which is only logged.
            boolean isCommit = editor.commit();
            VivaLog.d(TAG, "isCommit:" + isCommit);
        }
    }


    /**
     * 存储图片
     *
     * @param context
     * @param key
     * @param iv
     */
    public static void putImage(Context context, String key, ImageView iv) {
        // The cast requires the ImageView to currently show a BitmapDrawable; any other drawable
        // throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // 将Bitmap压缩成字节数组输出流
        ByteArrayOutputStream byStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byStream);
        // 利用Base64将我们刚才写的字节数组输出流转换成String类型
        byte[] byteArray = byStream.toByteArray();
        // Base64.DEFAULT inserts line breaks, and getImage decodes with the same flag so they are
        // accepted.
        String imgString = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));
        // 将String保存到SharedPreference
        put(context, key, imgString);
    }

    //取出bitmap
    public static Bitmap getImage(Context context, String key, ImageView iv) {
        // A missing key reads as "" and gives null; otherwise the Base64 text is decoded, and
        // decodeStream returns null if the bytes are not an image.
        String imgString = (String) get(context, key, "");
        if (!"".equals(imgString)) {
            // 利用Base64将我们存储的String类型转换为字节数组输入流
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(imgString, Base64.DEFAULT));
            // 读取字节数组输入流生成位图
            return BitmapFactory.decodeStream(byteArrayInputStream);
        } else {
            return null;
        }
    }
}
