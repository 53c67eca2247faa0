package bios.report.designer.wizard.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bios.report.TestDisplay;
import bios.report.designer.core.DataSource;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The data source wizard's name page, opened to edit a data source, shows its name and lets the wizard finish. */
public class DataSourceNamePageTest {

	@Test
	public void editingADataSourceStartsWithItsNameOnACompletePage() {
		Shell shell = new Shell(TestDisplay.get());
		try {
			Map properties = new HashMap();
			properties.put("", "sales"); // the name's key is hidden ("")
			DataSourceNamePage page = new DataSourceNamePage("", new StructuredSelection(new DataSource("", "db",
					properties)), 1);
			page.createControl(shell);
			assertEquals("sales", DataSourceNamePage.getNameField(page).getText());
			assertTrue(page.isPageComplete());
		} finally {
			shell.dispose();
		}
	}
}
