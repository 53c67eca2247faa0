/*
 * Registers its content with the shared cache registry during initialization, before the
 * superclass initializes, and clears that registry on dispose.
 */
package bios.report.hazelnut;

import java.util.Map;

public class MapTable extends ActionPanel {
    public MapTable(ValidatingComposite parent, Map options) {
        super(parent, options);
    }

    private void registerCache() {
        try {
            // Any exception from registration is swallowed, so initialization continues even if
            // registration fails.
            CacheRegistry.getInstance().register(this.content);
        } catch (Exception e) {
        }

    }

    @Override
    public void initialize() {
        this.registerCache();
        super.initialize();
    }

    @Override
    public void dispose() {
        // Clears the whole registry, not just this panel's content, so anything else registered
        // there is dropped too.
        CacheRegistry.getInstance().clear();
    }
}
