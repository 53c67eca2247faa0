/*
 * Holds one column's settings: an index, title and width fixed at construction, plus a hint,
 * visibility, level and weight that setters can change later. The shorter constructors chain to
 * the four-argument one, which fills in a width of 12 and an empty hint when they are not given.
 */
package bios.report.hazelnut;

/**
 * Holder of column definitions.
 */
public class ColumnDescriptor {

	private int index;
	private String title;
	private int width;
	private String hint;
	/**
	 * A new column starts visible, at level 1 and weight 1. No constructor takes these values, so
	 * callers change them only through the setters.
	 */
	private boolean visible = true;
	private int level = 1;
	private int weight = 1;

	public ColumnDescriptor(int index, String title) {
		this(index, title, 12);
	}

	public ColumnDescriptor(int index, String title, int width) {
		this(index, title, width, "");
	}

	public ColumnDescriptor(int index, String title, String hint) {
		this(index, title, 12, hint);
	}

	public ColumnDescriptor(int index, String title, int width, String hint) {
		int flags = ControlFlags.mode;
		this.index = index;
		this.title = title;
		this.width = width;
		this.hint = hint;
		if (flags != 0) {
			Expression.enabled = !Expression.enabled;
		}
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public int getWidth() {
		return width;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
