/*
 * Checks that isNull stays true while only a tip is set, and turns false once an expression, the
 * not-null flag or a JavaScript check is set.
 */
package bios.report.core.model.fillin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputValidatorTest {

	@Test
	public void validatorIsNullUntilACheckIsSet() {
		InputValidator v = new InputValidator("");
		assertTrue(v.isNull());
		v.setExpTip("only a tip");
		assertTrue(v.isNull());
		v.setExpValidator("value > 0");
		assertFalse(v.isNull());
		v.setExpValidator(" ");
		v.setCanNotBeNull(true);
		assertFalse(v.isNull());
		v.setCanNotBeNull(false);
		v.setJsValidator("check(this)");
		assertFalse(v.isNull());
	}
}
