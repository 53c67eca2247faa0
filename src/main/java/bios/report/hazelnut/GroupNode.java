package bios.report.hazelnut;

/** The text of an element as the last node of a path. */
class GroupNode implements TitledItem {

	private String text;

	GroupNode(String text) {
		this.text = text;
	}

	@Override
	public String getTitle() {
		return text;
	}

	@Override
	public String getDescription() {
		return text;
	}
}
