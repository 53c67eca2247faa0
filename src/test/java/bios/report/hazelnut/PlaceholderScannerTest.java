/*
 * Scans text for ${...} variables one at a time. findNext moves to the next one, getVariableName
 * gives its inner text, append supplies its replacement, and getResult gives the rebuilt text.
 * Braces nest inside a name, a bare $ is plain text, and an unclosed ${ is kept as written.
 */
package bios.report.hazelnut;

import static org.junit.Assert.*;

import org.junit.Test;

public class PlaceholderScannerTest {

	@Test
	public void variablesAreFoundAndReplaced() {
		PlaceholderScanner s = new PlaceholderScanner("select * from ${table} where id = ${f(${x})} and $y");
		assertTrue(s.findNext());
		assertEquals("table", s.getVariableName());
		s.append("t1");
		assertTrue(s.findNext());
		// The name runs to the matching brace, so the inner ${x} stays part of it.
		assertEquals("f(${x})", s.getVariableName());
		s.append("7");
		assertFalse(s.findNext());
		assertEquals("select * from t1 where id = 7 and $y", s.getResult());
	}

	@Test
	public void unclosedVariableIsKeptAsText() {
		PlaceholderScanner s = new PlaceholderScanner("a ${b} c ${d");
		assertTrue(s.findNext());
		s.append("B");
		assertFalse(s.findNext());
		assertEquals("a B c ${d", s.getResult());
	}
}
