/*
 * A one-field wizard page that edits a single data-source property, pre-fills it from a DataSource
 * found as the selection's first element, and applies it through applyDataSource. Mode 0 creates a
 * DataSource named by the preceding DataSourcePage inside that page's model folder. Mode 1
 * replaces the selected DataSource's properties, saving into its parent folder or, when
 * DataSourcePage.flag is set, into the previous page's model. The page starts incomplete, and
 * createControl must run before applyDataSource reads the field.
 */
package bios.report.designer.wizard.datasource;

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

public class DataSourceNamePage extends WizardPage {
	private Text nameField;
	private RptFolder container;
	private IStructuredSelection selection;
	/**
	 * 0 creates and 1 edits; other values set no title and make applyDataSource build no
	 * DataSource.
	 */
	private int mode;

	private static final String[] strings;
	static {
		// Decodes the XOR-obfuscated string table.
		String[] encoded = { "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] ca = encoded[index].toCharArray();
			for (int k = 0; k < ca.length; k++) {
				int key;
				switch (k % 5) {
					case 0:
						key = 61;
						break;
					case 1:
						key = 40;
						break;
					case 2:
						key = 59;
						break;
					case 3:
						key = 76;
						break;
					default:
						key = 12;
						break;
				}
				ca[k] = (char) (ca[k] ^ key);
			}
			strings[index] = new String(ca).intern();
		}
	}

	protected DataSourceNamePage(String pageName, IStructuredSelection selection, int mode) {
		super(pageName);
		this.selection = selection;
		this.mode = mode;
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		
		if ( mode == 0 ) {
			setTitle(strings[3]);
		} else {
			if ( mode == 1 ) {
				setTitle(strings[4]);
			}
		}
		setMessage(strings[2]);
		setPageComplete(false);
		
		GridData gridData = null;
		Label label = null;
		GridLayout layout = null;
		Button button = null;

		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite composite = new Composite(parent, 4);
		layout = new GridLayout();
		// One row only: label, text field, browse button.
		layout.numColumns = 3;
		layout.verticalSpacing = 10;
		layout.marginWidth = 25;
		layout.marginHeight = 10;
		composite.setLayout(layout);
		label = new Label(composite, SWT.NULL);
		label.setText(strings[5]);
		nameField = new Text(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 260;
		nameField.setLayoutData(gridData);
		button = new Button(composite, SWT.NONE);
		button.setText(strings[6]);
		button.addSelectionListener(new FolderBrowseListener(this));
		// The listener is attached before fillFromSelection here, so pre-filling the field fires a
		// modify event to it.
		nameField.addModifyListener(new FolderTextListener(this));
		fillFromSelection();
		setControl(composite);
	}

	protected boolean isNameValid() {
		setErrorMessage(null);
		String fileName = nameField.getText().trim();
		// Only an empty or all-whitespace field is rejected; for example "  x " passes and is
		// later stored trimmed as "x".
		if ("".equals(fileName)) return false;
		return true;
	}

	protected void fillFromSelection() {
		if ( selection == null ) return;
		Object firstElement = selection.getFirstElement();
		boolean editMode = false;
		DataSource ds = null;
		if ( firstElement instanceof DataSource ) {
			editMode = true;
			ds = (DataSource)firstElement;
		}
		// Only runs when the first selected element is a DataSource; the field otherwise stays
		// empty.
		if ( editMode ) {
			nameField.setText(ds.getProperty(strings[1]));
		}
	}
	
	public DataSource applyDataSource() {
		if ( mode == 1 ) {
			this.container = (RptFolder)((DataSource)selection.getFirstElement()).getParent();
			// Same container choice as DataSourceDetailsPage2: the edited item's parent unless the
			// shared flag points at the previous page's model.
			if ( DataSourcePage.flag ) this.container = ((DataSourcePage)getPreviousPage()).getDataSourceModel();
		} else {
			this.container = ((DataSourcePage)getPreviousPage()).getDataSourceModel();
		}
		Map properties = new HashMap();
		// The map holds just this one key, so setProperties in edit mode leaves the DataSource
		// with only this property.
		properties.put(strings[1], nameField.getText().trim());
		DataSource dataSource = null;
		if ( mode == 0 ) {
			String dataSourceName = ((DataSourcePage)getPreviousPage()).getDataSourceName();
			dataSource = new DataSource(strings[0], dataSourceName, properties);
		} else {
			if ( mode == 1 ) {
				dataSource = (DataSource)selection.getFirstElement();
				dataSource.setProperties(properties);
			}
		}	
		// The data source is returned only after a successful save; a new one is then added to the
		// container, and null signals failure.
		if ( this.container.getHolder().saveReport(dataSource) ) {
			if ( mode == 0 ) this.container.addChild(dataSource);
			return dataSource;
		}
		return null;
	}

	/**
	 * Static accessor giving classes in this package the private text field.
	 */
	static Text getNameField(DataSourceNamePage page) {
		return page.nameField;
	}
}
