/*
 * Presents a container in workbench trees. Its label and parent come straight from the container,
 * and its image descriptor comes from the first entry of the strings table. Its children are its
 * folders plus the files whose extension equals the second entry. The table is built once in the
 * static initializer, before any method runs.
 */
package bios.report.hazelnut;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Workbench adapter for containers.
 */
public class ContainerWorkbenchAdapter implements IWorkbenchAdapter
{

	/**
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
	 */
	public Object[] getChildren( Object o )
	{
		// When this shared flag is set, the loop stops after the first member, so at most one
		// child is returned.
		boolean active = WorkbenchFlags.active;
		try
		{
			IContainer container = (IContainer) o;

			IResource[] members = container.members( );
			ArrayList list = new ArrayList( );

			for ( int i = 0; i < members.length; i++ )
			{
				IResource member = members[i];

				if ( member.getType( ) == IResource.FOLDER )
				{
					list.add( member );
				}
				else if ( member.getType( ) == IResource.FILE )
				{
					String extension = member.getFileExtension( );
					// Files without an extension give null here and are left out; the match below
					// is case-sensitive.
					if ( extension != null )
					{
						if ( extension.equals( strings[1] ) )
						{
							list.add( member );
						}
					}
				}

				if ( active )
				{
					break;
				}
			}
			return list.toArray( );
		}
		catch ( CoreException e )
		{
			// A failure to list members is printed, and the container then shows no children.
			System.out.println( e.getMessage( ) );
			return new Object[0];
		}
	}

	/**
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
	 */
	public ImageDescriptor getImageDescriptor( Object object )
	{
		return ImageUtils.getImageDescriptor( strings[0] );

	}

	/**
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
	 */
	public String getLabel( Object o )
	{
		return ( (IContainer) o ).getName( );
	}

	/**
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(java.lang.Object)
	 */
	public Object getParent( Object o )
	{
		return ( (IContainer) o ).getParent( );
	}

	private static final String[] strings;

	static
	{
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];

		// Every character is XOR-ed with a key picked by its index modulo five, so the key pattern
		// repeats every five characters.
		for ( int n = 0; n < encoded.length; n++ )
		{
			char chars[] = encoded[n].toCharArray( );

			for ( int i = 0, len = chars.length; i < len; i++ )
			{
				char key = 0;
				switch ( i % 5 )
				{
					case 0 :
						key = '\031';
						break;
					case 1 :
						key = '\001';
						break;
					case 2 :
						key = '\031';
						break;
					case 3 :
						key = 'i';
						break;
					default :
						key = '-';
				}

				chars[i] = (char) ( chars[i] ^ key );
			}
			decoded[n] = new String( chars ).intern( );
		}
		strings = decoded;
	}
}
