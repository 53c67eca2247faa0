/*
 * Wizard page hosting a MappingEditorPanel built over a shared data map; the panel is created in
 * createControl, and refreshContent reloads it.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class ReportWizardPage3 extends WizardPage {
  private MappingEditorPanel content;
  /**
   * Kept and handed to the panel as is.
   */
  private Map data;
  private static final String title = s("");

  protected ReportWizardPage3(String pageName, Map data) {
    super(pageName);
    this.setTitle(title);
    this.data = data;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {
    content = new MappingEditorPanel(parent, data, this);
    // JFace requires createControl to register the page's top control through setControl.
    this.setControl(content);
  }

  public void refreshContent() {
    // Called before createControl, the panel is still null and the call does nothing.
    if (content != null) {
      content.reload();
    }
  }

  // XOR-decodes an obfuscated literal
  private static String s(final String src) {
    int[] key = {97, 54, 64, 4, 7};
    char[] chars = src.toCharArray();
    for (int i = 0, len = chars.length; i < len; ++i) chars[i] ^= key[i % key.length];
    String result = new String(chars).intern();
    return result;
  }
}
