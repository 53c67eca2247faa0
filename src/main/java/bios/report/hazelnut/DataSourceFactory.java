/*
 * Supplies data source entities to the report API by name. Only database sources are resolved: the
 * name is looked up in the current ReportServer project's data source manager, and a
 * DataSourceEntity is built from the stored source's connection, charset and one further property.
 * Web service and XML requests always return null.
 */
package bios.report.hazelnut;

import bios.report.api.factory.IDataSourceFactory;
import bios.report.api.usermodel.DataSourceEntity;
import bios.report.designer.core.DataSource;

public class DataSourceFactory implements IDataSourceFactory {

    @Override
    public DataSourceEntity getDbDataSource(String name) {
        // Uses the server's shared instance, so the lookup sees whatever project is currently
        // loaded there.
        ReportServer server = ReportServer.getInstance();

        DataSource ds = server.getProject().
            getDataSourceManager().getDataSource(name);
        // An unknown name falls through and returns null rather than throwing.
        if (ds != null) {
            String charset = ds.getProperty(STRINGS[0]);
            // A missing or empty charset property falls back to the value held in
            // ReportExporter.licenseStatus.
            if (charset == null || "".equals(charset))
                charset = ReportExporter.licenseStatus;

            // A connection is requested from the data source for every call, so each returned
            // entity holds its own connection.
            return DataSourceEntity.createDbDataSource (
                ds.getConnection(), charset,
                ds.getProperty(STRINGS[1]));
        }

        return null;
    }

    @Override
    public DataSourceEntity getWsDataSource(String name) {
        return null;
    }

    @Override
    public DataSourceEntity getXmlDataSource(String name, String url) {
        return null;
    }

    /**
     * The two property names read from the data source, rebuilt at class load by XOR with a key
     * that repeats every five characters.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 13;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }
}
