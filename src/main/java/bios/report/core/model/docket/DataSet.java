/*
 * Holds one report data-set definition and writes it out as markup through toXML: its name, type,
 * data source, description, query text, range bounds, parameter list, flags, and some
 * type-specific fields. The constant strings used for type checks and markup pieces come from a
 * table built once in a static block. getRuntimeQuery prepares the query for running and sends it
 * through the text tokenizer only for three of the types. toXML reads the static singleItemMode
 * flag, which Parameter.toXML also reads and sets, and it touches Expression.enabled.
 */
package bios.report.core.model.docket;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.Fragment;
import bios.report.hazelnut.Expression;
import bios.report.hazelnut.TextTokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * getIdentifier returns 0 here, while Parameter returns 1, which tells the two kinds of docket
 * apart by number.
 */
public class DataSet implements IDocket, Saveable {
    // implement serializable
    private static final long serialVersionUID = 1003L;

    /** Collection Reference */
    private IDockets collection;

    /** Query Name */
    private String name;

    /** Query type */
    private String type;

    /** Query description */
    private String desc;

    /** Database connection name; */
    private String dataSource;

    /** SQL Script */
    private String query;

    /** the begin number of range query type */
    private int beginNum;

    /** the end num of range query type */
    private int endNum;

    /** Parameter list */
    private List queryParams;

    /** Query items */
    private String[] dataSetItems;

    /** Xml define file name */
    private String xmlDefName;

    /**
     * Web service operation name
     */
    private String operation;

    /**
     * Written by toXML only for the type matching table entry 11, along with operation.
     */
    private String soapRequest;

    /** Whether this query is main query of the report */
    private boolean queryMain;

    /** Whether cache is enabled */
    private boolean cache;

    /**
     * Query event handler class
     */
    private String eventCls;

    /**
     * Static, so it is shared by every instance and by Parameter; while it is true, toXML writes
     * only the first query parameter.
     */
    public static boolean singleItemMode;

    /** Text table, decoded once when the class is loaded */
    private static final String[] TEXTS;

    static {
        // The order of the entries fixes the TEXTS indexes that the rest of the class uses, so
        // inserting or removing an entry shifts every later lookup.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key repeats every five characters; for example, pos 7 gives 7 % 5 = 2, which
                // selects key 96.
                switch (pos % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 60;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning lets equal strings share one instance, but every comparison in this class
            // still uses equals.
            decoded[index] = new String(chars).intern();
        }
        TEXTS = decoded;
    }

    /**
     * The type is fixed to table entry 25, desc is empty, the range is 0 to 0, and the parameter
     * list is a fresh empty ArrayList.
     */
    public DataSet(String name, String dataSource, String query){
        this(name, TEXTS[25], dataSource, "", query, 0, 0, new ArrayList());
    }

    /**
     * The query starts as an empty string, so getRuntimeQuery returns an empty result rather than
     * null until setQuery is called.
     */
    public DataSet(String name, String type, String dataSource, String desc){
        this(name, type, dataSource, desc, "", 0, 0, new ArrayList());
    }

