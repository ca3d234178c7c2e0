/* Stand-in for the proprietary video engine (not the engine): a theme cover clip; the stand-in's themes add none. */
package xiaoying.engine.cover;

import xiaoying.engine.clip.QClip;

public class QCover extends QClip {
}
