/* Stand-in for the proprietary video engine (not the engine): finds a font file by id. */
package xiaoying.engine.base;

public interface IQFontFinder {
    String FindFont(int id);
}
