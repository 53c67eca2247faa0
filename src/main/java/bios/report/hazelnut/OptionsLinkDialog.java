/*
 * Shows a dialog for choosing which other cells of the selected fill-in cell's grid trigger its
 * options, plus an optional filter expression, and stores the result in a CtrlLink. The
 * constructor parses the incoming XML into the link and records the active editor's selected cell.
 * createDialogArea builds one checkbox per eligible cell, and then restoreSelection ticks those
 * already in the link. okPressed rewrites the link from the widgets and getXml serialises it, so
 * getXml reflects the user's choices only after OK.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlLink;
import bios.report.core.model.fillin.InputControl;
import bios.report.designer.core.DesignerUtil;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class OptionsLinkDialog extends Dialog {

  /**
   * Construct new Dialog
   *
   * @param parentShell the parent Shell
   * @param xml link properties in xml format.
   */

  public OptionsLinkDialog(Shell parentShell, String xml) {
    super(parentShell);
    link = new CtrlLink();
    // An empty string skips parsing and leaves a fresh CtrlLink. Any exception from parsing or
    // filling is caught, so the dialog still opens.
    if (!"".equals(xml)) {
      try {
        ChartValueParser.fill(ChartValueParser.parseXml(xml),link);
      } catch (Exception e) {
      }
    }

    //Get Actual cell
    cell = (FillInCell)DesignerUtil.getActiveReportEditor().getSelectedCell();
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(TITLE);

  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite c = (Composite)super.createDialogArea(parent);

    GridLayout gl = new GridLayout();
    gl.marginWidth = 8;
    gl.marginHeight = 4;

    c.setLayout(gl);

    //Check cell
    if(cell.getControl().supportOptionsLink(false))
    {
      Group g = new Group(c, SWT.NONE);
      g.setText(GROUP_TEXT);
      GridData  fillData = new GridData(GridData.GRAB_VERTICAL);
      fillData.widthHint = 400;
      fillData.minimumHeight = 100;
      g.setLayoutData(fillData);

      GridLayout gl1 = new GridLayout();
      gl1.numColumns = 3;
      gl1.marginWidth = 6;
      gl1.marginHeight = 6;

      g.setLayout(gl1);

      Label label = new Label (g,SWT.NONE);
      GridData gl2 = new GridData();
      gl2.horizontalSpan = 3;
      label.setLayoutData(gl2);
      label.setText(LINK_LABEL);

      ReportGrid grid = (ReportGrid)cell.getGrid();
      // Rows advance by one, while columns advance by each visited cell's column span. A cell
      // spanning columns 1 to 2 is read at column 1, and the next visit is column 3. isTopLeft
      // then drops positions covered by a merge from an earlier row.
      for (int r = 1; r <= grid.getRowCount();) {
        for (int c1 = 1; c1 <= grid.getColCount();) {
          FillInCell fci = (FillInCell)grid.getCell(r, c1);
          if (grid.isTopLeft(r, c1) && canOfferOptions(fci)) {
            Button b = new Button(g, SWT.CHECK);
            // The button's data holds the Excel id, so restoreSelection and okPressed compare and
            // store ids rather than labels.
            b.setText(fci.getExcelId());
            b.setData(fci.getExcelId());
            optionButtons.add(b);
          }
          c1 += fci.getColSpan();
        }
        r++;
      }

      //Get InputControl from actual cell
      InputControl icc = cell.getControl();

      if(icc.getListData() != null)
      {
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        Label l = new Label(g, SWT.SEPARATOR | SWT.HORIZONTAL);
        l.setLayoutData(gd);

        // A data-set-backed list gets a filter-expression field. Other lists only get a hint
        // label, which leaves filterText null.
        if(icc.getListData().isDs())
        {
          Composite key_comp = new Composite(g, SWT.NONE);
          gd = new GridData(GridData.FILL_HORIZONTAL);
          gd.horizontalSpan = 3;
          key_comp.setLayoutData(gd);

          GridLayout klayout = new GridLayout();
          klayout.numColumns = 3;
          klayout.marginWidth = 0;

          key_comp.setLayout(klayout);

          filterText = DocketPanel.createTextField
            (key_comp, FILTER_LABEL, -1, false);
        }
        else
        {
          label = new Label (g, SWT.NONE);
          gl2 = new GridData();
          gl2.horizontalSpan = 3;
          label.setLayoutData(gl2);
          label.setText(OPTIONS_HINT);
        }
      }
    }
    else
    {
      Label l = new Label(c, SWT.NONE);
      l.setText(UNSUPPORTED_TEXT);
    }


    // This runs last, so every checkbox and the filter field already exist.
    restoreSelection();

    return c;
  }

  private void restoreSelection() {
    for (Button b : optionButtons) {
      // Ids in the link that have no matching checkbox are not shown. okPressed drops them,
      // because it clears the trigger list before re-adding only the ticked boxes.
      if (link.getOptionTriggers().contains(b.getData())) {
        b.setSelection(true);
      }

    }

    if(filterText != null)
    {
      filterText.setText(link.getOptionFilterExp());
    }
  }

  @Override
  protected void okPressed() {
    link.getOptionTriggers().clear();

    //Retrieve triggers
    for (Button b : optionButtons) {
      if (b.getSelection()) {
        link.getOptionTriggers().add(b.getData());
      }
    }

    if(filterText != null)
    {
      // Surrounding whitespace is trimmed before the expression is stored.
      link.setOptionFilterExp(filterText.getText().trim());
    }
    else
    {
      //Set empty value in case that initial define contain value
      link.setOptionFilterExp("");
    }
    super.okPressed();

  }

  /**
   * Return link string.
   * @return XML string create with link object information.
   */
  public String getXml() {
    return link.toXML();
  }

  /**
   * Returns true only when fci is a different cell from the one being edited and its control
   * reports support for options links when passed true.
   */
  private boolean canOfferOptions(FillInCell fci) {
    //Check cell is the same as the actual and can link it?
    return !(fci == cell || !fci.getControl().supportOptionsLink(true));
  }

  //Model used to save link information
  private CtrlLink link;

  //Selected cel
  private FillInCell cell;

  //Checkbox to make the link
  private ArrayList<Button> optionButtons =  new ArrayList<Button>();

  /**
   * Text of the option filter expression.
   */
  private Text filterText;

  private ArrayList< Button> extraButtons = new ArrayList< Button>();
  private Text tempText;
  private static final String TITLE;
  private static final String LINK_LABEL;
  private static final String UNSUPPORTED_TEXT;
  private static final String GROUP_TEXT;
  private static final String FILTER_LABEL;
  private static final String OPTIONS_HINT;
  static {
    {
      TITLE=decode("");LINK_LABEL=decode("");UNSUPPORTED_TEXT=decode("");
      GROUP_TEXT=decode("");FILTER_LABEL=decode("");OPTIONS_HINT=decode("");
    }
  }

  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 117;
          break;
        case 1:
          key = 38;
          break;
        case 2:
          key = 29;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 80;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
