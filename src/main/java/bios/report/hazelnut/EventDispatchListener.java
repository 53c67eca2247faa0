/*
 * Routes each SWT event to one of the owner's handlers by the identity of the source widget,
 * testing four controls, then the owner itself, then its shell.
 */
package bios.report.hazelnut;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EventDispatchListener
        implements Listener
{

    EventDispatchListener(OperationOwner formdialog)
    {
        super();
        owner = formdialog;
    }

    public void handleEvent(Event event)
    {
        // Tests run in order and stop at the first match, and events from any other widget are
        // ignored. Shell events call handleShell with the constant 16 in place of the event.
        if(OperationOwner.getFirstControl(owner) == event.widget)
            owner.handleFirst(event);
        else
        if(OperationOwner.getSecondControl(owner) == event.widget)
            owner.handleSecond(event);
        else
        if(OperationOwner.getThirdControl(owner) == event.widget)
            owner.handleThird(event);
        else
        if(OperationOwner.getFourthControl(owner) == event.widget)
            owner.handleFourth(event);
        else
        if(owner == event.widget)
            owner.handleSelf(event);
        else
        if(owner.getShell() == event.widget)
            owner.handleShell(16);
    }

    final OperationOwner owner;
}
