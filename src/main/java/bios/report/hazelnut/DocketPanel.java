package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.designer.views.docket.DataSetItemLoader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A page of the control configuration dialog that edits the data of a control (options, tree items) and
 * reports what is still missing to the dialog.
 */
public abstract class DocketPanel extends Composite {

	protected final SelectionController dialog;

	protected final IDockets dockets;

	public DocketPanel(Composite parent, SelectionController dialog, IDockets dockets) {
		super(parent, SWT.NONE);
		this.dialog = dialog;
		this.dockets = dockets;
	}

	/** @return the message of what is still missing on the page, null when the page is complete */
	protected abstract String getDocketName();

	/** writes the page into the data it edits */
	public abstract void refresh();

	/** shows the page's message in the dialog */
	public void publish() {
		dialog.updateErrorMessage(getDocketName());
	}

	protected String[] getChildNames() {
		if (dockets == null)
			return new String[0];
		IDocket[] children = dockets.getChildren();
		String[] names = new String[children.length];
		for (int i = 0; i < children.length; i++)
			names[i] = children[i].getName();
		return names;
	}

	protected String[] getChildValues(String dataSetName) {
		if (dockets == null)
			return null;
		return DataSetItemLoader.resolveDataSetItems((DataSet) dockets.getChild(dataSetName));
	}

	public static Text createTextField(Composite parent, String label, int width, boolean showCheckBox) {
		return createTextField(parent, label, width, showCheckBox, false);
	}

	/**
	 * Adds a labelled expression field to a three-column parent: label, text and a button that edits the
	 * text in the expression builder.
	 */
	public static Text createTextField(Composite parent, String label, int width, boolean showCheckBox,
			boolean checkForEmbedding) {
		new Label(parent, SWT.NONE).setText(label);
		final Text text = new Text(parent, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = width;
		text.setLayoutData(gd);
		Button button = new Button(parent, SWT.PUSH);
		button.setText("...");
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ExpressionBuilderDialog dlg = new ExpressionBuilderDialog(text.getShell(), text.getText(),
						showCheckBox, checkForEmbedding);
				if (dlg.open() == 0)
					text.setText(dlg.getExpression());
			}
		});
		return text;
	}
}
