/*
 * Maps any string key to one color resource id drawn at random from a fixed palette of 30. The
 * choice is remembered in a static map, so the same key gets the same color for the rest of the
 * process. Keys are never removed, so the map grows by one entry per distinct key. Different keys
 * can land on the same color because each draw is independent.
 */
package com.dordeno.vivashow.library.commonutils;

import java.util.HashMap;
import java.util.Random;

public class VidRandomColorUtils {

    /**
     * Maps each key to its chosen resource id; HashMap accepts a null key, which is cached like
     * any other.
     */
    private static HashMap<String, Integer> colorsMap = new HashMap<>();
    /**
     * The entries are color resource ids, not ARGB values, so callers must resolve them through
     * Resources before drawing with them.
     */
    private static int[] colors = new int[]{
            R.color.bg_feed_item_random_efd5c9,
            R.color.bg_feed_item_random_d6e5c2,
            R.color.bg_feed_item_random_cee4e6,
            R.color.bg_feed_item_random_dec6c2,
            R.color.bg_feed_item_random_c9d1e0,
            R.color.bg_feed_item_random_cfece6,
            R.color.bg_feed_item_random_ddd9f4,
            R.color.bg_feed_item_random_f4d9ea,
            R.color.bg_feed_item_random_e9cec2,
            R.color.bg_feed_item_random_d4ccdc,
            R.color.bg_feed_item_random_d3e4e6,
            R.color.bg_feed_item_random_e1d7cf,
            R.color.bg_feed_item_random_d5d8f4,
            R.color.bg_feed_item_random_beced2,
            R.color.bg_feed_item_random_c2d3ee,
            R.color.bg_feed_item_random_e5d8c3,
            R.color.bg_feed_item_random_d2dcc6,
            R.color.bg_feed_item_random_bccad7,
            R.color.bg_feed_item_random_cfedf5,
            R.color.bg_feed_item_random_e4d4ec,
            R.color.bg_feed_item_random_d5bfba,
            R.color.bg_feed_item_random_d1eece,
            R.color.bg_feed_item_random_efeaca,
            R.color.bg_feed_item_random_eed6c6,
            R.color.bg_feed_item_random_f7d4da,
            R.color.bg_feed_item_random_d4cada,
            R.color.bg_feed_item_random_c7daca,
            R.color.bg_feed_item_random_c0ccde,
            R.color.bg_feed_item_random_f3d2d2,
            R.color.bg_feed_item_random_d6c5c2
    };

    public static int getRandomColor(String key) {
        int color;
        if (colorsMap.containsKey(key)) {
            color = colorsMap.get(key);
        } else {
            Random random = new Random();
            // nextInt(30) yields 0 to 29 with equal odds, so any palette entry can be picked,
            // including one already given to another key.
            color = colors[random.nextInt(colors.length)];
            colorsMap.put(key, color);
        }
        return color;
    }
}
