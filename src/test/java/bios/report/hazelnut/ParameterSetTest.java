/*
 * replacePlaceholder takes name and value literally: "$5" is no group reference, "f(x)" is no
 * pattern and a backslash in the value is kept.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParameterSetTest {

	@Test
	public void placeholdersTakeNamesAndValuesAsPlainText() {
		assertEquals("cost < $5", ParameterSet.replacePlaceholder("cost < p", "p", "$5"));
		assertEquals("a\\b", ParameterSet.replacePlaceholder("f(x)", "f(x)", "a\\b"));
	}
}
