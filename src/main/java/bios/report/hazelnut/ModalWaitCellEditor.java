/*
 * Property cell editor whose button suspends the owning CheckTreePanel's shell through EventPump,
 * sets mouse capture on the active report editor's top pane, and runs a local event loop until
 * EventPump is no longer active. After the loop it refreshes the panel's field viewer.
 * openDialogBox returns null rather than a new value.
 */
package bios.report.hazelnut;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.property.prop.PropertyEditorBase;

class ModalWaitCellEditor extends PropertyEditorBase {
  final CheckTreePanel owner;
  private static final String buttonText = s("");

  ModalWaitCellEditor(CheckTreePanel owner, Composite parent, int style) {
    super(parent, style);
    this.owner = owner;
  }

  @Override
  protected Button createButton(Composite parent) {
    Button result = new Button(parent, SWT.DOWN);
    result.setText(buttonText);
    return result;
  }

  @Override
  protected Object openDialogBox(Control cellEditorWindow) {
    boolean flag = ExpressionBuilderDialog.enabled;
    ArrayList mylist = new ArrayList();
    // The list handed to suspend holds just the panel's shell.
    mylist.add(owner.getShell());
    EventPump.suspend(mylist, new FillinCellUpdater(this));
    // Capture is set after suspending, so the top pane receives mouse events while the loop below
    // runs.
    DesignerUtil.getActiveReportEditor().getTopPane().setCapture(true);
    // pump events until the pump reports it is done
    while (EventPump.isActive()) {
      // Events are dispatched while any are queued, and the thread sleeps only when the queue is
      // empty, keeping the UI responsive while this method blocks.
      if (owner.getShell().getDisplay().readAndDispatch())
        continue;
      owner.getShell().getDisplay().sleep();
      // With ExpressionBuilderDialog.enabled set, the loop leaves after one sleep.
      if (flag) break;
    }
    // Refreshing after the loop shows changes made while it ran.
    CheckTreePanel.getFieldViewer(owner).refresh();
    return null;
  }

  // XOR-decodes an obfuscated literal
  private static String s(final String src) {
    int[] key = {98, 105, 78, 91, 10};
    char[] chars = src.toCharArray();
    for (int i = 0, len = chars.length; i < len; ++i) chars[i] ^= key[i % key.length];
    String result = new String(chars).intern();
    return result;
  }
}
