/*
 * Holds one named, typed data source of a report project, keeps its connection settings in a
 * property map, and opens JDBC connections from them. The driver class is found through
 * DesignerPreferenceDefaults from the driver property and instantiated on each use, and user and
 * password go into the connection properties. getConnection hands out a fresh connection per call.
 * load and toggleConnection manage one kept connection, whose field is set through the package's
 * setConnection; isConnected reports on that field. Connection failures are logged rather than
 * thrown.
 */
package bios.report.designer.core;

import bios.report.designer.preference.DesignerPreferenceDefaults;
import bios.report.hazelnut.LogUtil;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A data source of a report project: a type, a name and its properties
 * (driver class, url, user, password, ...). Kept by the project's RptFolder.
 */
public class DataSource {

    /** always false */
    public static boolean FLOW_GUARD;

    // property keys, hidden like the keys of the pages that fill them
    private static final String DRIVER_KEY = "";
    private static final String URL_KEY = "";
    private static final String USER_KEY = "";
    private static final String PASSWORD_KEY = "";
    private static final String EXTRA_KEY = "";

    /** how long a connect may take before the designer gives up waiting, ms */
    private static final long CONNECT_TIMEOUT = 30000;

    private String type;
    private String name;
    private Map properties;
    private RptFolder parent;
    private boolean internal;
    private Connection connection;

    public DataSource(String type, String name, Map properties) {
        this.type = type;
        this.name = name;
        // A null map is replaced by an empty one, so getProperty and setProperty always have a map
        // to work on.
        this.properties = properties != null ? properties : new HashMap();
    }

    public DataSource(String type, String name, String driverClass, String url,
            String user, String password, String extra) {
        this(type, name, new HashMap());
        properties.put(DRIVER_KEY, driverClass);
        properties.put(URL_KEY, url);
        properties.put(USER_KEY, user);
        properties.put(PASSWORD_KEY, password);
        properties.put(EXTRA_KEY, extra);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getProperty(String key) {
        // Values are cast to String, so a map holding values of another type makes this throw
        // ClassCastException.
        return (String) properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public Map getProperties() {
        // Returns the live map, so changes made through it show in this data source.
        return properties;
    }

    public void setProperties(Map properties) {
        this.properties = properties;
    }

    public RptFolder getParent() {
        return parent;
    }

    void setParent(RptFolder parent) {
        this.parent = parent;
    }

    public boolean isBuiltIn() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    /** a new connection each call: the callers close what they get */
    public Connection getConnection() {
        try {
            return createDriver().connect(getProperty(URL_KEY), connectionProperties());
        } catch (Exception e) {
            // Any failure, from loading the driver class to the connect itself, is logged under
            // the data source's name and yields null, so callers must check for null.
            LogUtil.logError(describe(this), e);
            return null;
        }
    }

    public boolean isConnected() {
        return connection != null;
    }

    /** connects when disconnected and the other way round */
    public void toggleConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                LogUtil.logError(describe(this), e);
            }
            // The field is cleared even when close failed, so the next toggle connects again
            // instead of retrying the close.
            connection = null;
            return;
        }
        load();
    }

    /** connects in a thread of its own and waits for it at most CONNECT_TIMEOUT */
    public void load() {
        try {
            DriverConnector connector = new DriverConnector(this, createDriver(),
                    getProperty(URL_KEY), connectionProperties());
            // As a daemon, the thread does not keep the JVM running if the connect hangs. join
            // returns after CONNECT_TIMEOUT even while the thread is still connecting, and the
            // thread is left to finish in the background.
            connector.setDaemon(true);
            connector.start();
            connector.join(CONNECT_TIMEOUT);
        } catch (Exception e) {
            LogUtil.logError(describe(this), e);
        }
    }

    private Driver createDriver() throws Exception {
        return (Driver) DesignerPreferenceDefaults.getDriverClass(getProperty(DRIVER_KEY)).newInstance();
    }

    private Properties connectionProperties() {
        Properties info = new Properties();
        String user = getProperty(USER_KEY);
        String password = getProperty(PASSWORD_KEY);
        // Only settings that are present are passed, so the driver sees no user or password entry
        // at all rather than a null one.
        if (user != null)
            info.setProperty("user", user);
        if (password != null)
            info.setProperty("password", password);
        return info;
    }

    static void setConnection(DataSource ds, Connection connection) {
        ds.connection = connection;
    }

    static String describe(DataSource ds) {
        return ds.getName();
    }

    @Override
    public String toString() {
        return name;
    }
}
