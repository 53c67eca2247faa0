package bios.report.hazelnut;

/** The formula error under its second name. */
public class EvalException extends FormulaException {

	private static final long serialVersionUID = 3102L;

	public EvalException(String message) {
		super(message);
	}

	public EvalException(String message, Throwable cause) {
		super(message, cause);
	}
}
