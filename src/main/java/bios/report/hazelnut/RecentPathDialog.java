/*
 * Shows a title-area dialog in which the user picks a directory, either by typing into a combo or
 * through a browse button whose listener reaches the combo and the parent shell via the static
 * accessors. On OK the path is checked first by validatePath, which may offer to create a missing
 * directory, and then by pathExists. Only a path that passes both checks is saved in the package's
 * user Preferences node, and the static getters read that node back for other code. Every visible
 * text and preference key comes from the fields set in the static initializer.
 */
package bios.report.hazelnut;

import java.io.File;
import java.util.prefs.Preferences;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RecentPathDialog extends TitleAreaDialog {
	private static final String lastKey;
	private static final String extraKey;
	private static final String pathKey;
	private static final String enabledKey;

	private int maxEntries = 5;
	private Combo pathCombo;

	/**
	 * Shared by all instances; values written here persist per user across runs.
	 */
	private static Preferences preferences = Preferences.userNodeForPackage(
			RecentPathDialog.class);

	public RecentPathDialog() {
		// Uses the active shell of the current thread's Display as parent, so the dialog must be
		// built on the UI thread, because Display.getCurrent() returns null on other threads.
		super(Display.getCurrent().getActiveShell());
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(strings[0]);
	}

	public static boolean isStoredEnabled() {
		// Defaults to false when the key has never been stored.
		return preferences.getBoolean(enabledKey, false);
	}

	public static String getStoredPath() {
		// Returns null until okPressed has stored a path.
		return preferences.get(pathKey, null);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(strings[0]);
		setMessage("");

		Composite composite = (Composite) super.createDialogArea(parent);

		Group group = new Group(composite, SWT.NONE);
		group.setLayout(new GridLayout());
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		group.setLayoutData(gridData);
		group.setText(strings[5]);

		Composite composite2 = new Composite(group, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.horizontalSpacing = 20;
		layout.makeColumnsEqualWidth = true;
		composite2.setLayout(layout);
		composite2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Only the first of the three radio buttons can be chosen; the other two are created
		// disabled.
		Button btn = new Button(composite2, SWT.RADIO);
		btn.setText(strings[6]);
		btn = new Button(composite2, SWT.RIGHT | SWT.RADIO);
		btn.setText(strings[7]);
		btn.setEnabled(false);
		btn = new Button(composite2, SWT.RIGHT | SWT.RADIO);
		btn.setText(strings[2]);
		btn.setEnabled(false);

		composite2 = new Composite(composite, SWT.NONE);
		GridLayout pathLayout = new GridLayout();
		pathLayout.numColumns = 3;
		pathLayout.makeColumnsEqualWidth = true;
		composite2.setLayout(pathLayout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 20;
		composite2.setLayoutData(gridData);

		Label label = new Label(composite2, SWT.LEFT);
		label.setText(strings[8]);
		pathCombo = new Combo(composite2, SWT.BORDER);
		pathCombo.setText(strings[1]);
		Button browseButton = new Button(composite2, SWT.PUSH);
		browseButton.setText(strings[3]);
		// The listener receives this dialog and uses the package-level accessors below to reach
		// the combo and the parent shell.
		browseButton.addListener(SWT.Selection,
				new DirectoryBrowseListener2(this));

		composite2 = new Composite(composite, SWT.NONE);
		composite2.setLayout(layout);
		composite2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btn = new Button(composite2, SWT.CHECK);
		btn.setText(strings[9]);
		btn = new Button(composite2, SWT.CHECK);
		btn.setText(strings[4]);

		return composite;
	}

	@Override
	protected void okPressed() {
		String path = pathCombo.getText();
		// An empty path keeps the dialog open and shows no message.
		if (path.length() == 0) {
			return;
		}
		// A non-null result is an error text. It is not displayed here, so the dialog just stays
		// open.
		if (validatePath(getParentShell(), path, true, true) != null) {
			return;
		}
		if (!pathExists(path)) {
			setMessage(strings[16]);
			return;
		}
		// The path is saved before the superclass closes the dialog, so the getters see it as soon
		// as the dialog closes.
		preferences.put(pathKey, path);
		super.okPressed();
	}

	/**
	 * Returns null when directory names a readable directory and returns one of the error texts
	 * otherwise. With shouldBeDirectory set, a missing path brings up a confirmation prompt, and
	 * accepting it runs mkdirs.
	 */
	public static String validatePath(Shell shell, String directory,
			boolean shouldBeDirectory, boolean strict) {
		File file = new File(directory);
		if (!file.exists() && shouldBeDirectory) {
			if (MessageDialog.openConfirm(shell, strings[14], strings[13])) {
				try {
					file.mkdirs();
				}
				catch (Exception e) {
					return strings[15];
				}
			}
			// Covers both a declined prompt and a mkdirs call that returned false without
			// throwing.
			if (!file.exists()) {
				return strings[11];
			}
		}
		// canRead is also false for a missing file, so when shouldBeDirectory is unset a missing
		// path ends here.
		if (!file.canRead()) {
			return strings[12];
		}
		if (!file.isDirectory()) {
			return strings[10];
		}
		return null;
	}

	/**
	 * Exceptions are printed and reported as false. This includes the NullPointerException that
	 * new File throws for a null directory and any SecurityException from exists.
	 */
	public static boolean pathExists(String directory) {
		try {
			final File file = new File(directory);
			if (file.exists()) return true;
		}
		catch (Exception e) {e.printStackTrace();}
		return false;
	}

	/**
	 * These package-level accessors let other classes in the package, such as the browse listener,
	 * reach the protected getParentShell and the private combo.
	 */
	static Shell getParentShellOf(RecentPathDialog object) {
		return object.getParentShell();
	}

	static Combo getPathComboOf(RecentPathDialog obj) {
		return obj.pathCombo;
	}

	private static final String[] strings;
	static {
		// Every key and text passes through decode. The indices 0 to 16 used throughout the dialog
		// must match the slots filled here.
		lastKey = decode("");
		extraKey = decode("");
		pathKey = decode("");
		enabledKey = decode("");
		String[] tmp = new String[17];
		tmp[0] = decode("");
		tmp[1] = decode("");
		tmp[2] = decode("");
		tmp[3] = decode("");
		tmp[4] = decode("");
		tmp[5] = decode("");
		tmp[6] = decode("");
		tmp[7] = decode("");
		tmp[8] = decode("");
		tmp[9] = decode("");
		tmp[10] = decode("");
		tmp[11] = decode("");
		tmp[12] = decode("");
		tmp[13] = decode("");
		tmp[14] = decode("");
		tmp[15] = decode("");
		tmp[16] = decode("");
		strings = tmp;
	}

	// Reverses the XOR obfuscation of a string literal.
	private static String decode(String text) {
		// Each character is XOR-ed with the key picked by its index modulo 5. Index 7, for
		// example, falls in case 2, and applying the same cycle twice gives back the input.
		char[] tmpArray = text.toCharArray();
		int length = tmpArray.length;
		for (int i = 0; i < length; i++) {
			char c = tmpArray[i];
			char cc;
			switch (i % 5) {
			case 0:
				cc = (char) (c ^ 2);
				break;
			case 1:
				cc = (char) (c ^ 8);
				break;
			case 2:
				cc = (char) (c ^ 'N');
				break;
			case 3:
				cc = (char) (c ^ 127);
				break;
			default:
				cc = (char) (c ^ '{');
				break;
			}
			tmpArray[i] = cc;
		}
		// The result is interned so that equal results share one instance.
		return new String(tmpArray).intern();
	}
}
