package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.fillin.InputControl;

/** An engine cell as the fill-in code sees it: its input control and its date format. Cell2 is the class. */
public interface Column2 extends ICell {

	InputControl getControl();

	String getDateFormat();
}
