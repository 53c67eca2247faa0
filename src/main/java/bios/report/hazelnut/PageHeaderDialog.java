/*
 * Dialog for editing a page header and footer. The constructor parses the given XML into a
 * PageHeader. createDialogArea lays out a font group (name, size, color) and a text group with
 * header and footer editors, then populateFields copies the model's values into the widgets. The
 * listener classes and the two HeaderFooterComposites receive this dialog and can reach its model
 * and widgets through the static accessors. getHeaderXml serializes the model after the dialog
 * closes, or gives an empty string when neither header nor footer is present.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.PageHeader;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PageHeaderDialog extends Dialog
{
  private PageHeader header;
  private Combo fontNameCombo;
  private Combo fontSizeCombo;
  private PopupTextEditor colorChooser;
  private HeaderFooterComposite headerText;
  private HeaderFooterComposite footerText;

  public PageHeaderDialog(Shell parentShell, String headerXML)
  {
    super(parentShell);
    header = new PageHeader(headerXML);
  }

  @Override
  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    // labels holds nine entries, each used by a fixed index in configureShell and
    // createDialogArea; reordering the array changes which text appears where.
    newShell.setText(labels[0]);
  }

  @Override
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = (Composite) super.createDialogArea(parent);

    Group group = new Group(composite, SWT.NONE);
    group.setText(labels[3]);
    GridData data = new GridData();
    data.widthHint = 500;
    group.setLayoutData(data);
    GridLayout layout = new GridLayout();
    // Six columns fit three label/control pairs on one row: font name, font size and color.
    layout.numColumns = 6;
    group.setLayout(layout);
    Label label = new Label(group, SWT.NONE);
    label.setText(labels[7]);
    fontNameCombo = new Combo(group, SWT.READ_ONLY);
    fontNameCombo.setItems(FontConstants.NAMES);
    data = new GridData();
    data.widthHint = 90;
    fontNameCombo.setLayoutData(data);
    fontNameCombo
        .addSelectionListener(new FontNameListener(PageHeaderDialog.this));
    label = new Label(group, SWT.NONE);
    label.setText(labels[6]);
    fontSizeCombo = new Combo(group, SWT.READ_ONLY);
    fontSizeCombo.setItems(FontConstants.SIZES);
    data = new GridData();
    data.widthHint = 90;
    fontSizeCombo.setLayoutData(data);
    fontSizeCombo
        .addSelectionListener(new FontSizeListener(PageHeaderDialog.this));
    label = new Label(group, SWT.NONE);
    label.setText(labels[4]);
    colorChooser = new PopupTextEditor(group, 20, new ColorPalette(
        SWT.NONE));
    colorChooser.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    colorChooser.addSelectionListener(new FontColorSelectionListener(
        PageHeaderDialog.this));

    group = new Group(composite, SWT.NONE);
    group.setText(labels[8]);
    data = new GridData();
    data.widthHint = 500;
    group.setLayoutData(data);
    layout = new GridLayout();
    // Four columns: the header composite spans a full row, then a label, the two page buttons and
    // another label fill the next row, and the footer composite spans the last row.
    layout.numColumns = 4;
    layout.horizontalSpacing = 80;
    group.setLayout(layout);
    headerText = new HeaderFooterComposite(this, group, 1);
    data = new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan = 4;
    data.heightHint = 60;
    headerText.setLayoutData(data);
    label = new Label(group, SWT.NONE);
    label.setText(labels[1]);
    Button headerPageNoButton = new Button(group, SWT.NONE);
    headerPageNoButton.setText(labels[5]);
    headerPageNoButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    headerPageNoButton
        .addSelectionListener(new FirstButtonListener(PageHeaderDialog.this));
    Button headerPagesButton = new Button(group, SWT.NONE);
    headerPagesButton.setText(labels[2]);
    headerPagesButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    headerPagesButton
        .addSelectionListener(new SecondButtonListener(PageHeaderDialog.this));
    label = new Label(group, SWT.NONE);
    label.setText(labels[1]);
    footerText = new HeaderFooterComposite(this, group, 2);
    data = new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan = 4;
    data.heightHint = 60;
    footerText.setLayoutData(data);

    // Fields are filled only after every widget exists, since populateFields touches all of them.
    populateFields();
    return composite;
  }

  private void populateFields()
  {
    // The combos are read-only, so setText can only show a value that is among the FontConstants
    // items.
    fontNameCombo.setText(header.getFontName());
    fontSizeCombo.setText(String.valueOf(header.getFontSize()));
    // The stored color string is turned into a NamedColor before it reaches the chooser.
    colorChooser.setValue(resolveColor(header.getFontColor()));
    headerText.refresh();
    footerText.refresh();
  }

  protected NamedColor resolveColor(String color)
  {
    // A color the registry knows is used as it is; otherwise the string is converted to RGB and
    // wrapped in a NamedColor with no name.
    NamedColor nc = ColorRegistry.getInstance().getColor(color);
    if (nc == null)
    {
      RGB rgb = ColorConverter.toRGB(color);
      nc = new NamedColor("", rgb);
    }
    return nc;
  }

  @Override
  protected void okPressed()
  {
    // Nothing is copied back from the widgets here; getHeaderXml later reads the PageHeader as it
    // stands.
    super.okPressed();
  }

  public String getHeaderXml()
  {
    // Yields an empty string when neither header nor footer is set, so the calling cell editor
    // stores no XML; otherwise yields the full serialized header.
    return !(header.hasHeader() || header.hasFooter())
        ? ""
        : header.toXML();
  }

  /**
   * These static accessors give the helper classes the private widgets and model of a given
   * dialog; the widgets stay null until createDialogArea has run.
   */
  static Combo getFontNameCombo(PageHeaderDialog dialog)
  {
    return dialog.fontNameCombo;
  }

  static PageHeader getHeader(PageHeaderDialog dialog)
  {
    return dialog.header;
  }

  static HeaderFooterComposite getHeaderText(PageHeaderDialog dialog)
  {
    return dialog.headerText;
  }

  static HeaderFooterComposite getFooterText(PageHeaderDialog dialog)
  {
    return dialog.footerText;
  }

  static Combo getFontSizeCombo(PageHeaderDialog dialog)
  {
    return dialog.fontSizeCombo;
  }

  static PopupTextEditor getColorChooser(PageHeaderDialog dialog)
  {
    return dialog.colorChooser;
  }

  private static final String labels[];

  static
  {
    // Each entry has its characters XORed with a key that cycles over five values by position,
    // then is interned; the order of this array must match the indexes used above.
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    labels = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
        case 0:
          key = 88;
          break;
        case 1:
          key = 2;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 71;
          break;
        default:
          key = 73;
          break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      labels[n] = new String(chars).intern();
    }
  }

}
