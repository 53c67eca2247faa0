/*
 * Lets the user create or edit a SQL-based view map of a biz model against a data source.
 * createDialogArea lays out a name field and a multi-line SQL box and fills them from an existing
 * SqlMap. create enables OK from isNameValid and hooks a listener on the name field. On OK, the
 * trimmed name and SQL go into the existing map, or into a new SqlMap that is then added, and in
 * both cases initDbFields is called with the data source's connection.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.SqlMap;
import bios.report.designer.core.DataSource;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SqlMapDialog extends Dialog {
	/**
	 * Data source that supplies the title text and the connection for initDbFields; configureShell
	 * dereferences it, so it must not be null.
	 */
	private DataSource context;
	private Text nameText;
	private Text sqlText;
	private BizModel bizModel;
	/**
	 * The map being edited; when it is null, OK creates and adds a new one.
	 */
	private SqlMap sqlMap;
	private static final String[] strings;
	static {
		strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 18;
					break;
				case 1 :
					key = 88;
					break;
				case 2 :
					key = 96;
					break;
				case 3 :
					key = 51;
					break;
				default :
					key = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected SqlMapDialog(Shell parentShell, DataSource context,
			BizModel bizModel, SqlMap sqlMap) {
		super(parentShell);
		this.context = context;
		this.bizModel = bizModel;
		this.sqlMap = sqlMap;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The title is strings[2] followed by the data source's name.
		newShell.setText(strings[2] + context.getName() + "");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginTop = 10;
		parent.setLayout(layout);

		Composite contentArea = new Composite(parent, SWT.NONE);
		contentArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.numColumns = 2;
		contentArea.setLayout(layout);

		Label label = new Label(contentArea, SWT.NONE);
		label.setText(strings[0]);
		nameText = new Text(contentArea, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(data);

		// The SQL label and text box go directly into parent's one-column grid, below the
		// two-column name row.
		label = new Label(parent, SWT.NONE);
		label.setText(strings[1]);
		sqlText = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		data = new GridData();
		// Fixed 300 by 200 size hint for the SQL box.
		data.widthHint = 300;
		data.heightHint = 200;

		sqlText.setLayoutData(data);

		// Runs before create() adds the name listener, so filling nameText here does not fire it.
		loadSqlMap();

		return parent;
	}

	private void loadSqlMap() {
		if (sqlMap != null) {
			nameText.setText(sqlMap.getName());
			sqlText.setText(sqlMap.getSql());
		}
	}

	@Override
	public void create() {
		super.create();
		getButton(IDialogConstants.OK_ID).setEnabled(isNameValid());
		nameText.addModifyListener(new ButtonEnableListener(this));
	}

	/**
	 * Valid when the trimmed name is non-empty and either unused or used only by the map being
	 * edited; for example, renaming map A to B fails if another map is already named B, while
	 * keeping A's own name passes.
	 */
	private boolean isNameValid() {
		String name = nameText.getText().trim();
		if (name.length() == 0)
			return false;

		BaseViewMap viewMap = bizModel.getViewMap(name);
		if (viewMap != null && viewMap != sqlMap)
			return false;

		return true;
	}

	@Override
	protected void okPressed() {
		int bGo = BizModelWizardPage.debugFlag;

		if (sqlMap != null) {
			sqlMap.setName(nameText.getText().trim());
			sqlMap.setSql(sqlText.getText().trim());
			// initDbFields runs after the new SQL is set, so the field setup follows the new
			// query; the connection comes from context.getConnection().
			sqlMap.initDbFields(context.getConnection());
			if (bGo == 0) {
				super.okPressed();
				return;
			}
		}

		// The new map gets the same trimmed values and its fields are loaded before addSqlMap, so
		// it enters the model already set up.
		SqlMap newSqlMap = new SqlMap(nameText.getText().trim(), sqlText.getText().trim());
		newSqlMap.initDbFields(context.getConnection());
		bizModel.addSqlMap(newSqlMap);
		super.okPressed();
	}

	/**
	 * Static accessors that let the name listener revalidate the name and reach the OK button of a
	 * given dialog.
	 */
	static boolean isNameValidOf(SqlMapDialog dialog) {
		return dialog.isNameValid();
	}

	static Button getButtonOf(SqlMapDialog dialog, int id) {
		return dialog.getButton(id);
	}

}
