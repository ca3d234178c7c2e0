/* Stand-in for the proprietary video engine (not the engine): a measured subtitle bubble size. */
package xiaoying.engine.base;

public class QBubbleMeasureResult {
    public int bubbleW;
    public int bubbleH;
}
