/*
 * Checks the file, media, version and async-task helpers against real files in a JUnit temporary
 * folder. Each test builds its own inputs: byte data, nested folders, plain files, or a small MP4
 * made by writeMp4 and box. It then asserts the helpers' return values and what they leave on
 * disk. The async-task test runs the Android main looper by hand to receive callbacks, and the
 * asset test reads the app's packaged assets through RuntimeEnvironment.
 */
package com.dordeno.xiaoying.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The file, media and task rules that template install, export and project jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonFileRulesTest {

    /**
     * JUnit makes this folder before each test and deletes it with everything in it afterwards, so
     * file names can repeat from test to test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyFileCopiesWithProgressAndFailsOnMissingSource() throws IOException {
        // 200 KiB filled with the pattern (byte) i, which wraps every 256 bytes (i = 300 gives
        // 44), so a dropped or reordered block shows up in the byte comparison below.
        byte[] data = new byte[200 * 1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File src = tmp.newFile("a.mp4");
        Files.write(src.toPath(), data);
        // The folders new/dir do not exist yet, so the copy has to create them, or reading the
        // destination fails.
        String dst = tmp.getRoot() + "/new/dir/b.mp4";
        final List<Double> progress = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        // Records every progress value and every outcome in the order the copy reports them.
        FileUtils.CopyFileListener l = new FileUtils.CopyFileListener() {
            @Override
            public void onCacheAvailable(double p) {
                progress.add(p);
            }

            @Override
            public void copyFail(String msg) {
                events.add("fail");
            }

            @Override
            public void copyComplete() {
                events.add("done");
            }
        };
        FileUtils.copyFile(src.getPath(), dst, l);
        assertArrayEquals(data, Files.readAllBytes(new File(dst).toPath()));
        // Progress is a percentage: the first report is exactly 0, the last is 100 within 0.001,
        // and copyComplete is the only outcome reported.
        assertEquals(0.0, progress.get(0), 0);
        assertEquals(100.0, progress.get(progress.size() - 1), 0.001);
        assertEquals("[done]", events.toString());

        // Second case: a source that does not exist must call copyFail and nothing else, and must
        // leave no destination file behind.
        events.clear();
        String dst2 = tmp.getRoot() + "/c.mp4";
        FileUtils.copyFile(tmp.getRoot() + "/missing.mp4", dst2, l);
        assertEquals("[fail]", events.toString());
        assertFalse(new File(dst2).exists());
        // The overload without a listener reports the same failure by returning false.
        assertFalse(FileUtils.copyFile(tmp.getRoot() + "/missing.mp4", dst2));
    }

    @Test
    public void deleteRulesAndNameParts() throws IOException {
        // Creates tmp/tpl/sub, so top below is tpl, a folder that holds a folder that holds x.xyt.
        File dir = tmp.newFolder("tpl", "sub");
        File f = new File(dir, "x.xyt");
        assertTrue(f.createNewFile());
        String top = dir.getParent();
        assertFalse(FileUtils.deleteFile(top));           // a folder is not a file
        assertFalse(FileUtils.deleteDirectory(f.getPath())); // a file is not a folder
        // This deleteFile, from the commonutils package, removes the whole tree, tpl with sub and
        // x.xyt, where the one above refuses a folder.
        assertTrue(com.dordeno.vivashow.library.commonutils.FileUtils.deleteFile(top));
        assertFalse(new File(top).exists());

        // getFileName drops the folder part and the last extension only, and the dot in the folder
        // name b.c is not read as an extension.
        assertEquals("0x01", FileUtils.getFileName("/a/b.c/0x01.xyt"));
        // Works on URLs as well, keeping what follows the last slash.
        assertEquals("0x01.xyt", FileUtils.getFileNameWithExt("http://h/p/0x01.xyt"));
        // The extension keeps its case: XYT stays upper case.
        assertEquals("XYT", FileUtils.getFileType("/a/0x01.XYT"));
        // A dot in a folder name alone does not make an extension, so the result is empty.
        assertEquals("", FileUtils.getFileType("/a.b/noext"));
    }

    @Test
    public void checkFileSystemBeforeSaveMakesTheFolderOrFails() throws IOException {
        String dir = tmp.getRoot() + "/projects/";
        // A trailing slash marks a folder path; 0 means the folder exists after the call, made
        // here by the call itself.
        assertEquals(0, FileUtils.checkFileSystemBeforeSave(dir));
        assertTrue(new File(dir).isDirectory());
        File file = tmp.newFile("plain");
        // The path runs through a plain file, which can't hold a folder, so the check returns 1.
        assertEquals(1, FileUtils.checkFileSystemBeforeSave(file.getPath() + "/sub/"));
    }

    @Test
    public void mediaTypesByExtension() {
        // Types come from the extension whatever its case, and different image extensions get
        // their own codes.
        assertEquals(301, MediaFileUtils.GetFileMediaType("/d/IMG_1.JPG"));
        assertEquals(303, MediaFileUtils.GetFileMediaType("/d/a.png"));
        // IsImageFileType and IsVideoFileType group the codes, so webp counts as an image and mp4
        // as a video.
        assertTrue(MediaFileUtils.IsImageFileType(MediaFileUtils.GetFileMediaType("/d/a.webp")));
        assertTrue(MediaFileUtils.IsVideoFileType(MediaFileUtils.GetFileMediaType("/d/v.mp4")));
        int music = MediaFileUtils.GetFileMediaType("/d/m.mp3");
        // Music belongs to neither group, and a path with no extension gives 0.
        assertFalse(MediaFileUtils.IsImageFileType(music) || MediaFileUtils.IsVideoFileType(music));
        assertEquals(0, MediaFileUtils.GetFileMediaType("/d/noext"));
    }

    @Test
    public void videoResolutionReadFromTheFileWithRotation() throws IOException {
        // Both files declare 1920 x 1080; only the rotated one carries the 90-degree matrix.
        File plain = writeMp4("plain.mp4", 1920, 1080, false);
        File rotated = writeMp4("rotated.mp4", 1920, 1080, true);
        MSize s = MediaFileUtils.getVideoResolution(plain.getPath());
        assertEquals("1920 x 1080", s.toString());
        s = MediaFileUtils.getVideoResolution(rotated.getPath());
        // The rotation swaps the reported width and height.
        assertEquals("1080 x 1920", s.toString());
        s = MediaFileUtils.getVideoResolution(tmp.getRoot() + "/none.mp4");
        // A missing file gives 0 x 0 rather than throwing.
        assertEquals("0 x 0", s.toString());
    }

    @Test
    public void versionOrderDecidesAssetReinstall() {
        // Parts compare as numbers, not text: 10 beats 9 in the second part.
        assertTrue(Utils.isNewVersion("1.10.0", "1.9.3"));
        // Any non-empty version counts as newer than an empty one.
        assertTrue(Utils.isNewVersion("2.0", ""));
        // 1.2 and 1.2.0 count as equal, so neither is newer.
        assertFalse(Utils.isNewVersion("1.2", "1.2.0"));
        // The second parts decide first: 2 < 3, so the longer 1.2.9 is still older.
        assertFalse(Utils.isNewVersion("1.2.9", "1.3"));
    }

    @Test
    public void exAsyncTaskDeliversResultOrCancel() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Adds 2 and 3 in the background; onPostExecute records the sum and whether it ran on the
        // main looper, expected as post 5 main=true.
        ExAsyncTask<Integer, Void, Integer> task = new ExAsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... p) {
                return p[0] + p[1];
            }

            @Override
            protected void onPostExecute(Integer r) {
                seen.add("post " + r + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        task.execute(2, 3);
        // The test holds gate while it starts and cancels the second task, so that task's
        // doInBackground blocks on the lock and can't finish before cancel(false). cancel
        // therefore returns true, and onCancelled runs in place of onPostExecute.
        final Object gate = new Object();
        ExAsyncTask<Void, Void, Void> cancelled = new ExAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... p) {
                synchronized (gate) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Void r) {
                seen.add("post cancelled task");
            }

            @Override
            protected void onCancelled() {
                seen.add("cancelled");
            }
        };
        synchronized (gate) {
            cancelled.execute();
            assertTrue(cancelled.cancel(false));
        }
        // A task that throws ends as cancelled, so its caller hears of it.
        new ExAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... p) {
                throw new IllegalStateException("no project");
            }

            @Override
            protected void onCancelled() {
                seen.add("failed");
            }
        }.execute();
        // Callbacks are posted to the main looper, which Robolectric runs only when idled, so the
        // loop idles it until all three events arrive or 5 s pass. The sleep gives the background
        // threads time to run.
        long end = System.currentTimeMillis() + 5000;
        while (seen.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Each message lists the events seen, so a failure shows what did arrive. A size of 3 also
        // shows the cancelled task never reached onPostExecute.
        assertTrue(seen.toString(), seen.contains("post 5 main=true"));
        assertTrue(seen.toString(), seen.contains("cancelled"));
        assertTrue(seen.toString(), seen.contains("failed"));
        assertEquals(seen.toString(), 3, seen.size());
    }

    @Test
    public void assetTextIsReadWhole() {
        // readAssetsValue returns the asset's whole text, here expected to be a JSON array.
        String json = com.dordeno.vivashow.library.commonutils.FileUtils.readAssetsValue(
                RuntimeEnvironment.getApplication(), "bundles-app.json");
        assertTrue(json.trim().startsWith("["));
        // A missing asset yields an empty string rather than null or an exception.
        assertEquals("", com.dordeno.vivashow.library.commonutils.FileUtils.readAssetsValue(
                RuntimeEnvironment.getApplication(), "no-such-asset.json"));
    }

    /** An ISO media file holding moov / trak / tkhd with the given size, turned 90 degrees if asked. */
    private File writeMp4(String name, int w, int h, boolean rotate90) throws IOException {
        // tkhd body in its version 0 layout. After the version and flags word, the loop writes
        // five 32-bit words, and the word at i = 2, the track id, is 1.
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(tkhd);
        d.writeInt(0);                       // version 0, flags
        for (int i = 0; i < 5; i++) d.writeInt(i == 2 ? 1 : 0); // times, track id, reserved, duration
        d.writeLong(0);                      // reserved
        d.writeLong(0);                      // layer, group, volume, reserved
        int one = 0x10000;
        // The nine matrix entries are fixed-point values with one as 1.0. The top-left {0, one,
        // -one, 0} turns the frame by 90 degrees, while the identity leaves it as it is; the last
        // entry is the same in both.
        int[] m = rotate90 ? new int[]{0, one, 0, -one, 0, 0, 0, 0, 0x40000000}
                : new int[]{one, 0, 0, 0, one, 0, 0, 0, 0x40000000};
        for (int v : m) d.writeInt(v);
        // Width and height are 16.16 fixed point, so 1920 is written as 1920 << 16 = 125829120.
        d.writeInt(w << 16);
        d.writeInt(h << 16);
        // tkhd nests in trak and trak in moov, the path the resolution reader has to walk.
        byte[] trak = box("trak", box("tkhd", tkhd.toByteArray()));
        byte[] moov = box("moov", trak);
        File f = new File(tmp.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        // ftyp comes first, holding the brand isom and a four-byte zero minor version.
        out.write(box("ftyp", "isom\0\0\0\0".getBytes("US-ASCII")));
        out.write(moov);
        out.close();
        return f;
    }

    /**
     * A box is a 32-bit big-endian size that counts its own 8-byte header, then the type, then the
     * body; an empty body gives size 8. writeBytes keeps only the low byte of each char, so type
     * must be four ASCII letters.
     */
    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeInt(8 + body.length);
        d.writeBytes(type);
        d.write(body);
        return b.toByteArray();
    }
}
