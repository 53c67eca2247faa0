package bios.report.hazelnut;

import bios.report.core.model.form.ParamControl;

import java.util.Comparator;

/**
 * Orders the query form's controls for replacing parameter references in its expressions: longer parameter ids
 * first, so that an id is never replaced inside a longer id that contains it.
 */
class ParamControlComparator implements Comparator<ParamControl> {

	final QueryFormHtmlWriter writer;

	ParamControlComparator(QueryFormHtmlWriter writer) {
		this.writer = writer;
	}

	@Override
	public int compare(ParamControl a, ParamControl b) {
		return b.getParamId().length() - a.getParamId().length();
	}
}
