/*
 * Describes a property that is labelled through IndexedLabelProvider and edited with a
 * FillinCellEditor. The editor receives the descriptor's validator only when one has been set.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class ValidatedPropertyDescriptor5 extends PropertyDescriptorBase
{

	/**
	 * @param id
	 * @param displayName
	 */
	public ValidatedPropertyDescriptor5(Object id, String displayName)
	{
		super(id, displayName);
		
		setLabelProvider(new IndexedLabelProvider(this));
	}

	@Override
	public CellEditor createCellEditor(Composite parent)
	{
		CellEditor result =new FillinCellEditor(parent);
		if(getValidator() != null)
		{
			result.setValidator(getValidator());
		}
		return result;
	}

}
