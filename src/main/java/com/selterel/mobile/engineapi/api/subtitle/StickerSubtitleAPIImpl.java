/*
 * Connects an editable sticker and subtitle data model to effects on the storyboard's data clip.
 * The constructor gives the model a listener that answers its queries (template ids, effect
 * counts, default sizes). It also registers an output whose add and change callbacks queue objects
 * on two refresh works sharing one executor; those works write each object into an engine effect
 * through updateSubtitle or updateSticker and then refresh the player. Remove callbacks instead
 * queue a task that detaches and destroys the matching effect. load seeds the model from effects
 * already on the clip, and onRelease tears the model down.
 */
package com.selterel.mobile.engineapi.api.subtitle;

import android.graphics.Rect;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.lorlavia.mobile.tools.service.sticker.IStickerDataCenterListener;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerAttributeApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerDataApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerSelectApi;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleApi;
import com.selterel.mobile.engineapi.api.subtitle.module.StickerSubtitleData;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObjectHelper;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerQObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleQObject;
import com.selterel.mobile.engineapi.api.subtitle.output.StickerSubtitleDataOutput;
import com.selterel.mobile.engineapi.moudle.IgnoreRefreshWork;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.moudle.TestThreadPoolExecutor;
import com.selterel.mobile.log.VivaLog;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QBubbleMeasureResult;
import xiaoying.engine.base.QBubbleTextSource;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;
import xiaoying.utils.QSize;

