package bios.report.designer.views.docket.property;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;
import bios.report.hazelnut.DataSetEditor;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page that edits a data set and applies the result to the docket.
 */
public class DataSetEditPage1 extends PropertyPage {

	private DocketContext docketEditor;

	private DataSetEditor dataSetPanel;
	
	private Map parameters;


	/**
	 * Fully qualified name of this page class.
	 */	
	static public String className = DataSetEditPage1.class.getName();
	
	private static final String pageTitle = decode("");

	/**
	 * Constructor for DataSetEditPage1.
	 */
	public DataSetEditPage1(DocketContext docketEditor, Map parameters) {
		this.docketEditor = docketEditor;
		this.parameters = parameters;
		setTitle(pageTitle); 
	}

	/**
	 * Unscrambles a string constant stored XOR-encoded with a five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		noDefaultAndApplyButton();

		dataSetPanel = new DataSetEditor(parent, docketEditor, parameters, this);
		return dataSetPanel;
	}
	
	/**
	 * Writes the edited data set back to the docket when OK is pressed.
	 */
	public boolean performOk() {
		if (dataSetPanel == null) {
			return true;
		}
		if (!dataSetPanel.isComplete()) {
			return false;
		}
	
		DataSet newSet =  dataSetPanel.apply();
		
		if (newSet != null) {
			docketEditor.getHazelnutModel().getDataSets().updateChild(newSet);

			//Now re-load the dataset to get the updated list of data set items
			DataSource dataSource = docketEditor.getProject().getDataSourceManager().getDataSource(newSet.getDataSource());
			DataSetItemLoader.loadDataSetItems(newSet, docketEditor.getHazelnutModel().getParameters(), docketEditor.getHazelnutModel().getVariables(), dataSource);
			docketEditor.setDataSet(newSet);
		}

		return true;
	}

}
