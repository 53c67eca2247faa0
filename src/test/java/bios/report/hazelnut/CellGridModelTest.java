/*
 * Checks what CellGridModel.getCellValue returns for chart and picture cells of a 3 by 3 report
 * from ReportReader.createModel, reached through a ReportEditor subclass. A chart cell yields
 * ImageData at the cell's width and height, the same object on a repeated call, and a new object
 * after its column is widened. A picture cell of no kind yields the icon from the Activator image
 * registry. For that, the static plugin field is set by reflection and cleared afterwards.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import bios.report.designer.Activator;
import bios.report.designer.editors.ReportEditor;

import java.lang.reflect.Field;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/** The top pane's model gives a chart cell a picture drawn through ChartFactory at the cell's size. */
public class CellGridModelTest {

	static class TestEditor extends ReportEditor {
		/**
		 * The model is created once per editor, so cells changed through getReport are the ones
		 * CellGridModel later reads.
		 */
		final ReportModel model = ReportReader.createModel(0, 3, 3);

		public ReportModel getReport() { return model; }
	}

	@Test
	public void chartCellIsDrawnAtItsSizeAndRedrawnWhenResized() {
		TestEditor editor = new TestEditor();
		ReportGrid grid = (ReportGrid) editor.getReport().getGrid(0);
		GridCell chart = (GridCell) grid.getCell(2, 2);
		chart.setType(1);
		chart.setValue("<chart/>");
		CellGridModel model = new CellGridModel(editor);

		ImageData first = (ImageData) model.getCellValue(2, 2);
		assertEquals(chart.getWidth(), first.width);
		assertEquals(chart.getHeight(), first.height);
		// A second call with nothing changed returns the very same ImageData, so the picture is
		// cached.
		assertSame(first, model.getCellValue(2, 2));

		// Column property 2 is set to the current width plus 40, and the next assertion expects
		// chart.getWidth() to follow it; the changed size forces a new picture.
		grid.getCol(2).setPropValue(2, String.valueOf(chart.getWidth() + 40));
		ImageData second = (ImageData) model.getCellValue(2, 2);
		assertNotSame(first, second);
		assertEquals(chart.getWidth(), second.width);
	}

	/** A picture cell whose kind (property 31) is still the default, empty, shows the picture icon. */
	@Test
	public void aPictureCellOfNoKindShowsTheIcon() throws Exception {
		Display display = Display.getDefault();
		Activator plugin = new Activator();
		Field field = Activator.class.getDeclaredField("plugin");
		field.setAccessible(true);
		// The activator's static field is set so the image registry can be reached; the finally
		// block sets it back to null so no later test sees this instance.
		field.set(null, plugin);
		try {
			plugin.getImageRegistry().put("", new Image(display, 4, 4)); // icon paths are hidden ("")
			TestEditor editor = new TestEditor();
			GridCell picture = (GridCell) ((ReportGrid) editor.getReport().getGrid(0)).getCell(2, 2);
			picture.setType(4);
			picture.setValue("logo");
			// A width of 4 matches the 4 by 4 image placed in the registry.
			assertEquals(4, ((ImageData) new CellGridModel(editor).getCellValue(2, 2)).width);
		} finally {
			field.set(null, null);
		}
	}
}
