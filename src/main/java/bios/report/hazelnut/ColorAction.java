/*
 * An editor action that lets the user pick a foreground or background color for the report's
 * parameter form in an SWT ColorDialog and applies the choice through a ParamGridCommand. The
 * constructor takes its label and icon from the static strings table according to the type code.
 * run uses the form's current color as the dialog's default and shows the dialog on a temporary
 * shell placed near the active shell's center. If the user confirms, it turns the RGB into a
 * string and sends it with property code 3 for foreground or 4 for background.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ParamForm;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Action for selecting colors.
 */
public class ColorAction extends ReportEditorAction {

	/**
	 * Type codes for the constructor. Only FOREGROUND and BACKGROUND get a label, an icon, a
	 * default color and a property code. With OTHER, the label and image path stay null and run
	 * executes the command with property -1.
	 */
	public static final int FOREGROUND = 1;
	public static final int BACKGROUND = 2;
	public static final int OTHER = 3;
	private int colorType;
	private String label;
	@SuppressWarnings("restriction")
	public static String actionId = ColorAction.class.getName();

	@SuppressWarnings("restriction")
	public ColorAction(ReportEditor editor, int type) {
		super("", editor);
		setId(actionId);
		String imagePath = null;
		if (type == FOREGROUND) {
			label = strings[2];
			imagePath = strings[3];
		} else if (type == BACKGROUND) {
			label = strings[1];
			imagePath = strings[0];
		}
		setText(label);
		setImageDescriptor(ImageUtils.getImageDescriptor(imagePath));
		colorType = type;
	}

	@Override
	public void run() {
		boolean suppressed = FormCellHolder.suppressed ? true : false;

		ParamForm form = editor.getReport().getParamForm();
		RGB defaultValue = null;
		if (colorType == FOREGROUND) {
			defaultValue = ColorUtil.toRgb(form.getColor());
		} else if (colorType == BACKGROUND) {
			defaultValue = ColorUtil.toRgb(form.getBgColor());
		}

		// Display.getCurrent() is non-null only on a UI thread, so run must be called there with
		// an active shell present.
		Point centerPoint = Geometry.centerPoint(Display.getCurrent().getActiveShell().getBounds());
		Shell dialogShell = new Shell();

		// 位置を中央に
		dialogShell.setLocation(centerPoint.x - 150, centerPoint.y - 240);

		ColorDialog dialog = new ColorDialog(dialogShell);
		dialog.setText(label);
		dialog.setRGB(defaultValue);
		RGB rgb = dialog.open();

		// The temporary shell is disposed as soon as open returns, whether the user picked a color
		// or cancelled.
		dialogShell.dispose();

		// ColorDialog.open returns null on cancel, so a cancelled dialog changes nothing.
		if (rgb != null) {
			// The components are joined in decimal with no separator, e.g. RGB(12, 3, 255) becomes
			// "123255".
			String color = "" + rgb.red + "" + rgb.green + "" + rgb.blue;
			int property = -1;
			if (colorType == FOREGROUND) {
				property = 3;
				// This uses the flag as it was read at the start of run. A foreground pick then
				// flips AppConfig.enabled, so repeated picks alternate it.
				if (suppressed) {
					AppConfig.enabled = AppConfig.enabled ? false : true;
				}
			}

			if (colorType == BACKGROUND) {
				property = 4;
			}
			new ParamGridCommand(property, editor, color).execute();
		}
	}

	private static final String[] strings;

	static {
		// Each pass XORs every char of the encoded text with a key that cycles by position mod 5,
		// then interns the result into slot index. next starts at -1, so the default branch fills
		// slot 0, and branches 0, 1 and 2 then fill slots 1, 2 and 3. Branch 2 leaves the loop.
		String[] decoded = new String[4];
		int index = 0;
		String encoded = "";
		int next = -1;
		while (true) {
			char[] chars = encoded.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				char ch = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 83;
					break;

				case 1:
					key = 79;
					break;

				case 2:
					key = 39;
					break;

				case 3:
					key = 29;
					break;

				default:
					key = 66;
					break;
				}
				chars[pos] = (char) (ch ^ key);
			}

			String value = new String(chars).intern();
			switch (next) {
			case 0:
				decoded[index] = value;
				index = 2;
				encoded = "";
				next = 1;
				continue;

			case 1:
				decoded[index] = value;
				index = 3;
				encoded = "";
				next = 2;
				continue;

			case 2:
				decoded[index] = value;
				break;

			default:
				decoded[index] = value;
				index = 1;
				encoded = "";
				next = 0;
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
