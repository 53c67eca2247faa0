package bios.report.hazelnut;

import bios.report.core.model.fillin.InputDataType;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label of a {@link ValidatedCellProperty} value (an input data type), shown as its
 * {@link DataTypeCellEditor} shows it.
 */
class DataTypeLabelProvider2 extends LabelProvider {
	final ValidatedCellProperty owner;

	DataTypeLabelProvider2(ValidatedCellProperty owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		if (element == null || "".equals(element))
			return "";
		return InputDataType.getDataTypeName(new InputDataType(element.toString()).getDataType());
	}
}
