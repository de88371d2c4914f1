/*
 * Checks FileUtil's create and delete helpers and FileSizeUtil's size sum on real files inside a
 * JUnit temporary folder that the rule makes fresh for each test; write fills a file with zero
 * bytes, so every size here is exact.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanenia.qidian.coach.util.FileSizeUtil;
import com.quanenia.qidian.coach.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** FileUtil and FileSizeUtil on a real folder. */
public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createsAndDeletes() throws Exception {
        String root = tmp.getRoot() + "/coach/";
        File dir = FileUtil.createDirFile(null, root + "photo/");
        assertTrue(dir.isDirectory());
        // A second call on an existing folder gives back an equal File instead of failing.
        assertEquals(dir, FileUtil.createDirFile(null, root + "photo/"));

        File file = FileUtil.createNewFile(null, root + "new/a.jpg");
        assertTrue(file.isFile());
        write(file, 10);
        // Creating over the existing 10-byte file leaves an empty file of length 0.
        assertEquals(0, FileUtil.createNewFile(null, file.getPath()).length());
        // A folder path that runs through a regular file cannot be made, and the call answers
        // null.
        assertNull(FileUtil.createDirFile(null, file + "/x/"));
        FileUtil.deleteFile(file.getPath());
        assertFalse(file.exists());

        write(new File(dir, "b.jpg"), 5);
        // On a folder, deleteFile removes everything inside it, both photo/ and the emptied new/,
        // but keeps the folder itself.
        FileUtil.deleteFile(root);
        assertTrue(new File(root).isDirectory());
        assertEquals(0, new File(root).list().length);
    }

    @Test
    public void sizesInMegabytes() throws Exception {
        File a = write(tmp.newFile("a.bin"), 1 << 20);
        write(new File(tmp.getRoot(), "sub/b.bin"), 300 << 10);
        assertEquals(1.0, FileSizeUtil.getFileOrFilesSize(a.getPath(), FileSizeUtil.SIZETYPE_MB), 0);
        // a.bin plus sub/b.bin is 1355776 bytes, 1.29296875 MB; with a delta of 0 the result must
        // be rounded to two places, and folders add nothing of their own.
        assertEquals(1.29, FileSizeUtil.getFileOrFilesSize(tmp.getRoot().getPath(), FileSizeUtil.SIZETYPE_MB), 0);
        write(new File(tmp.getRoot(), "sub/c.bin"), 10 << 10);
        // 10240 more bytes make 1366016 bytes, 1.302734375 MB, which rounds to 1.3.
        assertEquals(1.3, FileSizeUtil.getFileOrFilesSize(tmp.getRoot().getPath(), FileSizeUtil.SIZETYPE_MB), 0);
        // A path that does not exist counts as 0 instead of throwing.
        assertEquals(0, FileSizeUtil.getFileOrFilesSize(tmp.getRoot() + "/missing", FileSizeUtil.SIZETYPE_MB), 0);
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }
}
