package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bios.report.TestDisplay;
import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.chart.ChartFactory;
import bios.report.designer.Activator;

/**
 * The chart wizard as ChartEditAction opens it on a new chart cell: the cell's value holds no chart, so the wizard
 * starts a new one, and Finish hands back the chart type chosen in its first list. The tab names are hidden (""), so
 * every step applies the type tab. Needs a display; the running plug-in's activator is stood in for with an image
 * under the hidden icon path.
 */
public class ChartEditDialogTest {
	private Display display;
	private Shell shell;

	@Before
	public void setUp() throws Exception {
		display = TestDisplay.get();
		shell = new Shell(display);
		Activator plugin = new Activator();
		Field field = Activator.class.getDeclaredField("plugin");
		field.setAccessible(true);
		field.set(null, plugin);
		plugin.getImageRegistry().put("", new Image(display, 4, 4));
	}

	@After
	public void tearDown() throws Exception {
		shell.dispose();
		Field field = Activator.class.getDeclaredField("plugin");
		field.setAccessible(true);
		field.set(null, null);
	}

	@Test
	public void finishOnNewChartCellGivesChartOfChosenType() {
		ChartDef parsed = ChartValueParser.parse("");
		assertNull(parsed);
		assertNull(ChartFactory.createPngChart(parsed, 100, 80));
		ChartEditDialog dialog = new ChartEditDialog(shell, parsed);
		dialog.setBlockOnOpen(false);
		dialog.open();
		ChartEditDialog.getButtonById(dialog, ChartEditDialog.NEXT_BUTTON_ID).notifyListeners(org.eclipse.swt.SWT.Selection, null);
		ChartEditDialog.getButtonById(dialog, ChartEditDialog.FINISH_BUTTON_ID).notifyListeners(org.eclipse.swt.SWT.Selection, null);
		assertEquals(Window.OK, dialog.getReturnCode());
		assertNotNull(dialog.getChartDef());
		assertEquals("", dialog.getChartDef().getType());
	}
}
