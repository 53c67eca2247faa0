package bios.report.hazelnut;

import bios.report.core.model.fillin.IFCell;

/**
 * An engine cell of a fill-in report (report type 1) as the writers see it: a cell with an input control,
 * its control id in the page, whether it can be edited, its value format and its linked data.
 */
public interface ControlContext extends Column2, IFCell {

	/** the id of the cell's control in an HTML page */
	String getControlId();

	boolean isEditable();

	/** the format of a date or time control's value */
	String getFormatPattern();

	boolean hasControl();

	/** the data of the cell's hyperlink, or null */
	Object getLinkData();

	/** whether the control's options are loaded after the page */
	boolean isDeferred();

	/** the id of the control's parameter in the page */
	String getPid();

	/** the text of the cell as an option of a linked control */
	String getOptionText();

	/** sets the value the control shows, keeping the one it had for restoreValue */
	void setValue(Object value);

	/** puts back the value the control had before setValue */
	void restoreValue();

	/** the controls linked below this one (their options depend on its value) */
	java.util.List getChildren();
}
