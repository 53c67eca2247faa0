/*
 * Serializable holder pairing an array of trigger keys with one string value; the array is stored
 * and returned as the same reference.
 */
package bios.report.core.model.form;

import java.io.Serializable;

public class TriggerGroup implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String[] triggerKey;
	private String value;
	
	public String[] getTriggerKey() {
		return triggerKey;
	}
	public void setTriggerKey(String[] triggerKey) {
		this.triggerKey = triggerKey;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	
}
