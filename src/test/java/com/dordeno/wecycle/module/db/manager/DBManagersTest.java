/*
 * Tests each database manager against a SQLite database under Robolectric. Rows are inserted, read
 * back by id or by query, updated and deleted, and the ids that inserts return are used as keys.
 * Managers come from DBUtils, from getInstance or from constructors, and setUp calls
 * DBTestSupport.forgetManagers before every test. The last test writes a version-3 database by
 * hand and opens it with DBHelper to check what the upgrade keeps and adds.
 */
package com.dordeno.wecycle.module.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.entity.ClipRef;
import com.dordeno.wecycle.module.db.entity.Download;
import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.entity.TemplateScene;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserAccount;
import com.dordeno.wecycle.module.db.entity.UserEntity;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.dordeno.wecycle.module.db.greendao.gen.ClipRefDao;
import com.dordeno.wecycle.module.db.greendao.gen.DaoMaster;
import com.dordeno.wecycle.module.db.greendao.gen.DaoSession;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each manager stores, finds, updates and deletes rows of the database that the app opens at
 * its start (VideoApplication.onCreate); an old database is brought up to the schema.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagersTest {

    @Before
    public void setUp() throws Exception {
        DBTestSupport.forgetManagers();
    }

    /**
     * Every template gets tcid 1. orderno sets its position in getTemplateListByOrder, and
     * scenecode ties it to the TemplateScene with that code.
     */
    private static Template template(String path, int orderno, int scenecode) {
        Template t = new Template();
        t.setFilePath(path);
        t.setTcid(1);
        t.setOrderno(orderno);
        t.setScenecode(scenecode);
        return t;
    }

    @Test
    public void templatesCardsAndScenes() {
        TemplateDBManager templates = DBUtils.getTemplateManagerInstance();
        long id = templates.addTemplate(template("/t/a.xyt", 1, 7));
        templates.addTemplate(template("/t/b.xyt", 5, 0));
        Template a = templates.getTemplateById(id);
        assertEquals("/t/a.xyt", a.getFilePath());
        assertEquals(id, (long) templates.getTemplateByFilePath("/t/a.xyt").getId());
        // highest orderno first
        assertEquals("/t/b.xyt", templates.getTemplateListByOrder().get(0).getFilePath());
        // Both templates have tcid 1, but only one comes back for (1, 0); of the two, only b has
        // scenecode 0.
        assertEquals(1, templates.getTemplateByTcid(1, 0).size());
        a.setTitle("renamed");
        templates.updateTemplate(a);
        // getTemplateByUrl finds the template by the path given to setFilePath, and it returns the
        // updated title.
        assertEquals("renamed", templates.getTemplateByUrl("/t/a.xyt").get(0).getTitle());

        // only scenes that have templates are listed
        TemplateSceneManager scenes = DBUtils.getTemplateSceneManager();
        scenes.insert(new TemplateScene(null, 7, "seven", null, 0, 0, "1", null, null, null));
        scenes.insert(new TemplateScene(null, 8, "eight", null, 0, 0, "1", null, null, null));
        // Template a has scenecode 7 and no template has 8, so of the two scenes only "seven" is
        // listed.
        List<TemplateScene> listed = scenes.getTemplateSceneList("1", null);
        assertEquals(1, listed.size());
        assertEquals("seven", listed.get(0).getTitle());

        templates.deleteTemplate(a);
        assertNull(templates.getTemplateById(id));

        TemplateCardManager cards = DBUtils.getTemplateCardManager();
        TemplateCard card = new TemplateCard();
        card.setTtid("0x01");
        card.setTcid("1");
        card.setScenecode("0");
        TemplateCard other = new TemplateCard();
        other.setTtid("0x02");
        other.setTcid("2");
        cards.addTemplateList(Arrays.asList(card, other));
        // The card fields are strings, yet the list is queried with ints. card has tcid "1" and
        // scenecode "0", while other has tcid "2", so only card matches (1, 0).
        List<TemplateCard> ofTcid1 = cards.getTemplateCardList(1, 0, null);
        assertEquals(1, ofTcid1.size());
        TemplateCard found = cards.getTemplateCardByTtid("0x01");
        found.setTitle("card");
        cards.updateTemplateCard(found);
        assertEquals("card", cards.getTemplateCardByTtid("0x01").getTitle());
        // deleteList returns true, and the card can then no longer be found by its ttid.
        assertTrue(cards.deleteList(ofTcid1));
        assertNull(cards.getTemplateCardByTtid("0x01"));
    }

    @Test
    public void projectsClipsAndTheirLinks() {
        // ProjectMgr leaves the id at 0 for a project not saved yet: each such save is a new row
        Project first = new Project();
        first.setUrl("/p/1.prj");
        // insertOrReplace returns the row id, and two unsaved projects get two distinct positive
        // ids.
        long id1 = ProjectDBManager.getInstance().insertOrReplace(first);
        Project second = new Project();
        second.setUrl("/p/2.prj");
        long id2 = ProjectDBManager.getInstance().insertOrReplace(second);
        assertTrue(id1 > 0);
        assertNotEquals(id1, id2);

        ProjectDBManager projects = DBUtils.getProjectDBManager();
        // unique() returns the single project with that URL.
        Project found = projects.getQueryBuilder().where(ProjectDao.Properties.Url.eq("/p/1.prj")).unique();
        assertEquals(id1, found.getId());
        // Ordering by id descending puts the later insert, id2, first.
        assertEquals(id2, projects.getQueryBuilder().orderDesc(ProjectDao.Properties.Id).list().get(0).getId());

        // a saved id replaces its row
        Project again = new Project();
        again.setId(id1);
        again.setUrl("/p/1.prj");
        again.setTitle("saved");
        // Reusing id1 replaces that row and returns id1, so the count stays at 2 and the title is
        // the new one.
        assertEquals(id1, ProjectDBManager.getInstance().insertOrReplace(again));
        assertEquals(2, projects.getAllProjectList().size());
        // getProject and deleteByKey take the id as text.
        assertEquals("saved", projects.getProject(String.valueOf(id1)).getTitle());
        assertTrue(projects.deleteByKey(String.valueOf(id1)));
        assertNull(projects.getProject(String.valueOf(id1)));

        Clip clip = new Clip();
        clip.setUrl("/c/1.jpg");
        long clipId = ClipDBManager.getInstance().addClip(clip);
        ClipRef ref = new ClipRef();
        ref.setPrjId(id2);
        ref.setClipId(clipId);
        // The ref links project id2 to the clip, and a query on PrjId finds it.
        ClipRefDBManager.getInstance().insertOrReplace(ref);
        List<ClipRef> refs = DBUtils.getClipRefDBManager().getQueryBuilder()
                .where(ClipRefDao.Properties.PrjId.eq(id2)).list();
        assertEquals(clipId, refs.get(0).getClipId());

        Clip loaded = DBUtils.getClipDBManager().getClip(clipId);
        loaded.setCity("Lyon");
        DBUtils.getClipDBManager().updateClip(loaded);
        assertEquals("Lyon", DBUtils.getClipDBManager().getAllClipList().get(0).getCity());

        // Deletes every ref that matches the condition, here all refs of project id2, which leaves
        // the table empty.
        ClipRefDBManager.getInstance().deleteListByCon(ClipRefDao.Properties.PrjId.eq(id2));
        assertTrue(DBUtils.getClipRefDBManager().getAllClipList().isEmpty());
    }

    @Test
    public void downloads() {
        DownloadDBManager downloads = DBUtils.getDownloadDBManager();
        // A null id lets the database assign one, and addDownload returns it.
        long id = downloads.addDownload(new Download(null, "http://h/a.zip"));
        Download found = downloads.getDownloadByRemote("http://h/a.zip");
        assertEquals(id, (long) found.getId());
        found.setRemote("http://h/b.zip");
        downloads.updateDownload(found);
        assertEquals("http://h/b.zip", downloads.getDownloadById(id).getRemote());
        // The old URL no longer matches, so the update changed the row in place instead of adding
        // a new one.
        assertNull(downloads.getDownloadByRemote("http://h/a.zip"));
        downloads.deleteDownload(found);
        assertNull(downloads.getDownloadById(id));
    }

    @Test
    public void topAndUserMusic() {
        TopMusicDBManager top = TopMusicDBManager.getInstance();
        long id = top.addTopMusic(new TopMusic(null, "/m/a.mp3"));
        // getTopMusic looks up by path here and by id below.
        TopMusic song = top.getTopMusic("/m/a.mp3");
        assertEquals(id, (long) song.getId());
        song.setPath("/m/b.mp3");
        top.updateTopMusic(song);
        assertEquals("/m/b.mp3", top.getTopMusic(id).getPath());
        // deleteByKey returns true, and the table is empty afterwards.
        assertTrue(top.deleteByKey(id));
        assertTrue(top.getTopMusics().isEmpty());

        UserMusicDBManager mine = DBUtils.getUserMusicDBManager();
        long own = mine.insertUserMusic(new UserMusic(null, "/m/c.mp3"));
        UserMusic music = mine.getUserMusic("/m/c.mp3");
        assertEquals(own, (long) music.getId());
        music.setLocalPath("/m/d.mp3");
        // update and delete of UserMusic both report success as booleans.
        assertTrue(mine.update(music));
        assertEquals("/m/d.mp3", mine.getUserMusic(own).getLocalPath());
        assertTrue(mine.delete(music));
        assertTrue(mine.getUserMusics().isEmpty());
    }

    @Test
    public void usersAndAccounts() {
        UserDBManager users = new UserDBManager();
        long userId = users.insert(new UserEntity(null, "ann"));
        UserEntity user = users.getUserInfo(userId);
        user.setNickName("anne");
        users.updateUserInfo(user);
        assertEquals("anne", users.getUserInfo(userId).getNickName());
        users.deleteUserInfo(user);
        assertNull(users.getUserInfo(userId));

        AccountDBManager accounts = new AccountDBManager();
        // With no account row, getLoginUserInfo answers null.
        assertNull(accounts.getLoginUserInfo());
        accounts.insert(new UserAccount(null, "u1"));
        UserAccount login = accounts.getLoginUserInfo();
        login.setUid("u2");
        accounts.updateAccount(login);
        assertEquals("u2", accounts.getLoginUserInfo().getUid());
        assertTrue(accounts.deleteAll());
        assertNull(accounts.getLoginUserInfo());

        // A manager made after the session was cleared opens it again.
        accounts.clearDaoSession();
        // The new manager sees the table as deleteAll left it, empty.
        assertNull(new AccountDBManager().getLoginUserInfo());
    }

    @Test
    public void upgradeFromVersion3KeepsProjectsAndAddsNewTables() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created at the path context.getDatabasePath gives for "old.db", the same
        // name DBHelper opens below.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        old.execSQL("CREATE TABLE \"PROJECT\" (\"_id\" INTEGER PRIMARY KEY, \"TITLE\" TEXT, \"URL\" TEXT)");
        old.execSQL("INSERT INTO \"PROJECT\" (\"TITLE\", \"URL\") VALUES ('kept', '/p/old.prj')");
        // Marks the schema as version 3 and closes the file before DBHelper opens it, so DBHelper
        // finds an older version to bring up to date.
        old.setVersion(3);
        old.close();

        DBHelper helper = new DBHelper(context, "old.db");
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        Project kept = session.getProjectDao().loadAll().get(0);
        assertEquals("kept", kept.getTitle());
        // Cover time, a column the old table lacked, reads as 0 on the kept row.
        assertEquals(0, kept.getCoverTime());
        kept.setTemplates("t1");
        // The templates column can be written and read back after the upgrade.
        session.getProjectDao().update(kept);
        assertEquals("t1", session.getProjectDao().load(String.valueOf(kept.getId())).getTemplates());
        // Inserts into TopMusic and UserMusic return positive ids, so both tables exist after the
        // upgrade.
        assertTrue(session.getTopMusicDao().insert(new TopMusic(null, "/m/a.mp3")) > 0);
        assertTrue(session.getUserMusicDao().insert(new UserMusic(null, "/m/b.mp3")) > 0);
        helper.close();
    }
}
