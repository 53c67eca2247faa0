/*
 * Registered part that removes its map from the CacheRegistry singleton on release and clears the
 * whole registry on dispose.
 */
package bios.report.hazelnut;

import java.util.Map;

public class RegisteredView extends AbstractRegisteredPart {

    public RegisteredView(ValidatingComposite panel, Map map) {
        super(panel, map);
    }

    protected void unregister() {
        // Any exception here is dropped, so release still reaches super.release.
        try {
            CacheRegistry.getInstance().remove(map);
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        unregister();
        super.release();
    }

    @Override
    public void dispose() {
        CacheRegistry.getInstance().clear();
    }
}
