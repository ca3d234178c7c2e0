/* Stand-in for the proprietary video engine (not the engine): asked about each operation a theme makes (0 = go on). */
package xiaoying.engine.storyboard;

public interface IQThemeOperationListener {
    int onThemeOperation(QThemeOperation operation);
}
