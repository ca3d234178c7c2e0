/* Stand-in for the proprietary video engine (not the engine): the app's subtitle text transformer. */
package xiaoying.engine.base;

public interface IQTextTransformer {
    String TransformText(String text, QTextTransformerParam param);
}
