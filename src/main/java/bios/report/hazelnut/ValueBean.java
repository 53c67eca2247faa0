package bios.report.hazelnut;

/**
 * What a drag from the docket carries to the report grid: the dragged element, the drag mode chosen on the
 * docket page, the text of its type combo, and a count the drop reads to pick the form of the expression.
 */
public class ValueBean {
	private Object value;
	private int index;
	private String label;
	private int count;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
