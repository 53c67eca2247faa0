package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class NameRulesTest {

	@Test
	public void namesComeFromTheFunctionClasses() {
		assertTrue(NameRules.isFunction("SUM"));
		assertTrue(NameRules.isFunction("date2"));
		assertTrue(NameRules.isTableFunction("params"));
		assertFalse(NameRules.isTableFunction("sum"));
		// the hidden internal names stay unregistered
		assertFalse(NameRules.isFunction(""));
	}

	@Test
	public void loadStreamAddsEntries() {
		NameRules.loadStream(new ByteArrayInputStream("total=bios.report.hazelnut.SumFunction\n".getBytes()));
		ReportGrid2 grid = new ReportGrid2(1, 1);
		grid.setContext(new ReportContext());
		assertEquals(6.0, ValueUtil.toDouble(new FormulaParser(grid, "total(1+2)*2").evaluate()), 0);
	}
}