    /**
     * queryParams is stored as the given reference; passing null makes toXML throw at
     * queryParams.size().
     */
    public DataSet(String name, String type, String dataSource, String desc,
                   String query, int beginNum, int endNum, List queryParams) {
        this.name = name;
        this.type = type;
        this.dataSource = dataSource;
        this.desc = desc;
        this.query = query;
        this.beginNum = beginNum;
        this.endNum = endNum;
        this.queryParams = queryParams;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Returns null when there is no query, and otherwise returns trimmed text, which is tokenized
     * first for three of the types.
     */
    public String getRuntimeQuery() {
        if (query == null) {
            return null;
        }
        // A null type also takes this early return, because equals is called on the table strings
        // and not on type.
        if (!TEXTS[25].equals(type) && !TEXTS[28].equals(type) && !TEXTS[27].equals(type)) {
            return query.trim();
        }
        TextTokenizer textTokenizer = new TextTokenizer(query, 1);
        try {
            textTokenizer.tokenize();
            if (textTokenizer.iterator().hasNext()) {
                // Only the first fragment whose processed text is non-empty is used; later
                // fragments are never looked at.
                for (Fragment fragment : textTokenizer) {
                    // A null fragment stops the scan, and control falls through to the plain
                    // fallback below.
                    if (fragment == null) {
                        break;
                    }
                    fragment.process();
                    String curQuery = fragment.getText().toString();
                    if (curQuery != null && curQuery.length() != 0) {
                        // replaceAll treats table entry 26 as a regular expression and replaces
                        // each match with a single space.
                        return curQuery.trim().replaceAll(TEXTS[26], " ");
                    }
                }
            }
        } catch (Exception err) {
            // ignore
        }
        return query.trim().replaceAll(TEXTS[26], " ");
    }

    public String[] getDataSetItems() {
        return dataSetItems;
    }

    public void setDataSetItems(String[] dataSetItems) {
        this.dataSetItems = dataSetItems;
    }

    public String getXmlDefName() {
        return xmlDefName;
    }

    public void setXmlDefName(String xmlDefName) {
        this.xmlDefName = xmlDefName;
    }

    public String getSoapRequest() {
        return soapRequest;
    }

    public void setSoapRequest(String soapRequest) {
        this.soapRequest = soapRequest;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public String toXML() {
        boolean singleItemMode = DataSet.singleItemMode;
        // The buffer opens with entry 20 and closes with entries 20 and 1, and entry 18 is placed
        // before every section in between.
        StringBuffer ret = new StringBuffer(TEXTS[20]);
        ret.append(TEXTS[19]).append(this.name).append(TEXTS[13]).append(this.type).append(TEXTS[7]);
        ret.append(TEXTS[18]);
        ret.append(TEXTS[5]).append(this.dataSource).append(TEXTS[24]);
        ret.append(TEXTS[18]);
        // desc and query are wrapped in entries 15 and 14 without escaping, whereas parameter
        // names and eventCls pass through XMLHelper.transXmlChar.
        ret.append(TEXTS[6]).append(TEXTS[15]).append(this.desc).append(TEXTS[14]).append(TEXTS[24]);
        ret.append(TEXTS[18]);
        ret.append(TEXTS[21]).append(TEXTS[15]).append(this.query).append(TEXTS[14]).append(TEXTS[24]);
        ret.append(TEXTS[18]);
        ret.append(TEXTS[0]).append(this.beginNum).append(TEXTS[24]);
        ret.append(TEXTS[18]);
        ret.append(TEXTS[17]).append(this.endNum).append(TEXTS[24]);
        // This goes through isQueryMain rather than the raw field, so the entry is written only
        // for the two types that method accepts.
        if(isQueryMain()){
            ret.append(TEXTS[18]);
            ret.append(TEXTS[8]);
        }
        if(cache){
            ret.append(TEXTS[18]);
            ret.append(TEXTS[9]);
        }
        // At most one of these type-specific blocks applies: entry 10 adds xmlDefName, and entry
        // 11 adds soapRequest and operation.
        if (TEXTS[10].equals(type)) {
            ret.append(TEXTS[18]);
            ret.append(TEXTS[12]).append(TEXTS[15]).append(this.xmlDefName).append(TEXTS[14]).append(TEXTS[24]);
            if (singleItemMode) {
                Expression.enabled = !Expression.enabled;
            }
        } else if (TEXTS[11].equals(type)) {
            ret.append(TEXTS[18]);
            ret.append(TEXTS[23]).append(TEXTS[15]).append(this.soapRequest).append(TEXTS[14]).append(TEXTS[24]);
            ret.append(TEXTS[18]);
            ret.append(TEXTS[16]).append(TEXTS[15]).append(this.operation).append(TEXTS[14]).append(TEXTS[24]);
        }

        // Each list element must be a String[] with at least two slots; any other element throws
        // ClassCastException or ArrayIndexOutOfBoundsException.
        for (int i = 0; i < queryParams.size(); i++) {
            ret.append(TEXTS[18]);
            String[] pars = (String[]) queryParams.get(i);
            ret.append(TEXTS[3]).append(XMLHelper.transXmlChar(pars[0])).append("");
            // The second slot is optional and is written without escaping, unlike the first.
            if (pars[1] != null) {
                ret.append(TEXTS[4]).append(pars[1]).append("");
            }
            ret.append(TEXTS[2]);
            // An empty list writes no parameter sections whatever the flag is.
            if (singleItemMode) {
                break;
            }
        }

        // A null, empty or whitespace-only eventCls produces no section.
        if (eventCls != null && eventCls.trim().length() > 0) {
            ret.append(TEXTS[18]);
            ret.append(TEXTS[22]).append(XMLHelper.transXmlChar(eventCls)).append(TEXTS[24]);
        }
        ret.append(TEXTS[20]).append(TEXTS[1]);
        return ret.toString();
    }

    @Override
    public int getIdentifier() {
        return 0;
    }

    @Override
    public IDockets getCollection() {
        return collection;
    }

    @Override
    public void setCollection(IDockets collection) {
        this.collection = collection;
    }

    public List getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(List queryParams) {
        this.queryParams = queryParams;
    }

    public int getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isQueryMain() {
        // The stored flag counts only for types matching entry 25 or entry 29; for example, with
        // any other type this returns false even after setQueryMain(true).
        return queryMain && (TEXTS[25].equals(type) || TEXTS[29].equals(type));
    }

    public void setQueryMain(boolean queryMain) {
        this.queryMain = queryMain;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getEventCls() {
        return eventCls;
    }

    public void setEventCls(String eventCls) {
        this.eventCls = eventCls;
    }

}
