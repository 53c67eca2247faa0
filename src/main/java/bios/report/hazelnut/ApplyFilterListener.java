/*
 * Handles selection on the find/replace window's apply control. It reads the combo's search text
 * and records it in the window's history, then passes it with the find and replace button states
 * to FindReplaceWindow.invokeSearch.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyFilterListener extends SelectionAdapter {

    final FindReplaceWindow panel;
    
    ApplyFilterListener(FindReplaceWindow panel) {
        this.panel = panel;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        String searchString = panel.searchCombo.getText();
        panel.history.add(searchString);
        boolean replace = panel.replaceButton.getSelection();
        boolean find = panel.findButton.getSelection();

        FindReplaceWindow.invokeSearch(panel, searchString, find, replace, true);
    }

}
