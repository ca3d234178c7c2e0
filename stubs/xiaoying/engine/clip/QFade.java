/* Stand-in for the proprietary video engine (not the engine): an audio fade {0: duration, 1: start volume, 2: end volume}. */
package xiaoying.engine.clip;

public class QFade {
    private final int[] mValues = new int[3];

    public QFade() {
    }

    public QFade(int duration, int startVolume, int endVolume) {
        mValues[0] = duration;
        mValues[1] = startVolume;
        mValues[2] = endVolume;
    }

    public void set(int index, int value) {
        mValues[index] = value;
    }
}
