/*
 * Selection handler that adds a new color style to the owning dialog's list, refreshes the table
 * viewer, selects and focuses the new row, shows the style in the preview and then enables the OK
 * button only when the dialog's style check passes.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddColorStyleListener extends SelectionAdapter
{

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		ChartColorStyle style = new ChartColorStyle( styleName,
				"" ); //$NON-NLS-1$

		ChartColorStyleDialog.getStyles( owner ).add( style );

		ChartColorStyleDialog.getViewer( owner ).refresh( );
		ChartColorStyleDialog.getViewer( owner ).getTable( )
				.setSelection( ChartColorStyleDialog.getStyles( owner ).size( ) - 1 );
		ChartColorStyleDialog.getViewer( owner ).getTable( ).forceFocus( );
		ChartColorStyleDialog.getPreview( owner ).setColorStyle( style );

		ChartColorStyleDialog.getDialogButton( owner, IDialogConstants.OK_ID )
				.setEnabled( ChartColorStyleDialog.checkStyles( owner ) );
	}


	final ChartColorStyleDialog owner;
	
	private static final String styleName;
	
	static
	{
		// styleName is built once when the class loads, by XORing each character with a key picked
		// by i % 5 from a cycle of five values.
		char[] chars = "".toCharArray( );
		for ( int i = 0; i < chars.length; i++ )
		{
			char key;
			switch ( i % 5 )
			{
				case 0 :
					key = 2;
					break;
				case 1 :
					key = 119;
					break;
				case 2 :
					key = 50;
					break;
				case 3 :
					key = 99;
					break;
				default :
					key = 7;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		styleName = new String( chars ).intern( );
	}

	AddColorStyleListener( ChartColorStyleDialog owner )
	{
		this.owner = owner;
	}
}
