/*
 * Checks the aspect-fit sizing in ComUtil and the dp-to-pixel rounding in XYSizeUtils under
 * Robolectric.
 */
package com.dordeno.vivashow.library.commonutils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dordeno.xiaoying.common.MSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The size arithmetic that preview, crop and export screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SizeRulesTest {

    @Test
    public void fitInSizeKeepsAspectInsideTheBound() {
        // Width is the bound here: 720 × 1080 / 1280 = 607.5, which is kept as 607.
        assertEquals("1080 x 607", ComUtil.getFitInSize(new MSize(1280, 720), new MSize(1080, 1920)).toString());
        // Height is the bound here: 1080 × 720 / 1920 = 405.
        assertEquals("405 x 720", ComUtil.getFitInSize(new MSize(1080, 1920), new MSize(1280, 720)).toString());
        // an unknown video size (0 x 0 from MediaFileUtils) falls back to VGA
        assertEquals("640 x 480", ComUtil.getFitInSize(new MSize(0, 0), new MSize(1080, 1596)).toString());
        assertEquals("720 x 720", ComUtil.getFitInSize(new MSize(1280, 720), 1f).toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPixelsRoundsAtTheScreenDensity() {
        Context c = RuntimeEnvironment.getApplication();
        // xhdpi has density 2, so 8 dp gives 16 and 1.3 dp gives 2.6, which rounds up to 3.
        assertEquals(16, XYSizeUtils.dp2px(c, 8f));
        assertEquals(3, XYSizeUtils.dp2px(c, 1.3f));
        assertEquals(ComUtil.dpToPixel(c, 108), XYSizeUtils.dp2px(c, 108));
    }
}
