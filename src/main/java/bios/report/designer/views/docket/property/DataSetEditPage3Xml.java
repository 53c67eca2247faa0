/*
 * Provides a property page for editing the query of the docket's current data set with a
 * FilterPanel. The panel and this page share the parameters map. The call order matters:
 * createContents captures the report model and the current data set and creates the panel, and
 * only after that can performOk write the query stored in the map under texts[1]. After the write,
 * performOk updates the model, makes the data set current and reloads its items. If the contents
 * were never created, OK passes with no change.
 */
package bios.report.designer.views.docket.property;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.FilterPanel;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for the query of a data set.
 */
public class DataSetEditPage3Xml extends PropertyPage {

	private DocketContext docketEditor;

	private ReportModel report;
	
	private DataSet dataSet;
	
	private FilterPanel xmlQueryPanel;
	
	private Map parameters;


	/**
	 * Fully qualified name of this page class.
	 */	
	static public String className = DataSetEditPage3Xml.class.getName();
	
	/**
	 * Unlike the Ws pages, texts[0] here is the title and texts[1] is the parameters key.
	 */
	private final static String[] texts = 
        new String[] { decode(""), 
			decode(""), };

	/**
	 * Constructor for DataSetEditPage3Xml.
	 */
	public DataSetEditPage3Xml(DocketContext docketEditor, Map parameters) {
		this.docketEditor = docketEditor;
		this.parameters = parameters;
		setTitle(texts[0]); 
	}

	/**
	 * Unscrambles a string constant stored XOR-encoded with a five-value key.
	 */
	private static String decode(String encoded) {
		// Example: index 6 gives 6 % 5 = 1, so that character is XORed with the second key in the
		// switch.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 86;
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

		report = docketEditor.getHazelnutModel();
		// The data set is captured at this point and is the one performOk later modifies.
		dataSet = docketEditor.getDataSet();

		xmlQueryPanel = new FilterPanel(parent,parameters,this);
		
		return xmlQueryPanel;
	}
	
	/**
	 * Writes the edited data set back to the docket when OK is pressed.
	 */
	public boolean performOk() {
		// This guards against OK on a page whose controls were never built.
		if (xmlQueryPanel == null) {
			return true;
		}
		// A false return keeps the dialog open until the panel reports complete input.
		if (!xmlQueryPanel.isComplete()) {
			return false;
		}
		
		// An absent key yields null from the map, and that null becomes the data set's query.
		dataSet.setQuery((String)parameters.get(texts[1]));

		report.getDataSets().updateChild(dataSet);

		// The context is updated before the items are reloaded, so the reload fills the same
		// instance the context now holds.
		docketEditor.setDataSet(dataSet);

		DataSource dataSource = docketEditor.getProject().getDataSourceManager().getDataSource(dataSet.getDataSource());
		DataSetItemLoader.loadDataSetItems(dataSet, docketEditor.getHazelnutModel().getParameters(), docketEditor.getHazelnutModel().getVariables(), dataSource);

		return true;
	}

	/**
	 * Has no effect until createContents has created the panel.
	 */
	public void refresh() {
		if (xmlQueryPanel != null) {
			xmlQueryPanel.refresh();
		}
		
	}
}
