/*
 * On widget selection, takes the panel's title, drops everything up to and including its first
 * dot, and inserts the rest into the panel's host.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExpressionSelectionListener extends SelectionAdapter
{

  ExpressionSelectionListener (ExpressionPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public void widgetSelected (SelectionEvent e)
  {
    // indexOf gives -1 when there is no dot, so +1 makes the start 0 and the whole title is used;
    // for "table.col" the inserted text is "col".
    String text = ExpressionPanel.getTitle(panel).substring (
            ExpressionPanel.getTitle(panel).indexOf(".") + 1);
    ExpressionPanel.getHost(panel).insertText (text, text.length (), false);
  }

  final ExpressionPanel panel;
}
