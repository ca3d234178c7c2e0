/*
 * Hands out one lazily created manager per entity type from static fields, and ties database setup
 * and teardown to app-wide calls. initTemplateDB must run before any getter, because each
 * manager's constructor reads the shared session that AbstractDatabaseManager.initOpenHelper
 * opens. onRelease calls release on the managers it tracks and drops the references, so the next
 * getter builds a fresh manager, while the shared helper and session stay open. The instances here
 * are distinct from those returned by the managers' own getInstance methods.
 */
package com.dordeno.wecycle.module.db.manager;

import android.content.Context;

public class DBUtils {
    private static TemplateDBManager templateDBManager;
    private static TemplateSceneManager templateSceneManager;
    private static ClipDBManager clipDBManager;
    private static ClipRefDBManager clipRefDBManager;
    private static TemplateCardManager cardManager;
    private static ProjectDBManager projectDBManager;
    private static DownloadDBManager downloadDBManager;
    private static TopMusicDBManager topMusicDBManager;
    private static UserMusicDBManager userMusicDBManager;

    public static Context context;


    /**
     * * 初始化GreenDao，这个操作建议在Application初始化的时候添加；
     */
    public static void initTemplateDB(Context activity) {
        // Builds the helper and opens a writable session; a second call closes the earlier helper
        // first.
        AbstractDatabaseManager.initOpenHelper(activity);

    }

    public static TemplateDBManager getTemplateManagerInstance() {
        if (templateDBManager == null) {
            templateDBManager = new TemplateDBManager();
        }

        return templateDBManager;
    }

    public static TemplateSceneManager getTemplateSceneManager() {
        if (templateSceneManager == null) {
            templateSceneManager = new TemplateSceneManager();
        }

        return templateSceneManager;
    }

    /**
     * This instance is not the one ClipDBManager.getInstance returns, so the two keep separate
     * cached DAOs.
     */
    public static ClipDBManager getClipDBManager() {
        if (clipDBManager == null) {
            clipDBManager = new ClipDBManager();
        }

        return clipDBManager;
    }

    public static ClipRefDBManager getClipRefDBManager() {
        if (clipRefDBManager == null) {
            clipRefDBManager = new ClipRefDBManager();
        }

        return clipRefDBManager;
    }

    public static TemplateCardManager getTemplateCardManager() {
        if (cardManager == null) {
            cardManager = new TemplateCardManager();
        }

        return cardManager;
    }

    public static ProjectDBManager getProjectDBManager() {
        if (projectDBManager == null) {
            projectDBManager = new ProjectDBManager();
        }

        return projectDBManager;
    }

    public static DownloadDBManager getDownloadDBManager() {
        if (downloadDBManager == null) {
            downloadDBManager = new DownloadDBManager();
        }

        return downloadDBManager;
    }

    public static TopMusicDBManager getTopMusicDBManager() {
        if (topMusicDBManager == null) {
            topMusicDBManager = new TopMusicDBManager();
        }
        return topMusicDBManager;
    }

    public static UserMusicDBManager getUserMusicDBManager() {
        if (userMusicDBManager == null) {
            userMusicDBManager = new UserMusicDBManager();
        }
        return userMusicDBManager;
    }

    public static void onRelease() {
        // The release bodies shown for the download, clip and clip-reference managers are empty,
        // so for them this step changes nothing.
        if (downloadDBManager != null) {
            downloadDBManager.release();
        }
        if (projectDBManager != null) {
            projectDBManager.release();
        }
        if (templateSceneManager != null) {
            templateSceneManager.release();
        }
        if (templateDBManager != null) {
            templateDBManager.release();
        }
        if (clipDBManager != null) {
            clipDBManager.release();
        }

        if (cardManager != null) {
            cardManager.release();
        }

        if (clipRefDBManager != null) {
            clipRefDBManager.release();
        }

        if (topMusicDBManager != null) {
            topMusicDBManager.release();
        }
        // Clearing all nine fields makes each getter build a new manager, which takes its DAO from
        // whatever session is current at that time.
        downloadDBManager = null;
        projectDBManager = null;
        templateSceneManager = null;
        templateDBManager = null;
        clipDBManager = null;
        cardManager = null;
        clipRefDBManager = null;
        topMusicDBManager = null;
        userMusicDBManager = null;
    }


}
