/*
 * Wizard page that wraps a FilterPanel built over the given parameter map. The panel exists only
 * after createControl, so refresh does nothing before the page's control is created. The title
 * comes from a static initializer and is set in the constructor.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class HeaderWizardPage extends WizardPage
{
  private FilterPanel panel;
  private Map parameters;

  protected HeaderWizardPage(String pageName, Map parameters)
  {
    super(pageName);
    // title is already built here, because static initializers run before any constructor.
    this.setTitle(title);
    this.parameters = parameters;
  }

  public void createControl(Composite parent)
  {
    panel = new FilterPanel(parent, parameters, HeaderWizardPage.this);
    setControl(panel);
  }

  public void refresh()
  {
    if (panel != null)
    {
      panel.refresh();
    }
  }

  private static final String title;

  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 79;
        break;
      case 1:
        key = 19;
        break;
      case 2:
        key = 50;
        break;
      case 3:
        key = 12;
        break;
      default:
        key = 109;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    title = new String(chars).intern();
  }

}
