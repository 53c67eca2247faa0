/*
 * Builds a name field and a path field with a browse button, filled from the given sub-report when
 * there is one. The OK button is enabled only while both fields hold non-blank text, and this is
 * checked again on every edit. On OK the trimmed texts are written into the sub-report, a new one
 * being made if none was given, and getSubReport returns it after the dialog closes.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.SubReport;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Creates (sub-report null) or edits a sub-report of the docket: its name and the path of its report
 * file, typed or chosen with a file dialog. The labels are hidden strings, so "".
 */
public class NewSubReportDialog extends TitleAreaDialog {
	private SubReport subReport;
	private Text nameText;
	private Text pathText;

	public NewSubReportDialog(Shell parentShell, SubReport subReport) {
		super(parentShell);
		this.subReport = subReport;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite outer = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(outer, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Three columns: in the name row the text spans two columns after its label; the path row
		// holds label, text and browse button.
		container.setLayout(new GridLayout(3, false));

		new Label(container, SWT.NONE);
		nameText = new Text(container, SWT.BORDER);
		GridData nameData = new GridData(GridData.FILL_HORIZONTAL);
		nameData.horizontalSpan = 2;
		nameText.setLayoutData(nameData);

		new Label(container, SWT.NONE);
		pathText = new Text(container, SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browse = new Button(container, SWT.PUSH);
		browse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A cancelled file dialog gives null, which leaves the path as it was.
				String path = new FileDialog(getShell(), SWT.OPEN).open();
				if (path != null)
					pathText.setText(path);
			}
		});

		if (subReport != null) {
			nameText.setText(subReport.getName() == null ? "" : subReport.getName());
			pathText.setText(subReport.getPath() == null ? "" : subReport.getPath());
		}
		return container;
	}

	@Override
	public void create() {
		// The listeners and the first enabling come after super.create because the OK button
		// exists only once the button bar is built; an existing sub-report with both values opens
		// with OK enabled.
		super.create();
		ModifyListener check = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				getButton(IDialogConstants.OK_ID).setEnabled(isComplete());
			}
		};
		nameText.addModifyListener(check);
		pathText.addModifyListener(check);
		getButton(IDialogConstants.OK_ID).setEnabled(isComplete());
	}

	private boolean isComplete() {
		return nameText.getText().trim().length() > 0 && pathText.getText().trim().length() > 0;
	}

	@Override
	protected void okPressed() {
		// A sub-report given to the constructor is changed in place, so the caller's object gets
		// the new values.
		if (subReport == null)
			subReport = new SubReport();
		subReport.setName(nameText.getText().trim());
		subReport.setPath(pathText.getText().trim());
		super.okPressed();
	}

	public SubReport getSubReport() {
		return subReport;
	}
}
