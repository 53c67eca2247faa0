/*
 * Pairs a NodePath key with a label and orders entries by comparing the key paths as strings, so
 * sorting ignores the label.
 */
package bios.report.hazelnut;

/**
 * 根据key进行排序
 * 通过{@code Comparable} 接口实现排序
 */
class SortableEntry implements Comparable {

	NodePath key;
	String label;

	public SortableEntry(NodePath key, String label) {
		this.key = key;
		this.label = label;
	}

	protected NodePath getKey() {
		return key;
	}

	protected String getLabel() {
		return label;
	}

	@Override
	public int compareTo(Object obj) {
		SortableEntry other = (SortableEntry) obj;
		// Comparing with anything other than a SortableEntry throws ClassCastException.
		return key.getPath().compareTo(other.key.getPath());
	}

}
