/*
 * Resets the find/replace window's search state on every edit of the search text, so a changed
 * query starts again from index 0 with no previous match, and find-next stays disabled until a new
 * search runs.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class InputStateListener implements ModifyListener
{
  final FindReplaceWindow owner;

  InputStateListener( FindReplaceWindow owner )
  {
    this.owner = owner;
  }

  public void modifyText( ModifyEvent event )
  {
    String searchString = owner.searchCombo.getText( );

    owner.searchIndex = 0;
    owner.hasMatch = false;
    owner.hasAnyMatch = false;
    owner.findNextButton.setEnabled( false );
    owner.statusLabel.setText( "" );
    // The three replace buttons are enabled only while the query is non-empty.
    if ( searchString.length( ) > 0 )
    {
      owner.replaceAllButton.setEnabled( true );
      owner.replaceNextButton.setEnabled( true );
      owner.replaceButton.setEnabled( true );
    }
    else
    {
      owner.replaceAllButton.setEnabled( false );
      owner.replaceNextButton.setEnabled( false );
      owner.replaceButton.setEnabled( false );
    }
  }
}
