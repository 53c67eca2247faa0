package bios.report.hazelnut;

/**
 * This class contains information about one field
 */
public class FieldInfo {
    // field name
    public String key;
    // field display name
    public String displayName;
    // field value type
    public String typeName;
    // field default value
    public String defaultValue;
    // field's possible values
    public String[] choices;
    // field description
    public String description;
    // field aliases
    public String[] aliases;	
    public static boolean required;

    public FieldInfo(String k, String name){
        key = k;
        displayName = name;
    }

}
