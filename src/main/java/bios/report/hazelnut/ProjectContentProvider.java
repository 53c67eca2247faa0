/*
 * Tree content provider for a project selection dialog that lists a workspace's projects as a flat
 * list. Only an IWorkspace input has children. While openOnly is set, closed projects and the
 * project whose name equals the strings constant are left out; clearing the flag returns every
 * project. getElements and hasChildren both go through getChildren, so they share this filtering.
 */
package bios.report.hazelnut;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ProjectContentProvider implements ITreeContentProvider
{
  final ProjectSelectionDialog owner;

  public ProjectContentProvider( ProjectSelectionDialog owner )
  {
    this.owner = owner;
    // Filtering is on by default; setOpenOnly switches it, and the change takes effect on the next
    // getChildren call.
    openOnly = true;
  }

  private boolean openOnly;

  public void dispose( )
  {
  }

  public Object[] getChildren( Object parent )
  {
    if ( parent instanceof IWorkspace )
    {
      IProject[] allChildren = ( (IWorkspace) parent ).getRoot( )
          .getProjects( );
      if ( !openOnly )
      {
        return allChildren;
      }
      ArrayList newChildren = new ArrayList( );
      for ( int i = 0; i < allChildren.length; i++ )
      {
        // Calling equals on the constant means a null name yields false here instead of throwing.
        if ( allChildren[i].isOpen( )
            && !strings.equals( allChildren[i].getName( ) ) )
        {
          newChildren.add( allChildren[i] );
        }
      }
      return newChildren.toArray( );
    }
    // Projects and any other parent report no children, so the tree is one level deep.
    return new Object[0];
  }

  public Object[] getElements( Object parent )
  {
    return getChildren( parent );
  }

  public Object getParent( Object child )
  {
    if ( child instanceof IResource )
      return ( (IResource) child ).getParent( );
    else
      return null;
  }

  public boolean hasChildren( Object parent )
  {
    // Builds the full filtered list just to test whether it is empty.
    return getChildren( parent ).length > 0;
  }

  public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
  {
  }

  public void setOpenOnly( boolean openOnly )
  {
    this.openOnly = openOnly;
  }
  /**
   * The string constants
   */
  private static final String strings;
  /**
   * Runs once at class load, XORing each character of temp with a five-value key chosen by
   * position modulo 5.
   */
  static
  {
    String temp = "";
    int key = 0;
    char[] chars = temp.toCharArray( );
    for ( int i = 0, len = chars.length; i < len; i++ )
    {
      switch ( i % 5 )
      {
      case 0:
        key = 57;
        break;
      case 1:
        key = 92;
        break;
      case 2:
        key = 92;
        break;
      case 3:
        key = 109;
        break;
      default:
        key = 124;
        break;
      }
      chars[i] ^= key;
    }
    String result = new String( chars ).intern( );
    strings = result;
  }
}
