/*
 * Property page that edits a data set's attributes through a MapEditorPanel2 and, on OK, writes
 * the edited query back into the docket's data set. createContents takes the model and data set
 * from the DocketContext and builds the panel over the caller's attributes map. performOk
 * validates the panel, copies the query attribute into the data set, updates the model's data-set
 * collection, puts the data set back on the context, looks up its data source and reloads its
 * items. The panel, model and data set fields are set only in createContents, so performOk does
 * real work only after that has run.
 */
package bios.report.designer.views.docket.property;

import bios.report.core.model.docket.DataSet;
import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.views.docket.DocketContext;
import bios.report.hazelnut.MapEditorPanel2;
import bios.report.hazelnut.ReportModel;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Dataset的编辑属性界面
 */
public class DataSetEditPage5Ws extends PropertyPage {

	/** Fully qualified name of this page class. */
	static public String className = DataSetEditPage5Ws.class.getName();

  /**
   * Set in the static initializer to the class name, the same value as className.
   */
  public static String ID;

  private DocketContext docketEditor;

  private ReportModel dataModel;

  private DataSet dataset;

  private MapEditorPanel2 mapEditor;

  /**
   * Map supplied by the caller and handed to the panel; performOk reads the query from it under
   * the key texts[1].
   */
  private Map attributes;

  /**
   * Built once at class load: each character of each entry is XORed with a key picked by its index
   * modulo 5.
   */
  private static final String[] texts;

  static {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char ac[] = encoded[n].toCharArray();
      int i = ac.length;
      for (int j = 0; i > j; j++) {
        char c = ac[j];
        int l = j % 5;
        int k;
        switch (l) {
          case 0:
            k = 93;
            break;
          case 1:
            k = 126;
            break;
          case 2:
            k = 102;
            break;
          case 3:
            k = 88;
            break;
          default:
            k = 31;
            break;
        }
        ac[j] = (char) (c ^ k);
      }
      decoded[n] = (new String(ac)).intern();
    }
    texts = decoded;
    ID = DataSetEditPage5Ws.class.getName();
  }

  public DataSetEditPage5Ws(DocketContext docketEditor, Map _attributes) {
    super();
    this.docketEditor = docketEditor;
    this.attributes = _attributes;
    setTitle(texts[0]);
  }

  protected Control createContents(Composite parent) {
    // Hides Restore Defaults and Apply, so changes are committed only through performOk.
    noDefaultAndApplyButton();

    this.dataModel = docketEditor.getHazelnutModel();
    this.dataset = docketEditor.getDataSet();

    mapEditor = new MapEditorPanel2(parent, attributes, this);
    return mapEditor;
  }

  public boolean performOk() {
    // If the contents were never created there is nothing to save, so OK succeeds without touching
    // the data set.
    if (mapEditor == null)
      return true;

    // Returning false keeps the page open while the panel reports incomplete input.
    if (!mapEditor.isComplete())
      return false;

    // The cast requires the value under this key to be a String or null.
    dataset.setQuery((String) attributes.get(texts[1]));

    // The edited data set goes into the model's collection and back onto the context before its
    // items are reloaded.
    dataModel.getDataSets().updateChild(dataset);
    docketEditor.setDataSet(dataset);

    DataSource dataSource = docketEditor.getProject().getDataSourceManager()
        .getDataSource(dataset.getDataSource());

    // Uses the model's parameters and variables, and the data source found by the data set's
    // data-source value.
    DataSetItemLoader.loadDataSetItems(dataset, docketEditor
        .getHazelnutModel().getParameters(), docketEditor.getHazelnutModel()
        .getVariables(), dataSource);

    return true;
  }

  public void refreshContents() {
    if (mapEditor != null)
      mapEditor.refresh();
  }

  public static int counter;
}
