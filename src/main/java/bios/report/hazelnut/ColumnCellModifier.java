/*
 * Lets a JFace table edit three properties of FillinModel rows: title, label and color. Values are
 * read through FillinModel's static getters and written through its setters, and each write
 * refreshes the page's series viewer so the table shows the new value.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.TableItem;

class ColumnCellModifier implements ICellModifier {
	final ChartSettingsPage page;
	/**
	 * Keys compared with the incoming property name; index 2 selects the title, 1 the label and 0
	 * the color, in both getValue and modify.
	 */
	private static final String[] propertyNames;
	static {
		String[] array = new String[3];
		for (int n = 0; n < array.length; n++) {
			char[] content = "".toCharArray();
			for (int i = 0; i < content.length; i++) {
				content[i] = (char) (content[i] ^ new char[] { 19, 6, '|',
						'Q', 'q' }[i % 5]);
			}
			array[n] = new String(content).intern();
		}
		propertyNames = array;
	}

	ColumnCellModifier(ChartSettingsPage page) {
		this.page = page;
	}

	public boolean canModify(Object element, String property) {
		return true;
	}

	/**
	 * Here the element is the row's FillinModel itself, whereas modify receives a TableItem and
	 * must unwrap it with getData; an unknown property yields an empty string.
	 */
	public Object getValue(Object element, String property) {
		if (property.equals(propertyNames[2])) {
			FillinModel model = (FillinModel) element;
			return FillinModel.getTitle(model);
		}
		else if (property.equals(propertyNames[1])) {
			FillinModel model = (FillinModel) element;
			return FillinModel.getLabel(model);
		}
		else if (property.equals(propertyNames[0])) {
			FillinModel model = (FillinModel) element;
			return FillinModel.getColor(model);
		}
		else
			return "";
	}

	/**
	 * When singlePass is false the first matching branch returns after its refresh; otherwise the
	 * later branches are still tested against the same property.
	 */
	public void modify(Object element, String property, Object value) {
		boolean singlePass = BuildFlags.singlePass;
		if (propertyNames[2].equals(property)) {
			FillinModel model = (FillinModel) ((TableItem) element).getData();
			FillinModel.setTitle(model, (String) value);
			ChartSettingsPage.getSeriesViewer(page).refresh();
			if (!singlePass)
				return;
		}
		if (propertyNames[1].equals(property)) {
			FillinModel model = (FillinModel) ((TableItem) element).getData();
			FillinModel.setLabel(model, (String) value);
			ChartSettingsPage.getSeriesViewer(page).refresh();
			if (!singlePass)
				return;
		}
		if (propertyNames[0].equals(property)) {
			FillinModel model = (FillinModel) ((TableItem) element).getData();
			// The value must be an RGB; any other type fails the cast.
			FillinModel.setColor(model, (RGB) value);
			ChartSettingsPage.getSeriesViewer(page).refresh();
		}
	}
}
