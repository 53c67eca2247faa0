package bios.report.hazelnut;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class MenuHideListener extends MenuAdapter
{

  MenuHideListener (TableButtonPanel host)
  {
    super();
    this.host = host;
  }

  public void menuShown (MenuEvent event)
  {
    TableButtonPanel.getViewer (host).cancelEditing ();
  }

  final TableButtonPanel host;
}
