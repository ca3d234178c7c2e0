/* Stand-in for the proprietary video engine (not the engine): receives engine log lines. */
package xiaoying.engine.base.monitor;

public interface IQMonitorListener {
    void printLog(String log);
}
