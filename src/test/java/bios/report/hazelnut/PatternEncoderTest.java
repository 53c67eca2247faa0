/*
 * Encoding the digits "1234" with false must throw EvaluationException.
 */
package bios.report.hazelnut;

import org.junit.Test;

public class PatternEncoderTest {

	@Test(expected = EvaluationException.class)
	public void encodingRunsIntoEmptyPatternTable() throws Exception {
		new CheckDigitEncoder().encode("1234", false);
	}
}
