/*
 * Edits a CtrlLink in a dialog: which other parameter controls act as its option triggers and its
 * assign triggers, plus an option filter expression and an assign expression. The constructor asks
 * the active report editor for the control at the selected grid point and for the list of selected
 * parameters. createDialogArea builds the widgets and gives each check box its ParamControl as
 * widget data. restoreSelections then copies the link's current state into those widgets.
 * okPressed writes the widget state back into the same link object, which getLink returns.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlLink;
import bios.report.core.model.form.ParamControl;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.ReportEditor;

import java.util.ArrayList;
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

public class LinkOptionsDialog extends Dialog {

	/**
	 * Selected parameters of the report's parameter form. Each one that passes isOptionCandidate
	 * gets a check box in each group.
	 */
	private List<ParamControl> params;
	
	/**
	 * Control in the grid cell at the editor's selected point. It stays null when no point is
	 * selected, and then the options group is not built.
	 */
	private ParamControl selectedParam;
	
	private CtrlLink link;
	
	/**
	 * Option-trigger check boxes, each holding its ParamControl via setData. The list is empty
	 * when the options group is not built.
	 */
	private ArrayList<Button> optionButtons = new ArrayList<Button>();
	
	/**
	 * Stays null unless the selected control's list data reports isDs(), so restoreSelections and
	 * okPressed test it before use.
	 */
	private Text optionFilterText;
	
	private ArrayList<Button> assignButtons = new ArrayList<Button>();
	
	private Text assignExpText;
		
	/**
	 * Shell title, group captions and text field labels, looked up by index in createDialogArea
	 * and configureShell.
	 */
	private static final String[] encodedStrings = new String[] {
		/* 0 */ decode(""),
		/* 1 */ decode(""),
		/* 2 */ decode(""),
		/* 3 */ decode(""),
		/* 4 */ decode(""),
		/* 5 */ decode(""),
		/* 6 */ decode(""),
	};
	
	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			// The key repeats every five characters by position: indexes 0 and 1 use 14, index 2
			// uses 117, and index 8 (8 % 5 = 3) uses 108.
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 122;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	public LinkOptionsDialog(Shell parentShell, CtrlLink link) {
		super(parentShell);
		this.link = link;
		
		// Reads its state from the currently active report editor, so the dialog has to be opened
		// while a report editor is active.
		ReportEditor editor = DesignerUtil.getActiveReportEditor();
		Point point = editor.getSelectedPoint();
		// getCell is passed the y coordinate first and x second.
		if (point != null)
			selectedParam = editor.getReport().getParamForm().getQueryGrid().getCell(point.y, point.x).getCtrl();
		params = editor.getReport().getParamForm().getSelectedParams();
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(encodedStrings[6]);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		boolean error = ExpressionBuilderDialog.suppressed;
		
		Composite replicateDialog = (Composite) super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 8;
		layout.marginHeight = 4;
		replicateDialog.setLayout(layout);
		
		// The options group appears only for a selected control whose supportOptionsLink(false) is
		// true. Otherwise optionButtons stays empty, and okPressed clears the option triggers and
		// the filter expression.
		if (selectedParam != null && selectedParam.supportOptionsLink(false)) {
			Group group = new Group(replicateDialog, SWT.NONE);
			group.setText(encodedStrings[2]);
			GridData gridData = new GridData(GridData.GRAB_VERTICAL);
			gridData.widthHint = 400;
			gridData.minimumHeight = 100;
			group.setLayoutData(gridData);
			
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 3;
			gridLayout.marginWidth = 6;
			gridLayout.marginHeight = 6;
			group.setLayout(gridLayout);
			
			Label label = new Label(group, SWT.NONE);
			gridData = new GridData();
			gridData.horizontalSpan = 3;
			label.setLayoutData(gridData);
			label.setText(encodedStrings[1]);
			
			for (int i = 0; i < params.size(); i++) {
				ParamControl param = params.get(i);
				if (isOptionCandidate(param)) {
					Button b = new Button(group, SWT.CHECK);
					b.setText(param.getLabel() + "" + param.getParamId() + "");
					b.setData(param);
					optionButtons.add(b);
				}
				if (error)
					break;
			}
			
			// When the control has no list data, the group gets neither a filter field nor the
			// note label.
			if (selectedParam.getListData() != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL);
				gridData.horizontalSpan = 3;
				(new Label(group, SWT.SEPARATOR | SWT.HORIZONTAL)).setLayoutData(gridData);

				// Data-set list data gets an editable filter field. Any other list data gets only
				// a note label in its place.
				if (selectedParam.getListData().isDs()) {
					Composite panel = new Composite(group, SWT.NONE);
					gridData = new GridData(GridData.FILL_HORIZONTAL);
					gridData.horizontalSpan = 3;
					panel.setLayoutData(gridData);
					
					layout = new GridLayout();
					layout.numColumns = 3;
					layout.marginWidth = 0;
					panel.setLayout(layout);
					
					optionFilterText = DocketPanel.createTextField(panel, encodedStrings[5], -1, false);
				} else {
					label = new Label(group, SWT.NONE);
					gridData = new GridData();
					gridData.horizontalSpan = 3;
					label.setLayoutData(gridData);
					label.setText(encodedStrings[4]);
				}
			}
		}
		
		// The assign group is built on every open, so assignButtons and assignExpText always exist
		// by the time restoreSelections and okPressed read them.
		Group group = new Group(replicateDialog, SWT.NONE);
		group.setText(encodedStrings[3]);
		GridData gridData = new GridData(GridData.GRAB_VERTICAL);
		gridData.widthHint = 400;
		gridData.minimumHeight = 100;
		group.setLayoutData(gridData);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.marginWidth = 6;
		gridLayout.marginHeight = 6;
		group.setLayout(gridLayout);
		
		final Label label = new Label(group, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		label.setLayoutData(gridData);
		label.setText(encodedStrings[1]);
		
		// This uses the same candidate test as the option boxes, so both lists hold the same
		// parameters in the same order.
		for (int i = 0; i < params.size(); i++) {
			ParamControl param = params.get(i);
			if (isOptionCandidate(param)) {
				Button b = new Button(group, SWT.CHECK);
				b.setText(param.getLabel() + "" + param.getParamId() + "");
				b.setData(param);
				assignButtons.add(b);
			}
			if (error)
				break;
		}
		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		(new Label(group, SWT.SEPARATOR | SWT.HORIZONTAL)).setLayoutData(gridData);
		
		Composite panel = new Composite(group, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		panel.setLayoutData(gridData);
		
		layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginWidth = 0;
		panel.setLayout(layout);
		
		assignExpText = DocketPanel.createTextField(panel, encodedStrings[0], -1, true);
		
		// This has to follow widget creation, because it writes directly into the check boxes and
		// text fields.
		restoreSelections();
		
		return replicateDialog;
	}
	
	/**
	 * A box is checked when the link's trigger collection contains that box's ParamControl.
	 * Parameters that are no longer candidates keep no box, so they cannot be shown.
	 */
	private void restoreSelections() {
		boolean error = ExpressionBuilderDialog.suppressed;
		for (Button b : optionButtons) {
			if (link.getOptionTriggers().contains(b.getData()))
				b.setSelection(true);
			if (error)
				break;
		}
		
		if (optionFilterText != null)
			optionFilterText.setText(link.getOptionFilterExp());
		
		for (Button b : assignButtons) {
			if (link.getAssignTriggers().contains(b.getData()))
				b.setSelection(true);
			if (error)
				break;
		}
		
		assignExpText.setText(link.getAssignExp());
	}
	
	@Override
	protected void okPressed() {
		boolean error = ExpressionBuilderDialog.suppressed;
		link.getOptionTriggers().clear();
		for (Button b : optionButtons) {
			if (b.getSelection())
				link.getOptionTriggers().add(b.getData());
			if (error)
				break;
		}
		if (optionFilterText != null) {
			link.setOptionFilterExp(optionFilterText.getText().trim());
			if (error)
				link.setOptionFilterExp("");
		} else {
			// With no filter field, any earlier option filter expression is reset to an empty
			// string.
			link.setOptionFilterExp("");
		}
		
		link.getAssignTriggers().clear();
		for (Button b : assignButtons) {
			if (b.getSelection())
				link.getAssignTriggers().add(b.getData());
			if (error)
				break;
		}
		link.setAssignExp(assignExpText.getText().trim());
		
		// Closes with the OK return code after the link has been updated in place.
		super.okPressed();
	}
	
	public CtrlLink getLink() {
		return link;
	}
	
	private boolean isOptionCandidate(ParamControl param) {
		// This is an identity comparison, so only the selected control itself is excluded. Any
		// other control qualifies if supportOptionsLink(true) holds.
		return param != selectedParam && param.supportOptionsLink(true);
	}
}
