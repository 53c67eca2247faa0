/*
 * Supplies a JFace toolbar item whose control is a read-only SWT combo showing a fixed static item
 * list and a tooltip. A ComboSelectionListener that receives this contribution handles selections.
 * The item id, items and tooltip are all produced once at class load by the private decode helper.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ComboControlContribution extends ControlContribution
{
	protected static String itemId = decode("");
	private Combo		combo;
	private static String	items[] = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
	private static final String toolTipText = decode("");

	public ComboControlContribution()
	{
		super(itemId);
	}

	/**
	 * Called by JFace when the contribution is placed in a toolbar. The combo is kept in a field
	 * and also returned as the control.
	 */
	protected Control createControl(Composite parent)
	{
		combo = new Combo(parent, SWT.READ_ONLY);
		combo.setToolTipText(toolTipText);
		combo.setItems(items);
		combo.addSelectionListener(new ComboSelectionListener(this));
		return combo;
	}

	/**
	 * XORs each character with a five-character key, picking the key character by position modulo
	 * 5, then interns the result so equal decoded strings share one instance.
	 */
	private static String decode(String text) {char[] chars = text.toCharArray();
		for (int i = 0;
			i < chars.length; ++i) {
			chars[i] = (char)(chars[i] ^ "4t3<\5".charAt(i%5));
		}

		return new String(chars).intern();
		}
}
