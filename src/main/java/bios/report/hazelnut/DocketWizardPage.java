/*
 * Wizard page that hosts a DataSetEditor for a docket context and passes its entries on to the
 * wizard. The constructor sets both title and description from one string built in the static
 * initializer, and it keeps the context. createControl builds the editor. The getters read the
 * name, data source, type, description and cache flag straight from that editor, so they may only
 * be called after createControl.
 */
package bios.report.hazelnut;

import bios.report.designer.views.docket.DocketContext;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class DocketWizardPage extends WizardPage {
	private DocketContext docket;
	private static final String labels;
	static { 
		char[] chars = "".toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 30;
					break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		labels = new String(chars).intern();
	}
	private DataSetEditor panel;
	
    protected DocketWizardPage(String pageName, DocketContext context)
    {
        super(pageName);
        setTitle(labels);
        setDescription(labels);
        docket=context;
    }
	 public void createControl(Composite parent) {
		 panel = new DataSetEditor(parent, docket, null, this);
		 setControl(panel);
	  }
	 
	 public String getFirstValue() {
		    return panel.getName();
	  }

	 public String getSecondValue() {
	    return panel.getDataSource();
	  }
	 public String getThirdValue() {
	    return panel.getType();
	  }

	 public String getFourthValue() {
	    return panel.getDesc();
	  }

	 public boolean isFlagSet() {
	    return panel.isCache();
	 }

}
