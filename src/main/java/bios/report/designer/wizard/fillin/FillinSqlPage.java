/*
 * Wizard page with a multi-line text field for entering fill-in SQL. The page is complete only
 * when the trimmed text is non-empty. createControl builds the field, prefills it from an existing
 * operation and runs validate once. After that, the modify listener on the field and handleEvent
 * can recompute the page state. getSql returns the same trimmed text that validate checks.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class FillinSqlPage extends WizardPage implements Listener
{
	private FillinSet fillinSet;
	private FillinOperation fillinOperation;
	private Text sqlText;
	/**
	 * Index 0 is the page title, 1 is the prompt shown for empty SQL and 2 is the field label.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	// Unmasks a UI string stored XOR-encoded with a five-byte key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0: key = 43; break;
			case 1: key = 39; break;
			case 2: key = 115; break;
			case 3: key = 114; break;
			default: key = 75; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FillinSqlPage(String pageName, FillinSet fillinSet, FillinOperation fillinOperation)
	{
		super(pageName);
		setTitle(STRINGS[0]);
		this.fillinSet = fillinSet;
		this.fillinOperation = fillinOperation;
	}

	public void createControl(Composite parent)
	{
		initializeDialogUnits(parent);
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setFont(parent.getFont());
		panel.setLayout(new GridLayout());
		panel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		Label label = new Label(panel, SWT.NONE);
		label.setText(STRINGS[2]);
		sqlText = new Text(panel, SWT.BORDER | SWT.MULTI
				| SWT.V_SCROLL | SWT.WRAP);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL);
		gd.widthHint = 400;
		sqlText.setLayoutData(gd);
		// The listener is attached before loadSql, so the prefill itself triggers a modify event.
		sqlText.addModifyListener(new SqlModifyListener(this));
		loadSql();
		// Runs after the prefill so that an existing operation's SQL can make the page complete
		// right away.
		setPageComplete(validate());
		setControl(panel);
	}

	@Override
	public void handleEvent(Event e)
	{
		setPageComplete(validate());
	}
    
	protected void loadSql()
	{
		if(fillinOperation != null)
			sqlText.setText(fillinOperation.getFillinSql());
	}

	/**
	 * Only defers to the superclass; showing or hiding the page does not revalidate it.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	/**
	 * Empty text gives a prompt rather than an error, so the wizard holds back Next and Finish
	 * without flagging a mistake. Whitespace-only input counts as empty because of the trim.
	 */
	protected boolean validate()
	{
		String sql = sqlText.getText().trim();
		if(sql.equals("")) //$NON-NLS-1$
		{
			setErrorMessage(null);
			setMessage(STRINGS[1]);
			return false;
		}
		setMessage(null);
		setErrorMessage(null);
		return true;
	}
	
	public String getSql()
	{
		return sqlText.getText().trim();
	}
}
