package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the page background text of DialogValueCellEditor: six attributes joined by the editor's separator
 * (font name, font size, colour, layout, transparency, text; read the same way by PageImageKt and the PDF
 * exporter). Font, size, colour and text are edited; layout and transparency are kept as they came.
 */
class ValueInputDialog extends Dialog {
	/** the separator of the attributes, hidden like the cell editor's */
	private static final String SEPARATOR = "";

	private final String[] attributes = { "", "", "", "", "", "" };
	private Combo fontCombo;
	private Combo sizeCombo;
	private Text colorText;
	private Text valueText;
	private String result;

	ValueInputDialog(Shell parentShell, String value) {
		super(parentShell);
		if (value != null) {
			String[] parts = value.split(SEPARATOR, 6);
			System.arraycopy(parts, 0, attributes, 0, Math.min(parts.length, 6));
		}
		result = value;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE);
		fontCombo = new Combo(area, SWT.DROP_DOWN);
		fontCombo.setItems(FontConstants.NAMES);
		fontCombo.setText(attributes[0]);
		new Label(area, SWT.NONE);
		sizeCombo = new Combo(area, SWT.DROP_DOWN);
		sizeCombo.setItems(FontConstants.SIZES);
		sizeCombo.setText(attributes[1]);
		new Label(area, SWT.NONE);
		colorText = new Text(area, SWT.BORDER);
		colorText.setText(attributes[2]);
		colorText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(area, SWT.NONE);
		valueText = new Text(area, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		valueText.setText(attributes[5]);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 300;
		gd.heightHint = 60;
		valueText.setLayoutData(gd);
		return area;
	}

	@Override
	protected void okPressed() {
		attributes[0] = fontCombo.getText();
		attributes[1] = sizeCombo.getText();
		attributes[2] = colorText.getText();
		attributes[5] = valueText.getText();
		StringBuffer sb = new StringBuffer(attributes[0]);
		for (int i = 1; i < attributes.length; i++)
			sb.append(SEPARATOR).append(attributes[i]);
		result = sb.toString();
		super.okPressed();
	}

	public String getResult() {
		return result;
	}
}
