package bios.report.designer.views.docket.property;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;
import bios.report.hazelnut.QueryEditorPanel;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page that edits a data set and reloads its items when OK is pressed.
 */
public class DataSetEditPage2 extends PropertyPage {

	private DocketContext docketEditor;

	private QueryEditorPanel dataSetPanel;
	
	private Map parameters;


	/**
	 * Fully qualified name of this page class.
	 */	
	static public String className = DataSetEditPage2.class.getName();
	
	private static final String pageTitle = decode("");

	/**
	 * Constructor for DataSetEditPage2.
	 */
	public DataSetEditPage2(DocketContext docketEditor, Map parameters) {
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
				key = 13;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 45;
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

		DataSet dataSet = docketEditor.getDataSet();
		dataSetPanel = new QueryEditorPanel(parent, dataSet, parameters, this);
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
	
		DataSet newSet =  dataSetPanel.updateDataSet();
		if (newSet != null) {
			docketEditor.getHazelnutModel().getDataSets().updateChild(newSet);

			//Now re-load the dataset to get the updated list of data set items
			DataSource dataSource = docketEditor.getProject().getDataSourceManager().getDataSource(newSet.getDataSource());
			DataSetItemLoader.loadDataSetItems(newSet, docketEditor.getHazelnutModel().getParameters(), docketEditor.getHazelnutModel().getVariables(), dataSource);
			docketEditor.setDataSet(newSet);
		}

		return true;
	}

	public void refresh() {
		if (dataSetPanel != null) {
			dataSetPanel.switchEditor();
		}
		
	}
}
