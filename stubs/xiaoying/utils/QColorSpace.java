/* Stand-in for the proprietary video engine (not the engine): the one colour space the app asks for. */
package xiaoying.utils;

public class QColorSpace {
    public static int QPAF_RGB32_A8R8G8B8 = 1;
}
