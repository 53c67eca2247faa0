package bios.report.hazelnut;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bios.report.core.model.Report;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.form.ParamForm;

import org.junit.Test;

public class QueryFormHtmlWriterTest {

	/**
	 * The query form of a report holds the values of the report's parameters (its markup is hidden); a parameter
	 * whose value comes from the session gets no control.
	 */
	@Test
	public void theFormHoldsTheParameterValues() {
		final Dockets params = new Dockets("");
		Parameter region = new Parameter("region", "", "", "", "");
		region.setValue("north & south");
		params.addChild(region);
		Parameter user = new Parameter("user", "", "", "", "");
		user.setValue("signed-in user");
		user.setSessionParam("uid");
		params.addChild(user);
		GridReport report = new GridReport(new Report() {
		}) {
			{
				parameters = params;
				variables = new Dockets("");
			}
		};
		ParamForm form = new ParamForm();
		form.setRpt(report);
		String html = new QueryFormHtmlWriter(form, "form1", "", "").buildHtml();
		assertTrue(html, html.contains("north &amp; south"));
		assertFalse(html, html.contains("signed-in user"));
	}
}
