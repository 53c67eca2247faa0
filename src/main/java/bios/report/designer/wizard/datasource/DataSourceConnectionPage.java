/*
 * Builds a wizard page where the user picks a driver type from a combo and types a connection URL,
 * can test that URL by opening and closing a JDBC connection, and finally stores both values as a
 * DataSource. createControl lays out the widgets and attaches listener objects, and the static
 * accessors at the end expose the widgets and the private connection test to other classes in the
 * package. Mode 0 creates a new data source under the folder model of the previous DataSourcePage,
 * while mode 1 loads the selected data source into the widgets and later rewrites its properties.
 * Labels, messages, property keys and driver class names all come from the strings table, which
 * the static initializer fills when the class is loaded, before any instance method can run.
 */
package bios.report.designer.wizard.datasource;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.RptFolder;
import bios.report.designer.preference.DesignerPreferenceDefaults;

/**
 * Description : Provides a page for setting up the DataSource
 *  
 */

public class DataSourceConnectionPage extends WizardPage {

	// Data members

	private Combo driverCombo;
	/**
	 * Multi-line box holding the connection URL; its trimmed text is the only input validatePage
	 * checks and the value saved under the strings[0] key.
	 */
	private Text urlText;
	private Text nameText;
	private Text userText;
	private Text passwordText;

	/**
	 * Folder that receives and saves the data source; createDataSource sets it again on every
	 * call, so it is not valid before the first call.
	 */
	private RptFolder dataSourceFolder;
	/**
	 * In mode 1 the first element must be the DataSource being edited, since createDataSource
	 * casts it without a check.
	 */
	private IStructuredSelection selection;
	private String title;
	// 0 creates a new data source, 1 edits the selected one
	private int mode;
	/**
	 * Table of 17 texts used by index: [0] and [1] are property keys, [3] and [8] are combo
	 * entries, [4] and [5] name driver classes, and the rest are titles, labels and messages.
	 */
	private static final String[] strings;
	
	/**
	 * The page starts incomplete, so the wizard cannot finish until a later setPageComplete(true)
	 * call.
	 */
	protected DataSourceConnectionPage(String title,
			IStructuredSelection selection, int mode) {
		super(title);
		this.selection = selection;
		this.mode = mode;

		this.setPageComplete(false);
	} // End of method DataSourceConnectionPage

