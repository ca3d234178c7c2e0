/*
 * Loads, updates and deletes the UserEntity row for a user id through greenDAO. The DAO is fetched
 * from the inherited daoSession in the constructor and again lazily in getAbstractDao, which is
 * public in this class. Each call is skipped, or returns null, when the DAO is missing.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.UserEntity;
import com.dordeno.wecycle.module.db.greendao.gen.UserEntityDao;

import org.greenrobot.greendao.AbstractDao;

/**
 * 功能描述：UserDBManager
 */
public class UserDBManager extends AbstractDatabaseManager<UserEntity, Long> {

    private UserEntityDao userEntityDao;

    public UserDBManager() {
        if (userEntityDao == null) {
            userEntityDao = daoSession.getUserEntityDao();
        }
    }

    @Override
    public AbstractDao<UserEntity, Long> getAbstractDao() {
        if (userEntityDao == null) {
            userEntityDao = daoSession.getUserEntityDao();
        }
        return userEntityDao;
    }

    public UserEntity getUserInfo(Long userId) {
        return userEntityDao != null ? userEntityDao.load(userId) : null;
    }

    public void updateUserInfo(UserEntity userEntity) {
        // update() rewrites an existing row matched by key and does not insert a missing one.
        if (userEntityDao != null) userEntityDao.update(userEntity);
    }

    public void deleteUserInfo(UserEntity userEntity) {
        if (userEntityDao != null) userEntityDao.delete(userEntity);
    }

    @Override
    void release() {

    }

}
