/*
 * Loads a SQL data set through DataSetLoader.loadDataSet against the items database from
 * ReportProcessorTest. The single query parameter is bound from the context variable min, set to
 * 5.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;

import bios.report.core.model.docket.DataSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataSetBuilder2Test {

	/** A query parameter naming a variable is bound as a statement parameter; range keeps the first records. */
	@Test
	public void queryParametersAreBoundAndRangeLimitsTheRecords() throws Exception {
		ReportContext context = new ReportContext(ReportProcessorTest.itemsReport());
		context.setConnection(ReportProcessorTest.itemsDatabase("params"), null, null);
		context.setVariable("min", Integer.valueOf(5));
		List params = new ArrayList();
		// Each query parameter is a String array whose first element names the context variable to
		// bind.
		params.add(new String[] { "min", null });
		DataSet set = new DataSet("big", "", "", "", "SELECT NAME, QTY FROM ITEMS WHERE QTY > ? ORDER BY QTY", 0, 0, params);
		Table2 all = DataSetLoader.loadDataSet(context, set, 0);
		// Two rows have QTY above 5; the ORDER BY puts "bolt" at row index 1, and getResultColumns
		// lists the selected columns in order.
		assertEquals(2, all.getRowCount());
		assertEquals("bolt", all.getRowValues(1)[0]);
		assertEquals("[NAME, QTY]", DataSetLoader.getResultColumns(all).toString());
		// A third argument of 1 keeps only the first record, while the 0 passed above returned
		// every record.
		assertEquals(1, DataSetLoader.loadDataSet(context, set, 1).getRowCount());
	}
}
