/*
 * Holds the sticker list and builds StickerQObject items, exposing both through one StickerApi
 * created in the constructor. New stickers get fixed defaults and a time window taken from
 * BasicData progress. Stickers rebuilt from a QEffect read their angle, rectangle, time range and
 * source path from effect properties. Restore and effect-path edits made through the API are
 * reported to the Request callback, which also supplies the current selection. The factories
 * return objects without adding them to the list.
 */
package com.selterel.mobile.engineapi.api.subtitle.module;

import android.text.TextUtils;

import com.selterel.mobile.engineapi.api.data.module.BasicData;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerQObject;

import java.util.LinkedList;
import java.util.Random;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.utils.QRect;

/**
 * 这个是Sticker数据层
 *
 */
public class StickerData {
    /**
     * These bound a new sticker's time window, in the same units as BasicData progress: the window
     * spans at least MIN_TEXT_TIME and at most NORMAL_TEXT_TIME.
     */
    public final static int MIN_TEXT_TIME = 300;
    public final static int NORMAL_TEXT_TIME = 2000;

    /**
     * Every sticker made by newSticker gets this size; a sticker rebuilt from an effect takes its
     * size from the effect rectangle's width instead.
     */
    private float defaultSize = 0.05f;
    private BasicData basicData;
    private LinkedList<StickerQObject> stickerQObjects;

    private StickerApi stickerApi;
    private FakeObject.FakeRequest mFakeRequest;
    private Request mRequest;

    /**
     * Callback to the owner: it supplies the selected object and receives change notices for one
     * sticker or for the whole list.
     */
    public interface Request{
        FakeObject getSelectObject();
        void onStickerDataChanged(LinkedList<StickerQObject> stickers);
        void onStickerDataChanged(StickerQObject sticker);
    }

    /**
     * Every StickerQObject created here receives the FakeRequest; the API captures the Request for
     * selection lookups and change notices.
     */
    public StickerData(BasicData basicData, FakeObject.FakeRequest request, Request mRequest) {
        this.basicData = basicData;
        this.mFakeRequest = request;
        this.mRequest = mRequest;
        stickerQObjects = new LinkedList<>();

        stickerApi = new StickerApi() {

            @Override
            public void save(StickerQObject sticker) {
                if(sticker==null){
                    return;
                }
                sticker.save();
            }

            @Override
            public void clearSave(StickerQObject sticker) {
                if(sticker==null){
                    return;
                }
                sticker.clearSave();
            }

            // Restores the last saved state and then notifies, so observers see the restored
            // values; a null sticker is ignored and no notice is sent.
            @Override
            public void restore(StickerQObject sticker) {
                if(sticker==null){
                    return;
                }
                sticker.restore();
                mRequest.onStickerDataChanged(sticker);
            }

            // Acts only when the selection is a StickerQObject; a null or non-sticker selection
            // changes nothing and sends no notice.
            @Override
            public void setEffectPath(String path) {
                FakeObject select = mRequest.getSelectObject();
                if(select instanceof StickerQObject){
                    select.setEffectPath(path);
                    mRequest.onStickerDataChanged((StickerQObject)select);
                }
            }

            // Builds a sticker centred at 0.5, 0.5 with no rotation and the default size; it is
            // not added to the sticker list.
            @Override
            public StickerQObject newSticker(String path) {
                StickerQObject stickerQObject = new StickerQObject(mFakeRequest);
                stickerQObject.setEffectPath(path);
                stickerQObject.setX(0.5f);
                stickerQObject.setY(0.5f);
                stickerQObject.setAngle(0f);
                stickerQObject.setSize(defaultSize);

                // 时间长度的设置
                int start = basicData.getProgress();
                int end = basicData.getTotalProgress();
                // With total 10000: progress 9900 leaves only 100, so start becomes 9700 and end
                // stays 10000; progress 1000 leaves 9000, so end becomes 3000; progress 9000 keeps
                // start 9000 and end 10000.
                if(end-start<MIN_TEXT_TIME){
                    start = end - MIN_TEXT_TIME;
                }else if(end-start>=NORMAL_TEXT_TIME){
                    end = start + NORMAL_TEXT_TIME;
                }
                stickerQObject.setStartTime(start);
                stickerQObject.setEndTime(end);
                return stickerQObject;
            }

            @Override
            public StickerQObject newStickerQObject(QEffect effect, int id) {
                if(effect==null){
                    return null;
                }
                StickerQObject stickerQObject = new StickerQObject(mFakeRequest,id);
                QMediaSource qMediaSource = (QMediaSource) effect.getProperty(4104);
                String effectPath = (String) qMediaSource.getSource();

                stickerQObject.setNew(false);
                float rotateAngle = (Float) effect.getProperty(4121);
                stickerQObject.setAngle(rotateAngle);

                // 位置的设置
                QRect qRect = (QRect) effect.getProperty(4102);
                if(qRect!=null){
                    // The centre is the rectangle midpoint divided by 10000, so left 2000 and
                    // right 6000 give x 0.4.
                    stickerQObject.setX((qRect.right + qRect.left)/2f/10000f);
                    stickerQObject.setY((qRect.bottom + qRect.top)/2f/10000f);
                }

                // 时间的设置
                QRange qRange = (QRange) effect.getProperty(4098);
                // Range index 0 is the start and index 1 the length, so 1000 and 500 give start
                // 1000 and end 1500.
                stickerQObject.setStartTime(qRange.get(0));
                stickerQObject.setEndTime(qRange.get(0)+qRange.get(1));

                // An empty or null source path leaves the effect path untouched here.
                if(!TextUtils.isEmpty(effectPath)){
                    stickerQObject.setEffectPath(effectPath);
                }
                if(qRect!=null){
                    // Without a rectangle the size is left as the constructor set it.
                    stickerQObject.setSizeByWidth(qRect.right - qRect.left);
                }

                return stickerQObject;
            }

            @Override
            public LinkedList<StickerQObject> getStickerQObjects() {
                return stickerQObjects;
            }
        };

        Random random = new Random();


    }

    public StickerApi getStickerApi() {
        return stickerApi;
    }

    public LinkedList<StickerQObject> getData() {
        return stickerQObjects;
    }
    /**
     * Writes a header such as Sticker(2), then each sticker's own toString on its own line.
     */
    public String toString(){
        StringBuffer stringBuffer = new StringBuffer();
        if(stickerQObjects!=null){
            stringBuffer.append("Sticker");
            stringBuffer.append("(");
            stringBuffer.append(stickerQObjects.size());
            stringBuffer.append(")");
            stringBuffer.append("\n");
            for(StickerQObject subtitle : stickerQObjects){
                stringBuffer.append(subtitle.toString());
                stringBuffer.append("\n");
            }
        }else{
            stringBuffer.append("Sticker");
            stringBuffer.append("(");
            stringBuffer.append(0);
            stringBuffer.append(")");
            stringBuffer.append("\n");
        }
        return stringBuffer.toString();
    }

}
