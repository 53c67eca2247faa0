/*
 * Plain event carrying only its source; eventCount is one static counter shared by all instances.
 */
package bios.report.hazelnut;

import java.util.EventObject;

public class ReportEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	public static int eventCount = 0;

	public ReportEvent(Object source) {
		super(source);
	}
}
