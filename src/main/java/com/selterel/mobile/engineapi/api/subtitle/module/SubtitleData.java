/*
 * Holds the subtitle list and the default color, size and effect path, and exposes them through
 * one SubtitleApi built in the constructor. A setter either changes a default and every subtitle
 * and then notifies with the whole list, or changes only the selected SubtitleQObject and notifies
 * with that object and the kind of change. New subtitles start from the current defaults and a
 * time window taken from BasicData progress. Subtitles rebuilt from a QEffect read text, color,
 * angle, rectangle and time range from the effect, and find their effect path through a template
 * lookup. destroy clears the list and drops the shared references.
 */
package com.selterel.mobile.engineapi.api.subtitle.module;

import android.graphics.Color;
import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.engineapi.api.data.module.BasicData;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleQObject;
import com.selterel.mobile.engineapi.api.subtitle.output.StickerSubtitleDataOutput;

import java.util.LinkedList;
import java.util.List;

import xiaoying.engine.base.QBubbleTextSource;
import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.utils.QRect;

/**
 * 这里是数据层
 */
public class SubtitleData {
    public final static String DEFAULT_STRING = "THIS IS TEST";
    /**
     * These bound a new subtitle's time window in BasicData progress units: the window spans at
     * least MIN_TEXT_TIME and at most NORMAL_TEXT_TIME.
     */
    public final static int MIN_TEXT_TIME = 300;
    public final static int NORMAL_TEXT_TIME = 2000;
    private String defaultEffectPath = "assets_android://xiaoying/bubbleframe/0x0900500000080001.xyt";
    /**
     * New subtitles use these defaults; setColor, setSize and setEffectPath with isAll true
     * overwrite them, so later subtitles follow the last all-subtitle change.
     */
    private float defaultSize = 1f;
    private int defaultColor = Color.WHITE;

    private BasicData basicData;
    /**
     * The setters and save/restore loop over this list, but objects from the factories appear in
     * it only if a caller adds them.
     */
    private LinkedList<SubtitleQObject> subtitleQObjects;
    private SubtitleApi subtitleApi;
    private FakeObject.FakeRequest mFakeRequest;

    /**
     * Callback to the owner: it supplies the selected object and receives either a whole-list
     * notice or a single-subtitle notice tagged with the SubtitleChangedContent that changed.
     */
    public interface Request{
        FakeObject getSelectObject();
        void onSubtitleDataChanged(List<SubtitleQObject> subtitleQObjects);
        void onSubtitleDataChanged(SubtitleQObject subtitleQObject,
                                   StickerSubtitleDataOutput.SubtitleChangedContent content);
    }
    private Request mRequest;

