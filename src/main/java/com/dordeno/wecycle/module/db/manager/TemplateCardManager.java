/*
 * Reads and writes TemplateCard rows through the TemplateCardDao taken from the inherited
 * daoSession, filtering cards by ttid, category id, scene code and sub-id. The constructor fetches
 * both the card DAO and the template DAO, while getAbstractDao lazily refills only the card DAO.
 * When the card DAO is missing, lookups yield null or an empty list and writes do nothing.
 */
package com.dordeno.wecycle.module.db.manager;

import android.text.TextUtils;

import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCardDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 功能描述：TemplateCardManager
 */

public class TemplateCardManager extends AbstractDatabaseManager<TemplateCard, Long> {
    private TemplateCardDao cardDao;
    private TemplateDao templateDao;

    @Override
    AbstractDao<TemplateCard, Long> getAbstractDao() {
        if (cardDao == null) {
            cardDao = daoSession.getTemplateCardDao();
        }
        return cardDao;
    }

    public TemplateCardManager() {
        if (cardDao == null) {
            cardDao = daoSession.getTemplateCardDao();
        }
        if (templateDao == null) {
            templateDao = daoSession.getTemplateDao();
        }
    }

    public TemplateCard getTemplateCardByTtid(String ttid) {
        // unique() yields null when no card has this ttid and throws if more than one does.
        return cardDao != null ? cardDao.queryBuilder().where(TemplateCardDao.Properties.Ttid.eq(ttid)).unique() : null;
    }

    public void updateTemplateCard(TemplateCard templateCard) {
        if (cardDao != null) cardDao.update(templateCard);
    }

    /**
     * A scene code of 0 and an empty or null subTcid each mean that column is not filtered. For
     * tcid 2: ("", 0) matches on tcid only, and ("", 3) adds scenecode 3. ("x", 0) adds subtcid x.
     * ("x", 3) requires subtcid x and a scene code of 3 or 0, so cards that belong to no scene are
     * included too.
     */
    public List<TemplateCard> getTemplateCardList(int tcid, int scenecode, String subTcid) {
        List<TemplateCard> cardList = new ArrayList<>();
        if (cardDao != null) {
            if (TextUtils.isEmpty(subTcid)) {
                if (scenecode == 0) {
                    cardList = cardDao.queryBuilder()
                            .where(TemplateCardDao.Properties.Tcid.eq(tcid)).list();
                } else {
                    cardList = cardDao.queryBuilder()
                            .where(TemplateCardDao.Properties.Tcid.eq(tcid),
                                    TemplateCardDao.Properties.Scenecode.eq(scenecode)).list();
                }
            } else {
                if (scenecode == 0) {
                    cardList = cardDao.queryBuilder()
                            .where(TemplateCardDao.Properties.Tcid.eq(tcid),
                                    TemplateCardDao.Properties.Subtcid.eq(subTcid)).list();
                } else {
                    // greenDAO ANDs the whereOr group with the conditions in the following where
                    // call.
                    cardList = cardDao.queryBuilder().whereOr(TemplateCardDao.Properties.Scenecode.eq(scenecode),
                            TemplateCardDao.Properties.Scenecode.eq(0))
                            .where(TemplateCardDao.Properties.Tcid.eq(tcid),
                                    TemplateCardDao.Properties.Subtcid.eq(subTcid)).list();
                }
            }
        }
        return cardList;
    }

    public void addTemplateList(List<TemplateCard> list) {
        if (cardDao != null) {
            cardDao.insertOrReplaceInTx(list);
        }
    }

    @Override
    void release() {

    }
}
