/*
 * Keeps at most one business model checked in the dialog's table: when an element is checked,
 * every other model is unchecked. Unchecking does nothing, so having none checked is allowed.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class SingleCheckListener implements ICheckStateListener
{

	
	SingleCheckListener(BizModelSelectDialog aBizModelSelectDialog)
	{
		mDialog = aBizModelSelectDialog;
	}
	
	@Override
	public void checkStateChanged(CheckStateChangedEvent aEvent) {
		if (aEvent.getChecked())
		{
			Object modifiedElement = aEvent.getElement();
			for ( int i = 0;i < BizModelSelectDialog.getBizModels(mDialog).length; i++)
			{
				// Models are compared by identity, so an equal but distinct object is still
				// unchecked.
				if ( BizModelSelectDialog.getBizModels(mDialog)[i] != modifiedElement)
				{
					BizModelSelectDialog.getTableViewer(mDialog).setChecked( BizModelSelectDialog.getBizModels(mDialog)[i] , false);
				}
			}
		}
	}

	final BizModelSelectDialog mDialog;
}
