/*
 * Tests ITemplateService.unZipAndToDB: a zip holding one template file is extracted beside the zip
 * and recorded in the database, after which the template is found by id and by file path. Zips
 * without a proper template, or a zip that does not exist, install nothing and return null. Before
 * each test the database managers are reset through DBTestSupport, and zip writes a single-entry
 * archive into the temporary folder.
 */
package com.selterel.vivalite.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.Template;
import com.dordeno.wecycle.module.db.manager.DBTestSupport;
import com.lorlavia.mobile.tools.service.ITemplateService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A downloaded template zip is installed through ITemplateService and found again. */
@RunWith(RobolectricTestRunner.class)
public class TemplateServiceTest {

    /**
     * The same hex value names the zip and its entry in the first test; the entry's text carries
     * no id, so lookup by this id depends on that name.
     */
    private static final long TTID = 0x0100000000090001L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    private final ITemplateService<?, ?, Template> service = ModuleServiceMgr.getService(ITemplateService.class);

    @Before
    public void freshProcess() throws Exception {
        DBTestSupport.forgetManagers();
    }

    private File zip(String name, String entry, String content) throws Exception {
        File zip = new File(tmp.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void installedZipIsFoundByIdAndPath() throws Exception {
        File zip = zip("0x0100000000090001.zip", "0x0100000000090001.xyt", "xyt=1\ntitle=Party\n");

        // The last argument, 3, reappears as the template's order number, and the title Party
        // comes from the entry's text.
        List<String> installed = service.unZipAndToDB(zip.getAbsolutePath(), 6, 3);

        // The extracted template sits beside the zip under the same base name, and the returned
        // list, getFilePath and both path lookups must all give that path.
        String xyt = zip.getAbsolutePath().replace(".zip", ".xyt");
        assertEquals(java.util.Collections.singletonList(xyt), installed);
        Template byId = service.getTemplateById(TTID);
        assertNotNull(byId);
        assertEquals(xyt, byId.getFilePath());
        assertEquals("Party", byId.getTitle());
        assertEquals(1, byId.getTcid());
        assertEquals(3, byId.getOrderno());
        assertEquals(TTID, service.getTemplateIdByPath(xyt));
        assertEquals(Long.valueOf(TTID), service.getTemplateByFilePath(xyt).getId());
    }

    @Test
    public void zipWithoutTemplateInstallsNothing() throws Exception {
        // Four null cases follow: a zip with no template entry; a template entry whose text lacks
        // the xyt line, which must also leave nothing in the database; a zip that does not exist;
        // and a path that was never installed.
        File zip = zip("LorlaVia_bad.zip", "readme.txt", "not a template");

        assertNull(service.unZipAndToDB(zip.getAbsolutePath(), 6, 0));
        File notTemplate = zip("LorlaVia_text.zip", "0x0100000000090002.xyt", "title=Not a template\n");
        assertNull(service.unZipAndToDB(notTemplate.getAbsolutePath(), 6, 0));
        assertNull(service.getTemplateById(0x0100000000090002L));
        assertNull(service.unZipAndToDB(new File(tmp.getRoot(), "missing.zip").getAbsolutePath(), 6, 0));
        assertNull(service.getTemplateByFilePath(new File(tmp.getRoot(), "readme.txt").getAbsolutePath()));
    }
}
