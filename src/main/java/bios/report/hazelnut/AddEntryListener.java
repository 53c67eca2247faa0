/*
 * A Find/Replace button handler that reads the search text, records it in the form's history, and
 * passes it with the replace text and both button states to the form's replace routine.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddEntryListener
    extends SelectionAdapter
{
    /**
     * The window whose widgets are read on each click. It is fixed at construction, so one
     * listener serves one window.
     */
    final FindReplaceWindow form;

    AddEntryListener(FindReplaceWindow form)
    {
        super();
        this.form = form;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        String findValue = form.searchCombo.getText();
        // The search text goes into the history before the replace runs, so it is recorded
        // whatever the replace does.
        form.history.add(findValue);
        boolean selection = form.findButton.getSelection();
        boolean selection1 = form.replaceButton.getSelection();
        String replaceValue = form.replaceText.getText();
        // The two button states are passed in the order find, replace.
        FindReplaceWindow.invokeReplace(form, findValue, replaceValue, selection, selection1);
    }
}
