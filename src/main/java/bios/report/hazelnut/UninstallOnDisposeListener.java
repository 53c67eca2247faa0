/*
 * When the watched widget is disposed, uninstalls the content assistant held by the ColorConfig,
 * but only if a ReportMarker2 was supplied and an assistant exists.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class UninstallOnDisposeListener implements DisposeListener {


    final ReportMarker2 guard;

    final ColorConfig owner;

    /**
     * @param config ColorConfig
     * @param marker ReportMarker2
     */
    UninstallOnDisposeListener(ColorConfig config, ReportMarker2 marker) {
        this.owner = config;
        this.guard = marker;
    }

    /**
     * @param event Event
     */
    public void widgetDisposed(DisposeEvent event) {
        if (this.guard != null && this.owner.contentAssistant != null) {
            // Exceptions are printed and swallowed so that the rest of disposal proceeds.
            try {
                this.owner.contentAssistant.uninstall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
