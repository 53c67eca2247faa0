/*
 * Edits a DataSet's query text and optional event class inside a ValidatingComposite. Two
 * interchangeable query inputs are built, a plain multi-line Text and a ColorConfig source editor,
 * and isEditorMode picks the active one from the options map or the previous wizard page;
 * switchEditor shows it and hides the other. The panel loads from the DataSet on construction,
 * validates that the active query is non-blank, and writes back only when updateDataSet is called.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;

import java.util.Map;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.VerticalRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class QueryEditorPanel extends ValidatingComposite {
  private DataSet dataSet;
  private Label queryLabel;
  private Text plainQueryText;
  private ColorConfig sqlEditor;
  private Text eventClassText;
  /**
   * True while the ColorConfig editor is the active input; getQueryText and isComplete read
   * whichever control this selects.
   */
  private boolean useEditor;
  private Map options;

  public QueryEditorPanel(Composite parent, DataSet dataSet,
      Map options, Object page) {
    super(parent, 4);
    this.dataSet = dataSet;
    this.options = options;
    // Must be set before buildControls, since loading calls isEditorMode, which may cast page to
    // ProjectWizardPage.
    this.page = page;
    buildControls();
  }

  protected void buildControls() {
    // The shared suppressFlag is copied here and written back incremented by one at the end when
    // Expression.enabled is set.
    int suppressValidation = suppressFlag;

    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    setLayout(layout);

    queryLabel = new Label(this, SWT.NONE);

    plainQueryText = new Text(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL
        | SWT.WRAP);

    // Both query inputs start excluded from the grid layout, so neither takes space until
    // switchEditor picks one.
    GridData gd = new GridData();
    gd.exclude = true;
    plainQueryText.setLayoutData(gd);

    sqlEditor = new ColorConfig(this, SWT.FULL_SELECTION | SWT.BORDER
        | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI, null, new VerticalRuler(0));

    Document d = new Document();
    sqlEditor.setDocument(d);

    GridData gd1 = new GridData();
    gd1.exclude = true;
    sqlEditor.getControl().setLayoutData(gd1);

    Group optionalSettingsPanel = new Group(this, SWT.NONE);
    optionalSettingsPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    optionalSettingsPanel.setText(strings[0]);
    GridLayout layout1 = new GridLayout();
    layout1.numColumns = 2;
    layout1.verticalSpacing = 10;
    optionalSettingsPanel.setLayout(layout1);

    GridData g = new GridData(GridData.FILL_HORIZONTAL);
    Label l1 = new Label(optionalSettingsPanel, SWT.NONE);
    l1.setText(strings[1]);
    eventClassText = new Text(optionalSettingsPanel, SWT.BORDER);
    eventClassText.setLayoutData(g);

    // Text is loaded before the modify listeners are attached, so filling the controls fires no
    // modify events to them.
    loadFromDataSet();

    plainQueryText.addModifyListener(new ModifyRefreshListener(this));

    sqlEditor.getTextWidget().addModifyListener(
        new TextChangeListener4(this));

    // Publishes the initial completeness, which is false when the loaded query is blank.
    setComplete(isComplete());

    if (Expression.enabled) {
      suppressValidation++;
      suppressFlag = suppressValidation;
    }
  }

  @Override
  public boolean isComplete() {
    boolean complete = true;
    // Example: a query of three spaces trims to length 0, so the panel is incomplete.
    if ((useEditor ? sqlEditor.getTextWidget().getText().trim()
        : plainQueryText.getText().trim()).length() == 0) {
      complete = false;
      setErrorText(strings[2]);
      // With suppressFlag nonzero the error text is cleared again below, though false is still
      // returned.
      if (suppressFlag == 0)
        return complete;
    }
    setErrorText(null);
    return complete;
  }

  public void switchEditor() {
    useEditor = isEditorMode();
    if (useEditor) {
      queryLabel.setText(strings[3]);
      GridData gd = new GridData(GridData.FILL_BOTH);
      gd.widthHint = 400;
      // Exclusion and visibility change together: exclusion alone would leave the control drawn at
      // its old bounds, hiding alone would still reserve its space.
      sqlEditor.getControl().setLayoutData(gd);

      sqlEditor.getControl().setVisible(true);

      GridData gd1 = new GridData();
      gd1.exclude = true;
      plainQueryText.setLayoutData(gd1);

      plainQueryText.setVisible(false);

      // When suppressFlag is nonzero, editor mode continues into the plain-text branch below,
      // which ends with the plain field shown.
      if (suppressFlag == 0) {
        layout();
        return;
      }
    }

    queryLabel.setText(strings[4]);
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.widthHint = 400;
    plainQueryText.setLayoutData(gd);
    plainQueryText.setVisible(true);

    GridData gd1 = new GridData();
    gd1.exclude = true;
    sqlEditor.getControl().setLayoutData(gd1);
    sqlEditor.getControl().setVisible(false);
    layout();
  }

  private void loadFromDataSet() {
    // A null DataSet leaves every field empty.
    if (dataSet != null) {
      useEditor = isEditorMode();
      if (useEditor) {
        sqlEditor.getTextWidget().setText(
            dataSet.getQuery() == null ? "" : dataSet.getQuery());
        // With suppressFlag nonzero the plain field also gets the query, so it is filled if the
        // panel ends up showing it.
        if(suppressFlag != 0){
          plainQueryText.setText(dataSet.getQuery() == null ? ""
              : dataSet.getQuery());
        }
        
      } else {
        plainQueryText.setText(dataSet.getQuery() == null ? "" : dataSet
            .getQuery());
      }

      eventClassText.setText(dataSet.getEventCls() == null ? ""
          : dataSet.getEventCls());
    }
  }

  /**
   * Returned untrimmed, unlike getEventClass.
   */
  public String getQueryText() {
    if (useEditor)
      return sqlEditor.getTextWidget().getText();
    else
      return plainQueryText.getText();
  }

  public String getEventClass() {
    String clss = eventClassText.getText().trim();
    // A blank class name becomes null rather than an empty string.
    if (clss.length() == 0)
      clss = null;
    return clss;
  }

  // update the docket data set, if exists
  public DataSet updateDataSet() {
    // Without a DataSet nothing is written and null is returned.
    if (dataSet != null) {
      dataSet.setQuery(getQueryText());
      dataSet.setEventCls(getEventClass());
    }
    return dataSet;
  }

  private boolean isEditorMode() {
    String style;
    // The style comes from the options map under strings[8], unless options is null or
    // suppressFlag is nonzero; then it is read from the previous wizard page, which needs page to
    // be a ProjectWizardPage whose previous page is a DocketWizardPage, or the casts throw
    // ClassCastException.
    if (options != null) {
      style = (String) options.get(strings[8]);
      if (suppressFlag != 0) {
        style = ((DocketWizardPage) ((ProjectWizardPage) page)
            .getPreviousPage()).getThirdValue();
      }
    } else {
      style = ((DocketWizardPage) ((ProjectWizardPage) page)
          .getPreviousPage()).getThirdValue();
    }

    // A null style matches none of the three entries, so plain mode is chosen.
    return strings[7].equals(style)
        || strings[5].equals(style)
        || strings[6].equals(style);

  }

  /**
   * Nine entries, filled once at class load.
   */
  private static final String[] strings;
  // decodes the string table
  static {
    String[] temp = new String[9];
    String string = "";
    int next = -1;
    String decoded;
    // Each pass XORs the pending string with a repeating five-character key, interns it and stores
    // it in the next slot; next runs from -1 (slot 0) to 7 (slot 8), after which the loop breaks.
    for (;;) {
      char[] chars = string.toCharArray();
      for (int j = 0, l = chars.length; j < l;) {
        chars[j] ^= "\td_-k".charAt(j++ % 5);
      }
      decoded = new String(chars).intern();
      switch (next) {
      default:
        temp[0] = decoded;
        string = "";
        next = 0;
        continue;
      case 0:
        temp[1] = decoded;
        string = "";
        next = 1;
        continue;
      case 1:
        temp[2] = decoded;
        string = "";
        next = 2;
        continue;
      case 2:
        temp[3] = decoded;
        string = "";
        next = 3;
        continue;
      case 3:
        temp[4] = decoded;
        string = "";
        next = 4;
        continue;
      case 4:
        temp[5] = decoded;
        string = "";
        next = 5;
        continue;
      case 5:
        temp[6] = decoded;
        string = "";
        next = 6;
        continue;
      case 6:
        temp[7] = decoded;
        string = "";
        next = 7;
        continue;
      case 7:
        temp[8] = decoded;
      }
      break;
    }
    strings = temp;
  }
}
