/* Stand-in for the proprietary video engine (not the engine): an effect keeps its kind, place and properties. */
package xiaoying.engine.clip;

import java.util.HashMap;
import java.util.Map;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;

public class QEffect {
    int mType;
    int mTrack;
    int mGroup;
    private float mLayer;
    private int mPropCount;
    private final Map<Integer, Object> mProps = new HashMap<>();
    private final Map<Integer, Integer> mPropValues = new HashMap<>();

    /** type 1 template / animated, 2 sticker / static; track 1 video, 2 video effects, 3 audio. */
    public int create(QEngine engine, int type, int track, int group, float layer) {
        mType = type;
        mTrack = track;
        mGroup = group;
        mLayer = layer;
        return 0;
    }

    public int destory() {
        mProps.clear();
        mPropValues.clear();
        return 0;
    }

    /** 0 = kept; 2 = a template path (4103) that can't be read, or a bad value. */
    public int setProperty(int id, Object value) {
        if (id == 4100 && value instanceof Number) {
            mLayer = ((Number) value).floatValue();
            return 0;
        }
        if (id == 4129) {
            if (!(value instanceof QStyle.QEffectPropertyData)) {
                return 2;
            }
            QStyle.QEffectPropertyData data = (QStyle.QEffectPropertyData) value;
            mPropValues.put(data.mID, data.mValue);
            return 0;
        }
        if (id == 4103) {
            QStyle style = new QStyle();
            if (!(value instanceof String) || style.create((String) value, null, 1) != 0) {
                return 2;
            }
            mPropCount = style.getPropCount();
        }
        mProps.put(id, value instanceof QRange ? new QRange((QRange) value) : value);
        return 0;
    }

    public Object getProperty(int id) {
        if (id == 4100) {
            return mLayer;
        }
        Object value = mProps.get(id);
        if (id == 4098) {
            return value == null ? new QRange(0, -1) : new QRange((QRange) value);
        }
        return value;
    }

    /** A copy of property id of the effect's template, or null when the template has no such property. */
    public QStyle.QEffectPropertyData getEffectPropData(int id) {
        if (id < 0 || id >= mPropCount) {
            return null;
        }
        QStyle.QEffectPropertyData data = new QStyle.QEffectPropertyData();
        data.mID = id;
        Integer v = mPropValues.get(id);
        data.mValue = v == null ? 0 : v;
        return data;
    }

    QEffect copy() {
        QEffect e = new QEffect();
        e.create(null, mType, mTrack, mGroup, mLayer);
        e.mPropCount = mPropCount;
        e.mProps.putAll(mProps);
        e.mPropValues.putAll(mPropValues);
        return e;
    }
}
