/*
 * Lets the user create or edit a join link between fields of two table maps in a biz model.
 * createDialogArea builds a left and a right table/field combo pair around a join-type combo, and
 * loadSelections fills them from an existing link. create then wires modify listeners, which are
 * separate classes that reach this dialog through the static accessors at the end, and sets the OK
 * button from isComplete. okPressed maps the chosen names back to FieldMap objects, then either
 * updates the given link or adds a new one to the model, and refreshes the viewer it was given.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.bizmodel.Link;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.hazelnut.Expression;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class JoinLinkDialog extends Dialog {
	private BizModel bizModel;
	/**
	 * The link being edited; when it is null, OK creates and adds a new Link instead.
	 */
	private Link link;
	private Combo leftTableCombo;
	private Combo leftFieldCombo;
	private Combo rightTableCombo;
	private Combo rightFieldCombo;
	private Combo joinTypeCombo;
	/**
	 * Viewer that okPressed refreshes so that the changed or added link shows.
	 */
	private Viewer viewer;
	/**
	 * Title, label and join-type texts built once in the static block; createDialogArea and
	 * okPressed pick them by index, so their order matters.
	 */
	private static final String[] strings;
	static {
		strings = new String[13];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// The key cycles every five characters by position (i % 5), so the same character can map
		// to different values at different offsets; interning lets equal results share one
		// instance.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 92;
					break;
				case 1 :
					key = 117;
					break;
				case 2 :
					key = 118;
					break;
				case 3 :
					key = 55;
					break;
				default :
					key = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Only stores its arguments; the widgets are created later in createDialogArea.
	 */
	protected JoinLinkDialog(Shell parentShell, BizModel bizModel, Link link,
			Viewer viewer) {
		super(parentShell);
		this.bizModel = bizModel;
		this.link = link;
		this.viewer = viewer;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The title is the last entry of the string table.
		newShell.setText(strings[12]);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		int bGo = BizModelWizardPage.debugFlag;

		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginTop = 10;
		parent.setLayout(layout);

		// Table names are read in model order, and both table combos get the same array.
		List tableMaps = bizModel.getTableMapList();
		String[] tableNames = new String[tableMaps.size()];
		for (int i = 0; i < tableMaps.size(); ++i) {
			TableMap tableMap = (TableMap) tableMaps.get(i);
			tableNames[i] = tableMap.getName();
			if (bGo != 0) {
				Expression.enabled = !Expression.enabled;
				break;
			}
		}

		Composite contentArea = new Composite(parent, SWT.NONE);
		contentArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.numColumns = 3;
		contentArea.setLayout(layout);

		Group leftGroup = new Group(contentArea, SWT.NONE);
		leftGroup.setText(strings[9]);
		layout = new GridLayout();
		layout.numColumns = 2;
		leftGroup.setLayout(layout);

		(new Label(leftGroup, SWT.NONE)).setText(strings[11]);
		leftTableCombo = new Combo(leftGroup, SWT.BORDER | SWT.READ_ONLY);
		GridData gridData = new GridData();
		gridData.widthHint = 100;
		leftTableCombo.setLayoutData(gridData);
		leftTableCombo.setItems(tableNames);

		(new Label(leftGroup, SWT.NONE)).setText(strings[4]);
		leftFieldCombo = new Combo(leftGroup, SWT.BORDER | SWT.READ_ONLY);
		leftFieldCombo.setLayoutData(gridData);

		joinTypeCombo = new Combo(contentArea, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 40;
		gridData.verticalAlignment = SWT.CENTER;
		joinTypeCombo.setLayoutData(gridData);
		// Display order is paired by index with the type strings chosen in okPressed, so
		// reordering these items needs the same change there; select(0) makes the first type the
		// default.
		joinTypeCombo.setItems(new String[] { strings[8], strings[7], strings[5], strings[6] });
		joinTypeCombo.select(0);

		Group rightGroup = new Group(contentArea, SWT.NONE);
		rightGroup.setText(strings[10]);
		layout = new GridLayout();
		layout.numColumns = 2;
		rightGroup.setLayout(layout);

		(new Label(rightGroup, SWT.NONE)).setText(strings[11]);

		rightTableCombo = new Combo(rightGroup, SWT.BORDER | SWT.READ_ONLY);
		rightTableCombo.setItems(tableNames);
		gridData = new GridData();
		gridData.widthHint = 100;
		rightTableCombo.setLayoutData(gridData);

		(new Label(rightGroup, SWT.NONE)).setText(strings[4]);
		rightFieldCombo = new Combo(rightGroup, SWT.BORDER | SWT.READ_ONLY);
		rightFieldCombo.setLayoutData(gridData);

		// Runs inside createDialogArea, which super.create() calls before create() attaches the
		// modify listeners, so these programmatic setText calls fire no listener.
		loadSelections();

		return parent;
	}

	/**
	 * For an existing link, selects each side's table name, loads that table's field names and
	 * selects the field; with a null link all four combos stay empty. Each link field's parent
	 * must be a TableMap, or the cast throws.
	 */
	private void loadSelections() {
		if (link != null) {
			FieldMap field = link.getLeftField();
			leftTableCombo.setText(((TableMap) field.getParent()).getName());
			leftFieldCombo.setItems(getFieldNames(field.getParent()));
			leftFieldCombo.setText(field.getName());

			field = link.getRightField();
			rightTableCombo.setText(((TableMap) field.getParent()).getName());
			rightFieldCombo.setItems(getFieldNames(field.getParent()));
			rightFieldCombo.setText(field.getName());
		}
	}

	/**
	 * Order matters: super.create() builds the widgets and buttons, so OK and the combos exist
	 * only after it. OK starts enabled only if loadSelections filled all four combos, which
	 * happens only when editing a link.
	 */
	@Override
	public void create() {
		super.create();
		getButton(IDialogConstants.OK_ID).setEnabled(isComplete());
		leftTableCombo.addModifyListener(new TableNameModifyListener(this));
		leftFieldCombo.addModifyListener(new EnableOnModifyListener(this));
		rightTableCombo.addModifyListener(new ColumnComboModifyListener(this));
		rightFieldCombo.addModifyListener(new EnabledUpdateListener(this));
	}

	/**
	 * True only when all four combos have non-empty text; it checks that text is present, not that
	 * the names still resolve in the model.
	 */
	private boolean isComplete() {
		boolean bComplete = true;
		return ((bComplete && leftTableCombo.getText().length() > 0) && leftFieldCombo
				.getText().length() > 0)
				&& rightTableCombo.getText().length() > 0
				&& rightFieldCombo.getText().length() > 0;
	}

	/**
	 * Returns the names of the view map's available fields (getAvailableFields called with false)
	 * in list order; a null view map gives an empty array.
	 */
	private String[] getFieldNames(BaseViewMap viewMap) {
		int bGo = BizModelWizardPage.debugFlag;

		if (viewMap == null)
			return new String[0];

		List fields = viewMap.getAvailableFields(false);
		String[] names = new String[fields.size()];
		for (int i = 0; i < fields.size(); ++i) {
			FieldMap field = (FieldMap) fields.get(i);
			names[i] = field.getName();
			if (bGo != 0)
				break;
		}

		return names;
	}

	@Override
	protected void okPressed() {
		int bGo = BizModelWizardPage.debugFlag;

		String type = strings[3];
		// The combo index picks the stored join type; if nothing is selected (-1), the strings[3]
		// default set just above stays.
		switch (joinTypeCombo.getSelectionIndex()) {
			case 0 : {
				type = strings[3];
				if (bGo == 0)
					break;
			}
			case 1 : {
				type = strings[2];
				if (bGo == 0)
					break;
			}
			case 2 : {
				type = strings[1];
				if (bGo == 0)
					break;
			}
			case 3 :
				type = strings[0];
		}

		FieldMap leftField = null;
		FieldMap rightField = null;
		String name = leftTableCombo.getText();
		// If a table name has no table map, that side's field stays null and is passed on to the
		// link as null.
		TableMap tableMap = bizModel.getTableMap(name);
		if (tableMap != null)
			leftField = tableMap.getFieldMap(leftFieldCombo.getText());

		name = rightTableCombo.getText();
		tableMap = bizModel.getTableMap(name);
		if (tableMap != null)
			rightField = tableMap.getFieldMap(rightFieldCombo.getText());

		// Editing path: the given link is changed in place and the dialog closes without adding
		// anything; otherwise a new Link is added to the model.
		if (link != null) {
			link.setLeftField(leftField);
			link.setRightField(rightField);
			link.setJoinType(type);
			if (bGo == 0) {
				viewer.refresh();
				super.okPressed();
				return;
			}
		}

		bizModel.addLink(new Link(leftField, rightField, type));
		viewer.refresh();

		super.okPressed();
	}

	/**
	 * These static accessors give the listener classes in this package access to the private
	 * widgets, model and helpers of a given dialog.
	 */
	static Combo getLeftTableComboOf(JoinLinkDialog dialog) {
		return dialog.leftTableCombo;
	}

	static BizModel getBizModelOf(JoinLinkDialog dialog) {
		return dialog.bizModel;
	}

	static String[] getFieldNamesOf(JoinLinkDialog dialog, BaseViewMap viewMap) {
		return dialog.getFieldNames(viewMap);
	}

	static Combo getLeftFieldComboOf(JoinLinkDialog dialog) {
		return dialog.leftFieldCombo;
	}

	static boolean isCompleteOf(JoinLinkDialog dialog) {
		return dialog.isComplete();
	}

	/**
	 * The four getButtonFor methods all return getButton(id) and differ only in name.
	 */
	static Button getButtonForLeftTable(JoinLinkDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getButtonForLeftField(JoinLinkDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Combo getRightTableComboOf(JoinLinkDialog dialog) {
		return dialog.rightTableCombo;
	}

	static Combo getRightFieldComboOf(JoinLinkDialog dialog) {
		return dialog.rightFieldCombo;
	}

	static Button getButtonForRightTable(JoinLinkDialog dialog, int id) {
		return dialog.getButton(id);
	}

	static Button getButtonForRightField(JoinLinkDialog dialog, int id) {
		return dialog.getButton(id);
	}

}
