/*
 * Contribution item that builds a cell-editing strip on a cool bar or on a plain composite. The
 * strip has a read-only id field with a button, a multi-line value field, and a second button.
 * update copies the editor's selected cell into the two fields and sets the updating flag first.
 * The listener classes receive this panel and read the editor, the value field, the current cell
 * and the updating flag through the static package-level accessors. They can also reset that flag
 * through setUpdatingOf.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ValueEditorPanel extends
		ContributionItem
{
	public ValueEditorPanel(
			ReportEditor oReportEditor)
	{
		this.editor = oReportEditor;
	}

	@Override
	public void fill(CoolBar oCoolBar, int iIndex)
	{
		boolean toggle = ReportEditorAction.suppressUpdates;
		Control oControl = createControls(oCoolBar);
		// A non-negative index inserts the cool item at that position; otherwise it is appended.
		if (iIndex >= 0)
		{
			this.coolItem = new CoolItem(oCoolBar, SWT.DROP_DOWN, iIndex);
			if ((toggle))
			{
				AppConfig.enabled = !AppConfig.enabled;
				this.coolItem = new CoolItem(oCoolBar, SWT.DROP_DOWN);
			}
		}
		else
			this.coolItem = new CoolItem(oCoolBar, SWT.DROP_DOWN);

		this.coolItem.setControl(oControl);
		// -1 equals SWT.DEFAULT in both directions, so this is the preferred size. It is used as
		// the minimum, preferred and current size of the item.
		Point oPoint = oControl.computeSize(-1, -1);
		this.coolItem.setMinimumSize(oPoint);
		this.coolItem.setPreferredSize(oPoint);
		this.coolItem.setSize(oPoint);
	}

	private Control createControls(Composite oParent)
	{
		Composite oComposite = new Composite(oParent, SWT.NONE);

		GridLayout oLayout = new GridLayout();
		oLayout.marginWidth = 0;
		oLayout.marginHeight = 0;
		oLayout.horizontalSpacing = 0;
		oLayout.verticalSpacing = 0;

		// The four columns hold, in order, the id field, its button, the value field and the value
		// button. Zero margins and spacing keep the strip compact.
		oLayout.numColumns = 4;
		oComposite.setLayout(oLayout);

		this.excelIdText = new Text(oComposite, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
		this.excelIdText.setToolTipText(strings[3]);
		GridData oGridData = new GridData();
		// The id field has a fixed width hint of 35 pixels, so only the value field takes up extra
		// horizontal space.
		oGridData.widthHint = 35;
		this.excelIdText.setLayoutData(oGridData);

		ToolBar oExcelIdToolbar = new ToolBar(oComposite, SWT.FLAT);
		ToolItem oExcelIdToolItem = new ToolItem(oExcelIdToolbar, SWT.PUSH);
		oExcelIdToolItem.setImage(ImageUtils.loadImage(strings[4]));
		oExcelIdToolItem.addSelectionListener(new FormulaPrefixListener(ValueEditorPanel.this));

		this.valueText = new Text(oComposite, SWT.MULTI | SWT.BORDER);
		this.valueText.setToolTipText(strings[0]);
		this.valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.valueText.addModifyListener(new ParamTypeModifyListener(this));

		ToolBar oToolbar = new ToolBar(oComposite, SWT.FLAT);
		ToolItem oToolItem = new ToolItem(oToolbar, SWT.PUSH);
		oToolItem.setImage(ImageUtils.loadImage(strings[1]));
		oToolItem.setToolTipText(strings[2]);
		oToolItem.addSelectionListener(new TextInputSelectionListener(this));

		return oComposite;
	}

	public void update()
	{
		boolean toggle = ReportEditorAction.suppressUpdates;
		// The flag is set before any setText, so modify listeners fired by these writes can see it
		// through updatingOf.
		this.updating = true;
		this.current = this.editor.getSelectedCell();
		if (this.current != null)
		{
			this.excelIdText.setText(this.current.getExcelId());
			// Types 0 and 2 to 6 show the cell's value, and types 1 and 7 show an empty field. Any
			// other type leaves the value field unchanged.
			switch (this.current.getType())
			{
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				this.valueText.setText(this.current.getValue());
				if ((toggle))
				{
					this.valueText.setText("");
				}
				break;
			case 1:
			case 7:
				this.valueText.setText("");
				break;
			}
			// When suppressUpdates is clear and a cell is selected, update stops here. Otherwise,
			// and always when nothing is selected, current and both fields are cleared.
			if (!toggle)
			{
				return;
			}
		}
		this.current = null;
		this.excelIdText.setText("");
		this.valueText.setText("");
	}
	
	private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };

	// string constants are kept XOR-masked and unmasked on class load
	private static String decode(String masked)
	{
		// The key depends on the character's position modulo 5, so the same five keys repeat along
		// the string.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 124;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 6;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Builds the same controls on a plain composite. No cool item is created, so coolItem is not
	 * set here.
	 */
	public void fill(
		Composite oParent)
	{
		createControls(oParent);
	}

	private ReportEditor editor;
	private CellReference current;
	private boolean updating = false;
	private Text excelIdText;
	private Text valueText;
	private CoolItem coolItem;

	static ReportEditor editorOf(ValueEditorPanel oValueEditorPanel)
	{
		return oValueEditorPanel.editor;
	}

	static Text valueTextOf(ValueEditorPanel oValueEditorPanel)
	{
		return oValueEditorPanel.valueText;
	}

	static boolean updatingOf(ValueEditorPanel oValueEditorPanel)
	{
		return oValueEditorPanel.updating;
	}

	/**
	 * Returns the value it stored, so the call can be used inside an expression.
	 */
	static boolean setUpdatingOf(
		ValueEditorPanel oValueEditorPanel,
		boolean bUpdating)
	{
		oValueEditorPanel.updating = bUpdating;
		return bUpdating;
	}

	static CellReference currentOf(ValueEditorPanel oValueEditorPanel)
	{
		return oValueEditorPanel.current;
	}
}
