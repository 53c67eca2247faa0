package bios.report.designer.views.docket.property;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;
import bios.report.hazelnut.AppConfig;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.ParameterEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for the query parameters of a data set.
 */
public class DataSetEditPage3 extends PropertyPage {

	private DocketContext docketEditor;

	private ReportModel report;
	
	private DataSet dataSet;
	
	private ParameterEditor queryParamsPanel;
	


	/**
	 * Fully qualified name of this page class.
	 */	
	static public String className = DataSetEditPage3.class.getName();
	
	private static final String pageTitle = decode("");

	/**
	 * Constructor for DataSetEditPage3.
	 */
	public DataSetEditPage3(DocketContext docketEditor) {
		this.docketEditor = docketEditor;
		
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
				key = 104;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 45;
				break;
			default:
				key = 79;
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
		// the shared counter is read before the panel is built
		int counter = DataSetEditPage5Ws.counter;

		noDefaultAndApplyButton();

		report = docketEditor.getHazelnutModel();
		dataSet = docketEditor.getDataSet();
		queryParamsPanel = new ParameterEditor(parent, dataSet, report, this);

		if(counter != 0){
			AppConfig.enabled = !(AppConfig.enabled);
		}
		return queryParamsPanel;
	}
	
	/**
	 * Writes the edited data set back to the docket when OK is pressed.
	 */
	public boolean performOk() {
		if (queryParamsPanel == null) {
			return true;
		}
		if (!queryParamsPanel.isComplete()) {
			return false;
		}
		
		dataSet.setQueryParams( queryParamsPanel.toParamPairs());

		report.getDataSets().updateChild(dataSet);

		docketEditor.setDataSet(dataSet);

		DataSource dataSource = docketEditor.getProject().getDataSourceManager().getDataSource(dataSet.getDataSource());
		DataSetItemLoader.loadDataSetItems(dataSet, docketEditor.getHazelnutModel().getParameters(), docketEditor.getHazelnutModel().getVariables(), dataSource);

		return true;
	}
}
