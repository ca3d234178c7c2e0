/*
 * Manages the user-account table with a DAO that follows the shared session, and treats the first
 * stored account as the logged-in one.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.UserAccount;
import com.dordeno.wecycle.module.db.greendao.gen.UserAccountDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class AccountDBManager extends AbstractDatabaseManager<UserAccount, Long> {

    private UserAccountDao accountDao;

    @Override
    public AbstractDao<UserAccount, Long> getAbstractDao() {
        // Base methods build a new session on each call, so comparing sessions keeps this DAO from
        // pointing at a replaced one.
        if(accountDao == null || accountDao.getSession() != daoSession) {
            accountDao = daoSession.getUserAccountDao();
        }
        return accountDao;
    }

    public AccountDBManager(){
        if(accountDao == null ) {
            accountDao = daoSession.getUserAccountDao();
        }
    }

    public UserAccount getLoginUserInfo(){
        if(getAbstractDao() != null){
            List<UserAccount> accounts = accountDao.loadAll();
            if(accounts != null && accounts.size() > 0){
                return accounts.get(0);
            }
        }
        return null;
    }

    public void updateAccount(UserAccount account){
        if(getAbstractDao() != null){
            accountDao.update(account);
        }
    }

    @Override
    void release() {

    }


}
