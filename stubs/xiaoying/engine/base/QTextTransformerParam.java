/* Stand-in for the proprietary video engine (not the engine): parameter of IQTextTransformer (no members used). */
package xiaoying.engine.base;

public class QTextTransformerParam {
}
