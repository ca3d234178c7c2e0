/* Stand-in for the proprietary video engine (not the engine): the app's template id <-> file resolver. */
package xiaoying.engine.base;

public interface IQTemplateAdapter {
    String getTemplateFile(long id);

    long getTemplateID(String path);

    String getTemplateExternalFile(long id, int a, int b);
}
