/* Stand-in for the proprietary video engine (not the engine): a subtitle's text and look, kept as given. */
package xiaoying.engine.base;

import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

/**
 * Keeps text, colour, rotation and template id; the constructor drops flips, center, region,
 * alpha, backup colour and font path.
 */
public class QBubbleTextSource {
    public int textAlignment;
    public QTextExtraEffect tee;
    private final int mTextColor;
    private final float mRotateAngle;
    private final String mText;
    private final long mTemplateId;

    public QBubbleTextSource(int textColor, boolean verFlip, boolean horFlip, float rotateAngle, QPoint center,
                             QRect region, int alpha, int backupColor, String text, long templateId, String fontPath) {
        mTextColor = textColor;
        mRotateAngle = rotateAngle;
        mText = text;
        mTemplateId = templateId;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public long getBubbleTemplateID() {
        return mTemplateId;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public String getText() {
        return mText;
    }

    public class QTextExtraEffect {
        public boolean enableEffect;
        public float shadowBlurRadius;
        public float shadowXShift;
        public float shadowYShift;
        public int shadowColor;
    }
}
