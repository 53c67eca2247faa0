package bios.report.core.model.bizmodel;

/**
 * A view of a business model (a table map or an SQL map) whose fields a report can use.
 */
public interface IViewObj {

	/** @return the name the report knows this view by */
	String getViewName();
}
