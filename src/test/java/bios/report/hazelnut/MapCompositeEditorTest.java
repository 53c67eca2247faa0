/*
 * Builds the map editor in a shell over a LinkedHashMap and finds its table by searching the
 * widget tree. A Delete key-up on the table with the first row selected must remove that entry
 * from the map passed in. A name made only of blanks leaves the editor incomplete.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bios.report.TestDisplay;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The map editor of the XML/web-service data-set pages: the Delete key removes the selected entry from the map,
 * and an entry without a name leaves the page incomplete. Needs a display.
 */
public class MapCompositeEditorTest {
	private Display display;
	private Shell shell;

	@Before
	public void setUp() {
		display = TestDisplay.get();
		shell = new Shell(display);
	}

	@After
	public void tearDown() {
		// setUp can fail before the shell exists, leaving it null.
		if (shell != null)
			shell.dispose();
	}

	/**
	 * Depth-first search through composites for the first Table; null if there is none.
	 */
	private static Table findTable(Control control) {
		if (control instanceof Table)
			return (Table) control;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Table t = findTable(child);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	public void deleteKeyRemovesSelectedEntryFromMap() {
		// LinkedHashMap keeps insertion order, so row 0 of the table is entry "a".
		Map map = new LinkedHashMap();
		map.put("a", "1");
		map.put("b", "2");
		MapCompositeEditor editor = new MapCompositeEditor(shell, map, null);
		assertTrue(editor.isComplete());
		Table table = findTable(editor);
		table.setSelection(0);
		Event event = new Event();
		event.keyCode = SWT.DEL;
		// The key-up listeners are called directly with the Delete key code, with no real keyboard
		// input.
		table.notifyListeners(SWT.KeyUp, event);
		assertEquals(1, map.size());
		assertEquals("2", map.get("b"));
	}

	@Test
	public void entryWithoutNameIsIncomplete() {
		Map map = new LinkedHashMap();
		// A key of a single space counts as having no name.
		map.put(" ", "1");
		assertFalse(new MapCompositeEditor(shell, map, null).isComplete());
	}
}
