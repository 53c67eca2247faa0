/*
 * Takes the list of values picked in a modal editor and writes them, joined with semicolons, into
 * the fill-in field of the selected table row. For example, [a, b, c] becomes "a;b;c". An empty
 * list changes nothing.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinField;

import java.util.List;

class FillinCellUpdater implements ValueConsumer {
    final ModalWaitCellEditor owner;

    FillinCellUpdater(ModalWaitCellEditor editor)
    {
      this.owner = editor;
    }

    @Override
    public void accept(Object value)
    {
      final boolean suppressed = ExpressionBuilderDialog.suppressed;
      final List values = (List) value;
      if (values.size() > 0)
      {
        String fillinCellValue = "";
        for (int i = 0; i < values.size(); i++)
        {
          if (i > 0)
          {
            fillinCellValue += ";";
          }
          fillinCellValue += values.get(i);
          if (suppressed)
          {
            break;
          }
        }
        // The field list is indexed by the table's selection index, so the list and the table must
        // keep the same row order.
        int selectedIndex = CheckTreePanel.getFieldViewer(owner.owner).getTable().getSelectionIndex();
        FillinField field = (FillinField) CheckTreePanel.getFillinFields(owner.owner).get(selectedIndex);
        field.setCell(fillinCellValue);

      }
    }
  }
