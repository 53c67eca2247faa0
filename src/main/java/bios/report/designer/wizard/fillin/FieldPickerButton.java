/*
 * Button editor that lets the user pick a cell value by working in the active report editor, then
 * shows the result in the field table. It collects the shells of the dialogs held by the panel's
 * owner and source owner and hands them to EventPump.suspend with a FieldValueCallback. It
 * captures mouse input on the report editor and runs a nested event loop until the pump stops,
 * then refreshes the table to show the text the callback stored.
 */
package bios.report.designer.wizard.fillin;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.property.prop.PropertyEditorBase;
import bios.report.hazelnut.EventPump;
import bios.report.hazelnut.ValueConsumer;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FieldPickerButton extends PropertyEditorBase
{
    final FillinFieldPanel owner;
    private final static String buttonLabel = "".intern();

    FieldPickerButton(FillinFieldPanel owner, Composite container, int index)
    {
        super(container, index);
        this.owner = owner;
    }

    @Override
    protected Button createButton(Composite container)
    {
        Button button = new Button(container, 1024);
        button.setText(buttonLabel);
        return button;
    }

    @Override
    protected Object openDialogBox(Control control)
    {
        ArrayList list = new ArrayList();
        // Both owners are cast to DialogHost, so each must implement it (FillinPropPage3 does),
        // and its dialog must already be set, because the getters return null until then.
        list.add(((DialogHost) FillinFieldPanel.getOwner(owner)).getSecondDialog().getShell());
        list.add(((DialogHost) FillinFieldPanel.getSourceOwner(owner)).getFirstDialog().getShell());

        ValueConsumer callback = new FieldValueCallback(this);

        EventPump.suspend(list, callback);
        DesignerUtil.getActiveReportEditor().getControl().setCapture(true);
        // keep dispatching events until the picking ends
        while (EventPump.isActive())
        {
            // readAndDispatch returns true while events remain; once the queue is empty the thread
            // sleeps until the next event instead of spinning.
            if (owner.getDisplay().readAndDispatch())
                continue;
            else
                owner.getDisplay().sleep();
        }

        FillinFieldPanel.getTableViewer(owner).refresh();

        // Returns null because the picked value does not come back through the editor; the
        // callback has already written it into the field.
        return null;
    }
}
