/*
 * Collects the connection settings of a database data source and saves them through
 * saveDataSource, which the file and parameter pages share. createControl builds the four fields,
 * fills them from a selected data source and only then attaches the listeners, which keep the
 * name, host, user and password copies current through the static accessors. createDataSource
 * builds a throwaway data source from given values and opens and closes a connection to test them.
 * applyDataSource puts the values into a property map and stores it in a new data source (mode 0)
 * or in the selected one (mode 1).
 */
package bios.report.designer.wizard.datasource;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.RptFolder;

import java.sql.Connection;
import java.sql.SQLException;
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
 * The page of a database data source: database, host, user and password,
 * with a button that tries a connection with them.
 */
public class DataSourceDetailsPage extends WizardPage {

	// titles, labels, the type and the property keys, hidden like the other pages' texts
	private static final String[] strings = { "", "", "", "", "", "", "", "", "", "", "", "", "" };

	private Text nameField;
	private Text hostField;
	private Text userField;
	private Text passwordField;
	private String name = "";
	private String host = "";
	private String user = "";
	private String password = "";
	private IStructuredSelection selection;
	private int mode;

	protected DataSourceDetailsPage(String pageName, IStructuredSelection selection, int mode) {
		super(pageName);
		this.selection = selection;
		this.mode = mode;
		// The page cannot be finished before createControl has built and checked its fields.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		// Mode 0 gets the first title and any other mode the second.
		setTitle(mode == 0 ? strings[0] : strings[1]);
		setMessage(strings[2]);
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 10;
		layout.marginWidth = 25;
		layout.marginHeight = 10;
		composite.setLayout(layout);
		nameField = createField(composite, strings[3], SWT.BORDER);
		hostField = createField(composite, strings[4], SWT.BORDER);
		userField = createField(composite, strings[5], SWT.BORDER);
		passwordField = createField(composite, strings[6], SWT.BORDER | SWT.PASSWORD);
		Button button = new Button(composite, SWT.PUSH);
		button.setText(strings[7]);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		button.setLayoutData(gridData);
		// The fields are filled before the listeners are added, so loading a selected data source
		// does not fire them.
		fillFromSelection();
		nameField.addModifyListener(new DetailsDatabaseTextListener(this));
		hostField.addModifyListener(new DetailsHostTextListener(this));
		userField.addModifyListener(new DetailsUserTextListener(this));
		passwordField.addModifyListener(new DetailsPasswordTextListener(this));
		button.addSelectionListener(new DetailsOkListener(this));
		setControl(composite);
		// Lets an edited data source that already has a database and a host be finished at once.
		setPageComplete(isInputValid());
	}

	private Text createField(Composite composite, String label, int style) {
		new Label(composite, SWT.NULL).setText(label);
		Text text = new Text(composite, style);
		GridData gridData = new GridData();
		gridData.widthHint = 260;
		text.setLayoutData(gridData);
		return text;
	}

	/** database and host must be given */
	protected boolean isInputValid() {
		// Each check clears the error, so a message left by a failed connection test disappears on
		// the next edit that triggers it.
		setErrorMessage(null);
		// Values are trimmed, so a name of only spaces counts as empty; user and password may stay
		// blank.
		return nameField.getText().trim().length() > 0 && hostField.getText().trim().length() > 0;
	}

	protected void fillFromSelection() {
		// With no selection, or with a first element that is not a data source, the fields stay
		// empty.
		Object element = selection == null ? null : selection.getFirstElement();
		if (element instanceof DataSource) {
			DataSource ds = (DataSource) element;
			nameField.setText(valueOf(ds.getProperty(strings[9])));
			hostField.setText(valueOf(ds.getProperty(strings[10])));
			userField.setText(valueOf(ds.getProperty(strings[11])));
			passwordField.setText(valueOf(ds.getProperty(strings[12])));
		}
	}

	private static String valueOf(String value) {
		return value == null ? "" : value;
	}