	/**
	 * Lays out a two-column grid: the label and driver combo, the label and URL box, then a
	 * connect button spanning both columns. Modify listeners are added only after loadSelection
	 * has written the selected values, so loading a data source does not fire them.
	 */
	public void createControl(Composite parent) {
		// A mode other than 0 or 1 leaves the title unset.
		if (mode == 0) {
			this.setTitle(strings[12]);
		} else if (mode == 1) {
			this.setTitle(strings[14]);
		}

		this.setMessage(strings[10]);
		this.setPageComplete(false);

		Label back, load;
		Button load2;
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite composite = new Composite(parent, SWT.SINGLE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.marginWidth = 25;
		gridLayout.marginHeight = 10;
		composite.setLayout(gridLayout);

		back = new Label(composite, SWT.NONE);
		back.setText(strings[11]);

		driverCombo = new Combo(composite, SWT.READ_ONLY);
		driverCombo.add(strings[8]);
		driverCombo.add(strings[3]);
		// The first entry is preselected, so a new data source starts with that type.
		driverCombo.select(0);
		GridData gridData = new GridData();
		gridData.widthHint = 271;
		driverCombo.setLayoutData(gridData);

		load = new Label(composite, SWT.NONE);
		load.setText(strings[15]);
		gridData = new GridData();
		gridData.verticalAlignment = SWT.TOP;
		load.setLayoutData(gridData);

		urlText = new Text(composite, SWT.BORDER | SWT.MULTI
				| SWT.WRAP | SWT.V_SCROLL);
		urlText.setText(strings[13]);

		gridData = new GridData();
		gridData.widthHint = 271;
		gridData.heightHint = 60;
		urlText.setLayoutData(gridData);

		// Must run after the combo and URL box exist, because it writes into both of them.
		if (mode == 1)
			loadSelection();

		load2 = new Button(composite, SWT.PUSH);
		load2.setText(strings[9]);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		load2.setLayoutData(gridData);
		load2.addSelectionListener(new ConnectButtonListener(this));

		driverCombo.addModifyListener(new TypeChangeListener(this));

		urlText.addModifyListener(new PageCompleteListener(this));

		setControl(composite);
	} // End of method createControl

	/**
	 * Accepts any URL that is not blank after trimming: "   " fails and shows the strings[16]
	 * prompt, while any other text clears both the message and the error.
	 */
	protected boolean validatePage() {
		if (!"".equals(urlText.getText().trim())) {
			setMessage(null);
			setErrorMessage(null);

			return true;
		}

		setMessage(strings[16]);

		return false;
	} // End of method validatePage

	/**
	 * Registers a driver chosen by type and connects with an empty Properties set, closing the
	 * connection at once. Any Throwable, from class loading or from connect, becomes an error
	 * message with the exception text between strings[7] and strings[6], and the result is false.
	 * A URL the driver does not accept makes connect return null, so the close call throws and the
	 * test fails through the same catch.
	 */
	private boolean testConnection(String type, String url) {
		Connection conn = null;
		
			try{
				// Deregisters the drivers currently known to DriverManager before registering the
				// chosen one; when DataSourcePage.flag is set, only the first is removed.
				Enumeration enumeration = DriverManager.getDrivers();
				while(enumeration.hasMoreElements())
				{
					DriverManager.deregisterDriver((Driver)enumeration.nextElement());
					if(DataSourcePage.flag)
					break;
				}			
				Driver driver;
				// The strings[3] type loads its driver class through DesignerPreferenceDefaults.
				// Every other type, and the strings[3] type when DataSourcePage.flag is set,
				// instantiates the class named by strings[5].
				if(strings[3].equals(type))
				{
					driver = (Driver)DesignerPreferenceDefaults.getDriverClass(strings[4]).newInstance();
					if(DataSourcePage.flag)
					driver = (Driver)Class.forName(strings[5]).newInstance();
				}
				else
				{
					driver = (Driver)Class.forName(strings[5]).newInstance();
				}
				
				DriverManager.registerDriver(driver);
				conn = driver.connect(url, new Properties());
				conn.close();
			}
			catch(Throwable t)
			{
				setErrorMessage((new StringBuilder(String.valueOf(String.valueOf(strings[7])))).append(t.getMessage()).append(strings[6]).toString());
				return false;
			}
			finally
			{
				// An error while closing is ignored here, so it cannot replace the result already
				// decided above.
				try
				{			
					if(conn != null)
						conn.close();
				}
				catch(SQLException sqlexception) { }
			}
		return true;
	} // End of method testConnection

	/**
	 * Copies the type and URL properties of the selected DataSource into the combo and URL box. A
	 * null selection, or a first element that is not a DataSource, leaves the defaults in place.
	 */
	protected void loadSelection() {
		if (selection != null) {
			Object mark = selection.getFirstElement();

			if (mark instanceof DataSource) {
				DataSource policy = (DataSource) mark;
				String type = policy.getProperty(strings[1]);
				driverCombo.setText(type);
				urlText.setText(policy.getProperty(strings[0]));
			}
		}
	} // End of method loadSelection

	/**
	 * Puts the combo text and trimmed URL into a new property map. It then either builds a new
	 * DataSource named on the previous page (mode 0) or replaces the properties of the selected
	 * one (mode 1). The folder's holder saves the result: on success the data source is returned,
	 * otherwise null. In mode 1 the selected object is changed before saving, so after a failed
	 * save it still holds the new properties.
	 */
	public DataSource createDataSource() {
		if (mode == 1) {
			// In mode 1 the target folder is the parent of the selected source, unless
			// DataSourcePage.flag is set, in which case it is the previous page's model.
			dataSourceFolder = (RptFolder) (((DataSource) selection
					.getFirstElement()).getParent());
			
			if(DataSourcePage.flag)
			dataSourceFolder = ((DataSourcePage) this.getPreviousPage()).getDataSourceModel();
		
		} else {
			dataSourceFolder = ((DataSourcePage) this.getPreviousPage())
					.getDataSourceModel();
		
		}

		Map properties = new HashMap();
		properties.put(strings[1], driverCombo.getText());
	

		properties.put(strings[0], urlText.getText().trim());

		DataSource dataSource = null;

		if (mode == 0) {
			String name = ((DataSourcePage) this.getPreviousPage())
					.getDataSourceName();

			dataSource = new DataSource(strings[2], name, properties);

		} else if (mode == 1) {
			dataSource = (DataSource) selection.getFirstElement();
			dataSource.setProperties(properties);
		}

		if (dataSourceFolder.getHolder().saveReport(dataSource)) {

			// Only a newly built data source is added as a child; an edited one is not added
			// again.
			if (mode == 0) {
				dataSourceFolder.addChild(dataSource);
			}

			return dataSource;
		}

		return null;
	} // End of method createDataSource

	/**
	 * These static accessors let other classes in the package reach the page's widgets and its
	 * private connection test.
	 */
	static Combo getDriverCombo(DataSourceConnectionPage page) {
		return page.driverCombo;
	}

	static Text getUrlText(DataSourceConnectionPage page) {
		return page.urlText;
	}

	static boolean testConnection(DataSourceConnectionPage page, String type, String url) {
		return page.testConnection(type, url);
	}

	static String getTitleText(DataSourceConnectionPage page) {
		return page.title;
	}


	/**
	 * Fills the 17 slots in index order, one slot per loop pass. Each pass XORs the characters
	 * with the repeating five-character key, stores the text at index i, and sets i and j for the
	 * next slot. The default branch stores slot 0, and case 15 stores slot 16 and leaves the loop.
	 */
	static 
	{
		String as[] = new String[17];
		String as1[] = as;
		int i = 0;
		String s = "";
		int j = -1;
		String as2;
	
		do
		{
			as2 = s;
			char ac[] = as2.toCharArray();
			for(int k = 0; k < ac.length; k++)
				ac[k] ^= "CXHG ".charAt(k % 5);

			switch(j)
			{
			default:
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 1;
			s = "";
			j = 0;
			continue;
		
			case 0: // '\0'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 2;
			s = "";
			j = 1;
			continue;

			case 1: // '\001'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 3;
			s = "";
			j = 2;
			continue;

			case 2: // '\002'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 4;
			s = "";
			j = 3;
			continue;

			case 3: // '\003'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 5;
			s = "";
			j = 4;
			continue;

			case 4: // '\004'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 6;
			s = "";
			j = 5;
			continue;
			
			case 5: // '\005'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 7;
			s = "";
			j = 6;
			continue;
			
			case 6: // '\006'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 8;
			s = "";
			j = 7;
			continue;
			
			case 7: // '\007'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 9;
			s = "";
			j = 8;
			continue;
			
			case 8: // '\b'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 10;
			s = "";
			j = 9;
			continue;
			
			case 9: // '\t'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 11;
			s = "";
			j = 10;
			continue;
			
			case 10: // '\n'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 12;
			s = "";
			j = 11;
			continue;
			
			case 11: // '\013'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 13;
			s = "";
			j = 12;
			continue;
			
			case 12: // '\f'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 14;
			s = "";
			j = 13;
			continue;
			
			case 13: // '\r'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 15;
			s = "";
			j = 14;
			continue;
			
			case 14: // '\016'
			as1[i] = (new String(ac)).intern();
			as1 = as;
			i = 16;
			s = "";
			j = 15;
			continue;
			
			case 15: // '\017'
			as1[i] = (new String(ac)).intern();
			break;
			}
			break;
		} while(true);
		// The field is assigned only after every slot has been filled.
		strings = as;
	}
} // End of class DataSourceConnectionPage
