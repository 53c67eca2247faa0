package bios.report;

import static org.junit.Assume.assumeNoException;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;

/** The display of the tests that need one: the default display, or the test is skipped where none can be opened. */
public final class TestDisplay {

	private TestDisplay() {
	}

	public static Display get() {
		try {
			return Display.getDefault();
		} catch (SWTError e) {
			assumeNoException(e);
			return null;
		}
	}
}
