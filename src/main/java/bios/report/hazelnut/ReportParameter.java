/*
 * Mutable holder for a parameter's name, type and value, all kept as strings, with plain getters
 * and setters and no checks.
 */
package bios.report.hazelnut;

public class ReportParameter {
	private String name;
	private String type;
	private String value;
	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
