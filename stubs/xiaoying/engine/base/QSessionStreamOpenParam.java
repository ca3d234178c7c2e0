/* Stand-in for the proprietary video engine (not the engine): how a stream is opened, kept as given. */
package xiaoying.engine.base;

import xiaoying.utils.QSize;

public class QSessionStreamOpenParam {
    public int mDecoderUsageType;
    public int mResampleMode;
    public int mRotation;
    public QSize mFrameSize = new QSize();
    public QSize mRenderTargetSize = new QSize();
}
