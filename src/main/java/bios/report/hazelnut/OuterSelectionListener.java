/*
 * Forwards a widget selection to FilePathDialog.browse for the dialog it was built with, so each
 * listener serves one dialog.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OuterSelectionListener extends SelectionAdapter
{

	final FilePathDialog dialog;

	OuterSelectionListener( FilePathDialog filepathdialog )
	{
		super( );
		dialog = filepathdialog;
	}

	@Override
	public void widgetSelected( SelectionEvent selectionevent )
	{
		FilePathDialog.browse( dialog );
	}
}
