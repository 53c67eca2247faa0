/*
 * Asks for one path, prefilled from a selected data source when editing, with a browse button
 * whose listener works on the field through getFileField. applyDataSource stores the trimmed path
 * under a single property key and saves it with the database page's saveDataSource, as a new data
 * source or into the selected one.
 */
package bios.report.designer.wizard.datasource;

import bios.report.designer.core.DataSource;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The page of a data source read from a file: the file's path.
 */
public class FilePage extends WizardPage {

	// titles, labels, the type and the property key, hidden like the other pages' texts
	private static final String[] strings = { "", "", "", "", "", "", "" };

	private Text fileField;
	private IStructuredSelection selection;
	private int mode;

	protected FilePage(String pageName, IStructuredSelection selection, int mode) {
		super(pageName);
		this.selection = selection;
		this.mode = mode;
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		setTitle(mode == 0 ? strings[0] : strings[1]);
		setMessage(strings[2]);
		Composite composite = new Composite(parent, SWT.NONE);
		// Three columns put the label, the path field and the browse button on one row.
		GridLayout layout = new GridLayout(3, false);
		layout.verticalSpacing = 10;
		layout.marginWidth = 25;
		layout.marginHeight = 10;
		composite.setLayout(layout);
		new Label(composite, SWT.NULL).setText(strings[3]);
		fileField = new Text(composite, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.widthHint = 260;
		fileField.setLayoutData(gridData);
		Button button = new Button(composite, SWT.NONE);
		button.setText(strings[4]);
		button.addSelectionListener(new FileBrowseListener(this));
		// The field is prefilled before the modify listener is added, so loading the path does not
		// fire it.
		fillFromSelection();
		fileField.addModifyListener(new FilePageTextListener(this));
		setControl(composite);
	}

	protected boolean isInputValid() {
		setErrorMessage(null);
		// A path of only spaces does not count.
		return fileField.getText().trim().length() > 0;
	}

	protected void fillFromSelection() {
		Object element = selection == null ? null : selection.getFirstElement();
		if (element instanceof DataSource) {
			String file = ((DataSource) element).getProperty(strings[6]);
			// A data source without the property leaves the field blank.
			if (file != null)
				fileField.setText(file);
		}
	}

	public DataSource applyDataSource() {
		Map properties = new HashMap();
		// The trimmed path is the only entry in the map handed to saveDataSource.
		properties.put(strings[6], fileField.getText().trim());
		return DataSourceDetailsPage.saveDataSource(this, selection, mode, strings[5], properties);
	}

	static Text getFileField(FilePage page) {
		return page.fileField;
	}
}
