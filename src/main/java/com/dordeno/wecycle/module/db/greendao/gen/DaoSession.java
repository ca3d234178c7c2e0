/*
 * Builds one instance of each of the thirteen DAOs over a shared database and keeps them for the
 * session's lifetime. The constructor clones the master's per-table DaoConfig and gives each clone
 * the identity scope chosen for this session. It then builds the DAO from that clone and registers
 * the DAO under its entity class. The getters hand out these same instances, and clear empties the
 * identity scopes the configs hold. Every DAO of one session writes through the Database passed to
 * the base class.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.entity.ClipRef;
import com.dordeno.wecycle.module.db.entity.Download;
import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.entity.Public;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.entity.TemplateDownload;
import com.dordeno.wecycle.module.db.entity.TemplateScene;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserAccount;
import com.dordeno.wecycle.module.db.entity.UserEntity;
import com.dordeno.wecycle.module.db.entity.UserMusic;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per table; each holds this session's identity scope, which the matching
     * DAO uses as its entity cache.
     */
    private final DaoConfig clipDaoConfig;
    private final DaoConfig clipRefDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig publicDaoConfig;
    private final DaoConfig templateDaoConfig;
    private final DaoConfig templateCardDaoConfig;
    private final DaoConfig templateDownloadDaoConfig;
    private final DaoConfig templateSceneDaoConfig;
    private final DaoConfig topMusicDaoConfig;
    private final DaoConfig userAccountDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig userMusicDaoConfig;

    /**
     * Each DAO is built once in the constructor from the config above, and every getter call
     * returns that same instance.
     */
    private final ClipDao clipDao;
    private final ClipRefDao clipRefDao;
    private final DownloadDao downloadDao;
    private final ProjectDao projectDao;
    private final PublicDao publicDao;
    private final TemplateDao templateDao;
    private final TemplateCardDao templateCardDao;
    private final TemplateDownloadDao templateDownloadDao;
    private final TemplateSceneDao templateSceneDao;
    private final TopMusicDao topMusicDao;
    private final UserAccountDao userAccountDao;
    private final UserEntityDao userEntityDao;
    private final UserMusicDao userMusicDao;

    /**
     * daoConfigMap must hold an entry for each of the thirteen DAO classes, as DaoMaster builds
     * it; type applies to all tables alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db, which every DAO of this session uses for its statements.
        super(db);

        // get returns the config registered in DaoMaster; a DAO class not registered there yields
        // null and clone throws. Cloning leaves the shared map untouched, so two sessions never
        // share an identity scope.
        clipDaoConfig = daoConfigMap.get(ClipDao.class).clone();
        // With IdentityScopeType.None no cache is created, so loads are not served from memory and
        // each one reads the row from the database.
        clipDaoConfig.initIdentityScope(type);

        clipRefDaoConfig = daoConfigMap.get(ClipRefDao.class).clone();
        clipRefDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        publicDaoConfig = daoConfigMap.get(PublicDao.class).clone();
        publicDaoConfig.initIdentityScope(type);

        templateDaoConfig = daoConfigMap.get(TemplateDao.class).clone();
        templateDaoConfig.initIdentityScope(type);

        templateCardDaoConfig = daoConfigMap.get(TemplateCardDao.class).clone();
        templateCardDaoConfig.initIdentityScope(type);

        templateDownloadDaoConfig = daoConfigMap.get(TemplateDownloadDao.class).clone();
        templateDownloadDaoConfig.initIdentityScope(type);

        templateSceneDaoConfig = daoConfigMap.get(TemplateSceneDao.class).clone();
        templateSceneDaoConfig.initIdentityScope(type);

        topMusicDaoConfig = daoConfigMap.get(TopMusicDao.class).clone();
        topMusicDaoConfig.initIdentityScope(type);

        userAccountDaoConfig = daoConfigMap.get(UserAccountDao.class).clone();
        userAccountDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        userMusicDaoConfig = daoConfigMap.get(UserMusicDao.class).clone();
        userMusicDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready; passing this lets each DAO reach
        // the session it belongs to.
        clipDao = new ClipDao(clipDaoConfig, this);
        clipRefDao = new ClipRefDao(clipRefDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        publicDao = new PublicDao(publicDaoConfig, this);
        templateDao = new TemplateDao(templateDaoConfig, this);
        templateCardDao = new TemplateCardDao(templateCardDaoConfig, this);
        templateDownloadDao = new TemplateDownloadDao(templateDownloadDaoConfig, this);
        templateSceneDao = new TemplateSceneDao(templateSceneDaoConfig, this);
        topMusicDao = new TopMusicDao(topMusicDaoConfig, this);
        userAccountDao = new UserAccountDao(userAccountDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        userMusicDao = new UserMusicDao(userMusicDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic entity methods can find the
        // right DAO for an object from its class.
        registerDao(Clip.class, clipDao);
        registerDao(ClipRef.class, clipRefDao);
        registerDao(Download.class, downloadDao);
        registerDao(Project.class, projectDao);
        registerDao(Public.class, publicDao);
        registerDao(Template.class, templateDao);
        registerDao(TemplateCard.class, templateCardDao);
        registerDao(TemplateDownload.class, templateDownloadDao);
        registerDao(TemplateScene.class, templateSceneDao);
        registerDao(TopMusic.class, topMusicDao);
        registerDao(UserAccount.class, userAccountDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(UserMusic.class, userMusicDao);
    }

    /**
     * Empties the cached entities of each table so later loads read the rows again; in a session
     * with a None scope nothing is cached, so these calls change nothing.
     */
    public void clear() {
        clipDaoConfig.clearIdentityScope();
        clipRefDaoConfig.clearIdentityScope();
        downloadDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        publicDaoConfig.clearIdentityScope();
        templateDaoConfig.clearIdentityScope();
        templateCardDaoConfig.clearIdentityScope();
        templateDownloadDaoConfig.clearIdentityScope();
        templateSceneDaoConfig.clearIdentityScope();
        topMusicDaoConfig.clearIdentityScope();
        userAccountDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
        userMusicDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; no new one is created per call.
     */
    public ClipDao getClipDao() {
        return clipDao;
    }

    public ClipRefDao getClipRefDao() {
        return clipRefDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public PublicDao getPublicDao() {
        return publicDao;
    }

    public TemplateDao getTemplateDao() {
        return templateDao;
    }

    public TemplateCardDao getTemplateCardDao() {
        return templateCardDao;
    }

    public TemplateDownloadDao getTemplateDownloadDao() {
        return templateDownloadDao;
    }

    public TemplateSceneDao getTemplateSceneDao() {
        return templateSceneDao;
    }

    public TopMusicDao getTopMusicDao() {
        return topMusicDao;
    }

    public UserAccountDao getUserAccountDao() {
        return userAccountDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public UserMusicDao getUserMusicDao() {
        return userMusicDao;
    }

}
