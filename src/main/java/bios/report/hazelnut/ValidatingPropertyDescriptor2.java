/*
 * Describes a property edited through an ExpressionCellEditor3, handing the descriptor's validator
 * to the editor when one is set.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

public class ValidatingPropertyDescriptor2 extends PropertyDescriptorBase
{

	/**
	 * @param id
	 * @param displayName
	 */
	public ValidatingPropertyDescriptor2( Object id, String displayName )
	{
		super( id, displayName );

	}

	@Override
	public CellEditor createCellEditor( Composite parent )
	{
		ExpressionCellEditor3 cellEditor = new ExpressionCellEditor3( parent );

		// The validator is passed only when present, so null never reaches setValidator.
		if ( getValidator( ) != null )
		{
			cellEditor.setValidator( getValidator( ) );
		}
		return cellEditor;
	}
}
