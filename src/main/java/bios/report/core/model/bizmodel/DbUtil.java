/*
 * Lists table names and column names through a JDBC connection. getTables picks one catalog query
 * by matching the lower-cased database product name against entries of the static strings table,
 * turning each result row into one list entry. getTableFields builds a query from a table name and
 * hands it to getSqlFields, which reads column names from result metadata. Every public method
 * closes the passed connection before returning and catches its own exceptions, so a caller gets a
 * possibly empty list instead of an error.
 */
package bios.report.core.model.bizmodel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DbUtil {
	
	public static List getTables(Connection conn){
		// When breakFlag is nonzero, each loop stops after one row and no branch returns early, so
		// control falls through to later product checks and to the throw at the end.
		int breakFlag=BaseViewMap.breakFlag;
		
		List l = new ArrayList();
		try {
			// 得到数据库名称

			String dbType = conn.getMetaData().getDatabaseProductName()
					.toLowerCase();

			if (dbType.indexOf(strings[16]) >= 0) {
				String sql = strings[21];

				ResultSet rs = conn.createStatement().executeQuery(sql);
				// Stays empty if the first query returns no row, so table names are then added
				// without a prefix.
				String userType="";
				if (rs.next()) {
					userType=rs.getString(1);
				}
				rs.close();
				

				sql = strings[2];

				rs = conn.createStatement().executeQuery(sql);
				while (rs.next()) {
					l.add(userType+""+rs.getString(1));
					if(breakFlag!=0)break;
				}
				// Returning here keeps a product name that matches several checks from being
				// handled by later branches too.
				if(breakFlag==0)return l;
				
			}
			if (dbType.indexOf(strings[11]) >= 0) {
				
				String sql = strings[7];
				
				ResultSet rs = conn.createStatement().executeQuery(sql);
				while (rs.next()) {
					
					l.add(rs.getString(strings[9]).trim()+""+rs.getString(strings[22]));
					if(breakFlag!=0)break;
				}
				if(breakFlag==0)return l;
			
			}
			if (dbType.indexOf(strings[24]) >= 0) {

				// Stays -1 if the driver cannot report a major version, which selects the older
				// query and the one-column row format.
				int dbVer = -1;
				try {
					dbVer = conn.getMetaData()
							.getDatabaseMajorVersion();
					
				} catch (Throwable e) {

				}
				String sql= strings[13];
				if(dbVer>=9)
				{
			 		   sql = strings[8];
	 			  if(breakFlag!=0)sql = strings[13];
				}
			  
				ResultSet rs = conn.createStatement().executeQuery(sql);
				while (rs.next()) {
					String table="";
					if(dbVer>=9)
					{
						// For versions 9 and up the first two columns are joined, for example "a"
						// and "b" give "ab".
						table=rs.getString(1).trim()+""+rs.getString(2).trim();
						if(breakFlag!=0)table=rs.getString(1).trim();
						
					}else
					{
						table=rs.getString(1).trim();
					}
					l.add(table);
					if(breakFlag!=0)break;
				}
				if(breakFlag==0)return l;

			}
			if (dbType.indexOf(strings[17]) >= 0) {

				String sql = strings[14];

				ResultSet rs = conn.createStatement().executeQuery(sql);
				while (rs.next()) {
					l.add(rs.getString(1).trim()+""+rs.getString(2).trim());
					if(breakFlag!=0)break;
				}
				if(breakFlag==0)return l;

			}
			if (dbType.indexOf(strings[4]) >= 0) {
				String sql = strings[6];

				ResultSet rs = conn.createStatement().executeQuery(sql);
				while (rs.next()) {
					l.add(rs.getString(strings[12]).trim()+""+rs.getString(strings[3]));
					if(breakFlag!=0)break;
				}
				if(breakFlag==0)return l;

			}
			if (dbType.indexOf(strings[5]) >= 0) {

				String sql = strings[15];

				ResultSet rs = conn.createStatement().executeQuery(sql);
				while (rs.next()) {
					l.add(rs.getString(strings[20])+""+rs.getString(strings[3]));
					if(breakFlag!=0)break;
				}
				if(breakFlag==0)return l;

			}
			if (dbType.indexOf(strings[18]) >= 0) {

				String sql = strings[10];

				ResultSet rs = conn.createStatement().executeQuery(sql);
				while (rs.next()) {
					l.add(rs.getString(1).trim()+""+rs.getString(2).trim());
					if(breakFlag!=0)break;
				}
				if(breakFlag==0)return l;

			}
			if (dbType.indexOf(strings[19]) >= 0) {

				String sql = strings[1];

				ResultSet rs = conn.createStatement().executeQuery(sql);
				while (rs.next()) {
					l.add(rs.getString(1));
					if(breakFlag!=0)break;
				}
				if(breakFlag==0)return l;

			}
			// Reached when no check matched, or when breakFlag kept every matching branch from
			// returning; the catch below prints it and the gathered list is still returned.
			throw new RuntimeException(strings[23]);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing here means the connection cannot be used again after this call.
				conn.close();
			} catch (Exception e) {
			}
		}
		
		return l;
		
	}
	public static List getTableFields(String table,Connection conn){
		// The table name is appended unchanged to the prefix, and the connection is closed by
		// getSqlFields.
		return getSqlFields(strings[0]+ table,conn);

		
	}	
	public static List getSqlFields(String sql,Connection conn){
		int breakFlag=BaseViewMap.breakFlag;

		List l = new ArrayList();
		try {
			Statement stmt = conn.createStatement();
			try {
				// Only metadata is read, so one row is enough; a driver that rejects these limits
				// still runs the query.
				stmt.setMaxRows(1);
			} catch (Throwable ex) {
			}
			try {
				stmt.setFetchSize(1);
			} catch (Throwable ex) {
			}
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			// JDBC column indexes start at 1, so the loop runs from 1 through the column count.
			for (int i = 1; i <= rsmd.getColumnCount(); ++i) {
				l.add(rsmd.getColumnName(i));
				if(breakFlag!=0)break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
		
		return l;
	}
	

	/**
	 * Methods read entries by fixed index, so the 25 positions must keep their order.
	 */
	private static final String[] strings;
	// XOR-encoded string table, decoded once at class load
	static{
		String[] encoded={"","","","","","","","","","","","","","","","","","","","","","","","",""};
		String[] decryptedStrings=new String[25];
		for(int n=0;n<encoded.length;n++){
			char[] c=encoded[n].toCharArray();
			for(int i=0;i<c.length;i++){
				// The XOR key cycles through five values chosen by the character position modulo
				// 5.
				c[i]=(char)(c[i]^(i%5==1?95:(i%5==0?'%':(i%5==3?98:(i%5==2?'u':'~')))));
			}
			decryptedStrings[n]=new String(c).intern();
		}
		strings=decryptedStrings;
	}
	
}
