/*
 * Checks that an InputDataType written out by toString reads back through the constructor with its
 * type, date format and null value (a null null value included). A type that is out of range or
 * not a number falls back to 0, named VARCHAR, and 3 is named DATE.
 */
package bios.report.core.model.fillin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InputDataTypeTest {

	@Test
	public void descriptionReadsBackToTheSameType() {
		InputDataType t = new InputDataType("");
		t.setDataType(3);
		t.setDateFormat("yyyy-MM-dd");
		t.setNullValue("");
		InputDataType back = new InputDataType(t.toString());
		assertEquals(3, back.getDataType());
		assertEquals("yyyy-MM-dd", back.getDateFormat());
		assertEquals("", back.getNullValue());
		assertEquals("DATE", InputDataType.getDataTypeName(back.getDataType()));

		t.setNullValue(null);
		assertNull(new InputDataType(t.toString()).getNullValue());
	}

	@Test
	public void unknownOrBrokenTypeIsText() {
		assertEquals(0, new InputDataType("9;").getDataType());
		assertEquals(0, new InputDataType("x;dd").getDataType());
		assertEquals("VARCHAR", InputDataType.getDataTypeName(-1));
	}
}
