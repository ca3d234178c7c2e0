/* Stand-in for the proprietary video engine (not the engine): receives session states on the main looper. */
package xiaoying.engine.base;

public interface IQSessionStateListener {
    int onSessionStatus(QSessionState state);
}
