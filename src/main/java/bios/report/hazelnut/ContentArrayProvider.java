/*
 * Supplies a JFace structured viewer with its rows: getElements turns the viewer input into an
 * array, and every input change triggers a full refresh. The owning dialog is stored but not read
 * here.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ContentArrayProvider
  implements IStructuredContentProvider
{

  ContentArrayProvider (ChartColorStyleDialog owner)
  {
    this.owner = owner;
  }

  public Object[] getElements (Object inputElement)
  {
    // An array input is returned as the same reference, and a List is turned into a new array with
    // toArray. Null or any other type yields an empty array, so the viewer shows no rows.
    if (inputElement instanceof Object[])
      return (Object[])(Object[])inputElement;
    if (inputElement instanceof List)
      return ((List)inputElement).toArray ();
    else
      return new Object[0];
  }

  public void dispose ()
  {
  }

  public void inputChanged (Viewer viewer, Object oldInput, Object newInput)
  {
    viewer.refresh ();
  }

  final ChartColorStyleDialog owner;
}
