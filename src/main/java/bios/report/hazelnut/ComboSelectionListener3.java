/*
 * Receives selection events from the link combo that ParamLinkDialog builds and ignores them, so
 * choosing an item there triggers nothing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboSelectionListener3 extends SelectionAdapter {
    final ParamLinkDialog owner;
    
    ComboSelectionListener3(ParamLinkDialog dialog) {
        owner = dialog;
    }
    
    public void widgetSelected(SelectionEvent selectionevent) {
    }
}
