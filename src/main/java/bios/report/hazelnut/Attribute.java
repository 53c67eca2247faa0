package bios.report.hazelnut;

/** One column of a result definition: its name, its type and the value (a path, possibly with placeholders). */
public class Attribute {

	private String name;
	private String type;
	private String value;

	public Attribute(String name, String type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/** the kind of node a column maps: its type */
	public String getKind() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/** replaces a placeholder of the value by a parameter value */
	public void replace(String from, String to) {
		value = ParameterSet.replacePlaceholder(value, from, to);
	}

	static String nameOf(Attribute a) {
		return a.name;
	}

	static String rawValue(Attribute a) {
		return a.value;
	}

	/** the value without its escapes */
	static String decode(Attribute a) {
		return StringUtils.unescapeField(a.value);
	}
}
