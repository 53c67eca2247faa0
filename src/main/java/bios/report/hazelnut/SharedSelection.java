/*
 * Lazily created, process-wide holder for two arbitrary objects, primary and secondary, which
 * callers share by fetching the single instance and setting or reading its slots.
 */
package bios.report.hazelnut;

public class SharedSelection {

	private static SharedSelection instance;
	
	private Object primary;
	private Object secondary;
	
	public static boolean enabled;
	
	private SharedSelection() {}
	
	public static SharedSelection getInstance() {
		// The instance is built on the first call and the same one is returned afterwards.
		if (instance == null ) instance = new SharedSelection();
		return instance;
	}

	public Object getPrimary() {
		return primary;
	}

	public void setPrimary(Object primary) {
		this.primary = primary;
	}

	public Object getSecondary() {
		return secondary;
	}

	public void setSecondary(Object secondary) {
		this.secondary = secondary;
	}
}
