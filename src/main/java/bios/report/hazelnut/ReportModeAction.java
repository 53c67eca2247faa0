/*
 * Editor action whose label, tooltip and icon are chosen from twelve strings by the batch flag and
 * a mode of preview, print or export. When run, it picks a command through three checks in order:
 * whether the editor's top pane is visible, then batch, then mode. Normally exactly one command
 * runs and the method returns.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class ReportModeAction extends ReportEditorAction {
	private boolean batch;
	private int mode;

	public static final int MODE_PREVIEW = 1;
	public static final int MODE_PRINT = 2;
	public static final int MODE_EXPORT = 3;

	private static final String[] strings;
	static {
		String[] values = new String[12];
		for (int index = 0; index < values.length; index++) {
			char[] chars = "".toCharArray();
			int length = chars.length;
			for (int j = 0; length > j; j++) {
				char ch = chars[j];
				char key;
				switch (j % 5) {
				case 0: key = 25; break;
				case 1: key = 127; break;
				case 2: key = 84; break;
				case 3: key = 91; break;
				default: key = 90;
				}
				chars[j] = (char) (ch ^ key);
			}
			values[index] = new String(chars).intern();
		}
		strings = values;
	}

	public ReportModeAction(ReportEditor editor, boolean batch, int mode) {
		super("", editor); //$NON-NLS-1$
		this.batch = batch;
		this.mode = mode;
		String text = null;
		String icon = null;

		// A mode other than 1, 2 or 3 leaves text and icon null, and they are passed as they are
		// to the three setters below.
		if (batch) {
			switch (mode) {
			case 1:
				text = strings[11];
				icon = strings[4];
				break;
			case 2:
				text = strings[8];
				icon = strings[9];
				break;
			case 3:
				text = strings[5];
				icon = strings[7];
				break;
			}
		} else {
			switch (mode) {
			case 1:
				text = strings[6];
				icon = strings[1];
				break;
			case 2:
				text = strings[2];
				icon = strings[3];
				break;
			case 3:
				text = strings[10];
				icon = strings[0];
				break;
			}
		}

		setToolTipText(text);
		setText(text);
		setImageDescriptor(ImageUtils
				.getImageDescriptor(icon));
	}

	@Override
	public void run() {
		// With suppressed false, each case breaks and the following if returns, so one command
		// runs. For example, with the pane visible, batch false and mode 2, only
		// InsertColumnCommand with false runs. With suppressed true the cases fall through, so
		// mode 1 also runs the mode 2 and 3 commands, and control goes on into the later blocks.
		boolean suppressed = ReportEditorAction.suppressed;
		if (editor.getTopPane().isVisible()) {
			if (batch) {
				switch (mode) {
				case 1:
					new CellSpanCommand(
							"", editor, true).execute(); //$NON-NLS-1$
					if (!suppressed) {
						break;
					}
				case 2:
					new CellSpanCommand(
							"", editor, false).execute(); //$NON-NLS-1$
					if (!suppressed) {
						break;
					}
				case 3:
					new RowRemoveCommand(
							"", editor).execute(); //$NON-NLS-1$
				}
				if (!suppressed) {
					return;
				}
			}
			switch (mode) {
			case 1:
				new InsertColumnCommand("", editor, //$NON-NLS-1$
						true).execute();
				if (!suppressed) {
					break;
				}
			case 2:
				new InsertColumnCommand("", editor, false).execute(); //$NON-NLS-1$
				if (!suppressed) {
					break;
				}
			case 3:
				new ColumnResizeCommand("", editor).execute(); //$NON-NLS-1$
			}
			if (!suppressed) {
				return;
			}
		}
		// Reached when the top pane is hidden, or when suppressed is true. The commands here are
		// started with apply rather than execute.
		if (batch) {
			switch (mode) {
			case 1:
				new GridInsertCommand("", editor, //$NON-NLS-1$
						true, true).apply();
				if (!suppressed) {
					break;
				}
			case 2:
				new GridInsertCommand("", editor, false, //$NON-NLS-1$
						true).apply();
				if (!suppressed) {
					break;
				}
			case 3:
				new QueryLineCommand("", editor, true).apply(); //$NON-NLS-1$
			}
			if (!suppressed) {
				return;
			}
		}
		// This last switch returns after case 1 or 2 instead of breaking, which has the same
		// effect because nothing follows it.
		switch (mode) {
		case 1:
			new GridInsertCommand("", editor, //$NON-NLS-1$
					true, false).apply();
			if (!suppressed) {
				return;
			}
		case 2:
			new GridInsertCommand("", editor, false, //$NON-NLS-1$
					false).apply();
			if (!suppressed) {
				return;
			}
		case 3:
			new QueryLineCommand("", editor, false).apply(); //$NON-NLS-1$
		}
	}
}
