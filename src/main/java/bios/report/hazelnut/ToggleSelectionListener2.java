/*
 * Refreshes the owner's pinyin button from the search button's checked state each time the toggle
 * is selected.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleSelectionListener2
        extends SelectionAdapter
{
final SelectionController owner;

ToggleSelectionListener2(SelectionController theOwner)
{
    this.owner = theOwner;
}

public void widgetSelected(SelectionEvent e)
{
    SelectionController.refreshPinyinButton(this.owner, SelectionController.getSearchButton(this.owner).getSelection());
}
}
