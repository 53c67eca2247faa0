/*
 * Fixed pairing of an integer index with a label; both are readable only from the package and
 * subclasses.
 */
package bios.report.hazelnut;

class IndexedLabel {
	
	private int index;
	private String label;
	
	public IndexedLabel(int index, String label) {
		this.index = index;
		this.label = label;
	}

	protected int getIndex() {
		return index;
	}
	
	protected String getLabel() {
		return label;
	}

}
