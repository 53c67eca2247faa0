package bios.report.core.model.form;

/**
 * One option of a static option list: its value, the text shown for it and its filter expression.
 */
public class ListOption {

	private String value;

	private String view;

	private String filter;

	public ListOption() {
		this("", "", null);
	}

	public ListOption(String value, String view, String filter) {
		this.value = value;
		this.view = view;
		this.filter = filter;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}
}
