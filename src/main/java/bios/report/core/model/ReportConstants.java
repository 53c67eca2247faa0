package bios.report.core.model;

import bios.report.core.model.docket.Parameter;

/**
 * Built-in parameters the report adds for itself (tree-control parent, chart series and category).
 * Their names are hidden strings, so empty.
 */
public class ReportConstants {

	public static final Parameter PARAM_TREE_PARENT = new Parameter();

	public static final Parameter PARAM_CHART_SERIES = new Parameter();

	public static final Parameter PARAM_CHART_CATEGORY = new Parameter();
}
