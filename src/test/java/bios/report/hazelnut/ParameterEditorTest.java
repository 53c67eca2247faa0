/*
 * Reads the pairs twice, with a completeness check between, so any change the first read made to
 * the table would show up.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;

import bios.report.TestDisplay;
import bios.report.core.model.docket.DataSet;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The data set page's query parameters: read back as pairs, the table stays as it was. */
public class ParameterEditorTest {

	@Test
	public void theRowsStayAfterTheyAreReadAsPairs() {
		Shell shell = new Shell(TestDisplay.get());
		// The shell is created here rather than in a setUp, so finally disposes it even when an
		// assertion fails.
		try {
			DataSet dataSet = new DataSet("ds", "db", "select * from t where id = ?");
			List params = new ArrayList();
			// Each parameter is a name and value array; the name "id" must come back as element 0
			// of the first pair.
			params.add(new String[] { "id", "4" });
			dataSet.setQueryParams(params);
			ParameterEditor editor = new ParameterEditor(shell, dataSet, ReportReader.createModel(0, 2, 2), null);
			boolean complete = editor.isComplete();
			assertEquals("id", ((String[]) editor.toParamPairs().get(0))[0]);
			// Completeness must be the same after toParamPairs as before it.
			assertEquals(complete, editor.isComplete());
			assertEquals("id", ((String[]) editor.toParamPairs().get(0))[0]);
		} finally {
			shell.dispose();
		}
	}
}
