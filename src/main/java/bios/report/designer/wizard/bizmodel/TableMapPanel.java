/*
 * Lays out three label-and-field rows in a two-column grid and binds them to one TableMap at a
 * time. setTableMap fills the fields and rebuilds the variable choices from the business model.
 * The alias and variable listeners reach the panel through the static accessors to carry edits
 * back, while the table name is shown read-only.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.Variable;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Table tab of the business-model page: the table's name, the alias the report knows it by and the
 * variable it is bound to.
 */
class TableMapPanel extends Composite {

	final BizModelWizardPage owner;

	private TableMap tableMap;
	private Text nameText;
	private Text aliasText;
	private Combo variableCombo;

	/** labels: hidden strings, so empty */
	private static final String[] strings = { "".intern(), "".intern(), "".intern() };

	TableMapPanel(BizModelWizardPage owner, CTabFolder parent, int style) {
		super(parent, style);
		this.owner = owner;
		buildControls();
	}

	private void buildControls() {
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);

		new Label(this, SWT.NONE).setText(strings[0]);
		nameText = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new Label(this, SWT.NONE).setText(strings[1]);
		aliasText = new Text(this, SWT.BORDER);
		aliasText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new Label(this, SWT.NONE).setText(strings[2]);
		variableCombo = new Combo(this, SWT.BORDER | SWT.READ_ONLY);
		variableCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		aliasText.addModifyListener(new AliasModifyListener(this));
		variableCombo.addModifyListener(new VariableNameModifyListener(this));
	}

	/**
	 * Shows the given table map; the alias and variable fields then edit it.
	 */
	public void setTableMap(TableMap map) {
		// The map is stored before the fields are filled, because setText on the alias field and
		// the combo fires the modify listeners added in buildControls, and those can reach this
		// map through getTableMap.
		tableMap = map;
		List vars = BizModelWizardPage.getBizModelOf(owner).getVars();
		// Holds one slot more than there are variables: the first item is blank so the binding can
		// be left empty. With variables x and y the items are "", "x", "y".
		String[] items = new String[vars.size() + 1];
		items[0] = "";
		for (int i = 0; i < vars.size(); i++)
			items[i + 1] = ((Variable) vars.get(i)).getName();

		String variable = map.getVariableName();
		nameText.setText(map.getName() == null ? "" : map.getName());
		aliasText.setText(map.getAlias() == null ? "" : map.getAlias());
		variableCombo.setItems(items);
		// A null variable name leaves the combo with no entry chosen.
		if (variable != null)
			variableCombo.setText(variable);
		// Puts back the name read before the fields were filled, so the map keeps its variable
		// name whatever the combo's listener wrote while setItems and setText ran.
		map.setVariableName(variable);
	}

	static TableMap getTableMap(TableMapPanel panel) {
		return panel.tableMap;
	}

	static Text getAliasText(TableMapPanel panel) {
		return panel.aliasText;
	}

	static Combo getVariableCombo(TableMapPanel panel) {
		return panel.variableCombo;
	}
}
