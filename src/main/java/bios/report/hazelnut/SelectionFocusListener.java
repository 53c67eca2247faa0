package bios.report.hazelnut;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;

/**
 * Focus listener to reset and store the current selection when the focus of
 * the page is lost or restore it when the focus returns.
 */
class SelectionFocusListener implements FocusListener {

	final ScrollCanvas editor;
	private Point [] thSelectedCoordinates;  

	
	/**
	 * @param editor the canvas whose selection is kept
	 */
	SelectionFocusListener(ScrollCanvas editor) {
		this.editor = editor;
	}

	/**
	 * Set cell selection to null and store coordinates  
	 * 
	 * @see FocusListener#focusLost(FocusEvent)
	 */
	@Override
	public void focusLost(FocusEvent e) {
		boolean mockBoolean = ScrollCanvas.singlePass ;

		if (!this.editor.isEditing()) {
			
			// store selection coordinates instead of cell references
			
			thSelectedCoordinates = this.editor.getSelectedCoordinates();
			this.editor.clearSelection();
			
			if(thSelectedCoordinates!=null)
				for(int i = 0 ; i < thSelectedCoordinates.length ; i++ ){	
					this.editor.redrawCell( thSelectedCoordinates[i].x , thSelectedCoordinates[i].y ) ;
					if(mockBoolean){break;}
				}
			
			
			
		}

	}

	/**
	 * Restore cell selection using stored coordinates
	 * 
	 * @see FocusListener#focusGained(FocusEvent)
	 */
	@Override
	public void focusGained(FocusEvent e) {
		boolean mockBoolean = ScrollCanvas.singlePass ;

		if (!this.editor.isEditing()) {
			if(thSelectedCoordinates!=null){
			this.editor.setSelection(thSelectedCoordinates,false);
			
			for(int i = 0 ; i < thSelectedCoordinates.length ; i++ ){	
				this.editor.redrawCell( thSelectedCoordinates[i].x , thSelectedCoordinates[i].y ) ;
				if(mockBoolean){break;}
			}
			
			thSelectedCoordinates = null;
			}
		}

	}
}
