/*
 * Saves the current project and writes a cover JPEG beside the project file. saveCover first gives
 * the project a new cover path and updates it in ProjectMgr, then hands a ThumbTask with the
 * stream size, cover time and storyboard data clip to a background ThumbGenerateTask. That task
 * copies the clip, fits a thumbnail inside 720 by 1280, renders the frame at the cover time and
 * saves the bitmap to the new path.
 */
package com.selterel.mobile.engineapi.api.project;

import android.graphics.Bitmap;

import com.dordeno.vivashow.library.commonutils.ComUtil;
import com.dordeno.xiaoying.common.ExAsyncTask;
import com.lorlavia.mobile.project.DataItemProject;
import com.lorlavia.mobile.project.project.OnProjectListener;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.project.project.Utils;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xiaoying.engine.clip.QClip;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

public class ProjectAPIImpl implements ProjectAPI {

    private static final String TAG = "IEnginePro-ProjectAPI";
    private static final String KEY_COVER_PREFIX = "_cover_";

    /**
     * Passed to every saveCurrentProject call; the message is ignored and onSaved runs.
     */
    private OnProjectListener onProjectListener = message -> onSaved();
    private ProjectRequest request;
    private ProjectMgr mProjectMgr;
    private ThumbGenerateTask thumbGenerateTask;

    public ProjectAPIImpl(ProjectRequest request) {
        this.request = request;
        mProjectMgr = ProjectMgr.getInstance();
    }

    @Override
    public void draftProject() {
        // The project is marked modified before saving, which a save that skips unmodified
        // projects would otherwise pass over.
        request.getAppContext().setProjectModified(true);
        mProjectMgr.saveCurrentProject(request.getAppContext(), onProjectListener);
    }

    @Override
    public void saveCover() {
        // Stores the new cover path on the data item and calls projectUpdate before the thumbnail
        // is rendered, so the record points at the file before it exists and still points there if
        // generation fails.
        DataItemProject dataItemProject = mProjectMgr.getCurrentProjectDataItem();
        String coverURL = makeCoverURL(dataItemProject.strPrjURL);
        dataItemProject.strCoverURL = coverURL;

        mProjectMgr.projectUpdate(dataItemProject);

        // Each call creates a new task and overwrites the field, so only the latest task stays
        // referenced.
        thumbGenerateTask = new ThumbGenerateTask();
        ThumbTask task = new ThumbTask();
        task.width = dataItemProject.streamWidth;
        task.height = dataItemProject.streamHeight;
        // task.time is the cover progress from the data API and is passed to getClipThumbnail as
        // the frame position.
        task.time = request.getDataApi().getBasic().getCoverProgress();
        task.clip = request.getQStoryboard().getDataClip();
        task.filePath = coverURL;
        thumbGenerateTask.execute(task);
        VivaLog.i(TAG, "saveColor:" + coverURL);
    }

