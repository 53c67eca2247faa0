/*
 * Wizard page that hosts a FillinTablePanel for picking a table column. The panel is created only
 * in createControl. loadTables quietly ignores calls made before then, while getSql reads straight
 * from the panel and so requires the control to exist.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class FillinPage extends WizardPage
{
	private FillinSet fillinSet;
	private FillinOperation fillinOperation;
	private FillinTablePanel panel;
	private static final String TITLE = decode("");

	// Unmasks a UI string stored XOR-encoded with a five-byte key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0: key = 33; break;
			case 1: key = 112; break;
			case 2: key = 77; break;
			case 3: key = 16; break;
			default: key = 84; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FillinPage(String pageName, FillinSet fillinSet, FillinOperation fillinOperation)
	{
		super(pageName);
		setTitle(TITLE);
		this.fillinSet = fillinSet;
		this.fillinOperation = fillinOperation;
	}

	public void createControl(Composite parent)
	{
		panel = new FillinTablePanel(parent, this, fillinSet, fillinOperation);
		setControl(panel);
	}

	/**
	 * Returns the column checked in the panel rather than SQL text, or null while no column is
	 * selected.
	 */
	public String getSql()
	{
		return panel.getColumn();
	}

	public void loadTables(DataSource ds)
	{
		// The guard makes loading tables before the page is shown a no-op, so nothing is retained
		// for later.
		if(panel != null)
			panel.loadFromDataSource(ds);
	}
}
