/*
 * Wraps greenDAO access for one entity type behind boolean or sentinel results, on top of a
 * database helper and session that are static and so shared by every subclass and instance.
 * initOpenHelper must run first: it builds the helper, and the session-opening methods read that
 * helper with no null check. Nearly every data method first replaces the shared session with a
 * fresh one from a new DaoMaster, over the helper's readable or writable database, and then works
 * through the DAO the subclass returns from getAbstractDao. Most write methods catch
 * SQLiteException and report false or -1 instead of throwing.
 */
package com.dordeno.wecycle.module.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordeno.wecycle.module.db.greendao.gen.DaoMaster;
import com.dordeno.wecycle.module.db.greendao.gen.DaoSession;
import com.selterel.mobile.log.VivaLog;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class AbstractDatabaseManager<M, K> implements IDatabase<M, K> {
    private static final String TAG = "AbstractDatabaseManager";
    /**
     * 数据库名
     */
    private static final String DEFAULT_DATABASE_NAME = "VivaLite.db";
    /**
     * 操作数据库DAO
     */
    protected static DaoSession daoSession;

    /**
     * Null until initOpenHelper runs, and null again after closeDbConnections; every session open
     * goes through it.
     */
    private static DBHelper mHelper;

    public AbstractDatabaseManager() {
        // After clearDaoSession the helper is still open, so the session the subclass reads is
        // made again.
        if (daoSession == null) {
            openWritableDb();
        }
    }

    /**
     * * 初始化GreenDao，这个操作建议在Application初始化的时候添加；
     */
    public static void initOpenHelper(@NonNull Context context) {
        // getOpenHelper closes any earlier helper and session before building the new one, so a
        // second call leaves only the newest helper open.
        mHelper = getOpenHelper(context, DEFAULT_DATABASE_NAME);
        // Asking for a writable database makes the helper create or upgrade the file now, and
        // leaves a session ready for subclass constructors that read daoSession directly.
        openWritableDb();
        VivaLog.d(TAG, "initOpenHelper");
    }

    /**
     * 打开可读数据库
     *
     * @throws SQLiteException
     */
    protected static void openReadableDb() throws SQLiteException {
        // Each call replaces the shared session; DAOs a subclass already took from the old session
        // stay bound to that old session.
        daoSession = new DaoMaster(getReadableDatabase()).newSession();
    }

    /**
     * 打开可写数据库
     *
     * @throws SQLiteException
     */
    protected static void openWritableDb() throws SQLiteException {
        daoSession = new DaoMaster(getWritableDatabase()).newSession();
    }

    /**
     * 获取可写数据库
     */
    private static SQLiteDatabase getWritableDatabase() {
        // mHelper is used without a null check, so initOpenHelper must have run, with no
        // closeDbConnections since.
        return mHelper.getWritableDatabase();
    }

    /**
     * 获取可读数据库
     */
    private static SQLiteDatabase getReadableDatabase() {
        return mHelper.getReadableDatabase();
    }

    /**
     * 判断是否存在数据库，如果没有则创建数据库
     *
     * @param context ApplicationContext
     * @param name    数据库名称
     */
    private static DBHelper getOpenHelper(@NonNull Context context, @Nullable String name) {
        closeDbConnections();
        return new DBHelper(context, name, null);
    }

    /***
     * 关闭所有打开的数据库连接
     */
    public static void closeDbConnections() {
        VivaLog.d(TAG, "closeDbConnections");
        // The helper is closed before the session is cleared; both fields end null, so opening a
        // session again needs initOpenHelper first.
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

    @Override
    public void clearDaoSession(){
        VivaLog.d(TAG, "clearDaoSession");
        // Unlike closeDbConnections, this keeps the helper, so the next data call or a new
        // manager's constructor can rebuild the session from it.
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

    /**
     * @return 是否成功打开可写数据库
     */
    @Override
    public boolean dropDatabase() {
        boolean flag = false;
        try {
            // Only a writable session is opened here; the catch covers any Exception, so the
            // result only says whether that open worked.
            openWritableDb();
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    @Override
    public long insert(@NonNull M model) {
        long value = -1;
        // A null model returns -1 without opening the database, and a caught SQLiteException also
        // leaves -1, so the two cases look the same to callers.
        if (model == null) {
            return value;
        }
        try {
            openWritableDb();
            value = getAbstractDao().insert(model);
        } catch (SQLiteException ex) {
        }
        return value;
    }

    @Override
    public long insertOrReplace(@NonNull M model) {
        long value = -1;
        if (model == null) {
            return value;
        }
        try {
            openWritableDb();
            value = getAbstractDao().insertOrReplace(model);
        } catch (SQLiteException ex) {
        }
        return value;
    }

    @Override
    public boolean delete(@NonNull M model) {
        boolean flag = false;
        if (model == null) {
            return flag;
        }
        try {
            openWritableDb();
            getAbstractDao().delete(model);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean deleteByKey(K key) {
        boolean flag = false;
        try {
            // A null key, or one whose toString is empty, returns false before any session is
            // opened.
            if (key == null || "".equals(key.toString())) {
                return flag;
            }
            openWritableDb();
            getAbstractDao().deleteByKey(key);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean deleteByKeyInTx(K... keys) {
        boolean flag = false;
        try {
            // The keys are not checked; only SQLiteException becomes false, and other exceptions
            // reach the caller.
            openWritableDb();
            getAbstractDao().deleteByKeyInTx(keys);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean deleteList(List<M> list) {
        boolean flag = false;
        try {
            // A null or empty list returns false, the same value as a database error, without
            // touching the database.
            if (list == null || list.size() == 0) {
                return flag;
            }
            openWritableDb();
            getAbstractDao().deleteInTx(list);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean deleteAll() {
        boolean flag = false;
        try {
            openWritableDb();
            getAbstractDao().deleteAll();
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean update(@NonNull M model) {
        boolean flag = false;
        if (model == null) {
            return flag;
        }
        try {
            openWritableDb();
            getAbstractDao().update(model);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean updateInTx(M... models) {
        boolean flag = false;
        // Only a null array is rejected; an empty array still opens a writable session and is
        // passed on.
        if (models == null) {
            return flag;
        }
        try {
            openWritableDb();
            getAbstractDao().updateInTx(models);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean updateList(List<M> list) {
        boolean flag = false;
        try {
            if (list == null || list.size() == 0) {
                return flag;
            }
            openWritableDb();
            getAbstractDao().updateInTx(list);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public M selectByPrimaryKey(@NonNull K key) {
        M m = null;
        try {
            // Null comes back both when no row has the key and when a SQLiteException is caught.
            openReadableDb();
            m = getAbstractDao().load(key);
        } catch (SQLiteException ex) {
        }
        return m;
    }

    @Override
    public List<M> loadAll() {
        // Unlike selectByPrimaryKey, errors here are not caught and reach the caller.
        openReadableDb();
        return getAbstractDao().loadAll();
    }

    /**
     * Each subclass returns its entity's DAO, taken from daoSession; every data method here goes
     * through it.
     */
    abstract AbstractDao<M, K> getAbstractDao();

    public M get(K key) {
        openReadableDb();
        return getAbstractDao().load(key);
    }

    @Override
    public boolean refresh(@NonNull M model) {
        boolean flag = false;
        if (model == null) {
            return flag;
        }
        try {
            // Refresh reloads the model's fields from its stored row, yet a writable session is
            // opened for it.
            openWritableDb();
            getAbstractDao().refresh(model);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public void runInTx(Runnable runnable) {
        try {
            openWritableDb();
            // The runnable runs in one transaction on the session just opened; the SQLiteException
            // is caught only to be thrown again, so failures reach the caller.
            daoSession.runInTx(runnable);
        } catch (SQLiteException ex) {
            throw ex;
        }
    }

    @Override
    public boolean insertList(@NonNull List<M> listt) {
        boolean flag = false;
        try {
            // Same empty-list rule as deleteList; insertInTx writes all rows in one transaction.
            if (listt == null || listt.size() == 0) {
                return flag;
            }
            openWritableDb();
            getAbstractDao().insertInTx(listt);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean insertOrReplaceList(@NonNull List<M> listt) {
        boolean flag = false;
        try {
            if (listt == null || listt.size() == 0) {
                return flag;
            }
            openWritableDb();
            getAbstractDao().insertOrReplaceInTx(listt);
            flag = true;
        } catch (SQLiteException ex) {
            flag = false;
        }
        return flag;
    }

    @Override
    public QueryBuilder<M> getQueryBuilder() {
        openReadableDb();
        return getAbstractDao().queryBuilder();
    }

    /**
     * 使用原生SQL语言查询数据库
     */
    @Override
    public List<M> queryRaw(String where, String... selectionArg) {
        // The DAO puts where after its select of all columns, so it must hold the WHERE clause;
        // selectionArg fills its ? placeholders.
        openReadableDb();
        return getAbstractDao().queryRaw(where, selectionArg);
    }

    /**
     * 使用原生SQL语言查询数据库
     */
    public Query<M> queryRawCreate(
            String where, Object... parameters) {
        openReadableDb();
        return getAbstractDao().queryRawCreate(where, parameters);
    }

    /**
     * 使用原生SQL语言查询数据库
     */
    public Query<M> queryRawCreateListArgs(
            String where, Collection<Object> parameters) {
        openReadableDb();
        return getAbstractDao().queryRawCreateListArgs(where, parameters);
    }


    abstract void release();

    public void deleteListByCon(WhereCondition cond, WhereCondition... condMore){
        // Matching rows are read through the current DAO without opening a session first;
        // deleteList then opens a writable session and deletes them in one transaction, and does
        // nothing when no row matches.
        AbstractDao<M, K> dao = getAbstractDao();
        if(dao != null){
            List<M> list = dao.queryBuilder().where(cond,condMore).list();
            deleteList(list);
        }
    }
}
