/*
 * Edits either the header or the footer texts of a PageHeader in three side-by-side multi-line
 * fields for left, center and right. The mode given to the constructor picks which PageHeader
 * getters fill the fields in createDialogArea and which setters receive their text in okPressed,
 * so nothing is written back on cancel. A toolbar below the fields holds two push items sharing
 * one ToolBarActionListener built on this dialog.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.PageHeader;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class HeaderFooterDialog extends Dialog {
	private PageHeader pageHeader;
	private Text leftText, centerText, rightText;
	/**
	 * HEADER_MODE or FOOTER_MODE; any other value leaves the title unset, the fields empty and the
	 * PageHeader untouched.
	 */
	private int mode;
	
	public static final int HEADER_MODE = 1, FOOTER_MODE = 2;

	public HeaderFooterDialog(Shell shell, PageHeader pageHeader, int mode) {
		super(shell);
		this.pageHeader = pageHeader;
		this.mode = mode;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (mode == HEADER_MODE) shell.setText(strings[7]);
		else if (mode == FOOTER_MODE) shell.setText(strings[8]);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Three columns make the three labels fill the first row and the three text fields the
		// second, so the order of creation sets their positions.
		Composite comp = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		comp.setLayout(layout);

		new Label(comp, SWT.NONE).setText(strings[2]);
		new Label(comp, SWT.NONE).setText(strings[6]);
		new Label(comp, SWT.NONE).setText(strings[5]);

		// One GridData is shared by all three text fields, giving each the same 180 by 100 hint;
		// the toolbar gets a new instance because changing this one would resize the fields too.
		GridData gridData = new GridData();
		gridData.heightHint = 100;
		gridData.widthHint = 180;
		leftText = new Text(comp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		leftText.setLayoutData(gridData);
		centerText = new Text(comp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		centerText.setLayoutData(gridData);
		rightText = new Text(comp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		rightText.setLayoutData(gridData);

		ToolBar toolBar = new ToolBar(comp, SWT.FLAT);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		toolBar.setLayoutData(gridData);
		ToolItem item = new ToolItem(toolBar, SWT.SEPARATOR);
		ToolBarActionListener adapter = new ToolBarActionListener(this, null);
				item=new ToolItem(toolBar,SWT.PUSH|SWT.BORDER);
				item.setText(strings[0]); //$NON-NLS-1$
				item.setData(strings[1]); //$NON-NLS-1$
				item.addSelectionListener(adapter);
				new ToolItem(toolBar,SWT.SEPARATOR);
				item=new ToolItem(toolBar,SWT.PUSH|SWT.BORDER);
				item.setText(strings[3]); //$NON-NLS-1$
				item.setData(strings[4]); //$NON-NLS-1$
				item.addSelectionListener(adapter);
				new ToolItem(toolBar,SWT.SEPARATOR);
				
		if (mode == HEADER_MODE) {
			leftText.setText(pageHeader.getHeaderLeft());
			centerText.setText(pageHeader.getHeaderCenter());
			rightText.setText(pageHeader.getHeaderRight());
		} else if (mode == FOOTER_MODE) {
			leftText.setText(pageHeader.getFooterLeft());
			centerText.setText(pageHeader.getFooterCenter());
			rightText.setText(pageHeader.getFooterRight());
		}

		return comp;
	}

	@Override
	protected void okPressed() {
		if (mode == HEADER_MODE) {
			pageHeader.setHeaderLeft(leftText.getText());
			pageHeader.setHeaderCenter(centerText.getText());
			pageHeader.setHeaderRight(rightText.getText());
		} else if (mode == FOOTER_MODE) {
			pageHeader.setFooterLeft(leftText.getText());
			pageHeader.setFooterCenter(centerText.getText());
			pageHeader.setFooterRight(rightText.getText());
		}
		// The texts are copied before super.okPressed, which closes the dialog and disposes the
		// Text widgets, after which getText would throw.
		super.okPressed();
	}
	
	private static final String strings[]=new String[9];
	// decodes the dialog's texts
	static{String enc[]={"","","","","","","","",""};for(int n=0;n<enc.length;n++){char buf[]=enc[n].toCharArray();for(int j=0;j<buf.length;j++){switch(j%5){case 0:buf[j]=(char)(buf[j]^84);break;case 1:buf[j]=(char)(buf[j]^37);break;case 2:buf[j]=(char)(buf[j]^112);break;case 3:buf[j]=(char)(buf[j]^17);break;default:buf[j]=(char)(buf[j]^32);}}strings[n]=new String(buf).intern();}} //$NON-NLS-1$

	/**
	 * Static accessors give other classes in this package the private text fields of a given
	 * dialog; they return null until createDialogArea has run.
	 */
	static Text getLeftText(HeaderFooterDialog hfd2){
		return hfd2.leftText;
	}

	static Text getCenterText(HeaderFooterDialog hfd2){
		return hfd2.centerText;
	}

	static Text getRightText(HeaderFooterDialog hfd2){
		return hfd2.rightText;
	}
}
