/*
 * A contract for items that expose a title and a description string.
 */
package bios.report.hazelnut;

public interface TitledItem {
	public String getTitle();
	public String getDescription();
}
