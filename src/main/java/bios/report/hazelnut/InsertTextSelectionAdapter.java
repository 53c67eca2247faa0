/*
 * When selected, builds a text from the owning ExpressionPanel's title by placing marker after a
 * split point in it, then inserts that text into the panel's host.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InsertTextSelectionAdapter extends SelectionAdapter {
  final ExpressionPanel owner;
  private static final String marker = s("");

  InsertTextSelectionAdapter(ExpressionPanel owner) {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent e) {
    // The title is read four times, so it must not change during the call; the +1 keeps the first
    // character at the found position in the front part, with marker right after it.
    String text = ExpressionPanel.getTitle(owner).substring(0,
                    ExpressionPanel.getTitle(owner).indexOf("") + 1) + marker
                    + ExpressionPanel.getTitle(owner).substring(
                    ExpressionPanel.getTitle(owner).indexOf("") + 1) + "";
    ExpressionPanel.getHost(owner).insertText(text, text.length(), false);
  }

  // XOR-decodes an obfuscated literal
  private static String s(final String src) {
    int[] key = {82, 8, 2, 69, 127};
    char[] chars = src.toCharArray();
    for (int i = 0, len = chars.length; i < len; ++i) chars[i] ^= key[i % key.length];
    String result = new String(chars).intern();
    return result;
  }
}
