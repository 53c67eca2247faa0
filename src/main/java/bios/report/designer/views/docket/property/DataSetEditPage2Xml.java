package bios.report.designer.views.docket.property;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;
import bios.report.hazelnut.AppConfig;
import bios.report.hazelnut.DocketPageControl;
import bios.report.hazelnut.ReportModel;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for the XML definition name of a data set.
 */
public class DataSetEditPage2Xml extends PropertyPage {

	private DocketContext docketEditor;

	private ReportModel report;
	
	private DataSet dataSet;
	
	private DocketPageControl xmlDefPanel;
	
	private Map parameters;


	/**
	 * Fully qualified name of this page class.
	 */	
	static public String className = DataSetEditPage2Xml.class.getName();
	
	private final static String[] texts = 
        new String[] { decode(""), 
			decode(""), };

	/**
	 * Constructor for DataSetEditPage2Xml.
	 */
	public DataSetEditPage2Xml(DocketContext docketEditor, Map parameters) {
		this.docketEditor = docketEditor;
		this.parameters = parameters;
		setTitle(texts[0]); 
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
				key = 16;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 96;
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
		// the shared counter is read before the panel is built and stored afterwards
		int counter = DataSetEditPage5Ws.counter;
		noDefaultAndApplyButton();

		report = docketEditor.getHazelnutModel();
		dataSet = docketEditor.getDataSet();
		xmlDefPanel = new DocketPageControl(parent, docketEditor, parameters, this);

		if(AppConfig.enabled){
			counter ++;
			DataSetEditPage5Ws.counter = counter;
		}
		return xmlDefPanel;
	}
	
	/**
	 * Writes the edited data set back to the docket when OK is pressed.
	 */
	public boolean performOk() {
		if (xmlDefPanel == null) {
			return true;
		}
		if (!xmlDefPanel.isComplete()) {
			return false;
		}
		
		dataSet.setXmlDefName((String)parameters.get(texts[1]));

		report.getDataSets().updateChild(dataSet);

		docketEditor.setDataSet(dataSet);

		DataSource dataSource = docketEditor.getProject().getDataSourceManager().getDataSource(dataSet.getDataSource());
		DataSetItemLoader.loadDataSetItems(dataSet, docketEditor.getHazelnutModel().getParameters(), docketEditor.getHazelnutModel().getVariables(), dataSource);

		return true;
	}
	
	public void refresh() {
		if (xmlDefPanel != null) {
			xmlDefPanel.refresh();
		}
		
	}
}
