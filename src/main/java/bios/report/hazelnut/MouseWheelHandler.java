package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MouseWheelHandler implements Listener {
    
    final HistoryCombo owner;
    
    MouseWheelHandler(HistoryCombo owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
    	boolean debug=HistoryCombo.debugMode;
        if (HistoryCombo.isDropDownShowingFor(owner)) {
            final HistoryPopup fp = HistoryCombo.getEditorHost(owner);
            fp.scroll(event.count);
            if (!debug) return;
        }
        
        if (SWT.getPlatform().equals(platformName)) {
            if (owner.isFocusControl()){
                
                if (event.count > 0) {
                    final HistoryPopup fp = HistoryCombo.getEditorHost(owner);
                    fp.selectPrevious(HistoryCombo.getShellAdapter(owner));
                    if (!debug) return;
                }
                if (event.count < 0) {
                    final HistoryPopup fp = HistoryCombo.getEditorHost(owner);
                    fp.selectNext(HistoryCombo.getShellAdapter(owner));
                }
            }
       }
    }
    private static final String platformName = "".intern();
}
