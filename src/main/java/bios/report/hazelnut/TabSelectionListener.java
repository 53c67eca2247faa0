/*
 * Brings its stack composite to the top of the panel's StackLayout when its tab is selected, lays
 * out the group, and sets the group title. It then enables or disables the panel's button 0
 * according to canApply. Nothing happens if that composite is already on top, so selecting the
 * same tab again skips the relayout.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

 class TabSelectionListener extends SelectionAdapter
 {

     TabSelectionListener( CheckTreePanel panel, Composite stackContainer, Group container)
     {
         owner = panel;
         stack = stackContainer;
         group = container;
     }

     @Override
     public void widgetSelected( SelectionEvent e )
     {
         // Compares by identity against the composite this listener was built with.
         if ( CheckTreePanel.getStackLayout( owner ).topControl != stack )
         {
             CheckTreePanel.getStackLayout( owner ).topControl = stack;
             // The group must be laid out again for the new top control to appear.
             group.layout( );
             group.setText( groupTitle );
             CheckTreePanel.getButton( owner, 0 )
                      .setEnabled( CheckTreePanel.canApply( owner ) );
         }
     }

     final Composite stack;
     final Group group;
     final CheckTreePanel owner;
     /**
      * Set once by the static initializer and shared by every instance.
      */
     private static final String groupTitle;

     static
     {
         // Each character is XOR-ed with a key chosen by its index modulo 5, so the key repeats
         // every five characters; the result is then interned.
         char[] chars = "".toCharArray( );
         for ( int i = 0; i < chars.length; i++ )
         {
             char c;
             switch ( i % 5 )
             {
                 case 0:
                     c = 3;
                     break;
                 case 1:
                     c = 111;
                     break;
                 case 2:
                     c = 92;
                     break;
                 case 3:
                     c = 98;
                     break;
                 default:
                     c = 38;
                     break;
             }
             chars[i] = (char) ( chars[i] ^ c );
         }
         groupTitle = new String( chars ).intern( );
     }
 }
