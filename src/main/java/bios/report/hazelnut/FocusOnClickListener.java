/*
 * Closes the PopupTextEditor's drop-down on a mouse press if it is showing, then gives the editor
 * keyboard focus; double-click and release are ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

 class FocusOnClickListener implements MouseListener
 {

     FocusOnClickListener( PopupTextEditor chooser )
     {
         this.chooser = chooser;
     }

     public void mouseDoubleClick( MouseEvent e )
     {
     }

     public void mouseDown( MouseEvent e )
     {
         if ( PopupTextEditor.isDropDownVisible( chooser ) )
         {
             PopupTextEditor.hideDropDown( chooser );
         }
         // Focus is forced whether or not the drop-down was open.
         chooser.forceFocus( );
     }

     public void mouseUp( MouseEvent e )
     {
     }

     final PopupTextEditor chooser;
 }
