/*
 * Drag-and-drop transfer type that carries an array of workspace resources between SWT widgets as
 * bytes. javaToNative writes a count, then each resource's type code and full workspace path.
 * nativeToJava reads the same layout back and resolves each entry to a file, folder or project
 * handle in the current workspace. One shared instance and a type name built at class load are
 * registered with SWT once.
 */
package bios.report.hazelnut;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class ResourceTransfer extends ByteArrayTransfer
{
  /**
   * The string constants
   */
  private static final String strings;
  /**
   * Must run before instance, typeName and typeId: static initializers run in text order, and
   * typeName reads strings.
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
        key = 73;
        break;
      case 1:
        key = 109;
        break;
      case 2:
        key = 101;
        break;
      case 3:
        key = 26;
        break;
      default:
        key = 1;
        break;
      }
      chars[i] ^= key;
    }
    String result = new String( chars ).intern( );
    strings = result;
  }

  /**
   * Created before typeName, whose initializer reads its hashCode.
   */
  private static final ResourceTransfer instance = new ResourceTransfer( );

  /**
   * The timestamp and identity hash make the name differ from one run to the next, so it is
   * unlikely to match a name registered by another run.
   */
  private static final String typeName = strings + System.currentTimeMillis( )
      + "" + instance.hashCode( );

  /**
   * registerType maps the name to the platform's numeric format id; both are reported below in
   * one-element arrays.
   */
  private static final int typeId = registerType( typeName );

  private IWorkspace workspace = ResourcesPlugin.getWorkspace( );

  private ResourceTransfer( )
  {
  }

  public static ResourceTransfer getInstance( )
  {
    return instance;
  }

  protected int[] getTypeIds( )
  {
    return new int[]{
      typeId
    };
  }

  protected String[] getTypeNames( )
  {
    return new String[]{
      typeName
    };
  }

  protected void javaToNative( Object object, TransferData transferData )
  {
    // Anything other than an IResource array passes no data to the superclass; the same holds
    // after an IOException.
    if ( !( object instanceof IResource[] ) )
      return;
    IResource[] resources = (IResource[]) object;
    int length = resources.length;
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream( );
      DataOutputStream dataOut = new DataOutputStream( out );
      // Layout is an int count, then for each resource an int type and a modified-UTF-8 path, so
      // two resources give 4 bytes plus two records.
      dataOut.writeInt( length );
      int i = 0;
      while ( i < resources.length )
      {
        writeResource( dataOut, resources[i] );
        i++;

      }
      dataOut.close( );
      out.close( );
      super.javaToNative( out.toByteArray( ), transferData );
    }
    catch ( IOException e )
    {
    }
  }

  protected Object nativeToJava( TransferData transferData )
  {
    // A null buffer means no data in this format is available, and null is returned.
    byte[] buffer = (byte[]) super.nativeToJava( transferData );
    if ( buffer == null )
      return null;
    DataInputStream in = new DataInputStream( new ByteArrayInputStream( buffer ) );
    try
    {
      int length = in.readInt( );
      // Sized from the stored count, so the buffer must follow the layout javaToNative writes.
      IResource[] resources = new IResource[length];
      int i = 0;
      while ( i < resources.length )
      {
        resources[i] = readResource( in );
        i++;

      }
      return resources;
    }
    catch ( IOException e )
    {
    }
    // Reached after an IOException, such as a truncated buffer, so callers get null rather than a
    // partly filled array.
    return null;
  }

  private IResource readResource( DataInputStream in ) throws IOException
  {
    // Reads fields in the same order writeResource writes them.
    int type = in.readInt( );
    String pathString = in.readUTF( );
    switch ( type )
    {
      case IResource.FILE :
        return workspace.getRoot( ).getFile( new Path( pathString ) );
      case IResource.FOLDER :
        return workspace.getRoot( ).getFolder( new Path( pathString ) );
      case IResource.PROJECT :
        // Projects are looked up by the path string itself rather than through a Path.
        return workspace.getRoot( ).getProject( pathString );
    }
    // Any other type code fails with an unchecked exception, which the IOException catch in
    // nativeToJava does not handle.
    throw new IllegalArgumentException( strings );
  }

  private void writeResource( DataOutputStream out, IResource resource )
      throws IOException
  {
    // The type code comes first so readResource can pick the kind of handle before reading the
    // path.
    out.writeInt( resource.getType( ) );
    out.writeUTF( resource.getFullPath( ).toString( ) );
  }
}
