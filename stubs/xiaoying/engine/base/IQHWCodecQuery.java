/* Stand-in for the proprietary video engine (not the engine): hardware codec queries the app answers. */
package xiaoying.engine.base;

public interface IQHWCodecQuery {
    int getMAXHWDecCount(int format);

    boolean getBetaTestedFlag();

    boolean queryHWEncCap(int format);

    int queryVideoImportFormat(int format);
}
