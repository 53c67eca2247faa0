package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnableSelectionListener extends SelectionAdapter
{

    EnableSelectionListener(AttachFileDialog attachfiledialog)
    {
        super();
        owner = attachfiledialog;
    }

    public void widgetSelected(SelectionEvent selectionevent)
    {
        AttachFileDialog.getUpFileNameText(owner).setEnabled(true);
    }

    final AttachFileDialog owner;
}
