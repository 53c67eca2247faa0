/*
 * Shows each property key as the label PropertyLabels.labelFor returns for it; any element that is
 * not a String makes getText throw ClassCastException.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.PropertyLabels;

import org.eclipse.jface.viewers.LabelProvider;

class PropertyLabelProvider extends LabelProvider {
	final CustomPropertyDescriptor owner;

	PropertyLabelProvider(CustomPropertyDescriptor owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		return PropertyLabels.labelFor((String) element);
	}
}
