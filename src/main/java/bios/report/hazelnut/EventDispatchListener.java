package bios.report.hazelnut;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EventDispatchListener
        implements Listener
{

    EventDispatchListener(FormDialog formdialog)
    {
        super();
        owner = formdialog;
    }

    public void handleEvent(Event event)
    {
        if(FormDialog.getFirstControl(owner) == event.widget)
            owner.handleFirst(event);
        else
        if(FormDialog.getSecondControl(owner) == event.widget)
            owner.handleSecond(event);
        else
        if(FormDialog.getThirdControl(owner) == event.widget)
            owner.handleThird(event);
        else
        if(FormDialog.getFourthControl(owner) == event.widget)
            owner.handleFourth(event);
        else
        if(owner == event.widget)
            owner.handleSelf(event);
        else
        if(owner.getShell() == event.widget)
            owner.handleShell(16);
    }

    final FormDialog owner;
}
