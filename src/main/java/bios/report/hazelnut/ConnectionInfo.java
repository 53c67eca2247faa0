/*
 * Holds a default string and a false flag per instance, plus two public string constants, each
 * produced by decode when the class is initialised.
 */
package bios.report.hazelnut;

public class ConnectionInfo
{
	public static final String TYPE_PREFIX = decode("");
	public static final String TYPE_SUFFIX = decode("");
	
	/**
	 * Instance fields are set only after class initialisation, so the static strings declared
	 * further down is already filled when this runs.
	 */
	public String defaultValue = strings;
	public boolean flag = false;
	
	private static final String strings = decode("");
	
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for ( int i=0; i<chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
			case 0:
				key = 100;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
