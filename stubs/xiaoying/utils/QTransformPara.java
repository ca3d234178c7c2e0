/* Stand-in for the proprietary video engine (not the engine): a slide's crop transform, kept as given. */
package xiaoying.utils;

public class QTransformPara {
    public int mTransformType;
    public float mScaleX = 1f;
    public float mScaleY = 1f;
    public int mAngleZ;
    public float mShiftX;
    public float mShiftY;
    public float mRectL;
    public float mRectT;
    public float mRectR = 1f;
    public float mRectB = 1f;
}
