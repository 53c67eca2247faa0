/*
 * Describes one data set of a report: a type code from the TYPE_ constants, a name, a data source
 * name, a query text and its arguments. Nothing checks that the type code is one of the constants.
 * Only query and dataSource can change after construction.
 */
package bios.report.api.usermodel;

/**
 * 用来描述报表中的数据集
 */
public class ReportDataSet {
    public static final int TYPE_DB_SQL = 0;
    public static final int TYPE_DB_PROC = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_OTHER = 3;

    private int type;
    private String dataSource;
    private String name;
    private String query;
    /**
     * Kept by reference, and getArgs returns this same array, so a caller's changes show up here.
     */
    private Object[] args;

    /**
     * 
     * @param type 见本类中的常量
     * @param query SQL语句或表达式或其它表述
     */
    public ReportDataSet(int type, String name, String dataSource, String query, Object[] args) {
        this.type = type;
        this.name = name;
        this.dataSource = dataSource;
        this.query = query;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }
    
    public void setQuery(String q) {
        query = q;
    }
    
    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
    
    public Object[] getArgs() {
        return args;
    }
}
