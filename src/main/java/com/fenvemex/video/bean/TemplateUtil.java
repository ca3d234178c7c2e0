/*
 * Prepares and opens GalleryActivity for a default template. It looks the template up by a fixed
 * id through ITemplateService and falls back to a bundled asset path, then reads the template file
 * with QStyle to get one ClipEngineModel aspect ratio per clip slot. launchDftGallery ties these
 * steps together and starts the activity.
 */
package com.fenvemex.video.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.fenvemex.video.crop.ClipEngineModel;
import com.fenvemex.video.gallery.GalleryActivity;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.log.VivaLog;

import java.util.ArrayList;

import xiaoying.engine.base.QStyle;
import xiaoying.utils.QRect;
import xiaoying.utils.QSize;

public class TemplateUtil {

    private static final String TAG = "TemplateUtil";
    /**
     * Never returns null: when the service has no record for the id, a new Template with that id
     * and the asset file path is built instead.
     */
    public static Template getDefalutTemplateInfo() {
        long templateId = 72057594038452312L;
        Template templateInfo = ModuleServiceMgr.getService(ITemplateService.class).getTemplateById(templateId);
        if (templateInfo == null) {
            templateInfo = new Template();
            templateInfo.setId(templateId);
            templateInfo.setFilePath("assets_android://xiaoying/theme/0x0100000000080058.xyt");
        }
        return templateInfo;
    }

    /**
     * Returns an empty list when QStyle.create does not return 0 or no slide-show config exists;
     * destroy runs either way to release the style. Items are appended back cover first, then
     * body, then cover.
     */
    public static ArrayList<ClipEngineModel> getClipCount(String templatePath) {
        ArrayList<ClipEngineModel> array = new ArrayList<>();
        QStyle sdkStyle = new QStyle();
        int ret = sdkStyle.create(templatePath, null, 1);
        if (ret == 0) {
            QStyle.QSlideShowSceCfgInfo scgInfo = sdkStyle.getSlideShowSceCfgInfo();
            if (scgInfo != null) {
                getSceCfgItemCount(scgInfo.mBackCoverItem, array);
                getSceCfgItemCount(scgInfo.mBodyItem, array);
                getSceCfgItemCount(scgInfo.mCoverItem, array);
            }
        }
        sdkStyle.destroy();
        return array;
    }


    /**
     * Each item contributes mSrcCount minus mRevCount slots, and a model is added for each slot
     * whose region and view size exist with a non-zero view height. The returned total counts
     * every slot, including skipped ones, so it can exceed the number added.
     */
    private static int getSceCfgItemCount(QStyle.QSlideShowSceCfgItem[] qSlideShowSceCfgItems, ArrayList<ClipEngineModel> array) {
        int sceCfgItemCount = 0;
        if (qSlideShowSceCfgItems != null && qSlideShowSceCfgItems.length > 0) {
            for (int i = 0; i < qSlideShowSceCfgItems.length; i++) {
                int curItemCount = qSlideShowSceCfgItems[i].mSrcCount - qSlideShowSceCfgItems[i].mRevCount;
                sceCfgItemCount += curItemCount;
                for(int j = 0 ; j < curItemCount ; j++) {
                    ClipEngineModel clipEngineModel = new ClipEngineModel();
                    QRect qRect = qSlideShowSceCfgItems[i].mRegion[j];
                    QSize qSize = qSlideShowSceCfgItems[i].mViewSize;
                    if (qRect != null && qSize != null && qSize.mHeight != 0) {
                        // Region width over region height, times view width over view height: a
                        // region spanning 0..5000 by 0..10000 in a 720x1280 view gives 0.5 *
                        // 0.5625 = 0.28125.
                        clipEngineModel.aspectRatio = 1.0f * (qRect.right - qRect.left) / (qRect.bottom - qRect.top) * qSize.mWidth / qSize.mHeight;
                        array.add(clipEngineModel);
                        VivaLog.i(TAG, "aspectRatio: " + clipEngineModel.aspectRatio);
                    }
                }
            }
        }
        return sceCfgItemCount;
    }

    public static void launchDftGallery(Activity activity) {
        Template model = getDefalutTemplateInfo();
        if (model == null) {
            return;
        }

        TemplateInfo templateInfo = new TemplateInfo();
        templateInfo.setTtid("0x0100000000080058");

        if (!TextUtils.isEmpty(model.getTitle())) {
            templateInfo.setTitle(model.getTitle());
        }
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("template", templateInfo);
        // Computed synchronously before startActivity; this extra requires ClipEngineModel to be
        // Parcelable.
        intent.putParcelableArrayListExtra("cliplist", getClipCount(model.getFilePath()));
        intent.putExtra("ops", GalleryActivity.Operate.add);
        activity.startActivity(intent);
    }
}
