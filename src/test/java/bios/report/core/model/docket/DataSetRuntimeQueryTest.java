/*
 * Checks how getRuntimeQuery prepares a data set's query: with the type used in the first test,
 * block and line comments are removed and the text is rewritten by a pattern, while a proc query
 * is only trimmed of outer spaces.
 */
package bios.report.core.model.docket;

import static org.junit.Assert.*;

import org.junit.Test;

public class DataSetRuntimeQueryTest {

	@Test
	public void queryOfTemplateTypePassesThroughTheTemplate() {
		// the template types and the spacing pattern are hidden strings, so "" here
		DataSet ds = new DataSet("q", "", "db", "");
		ds.setQuery(" select a /* note */ from t -- end ");
		assertEquals("select a  from t".replaceAll("", " "), ds.getRuntimeQuery());
	}

	@Test
	public void queryOfOtherTypeIsOnlyTrimmed() {
		DataSet ds = new DataSet("q", "proc", "db", "");
		ds.setQuery(" select a /* note */ from t ");
		assertEquals("select a /* note */ from t", ds.getRuntimeQuery());
	}
}
