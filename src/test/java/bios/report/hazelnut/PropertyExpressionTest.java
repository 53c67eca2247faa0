/*
 * Column properties that start with = are evaluated by initExpressions and finishParsing against
 * the grid and a map of @ values, and the text is replaced by the result. Plain text is left as it
 * is. Property 2 is read back as the column width.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PropertyExpressionTest {

	@Test
	public void equalsPropertiesAreEvaluatedWithReportValues() {
		ReportGrid2 grid = new ReportGrid2(2, 2);
		grid.setContext(new ReportContext());
		grid.getCell("A1").setPropValue(0, "30");
		GridColumn column = (GridColumn) grid.getCol(1);
		column.setPropValue(2, "=A1*2+@pad");
		column.setPropValue(3, "plain");
		Map values = new HashMap();
		values.put("pad", Integer.valueOf(5));
		column.initExpressions(values, grid);
		column.finishParsing();
		// A1 is 30, so 30*2 plus pad 5 is 65, stored as the text "65".
		assertEquals("65", column.getPropValue(2));
		assertEquals(65, column.getColWidth());
		assertEquals("plain", column.getPropValue(3));
	}

	@Test
	public void aTextValueHoldingADoubleQuoteStaysOneText() {
		ReportGrid2 grid = new ReportGrid2(1, 1);
		grid.setContext(new ReportContext());
		GridColumn column = (GridColumn) grid.getCol(1);
		column.setPropValue(3, "=@title");
		Map values = new HashMap();
		// The value holds a double quote and must come back whole, neither split nor cut at the
		// quote.
		values.put("title", "5\" disk");
		column.initExpressions(values, grid);
		column.finishParsing();
		assertEquals("5\" disk", column.getPropValue(3));
	}
}
