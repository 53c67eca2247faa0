package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * A button of the {@link ParamQueryDialog} beside a text: edits an expression in the expression dialog
 * (with or without its embedding check box) and either replaces the text with it or, for the script
 * text, inserts it at the caret.
 */
class FileBrowseListener extends SelectionAdapter {
	final Dialog dialog;
	private final Text target;
	private final boolean embedded;
	private final boolean insert;

	FileBrowseListener(Dialog dialog, Text target, boolean embedded, boolean insert) {
		this.dialog = dialog;
		this.target = target;
		this.embedded = embedded;
		this.insert = insert;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ExpressionBuilderDialog builder = new ExpressionBuilderDialog(dialog.getShell(),
				insert ? "" : target.getText().trim(), embedded);
		if (builder.open() != Window.OK)
			return;
		if (insert)
			target.insert(builder.getExpression());
		else
			target.setText(builder.getExpression());
	}
}
