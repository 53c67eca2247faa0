/*
 * Holds a Column2 target, an enabled flag and a name that stays null until setName is called, each
 * with its own getter and setter.
 */
package bios.report.hazelnut;

public class TargetBinding {

	private String name;
	private Column2 target;
	private boolean enabled;
	public TargetBinding (Column2 target, boolean enabled) {
		this.target = target;
		this.enabled = enabled;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Column2 getTarget() {
		return target;
	}
	public void setTarget(Column2 target) {
		this.target = target;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
