package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Format buttons of the value dialog: the value text is editable only for the two formats that take a typed value.
 */
class EnableTextListener extends SelectionAdapter
{
   final ReportValueDialog dialog;

   EnableTextListener(ReportValueDialog dialog)
   {
      this.dialog = dialog;
   }

   public void widgetSelected(SelectionEvent e)
   {
      ReportValueDialog.getValueText(dialog).setEnabled(ReportValueDialog.getRawButton(dialog).getSelection()
            || ReportValueDialog.getPrefixedButton(dialog).getSelection());
   }
}
