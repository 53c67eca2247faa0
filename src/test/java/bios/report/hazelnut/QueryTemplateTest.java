/*
 * Runs SQL query text through its preprocessing. TextTokenizer splits raw text into fragments, and
 * process() on a fragment strips comments and resolves #define, #ifdef/#ifndef/#else/#endif and
 * #parameter directives into the final SQL and its declared parameters. Malformed directives raise
 * ParseFailure.
 */
package bios.report.hazelnut;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;

public class QueryTemplateTest {

	@Test
	public void queryTextPassesThroughTokenizerAndTemplate() throws Exception {
		TextTokenizer t = new TextTokenizer("select a /* note */ from t -- end", 1);
		t.tokenize();
		Iterator<Fragment> it = t.iterator();
		Fragment f = it.next();
		f.process();
		// The spaces on both sides of each removed comment stay, so two spaces follow "a" and a
		// trailing space is left before "--".
		assertEquals("select a  from t ", f.getText().toString());
		assertFalse(it.hasNext());
	}

	@Test
	public void directivesPickABranchAndDeclareParameters() throws Exception {
		Fragment f = new ClassifiedText("#define FULL\n#parameter id input integer 7\n"
				+ "#ifdef FULL\nselect * from t\n#else\nselect id from t\n#endif\nwhere id = ?\n", 1);
		f.process();
		assertEquals("select * from t\nwhere id = ?\n", f.getText().toString());
		// The #parameter line registers id by name as an input parameter of integer SQL type.
		assertTrue(f.getFragments().get("id").isInParam());
		assertEquals(ParameterBinder.INTEGER, f.getFragments().get("id").getSqlType());
	}

	@Test
	public void nestedConditionalInDroppedBranchIsDropped() throws Exception {
		// X is undefined, so "a" is kept; the inner #ifdef Y sits in the dropped #else branch, and
		// its #endif must not close the outer block, so "b" and "c" both go.
		Fragment f = new ClassifiedText("#ifndef X\na\n#else\n#ifdef Y\nb\n#endif\nc\n#endif\nd", 1);
		f.process();
		assertEquals("a\nd", f.getText().toString());
	}

	@Test(expected = ParseFailure.class)
	public void unclosedConditionalFails() throws Exception {
		new ClassifiedText("#ifdef A\nselect 1\n", 1).process();
	}

	@Test(expected = ParseFailure.class)
	public void defineWithoutNameFails() throws Exception {
		new ClassifiedText("#define\nselect 1\n", 1).process();
	}
}
