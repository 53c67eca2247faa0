/*
 * Holds one report parameter and writes it out as markup in toXML: name, type, date format,
 * default and current value, description, a calculated flag, and an optional session binding. The
 * markup pieces come from a string table built once in a static block, using the same
 * position-keyed XOR scheme as DataSet but with different keys. getValue falls back to the default
 * until a value is set, and the session-only flag counts only while a session parameter is bound.
 * toXML also reads and may set the static DataSet.singleItemMode flag, depending on
 * Expression.enabled.
 */
package bios.report.core.model.docket;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.Expression;

/**
 * value and sessionParam start as null, and valueCalc and sessionOnly start as false, whichever
 * constructor is used.
 */
public class Parameter implements IRptParam, Saveable {
    // implement serializable
    private static final long serialVersionUID = 1005L;
    /**	Collection Reference */
    private IDockets collection;
	/**
	 * Parameter name
	 */
    private String name;
	/**
	 * Parameter type
	 */
	private String type;
	/**
	 * user-defined date format
	 */
	private String dateFormat;
	/**
	 * Default value
	 */
	private String defaultVal;
    /**
     * varible's value
     */
    private String value;
	/**
	 * Parameter description
	 */
	private String desc;
	/***
     * Whether the value is calculated
     */
    private boolean valueCalc = false;
    /**
     * Session parameter the value is bound to.
     */
    private String sessionParam;

    /**
     * Whether the value comes only from the session parameter.
     */
    private boolean sessionOnly = false;

    /** Text table, decoded once when the class is loaded */
    private static final String[] TEXTS;

    static {
        // The entry order fixes the indexes that toXML uses, so entries must keep their positions.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 79;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        TEXTS = decoded;
    }

    /**
     * Every text field starts as an empty string rather than null.
     */
    public Parameter() {
        this("", "", "", "", "");
    }

    public Parameter(String name, String type, String dateFormat,
                     String defaultVal, String desc) {
        this.name = name;
        this.type = type;
        this.dateFormat = dateFormat;
        this.defaultVal = defaultVal;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getDefaultVal() {
        return defaultVal;
    }

    @Override
    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    @Override
    public String getValue() {
        // A null value means unset, so the default shows through, and calling setValue(null)
        // brings the default back.
        return value != null ? value : defaultVal;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }


    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public boolean isValueCalc() {
        return valueCalc;
    }

    @Override
    public void setValueCalc(boolean valueCalc) {
        this.valueCalc = valueCalc;
    }

    @Override
    public String getSessionParam() {
        return sessionParam;
    }

    @Override
    public void setSessionParam(String sessionParam) {
        // Blank names are turned into null, so for example "  " is stored as null and toXML and
        // isSessionOnly treat it as unbound.
        if (sessionParam != null && sessionParam.trim().length() == 0) {
            sessionParam = null;
        }
        this.sessionParam = sessionParam;
    }

    @Override
    public boolean isSessionOnly() {
        // With no session parameter bound, the stored flag is ignored, so setSessionOnly(true)
        // alone has no visible effect.
        if (sessionParam == null) {
            return false;
        }
        return sessionOnly;
    }

    @Override
    public void setSessionOnly(boolean sessionOnly) {
        this.sessionOnly = sessionOnly;
    }

    @Override
    public String toString() {
        return getName();
    }

	@Override
	public int getIdentifier() {
		return 1;
	}
    /**
      * get Collection object
      * <br>
      * @return IDockets
      */
     @Override
     public IDockets getCollection() {
	     return collection;
     }

     /**
      * set Collection object
      * <br>
      * @param collection the owning collection
      */
    @Override
    public void setCollection(IDockets collection) {
        this.collection = collection;
    }
    // --------------------------------------------- Interface IDocket-related
    /**
	 * get XML string
	 * <br>
	 * @return String
	 */
	@Override
	public String toXML() {
		boolean singleItemMode = DataSet.singleItemMode;
        StringBuffer xml=new StringBuffer();
		xml.append(TEXTS[4]);
		// name and type are appended without escaping, unlike dateFormat, defaultVal and desc
		// below.
		xml.append(TEXTS[9]).append(this.name).append(TEXTS[1]).append(this.type).append(TEXTS[8]);
		xml.append(TEXTS[5]);
		xml.append(TEXTS[2]).append(XMLHelper.transXmlChar(this.dateFormat)).append(TEXTS[3]);
		xml.append(TEXTS[5]);
		xml.append(TEXTS[12]).append(XMLHelper.transXmlChar(this.defaultVal)).append(TEXTS[3]);
		xml.append(TEXTS[5]);
		xml.append(TEXTS[11]).append(XMLHelper.transXmlChar(this.desc)).append(TEXTS[3]);
		xml.append(TEXTS[5]);
		// The boolean is appended as the text true or false.
		xml.append(TEXTS[6]).append(valueCalc).append(TEXTS[3]);
        // The session-only entry can appear only inside this block, which matches isSessionOnly
        // returning false when nothing is bound.
        if(this.sessionParam != null){
            xml.append(TEXTS[5]).append(TEXTS[10]).append(XMLHelper.transXmlChar(this.sessionParam)).append(TEXTS[3]);
            if(this.sessionOnly){
                xml.append(TEXTS[5]).append(TEXTS[0]);
            }
        }
		// Entry 4 both opens and closes the output, and entry 7 comes last.
		xml.append(TEXTS[4]).append(TEXTS[7]);
        String query = xml.toString();
        if(Expression.enabled){
            DataSet.singleItemMode = !singleItemMode;
        }
        return query;
	}
}
