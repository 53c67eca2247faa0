package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExpressionSelectionListener extends SelectionAdapter
{

  ExpressionSelectionListener (ReportContextMenu panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public void widgetSelected (SelectionEvent e)
  {
    String text = ReportContextMenu.getTitle(panel).substring (
            ReportContextMenu.getTitle(panel).indexOf(".") + 1);
    ReportContextMenu.getHost(panel).insertText (text, text.length (), false);
  }

  final ReportContextMenu panel;
}