    /**
     * Every SubtitleQObject created here receives the FakeRequest; the API reads the Request
     * through the mRequest field, so it works only until destroy clears that field.
     */
    public SubtitleData(BasicData basicData, FakeObject.FakeRequest fakeRequest, Request request) {
        this.basicData = basicData;
        this.mRequest = request;
        mFakeRequest = fakeRequest;
        subtitleQObjects = new LinkedList<>();

        subtitleApi = new SubtitleApi() {
            @Override
            public void setColor(boolean isAll, int color) {
                if(isAll){
                    defaultColor = color;
                    for(SubtitleQObject subtitle : subtitleQObjects){
                        subtitle.setColor(color);
                    }
                    mRequest.onSubtitleDataChanged(subtitleQObjects);
                }else {
                    FakeObject select = mRequest.getSelectObject();
                    if(select !=null && select instanceof SubtitleQObject){
                        SubtitleQObject subtitleQObject = (SubtitleQObject) select;
                        subtitleQObject.setColor(color);
                        mRequest.onSubtitleDataChanged(subtitleQObject, StickerSubtitleDataOutput.SubtitleChangedContent.Color);
                    }
                }
            }

            @Override
            public void setSize(boolean isAll, float size) {
                if(isAll){
                    defaultSize = size;
                    for(SubtitleQObject subtitle : subtitleQObjects){
                        subtitle.setSize(size);
                    }
                    mRequest.onSubtitleDataChanged(subtitleQObjects);
                }else {
                    FakeObject select = mRequest.getSelectObject();
                    if(select !=null && select instanceof SubtitleQObject){
                        select.setSize(size);
                        mRequest.onSubtitleDataChanged((SubtitleQObject) select, StickerSubtitleDataOutput.SubtitleChangedContent.Size);
                    }
                }
            }

            @Override
            public void setEffectPath(boolean isAll,String path) {
                if(isAll){
                    defaultEffectPath = path;
                    for(SubtitleQObject subtitle : subtitleQObjects){
                        subtitle.setEffectPath(path);
                    }
                    mRequest.onSubtitleDataChanged(subtitleQObjects);
                }else {
                    FakeObject select = mRequest.getSelectObject();
                    if (select instanceof SubtitleQObject) {
                        select.setEffectPath(path);
                        mRequest.onSubtitleDataChanged((SubtitleQObject) select, StickerSubtitleDataOutput.SubtitleChangedContent.Effect);
                    }
                }
            }

            @Override
            public void setText(String text) {
                FakeObject select = mRequest.getSelectObject();
                if(select instanceof SubtitleQObject){
                    SubtitleQObject subtitleQObject = (SubtitleQObject) select;
                    subtitleQObject.setText(text);
                    mRequest.onSubtitleDataChanged(subtitleQObject, StickerSubtitleDataOutput.SubtitleChangedContent.Text);
                }
            }

            @Override
            public void save() {
                for(SubtitleQObject subtitle : subtitleQObjects){
                    subtitle.save();
                }
            }

            @Override
            public void clearSave() {
                for(SubtitleQObject subtitle : subtitleQObjects){
                    subtitle.clearSave();
                }
            }

            @Override
            public void restore() {
                for(SubtitleQObject subtitle : subtitleQObjects){
                    subtitle.restore();
                }
                mRequest.onSubtitleDataChanged(subtitleQObjects);
            }

            @Override
            public SubtitleQObject newSubtitleQObject() {
                SubtitleQObject subtitleQObject = new SubtitleQObject(mFakeRequest);
                subtitleQObject.setText(" ");
                subtitleQObject.setEffectPath(defaultEffectPath);
                subtitleQObject.setX(0.5f);
                subtitleQObject.setY(0.5f);
                subtitleQObject.setAngle(0f);
                subtitleQObject.setColor(defaultColor);
                subtitleQObject.setSize(defaultSize);

                // 时间长度的设置
                int start = SubtitleData.this.basicData.getProgress();
                int end = SubtitleData.this.basicData.getTotalProgress();
                // Uses the same window rule as stickers: with total 5000, progress 4800 moves
                // start to 4700, while progress 1000 sets end to 3000.
                if(end-start<MIN_TEXT_TIME){
                    start = end - MIN_TEXT_TIME;
                }else if(end-start>=NORMAL_TEXT_TIME){
                    end = start + NORMAL_TEXT_TIME;
                }

                subtitleQObject.setStartTime(start);
                subtitleQObject.setEndTime(end);
                return subtitleQObject;
            }

            @Override
            public SubtitleQObject newSubtitleQObject(QEffect effect,int id) {
                if(effect==null){
                    return null;
                }

                SubtitleQObject subtitleQObject = new SubtitleQObject(mFakeRequest,id);
                QBubbleTextSource bubbleTextSource = null;

                QMediaSource qMediaSource = (QMediaSource) effect.getProperty(4104);
                bubbleTextSource = (QBubbleTextSource) qMediaSource.getSource();

                subtitleQObject.setNew(false);
                float rotateAngle = bubbleTextSource.getRotateAngle();
                subtitleQObject.setAngle(rotateAngle);
                int textColor = bubbleTextSource.getTextColor();
                subtitleQObject.setColor(textColor);
                String text = bubbleTextSource.getText();
                subtitleQObject.setText(text);

                // 位置的设置
                QRect qRect = (QRect) effect.getProperty(4102);
                if(qRect!=null){
                    // The centre is the midpoint divided by 10000, so top 1000 and bottom 3000
                    // give y 0.2.
                    subtitleQObject.setX((qRect.right + qRect.left)/2f/10000f);
                    subtitleQObject.setY((qRect.bottom + qRect.top)/2f/10000f);
                }

                // 时间的设置
                QRange qRange = (QRange) effect.getProperty(4098);
                // Range index 0 is the start and index 1 the length, and end is their sum.
                subtitleQObject.setStartTime(qRange.get(0));
                subtitleQObject.setEndTime(qRange.get(0)+qRange.get(1));

                // 特效路径的设置：通过模板ID找到Template对象，再取其文件路径
                ITemplateService iTemplateService = ModuleServiceMgr.getService(ITemplateService.class);
                long bubbleTemplateID = bubbleTextSource.getBubbleTemplateID();
                Template templateById = iTemplateService.getTemplateById(bubbleTemplateID);
                String path = templateById.getFilePath();
                if(!TextUtils.isEmpty(path)){
                    subtitleQObject.setEffectPath(path);
                }else{
                    subtitleQObject.setEffectPath("assets_android://xiaoying/bubbleframe/0x0900500000080001.xyt");
                }

                if(qRect!=null){
                    // This runs after the effect path is set; without a rectangle the size stays
                    // as the constructor set it.
                    subtitleQObject.setSizeByWidth(qRect.right - qRect.left);
                }
                return subtitleQObject;
            }

            @Override
            public int getDefaultColor() {
                return defaultColor;
            }

            @Override
            public float getDefaultSize() {
                return defaultSize;
            }

            @Override
            public String getDefaultType() {
                // Returns the default effect path, not a separate type value.
                return defaultEffectPath;
            }

            @Override
            public LinkedList<SubtitleQObject> getSubtitleQObjects() {
                // Returns the live list, the same object getData returns.
                return subtitleQObjects;
            }
        };

    }

    /**
     * Clears the list and drops the Request, BasicData and API references. A SubtitleApi obtained
     * earlier must not be used afterwards, because its notifying methods read mRequest and
     * newSubtitleQObject() reads basicData.
     */
    public void destroy(){
        subtitleQObjects.clear();
        mRequest = null;
        basicData = null;
        subtitleApi = null;
    }

    public LinkedList<SubtitleQObject> getData() {
        return subtitleQObjects;
    }

    public SubtitleApi getSubtitleApi() {
        return subtitleApi;
    }

    /**
     * Writes a header such as Subtitle(3), then each subtitle's toString on its own line.
     */
    public String toString(){
        StringBuffer stringBuffer = new StringBuffer();
        if(subtitleQObjects!=null){
            stringBuffer.append("Subtitle");
            stringBuffer.append("(");
            stringBuffer.append(subtitleQObjects.size());
            stringBuffer.append(")");
            stringBuffer.append("\n");
            for(SubtitleQObject subtitle : subtitleQObjects){
                stringBuffer.append(subtitle.toString());
                stringBuffer.append("\n");
            }
        }else{
            stringBuffer.append("Subtitle");
            stringBuffer.append("(");
            stringBuffer.append(0);
            stringBuffer.append(")");
            stringBuffer.append("\n");
        }

        return stringBuffer.toString();
    }

}
