/*
 * Provides an Eclipse property page for editing the operation of the docket's current data set
 * through a DocketParamPanel, and commits the edit when OK is pressed. The page and the panel
 * share the parameters map. createContents captures the report model and the current data set from
 * the DocketContext, then builds the panel. performOk reads the operation back from the shared
 * map, writes it into the captured data set, pushes the data set into the model and reloads its
 * items. performOk relies on createContents having run first, because report and dataSet are
 * assigned only there.
 */
package bios.report.designer.views.docket.property;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;
import bios.report.hazelnut.DocketParamPanel;
import bios.report.hazelnut.ReportModel;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for the operation of a data set.
 */
public class DataSetEditPage2Ws extends PropertyPage {

	private DocketContext docketEditor;

	private ReportModel report;
	
	private DataSet dataSet;
	
	private DocketParamPanel panel;
	
	private Map parameters;


	/**
	 * Fully qualified name of this page class.
	 */	
	static public String className = DataSetEditPage2Ws.class.getName();
	
	/**
	 * Both entries are decoded once, at class load; texts[0] is the parameters key read by
	 * performOk and texts[1] is the page title.
	 */
	private final static String[] texts = 
        new String[] { decode(""), 
			decode(""), };

	/**
	 * Constructor for DataSetEditPage2Ws.
	 */
	public DataSetEditPage2Ws(DocketContext docketEditor, Map parameters) {
		this.docketEditor = docketEditor;
		this.parameters = parameters;
		setTitle(texts[1]); 
	}

	/**
	 * Unscrambles a string constant stored XOR-encoded with a five-value key.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its index modulo 5, so indices 0, 5 and 10
		// share a key; running the result through again restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		noDefaultAndApplyButton();

		// The model and data set are captured when the contents are built, so performOk commits to
		// the data set that was current at that moment.
		report = docketEditor.getHazelnutModel();
		dataSet = docketEditor.getDataSet();
		panel = new DocketParamPanel(parent, docketEditor, parameters, this);
		
		return panel;
	}
	
	/**
	 * Writes the edited data set back to the docket when OK is pressed.
	 */
	public boolean performOk() {
		// If the page was never shown, there is nothing to commit, and OK proceeds.
		if (panel == null) {
			return true;
		}
		// Returning false keeps the dialog open while the panel reports incomplete input.
		if (!panel.isComplete()) {
			return false;
		}
		
		// A missing key makes Map.get return null, and that null is passed on as the operation.
		dataSet.setOperation((String)parameters.get(texts[0]));

		report.getDataSets().updateChild(dataSet);

		docketEditor.setDataSet(dataSet);

		DataSource dataSource = docketEditor.getProject().getDataSourceManager().getDataSource(dataSet.getDataSource());
		DataSetItemLoader.loadDataSetItems(dataSet, docketEditor.getHazelnutModel().getParameters(), docketEditor.getHazelnutModel().getVariables(), dataSource);

		return true;
	}

	/**
	 * Before createContents builds the panel this does nothing.
	 */
	public void refresh() {
		if (panel != null) {
			panel.load();
		}
		
	}
}
