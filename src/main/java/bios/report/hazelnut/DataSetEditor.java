/*
 * The constructor builds the controls, fills them from the docket's data set (or defaults when
 * there is none) and then reports completeness. Modify listeners are attached only at the end of
 * load, so filling the fields does not fire them. isComplete validates the fields, and apply
 * copies them into the data set being edited or into a new one.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The general settings of a data set, on the first page of the data-set wizard and of the data-set
 * properties: name, data source of the project, type, description and whether it is cached. The
 * type chosen is also put in the pages' shared map (see TextChangeListener2).
 */
public class DataSetEditor extends ValidatingComposite {
	/**
	 * The order of this array is the order of the combo items, so a new data set's default
	 * select(0) picks typePrepared.
	 */
	private static final String[] TYPES = { DataSetItemLoader.typePrepared, DataSetItemLoader.typeCallable,
			DataSetItemLoader.typeDefault, DataSetItemLoader.typeXml, DataSetItemLoader.typeOther,
			DataSetItemLoader.typeBuiltin, DataSetItemLoader.typeSpec };

	private final DocketContext docket;
	/**
	 * Map shared by the wizard pages, reachable by listeners through pageMapOf.
	 */
	private final Map pageMap;
	private Text nameText;
	private Combo dataSourceCombo;
	private Combo typeCombo;
	private Text descText;
	private Button cacheButton;

	public DataSetEditor(Composite parent, DocketContext docket, Map pageMap, Object page) {
		super(parent, SWT.NONE);
		this.page = page;
		this.docket = docket;
		this.pageMap = pageMap;
		createControls();
		load();
		// Sets the first state here, because no listener has run yet.
		setComplete(isComplete());
	}

	private void createControls() {
		setLayout(new GridLayout(2, false));
		// Each unlabelled Label fills the first cell of a row in the two-column grid, ahead of its
		// field.
		new Label(this, SWT.NONE);
		nameText = new Text(this, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(this, SWT.NONE);
		dataSourceCombo = new Combo(this, SWT.READ_ONLY | SWT.BORDER);
		dataSourceCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(this, SWT.NONE);
		typeCombo = new Combo(this, SWT.READ_ONLY | SWT.BORDER);
		typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeCombo.setItems(TYPES);
		new Label(this, SWT.NONE);
		descText = new Text(this, SWT.BORDER);
		descText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cacheButton = new Button(this, SWT.CHECK);
		GridData cacheData = new GridData();
		// The check box has no label cell, so it spans both columns.
		cacheData.horizontalSpan = 2;
		cacheButton.setLayoutData(cacheData);

		// Without a project the source combo stays empty, and isComplete then fails on the empty
		// data source.
		DataSource[] sources = docket.getProject() == null ? new DataSource[0]
				: docket.getProject().getDataSourceManager().getChildren();
		for (int i = 0; i < sources.length; i++)
			dataSourceCombo.add(sources[i].getName());
	}

	private void load() {
		DataSet dataSet = docket.getDataSet();
		if (dataSet != null) {
			nameText.setText(dataSet.getName() == null ? "" : dataSet.getName());
			if (dataSet.getDataSource() != null)
				dataSourceCombo.select(dataSourceCombo.indexOf(dataSet.getDataSource()));
			// The stored type is decoded into the display text the combo lists.
			typeCombo.select(typeCombo.indexOf(DataSetItemLoader.decodeType(dataSet.getType())));
			descText.setText(dataSet.getDesc() == null ? "" : dataSet.getDesc());
			cacheButton.setSelection(dataSet.isCache());
		} else {
			typeCombo.select(0);
			if (dataSourceCombo.getItemCount() > 0)
				dataSourceCombo.select(0);
		}
		nameText.addModifyListener(new TextChangeListener(this));
		dataSourceCombo.addModifyListener(new TextChangeListener(this));
		typeCombo.addModifyListener(new TextChangeListener2(this));
	}

	/** A name that no other data set of the report has, no reserved or special name, and a data source. */
	@Override
	public boolean isComplete() {
		// The checks run in order and stop at the first failure, and each failure sets an error
		// text before returning false.
		String name = getName();
		if (name.length() == 0 || NameValidator.containsSpecialChar(name)) {
			setErrorText("");
			return false;
		}
		Object other = docket.getHazelnutModel().getDataSets().getChild(name);
		// The edited data set itself is allowed by identity, so keeping its current name passes.
		if (other != null && other != docket.getDataSet()) {
			setErrorText("");
			return false;
		}
		if (getDataSource().length() == 0) {
			setErrorText("");
			return false;
		}
		// Null clears the error once every check has passed.
		setErrorText(null);
		return true;
	}

	/** Writes the settings into the data set being edited, or a new one, and returns it. */
	public DataSet apply() {
		DataSet dataSet = docket.getDataSet();
		if (dataSet == null)
			dataSet = new DataSet(getName(), getType(), getDataSource(), getDesc());
		dataSet.setName(getName());
		dataSet.setType(getType());
		dataSet.setDataSource(getDataSource());
		dataSet.setDesc(getDesc());
		dataSet.setCache(isCache());
		return dataSet;
	}

	public String getName() {
		// Trimmed, so a name of only spaces counts as empty and spacing cannot make a name look
		// distinct.
		return nameText.getText().trim();
	}

	public String getDataSource() {
		return dataSourceCombo.getText();
	}

	/** The stored form of the chosen type. */
	public String getType() {
		return DataSetItemLoader.encodeType(typeCombo.getText());
	}

	public String getDesc() {
		return descText.getText().trim();
	}

	public boolean isCache() {
		return cacheButton.getSelection();
	}

	/**
	 * Both methods only pass the given state on to setComplete.
	 */
	void dataSourceComboOf(boolean complete) {
		setComplete(complete);
	}

	void refreshState(boolean complete) {
		setComplete(complete);
	}

	/**
	 * Gives same-package code access to the private shared map.
	 */
	static Map pageMapOf(DataSetEditor editor) {
		return editor.pageMap;
	}
}
