package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * The button beside the cell id of the value bar: turns the value of the cell into a formula by putting
 * "=" in front of it (the value text's modify listener then writes it to the cell).
 */
class FormulaPrefixListener extends SelectionAdapter {
	final ValueEditorPanel owner;

	FormulaPrefixListener(ValueEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Text text = ValueEditorPanel.valueTextOf(owner);
		String value = text.getText().trim();
		if (!value.startsWith("="))
			text.setText("=" + value);
		text.setFocus();
	}
}
