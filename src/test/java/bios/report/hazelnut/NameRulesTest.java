/*
 * Checks which names the registry knows as formula functions and as table functions. Also checks
 * that DataSetLoader can register a new function from a stream of name=class lines and evaluate an
 * expression that uses it.
 */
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
	public void dataSetLoaderAddsEntriesAndEvaluates() {
		// The line maps the function name total to the class SumFunction.
		DataSetLoader.loadStream(new ByteArrayInputStream("total=bios.report.hazelnut.SumFunction\n".getBytes()));
		ReportContext context = new ReportContext();
		context.setVariable("n", Integer.valueOf(2));
		// With n = 2, 1+@n is 3, total of that one value is 3, and times 2 is 6; the last argument
		// chooses the form of the result: 0 gives the text "6", 1 the number 6.0.
		assertEquals("6", DataSetLoader.evaluateExpression(context, "total(1+@n)*2", 0));
		assertEquals(6.0, ValueUtil.toDouble(DataSetLoader.evaluateExpression(context, "total(1+@n)*2", 1)), 0);
	}
}
