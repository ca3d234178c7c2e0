package com.selterel.vivalite.template.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.entity.TemplateInfoData;
import com.dordeno.wecycle.module.db.manager.DBUtils;
import com.dynamicload.framework.util.FrameworkUtil;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QStyle;

/**
 * Installs template files (.xyt, or a .zip holding them) into the template table and keeps a
 * memory map of id and path. A template's id is the hex number of its file name, so
 * 0x0100000000080058.xyt has id 0x0100000000080058 and its category (tcid) is the id's high byte.
 * Nothing here calls ITemplateService or the engine's template adapter: the adapter asks this
 * class, so a call back would never end.
 */
public class TemplateMgr {

    private static final String TAG = "TemplateMgr";
    private static final String TEMPLATE_EXT = ".xyt";
    private static final String ZIP_EXT = ".zip";
    private static final String ASSETS_PREFIX = "assets_android://";
    private static final int PAGE_SIZE = 20;

    private static TemplateMgr sInstance;
    private static QEngine sEngine;

    private final ConcurrentHashMap<Long, Template> mTemplateMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Long> mPathMap = new ConcurrentHashMap<>();

    public static synchronized TemplateMgr getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateMgr();
        }
        return sInstance;
    }

    /**
     * The app's engine, kept for engine work on templates; null when it could not be created.
     */
    public static void setEngine(QEngine engine) {
        sEngine = engine;
    }

    /**
     * Loads the id and path map from the template table; the database is opened at app start.
     */
    public void init(Context context) {
        List<Template> all = DBUtils.getTemplateManagerInstance().getAllTemplates();
        if (all == null) {
            return;
        }
        for (Template template : all) {
            cache(template);
        }
        VivaLog.d(TAG, "init templates:" + all.size());
    }

    /**
     * A .zip is extracted into its own folder and each .xyt in it that the engine can read is
     * registered; a .xyt is registered where it is. Returns the paths of the registered .xyt files, or null when the
     * file is missing or holds none.
     */
    public List<String> install(String path, int flag, boolean bUpdate, int type, int orderNo) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        List<String> xytList = new ArrayList<>();
        if (path.toLowerCase(Locale.US).endsWith(ZIP_EXT)) {
            if (!unzip(path, new File(path).getParent(), xytList)) {
                return null;
            }
        } else if (path.toLowerCase(Locale.US).endsWith(TEMPLATE_EXT)) {
            xytList.add(path);
        }
        List<String> installed = new ArrayList<>();
        for (String xyt : xytList) {
            if (isTemplate(xyt) && register(xyt, orderNo, type, bUpdate) != null) {
                installed.add(xyt);
            }
        }
        return installed.isEmpty() ? null : installed;
    }

    /**
     * Registers asset or file templates by path; rows already there are kept unless forced.
     */
    public void syncTemplateFileListToDB(List<String> urls, boolean isForceUpdate, int orderNo) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            register(url, orderNo, 0, isForceUpdate);
        }
    }

    /**
     * Drops rows whose template file is gone; asset templates are always there.
     */
    public void deleteNotExsitTemplateFromDB() {
        List<Template> all = DBUtils.getTemplateManagerInstance().getAllTemplates();
        if (all == null) {
            return;
        }
        for (Template template : all) {
            String filePath = template.getFilePath();
            if (filePath != null && filePath.startsWith(ASSETS_PREFIX)) {
                continue;
            }
            if (filePath == null || !new File(filePath).exists()) {
                DBUtils.getTemplateManagerInstance().deleteTemplate(template);
                uncache(template);
            }
        }
    }

    /**
     * Templates carry no version mark of their own here, so no row counts as old.
     */
    public void deleteOldTemplateFromDB(int tcid, int flag) {
    }

    /**
     * The id of a registered path, else the hex number of the file name; -1 when neither.
     */
    public long getTemplateID(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        Long id = mPathMap.get(path);
        if (id != null) {
            return id;
        }
        return parseId(path);
    }

    public Template getTemplateItemData(long ttid) {
        Template template = mTemplateMap.get(ttid);
        if (template == null) {
            template = DBUtils.getTemplateManagerInstance().getTemplateById(ttid);
            if (template != null) {
                cache(template);
            }
        }
        return template;
    }

    /**
     * Templates here keep no side files, so there is none to name.
     */
    public String getTemplateExternalFile(long ttid, int groupCode, int filePathCode) {
        return null;
    }

    /**
     * Templates here carry no thumbnail image.
     */
    public Bitmap getTemplateThumbnail(long ttid, int size, int ratio) {
        return null;
    }

    /**
     * Page (from 0) of count templates, in the table's display order.
     */
    public List<TemplateInfoData> getTemplateList(int page, int count, boolean bThumbnail) {
        List<Template> all = DBUtils.getTemplateManagerInstance().getTemplateListByOrder();
        int from = Math.max(0, page * count);
        if (all == null || count <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return TemplateInfoData.getTemplateInfoListFromTemplate(
                new ArrayList<>(all.subList(from, Math.min(all.size(), from + count))));
    }

    public List<Template> getLocalTemplate(int tcid, int sceneCode) {
        return DBUtils.getTemplateManagerInstance().getTemplateByTcid(tcid, sceneCode);
    }

    public List<TemplateCard> getServerTemplateListFromDB(int tcid, int sceneCode, String columnName) {
        return DBUtils.getTemplateCardManager().getTemplateCardList(tcid, sceneCode, columnName);
    }

    private Template register(String path, int orderNo, int fromType, boolean bUpdate) {
        long ttid = parseId(path);
        if (ttid == -1) {
            VivaLog.e(TAG, "no template id in name: " + path);
            return null;
        }
        Template old = getTemplateItemData(ttid);
        if (old != null && !bUpdate && path.equals(old.getFilePath())) {
            return old;
        }
        Template template = new Template();
        template.setId(ttid);
        template.setTcid((int) (ttid >>> 56));
        template.setFilePath(path);
        template.setOrderno(orderNo);
        template.setFromType(fromType);
        template.setTitle(readTitle(path));
        template.setUpdatetime(System.currentTimeMillis());
        DBUtils.getTemplateManagerInstance().addTemplate(template);
        if (old != null) {
            uncache(old);
        }
        cache(template);
        return template;
    }

    private void cache(Template template) {
        if (template.getId() == null) {
            return;
        }
        mTemplateMap.put(template.getId(), template);
        if (template.getFilePath() != null) {
            mPathMap.put(template.getFilePath(), template.getId());
        }
    }

    private void uncache(Template template) {
        if (template.getId() != null) {
            mTemplateMap.remove(template.getId());
        }
        if (template.getFilePath() != null) {
            mPathMap.remove(template.getFilePath());
        }
    }

    /**
     * Whether the engine can read the file as a template.
     */
    private static boolean isTemplate(String path) {
        QStyle style = new QStyle();
        boolean ok = style.create(path, null, 1) == 0;
        style.destroy();
        if (!ok) {
            VivaLog.e(TAG, "not a template: " + path);
        }
        return ok;
    }

    /**
     * The title line of a template file, on disk or in the assets; files without one go by the
     * file name.
     */
    private static String readTitle(String path) {
        boolean asset = path.startsWith(ASSETS_PREFIX);
        if (asset || new File(path).isFile()) {
            Properties props = new Properties();
            try (InputStream is = asset ? FrameworkUtil.getContext().getAssets().open(path.substring(ASSETS_PREFIX.length()))
                    : new FileInputStream(path)) {
                props.load(new InputStreamReader(is, "UTF-8"));
                String title = props.getProperty("title");
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
            } catch (Exception e) {
                VivaLog.e(TAG, "read template failed: " + path, e);
            }
        }
        return fileTitle(path);
    }

    private static String fileTitle(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * "0x0100000000080058.xyt" gives 0x0100000000080058; ids use all 64 bits.
     */
    static long parseId(String path) {
        String title = fileTitle(path);
        if (!title.startsWith("0x") && !title.startsWith("0X")) {
            return -1;
        }
        try {
            return Long.parseUnsignedLong(title.substring(2), 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean unzip(String zipPath, String dstDir, List<String> xytList) {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dstDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(new File(dstDir).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                if (out.getName().toLowerCase(Locale.US).endsWith(TEMPLATE_EXT)) {
                    xytList.add(out.getAbsolutePath());
                }
            }
            return true;
        } catch (Exception e) {
            VivaLog.e(TAG, "unzip failed: " + zipPath, e);
            return false;
        }
    }
}
