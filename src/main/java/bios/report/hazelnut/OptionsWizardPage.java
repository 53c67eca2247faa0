package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * The wizard page for editing a map property.
 */
public class OptionsWizardPage extends WizardPage {

	// The widget displayed when the wizard page is opened
	private MapEditorPanel contentPanel;

	// The options whose values will be edited
	private Map options;

	/*
	 * Create a new instance of the receiver with the given page name.
	 */
	protected OptionsWizardPage(String pageName, Map options) {
		super(pageName);
		setTitle(strings[1]); //$NON-NLS-1$
		this.options = options;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		contentPanel = new MapEditorPanel(parent, options, this);
		setControl(contentPanel);
	}

	public String getValue() {
		return (String) options.get(strings[0]); //$NON-NLS-1$
	}

	/**
	 * Refreshes the panel widget's viewer with the contents of the options map.
	 */
	public void refreshContent() {
		if (contentPanel != null) {
			contentPanel.refresh();
		}
	}
	private static final String strings[]=new String[2];
	static{char buf[]="".toCharArray();for(int j=0,len=(buf!=null?buf.length:0);j<len;j++){switch(j%5){case 0:buf[j]=(char)(buf[j]^117);break;case 1:buf[j]=(char)(buf[j]^49);break;case 2:buf[j]=(char)(buf[j]^73);break;case 3:buf[j]=(char)(buf[j]^78);break;default:buf[j]=(char)(buf[j]^54);}}strings[1]=new String(buf).intern();buf="".toCharArray();for(int j1=0,len1=(buf!=null?buf.length:0);j1<len1;j1++){switch(j1%5){case 0:buf[j1]=(char)(buf[j1]^117);break;case 1:buf[j1]=(char)(buf[j1]^49);break;case 2:buf[j1]=(char)(buf[j1]^73);break;case 3:buf[j1]=(char)(buf[j1]^78);break;default:buf[j1]=(char)(buf[j1]^54);}}strings[0]=new String(buf).intern();} //$NON-NLS-1$  //$NON-NLS-2$
}
