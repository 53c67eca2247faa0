/*
 * Serializable pairing of a name with an array of cell positions, both public and stored as given.
 */
package bios.report.hazelnut;

import java.io.Serializable;

public class NamedItems implements Serializable {
	public CellPosition2[] items;
	public String name;
	
	public NamedItems(CellPosition2[] items,String name) {
		this.items=items;
		this.name=name;
	}
}
