/*
 * Removes the selected row from an option list editor's options and refreshes the table viewer. It
 * keeps a selection at the same position when a row remains there, then publishes the change.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveItemListener
   extends SelectionAdapter
{
   final OptionListEditor owner;

   RemoveItemListener(OptionListEditor owner)
   {
      this.owner = owner;
   }

   public void widgetSelected(SelectionEvent selectionEvent)
   {
      int index = OptionListEditor.getOptionTable(owner).getTable().getSelectionIndex();

      // With no selection the index is -1, and an index past the list end is also rejected, so
      // both do nothing.
      if(index >= 0 && index < OptionListEditor.getOptions(owner).size())
      {
         OptionListEditor.getOptions(owner).remove(index);
         OptionListEditor.getOptionTable(owner).refresh();
         // Removing row 2 of 5 leaves four rows, so row 2 is selected again. Removing the last row
         // leaves no selection.
         if(OptionListEditor.getOptions(owner).size() > index)
         {
            OptionListEditor.getOptionTable(owner).getTable().setSelection(index);
         }
         owner.publish();
      }
   }
}
