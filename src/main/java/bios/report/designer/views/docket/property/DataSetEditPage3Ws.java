/*
 * Provides a property page for editing the SOAP request of the docket's current data set with a
 * MapEditorPanel. The panel writes into the same parameters map this page was constructed with.
 * createContents stores the report model and the current data set and builds the panel. When OK is
 * pressed, performOk copies the request text from the map into the data set, updates the model's
 * data set collection, makes the data set current in the context and reloads its items from the
 * matching data source. refresh forwards to the panel once it exists.
 */
package bios.report.designer.views.docket.property;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.MapEditorPanel;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for the SOAP request of a data set.
 */
public class DataSetEditPage3Ws extends PropertyPage {

	private DocketContext docketEditor;

	private ReportModel report;
	
	private DataSet dataSet;
	
	private MapEditorPanel soapRequestPanel;
	
	private Map parameters;


	/**
	 * Fully qualified name of this page class.
	 */	
	static public String className = DataSetEditPage3Ws.class.getName();
	
	/**
	 * texts[0] is the map key that holds the request text and texts[1] is the page title; both are
	 * decoded when the class loads.
	 */
	private final static String[] texts = 
        new String[] { decode(""), 
			decode(""), };

	/**
	 * Constructor for DataSetEditPage3Ws.
	 */
	public DataSetEditPage3Ws(DocketContext docketEditor, Map parameters) {
		this.docketEditor = docketEditor;
		this.parameters = parameters;
		setTitle(texts[1]); 
	}

	/**
	 * Unscrambles a string constant stored XOR-encoded with a five-value key.
	 */
	private static String decode(String encoded) {
		// The key cycles with period 5, so a character at index 7 uses the same key as one at
		// index 2; applying the transform twice gives back the original characters.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 26;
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

		// report and dataSet stay null until this runs, and performOk dereferences both once the
		// panel exists.
		report = docketEditor.getHazelnutModel();
		dataSet = docketEditor.getDataSet();
		soapRequestPanel = new MapEditorPanel(parent,parameters,this);
		
		return soapRequestPanel;
	}
	
	/**
	 * Writes the edited data set back to the docket when OK is pressed.
	 */
	public boolean performOk() {
		// A null panel means the contents were never created, so OK succeeds without changing the
		// data set.
		if (soapRequestPanel == null) {
			return true;
		}
		// An incomplete panel vetoes OK, and the dialog stays open.
		if (!soapRequestPanel.isComplete()) {
			return false;
		}
		
		// The value is cast to String, so a non-String entry under this key fails with a
		// ClassCastException.
		dataSet.setSoapRequest((String)parameters.get(texts[0]));

		report.getDataSets().updateChild(dataSet);

		docketEditor.setDataSet(dataSet);

		// The data source is looked up by the data set's own data source reference, and the items
		// are rebuilt with the model's current parameters and variables.
		DataSource dataSource = docketEditor.getProject().getDataSourceManager().getDataSource(dataSet.getDataSource());
		DataSetItemLoader.loadDataSetItems(dataSet, docketEditor.getHazelnutModel().getParameters(), docketEditor.getHazelnutModel().getVariables(), dataSource);

		return true;
	}

	public void refresh() {
		if (soapRequestPanel != null) {
			soapRequestPanel.refresh();
		}
		
	}
}
