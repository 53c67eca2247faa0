/*
 * Checks the child bookkeeping of Dockets: addChild sets the child's collection, and updateChild
 * replaces a child of the same name in its place or adds one not yet held. removeChild both drops
 * the child and clears its collection.
 */
package bios.report.core.model.docket;

import static org.junit.Assert.*;

import org.junit.Test;

public class DocketsTest {

	@Test
	public void childrenAreFoundReplacedAndRemovedByName() {
		Dockets params = new Dockets("");
		Parameter a = new Parameter("a", "6", "", "1", "");
		params.addChild(a);
		params.addChild(new Parameter("b", "6", "", "2", ""));
		assertSame(params, a.getCollection());

		Parameter a2 = new Parameter("a", "17", "", "3", "");
		params.updateChild(a2);
		assertSame(a2, params.getChild("a"));
		assertEquals("a", params.getChildren()[0].getName());

		params.removeChild(a2);
		assertNull(params.getChild("a"));
		assertNull(a2.getCollection());
		assertEquals(1, params.getSize());

		// the new-data-set wizard hands a new docket to updateChild
		Parameter c = new Parameter("c", "6", "", "", "");
		params.updateChild(c);
		assertSame(c, params.getChild("c"));
	}
}
