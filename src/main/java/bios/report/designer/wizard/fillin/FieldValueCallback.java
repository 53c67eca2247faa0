/*
 * Takes the list of picked values, joins them with semicolons and stores the text as the cell of
 * the field in the selected table row. For example, the values A1 and B2 become "A1;B2". An empty
 * list leaves the field unchanged.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinField;
import bios.report.hazelnut.ValueConsumer;

import java.util.List;

class FieldValueCallback implements ValueConsumer
{
    final FieldPickerButton owner;
    FieldValueCallback(FieldPickerButton owner)
    {
        this.owner = owner;
    }

    @Override
    public void accept(Object value)
    {
        List items = (List) value;
        if (items.size() > 0)
        {
            String cellText = "";
            for (int i = 0; i < items.size(); i++)
            {
                if (i > 0)
                    cellText += (';');
                cellText += items.get(i);
            }

            // getSelectionIndex gives -1 when no row is selected, so a row must be selected before
            // picking for the field lookup to find a row.
            int index = FillinFieldPanel.getTableViewer(owner.owner).getTable().getSelectionIndex();
            FillinField field = (FillinField) FillinFieldPanel.getFieldsOf(owner.owner).get(index);
            field.setCell(cellText);
        }
    }
}
