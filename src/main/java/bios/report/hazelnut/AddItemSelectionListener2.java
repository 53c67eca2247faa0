/*
 * Appends a new StyleSettings entry to the owning BuildFlags' settings list when its widget is
 * selected, refreshes the settings viewer, and selects and focuses the new last row. The entry's
 * name and color come from a two-element label table. The static initializer builds that table
 * once, transforming each stored string character by character with XOR before interning it.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

 class AddItemSelectionListener2 extends SelectionAdapter
 {

     AddItemSelectionListener2( BuildFlags v )
     {
         owner = v;
     }

     @Override
     public void widgetSelected( SelectionEvent e )
     {
         // The new entry gets labels[1] as its name, an empty caption, and a color parsed by
         // ColorUtil.toRgb from labels[0].
         StyleSettings item = new StyleSettings( owner );
         StyleSettings.setName( item, labels[1] );
         StyleSettings.setCaption( item, "" );
         StyleSettings.setColor( item, ColorUtil.toRgb( labels[0] ) );
         // The item must be in the list before refresh() so the viewer shows it; size() - 1 is
         // then the index of the row just appended.
         owner.settingsList.add( item );
         owner.settingsViewer.refresh( );
         owner.settingsViewer.getTable( ).setSelection( owner.settingsList.size( ) - 1 );
         owner.settingsViewer.getTable( ).forceFocus( );
     }

     final BuildFlags owner;
     /**
      * Filled only by the static initializer: index 0 holds the color text and index 1 holds the
      * name used for every new item.
      */
     private static final String[] labels;

     static
     {
         String[] vals = new String[2];

         int mum = 0;

         String str5 = "";

         int cycle = -1;

         // Runs exactly twice: on the first pass cycle is -1, so vals[0] is stored, then mum
         // becomes 1 and cycle 0; the second pass stores vals[1] and breaks.
         while ( true )
         {
             char[] chars = str5.toCharArray( );

             int loopCount = chars.length;

             for ( int i = 0; i < loopCount; i++ )
             {
                 char ch;
                 // The XOR key depends on i % 5, so it repeats every five characters; position 7,
                 // for example, uses the case 2 key, and XOR-ing twice with the same key restores
                 // a character.
                 switch ( i % 5 )
                 {
                     case 0:
                         ch = 38;
                         break;

                     case 1:
                         ch = 60;
                         break;

                     case 2:
                         ch = 101;
                         break;

                     case 3:
                         ch = 46;
                         break;

                     default:
                         ch = 79;
                         break;
                 }

                 chars[i] = (char) ( chars[i] ^ ch );
             }

             // Interning lets equal label strings share one pooled instance.
             String decoded = new String( chars ).intern( );

             vals[mum] = decoded;
             if ( cycle == 0 )
             {
                 break;
             }

             mum = 1;

             str5 = "";

             cycle = 0;
         }

         labels = vals;
     }
 }
