/*
 * Runs a subclass's doAction and then, only if a MenuItemAction listener is set, passes this
 * action to that listener's setItem.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;

public abstract class NotifyingAction extends Action {
  
  public static int resize;

  public void setListener(MenuItemAction l) {
    listener = l;
  }

  @Override
  public void run() {
    doAction();
    if(listener != null) listener.setItem(this);
  }

  protected abstract void doAction();
  protected MenuItemAction listener;
}
