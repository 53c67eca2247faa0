/*
 * Supplies the cell text for the wizard's tables, whose rows are calculated fields, field mappings
 * or filters. getColumnText branches first on the element's type and then on the column index. Any
 * element or column that no branch handles gets an empty string. No images are supplied, and
 * isLabelProperty always answers false, so changed labels show only when the viewer is refreshed.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.CalcField;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.bizmodel.Filter;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class BizModelLabelProvider implements ITableLabelProvider {

	final BizModelWizardPage page;

	/**
	 * Text shown in a field's third column when that field's view list is non-empty. It is built
	 * once, when the class loads.
	 */
	private static final String viewListMarker = decode("");

	BizModelLabelProvider(BizModelWizardPage page) {
		this.page = page;
	}

	// Decodes a string stored in XOR-scrambled form.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * Columns by row type: CalcField shows alias, expression, view-list marker, then column 3.
	 * FieldMap shows name, alias, then view-list marker. Filter shows name, expression, then its
	 * parameters.
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof CalcField) {
			CalcField cf = (CalcField) element;
			if (columnIndex == 0) {
				return cf.getAlias();
			} else if (columnIndex == 1) { // exp
				return cf.getExp();
			} else if (columnIndex == 2) {
				if (((CalcField) element).getViewList().size() > 0) {
					return viewListMarker;
				} else {
					return "";
				}
			} else if (columnIndex == 3) {
				if (((CalcField) element).isAggregate()) {
					return "";
				} else {
					return "";
				}
			} else if (BizModelWizardPage.debugFlag == 0) {
				return "";
			}
		}
		if (element instanceof FieldMap) {
			FieldMap fm = (FieldMap) element;
			if (columnIndex == 0) { // name
				return fm.getName();
			} else if (columnIndex == 1) { // alias
				return fm.getAlias();
			} else if (columnIndex == 2) {
				if (((FieldMap) element).getViewList().size() > 0) {
					return viewListMarker;
				} else {
					return "";
				}
			} else if (BizModelWizardPage.debugFlag == 0) {
				return "";
			}
		}
		if (element instanceof Filter) {
			Filter f = (Filter) element;
			if (columnIndex == 0) { // name
				return f.getName();
			} else if (columnIndex == 1) { // exp
				return f.getExp();
			} else if (columnIndex == 2) {
				// If getParams returns a standard java.util collection, toString wraps the items
				// in brackets. For example, "[a, b]" is trimmed to "a, b", and an empty
				// collection's "[]" becomes an empty string.
				String v = f.getParams().toString();
				return v.substring(1, v.length() - 1);
			}
		}
		return "";
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void dispose() {
		// Do nothing
	}

	public void addListener(ILabelProviderListener listener) {
		// Do nothing
	}

	public void removeListener(ILabelProviderListener listener) {
		// Do nothing
	}

}
