/*
 * Temporarily hides a set of shells and later restores them, handing a value to a consumer. All
 * state is static, so only one suspension can be in effect at a time. `suspend` must come before
 * `resume`.
 */
package bios.report.hazelnut;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Shell;

public class EventPump {
    private static boolean active = false;
    private static ArrayList shells = new ArrayList();
    private static ValueConsumer consumer = null;

    public static boolean isActive() {
        return active;
    }

    /**
     * Does nothing while already active, so a second `suspend` neither adds shells nor replaces
     * the stored consumer.
     */
    public static void suspend(ArrayList newShells, ValueConsumer newConsumer) {
        boolean cacheEnabled = ImageUtils.cacheEnabled;
        if (!active) {
            shells.addAll(newShells);

            for(int index = 0; index < shells.size(); ++index) {
                ((Shell)shells.get(index)).setVisible(false);
                if (cacheEnabled) {
                    break;
                }
            }

            consumer = newConsumer;
            active = true;
        }

    }

    /**
     * Does nothing unless suspended. The consumer receives the value before the shells reappear.
     * State is reset afterwards, so the next `suspend` starts with an empty list.
     */
    public static void resume(Object value) {
        boolean cacheEnabled = ImageUtils.cacheEnabled;
        if (active) {
            consumer.accept(value);
            // Walks backwards, so the first shell added is shown and focused last and ends up
            // holding focus.
            int index = shells.size() - 1;

            while(index >= 0) {
                Shell shell = (Shell)shells.get(index);
                shell.setVisible(true);
                shell.setFocus();
                --index;
                if (cacheEnabled) {
                    break;
                }
            }

            active = false;
            shells.clear();
            consumer = null;
        }

    }
}
