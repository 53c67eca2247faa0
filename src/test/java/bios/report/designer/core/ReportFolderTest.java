/*
 * Attaches a business model to the ReportFolder of a ReportProject built over dynamic proxies of
 * the Eclipse resource interfaces. It checks that the folder finds the model by its exact name,
 * becomes its parent, and writes its XML once, as UTF-8, to a file named after it. The proxies
 * answer only the calls they expect and throw UnsupportedOperationException for any other, so an
 * unexpected resource call fails the test.
 */
package bios.report.designer.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import bios.report.core.model.bizmodel.BizModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.Test;

public class ReportFolderTest {

	/** file name -> content written through IFile.create */
	final Map<String, byte[]> written = new HashMap<>();

	/**
	 * A file exists once create has stored content under its name, so a second write would be
	 * seen; its parent answers only getDefaultCharset, with UTF-8, the charset the expected bytes
	 * use.
	 */
	private IFile file(String name) {
		IContainer parent = (IContainer) Proxy.newProxyInstance(IContainer.class.getClassLoader(),
				new Class[] { IContainer.class }, (p, m, a) -> {
					if (m.getName().equals("getDefaultCharset"))
						return "UTF-8";
					throw new UnsupportedOperationException(m.getName());
				});
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "exists": return written.containsKey(name);
					case "getParent": return parent;
					case "create":
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						((InputStream) a[0]).transferTo(out);
						written.put(name, out.toByteArray());
						return null;
					default: throw new UnsupportedOperationException(m.getName());
					}
				});
	}

	/**
	 * The project is open, has no members and hands out a recording file for any name, so the
	 * folder starts empty and every write lands in written.
	 */
	private IRptProject project() {
		IProject project = (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(),
				new Class[] { IProject.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "isOpen": return true;
					case "members": return new IResource[0];
					case "getFile": return file((String) a[0]);
					default: throw new UnsupportedOperationException(m.getName());
					}
				});
		return new ReportProject(project);
	}

	@Test
	public void attachedBusinessModelIsWrittenToTheProjectAndFoundByName() {
		IRptProject project = project();
		ReportFolder folder = project.getReportFolder();
		BizModel model = new BizModel();
		model.setName("orders");
		ReportFile file = new ReportFile(model);

		folder.attachReport(file, true);

		assertSame(file, folder.findFile("orders"));
		assertSame(folder, file.getParent());
		assertNull(folder.findFile("order"));
		assertEquals(1, written.size());
		String name = written.keySet().iterator().next();
		assertEquals(true, name.startsWith("orders."));
		assertArrayEquals(model.toXML().getBytes(StandardCharsets.UTF_8), written.get(name));
	}
}
