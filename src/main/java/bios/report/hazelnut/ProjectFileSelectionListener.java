/*
 * Button handler for a cell image dialog that lets the user pick an image file and stores it in
 * the dialog's path field, relative to the active report project's folder. It seeds a file-open
 * dialog from the current field value when that value resolves to an existing file under the
 * project. After a selection it writes back only paths inside the project and shows a warning for
 * any other. Titles, filters and message text come from the static strings table filled at class
 * load.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import bios.report.designer.core.DesignerUtil;

class ProjectFileSelectionListener extends SelectionAdapter
{
  /**
   * Resolved when the listener is created, so this listener keeps the project location it saw at
   * that moment.
   */
  private String projectPath = DesignerUtil.getActiveRptProject().getProject().getLocation().toOSString();
  final CellImageDialog owner;

  ProjectFileSelectionListener( CellImageDialog owner )
  {
    this.owner = owner;
  }

  @Override
  public void widgetSelected( SelectionEvent event )
  {
    String imagePath = CellImageDialog.getImagePathField(owner).getText( ).trim( );
    String imageBaseDir = projectPath;
    String imageFileName = "";

    // Only a non-empty value that passes the prefix check is joined to the project path; anything
    // else opens the dialog at the project root with no file name.
    if ( !imagePath.startsWith( "" ) && imagePath.length( ) > 0 )
    {
      String tempPath = projectPath + "" + imagePath;
      // If the joined path does not exist, the defaults stay, so a field value pointing at a
      // missing file is ignored.
      if ( new File( tempPath ).exists( ) )
      {
        imageBaseDir = tempPath;
        imageFileName = CellImageDialog.extractFileNameFor( owner,
            tempPath );
      }
    }

    FileDialog dialog = new FileDialog( owner.getShell( ), SWT.OPEN );
    dialog.setText( strings[6] );
    dialog.setFilterPath( imageBaseDir );
    dialog.setFileName( imageFileName );
    // Extensions and filter names pair up by position, so both arrays must stay the same length
    // and order.
    dialog.setFilterExtensions( new String[]{
        strings[11],
        strings[3],
        strings[10],
        strings[13],
        strings[5]
    } );

    dialog.setFilterNames( new String[]{
        strings[7],
        strings[12],
        strings[8],
        strings[9],
        strings[0]
    } );

    String selectedFile = dialog.open( );
    // null means the dialog was cancelled, and the field is left untouched.
    if ( selectedFile != null )
    {
      // A plain text prefix test on the OS path string decides whether the file lies inside the
      // project.
      if ( selectedFile.startsWith( projectPath ) )
      {
        // Drops the project path plus one separator character: project /w/p and selection
        // /w/p/img/a.png store img/a.png.
        CellImageDialog.getImagePathField(owner).setText( selectedFile.substring( projectPath.length( ) + 1 ) );
      }
      else
      {
        // A file outside the project is rejected and the field keeps its old value; the message
        // places projectPath between two table strings.
        MessageDialog.openWarning( new Shell( ),
            strings[4],
            strings[1] + projectPath + strings[2] );
      }
    }
  }
  /**
   * The string constants
   */
  private static final String[] strings = new String[14];
  /**
   * Each pass XORs temp with a five-value key chosen by position modulo 5. The first result falls
   * through to slot 0, and case 12 fills slot 13 and ends the loop.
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
        switch ( i % 5 )
        {
        case 0:
          key = 53;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 78;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 40;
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
          temp = "";
          index = 11;
          continue;
        case 11:
          strings[12] = result;
          temp = "";
          index = 12;
          continue;
        case 12:
          strings[13] = result;
          break decode;
      }
      strings[0] = result;
      temp = "";
      index = 0;
    }
    while ( true );
  }
}
