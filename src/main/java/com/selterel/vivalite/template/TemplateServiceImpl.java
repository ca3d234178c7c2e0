/*
 * Implements the template service by handing work to the TemplateMgr singleton, and reads and
 * writes template rows and template-card rows through DBUtils. downloadTemplate gets the download
 * service from ModuleServiceMgr, throttles progress, and writes progress and pause states onto
 * template cards. When a download completes, it installs the zip through unZipAndToDB and reports
 * success only if the install returned the .xyt path next to the zip. Lookups check TemplateMgr's
 * in-memory data first and then fall back to the database.
 */
package com.selterel.vivalite.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.dordeno.wecycle.module.db.manager.DBUtils;
import com.dordeno.xiaoying.common.FileUtils;
import com.dordeno.xiaoying.common.LogUtils;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.lorlavia.mobile.common.service.download.IDownloadTemplateListener;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.template.presenter.TemplateMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TemplateServiceImpl implements ITemplateService<TemplateInfoData, TemplateCard, Template> {

    /**
     * Integer division gives 166 ms, so progress is forwarded at most about six times a second.
     */
    private static final int DOWNLOAD_REFRESH_INTERVAL = 1000 / 6;

    @Override
    public void onCreate() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public long getTemplateIdByPath(String templatePath) {
        return TemplateMgr.getInstance().getTemplateID(templatePath);
    }

    @Override
    public void downloadTemplate(final String fileID, final String url, final String toDirPath,
                                 final int orderNo,
                                 final IDownloadTemplateListener templateListener) {
        String fileName = FileUtils.getFileNameWithExt(url);
        IDownloadService downloadService = ModuleServiceMgr.getService(IDownloadService.class);

        // If no download service is registered, the method returns without any listener callback.
        if (downloadService != null) {
            downloadService.downloadFile(url, fileName, toDirPath, new IDownloadListener() {
                // Starts at 0, so the first progress event always passes the interval check.
                private long lastListenerTime;

                @Override
                public void onDownloadProgress(String fileHash, final long percentage) {
                    VivaLog.e("====downloadTemplate", "STARTED" + " progress:" + percentage);
                    long useTime = System.currentTimeMillis();
                    // With events at 1000, 1100 and 1200 ms, the first passes and sets
                    // lastListenerTime to 1000, 1100 is dropped (100 ≤ 166), and 1200 passes (200
                    // > 166).
                    if ((useTime - lastListenerTime) > DOWNLOAD_REFRESH_INTERVAL) {
                        // Passing false makes fileHash be looked up as a card ttid, setting that
                        // card's state to 8 on each forwarded event.
                        updateTemplateState(fileHash, 8, false);
                        if (templateListener != null) {
                            templateListener.onDownloadProgress(fileHash, percentage);
                        }
                        lastListenerTime = useTime;
                    }
                }

                @Override
                public void onDownloadComplete(String fileHash, final String filePath, final String pathName, long downloadDuration) {
                    VivaLog.e("====downloadTemplate", "COMPLETED");
                    if (templateListener != null) {
                        // onUpZip is signalled before install starts, so the listener can show the
                        // unzip phase.
                        templateListener.onUpZip();
                    }
                    List<String> filepaths = new ArrayList<>();
                    // Type 6 with the caller's orderNo; a null result is treated like an empty
                    // list.
                    final List<String> temp = unZipAndToDB(pathName, 6, orderNo);
                    if (temp != null) {
                        filepaths.addAll(temp);
                    }
                    VivaLog.e("====downloadTemplate", "listener URL：" + (templateListener == null));
                    if (templateListener != null) {
                        // The expected installed file sits beside the zip: ".../abc.zip" becomes
                        // ".../abc.xyt". String.replace changes every ".zip" in the path, not only
                        // the suffix.
                        String value = pathName.replace(".zip", ".xyt");
                        // An empty list means the install produced no files and is reported as an
                        // unzip failure. A non-empty list without the .xyt is a different failure.
                        if (!filepaths.isEmpty()) {
                            if (filepaths.contains(value)) {
                                VivaLog.e("====downloadTemplate", "onDownloadComplete URL：" + filePath);
                                // Reports the caller's fileID and a duration of 0, not the
                                // download service's values.
                                templateListener.onDownloadComplete(fileID, filePath, value, 0);
                            } else {
                                VivaLog.e("====downloadTemplate", "不存在的filepaths URL：" + filePath);
                                templateListener.onDownloadFailed(fileID, 0, "不存在的filepaths URL：" + filePath);
                            }
                        } else {
                            VivaLog.e("====downloadTemplate", "文件解压失败 URL：" + filePath);
                            // 解压失败
                            templateListener.onDownloadFailed(fileID, 0, "文件解压失败 URL：" + filePath);
                        }
                    }
                }

                @Override
                public void onDownloadPause() {
                    VivaLog.e("====downloadTemplate", "PAUSED");
                    VivaLog.e("====downloadTemplate", "onDownloadPause URL：" + url);
                    // Pause keys the card by the caller's fileID, while progress uses the
                    // service's fileHash.
                    updateTemplateState(fileID, 9, false);
                    if (templateListener != null) {
                        templateListener.onDownloadPause();
                    }
                }

                @Override
                public void onDownloadFailed(String fileHash, int errorType, String errorMsg) {
                    // Failures are passed through unchanged, with no card state written.
                    if (templateListener != null) {
                        templateListener.onDownloadFailed(fileHash, errorType, errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void cancelDownload(String fileID) {
        IDownloadService downloadService = ModuleServiceMgr.getService(IDownloadService.class);
        if (downloadService != null) {
            downloadService.cancelDownload(fileID);
        }
    }

    @Override
    public Bitmap getTemplateThumbnail(long ttid, int nThumnailSize, int nRatio) {
        return TemplateMgr.getInstance().getTemplateThumbnail(ttid, nThumnailSize, nRatio);
    }

    @Override
    public List<TemplateInfoData> getTemplateList(int nTemplateId, int count, boolean bThumbnail) {
        return TemplateMgr.getInstance().getTemplateList(nTemplateId, count, bThumbnail);
    }

    @Override
    public List<Template> getLocalTemplateList(int tcid, int page) {
        return TemplateMgr.getInstance().getLocalTemplate(tcid, page);
    }

    @Override
    public List<TemplateCard> getServerTemplateListFromDB(int tcid, int page, String columnName) {
        return TemplateMgr.getInstance().getServerTemplateListFromDB(tcid, page, columnName);
    }

    @Override
    public void addTemplateCardList(List<TemplateCard> list) {
        // Each card takes the state of its matching Template, or 1 when none exists. Long.decode
        // also accepts "0x" hex and leading-zero octal ttids, and a non-numeric ttid throws before
        // anything is saved.
        for (TemplateCard card : list) {
            Template template = getTemplateById(Long.decode(card.getTtid()));
            if (template == null) {
                card.setState(1);
            } else {
                card.setState(template.getState());
            }
            card.setUpdatetime(System.currentTimeMillis());
        }
        // The whole list is saved in one call after every card has been updated.
        DBUtils.getTemplateCardManager().addTemplateList(list);
    }

    @Override
    public Template getTemplateById(long templateId) {
        // In-memory template data wins; the database is queried only when TemplateMgr has no
        // entry.
        Template template = TemplateMgr.getInstance().getTemplateItemData(templateId);
        if (template != null) {
            return template;
        } else {
            return DBUtils.getTemplateManagerInstance().getTemplateById(templateId);
        }
    }

    @Override
    public Template getTemplateByFilePath(String path) {
        long ttid = TemplateMgr.getInstance().getTemplateID(path);
        // A non-positive id means TemplateMgr did not resolve the path, so the lookup goes
        // straight to the database by path.
        if (ttid > 0) {
            Template template = TemplateMgr.getInstance().getTemplateItemData(ttid);
            if (template != null) {
                return template;
            }
        }
        return DBUtils.getTemplateManagerInstance().getTemplateByFilePath(path);
    }

    @Override
    public List<String> unZipAndToDB(String zipFilePath, int type, int orderNo) {
        // Passes fixed arguments 1 and true along with the caller's type and orderNo; the returned
        // list holds the installed file paths.
        return TemplateMgr.getInstance().install(zipFilePath, 1, true, type, orderNo);
    }

    @Override
    public String getTemplateExternalFile(long ttid, int nTcid, int nTrackIndex) {
        return TemplateMgr.getInstance().getTemplateExternalFile(ttid, nTcid, nTrackIndex);
    }

    @Override
    public void updateTemplateState(String hash, int state, boolean isTemplateId) {
        // When true, hash must parse as a long or Long.parseLong throws; when false, hash is
        // matched as a card ttid. If no row is found, nothing changes.
        if (isTemplateId) {
            Template template = getTemplateById(Long.parseLong(hash));
            if (template != null) {
                template.setState(state);
                DBUtils.getTemplateManagerInstance().updateTemplate(template);
            }
        } else {
            TemplateCard templateCard = DBUtils.getTemplateCardManager().getTemplateCardByTtid(hash);
            if (templateCard != null) {
                templateCard.setState(state);
                DBUtils.getTemplateCardManager().updateTemplateCard(templateCard);
            }
        }
    }

    @Override
    public void clearOldThemeTemplateFromDB() {
        // Cards and templates are each fetched with arguments 1 and 0 and then deleted. Both
        // results are only logged, so a partial delete does not stop the next step.
        List<TemplateCard> templateCardList = DBUtils.getTemplateCardManager().getTemplateCardList(1, 0, null);
        boolean isCardDeleteAll = DBUtils.getTemplateCardManager().deleteList(templateCardList);
        LogUtils.e("TemplateServiceImpl", " isCardDeleteAll = " + isCardDeleteAll);

        List<Template> templateList = DBUtils.getTemplateManagerInstance().getTemplateByTcid(1, 0);
        boolean isDeleteAll = DBUtils.getTemplateManagerInstance().deleteList(templateList);
        LogUtils.e("TemplateServiceImpl", " isDeleteAll = " + isDeleteAll);
    }

    @Override
    public void deleteNotExsitTemplateFromDB() {
    }

    @Override
    public void getTestTemplate(Context context) {
        // Test zips are read from a fixed folder under external storage, and the folder is created
        // if missing so it can be filled for the next call.
        String target = Environment.getExternalStorageDirectory() + "/LorlaVia/test_template";
        VivaLog.e("getTestTemplate", "target" + target);
        File dir = new File(target);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // listFiles returns null when the directory cannot be read, which leaves the list empty
        // and shows the toast.
        File[] files = dir.listFiles();
        List<File> pathName = new LinkedList<>();
        if (files != null) {
            for (File f : files) {
                // The suffix check has no dot, so any name ending in "zip" is picked.
                if (f.getAbsolutePath().endsWith("zip")) {
                    pathName.add(f);
                }
            }
        }
        if (pathName.isEmpty()) {
            Toast.makeText(context, "no zip in /LorlaVia/test_template", Toast.LENGTH_SHORT).show();
            return;
        } else {
            int count = 0;
            for (File it : pathName) {
                List<String> filepaths = new ArrayList<>();
                // Uses the same install and .xyt check as a finished download, with orderNo 0.
                final List<String> temp = unZipAndToDB(it.getAbsolutePath(), 6, 0);
                if (temp != null) {
                    filepaths.addAll(temp);
                }
                String value = it.getAbsolutePath().replace(".zip", ".xyt");
                if (!filepaths.isEmpty()) {
                    if (filepaths.contains(value)) {
                        VivaLog.e("====downloadTemplate", "onDownloadComplete URL：" + it);
                        count++;
                    } else {
                        VivaLog.e("====downloadTemplate", "不存在的filepaths URL：" + it);
                    }
                } else {
                    VivaLog.e("====downloadTemplate", "文件解压失败 URL：" + it);
                }
            }
            // Only successes are toasted; failed zips are only logged.
            if (count != 0) {
                Toast.makeText(context, "zip test " + count, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
