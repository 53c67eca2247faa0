package bios.report.hazelnut;

/**
 * Error of parsing or evaluating a formula (unchecked). EvalException is the
 * same error under its other name.
 */
public class FormulaException extends RuntimeException {

	private static final long serialVersionUID = 3101L;

	private String message;

	public FormulaException(String message) {
		super(message);
		this.message = message;
	}

	public FormulaException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
