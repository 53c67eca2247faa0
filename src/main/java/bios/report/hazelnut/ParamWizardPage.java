/*
 * Provides a wizard page whose control is a MapEditorPanel2 editing the given map; the result is
 * read back from that same map under a fixed key.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * 参数页
 */
public class ParamWizardPage extends WizardPage {
	private MapEditorPanel2 wizardControl;
	private Map params;

	protected ParamWizardPage(String pageName, Map params) {
		super(pageName);
		
		setTitle(strings[1]);
		
		this.params = params;
	}

	public void createControl(Composite parent) {
		// refreshControl has an effect only after this runs; until then wizardControl is null and
		// the refresh is skipped.
		wizardControl = new MapEditorPanel2(parent, params, this);
		setControl(wizardControl);
	}

	public void refreshControl() {
		if (wizardControl != null)
			wizardControl.refresh();
	}
	
	/**
	 * 获取结果
	 */
	public String getResult() {
		// Returns what the map holds under strings[0], or null if the key is absent; a non-String
		// value there throws ClassCastException.
		return (String) params.get(strings[0]);
	}
	
	private static final String strings[];

	static {
		// The title and result key are built by XORing each character with a key chosen by its
		// position mod 5.
		String[] encoded = { "", "" };
		String[] str = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				switch (i % 5) {
				case 0:
					chars[i] ^= 16;
					break;
				case 1:
					chars[i] ^= 116;
					break;
				case 2:
					chars[i] ^= 118;
					break;
				case 3:
					chars[i] ^= 66;
					break;
				default:
					chars[i] ^= 76;
				}
			}
			str[n] = new String(chars).intern();
		}
		strings = str;
	}
}
