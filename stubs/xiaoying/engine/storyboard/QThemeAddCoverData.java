/* Stand-in for the proprietary video engine (not the engine): data of a theme's add-cover operation (no members used). */
package xiaoying.engine.storyboard;

public class QThemeAddCoverData {
}
