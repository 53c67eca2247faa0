/*
 * On every text change, recomputes the panel's isComplete() and stores it with setComplete, so
 * completeness follows the typing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener4
  implements ModifyListener
{
  final QueryEditorPanel panel;
  
  TextChangeListener4(QueryEditorPanel paramQueryEditorPanel)
  {
    this.panel = paramQueryEditorPanel;
  }
  
  @Override
  public void modifyText(ModifyEvent e)
  {
    this.panel.setComplete(this.panel.isComplete());
  }
}
