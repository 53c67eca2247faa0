/*
 * Moves the data set selected in the owning dialog's table one position up in the dialog's list,
 * refreshes the viewer and marks the data sets as changed.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveUpListener extends SelectionAdapter
{
	
	@Override
	public void widgetSelected( SelectionEvent e )
	{
		int index = NullDataSetDialog.getViewer( owner ).getTable( ).getSelectionIndex( );

		// Row 0 is already at the top and -1 means nothing is selected, so both are ignored; at
		// index 2 the set is removed and reinserted at index 1.
		if ( index > 0 && index < NullDataSetDialog.getDataSetList( owner ).size( ) )
		{
			DataSet ds = (DataSet) NullDataSetDialog.getDataSetList( owner ).get( index );
			NullDataSetDialog.getDataSetList( owner ).remove( ds );
			NullDataSetDialog.getDataSetList( owner ).add( index - 1, ds );
			
			NullDataSetDialog.getViewer( owner ).refresh( );
			
			NullDataSetDialog.setDataSetsChanged( owner, true );
		}
	}

	final NullDataSetDialog owner;

	MoveUpListener( NullDataSetDialog owner )
	{
		this.owner = owner;
	}
}
