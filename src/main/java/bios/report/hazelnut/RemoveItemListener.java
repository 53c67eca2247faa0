package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveItemListener
   extends SelectionAdapter
{
   final DataSetOptionsPanel owner;

   RemoveItemListener(DataSetOptionsPanel owner)
   {
      this.owner = owner;
   }

   public void widgetSelected(SelectionEvent selectionEvent)
   {
      int index = DataSetOptionsPanel.getOptionTable(owner).getTable().getSelectionIndex();

      if(index >= 0 && index < DataSetOptionsPanel.getOptions(owner).size())
      {
         DataSetOptionsPanel.getOptions(owner).remove(index);
         DataSetOptionsPanel.getOptionTable(owner).refresh();
         if(DataSetOptionsPanel.getOptions(owner).size() > index)
         {
            DataSetOptionsPanel.getOptionTable(owner).getTable().setSelection(index);
         }
         owner.publishChanges();
      }
   }
}
