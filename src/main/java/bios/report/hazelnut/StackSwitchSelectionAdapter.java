/*
 * When selected, brings a given page to the top of the OptionListEditor's stack, lays out the
 * enclosing group and calls publish.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

class StackSwitchSelectionAdapter extends SelectionAdapter {
  final Composite page;
  final Group group;
  final OptionListEditor owner;

  StackSwitchSelectionAdapter(OptionListEditor owner, Composite page, Group group) {
    this.owner = owner;
    this.page = page;
    this.group = group;
  }

  public void widgetSelected(SelectionEvent e) {
    // Selecting the page already on top does nothing, so publish runs only on an actual switch.
    if (OptionListEditor.getStack(owner).topControl != page) {
      OptionListEditor.getStack(owner).topControl = page;
      // A StackLayout shows a new topControl only after layout() runs on its composite.
      group.layout();
      owner.publish();
    }
  }
}