	/**
	 * The four values go under the same keys that fillFromSelection reads back, so a saved data
	 * source reloads into the same fields.
	 */
	private Map properties(String database, String hostName, String userName, String pass) {
		Map properties = new HashMap();
		properties.put(strings[9], database);
		properties.put(strings[10], hostName);
		properties.put(strings[11], userName);
		properties.put(strings[12], pass);
		return properties;
	}

	public DataSource applyDataSource() {
		// Database, host and user are trimmed; the password is kept as typed.
		return saveDataSource(this, selection, mode, strings[8], properties(nameField.getText().trim(),
				hostField.getText().trim(), userField.getText().trim(), passwordField.getText()));
	}

	/**
	 * Keeps the properties in a new data source of the type (mode 0, named on the previous page) or in the selected
	 * one (mode 1), and saves it with the project's data sources; the data source, or null if saving failed.
	 */
	static DataSource saveDataSource(WizardPage page, IStructuredSelection selection, int mode, String type,
			Map properties) {
		RptFolder container;
		// The container is the selected data source's parent in mode 1; otherwise it is the data
		// source model of the previous page, which must be a DataSourcePage.
		if (mode == 1)
			container = ((DataSource) selection.getFirstElement()).getParent();
		else
			container = ((DataSourcePage) page.getPreviousPage()).getDataSourceModel();
		DataSource dataSource;
		if (mode == 0) {
			dataSource = new DataSource(type, ((DataSourcePage) page.getPreviousPage()).getDataSourceName(), properties);
		} else {
			dataSource = (DataSource) selection.getFirstElement();
			// The properties are set before saving, so the selected data source holds them whether
			// or not the save succeeds.
			dataSource.setProperties(properties);
		}
		// A new data source joins the container only after a successful save. On failure null is
		// returned and the container's children stay unchanged.
		if (container.getHolder().saveReport(dataSource)) {
			if (mode == 0)
				container.addChild(dataSource);
			return dataSource;
		}
		return null;
	}

	/** makes a data source of the values and opens a connection with it; false with the reason shown if that fails */
	static boolean createDataSource(DataSourceDetailsPage page, String user, String name, String host, String password) {
		// The parameters arrive as user, name, host, password and are reordered here into the
		// database, host, user, password order that properties expects.
		DataSource test = new DataSource(strings[8], name, page.properties(name, host, user, password));
		Connection connection = test.getConnection();
		// A null connection means the settings failed: the page shows its error and reports false.
		if (connection == null) {
			page.setErrorMessage(strings[2]);
			return false;
		}
		try {
			connection.close();
		} catch (SQLException e) {
			// the connection was good
		}
		page.setErrorMessage(null);
		return true;
	}

	static String getName(DataSourceDetailsPage page) {
		return page.name;
	}

	/**
	 * Each setter returns the value it stores, so a caller can assign and use it in one
	 * expression.
	 */
	static String setName(DataSourceDetailsPage page, String value) {
		page.name = value;
		return value;
	}

	static String getHost(DataSourceDetailsPage page) {
		return page.host;
	}

	static String setHost(DataSourceDetailsPage page, String value) {
		page.host = value;
		return value;
	}

	static String getUser(DataSourceDetailsPage page) {
		return page.user;
	}

	static String setUser(DataSourceDetailsPage page, String value) {
		page.user = value;
		return value;
	}

	static String getPassword(DataSourceDetailsPage page) {
		return page.password;
	}

	static String setPassword(DataSourceDetailsPage page, String value) {
		page.password = value;
		return value;
	}

	static Text getNameField(DataSourceDetailsPage page) {
		return page.nameField;
	}

	static Text getHostField(DataSourceDetailsPage page) {
		return page.hostField;
	}

	static Text getUserField(DataSourceDetailsPage page) {
		return page.userField;
	}

	static Text getPasswordField(DataSourceDetailsPage page) {
		return page.passwordField;
	}
}
