/*
 * Declares the template service. It covers paged, local and server template lists, thumbnails,
 * downloading and unzipping template packages into the database, lookups by id or file path, and
 * database cleanup. The three type parameters let an implementation choose the element types for
 * the paged list, the server list and local templates. Only local is bounded to Template, so
 * getTemplateById and getTemplateByFilePath return a Template subtype.
 */
package com.lorlavia.mobile.tools.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.dordeno.wecycle.module.db.entity.Template;
import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.common.service.download.IDownloadTemplateListener;

import java.util.List;

/**
 * 模板相关
 */
public interface ITemplateService<today, online, local extends Template> extends IBaseService {

    List<today> getTemplateList(int curPage, int pageSize, boolean getTutorial);

    List<local> getLocalTemplateList(int totalNumberWanted, int needVideo);

    List<online> getServerTemplateListFromDB(int tcid, int page, String columnName);

    Bitmap getTemplateThumbnail(long templateId, int thumbnailSize, int arrayOfPhaterSize);

    void getTestTemplate(Context context);

    void deleteNotExsitTemplateFromDB();

    void updateTemplateState(String templateCode, int downloadingTemplage, boolean isSelected);

    /**
     * 下载模板
     */
    public void downloadTemplate(String strURI, String destFilePath, String fullFileName, int onlineTemplateId, IDownloadTemplateListener iDownloadTemplateListener);

    void clearOldThemeTemplateFromDB();

    /**
     * Takes the same element type that getServerTemplateListFromDB returns.
     */
    void addTemplateCardList(List<online> templateCardInfoList);

    public local getTemplateById(long templateID);

    public List<String> unZipAndToDB(String filePath, int onlineTemplateId, int templateCodeOffset);

    String getTemplateExternalFile(long onlineTemplateId, int index, int category);

    public void cancelDownload(String templateCode);

    public long getTemplateIdByPath(String templatePath);

    public local getTemplateByFilePath(String projectFilePath);

    /**
     * Redeclares the IBaseService release hook.
     */
    @Override
    void onRelease();

}
