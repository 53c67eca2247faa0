/*
 * Routes mouse-wheel events on the popup text editor. While its drop-down is showing, the wheel
 * scrolls the editor host by event.count. Otherwise, on the platform named by platformName and
 * only while the editor has focus, the wheel moves the host's selection.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MouseWheelHandler implements Listener {
    
    final PopupTextEditor owner;
    
    MouseWheelHandler(PopupTextEditor owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
    	boolean debug=PopupTextEditor.debugMode;
        if (PopupTextEditor.isDropDownShowingFor(owner)) {
            final PanelController fp = PopupTextEditor.getEditorHost(owner);
            fp.scroll(event.count);
            if (!debug) return;
        }
        
        if (SWT.getPlatform().equals(platformName)) {
            if (owner.isFocusControl()){
                
                // A positive count (wheel up) selects the previous entry, and a negative count
                // selects the next one; a count of zero does nothing.
                if (event.count > 0) {
                    final PanelController fp = PopupTextEditor.getEditorHost(owner);
                    fp.selectPrevious(PopupTextEditor.getShellAdapter(owner));
                    if (!debug) return;
                }
                if (event.count < 0) {
                    final PanelController fp = PopupTextEditor.getEditorHost(owner);
                    fp.selectNext(PopupTextEditor.getShellAdapter(owner));
                }
            }
       }
    }
    private static final String platformName = "".intern();
}