public class StickerSubtitleAPIImpl implements StickerSubtitleAPI {
    private static final String TAG = "StickerSubtitleAPIImpl";
    private boolean isDestroy = false;
    private StickerSubtitleAPI.Request request;
    private StickerSubtitleAPI.Listener listener;
    /**
     * Unbounded queue feeding the executor below; pending refresh and removal tasks collect here.
     */
    private LinkedBlockingQueue<Runnable>    runnableLinkedBlockingQueue   = new LinkedBlockingQueue<>();
    /**
     * Created with zero core threads and at most one thread, and shared by both refresh works, so
     * subtitle work, sticker work and removals all go through the same executor.
     */
    private TestThreadPoolExecutor threadPoolExecutor = new TestThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS, runnableLinkedBlockingQueue);
    /**
     * Data model holding every subtitle and sticker object; built in the constructor from the
     * basic stream info and destroyed in onRelease.
     */
    private StickerSubtitleData stickerSubtitleData;

    /**
     * Batches subtitle writes to the engine: objects handed to add are later passed one by one to
     * onOnceRun, and onAfterRun then redraws.
     */
    IgnoreRefreshWork subtitleRefreshWork = new IgnoreRefreshWork<SubtitleQObject>(threadPoolExecutor) {
        @Override
        protected void onOnceRun(SubtitleQObject subtitleQObject) {
            updateSubtitle(subtitleQObject);
        }

        @Override
        protected void onAfterRun() {
            super.onAfterRun();
            // The data clip's effects are refreshed and the display redrawn so the player shows
            // the new values; storyboard and player are not null-checked here, so the request must
            // supply both.
            QStoryboard qStoryboard = request.getQStoryboard();
            IPlayerApi IPlayerApi = request.getIPlayerApi();
            IPlayerApi.getEngineWork().refreshEffect(qStoryboard.getDataClip(), 6, null);
            IPlayerApi.getEngineWork().refreshDisplay();

            // Logs the whole model state; the leading newline is the only difference from the
            // sticker work's report.
            InfoHelper.getInstance().report(InfoHelper.Key.StickerSubtitle, '\n' + stickerSubtitleData.toString());
        }


    };

    /**
     * Same batching as subtitleRefreshWork, but each StickerQObject goes through updateSticker.
     */
    IgnoreRefreshWork stickerRefreshWork = new IgnoreRefreshWork<StickerQObject>(threadPoolExecutor) {
        @Override
        protected void onOnceRun(StickerQObject t) {
            updateSticker(t);
        }

        @Override
        protected void onAfterRun() {
            super.onAfterRun();
            QStoryboard qStoryboard = request.getQStoryboard();
            IPlayerApi IPlayerApi = request.getIPlayerApi();
            IPlayerApi.getEngineWork().refreshEffect(qStoryboard.getDataClip(), 6, null);
            IPlayerApi.getEngineWork().refreshDisplay();

            InfoHelper.getInstance().report(InfoHelper.Key.StickerSubtitle, stickerSubtitleData.toString());
        }
    };

    /**
     * The request must already hold a basic API, because its basic info is read at once to build
     * the data model.
     */
    public StickerSubtitleAPIImpl(Request request) {
        this.request = request;
        this.stickerSubtitleData = new StickerSubtitleData(request.getBasicApi().getBasic());
        // Answers the queries the data model makes back into the engine and the template store.
        this.stickerSubtitleData.setListener(new IStickerDataCenterListener() {

            /**
             * 根据素材文件路径获取模版id
             */
            @Override
            public long getTemplateId(String filePath) {
                // Fetches the template service from the module registry and resolves the template
                // stored for this file path; its id is the result.
                ITemplateService service = (ITemplateService) ModuleServiceMgr
                        .getInstance().getService(ITemplateService.class.getName());
                Template template = service.getTemplateByFilePath(filePath);
                return template.getId();
            }

            /**
             * 获取引擎字幕模块的数量
             */
            @Override
            public int getSubtitleEffectCount() {
                QStoryboard storyboard = request.getQStoryboard();
                QClip dataClip = storyboard.getDataClip();
                if (dataClip != null) {
                    // Counts effects in group (2, 3), the same group load turns into subtitle
                    // objects; with no data clip the count is 0.
                    return dataClip.getEffectCountByGroup(2, 3);
                }
                return 0;
            }

            /**
             * 获取引擎贴纸模块的数量
             */
            @Override
            public int getStickerEffectCount() {
                QStoryboard storyboard = request.getQStoryboard();
                QClip dataClip = storyboard.getDataClip();
                if (dataClip != null) {
                    // Group (2, 8) holds the effects that load turns into sticker objects.
                    return dataClip.getEffectCountByGroup(2, 8);
                }
                return 0;
            }

            /**
             * 获取字幕模版默认大小
             */
            @Override
            public int[] onGetSubtitleDefaultSize(String soucePath, String text) {
                QSize streamSz = new QSize();
                // Measures against the target output size, not the stream size used when writing
                // effects.
                streamSz.mWidth = request.getBasicApi().getBasic().getTargetWidth();
                streamSz.mHeight = request.getBasicApi().getBasic().getTargetHeight();
                QBubbleMeasureResult bubbleDefaultSz = null;
                try {
                    bubbleDefaultSz = QStyle.measureBubbleByTemplate(soucePath, streamSz, text, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A failed measurement, thrown or null, is reported as {0, 0}, so callers always
                // get a two-element width/height array.
                if (bubbleDefaultSz != null) {
                    return new int[]{bubbleDefaultSz.bubbleW, bubbleDefaultSz.bubbleH};
                } else {
                    return new int[]{0, 0};
                }
            }

            /**
             * 获取贴纸素材默认大小
             */
            @Override
            public int[] onGetStickerDefaultSize(String soucePath) {
                QSize streamSize = new QSize();
                // Sticker size is measured against a fixed 480x480 frame, not the project's size.
                streamSize.mWidth = 480;
                streamSize.mHeight = 480;
                QStyle.QAnimatedFrameTemplateInfo templateInfo = null;
                try {
                templateInfo = QUtils.getAnimatedFrameInfo(request.getAppContext().getmVEEngine(), soucePath, streamSize);
                }catch (StackOverflowError e){
                    // 解析失败时按无素材信息处理
                }
                // A failed parse (the caught StackOverflowError) and a null result both yield {0,
                // 0}.
                if (templateInfo == null) {
                    return new int[]{0, 0};
                }
                QRect rect = templateInfo.defaultRegion;
                // Copied into an android Rect only to use width() and height(), that is right -
                // left and bottom - top; a region of 100, 50, 300, 250 gives {200, 200}.
                Rect mDefaultImageRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
                VivaLog.e(TAG, "imageDefault: width:" + mDefaultImageRect.width() + " /height:" + mDefaultImageRect.height());
                return new int[]{mDefaultImageRect.width(), mDefaultImageRect.height()};
            }
        });


        // Every model change arrives through these callbacks; adds and changes only hand objects
        // to the refresh works.
        stickerSubtitleData.getDataOutput().register(new StickerSubtitleDataOutput() {
            @Override
            public void onSubtitleAdd(SubtitleQObject subtitle) {
                // Add and change share one path: updateSubtitle creates the effect when none
                // exists at the object's index, so a new subtitle needs no separate create step.
                subtitleRefreshWork.add(subtitle);
                subtitleRefreshWork.refresh();
            }

            @Override
            public void onSubtitleRemove(SubtitleQObject subtitle) {

                // Pending subtitle updates are triggered before the removal task is handed over,
                // so an update already queued is dispatched ahead of the removal.
                subtitleRefreshWork.refresh();
                subtitleRefreshWork.run(() -> {
                    QStoryboard storyboard = request.getQStoryboard();
                    IPlayerApi IPlayerApi = request.getIPlayerApi();
                    if (storyboard == null || IPlayerApi == null) return;
                    // Finds the engine effect at the subtitle's effect index in group 3.
                    QEffect effect = UtilFuncs.getStoryBoardVideoEffect(storyboard, 3, subtitle.getEffectIndex());
                    QClip dataClip = storyboard.getDataClip();
                    // The effect is destroyed only after the clip reports a successful removal
                    // (0); if removal fails it stays attached and is not freed.
                    if (dataClip != null && effect != null && dataClip.removeEffect(effect) == 0) {
                        effect.destory();
                    }
                    // Redraws here itself instead of relying on onAfterRun.
                    IPlayerApi.getEngineWork().refreshEffect(storyboard.getDataClip(), 6, null);
                    IPlayerApi.getEngineWork().refreshDisplay();
                });
            }

            @Override
            public void onSubtitleChanged(SubtitleQObject subtitle, SubtitleChangedContent content) {
                subtitleRefreshWork.add(subtitle);
                subtitleRefreshWork.refresh();

            }

            @Override
            public void onSubtitleChanged(List<SubtitleQObject> subtitles) {
                // Several subtitles are queued in one call and refreshed together.
                subtitleRefreshWork.add(subtitles);
                subtitleRefreshWork.refresh();

            }

            @Override
            public void onStickerAdd(StickerQObject sticker) {
                stickerRefreshWork.add(sticker);
                stickerRefreshWork.refresh();
            }

            @Override
            public void onStickerRemove(StickerQObject sticker) {
                // Same ordering as subtitle removal: pending sticker updates first, then the
                // removal task.
                stickerRefreshWork.refresh();

                stickerRefreshWork.run(new Runnable() {
                    @Override
                    public void run() {
                        QStoryboard storyboard = request.getQStoryboard();
                        IPlayerApi IPlayerApi = request.getIPlayerApi();
                        if (storyboard == null || IPlayerApi == null) {
                            return;
                        }
                        // Sticker effects are looked up in group 8 by the sticker's effect index.
                        QEffect effect = UtilFuncs.getStoryBoardVideoEffect(storyboard, 8, sticker.getEffectIndex());

                        QClip dataClip = storyboard.getDataClip();
                        if (dataClip != null && effect != null && dataClip.removeEffect(effect) == 0) {
                            effect.destory();
                        }
                        IPlayerApi.getEngineWork().refreshEffect(storyboard.getDataClip(), 6, null);
                        IPlayerApi.getEngineWork().refreshDisplay();
                    }
                });
            }

            @Override
            public void onStickerChanged(StickerQObject sticker) {
                stickerRefreshWork.add(sticker);
                stickerRefreshWork.refresh();
            }

            @Override
            public void onStickerChanged(List<StickerQObject> stickers) {
                stickerRefreshWork.add(stickers);
                stickerRefreshWork.refresh();

            }

            // Index and visibility changes are not forwarded to the engine here.
            @Override
            public void onIndexChanged(List<FakeObject> fakeObjects) {

            }

            @Override
            public void onShowChanged(List<FakeObject> fakeObjects) {

            }
        });
    }

    @Override
    public void load() {
        // The storyboard is dereferenced without a null check, so load needs a ready storyboard; a
        // missing data clip simply loads nothing.
        QStoryboard storyboard = request.getQStoryboard();
        QClip dataClip = storyboard.getDataClip();
        if (dataClip != null) {
            int subtitleCount = dataClip.getEffectCountByGroup(2, 3);
            if (subtitleCount > 0) {
                for (int i = 0; i < subtitleCount; i++) {
                    QEffect subtitleEffect = dataClip.getEffectByGroup(2, 3, i);

                    if (subtitleEffect != null) {
                        // Each existing effect is wrapped together with its position i in the
                        // group, which becomes the object's effect index.
                        SubtitleQObject subtitleQObject = getSubtitleApi().newSubtitleQObject(subtitleEffect, i);
                        // Subtitles are added to the model before stickers.
                        getDataApi().addObject(subtitleQObject);
                    }
                }
            }

            int stickersGifEffectCount = dataClip.getEffectCountByGroup(2, 8);
            if (stickersGifEffectCount > 0) {
                for (int i = 0; i < stickersGifEffectCount; i++) {
                    QEffect stickerEffect = dataClip.getEffectByGroup(2, 8, i);
                    if (stickerEffect != null) {

                        StickerQObject stickerQObject = getStickerApi().newStickerQObject(stickerEffect, i);
                        getDataApi().addObject(stickerQObject);
                    }
                }
            }
        }

    }

    @Override
    public StickerSelectApi getSelectApi() {
        // The sub-API accessors all delegate to the data model built in the constructor.
        return stickerSubtitleData.getSelectApi();
    }

    @Override
    public SubtitleApi getSubtitleApi() {
        return stickerSubtitleData.getSubtitle().getSubtitleApi();
    }

    @Override
    public StickerApi getStickerApi() {
        return stickerSubtitleData.getSticker().getStickerApi();
    }

    @Override
    public StickerDataApi getDataApi() {
        return stickerSubtitleData.getStickerDataApi();
    }

    @Override
    public StickerAttributeApi getAttributeApi() {
        return stickerSubtitleData.getStickerAttributeApi();
    }

    /**
     * Exposes the whole model rather than one of its sub-APIs.
     */
    public StickerSubtitleData getSticker() {
        return stickerSubtitleData;
    }


    /**
     * Marks the instance destroyed, clears FakeObjectHelper's shared state through its static
     * destroy, then destroys the model.
     */
    public void onRelease() {
        isDestroy = true;
        FakeObjectHelper.destroy();
        stickerSubtitleData.destroy();
    }

    /**
     * True when the template's subtype is 1; updateSubtitle uses this to pass 1 instead of 2 as
     * the first create argument.
     */
    private static boolean isAnimTextBubble(long templateId) {
        return (QStyle.QTemplateIDUtils.getTemplateSubType(templateId) == 1);
    }

    /**
     * Returns a layer just above every subtitle effect on the clip: starts from 1000, takes the
     * largest property 4100 value over group (2, 3), and adds 0.0001, subject to float rounding.
     * With no effects, or all at or below 1000, the result is just above 1000; with a top layer of
     * 1200 it is just above 1200.
     */
    private static float newLayer(QClip dataClip) {
        float base = 1000;
        int count = dataClip.getEffectCountByGroup(2, 3);
        for (int i = 0; i < count; i++) {
            QEffect effect = dataClip.getEffectByGroup(2, 3, i);
            if (effect != null) {
                Float layer = (Float) effect.getProperty(4100);
                if (layer.floatValue() > base) {
                    base = layer.floatValue();
                }
            }
        }
        return base + 0.0001f;
    }

    /**
     * Same rule for sticker effects in group (2, 8) but starting from 600, so a new sticker lands
     * above existing stickers and, with none, just above 600.
     */
    private static float newLayerSticker(QClip dataClip) {
        float base = 600;
        int count = dataClip.getEffectCountByGroup(2, 8);
        for (int i = 0; i < count; i++) {
            QEffect effect = dataClip.getEffectByGroup(2, 8, i);
            if (effect != null) {
                Float layer = (Float) effect.getProperty(4100);
                if (layer.floatValue() > base) {
                    base = layer.floatValue();
                }
            }
        }
        return base + 0.0001f;
    }

    /**
     * Writes one subtitle into the engine: finds or creates its effect, then sets time range, crop
     * rectangle, display size and text source in that order. A null storyboard or data clip, a
     * failed create or insert, or a non-zero return from any checked property write ends the
     * method early, leaving later properties unset.
     */
    private void updateSubtitle(SubtitleQObject subtitle) {
        QStoryboard storyboard = request.getQStoryboard();
        if (storyboard == null) {
            return;
        }
        QClip dataClip = storyboard.getDataClip();

        if (dataClip == null) {
            VivaLog.e("Error:" + 2);
            return;
        }


        QEffect subtitleEffect = UtilFuncs.getStoryBoardVideoEffect(storyboard, 3, subtitle.getEffectIndex());
        if (subtitleEffect == null) {

            QEngine engine = ToolBase.mAppContext.getmVEEngine();
            // A new effect gets a layer above all existing subtitle effects.
            float layerID = newLayer(dataClip);
            subtitleEffect = new QEffect();
            int ret;
            if (isAnimTextBubble(subtitle.getTemplateId())) {
                ret = subtitleEffect.create(engine, 1, 2, 3, layerID);
            } else {
                ret = subtitleEffect.create(engine, 2, 2, 3, layerID);

            }
            // A failed create or insert destroys the new effect before returning, so it is not
            // left on the clip.
            if (ret != 0) {
                subtitleEffect.destory();
                return;
            }
            ret = dataClip.insertEffect(subtitleEffect);
            if (ret != 0) {
                subtitleEffect.destory();
                return;
            }
        }
        // Stored as start plus length: a subtitle from 1000 to 3000 gives QRange(1000, 2000).
        int ret = subtitleEffect.setProperty(4098, new QRange(subtitle.getStartTime(), subtitle.getEndTime() - subtitle.getStartTime()));
        if (ret != 0) {
            return;
        }
        float x = subtitle.getX();
        float y = subtitle.getY();
        float subWidth = subtitle.getWidthForEngine();
        float subHeight = subtitle.getHeightForEngine();
        // Builds the crop around the centre point: x and y are scaled by 10000 and half the engine
        // width and height go on each side. For x 0.5, y 0.25, width 2000 and height 1000 this
        // gives left 4000, top 2000, right 6000, bottom 3000.
        QRect crop = new QRect((int) (x * 10000f - subWidth / 2), (int) (y * 10000f - subHeight / 2), (int) (x * 10000f + subWidth / 2), (int) (y * 10000f + subHeight / 2));

        subtitleEffect.setProperty(4102, crop);

        QPoint displaySize = new QPoint();
        // Display size comes from the stream dimensions.
        displaySize.x = request.getBasicApi().getBasic().getStreamWidth();
        displaySize.y = request.getBasicApi().getBasic().getStreamHeight();

        ret = subtitleEffect.setProperty(4110, displaySize);
        if (ret != 0) {
            return;
        }

        // Bubble position is the crop centre, (5000, 2500) in the example above.
        QPoint posTextBubble = new QPoint((crop.left + crop.right) / 2, (crop.top + crop.bottom) / 2);
        QBubbleTextSource bubbleTextSource = new QBubbleTextSource(
                subtitle.getColor(),  //初始字体颜色
                subtitle.isVerFlip(), //是否垂直翻转
                subtitle.isHorFlip(),//是否水平翻转
                subtitle.getShowAngle(),//角度
                posTextBubble,//位置
                crop,//字幕外框大小
                100, //透明度
                subtitle.getColor(),//备份的字体颜色
                subtitle.getText(),//字幕文本
                subtitle.getTemplateId(),//字幕模板id
                ""//默认字体路径
        );
        bubbleTextSource.textAlignment = subtitle.getTextAlignment();
        // A fresh extra-effect block is attached on every update, so the shadow values are
        // rewritten each time.
        bubbleTextSource.tee = bubbleTextSource.new QTextExtraEffect();

        //处理是否绘制阴影
        bubbleTextSource.tee.enableEffect = true;
        // With shadows off, all four shadow fields are set to 0 explicitly.
        if (subtitle.isEnableShadow()) {
            bubbleTextSource.tee.shadowBlurRadius = subtitle.getShadowBlurRadius();
            bubbleTextSource.tee.shadowColor = subtitle.getShadowColor();
            bubbleTextSource.tee.shadowXShift = subtitle.getShadowXShift();
            bubbleTextSource.tee.shadowYShift = subtitle.getShadowYShift();
        } else {
            bubbleTextSource.tee.shadowBlurRadius = 0;
            bubbleTextSource.tee.shadowColor = 0;
            bubbleTextSource.tee.shadowXShift = 0;
            bubbleTextSource.tee.shadowYShift = 0;
        }

        //设置字幕文本信息
        ret = subtitleEffect.setProperty(
                4104, new QMediaSource(2, true, bubbleTextSource)
        );
        if (ret != 0) {
            return;
        }
        ret = subtitleEffect.setProperty(4126, Boolean.valueOf(false));
        if (ret != 0) {
            return;
        }

    }


    /**
     * Writes one sticker into the engine the same way, except that its file path is set first as
     * the media source, followed by range, crop, display size, rotation angle and both flips;
     * every property write stops the method at the first non-zero return.
     */
    private void updateSticker(StickerQObject sticker) {

        QStoryboard storyboard = request.getQStoryboard();

        if (storyboard == null) {
            return;
        }
        QClip dataClip = storyboard.getDataClip();

        if (dataClip == null) {
            VivaLog.e("Error:" + 2);
            return;
        }

        QEffect stickerEffect = UtilFuncs.getStoryBoardVideoEffect(storyboard, 8, sticker.getEffectIndex());
        if (stickerEffect == null) {

            QEngine engine = ToolBase.mAppContext.getmVEEngine();
            float layerID = newLayerSticker(dataClip);

            stickerEffect = new QEffect();
            int ret = stickerEffect.create(engine, 2, 2, 8, layerID);

            if (ret != 0) {
                stickerEffect.destory();
                return;
            }
            ret = dataClip.insertEffect(stickerEffect);
            if (ret != 0) {
                stickerEffect.destory();
                return;
            }
        }
        VivaLog.e(TAG, "updateSticker: " + sticker + "path:" + sticker.getEffectPath());
        // A media source of type 0 carrying the file path, unlike the bubble text source used for
        // subtitles.
        QMediaSource pMediaSource = new QMediaSource(0, false, sticker.getEffectPath());
        int ret = stickerEffect.setProperty(4104, pMediaSource);
        if (ret != 0) {
            return;
        }
        ret = stickerEffect.setProperty(4098, new QRange(sticker.getStartTime(), sticker.getEndTime() - sticker.getStartTime()));
        if (ret != 0) {
            return;
        }
        float x = sticker.getX();
        float y = sticker.getY();
        float subWidth = sticker.getWidthForEngine();
        float subHeight = sticker.getHeightForEngine();
        // Same centre-based crop as in updateSubtitle.
        QRect crop = new QRect((int) (x * 10000f - subWidth / 2), (int) (y * 10000f - subHeight / 2), (int) (x * 10000f + subWidth / 2), (int) (y * 10000f + subHeight / 2));
        ret = stickerEffect.setProperty(4102, crop);
        if (ret != 0) {
            return;
        }
        QPoint displaySize = new QPoint();

        displaySize.x = request.getBasicApi().getBasic().getStreamWidth();
        displaySize.y = request.getBasicApi().getBasic().getStreamHeight();


        ret = stickerEffect.setProperty(4110, displaySize);
        if (ret != 0) {
            return;
        }
        // Angle and flips are written as separate properties, whereas subtitles pass them inside
        // the text source.
        ret = stickerEffect.setProperty(4121, sticker.getShowAngle());
        if (ret != 0) {
            return;
        }
        ret = stickerEffect.setProperty(4122, sticker.isHorFlip());
        if (ret != 0) {
            return;
        }
        ret = stickerEffect.setProperty(4123, sticker.isVerFlip());
        if (ret != 0) {
            return;
        }

    }


}
