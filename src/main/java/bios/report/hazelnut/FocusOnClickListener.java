package bios.report.hazelnut;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

 class FocusOnClickListener implements MouseListener
 {

     FocusOnClickListener( ColorChooser chooser )
     {
         this.chooser = chooser;
     }

     public void mouseDoubleClick( MouseEvent e )
     {
     }

     public void mouseDown( MouseEvent e )
     {
         if ( ColorChooser.isDropDownVisible( chooser ) )
         {
             ColorChooser.hideDropDown( chooser );
         }
         chooser.forceFocus( );
     }

     public void mouseUp( MouseEvent e )
     {
     }

     final ColorChooser chooser;
 }
