/*
 * Wizard panel that collects a name and a data source for a fill-in operation and reports whether
 * that input is complete. The constructor stores the set and the operation being edited, then
 * builds a name field and a read-only data source combo, and attaches a modify listener to each.
 * If an existing operation is given, its name and data source fill the widgets before the first
 * completeness check. isComplete sets the panel's message or error text as a side effect, and the
 * static helpers let package code set the completion flag.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.DesignerUtil;
import bios.report.hazelnut.NameValidator;
import bios.report.hazelnut.ValidatingComposite;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class FillinNamePanel extends ValidatingComposite
{
	private FillinSet fillinSet;
	private FillinOperation fillinOperation;
	private Text nameText;
	private Combo dataSourceCombo;
	/**
	 * Entries are picked by index: 0 is the data source type to match, 1 to 4 are validation
	 * texts, and 5 and 6 are the two field labels.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	// Unmasks a UI string stored XOR-encoded with a five-byte key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0: key = 105; break;
			case 1: key = 103; break;
			case 2: key = 125; break;
			case 3: key = 65; break;
			default: key = 127; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FillinNamePanel(Composite panel, Object page, FillinSet fillinSet, FillinOperation fillinOperation)
	{
		super(panel, 4);
		this.page = page;
		this.fillinSet = fillinSet;
		this.fillinOperation = fillinOperation;
		createWidgets();
	}

	public void createWidgets()
	{
		setLayout(new GridLayout());
		setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		Composite panel = new Composite(this, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 0;
		panel.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		panel.setLayoutData(gd);
		Label label = new Label(panel, SWT.NONE);
		label.setText(STRINGS[5]);
		nameText = new Text(panel, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 250;
		nameText.setLayoutData(gd);
		nameText.addModifyListener(new PanelNameListener(this));
		label = new Label(panel, SWT.NONE);
		label.setText(STRINGS[6]);
		dataSourceCombo = new Combo(panel, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 250;
		dataSourceCombo.setLayoutData(gd);
		dataSourceCombo.addModifyListener(new PanelTypeListener(this));
		loadValues();
		// The first check runs after loadValues, so a prefilled operation can start out complete.
		setComplete(isComplete());
	}

	protected void loadValues()
	{
		// The items are set before the prefill, so the operation's data source can match an entry
		// of the read-only combo.
		dataSourceCombo.setItems(getDataSourceNames());
		if(fillinOperation != null)
		{
			nameText.setText(fillinOperation.getName());
			dataSourceCombo.setText(fillinOperation.getDataSource());
		}
	}

	private String[] getDataSourceNames()
	{
		// Requires an active report project; the list is rebuilt from its data source manager each
		// time widgets load.
		DataSource[] dataSources = DesignerUtil.getActiveRptProject().getDataSourceManager().getChildren();
		ArrayList dsName = new ArrayList();
		for(int i=0; i < dataSources.length; i++)
			if(STRINGS[0].equals(dataSources[i].getType()))
				dsName.add(dataSources[i].getName());
		return (String[])dsName.toArray(new String[0]);
	}

	/**
	 * Checks run in a fixed order and the first failure decides the result. An empty trimmed name
	 * shows a prompt with no error. A name used by another operation in the set, or one the
	 * file-name validator rejects, sets an error. An empty data source shows a prompt. Both texts
	 * are cleared only when every check passes.
	 */
	@Override
	public boolean isComplete()
	{
		String name = nameText.getText().trim();
		String ds = dataSourceCombo.getText();
		if(name.equals("")) //$NON-NLS-1$
		{
			setErrorText(null);
			setMessageText(STRINGS[1]);
			return false;
		}
		// The identity comparison lets an operation under edit keep its own name: the lookup finds
		// that same operation and the check passes.
		if(fillinSet.getOperation(name) != null && fillinSet.getOperation(name) != fillinOperation)
		{
			setErrorText(STRINGS[2]);
			return false;
		}
		if(!NameValidator.isValidFileName(name))
		{
			setErrorText(STRINGS[3]);
			return false;
		}
		if(ds.equals("")) //$NON-NLS-1$
		{
			setMessageText(STRINGS[4]);
			return false;
		}
		setMessageText(null);
		setErrorText(null);
		return true;
	}

	public String getName()
	{
		// Trimmed the same way as in isComplete, so the saved name is the one that was validated.
		return nameText.getText().trim();
	}

	public String getDataSource()
	{
		return dataSourceCombo.getText();
	}
	

	/**
	 * Both helpers forward to the protected setComplete so that other classes in the package can
	 * set the flag. They behave identically.
	 */
	static void applyComplete(FillinNamePanel p, boolean complete)
	{
		p.setComplete(complete);
	}

	static void applyCompleteFlag(FillinNamePanel p, boolean complete)
	{
		p.setComplete(complete);
	}
}
