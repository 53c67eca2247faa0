/*
 * Exposes the parameter, variable and parameter-control readers of ChartValueParser under load
 * names; each method hands its element, and for controls both docket collections, unchanged to the
 * inherited static reader and returns its result.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.ParamControl;

import org.w3c.dom.Element;

/**
 * The names the business-model loader uses for the parameter readers of ChartValueParser.
 */
public class ParamXmlHelper extends ChartValueParser {

	public static Parameter loadParameter(Element el) {
		return readParameter(el);
	}

	public static Variable loadVariable(Element el) {
		return readVariable(el);
	}

	public static ParamControl loadParamControl(Element el, IDockets params, IDockets vars) {
		return readParamControl(el, params, vars);
	}
}
