/*
 * Models an editable overlay effect with a time range, a center stored as fractions of the video
 * window, an accumulated rotation, and a uniform scale applied to an engine-supplied default size.
 * The FakeRequest given to the constructor supplies window geometry, target dimensions, template
 * ids and default sizes, and each coordinate conversion reads it at call time. save copies the
 * state into a Bundle, and subclasses add their own fields through onSave; restore writes the
 * state back and calls onRestore. Static helpers rotate a point about a center and test a point
 * against a polygon.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;

import com.selterel.mobile.log.VivaLog;

public abstract class FakeObject {

    /**
     * Callback that the object queries for engine data; getVideoWindow and the target width and
     * height feed every size and position conversion below.
     */
    public static interface FakeRequest {

        long getTemplateId(String effectPath);

        int getStickerEffectCount();

        int getSubtitleEffectCount();

        int getTargetHeight();

        int getTargetWidth();

        Rect getVideoWindow();

        /**
         * Subclasses read the result as width at index 0 and height at index 1, so it needs at
         * least two entries.
         */
        int[] getEngineStickerDefaultSize(String effectPath);

        int[] getEngineTextDefaultSize(String effectPath, String text);

    }

    /**
     * 角度特殊规则判定阈值
     */
    protected static float ANGLE_FIX = 5f;
    /**
     * 角度特殊处理点
     */
    protected static float[] ANGLE_FIX_TYPE = new float[]{0, 90, 180, 270, 360};

    /**
     * 临时save /restore
     */
    protected Bundle bundle;

    /**
     * 是否水平翻转
     */
    protected boolean isHorFlip;
    /**
     * 是否垂直翻转
     */
    protected boolean isVerFlip;

    /**
     * 当前特效索引
     */
    protected int effectIndex;
    /**
     * 当前特效的路径或唯一标识符
     */
    protected String effectPath;
    /**
     * Derived from the path in setEffectPath or set directly through setTemplateId, and carried
     * through save and restore.
     */
    protected long templateId;
    /**
     * 特效在时间轴上的索引,区别于effectIndex
     */
    protected int timeIndex = -1;

    /**
     * 创建时间
     */
    protected long createTime = System.currentTimeMillis();
    /**
     * 是否新建
     */
    protected boolean isNew = true;

    /**
     * 默认宽,以引擎是标准
     */
    protected int defaultWidth;
    /**
     * 默认高,以引擎是标准
     */
    protected int defaultHeight;

    /**
     * 特效起始时间
     */
    public int startTime;

    /**
     * 特效结束时间
     */
    public int endTime;

    /**
     * 特效中心点相对比例,以videoWindow为标准
     */
    protected float x;
    /**
     * 特效中心点相对比例,以videoWindow为标准
     */
    protected float y;

    /**
     * 普通情况画面展示角度
     */
    protected float showAngle;

    /**
     * 实时展示角度
     */
    protected float angle;

    /**
     * 特效大小比例,等比缩放
     */
    protected float size;

    /**
     * Set once in the constructor and never reassigned here; every conversion and setEffectPath
     * call it, so it must not be null.
     */
    protected FakeRequest mFakeRequest;

    public FakeObject(FakeRequest fakeRequest) {
        mFakeRequest = fakeRequest;
    }

    public abstract void refreshDefaultSize();

    public abstract void drawFake(Canvas canvas);

    /**
     * Replaces any earlier snapshot, so only the latest save can be restored. timeIndex and isNew
     * are not written, and subclass fields are added after the base ones through onSave.
     */
    public void save() {
        bundle = new Bundle();
        bundle.putInt("effectIndex", effectIndex);
        bundle.putString("effectPath", effectPath);
        bundle.putLong("templateId", templateId);
        bundle.putInt("defaultWidth", defaultWidth);
        bundle.putInt("defaultHeight", defaultHeight);
        bundle.putInt("startTime", startTime);
        bundle.putInt("endTime", endTime);
        bundle.putLong("createTime", createTime);

        bundle.putFloat("x", x);
        bundle.putFloat("y", y);
        bundle.putFloat("showAngle", showAngle);
        bundle.putFloat("angle", angle);
        bundle.putFloat("size", size);

        bundle.putBoolean("isHorFlip", isHorFlip);
        bundle.putBoolean("isVerFlip", isVerFlip);

        onSave(bundle);

        VivaLog.i("SaveJob", "save: " + bundle);

    }

    /**
     * When save has not been called, or clearSave has run, no field changes but the call still
     * logs. The bundle is kept afterwards, so the same snapshot can be restored repeatedly.
     */
    public void restore() {
        if (null != bundle) {
            effectIndex = bundle.getInt("effectIndex");
            effectPath = bundle.getString("effectPath");
            templateId = bundle.getLong("templateId");
            defaultWidth = bundle.getInt("defaultWidth");
            defaultHeight = bundle.getInt("defaultHeight");

            startTime = bundle.getInt("startTime");
            endTime = bundle.getInt("endTime");

            createTime = bundle.getLong("createTime");

            x = bundle.getFloat("x");
            y = bundle.getFloat("y");
            showAngle = bundle.getFloat("showAngle");
            angle = bundle.getFloat("angle");
            size = bundle.getFloat("size");

            isHorFlip = bundle.getBoolean("isHorFlip");
            isVerFlip = bundle.getBoolean("isVerFlip");

            onRestore(bundle);
        }

        VivaLog.i("SaveJob", "restore: " + bundle);
    }

    protected abstract void onSave(Bundle bundle);

    protected abstract void onRestore(Bundle bundle);

    /**
     * From here on restore leaves every field untouched until the next save.
     */
    public void clearSave() {
        bundle = null;

        VivaLog.i("SaveJob", "clear: " );
    }

    public void addCreateTime(long offsetTime) {
        this.createTime += offsetTime;
    }

    /**
     * angle keeps the raw running total, and showAngle gets a normalized, snapped copy. For
     * example, 355 plus 8 gives 363; 363 % 360 is 3, which lies within 5 of 0, so the object is
     * shown at 0.
     */
    public void postAngle(float dAngle) {
        angle += dAngle;
        float targetAngle = angle % 360;
        // Java % keeps the sign of the dividend, so -2 stays -2 and becomes 358 here; the loop
        // below then snaps it to 360.
        if (targetAngle < 0) {//负角度矫正
            targetAngle += 360;
        }
        // The snap points are 90 apart and the window is under 5 on each side, so at most one of
        // them can match.
        for (float specialDeg : ANGLE_FIX_TYPE) {
            if (Math.abs(targetAngle - specialDeg) < ANGLE_FIX) {
                targetAngle = specialDeg;
            }
        }
        showAngle = targetAngle;
    }

    /**
     * dx and dy are canvas pixels, divided by the window's width and height to move the fractional
     * center; a window with zero width or height gives an infinite or NaN result.
     */
    public void postTranslate(float dx, float dy) {

        Rect bitmapRect = mFakeRequest.getVideoWindow();
        x += dx / (bitmapRect.right - bitmapRect.left);
        y += dy / (bitmapRect.bottom - bitmapRect.top);
    }

    /**
     * Unlike setSize, the product is not rounded, so repeated gestures keep full float precision.
     */
    public void postScale(float scaleRate) {
        size *= scaleRate;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }


    /**
     * Returns true only when the stored timeline index actually changes.
     */
    public boolean setIndex(int index) {
        boolean isChange = timeIndex != index;
        timeIndex = index;
        return isChange;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Overwrites the running angle with the given value, discarding accumulated rotation, and
     * applies no snapping.
     */
    public void setAngle(float showAngle) {
        this.showAngle = showAngle;
        angle = showAngle;
    }

    /**
     * Rounds to two decimals, e.g. 1.234 becomes round(123.4) / 100 = 1.23.
     */
    public void setSize(float size) {
        this.size = Math.round(size * 100) / 100f;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    /**
     * A path ending in xyt gets its id from the request, and any other path gets a fixed id. The
     * default size is measured again afterwards, so the request must already answer for this path.
     * A null path fails at endsWith.
     */
    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;

        if (this.effectPath.endsWith("xyt")) {
            this.templateId = mFakeRequest.getTemplateId(this.effectPath);
        } else {
            this.templateId = 666;
        }

        refreshDefaultSize();
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Hit test in canvas pixels against the object's rectangle centered on its window position. No
     * angle is applied when the path is built, so the rectangle is axis-aligned, and the point is
     * truncated to int before the test.
     */
    public boolean isInArea(float x, float y) {
        Region region = new Region();
        RectF bound = new RectF();
        Path path = new Path();

        float x1 = getXForVideoWindow();
        float y1 = getYForVideoWindow();
        float w1 = getWidthForVideoWindow();
        float h1 = getHeightForVideoWindow();

        path.moveTo(x1 - w1 / 2, y1 - h1 / 2);
        path.lineTo(x1 + w1 / 2, y1 - h1 / 2);
        path.lineTo(x1 + w1 / 2, y1 + h1 / 2);
        path.lineTo(x1 - w1 / 2, y1 + h1 / 2);
        path.close();

        path.computeBounds(bound, true);
        // The clip is the path's own bounds, so the region covers exactly the filled rectangle.
        region.setPath(path, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        return region.contains((int) x, (int) y);
    }

    /**
     * Both ends are inclusive: with startTime 1000 and endTime 2000 the object shows at 1000 and
     * at 2000.
     */
    public boolean isShow(long currentTime) {
        return currentTime <= endTime && currentTime >= startTime;
    }

    public boolean isHorFlip() {
        return isHorFlip;
    }

    public boolean isVerFlip() {
        return isVerFlip;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getLengthTime() {
        return endTime - startTime;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getSize() {
        return size;
    }

    public float getShowAngle() {
        return showAngle;
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public String getEffectPath() {
        return effectPath;
    }


    public long getTemplateId() {
        return templateId;
    }

    /**
     * 默认宽乘以缩放比例
     */
    public float getWidth() {
        return defaultWidth * size;
    }

    public float getHeight() {
        return defaultHeight * size;
    }

    /**
     * 返回引擎标准宽高(10000格式)
     */
    public float getWidthForEngine() {
        // Gives the width as ten-thousandths of the target width. defaultWidth 200 at size 1.5
        // gives 300, and 300 / 1080 * 10000 is about 2778.
        return getWidth() / mFakeRequest.getTargetWidth() * 10000f;
    }

    public float getHeightForEngine() {
        return getHeight() / mFakeRequest.getTargetHeight() * 10000f;
    }

    /**
     * 返回画布上标准宽高
     */
    public float getWidthForVideoWindow() {
        // Maps the same ratio onto the window: 300 / 1080 * 540 gives 150 pixels for a 540-wide
        // window.
        Rect rect = mFakeRequest.getVideoWindow();
        return getWidth() / mFakeRequest.getTargetWidth() * rect.width();
    }

    public float getHeightForVideoWindow() {
        Rect rect = mFakeRequest.getVideoWindow();
        return getHeight() / mFakeRequest.getTargetHeight() * rect.height();
    }

    /**
     * Turns the fractional center into canvas pixels: x 0.5 in a window with left 100 and width
     * 800 gives 500.
     */
    public float getXForVideoWindow() {
        Rect rect = mFakeRequest.getVideoWindow();
        return x * rect.width() + rect.left;
    }

    public float getYForVideoWindow() {
        Rect rect = mFakeRequest.getVideoWindow();
        return y * rect.height() + rect.top;
    }

    /**
     * 基于一点旋转其它点
     *
     * @param pointF       被旋转的点
     * @param rotateCenter 旋转中心
     * @param deg          旋转角度
     */
    public static void rotationPoint(PointF pointF, PointF rotateCenter, float deg) {
        // Converts the offset from the center to polar form, adds deg to its angle and converts
        // back, writing into pointF in place. Because y grows downward on a canvas, positive deg
        // turns clockwise on screen: (1, 0) about the origin by 90 ends near (0, 1).
        double degree = Math.toDegrees(Math.atan2(pointF.y - rotateCenter.y, pointF.x - rotateCenter.x));
        double hypo = Math.sqrt(Math.pow((pointF.y - rotateCenter.y), 2) + Math.pow((pointF.x - rotateCenter.x), 2));
        pointF.y = (float) (Math.sin(Math.toRadians(degree + deg)) * hypo) + rotateCenter.y;
        pointF.x = (float) (Math.cos(Math.toRadians(degree + deg)) * hypo) + rotateCenter.x;
    }

    /**
     * 点是否在多边形区域内
     */
    public static boolean contains(PointF[] pts, float x, float y) {
        // Even-odd ray casting: each edge that straddles the horizontal line through y and crosses
        // it left of x flips the flag, so an odd number of crossings means inside. An empty array
        // never enters the loop and returns false.
        boolean bln = false;
        // j trails i by one, starting at the last point, so the pair (j, i) also covers the
        // closing edge.
        for (int i = 0, j = pts.length - 1; i < pts.length; j = i++) {
            //判断是否在验证线段之间，Y是否在验证点Y的两侧
            if ((pts[i].y < y && pts[j].y >= y) || (pts[j].y < y && pts[i].y >= y)) {
                //判断是否在射线左侧
                if (pts[i].x + (y - pts[i].y) / (pts[j].y - pts[i].y) * (pts[j].x - pts[i].x) < x) {
                    // Reached only when the edge's two y values differ, so the intersection
                    // computed above never divides by zero.
                    bln = !bln;
                }
            }
        }
        return bln;
    }


    /**
     * Produces e.g. timeI:3|effectI:1; subclasses append to it.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("timeI:").append(timeIndex).append("|effectI:").append(effectIndex);

        return sb.toString();
    }
}
