/*
 * Checks that ReportProject refuses to save a data source its project file cannot take. A file
 * whose root is not the one the project expects stays unchanged and the folder gets no child, and
 * a missing file makes both saveReport and deleteReport return false. projectOn backs every
 * project file with one file on disk through proxies.
 */
package bios.report.designer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.Test;

public class ReportProjectTest {

	/** a project whose every file is the given file on disk */
	static IProject projectOn(File file) {
		// The IFile proxy reads and locates the disk file directly, so the effect of a save can be
		// checked by reading the file back; any other call throws.
		IFile ifile = (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class },
				(proxy, m, args) -> {
					switch (m.getName()) {
					case "exists": return file.exists();
					case "getContents": return new FileInputStream(file);
					case "getRawLocationURI": return file.toURI();
					default: throw new UnsupportedOperationException(m.getName());
					}
				});
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class[] { IProject.class },
				(proxy, m, args) -> {
					if (m.getName().equals("getFile"))
						return ifile;
					throw new UnsupportedOperationException(m.getName());
				});
	}

	@Test
	public void dataSourceOfTheWizardIsAddedOnlyWhenTheProjectFileTakesIt() throws Exception {
		File file = File.createTempFile("sources", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), "<sources/>".getBytes(StandardCharsets.UTF_8));
		ReportProject project = new ReportProject(projectOn(file));

		// what the data-source pages do on finish
		RptFolder folder = project.getDataSourceManager();
		DataSource ds = new DataSource("", "sales", new HashMap());
		// addChild runs only on a true return, so a refused save leaves getDataSource returning
		// null.
		if (folder.getHolder().saveReport(ds))
			folder.addChild(ds);

		// the file's root is not the project's (hidden) root name: the save is refused, nothing changes
		assertSame(project, folder.getHolder());
		assertNull(folder.getDataSource("sales"));
		assertEquals("<sources/>", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void missingProjectFileRefusesSaveAndDelete() {
		// A path under a directory that does not exist makes exists() false.
		ReportProject project = new ReportProject(projectOn(new File("/nonexistent/sources.xml")));
		assertFalse(project.saveReport(new DataSource("", "sales", new HashMap())));
		assertFalse(project.deleteReport("sales"));
	}
}
