/*
 * Feeds a tree viewer. The top level comes from a List input, and each deeper level comes from a
 * Map node that keeps its children as a List under one fixed key. Any other element is a leaf. No
 * parent links are kept, so getParent always returns null.
 */
package bios.report.designer.wizard.bizmodel;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class BizModelTreeContentProvider implements ITreeContentProvider {

	final BizModelWizardPage page;

	/**
	 * Map key under which a node keeps its list of children. It is decoded once, when the class
	 * loads.
	 */
	private static final String childrenKey = decode("");

	BizModelTreeContentProvider(BizModelWizardPage page) {
		this.page = page;
	}

	// Decodes a string stored in XOR-scrambled form.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 45;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List<?>) {
			return ((List<?>) inputElement).toArray();
		}
		return new Object[0];
	}

	/**
	 * Builds the whole child array just to test it, so it costs as much as getChildren. A null
	 * result and an empty array both mean a leaf.
	 */
	public boolean hasChildren(Object element) {
		Object[] objs = this.getChildren(element);
		if (objs != null && objs.length > 0) {
			return true;
		}
		return false;
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Map) {
			// The value stored under childrenKey must be a List, or this cast throws
			// ClassCastException. If the entry is absent, the node is treated as a leaf.
			List<?> list = (List<?>) (((Map) parentElement).get(childrenKey));
			if (list != null) {
				return list.toArray();
			}
		}
		return null;
	}

	public Object getParent(Object element) {
		return null;
	}

	public void dispose() {
		// Do nothing
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Do nothing
	}

}