    private static String makeCoverURL(String prjURL) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String date = formatter.format(new Date());
        // Replaces the text from the last dot onward, so "x/demo.prj" becomes "x/demo_cover_" plus
        // a 14-digit yyyyMMddHHmmss timestamp plus ".jpg"; a path without a dot makes substring(0,
        // -1) throw StringIndexOutOfBoundsException.
        return prjURL.substring(0, prjURL.lastIndexOf(".")) + KEY_COVER_PREFIX + date + ".jpg";
    }

    private void onSaved() {
    }

    protected class ThumbGenerateTask extends ExAsyncTask<ThumbTask, ThumbTask, Boolean> {
        @Override
        protected Boolean doInBackground(ThumbTask... params) {
            ThumbTask task = params[0];
            boolean bResult = false;

            // The clip is duplicated into a separate QClip so a thumbnail manager can be created
            // and torn down without touching the storyboard's own clip.
            QClip qClip = new QClip();

            bResult = true;
            // do/while(false) lets each failure break to the single return with bResult set to
            // false.
            do {
                // When task.clip is null the duplicate step is skipped and work continues on the
                // empty QClip.
                if (task.clip != null && task.clip.duplicate(qClip) != 0) {
                    qClip.unInit();
                    bResult = false;
                    break;
                }

                int thumbWidth;
                int thumbHeight;
                int clipWidth = task.width;
                int clipHeight = task.height;
                // Clips wider than 720:1280 (0.5625) get width 720, e.g. 480x640 gives 720x960;
                // others get height 1280, e.g. 1080x1920 gives 720x1280.
                if (((float)clipWidth * 1.0f / clipHeight) > (720.0f * 1.0f / 1280.0f)) {
                    thumbWidth = 720;
                    thumbHeight = (int) (thumbWidth * 1.0f / clipWidth * clipHeight);
                } else {
                    thumbHeight = 1280;
                    thumbWidth = (int) (1280f * 1.0f / clipHeight * clipWidth);
                }

                // Both sides go through ComUtil.calcAlignValue with 4 before any buffer is sized,
                // so the engine and Android bitmaps share the same dimensions.
                thumbHeight = ComUtil.calcAlignValue(thumbHeight, 4);
                thumbWidth = ComUtil.calcAlignValue(thumbWidth, 4);

                VivaLog.e(TAG, "getClipThumbnail w: " + thumbWidth + "/h: " + thumbHeight);
                int nRet = qClip.createThumbnailManager(thumbWidth, thumbHeight, 65538,
                        false, false);
                // Only unInit runs here because the bitmaps are not created yet.
                if (nRet != 0) {
                    qClip.unInit();
                    bResult = false;
                    VivaLog.e(TAG, "createThumbnailManager failed");
                    break;
                }

                QBitmap qBitmap = QBitmapFactory.createQBitmapBlank(thumbWidth, thumbHeight,
                        QColorSpace.QPAF_RGB32_A8R8G8B8);
                Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
                File oldFile = new File(task.filePath);
                // An existing file at the target path is deleted first; if that deletion fails, no
                // thumbnail is rendered.
                if (oldFile.exists() && !oldFile.delete()) {
                    releaseThumb(qClip, qBitmap, bitmap);
                    bResult = false;
                    break;
                }

                nRet = Utils.getClipThumbnail(qClip, qBitmap, task.time, false);
                if (nRet != 0) {
                    VivaLog.e(TAG, "getClipThumbnail failed: " + nRet);
                    releaseThumb(qClip, qBitmap, bitmap);
                    bResult = false;
                    break;
                }

                nRet = QAndroidBitmapFactory.transformQBitmapIntoBitmap(qBitmap, bitmap);
                if (nRet != 0) {
                    VivaLog.e(TAG, "transformQBitmapIntoBitmap failed: " + nRet);
                    releaseThumb(qClip, qBitmap, bitmap);
                    bResult = false;
                    break;
                }

                // The boolean result ignores whether saveMyBitmap succeeded, so true means
                // rendering and conversion worked.
                ComUtil.saveMyBitmap(task.filePath, bitmap);

                releaseThumb(qClip, qBitmap, bitmap);
            } while (false);

            return bResult;
        }

        /**
         * Recycles both bitmaps, then destroys the thumbnail manager before unInit on the clip.
         */
        private void releaseThumb(QClip qClip, QBitmap qBitmap, Bitmap bitmap) {
            qBitmap.recycle();
            bitmap.recycle();
            qClip.destroyThumbnailManager();
            qClip.unInit();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VivaLog.e(TAG, "onPreExecute: ");
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The result is only logged; nothing is reported back to the caller of saveCover.
            VivaLog.e(TAG, "onPostExecute: ");
        }
    }

    /**
     * Carries one cover request from saveCover to the background task: the source clip, target
     * path, stream size and cover time.
     */
    class ThumbTask {
        QClip clip;
        String filePath;
        int height;
        int width;
        int time;
    }
}
