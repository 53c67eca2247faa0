/*
 * Moves a small tree in a temporary folder with FileUtil: one file at the top and one in a
 * subfolder. A move that succeeds leaves the whole tree under the destination and removes the
 * source. A move whose destination cannot be created leaves the source in place.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File tree() throws Exception {
		File src = tmp.newFolder("src");
		Files.write(new File(src, "a.txt").toPath(), "a".getBytes());
		new File(src, "sub").mkdir();
		Files.write(new File(src, "sub/b.txt").toPath(), "b".getBytes());
		return src;
	}

	@Test
	public void aFolderMovesWithItsSubfolders() throws Exception {
		File src = tree();
		File dest = new File(tmp.getRoot(), "dest");
		new FileUtil().moveDirectory(src.getPath(), dest.getPath());
		assertTrue(new File(dest, "a.txt").isFile());
		assertTrue(new File(dest, "sub/b.txt").isFile());
		assertFalse(src.exists());
	}

	@Test
	public void aFailedCopyKeepsTheSource() throws Exception {
		File src = tree();
		File blocker = tmp.newFile("blocker");
		// The destination's parent is a plain file, so it cannot be created; moveDirectory throws
		// nothing here and the source files must remain.
		new FileUtil().moveDirectory(src.getPath(), new File(blocker, "dest").getPath());
		assertTrue(new File(src, "sub/b.txt").isFile());
		// The same holds for a single file through the static moveFile.
		FileUtil.moveFile(new File(src, "a.txt").getPath(), new File(blocker, "a.txt").getPath());
		assertTrue(new File(src, "a.txt").isFile());
	}
}
