/*
 * Wizard page that wraps a FillinFieldPanel and also acts as a DialogHost, holding two dialogs
 * that other code sets and reads back. The panel exists only after createControl. applySource
 * skips its work before then, whereas getSelectedItems uses the panel directly.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class FillinSourcePage extends WizardPage implements DialogHost
{
	private FillinSet fillinSet;
	private FillinOperation fillinOperation;
	private FillinFieldPanel panel;

	private Dialog firstDialog;
	private Dialog secondDialog;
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
			case 0: key = 124; break;
			case 1: key = 82; break;
			case 2: key = 103; break;
			case 3: key = 52; break;
			default: key = 117; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FillinSourcePage(String pageName, FillinSet fillinSet, FillinOperation fillinOperation)
	{
		super(pageName);
		setTitle(TITLE);
		this.fillinSet = fillinSet;
		this.fillinOperation = fillinOperation;
	}

	public void createControl(Composite parent)
	{
		panel = new FillinFieldPanel(parent, this, fillinSet, fillinOperation);
		setControl(panel);
	}

	public void applySource(DataSource ds, String query)
	{
		// The data source and query go to the panel only once the control exists; earlier calls
		// are dropped.
		if(panel != null)
			panel.loadTable(ds, query);
	}

	/**
	 * Requires createControl to have run, since panel is dereferenced without a check.
	 */
	public List getSelectedItems()
	{
		return panel.getFields();
	}

	/**
	 * The dialogs are held as plain references. Nothing here creates or disposes them, and each
	 * getter returns null until its setter is called.
	 */
	public void setFirstDialog(Dialog dlg)
	{
		firstDialog = dlg;
	}

	public void setSecondDialog(Dialog dlg)
	{
		secondDialog = dlg;
	}

	@Override
	public Dialog getFirstDialog()
	{
		return firstDialog;
	}

	@Override
	public Dialog getSecondDialog()
	{
		return secondDialog;
	}
}
