/*
 * Gives the label and icon for each node of the business-model tree. The node kinds are Map group
 * nodes, table and SQL mappings, parameters, variables and links. Both methods test types in the
 * same order and draw on one shared array of decoded strings. Index 0 is the Map key for a group
 * node's text, and the other indices are image names passed to ImageUtils.loadImage. Links get a
 * label but no icon, and unknown elements get an empty label and no icon.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.Link;
import bios.report.core.model.bizmodel.SqlMap;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.hazelnut.ImageUtils;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

class BizModelTreeLabelProvider implements ILabelProvider {

	final BizModelWizardPage page;

	/**
	 * Index 0 is the Map key holding a group node's text. Indices 1 to 5 name the icons for
	 * variables, tables, SQL maps, parameters and group nodes, in that order.
	 */
	private static final String[] imageKeys = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	BizModelTreeLabelProvider(BizModelWizardPage page) {
		this.page = page;
	}

	// Decodes a string stored in XOR-scrambled form.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A Map node is labelled from its own entry, so the cast fails if that entry is not a String.
	 * An absent entry gives a null label.
	 */
	public String getText(Object element) {
		if (element instanceof Map) {
			return (String) (((Map) element).get(imageKeys[0]));
		} else if (element instanceof TableMap) {
			return ((TableMap) element).getName();
		} else if (element instanceof SqlMap) {
			return ((SqlMap) element).getName();
		} else if (element instanceof Parameter) {
			return ((Parameter) element).getName();
		} else if (element instanceof Variable) {
			return ((Variable) element).getName();
		} else if (element instanceof Link) {
			return ((Link) element).toString();
		} else {
			return "";
		}
	}

	/**
	 * Link has no branch here, so links fall to the final case and show no icon, though getText
	 * labels them.
	 */
	public Image getImage(Object element) {
		if (element instanceof Map) {
			return ImageUtils.loadImage(imageKeys[5]);
		} else if (element instanceof TableMap) {
			return ImageUtils.loadImage(imageKeys[2]);
		} else if (element instanceof SqlMap) {
			return ImageUtils.loadImage(imageKeys[3]);
		} else if (element instanceof Parameter) {
			return ImageUtils.loadImage(imageKeys[4]);
		} else if (element instanceof Variable) {
			return ImageUtils.loadImage(imageKeys[1]);
		} else {
			return null;
		}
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
