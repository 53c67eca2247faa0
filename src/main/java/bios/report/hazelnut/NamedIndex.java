package bios.report.hazelnut;

/**
 * A pair of name and index.
 */
public class NamedIndex implements TitledItem {

	private int index;
	private String name, label;

	public NamedIndex(String nameParam, int indexParam) {
		this.name = nameParam;
		this.index = indexParam;
		label = this.name + "[" + this.index + "]";
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public String getDescription() {
		return label;
	}

	/**
	 * @return hash code corresponding to the equals method
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + name.hashCode();
		return result;
	}

	/**
	 * @param obj reference object with which to compare
	 * @return true if this object is the same as the obj argument
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NamedIndex other = (NamedIndex) obj;
		if (index != other.index)
			return false;
		if (!name.equals(other.name))
			return false;
		return true;
	}
}
