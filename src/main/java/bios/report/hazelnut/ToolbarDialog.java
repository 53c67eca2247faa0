/*
 * Dialog that lays out one push button per ResourceStore key, ten buttons to a toolbar row. Each
 * button's image is loaded from its key and its tooltip comes from ResourceStore.getText. A shared
 * ToolItemDialogListener handles clicks, and a ToolbarHoverListener on each toolbar handles
 * dispose, key-down, hover and exit events. The static accessors let those listeners read and set
 * the dialog's private message, shell, label, tool item and index, which is the state they share.
 * okPressed disposes any shell stored through assignShell before the dialog closes.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ToolbarDialog extends Dialog {
	public static final int DEFAULT_ID = 84;
	private static final int FLAG_BASIC = 0;
	@SuppressWarnings("unused")
	private static final int FLAG_ADVANCED = FLAG_BASIC + 1;
	private Display display;
	private Composite container;
	private String message;
	private Shell shell;
	private Label label;
	private ToolItem toolItem;
	/**
	 * Starts at FLAG_BASIC, which is 0, and changes only through assignIndex.
	 */
	private int index = FLAG_BASIC;

	protected ToolbarDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// JFace calls configureShell as the shell is created, before createContents builds the
		// toolbars, so the title is set first.
		shell.setText(strings[1]);
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		createToolbars(composite);
		return composite;
	}

	private Control createToolbars(Composite parent) {
		boolean suppressed = ExpressionBuilderDialog.suppressed;
		display = Display.getCurrent();
		container = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		layout.verticalSpacing = 0;
		container.setLayout(layout);
		container.setBackground(display.getSystemColor(25));
		ToolItemDialogListener listener = new ToolItemDialogListener(this);
		ToolBar toolbar = null;
		String[] resourceIds = ResourceStore.getKeys();
		for (int i = 0; i < resourceIds.length; i++) {
			// start a new toolbar row every ten items
			if (i % 10 == 0) {
				toolbar = new ToolBar(container, 8388616);
				toolbar.setBackground(display.getSystemColor(25));
				addBarListeners(toolbar);
			}
			ToolItem toolItem = new ToolItem(toolbar, SWT.PUSH);
			toolItem.setImage(ImageUtils.loadIconFromBytes(resourceIds[i]));
			toolItem.setToolTipText(ResourceStore.getText(resourceIds[i]));
			toolItem.addSelectionListener(listener);
			// Stores the resource key on the item under the name strings[0], so code holding the
			// item can get it back with getData and the same name.
			toolItem.setData(strings[0], resourceIds[i]);
			// While ExpressionBuilderDialog.suppressed is set, only the first button is created.
			if (suppressed) {
				break;
			}
		}
		return container;
	}

	private void addBarListeners(ToolBar toolbar) {
		// A new hover listener is created for each toolbar, and the same instance is registered
		// for all four event types.
		ToolbarHoverListener l = new ToolbarHoverListener(this);
		toolbar.addListener(SWT.Dispose, l);
		toolbar.addListener(SWT.KeyDown, l);
		toolbar.addListener(SWT.MouseHover, l);
		toolbar.addListener(SWT.MouseExit, l);
	}

	protected String getMessage() {
		return message;
	}

	@Override
	protected void okPressed() {
		// This shell is the one stored through assignShell, not the dialog's own window shell. It
		// stays null if nothing was stored.
		if (shell != null) {
			shell.dispose();
		}
		super.okPressed();
	}

	/**
	 * Each assign accessor returns the value it stored, so a caller can use the assignment inline
	 * in an expression.
	 */
	static String assignMessage(ToolbarDialog dialog, String message) {
		return dialog.message = message;
	}

	static Shell shellOf(ToolbarDialog dialog) {
		return dialog.shell;
	}

	static Shell assignShell(ToolbarDialog dialog, Shell shell) {
		return dialog.shell = shell;
	}

	static Label assignLabel(ToolbarDialog dialog, Label label) {
		return dialog.label = label;
	}

	static ToolItem assignToolItem(ToolbarDialog dialog, ToolItem toolItem) {
		return dialog.toolItem = toolItem;
	}

	static ToolItem toolItemOf(ToolbarDialog dialog) {
		return dialog.toolItem;
	}

	static Display displayOf(ToolbarDialog dialog) {
		return dialog.display;
	}

	static Label labelOf(ToolbarDialog dialog) {
		return dialog.label;
	}

	static Composite containerOf(ToolbarDialog dialog) {
		return dialog.container;
	}

	static int indexOf(ToolbarDialog dialog) {
		return dialog.index;
	}

	static int assignIndex(ToolbarDialog dialog, int index) {
		return dialog.index = index;
	}

	private static final String[] strings;
	static {
		String[] values = new String[2];
		String[] target = values;
		int position = 0;
		String encoded = "";
		int state = -1;
		// The loop runs twice. State -1 takes the default branch and fills slot 0, then state 0
		// fills slot 1 and exits. strings[0] is the data key set on each item and strings[1] is
		// the shell title.
		decode: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int j = 0; length > j; j++) {
				char ch = chars[j];
				char key;
				switch (j % 5) {
				case 0: key = 67; break;
				case 1: key = 50; break;
				case 2: key = 34; break;
				case 3: key = 68; break;
				case 4: key = 66; break;
				default: key = 127;
				}
				chars[j] = (char) (ch ^ key);
			}
			String string = new String(chars).intern();
			switch (current) {
			default:
				target[position] = string;
				target = values;
				position = 1;
				encoded = "";
				state = 0;
				break;
			case 0:
				target[position] = string;
				break decode;
			}
		}
		strings = values;
	}
}
