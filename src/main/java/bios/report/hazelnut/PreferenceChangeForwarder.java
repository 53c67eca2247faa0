/*
 * Passes each property change event straight to its ColorConfig's handlePropertyChange.
 */
package bios.report.hazelnut;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

class PreferenceChangeForwarder implements IPropertyChangeListener {

    final ColorConfig target;

    private PreferenceChangeForwarder(ColorConfig target) {
        super();
        this.target = target;
    }

    public void propertyChange(PropertyChangeEvent event) {
        target.handlePropertyChange(event);
    }

    /**
     * Package-visible constructor that delegates to the private one, keeping only the ColorConfig
     * as the target.
     */
    PreferenceChangeForwarder(ColorConfig colorconfig, DisposeCleanupListener disposecleanuplistener) {
        this(colorconfig);
    }
}
