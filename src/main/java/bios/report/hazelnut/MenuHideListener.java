/*
 * Before the context menu shows, any cell edit in progress in the host's viewer is cancelled, so
 * the edit is dropped.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class MenuHideListener extends MenuAdapter
{

  MenuHideListener (ArrayViewer host)
  {
    super();
    this.host = host;
  }

  public void menuShown (MenuEvent event)
  {
    ArrayViewer.getViewer (host).cancelEditing ();
  }

  final ArrayViewer host;
}
