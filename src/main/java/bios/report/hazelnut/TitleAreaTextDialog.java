/*
 * Title-area dialog that sets the shell text, title and message from fixed strings. It lays out
 * two labelled single-line text fields in a two-column grid ahead of the standard dialog area. The
 * fields are held only in local variables, so nothing keeps their contents after createDialogArea
 * returns.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 具备标题区文本框对话框
 */
public class TitleAreaTextDialog extends TitleAreaDialog {

	private static String[] strings;

	/**
	 * Fills five entries in order. Each character is XORed with one of five constants picked by
	 * its position modulo 5; after the fifth entry the array is published and the loop stops.
	 */
	static
	{
		String[] values = new String[5];
		String[] tmp = values;
		int i = 0;
		String string = "";
		int tag = -1;
		do
		{
			int t = tag;
			String s = string;
			char[] chars = s.toCharArray();
			int staticLen = chars.length;
			for (int i1 = 0; staticLen > i1; i1++)
			{
				char crypted = chars[i1];
				int crypter = 0;
				switch (i1 % 5)
				{
				case 0:
					crypter = 109;
					break;
				case 1:
					crypter = 75;
					break;
				case 2:
					crypter = 36;
					break;
				case 3:
					crypter = 5;
					break;
				case 4:
					crypter = 20;
					break;
				}
				chars[i1] = (char) (crypted ^ crypter);
			}
			string = new String(chars).intern();
			switch (t)
			{
			case -1:
				tag = 0;
				tmp[i++] = string;
				string = "";
				continue;
			case 0:
				tag = 1;
				tmp[i++] = string;
				string = "";
				continue;
			case 1:
				tag = 2;
				tmp[i++] = string;
				string = "";
				continue;
			case 2:
				tag = 3;
				tmp[i++] = string;
				string = "";
				continue;
			case 3:
				tmp[i++] = string;
				strings = values;
				break;
			}
			break;
		} while (true);
	}

	/**
	 * 构造函数
	 * 
	 * @param parentShell
	 * 			父窗口
	 */
	public TitleAreaTextDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		//标题
		parent.getShell().setText(strings[2]);

		// The title and message are shown in the title area above the content rather than in the
		// shell's title bar.
		this.setTitle(strings[3]);
		this.setMessage(strings[4]);
		
		// This grid is added to parent before super.createDialogArea runs, so it comes ahead of
		// the composite that call creates.
		Composite control = new Composite(parent, SWT.NONE);
		control.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Two columns pair each label with its text field. The layout then adds 20-pixel side
		// margins and 10-pixel vertical spacing.
		control.setLayout(new GridLayout(2,false));
		((GridLayout) control.getLayout()).marginLeft = 20;
		((GridLayout) control.getLayout()).marginRight = 20;
		((GridLayout) control.getLayout()).verticalSpacing = 10;
	
		Label l = new Label(control, SWT.NONE);
		l.setText(strings[0]);
		
		Text t1 = new Text(control, SWT.BORDER);
		// The text fields take the remaining width, while the labels keep their natural width.
		t1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label l1 = new Label(control, SWT.NONE);
		l1.setText(strings[1]);
		
		Text t = new Text(control, SWT.BORDER);
		t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		return super.createDialogArea(parent);
	}
}
