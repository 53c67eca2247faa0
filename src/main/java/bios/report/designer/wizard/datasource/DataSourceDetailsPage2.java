/*
 * A wizard page that shows a data source's connection properties in four text fields and two
 * checkboxes, and applies them in one of two modes. Mode 0 builds a new DataSource, named by the
 * preceding DataSourcePage, inside that page's model folder. Mode 1 rewrites the properties of the
 * DataSource selected in the tree. createControl builds the widgets and pre-fills them from the
 * selection, so it must run before applyDataSource. applyDataSource writes a property map under
 * the same keys fillFromSelection reads, then saves through the container's holder. A shared
 * static DataSourcePage.flag, which createControl can flip, decides which folder an edit is saved
 * into.
 */
package bios.report.designer.wizard.datasource;

import bios.report.hazelnut.Expression;

import java.util.HashMap;
import java.util.Map;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.RptFolder;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DataSourceDetailsPage2 extends WizardPage {

	private Text nameField;
	private Text hostField;
	private Text userField;
	private Text passwordField;
	private Button firstOptionButton;
	private Button secondOptionButton;
	/**
	 * Folder that applyDataSource saves through and adds new data sources to; it is assigned only
	 * inside applyDataSource.
	 */
	private RptFolder container;
	private IStructuredSelection selection;
	/**
	 * 0 creates a data source and 1 edits the selected one; with any other value no title is set
	 * and applyDataSource builds no DataSource.
	 */
	private int mode;

	private static final String[] strings;
	static {
		// Decodes the XOR-obfuscated string table.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] ca = encoded[index].toCharArray();
			for (int k = 0; k < ca.length; k++) {
				int key;
				// Each character is XORed with a key chosen by its position modulo 5, so positions
				// 0, 5, 10 share one key; results are interned.
				switch (k % 5) {
					case 0:
						key = 88;
						break;
					case 1:
						key = 17;
						break;
					case 2:
						key = 119;
						break;
					case 3:
						key = 103;
						break;
					default:
						key = 39;
						break;
				}
				ca[k] = (char) (ca[k] ^ key);
			}
			strings[index] = new String(ca).intern();
		}
	}

	protected DataSourceDetailsPage2(String pageName, IStructuredSelection selection, int mode) {
		super(pageName);
		this.selection = selection;
		this.mode = mode;
		// The page stays incomplete until something outside this class marks it complete; a null
		// selection is allowed and only skips pre-filling.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		if ( mode == 0 ) {
			setTitle(strings[9]);
		} else {
			if ( mode == 1 ) {
				setTitle(strings[16]);
			}
		}
		setMessage(strings[10]);
		setPageComplete(false);
		
		GridData gridData = null;
		Label label = null;
		GridLayout layout = null;
		Button button = null;

		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite composite = new Composite(parent, 4);
		layout = new GridLayout();
		// Each row is a label, a field and a third cell, which holds the browse button on the
		// first row and an empty label on later rows.
		layout.numColumns = 3;
		layout.verticalSpacing = 10;
		layout.marginWidth = 25;
		layout.marginHeight = 10;
		composite.setLayout(layout);
		label = new Label(composite, SWT.NULL);
		label.setText(strings[12]);
		nameField = new Text(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 260;
		nameField.setLayoutData(gridData);
		button = new Button(composite, SWT.NONE);
		button.setText(strings[11]);
		button.addSelectionListener(new DirectoryBrowseListener(this));
		label = new Label(composite, SWT.NULL);
		label.setText(strings[8]);
		hostField = new Text(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 260;
		hostField.setLayoutData(gridData);
		hostField.setText(strings[17]);
		// Empty label fills the host row's third cell; without it the next label would slide into
		// that cell and shift every later row.
		label = new Label(composite, SWT.NULL);
		label = new Label(composite, SWT.NULL);
		label.setText(strings[7]);
		passwordField = new Text(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 260;
		passwordField.setLayoutData(gridData);
		label = new Label(composite, SWT.NULL);
		label = new Label(composite, SWT.NULL);
		label.setText(strings[15]);
		userField = new Text(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 260;
		userField.setLayoutData(gridData);
		// Fills the user row's third cell so each checkbox starts a new row, where it spans all
		// three columns.
		label = new Label(composite, SWT.NULL);
		firstOptionButton = new Button(composite, SWT.CHECK);
		firstOptionButton.setText(strings[14]);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		firstOptionButton.setLayoutData(gridData);
		// Checked by default for a new data source; fillFromSelection may clear it when editing.
		firstOptionButton.setSelection(true);
		secondOptionButton = new Button(composite, SWT.CHECK);
		secondOptionButton.setText(strings[13]);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		secondOptionButton.setLayoutData(gridData);
		// Pre-filling runs before the modify and selection listeners are attached, so its setText
		// and setSelection calls do not reach them.
		fillFromSelection();
		nameField.addModifyListener(new DirectoryPageTextListener(this));
		hostField.addModifyListener(new DirectoryPageNameTextListener(this));
		passwordField.addModifyListener(new DirectoryPageLocationTextListener(this));
		userField.addModifyListener(new DirectoryPageFilterTextListener(this));
		firstOptionButton.addSelectionListener(new DirectoryPageSelectionListener(this));
		secondOptionButton.addSelectionListener(new DirectoryPageButtonListener(this));
		setControl(composite);
		// Each build of this control flips the shared flag while Expression.enabled holds;
		// applyDataSource on both pages and WorkspaceTreeContentProvider read it.
		if ( Expression.enabled ) DataSourcePage.flag = !DataSourcePage.flag;
	}

	/**
	 * Name and host are trimmed but the password is not, so a password of only spaces counts as
	 * filled; the user field and checkboxes are not checked.
	 */
	protected boolean isInputValid() {
		setErrorMessage(null);
		String fileName = nameField.getText().trim();
		String host = hostField.getText().trim();
		String password = passwordField.getText();
		if ("".equals(fileName) || "".equals(host) || "".equals(password)) return false;
		return true;
	}

	protected void fillFromSelection() {
		if ( selection == null ) return;
		Object firstElement = selection.getFirstElement();
		boolean editMode = false;
		DataSource ds = null;
		// Only a DataSource as first element switches to edit mode; any other element leaves the
		// defaults from createControl.
		if ( firstElement instanceof DataSource ) {
			editMode = true;
			ds = (DataSource)firstElement;
		}
		if ( editMode ) {
			nameField.setText(ds.getProperty(strings[4]));
			hostField.setText(ds.getProperty(strings[6]));
			passwordField.setText(ds.getProperty(strings[5]));
			userField.setText(ds.getProperty(strings[0]));
			// Each checkbox is set from whether its stored property equals a fixed table entry, so
			// an absent property leaves it unchecked.
			firstOptionButton.setSelection(strings[18].equals(ds.getProperty(strings[1])));
			secondOptionButton.setSelection(strings[19].equals(ds.getProperty(strings[2])));
		}
	}
	
	public DataSource applyDataSource() {
		if ( mode == 1 ) {
			// When editing, the container is the selected data source's parent, unless the shared
			// flag redirects it to the previous page's model; getPreviousPage must be a
			// DataSourcePage.
			this.container = (RptFolder)((DataSource)selection.getFirstElement()).getParent();
			if ( DataSourcePage.flag ) this.container = ((DataSourcePage)getPreviousPage()).getDataSourceModel();
		} else {
			this.container = ((DataSourcePage)getPreviousPage()).getDataSourceModel();
		}
		Map properties = new HashMap();
		properties.put(strings[4], nameField.getText().trim());
		properties.put(strings[6], hostField.getText().trim());
		properties.put(strings[5], passwordField.getText());
		properties.put(strings[0], userField.getText().trim());
		// The first checkbox is stored negated: checked stores "false", unchecked stores "true".
		properties.put(strings[1], String.valueOf(!firstOptionButton.getSelection()));
		properties.put(strings[2], String.valueOf(secondOptionButton.getSelection()));
		DataSource dataSource = null;
		if ( mode == 0 ) {
			String dataSourceName = ((DataSourcePage)getPreviousPage()).getDataSourceName();
			dataSource = new DataSource(strings[3], dataSourceName, properties);
		} else {
			if ( mode == 1 ) {
				dataSource = (DataSource)selection.getFirstElement();
				// The selected object's properties are replaced before the save, so they stay
				// changed whatever saveReport returns.
				dataSource.setProperties(properties);
			}
		}
		// Returns the data source only when the save succeeds, otherwise null; only a newly
		// created one is added as a child of the container.
		if ( this.container.getHolder().saveReport(dataSource) ) {
			if ( mode == 0 ) this.container.addChild(dataSource);
			return dataSource;
		}
		return null;
	}

	/**
	 * Static accessor that lets classes in this package read the private name field.
	 */
	static Text getNameField(DataSourceDetailsPage2 page) {
		return page.nameField;
	}
}
