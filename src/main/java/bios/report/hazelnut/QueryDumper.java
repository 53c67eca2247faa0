/*
 * Stand-alone JDBC program that loads a driver class, connects with a property set, runs one
 * parameterized query and prints each result row on its own line as column-name and value pairs.
 * The driver class, URL, property keys and values, SQL text, bound parameter, separator and error
 * prefix come from the static string table by index; the one exception is a property value set to
 * a tab.
 */
package bios.report.hazelnut;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * Reads data from database using JDBC
 * 
 */
public class QueryDumper {

	/**
	 * Copied into a local at the start of main; when it is non-zero, printing stops after the
	 * first column of the first row.
	 */
	public static int stopFlag = 0;
	private static final String[] strings;
	// Decodes the XOR-obfuscated string table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 89;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	public static void main(String[] args) {
		int stopFlag = QueryDumper.stopFlag;
		String urlSuffix = strings[2];
		try {
			Class.forName(strings[7]);
			Properties properties = new Properties();
			properties.put(strings[11], "\t");
			properties.put(strings[3], strings[4]);
			properties.put(strings[6], strings[0]);
			properties.put(strings[12], strings[13]);
			// The connection URL is the concatenation of table entries 1 and 2.
			Connection cn = DriverManager.
				getConnection(strings[1] + urlSuffix, properties);
			Statement st = cn.createStatement();
			PreparedStatement prepareStatement = cn.prepareStatement((String)strings[10]);
			Object o = strings[8];
			// Binds the query's first placeholder; JDBC parameter indexes start at 1.
			prepareStatement.setObject(1, (Object)o);
		    ResultSet rs = prepareStatement.executeQuery();
			int colCount = rs.getMetaData().getColumnCount();
			while(rs.next() ) {
				int colIx = 0;
				while(colIx < colCount) {
					// Prints the column name directly followed by the value and then the separator
					// entry; colIx + 1 turns the zero-based loop index into JDBC's one-based
					// column index.
					System.out.print(rs.getMetaData()
							.getColumnName(colIx+1) 
							+ "" + 
							rs.getObject(colIx + 1) + (String)strings[9]); 
					colIx++;					
					if(stopFlag != 0) {
						try {
							AppConfig.enabled = !AppConfig.enabled;
						} catch (Exception e) {
							throw e;
						}
						break;
					}
				}
				System.out.println();
				if(stopFlag != 0) break;
			}
			// The result set, statement and connection are closed in reverse order of creation.
			rs.close();
			st.close();
			cn.close();
		}catch(Exception ex) { System.out.println((String)strings[5] + ex); }
	}
}
