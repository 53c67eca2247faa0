/*
 * For a formula cell editor, a default selection only commits, while a plain selection first sets
 * the value to the RGB text of the NamedColor held by the editor control and then commits.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValueSelectListener extends SelectionAdapter
{
	public void widgetDefaultSelected( SelectionEvent e )
	{
		owner.commitValue( );
	}
	
	@Override
	public void widgetSelected( SelectionEvent e )
	{
		owner.doSetValue( ((NamedColor) owner.editorControl.getValue( )).getRgbText( ) );
		owner.commitValue( );
	}

	final FormulaCellEditor owner;

	ValueSelectListener( FormulaCellEditor owner )
	{
		this.owner = owner;
	}
}
