package bios.report.designer.preference;

import bios.report.designer.Activator;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Loads JDBC drivers and custom classes from the jar files and class
 * directories chosen on the database preference page.
 */
public class DesignerPreferenceDefaults {

    // preference keys and list separator, hidden like the page's
    private static final String JARS_KEY = "";
    private static final String DIRS_KEY = "";
    private static final String SEPARATOR = "";

    private static ClassLoader loader;

    /** forgets the class loader: the next class comes from the lists as they are now */
    public static synchronized void reload() {
        loader = null;
    }

    /** empties both lists */
    public static synchronized void restoreDefaults() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        store.setToDefault(JARS_KEY);
        store.setToDefault(DIRS_KEY);
        reload();
    }

    public static Class getDriverClass(String className) throws ClassNotFoundException {
        return loadClass(className);
    }

    public static Class loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className, true, getLoader());
    }

    private static synchronized ClassLoader getLoader() {
        if (loader == null) {
            IPreferenceStore store = Activator.getDefault().getPreferenceStore();
            List urls = new ArrayList();
            addPaths(urls, store.getString(JARS_KEY));
            addPaths(urls, store.getString(DIRS_KEY));
            loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]),
                    DesignerPreferenceDefaults.class.getClassLoader());
        }
        return loader;
    }

    private static void addPaths(List urls, String value) {
        String[] paths = value.split(SEPARATOR);
        for (int i = 0; i < paths.length; i++) {
            if (paths[i].length() == 0)
                continue;
            try {
                urls.add(new File(paths[i]).toURI().toURL());
            } catch (Exception e) {
                // not a path: skip it
            }
        }
    }
}
