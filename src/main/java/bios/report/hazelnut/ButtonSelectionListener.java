/*
 * Selection listener that, when its button is selected, has TextInputComposite load the default
 * text into the owning composite.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ButtonSelectionListener extends SelectionAdapter
{
  final TextInputComposite owner;

  ButtonSelectionListener( TextInputComposite owner )
  {
    this.owner = owner;
  }

  public void widgetSelected( SelectionEvent e )
  {
    TextInputComposite.loadDefaultTextOf( owner );
  }
}
