package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResourceStoreTest {

	/** Without a packed resource file the store falls back to an empty map instead of failing. */
	@Test
	public void missingResourceFileGivesAnEmptyStore() {
		assertEquals(0, ResourceStore.getKeys().length);
		assertNull(ResourceStore.getBytes("icon"));
		assertNull(ResourceStore.getText("icon"));
	}
}
