/*
 * One contract for managers of a model M keyed by K. It covers single and list forms of insert,
 * insert-or-replace, delete, update and primary-key lookup, plus load-all, refresh, transactions,
 * greenDAO query builders and raw where-clause queries.
 */
package com.dordeno.wecycle.module.db.manager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Operations every table manager offers on its model M with key K.
 */
public interface IDatabase<M, K> {

    void clearDaoSession();

    boolean dropDatabase();

    long insert(M m);

    long insertOrReplace(M m);

    boolean delete(M m);

    boolean deleteByKey(K key);

    /**
     * Takes any number of keys, including none.
     */
    boolean deleteByKeyInTx(K... keys);

    boolean deleteList(List<M> list);

    boolean deleteAll();

    boolean update(M m);

    boolean updateInTx(M... m);

    boolean updateList(List<M> list);

    M selectByPrimaryKey(K key);

    List<M> loadAll();

    boolean refresh(M m);

    void runInTx(Runnable runnable);

    boolean insertList(List<M> list);

    boolean insertOrReplaceList(List<M> list);

    QueryBuilder<M> getQueryBuilder();

    List<M> queryRaw(String where, String... selectionArg);
}
