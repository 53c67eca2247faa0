/*
 * Describes where a report reads its data: a database connection with charset and dialect, an XML
 * document with its encoding, or a web service by WSDL location. The constructor is private, so
 * instances come only from the three static factories. Each factory fixes the kind tag once and
 * fills just the fields that kind uses, leaving the others null. The static block sets the kind
 * constants at class load, before any factory can read them.
 */
package bios.report.api.usermodel;

import java.sql.Connection;

public class DataSourceEntity
{
    /**
     * Dialect names a caller can pass as dbType; setDbType stores its argument as given and never
     * checks it against these.
     */
    public static final String DBTYPE_ORACLE;
    public static final String DBTYPE_DB2;
    public static final String DBTYPE_SQLSERVER;
    public static final String DBTYPE_SYBASE;
    public static final String DBTYPE_INFORMIX;
    public static final String DBTYPE_MYSQL;
    public static final String DBTYPE_FIREBIRD;
    public static final String DBTYPE_POSTGRESQL;
    public static final String DBTYPE_KINGBASE;
    public static final String DBTYPE_NETEZZA;
    public static final String DBTYPE_HSQL;
    /**
     * Kind tags, one per factory, which getDataSourceType returns.
     */
    public static final String DATASOURCE_DB;
    public static final String DATASOURCE_XML;
    public static final String DATASOURCE_WS;
    private String dataSourceType;
    private Connection connection;
    private String charSet;
    private String dbType;
    private String xmlUrl;
    private String xmlEncoding;
    private String wsdlUri;
    /**
     * The starting charSet of every instance; setCharSet keeps it when given null.
     */
    private static final String defaultCharSet;

    /**
     * Runs once at class load, so the constants hold their values before any factory reads
     * DATASOURCE_DB, DATASOURCE_XML or DATASOURCE_WS.
     */
    static
    {
        defaultCharSet = decode("");
        DBTYPE_NETEZZA = decode("");
        DBTYPE_DB2 = decode("");
        DBTYPE_INFORMIX = decode("");
        DBTYPE_ORACLE = decode("");
        DBTYPE_HSQL = decode("");
        DATASOURCE_XML = decode("");
        DBTYPE_MYSQL = decode("");
        DBTYPE_FIREBIRD = decode("");
        DATASOURCE_WS = decode("");
        DBTYPE_POSTGRESQL = decode("");
        DBTYPE_KINGBASE = decode("");
        DBTYPE_SQLSERVER = decode("");
        DBTYPE_SYBASE = decode("");
        DATASOURCE_DB = decode("");
    }

    // XORs each char with a five-step repeating key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // The key cycles by position: index i takes case i % 5, so indexes 2, 7 and 12 share
            // one key.
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 110;
                    break;
            }
            // XOR with the same key undoes itself, so passing a result through again returns the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Private, so every instance gets a kind tag, and charSet is already the default before any
     * setter runs.
     */
    private DataSourceEntity(String dataSourceType)
    {
        this.charSet = defaultCharSet;
        this.dataSourceType = dataSourceType;
    }

    public String getDataSourceType()
    {
        return this.dataSourceType;
    }

    public Connection getConnection()
    {
        return this.connection;
    }

    public void setConnection(Connection connection)
    {
        this.connection = connection;
    }

    public String getCharSet()
    {
        return this.charSet;
    }

    public void setCharSet(String charSet)
    {
        // Null keeps the current value, so createDbDataSource with a null charSet still ends up
        // with the default.
        if (charSet != null) this.charSet = charSet;
    }

    public String getDbType()
    {
        return this.dbType;
    }

    public void setDbType(String dbType)
    {
        this.dbType = dbType;
    }

    public String getXmlUrl()
    {
        return this.xmlUrl;
    }

    public void setXmlUrl(String xmlUrl)
    {
        this.xmlUrl = xmlUrl;
    }

    public String getXmlEncoding()
    {
        return this.xmlEncoding;
    }

    public void setXmlEncoding(String xmlEncoding)
    {
        this.xmlEncoding = xmlEncoding;
    }

    public String getWsdlUri()
    {
        return this.wsdlUri;
    }

    public void setWsdlUri(String wsdlUri)
    {
        this.wsdlUri = wsdlUri;
    }

    /**
     * The connection is only stored, not opened or closed, so the caller keeps ownership; xmlUrl,
     * xmlEncoding and wsdlUri stay null.
     */
    public static DataSourceEntity createDbDataSource(Connection cn, String charSet, String dbType)
    {
        DataSourceEntity ds = new DataSourceEntity(DATASOURCE_DB);
        ds.setConnection(cn);
        ds.setCharSet(charSet);
        ds.setDbType(dbType);
        return ds;
    }

    /**
     * charSet keeps its default, while connection, dbType and wsdlUri stay null.
     */
    public static DataSourceEntity createXmlDataSource(String xmlUrl, String xmlEncoding)
    {
        DataSourceEntity ds = new DataSourceEntity(DATASOURCE_XML);
        ds.setXmlUrl(xmlUrl);
        ds.setXmlEncoding(xmlEncoding);
        return ds;
    }

    public static DataSourceEntity createWsDataSource(String wsdlUri)
    {
        DataSourceEntity ds = new DataSourceEntity(DATASOURCE_WS);
        ds.setWsdlUri(wsdlUri);
        return ds;
    }
}
