/*
 * Reports the owner's text field caret position to accessibility clients, so assistive tools read
 * the same offset the widget holds.
 */
package bios.report.hazelnut;

import org.eclipse.swt.accessibility.AccessibleTextAdapter;
import org.eclipse.swt.accessibility.AccessibleTextEvent;

class CaretOffsetAccessible
        extends AccessibleTextAdapter
{
final OperationOwner owner;

CaretOffsetAccessible(OperationOwner theOwner)
{
    this.owner = theOwner;
}

public void getCaretOffset(AccessibleTextEvent e)
{
    e.offset = OperationOwner.getTextField(this.owner).getCaretPosition();
}
}
