/*
 * Selection handler that asks for a folder name in an input dialog, creates that folder under the
 * file browser's root path and reloads the browser's tree. If a directory with that name already
 * exists, a warning is shown; the handler stops there unless ExpressionBuilderDialog.suppressed is
 * set, in which case it goes on to makeDir anyway. Dialog titles and messages come from strings
 * decoded once when the class loads.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NewFolderListener extends SelectionAdapter
{

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		// Arguments are title, message, initial value and a null validator, so any text typed can
		// be accepted.
		InputDialog fDia = new InputDialog( owner.getShell( ),
				strings[0],
				strings[3],
				strings[0],
				null );
		if ( fDia.open( ) == Window.OK )
		{
			String sPath = fDia.getValue( );
			// The typed name is joined to the root path with the platform separator.
			File f = new File( FileBrowser.getRootPath( owner ) + File.separator
					+ sPath );

			if ( f.exists( ) && f.isDirectory( ) )
			{
				MessageDialog.openWarning( owner.getShell( ),
						strings[0],
						strings[2]
								+ sPath
								+ strings[1] );
				// Returns only when the flag is not set; with the flag set, control falls through
				// to makeDir for the existing directory.
				if ( !ExpressionBuilderDialog.suppressed )
					return;
			}

			FileUtil.makeDir( FileBrowser.getRootPath( owner ) + File.separator
					+ sPath );
			// Setting the root path as the input again makes the tree viewer reload its contents,
			// so the new folder appears.
			FileBrowser.getTreeViewer( owner ).setInput( FileBrowser.getRootPath( owner ) );
		}
	}

	final FileBrowser owner;

	private static final String[] strings;

	static
	{
		strings = new String[]{
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" )
		};
	}

	/**
	 * XOR-decodes one of the stored strings.
	 */
	private static String decode( String s )
	{
		// Each character is XORed with a key that repeats every five positions, chosen by i % 5.
		char[] chars = s.toCharArray( );
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0 :
					key = 73;
					break;
				case 1 :
					key = 6;
					break;
				case 2 :
					key = 88;
					break;
				case 3 :
					key = 2;
					break;
				default :
					key = 35;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern( );
	}

	NewFolderListener( FileBrowser owner )
	{
		this.owner = owner;
	}
}
