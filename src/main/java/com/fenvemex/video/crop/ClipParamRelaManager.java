/*
 * Attaches a parameter-adjust effect to a clip and exposes that effect's property values as an
 * array that callers edit in place and write back. The constructor reads the property descriptors
 * of one fixed effect template from the engine and gets that template's file path from the
 * template service. updateClipParams(clip) must run before the array is used: it finds or creates
 * the effect through setClipEffect and snapshots one data entry per descriptor. Callers then
 * change mValue fields and push the whole array back with updateClipParamValues.
 */
package com.fenvemex.video.crop;

import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.lorlavia.mobile.project.project.UtilFuncs;
import com.lorlavia.mobile.tools.service.ITemplateService;

import java.lang.ref.WeakReference;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;

/**
 * Clip参数相关协助管理
 */

public class ClipParamRelaManager {

    /**
     * The same group id is used to create the effect here and, as the literal -10, to look it up
     * again through getClipVideoEffect.
     */
    public static final int QVET_EFFECT_EDIT_GOURP_ID = -10;

    public static final Float LAYER_ID_VIDEO_PARAM_ADJUST_EFFECT = 0.5f;


    public static final Long CLIP_COLOR_EFFECT_ID = 5404319552844595209L ;
    /**
     * Filled once by the constructor. Its length sets the size of every mClipParamDatas array.
     */
    public QStyle.QEffectPropertyInfo[] mClipParamInfos  = null;
    /**
     * Stays null until updateClipParams finds the effect. Each successful call replaces it with a
     * new array for the given clip.
     */
    public QStyle.QEffectPropertyData[] mClipParamDatas  = null;

    /**
     * If the engine has been collected, get() yields null and setClipEffect returns 1 without
     * touching the clip.
     */
    private WeakReference<QEngine> mEngineRef = null;
    private String mEffectPath = "";

    /**
     * Expects the template service to return a template for CLIP_COLOR_EFFECT_ID so that its file
     * path can be read.
     */
    public ClipParamRelaManager(QEngine engine) {
        mEngineRef = new WeakReference<>(engine);
        mClipParamInfos = QStyle.getIEPropertyInfo(engine, CLIP_COLOR_EFFECT_ID);
        ITemplateService service = ModuleServiceMgr.getService(ITemplateService.class);
        Template template = service.getTemplateById(CLIP_COLOR_EFFECT_ID);
        mEffectPath = template.getFilePath();
    }

    /**
     * updateClipParams
     *
     * @param clip
     */
    public void updateClipParams(QClip clip) {
        // With no descriptors nothing is attached, and mClipParamDatas keeps its previous value
        // (null at first). CropActivity checks for that null before indexing.
        if (mClipParamInfos == null || mClipParamInfos.length <= 0) {
            return;
        }

        // The status returned here is ignored. The lookup that follows decides whether the
        // snapshot goes ahead, with rotate 0 and the auto-effect flag set.
        setClipEffect(mEngineRef.get(), mEffectPath, 0, true, clip);
        QEffect qEffect = UtilFuncs.getClipVideoEffect(clip, -10, 0);
        if (qEffect == null) {
            return;
        }

        // Each entry keeps the slot of its descriptor: a property that returns null data leaves
        // its slot null. Callers address slots by fixed position 0..12.
        int index = 0;
        mClipParamDatas = new QStyle.QEffectPropertyData[mClipParamInfos.length];
        for (QStyle.QEffectPropertyInfo propertyInfo : mClipParamInfos) {
            QStyle.QEffectPropertyData data = qEffect.getEffectPropData(propertyInfo.id);
            if (data != null) {
                mClipParamDatas[index] = data;
            }
            index++;
        }
    }

    /**
     * Returns 0 on success and 1 on any failure. An empty path removes the effect; otherwise the
     * existing effect in group -10 is reused, or a new one is created and inserted, before its
     * properties are set in order.
     */
    public static int setClipEffect(QEngine engine, String stylePath, int rotate,
                                    boolean bAutoEffect, QClip clip) {
        if (engine == null || clip == null) {
            return 1;
        }

        // A null or empty path means removal. Any attached effect is detached and destroyed, and 0
        // is returned even when there was none.
        if (TextUtils.isEmpty(stylePath)) {
            QEffect effect = UtilFuncs.getClipVideoEffect(clip, -10, 0);
            if (effect != null) {
                clip.removeEffect(effect);
                effect.destory();
            }
            return 0;
        }

        QEffect effect = null;
        boolean bNew = false;
        effect = UtilFuncs.getClipVideoEffect(clip, -10, 0);

        // Only an effect created in this call is destroyed on failure; one found on the clip stays
        // attached.
        if (effect == null) {
            bNew = true;
            effect = new QEffect();
            if (effect.create(engine,
                              1,
                              2,
                              QVET_EFFECT_EDIT_GOURP_ID, LAYER_ID_VIDEO_PARAM_ADJUST_EFFECT) != 0) {
                effect.destory();
                return 1;
            }

            if (clip.insertEffect(effect) != 0) {
                effect.destory();
                return 1;
            }
        }

        if (effect.setProperty(4128, Boolean.valueOf(false)) != 0) {
            return 1;
        }

        // The path step is the only one that removes a newly inserted effect when it fails. The
        // later steps return 1 with the effect still on the clip.
        if (effect.setProperty(4103, stylePath) != 0) {
            if (bNew) {
                clip.removeEffect(effect);
                effect.destory();
            }
            return 1;
        }

        if (UtilFuncs.setEffectUserData(bAutoEffect, effect) != 0) {
            return 1;
        }

        if (UtilFuncs.checkAndSetEffectRange(bAutoEffect, 0, 0, effect) != 0) {
            return 1;
        }

        if (effect.setProperty(4120, Integer.valueOf(rotate)) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * 更新Clip参数值
     *
     * @param clip      QClip
     * @param propDatas QEffectPropertyData[]
     * @return 最后一次设置属性的结果，clip 或效果不存在时为 0
     */
    public static int updateClipParamValues(QClip clip, QStyle.QEffectPropertyData[] propDatas) {
        // A missing clip or effect returns 0, so 0 alone does not show that anything was written.
        if (clip == null) {
            return 0;
        }

        QEffect qEffect = UtilFuncs.getClipVideoEffect(clip, -10, 0);
        if (qEffect == null) {
            return 0;
        }

        int result = 0;
        // propDatas itself must be non-null. Null slots left by updateClipParams are skipped.
        for (QStyle.QEffectPropertyData data : propDatas) {
            if (data == null) {
                continue;
            }
            // The loop does not stop on a nonzero result. Each non-null slot is written with the
            // same property id.
            result = qEffect.setProperty(4129, data);
        }

        return result;
    }

}
