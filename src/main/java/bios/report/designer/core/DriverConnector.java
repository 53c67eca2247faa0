/*
 * Background thread that opens one JDBC connection through a given Driver and hands the result to
 * DataSource.setConnection for its owner. A failure to connect is logged together with the owner's
 * description instead of being thrown out of run.
 */
package bios.report.designer.core;

import bios.report.hazelnut.LogUtil;

import java.sql.Driver;
import java.util.Properties;

class DriverConnector extends Thread {
    final Driver driver;
    final String url;
    final Properties properties;
    final DataSource owner;
    DriverConnector(DataSource owner,Driver driver,String url,Properties properties){
        super();
        this.owner=owner;
        this.driver=driver;
        this.url=url;
        this.properties=properties;
    }
    @Override
    public void run(){
        try{
            // Under JDBC, Driver.connect returns null when the driver does not accept the URL, and
            // that null is passed to setConnection unchanged.
            DataSource.setConnection(owner,driver.connect(url,properties));
        }catch(Exception e){
            // The log text places DataSource.describe(owner) between strings[0] and strings[1].
            LogUtil.logError(strings[0]+DataSource.describe(owner)+strings[1],e);
        }
    }
    /**
     * Log message pieces, filled once by the static initializer below.
     */
    private static final String[] strings;
	
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// each character is XOR-ed with a repeating five-value key
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 83;
						break;
					case 1:
						key = 29;
						break;
					case 2:
						key = 6;
						break;
					case 3:
						key = 18;
						break;
					default:
						key = 6;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
}
