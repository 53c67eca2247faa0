/*
 * Runs NewFileWizard.createReport on a proxied IFile whose create copies the given stream to a
 * real temp file. That file is compared with the XML of a fresh report model of the default size,
 * named after the file without its extension. The expected text is built from the same
 * ReportReader defaults, so the check covers naming and writing rather than any fixed layout.
 */
package bios.report.designer.wizard.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.ReportReader;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

public class NewFileWizardTest {

	@Test
	public void finishWritesTheNewReportNamedAfterTheFile() throws Exception {
		File folder = Files.createTempDirectory("workspace").toFile();
		File disk = new File(folder, "sales.rpt");
		folder.deleteOnExit();
		disk.deleteOnExit();
		IContainer parent = (IContainer) Proxy.newProxyInstance(IContainer.class.getClassLoader(),
				new Class[] { IContainer.class }, (proxy, m, args) -> "UTF-8");
		IFile file = (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class },
				(proxy, m, args) -> {
					switch (m.getName()) {
					case "getFullPath": return new Path("/project/sales.rpt");
					case "getParent": return parent;
					case "create": return Files.copy((InputStream) args[0], disk.toPath(), StandardCopyOption.REPLACE_EXISTING);
					default: throw new UnsupportedOperationException(m.getName());
					}
				});

		NewFileWizard.createReport(file);

		ReportModel expected = ReportReader.createModel(0, ReportReader.NEW_ROWS, ReportReader.NEW_COLS);
		expected.setName("sales");
		assertEquals(expected.toXML(), new String(Files.readAllBytes(disk.toPath()), StandardCharsets.UTF_8));
	}
}
