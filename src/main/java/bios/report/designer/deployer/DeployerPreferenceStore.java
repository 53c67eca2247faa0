package bios.report.designer.deployer;

import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * The export settings, kept in a properties file of the installation
 * so that the deployed engine reads the same values.
 */
public class DeployerPreferenceStore extends PreferenceStore {

    // file of the settings below the install location, hidden like the designer's other file names
    private static final String FILE_NAME = "";

    private static DeployerPreferenceStore store;

    private DeployerPreferenceStore(String fileName) {
        super(fileName);
    }

    public static synchronized IPersistentPreferenceStore getStore() {
        if (store == null) {
            store = new DeployerPreferenceStore(Platform.getInstallLocation().getURL().getPath() + FILE_NAME);
            try {
                store.load();
            } catch (IOException e) {
                // nothing saved yet: the pages' defaults apply
            }
        }
        return store;
    }
}
