/* Stand-in for the proprietary video engine (not the engine): an opened stream keeps its session and parameters; nothing renders. */
package xiaoying.engine.base;

public class QSessionStream {
    private QSession mSession;
    private QSessionStreamOpenParam mParam;

    /** type 1 = storyboard, 2 = clip; 0 = opened, 2 = bad argument. */
    public int open(int type, QSession session, QSessionStreamOpenParam param) {
        if (session == null || param == null) {
            return 2;
        }
        mSession = session;
        mParam = param;
        return 0;
    }

    public QSession getSession() {
        return mSession;
    }

    public QSessionStreamOpenParam getOpenParam() {
        return mParam;
    }
}
