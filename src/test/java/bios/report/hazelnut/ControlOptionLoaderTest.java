/*
 * Checks ControlOptionLoader.buildTriggerCombinations on two trigger controls: one with options
 * "a" and "b", and one with none. The result is one group per option of the first control, and
 * each key takes "" for the empty control, rather than the empty control leaving no combinations.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import bios.report.core.model.form.ParamControl;
import bios.report.core.model.form.TriggerGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ControlOptionLoaderTest {

	/**
	 * With no arguments the control's option values are an empty array.
	 */
	private static ParamControl trigger(String... options) {
		ParamControl control = new ParamControl();
		control.getListData().setOptionValues(options);
		return control;
	}

	@Test
	public void aTriggerWithNoOptionsTakesTheEmptyValue() {
		List<TriggerGroup> groups = new ArrayList<TriggerGroup>();
		ControlOptionLoader.buildTriggerCombinations(Arrays.asList(trigger("a", "b"), trigger()), groups);
		assertEquals(2, groups.size());
		assertArrayEquals(new String[] { "a", "" }, groups.get(0).getTriggerKey());
		assertArrayEquals(new String[] { "b", "" }, groups.get(1).getTriggerKey());
	}
}
