package bios.report.hazelnut;

/**
 * A setting a caller gives a report run through its context (ReportContext.addCommand): the API's base
 * path of documents, default picture and picture server arrive as its name, expression and value (null when
 * absent).
 */
public class FilterCommand {

	private final ReportContext context;
	private final boolean enabled;
	private final String name;
	private final String expression;
	private final String value;

	public FilterCommand(ReportContext context, boolean enabled, String name, String expression, String value) {
		this.context = context;
		this.enabled = enabled;
		this.name = name;
		this.expression = expression;
		this.value = value;
	}

	public ReportContext getContext() {
		return context;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	public String getExpression() {
		return expression;
	}

	public String getValue() {
		return value;
	}
}
