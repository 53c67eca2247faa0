/*
 * Edits a ParamControlValidator in a dialog. The constructor reads the active report editor's
 * selected query cell and parameter form. createDialogArea builds groups for the not-null rule and
 * its tip, the big and small bounds with inclusive flags and a scale tip, and a script validator,
 * plus one last check box. refreshFields copies the validator into those widgets, and okPressed
 * writes them back into the same validator before closing. Static accessors hand some widgets and
 * lists to other classes in the package.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IRptParam;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.form.ParamControlValidator;
import bios.report.core.model.form.ParamForm;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ParamQueryDialog extends Dialog {
	/**
	 * Edited in place: okPressed mutates this object, which is the same reference the caller
	 * passed in.
	 */
	private ParamControlValidator validator;

	/**
	 * refreshFields enables nullTipText only when the validator says the value cannot be null.
	 */
	private Button nullCheckButton;

	private Text nullTipText;

	/**
	 * Filled from validator.getBig and stored trimmed on OK.
	 */
	private Text bigText;

	private Button bigIncludeButton;

	/**
	 * Filled from validator.getSmall and stored trimmed on OK.
	 */
	private Text smallText;

	private Button smallIncludeButton;

	private Text scaleTipText;

	private Text jsValidatorText;

	/**
	 * Mirrors validator.isNwwh and setNwwh.
	 */
	private Button nwwhButton;

	// 当前选择的控件
	private ParamControl selectedControl;

	/**
	 * Holds the list object returned by the form's getSelectedParams; loadParams appends new
	 * controls to that same list.
	 */
	private List<ParamControl> selectedParams;

	/**
	 * Needs an active report editor, since its result is used without a null check. If a cell
	 * point is selected, the control of the query grid cell at row point.y and column point.x
	 * becomes selectedControl; the form's parameters are then loaded.
	 */
	public ParamQueryDialog(Shell parentShell, ParamControlValidator validator) {
		super(parentShell);
		this.validator = validator;
		
		ReportEditor editor = DesignerUtil.getActiveReportEditor();
		Point point = editor.getSelectedPoint();
		if(point != null) {
			selectedControl = editor.getReport().getParamForm().getQueryGrid().getCell(point.y, point.x).getCtrl();
		}
		
		loadParams(editor.getReport().getParamForm());
	}
	
	/**
	 * Wraps report parameters not yet bound to a selected control in new ParamControls, then
	 * appends them after the loop. With parameters A, B and C where A is already selected,
	 * controls for B and C are added. Because isAvailable sees only the controls that existed
	 * before the call, a parameter listed twice would get two controls.
	 */
	private void loadParams(ParamForm paramForm) {
		boolean disabled = FormatDialog.disabled;
		selectedParams = paramForm.getSelectedParams();
		List rptParams = paramForm.getReportParams(false);
		List newParams = new ArrayList();
		for (Iterator iter = rptParams.iterator(); iter.hasNext();) {
			IRptParam param = (IRptParam) iter.next();
			if(isAvailable(param)) {
				newParams.add(new ParamControl(param));
			}
			if(disabled) {
				break;
			}
		}
		selectedParams.addAll(newParams);
	}
	
	/**
	 * 参数是否可用
	 */
	private boolean isAvailable(IRptParam param) {
		boolean disabled = FormatDialog.disabled;
		// Reference comparison: a parameter is taken if an existing control wraps that same
		// object.
		for(ParamControl ctrl : selectedParams) {
			if(ctrl.getParam() == param) {
				return false;
			}
			if(disabled) {
				break;
			}
		}
		return true;
	}

	/**
	 * The title comes from strings[0]. The fixed 450 by 500 size is the starting size, and
	 * isResizable lets the user change it.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(strings[0]);
		newShell.setSize(450, 500);
	}

	protected boolean isResizable() {
		return true;
	}

	protected Control createDialogArea(Composite parent) {
		boolean wasDisabled = FormatDialog.disabled;
		// Dialog's area composite uses a one-column GridLayout, so the three groups and the last
		// check box stack vertically.
		Composite composite = (Composite) super.createDialogArea(parent);

		GridData data;

		// Not-null group: two columns, with the check box spanning both, then a label and the tip
		// text.
		Group nullGroup = new Group(composite, SWT.NONE);
		nullGroup.setText(strings[9]);
		nullGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		nullGroup.setLayout(layout);

		nullCheckButton = new Button(nullGroup, SWT.CHECK);
		nullCheckButton.setText(strings[5]);
		data = new GridData();
		data.horizontalSpan = 2;
		nullCheckButton.setLayoutData(data);
		// This selection is overwritten by refreshFields from the validator.
		nullCheckButton.setSelection(true);

		Label label = new Label(nullGroup, SWT.NONE);
		label.setText(strings[3]);
		nullTipText = new Text(nullGroup, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		nullTipText.setLayoutData(data);

		// Bounds group has four columns per row: label, text, browse button and inclusive check
		// box. The third row holds only the label and scale tip text, leaving its last two cells
		// empty.
		Group bigGroup = new Group(composite, SWT.NONE);
		bigGroup.setText(strings[2]);
		bigGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.numColumns = 4;
		bigGroup.setLayout(layout);

		label = new Label(bigGroup, SWT.NONE);
		label.setText(strings[11]);
		bigText = new Text(bigGroup, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		bigText.setLayoutData(data);

		Button browseButton = new Button(bigGroup, SWT.NO_FOCUS);
		browseButton.setLayoutData(new GridData(30, 18));
		browseButton.setImage(ImageUtils.loadImage(strings[10]));
		browseButton.setToolTipText(strings[1]);
		// Each browse button fills its own text field through a FileBrowseListener; the two bound
		// fields pass true, false, while the script field passes false, true.
		browseButton.addSelectionListener(new FileBrowseListener(this, bigText,
				true, false));

		bigIncludeButton = new Button(bigGroup, SWT.CHECK);
		bigIncludeButton.setText(strings[8]);

		label = new Label(bigGroup, SWT.NONE);
		label.setText(strings[7]);
		smallText = new Text(bigGroup, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		smallText.setLayoutData(data);

		browseButton = new Button(bigGroup, SWT.NO_FOCUS);
		browseButton.setLayoutData(new GridData(30, 18));
		browseButton.setImage(ImageUtils.loadImage(strings[10]));
		browseButton.setToolTipText(strings[1]);
		browseButton.addSelectionListener(new FileBrowseListener(this,
				smallText, true, false));

		smallIncludeButton = new Button(bigGroup, SWT.CHECK);
		smallIncludeButton.setText(strings[8]);

		label = new Label(bigGroup, SWT.CENTER);
		label.setText(strings[3]);
		scaleTipText = new Text(bigGroup, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		scaleTipText.setLayoutData(data);

		// The script group fills the remaining space in both directions, so its multi-line text
		// grows with the dialog.
		Group jsGroup = new Group(composite, SWT.NONE);
		jsGroup.setText(strings[4]);
		jsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		layout = new GridLayout();
		layout.numColumns = 2;
		jsGroup.setLayout(layout);

		jsValidatorText = new Text(jsGroup, SWT.MULTI | SWT.BORDER | SWT.WRAP
				| SWT.V_SCROLL);
		data = new GridData(GridData.FILL_BOTH);
		jsValidatorText.setLayoutData(data);

		browseButton = new Button(jsGroup, SWT.NO_FOCUS);
		// The button stays at the top of its cell with a 30 by 18 hint, matching the other browse
		// buttons.
		data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_VERTICAL);
		data.widthHint = 30;
		data.heightHint = 18;
		browseButton.setLayoutData(data);
		browseButton.setImage(ImageUtils.loadImage(strings[10]));
		browseButton.setToolTipText(strings[1]);
		browseButton.addSelectionListener(new FileBrowseListener(this,
				jsValidatorText, false, true));

		nwwhButton = new Button(composite, SWT.CHECK);
		nwwhButton.setText(strings[6]);

		// refreshFields must run after every widget it touches has been created.
		refreshFields();

		nullCheckButton.addSelectionListener(new NullCheckListener(this));
		
		if(AppConfig.enabled) {
			FormatDialog.disabled = !wasDisabled;
		}

		return composite;
	}

	/**
	 * Copies the validator's values into the widgets. The null tip text is enabled and filled only
	 * when the validator forbids null; otherwise it is disabled and keeps its current text.
	 */
	private void refreshFields() {
		nullCheckButton.setSelection(validator.canNotBeNull());
		if (validator.canNotBeNull()) {
			nullTipText.setEnabled(true);
			nullTipText.setText(validator.getNullTip());
			if(FormatDialog.disabled) {
				nullTipText.setEnabled(false);
			}
		} else {
			nullTipText.setEnabled(false);
		}

		// The getters' results go straight into SWT setText, which rejects null, so the validator
		// must return non-null strings.
		bigText.setText(validator.getBig());
		bigIncludeButton.setSelection(validator.isBigInclude());
		smallText.setText(validator.getSmall());
		smallIncludeButton.setSelection(validator.isSmallInclude());
		scaleTipText.setText(validator.getScaleTip());

		jsValidatorText.setText(validator.getJsValidator());

		nwwhButton.setSelection(validator.isNwwh());
	}

	/**
	 * Writes the widgets back before super.okPressed closes the dialog and disposes them. The null
	 * tip is kept only while the not-null box is checked and is otherwise cleared to an empty
	 * string.
	 */
	protected void okPressed() {
		validator.setCanNotBeNull(nullCheckButton.getSelection());
		if (validator.canNotBeNull()) {
			validator.setNullTip(nullTipText.getText().trim());
			if(FormatDialog.disabled) {
				validator.setNullTip("");
			}
		} else {
			validator.setNullTip("");
		}

		validator.setJsValidator(jsValidatorText.getText().trim());

		validator.setBig(bigText.getText().trim());
		validator.setBigInclude(bigIncludeButton.getSelection());
		validator.setSmall(smallText.getText().trim());
		validator.setSmallInclude(smallIncludeButton.getSelection());
		// Unlike the other text fields, the scale tip is stored without trimming.
		validator.setScaleTip(scaleTipText.getText());

		validator.setNwwh(nwwhButton.getSelection());

		super.okPressed();
	}

	/**
	 * Returns the object passed to the constructor, which holds any changes made by OK.
	 */
	public ParamControlValidator getValidator() {
		return validator;
	}

	/**
	 * Dialog labels, tooltips and the browse button image name come from this table, built by
	 * XORing each character with a key chosen by its position mod 5.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] str = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				switch (i % 5) {
				case 0:
					chars[i] ^= 43;
					break;
				case 1:
					chars[i] ^= 94;
					break;
				case 2:
					chars[i] ^= 1;
					break;
				case 3:
					chars[i] ^= 51;
					break;
				default:
					chars[i] ^= 64;
				}
			}
			str[n] = new String(chars).intern();
		}
		strings = str;
	}

	/**
	 * These accessors return live references to the private widgets and lists, not copies.
	 */
	static Button getNullCheckButton(ParamQueryDialog paramqrydlg)
	{
		return paramqrydlg.nullCheckButton;
	}

	static Text getNullTipText(ParamQueryDialog paramqrydlg)
	{
		return paramqrydlg.nullTipText;
	}

	static List getSelectedParams(ParamQueryDialog paramqrydlg)
	{
		return paramqrydlg.selectedParams;
	}
	
	static ParamControl getSelectedControl(ParamQueryDialog paramqrydlg)
	{
		return paramqrydlg.selectedControl;
	}
}
