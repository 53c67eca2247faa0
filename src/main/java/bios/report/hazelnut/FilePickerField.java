/*
 * Property editor whose browse action opens a native file-open dialog and returns the chosen path
 * as the editor's value. browseFile seeds the dialog from the path already typed in the text field
 * when that file exists. It remembers the last location in lastDirectory across calls. When
 * Expression.enabled is set, it sets FormulaCellEditor.strictMode to the opposite of the value it
 * had on entry. The dialog title, filters and first directory come from the static strings table,
 * which is filled once at class load.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;

import bios.report.designer.views.property.prop.PropertyEditorBase;

public class FilePickerField extends PropertyEditorBase
{
  /**
   * Starts at the system property named by strings[11]; strings is static, so it is filled before
   * this instance field runs. After each chosen or typed file it holds that file's full path,
   * which the dialog then uses as its filter path.
   */
  private String lastDirectory = System.getProperty( strings[11] );

  public FilePickerField( Composite composite )
  {
    super( composite, SWT.NONE );
  }

  @Override
  protected Object browseFile( Control control )
  {
    // Captured before the dialog opens so the flag can later be set from this entry value rather
    // than from whatever it holds afterwards.
    boolean isOpenExpressionOpened = FormulaCellEditor.strictMode;
    String currentFile = "";
    String currentFileName = "";
    String existingPath = text.getText().trim();

    // A typed path is used only if that file exists; otherwise the dialog opens at lastDirectory
    // with no file name, and cancelling then returns an empty string.
    if ( existingPath.length() > 0 && new File( existingPath ).exists() )
    {
      currentFile = existingPath;
      currentFileName = baseName( currentFile );
      lastDirectory = currentFile;
    }

    FileDialog dialog = new FileDialog( control.getShell( ), SWT.OPEN );
    dialog.setText( strings[3] );
    dialog.setFilterPath( lastDirectory );
    dialog.setFileName( currentFileName );
    // Extensions and filter names pair up by position, so both arrays must keep the same length
    // and order.
    dialog.setFilterExtensions( new String[]{
        strings[7],
        strings[10],
        strings[8],
        strings[4],
        strings[5]
    } );

    dialog.setFilterNames( new String[]{
        strings[9],
        strings[1],
        strings[2],
        strings[6],
        strings[0]
    } );

    // open returns null on cancel, which leaves currentFile as the existing typed path or as
    // empty.
    String fileToOpen = dialog.open( );
    if ( fileToOpen != null )
    {
      currentFile = fileToOpen;
      currentFileName = dialog.getFileName( );
      lastDirectory = currentFile;
    }

    if ( Expression.enabled )
    {
      // Uses the inverse of the entry value: an entry of false gives true even if the flag changed
      // while the dialog was open.
      FormulaCellEditor.strictMode = !isOpenExpressionOpened;
    }
    return currentFile;
  }

  /**
   * Cuts the path after whichever of the two searched markers occurs later, since Math.max picks
   * the larger index; if the check fails the path comes back unchanged.
   */
  private String baseName( String filePath )
  {
    if ( filePath.indexOf( "" ) >= 0 &&
        filePath.indexOf( "" ) >= 0 )
    {
      int idx1 = filePath.lastIndexOf( "" );
      int idx2 = filePath.lastIndexOf( "" );
      return filePath.substring( Math.max( idx1, idx2 ) + 1, filePath.length( ) );
    }
    return filePath;
  }
  /**
   * The string constants
   */
  private static final String[] strings = new String[12];
  /**
   * Runs once at class load. Each pass XORs the characters of temp with a repeating five-value
   * key, interns the result and stores it in the next slot. Index -1 matches no case, so the first
   * result falls through to slot 0. Case 10 fills slot 11 and leaves the loop.
   */
  static
  {
    String temp = ""; int index = -1;
    decode:
    do
    {
      int key = 0;
      char[] chars = temp.toCharArray( );
      for ( int i = 0, len = chars.length; i < len; i++ )
      {
        // The key depends on the position modulo 5: position 7 gives 7 % 5 = 2, so key 62.
        switch ( i % 5 )
        {
        case 0:
          key = 107;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 15;
          break;
        }
        chars[i] ^= key;
      }
      String result = new String( chars ).intern( );
      switch ( index )
      {
        case 0:
          strings[1] = result;
          temp = "";
          index = 1;
          continue;
        case 1:
          strings[2] = result;
          temp = "";
          index = 2;
          continue;
        case 2:
          strings[3] = result;
          temp = "";
          index = 3;
          continue;
        case 3:
          strings[4] = result;
          temp = "";
          index = 4;
          continue;
        case 4:
          strings[5] = result;
          temp = "";
          index = 5;
          continue;
        case 5:
          strings[6] = result;
          temp = "";
          index = 6;
          continue;
        case 6:
          strings[7] = result;
          temp = "";
          index = 7;
          continue;
        case 7:
          strings[8] = result;
          temp = "";
          index = 8;
          continue;
        case 8:
          strings[9] = result;
          temp = "";
          index = 9;
          continue;
        case 9:
          strings[10] = result;
          temp = "";
          index = 10;
          continue;
        case 10:
          strings[11] = result;
          break decode;
      }
      // Reached only on the first pass, while index is still -1.
      strings[0] = result;
      temp = "";
      index = 0;
    }
    while ( true );
  }
}
