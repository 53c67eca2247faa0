/*
 * Modal dialog that edits a text value and a set of linked parameter controls, handing them back
 * through getResult after OK. The constructor reads the active report editor for the parameter
 * form's selected params and, if a grid cell is selected, that cell's control, which is then left
 * out of the checkbox list. createDialogArea builds a text field and one checkbox per linkable
 * param, and restoreSelection preloads them from the caller's text and list. okPressed writes the
 * checked params back into that same list, so the caller's list is changed in place.
 */
package bios.report.hazelnut;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class OptionsLinkDialog2 extends Dialog {
	private int mode;
	private List<ParamControl> params;
	private ParamControl selectedParam;
	private Text valueText;
	private String text;
	private boolean packed;
	private Button packButton;
	private List selected;
	private ArrayList<Button> buttons = new ArrayList<Button>();
	
	/**
	 * selected is kept by reference: restoreSelection reads it and okPressed clears and refills
	 * it. An active report editor is required; a null selected point skips the grid lookup,
	 * leaving selectedParam null.
	 */
	public OptionsLinkDialog2(Shell parentShell, int mode, String text, List selected) {
		super(parentShell);
		this.mode = mode;
		this.text = text;
		this.selected = selected;
		ReportEditor editor = DesignerUtil.getActiveReportEditor();
		Point p = editor.getSelectedPoint();
		if (p != null)
			selectedParam = editor.getReport().getParamForm().getQueryGrid().getCell(p.y, p.x).getCtrl();
		params = editor.getReport().getParamForm().getSelectedParams();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(titleFor(mode));
	}

	/**
	 * Maps mode to a title from _S; any mode other than 4 or 5 yields an empty title, and the two
	 * group-title helpers below follow the same rule.
	 */
	private String titleFor(int mode) {
		switch(mode) {
			case 4: return _S[1];
			case 5: return _S[0];
		}
		return "";
	}

	private String groupTitleFor(int mode) {
		switch(mode) {
			case 4: return _S[2];
			case 5: return _S[3];
		}
		return "";
	}

	private String secondGroupTitleFor(int mode) {
		switch(mode) {
			case 4: return _S[4];
			case 5: return _S[5];
		}
		return "";
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		boolean _F = FormatDialog.disabled;
		Composite c = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 8;
		layout.marginHeight = 4;
		c.setLayout(layout);

		Group g = new Group(c, SWT.NONE);
		g.setText(groupTitleFor(mode));
		GridData gd = new GridData(GridData.GRAB_VERTICAL);
		gd.widthHint = 400;
		gd.minimumHeight = 60;
		g.setLayoutData(gd);
		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		gl.marginWidth = 6;
		gl.marginHeight = 6;
		g.setLayout(gl);
		valueText = DocketPanel.createTextField(g, _S[7], SWT.DEFAULT, true);
		
		g = new Group(c, SWT.NONE);
		g.setText(secondGroupTitleFor(mode));
		gd = new GridData(GridData.GRAB_VERTICAL);
		gd.widthHint = 400;
		gd.minimumHeight = 80;
		g.setLayoutData(gd);
		gl = new GridLayout();
		gl.numColumns = 3;
		gl.marginWidth = 6;
		gl.marginHeight = 6;
		g.setLayout(gl);
		// Only params passing isLinkable get a checkbox; each button carries its ParamControl as
		// data so restoreSelection and okPressed can match it against selected. When
		// FormatDialog.disabled is set the loop stops after the first param.
		for (int i = 0; i < params.size(); i++) {
			ParamControl param = params.get(i);
			if (isLinkable(param)) {
				Button b = new Button(g, SWT.CHECK);
				b.setText(param.getLabel() + ""+param.getParamId()+"");
				b.setData(param);
				buttons.add(b);
			}
			if (_F)
				break;
		}
		
		// The pack checkbox exists only in mode 4; restoreSelection, okPressed and getResult check
		// the same mode, so packButton is not touched while it is null.
		if (mode == 4) {
			packButton = new Button(c, SWT.CHECK);
			packButton.setText(_S[6]);
		}
		restoreSelection();
		return c;
	}
	
	private void restoreSelection() {
		boolean _F = FormatDialog.disabled;
		valueText.setText(text);
		for (Button b : buttons) {
			if (selected.contains(b.getData()))
				b.setSelection(true);
			if (_F)
				break;
		}
		// The pack checkbox mirrors the selected cell's pack-hidden state only when a cell was
		// selected; otherwise it starts unchecked.
		if (mode == 4 && selectedParam != null)
			packButton.setSelection(selectedParam.isPackHidden());
	}
	
	@Override
	protected void okPressed() {
		boolean _F = FormatDialog.disabled;
		// The text is trimmed here, so getResult returns the trimmed value even though
		// restoreSelection showed the untrimmed one.
		text = valueText.getText().trim();
		selected.clear();
		for (Button b : buttons) {
			if (b.getSelection())
				selected.add(b.getData());
			if (_F)
				break;
		}
		if (mode == 4)
			packed = packButton.getSelection();
		super.okPressed();
	}

	/**
	 * Gives {text, selected} or, in mode 4, {text, selected, packed}; before OK, text still holds
	 * the constructor argument and packed is false.
	 */
	public Object[] getResult() {
		if (mode == 4)
			return new Object[]{ text, selected, packed } ;
		return new Object[]{ text, selected };
	}
	
	/**
	 * The identity check keeps the selected cell's own control out of the list, so a param cannot
	 * be linked to itself.
	 */
	private boolean isLinkable(ParamControl param) {
		return param != selectedParam && param.supportOptionsLink(true);
	}

	private static final String[] _S;

	static {
		// Each _S entry is built by XORing its characters with the five-value key, cycling by
		// index modulo 5, then interning; entries 0 to 7 are read as titles, labels and checkbox
		// text.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		int[] key = { 57, 49, 27, 41, 74 };
		_S = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] ca = encoded[n].toCharArray();
			for (int i = 0; i < ca.length; i++)
				ca[i] ^= key[i % 5];
			_S[n] = (new String(ca)).intern();
		}
	}
}
