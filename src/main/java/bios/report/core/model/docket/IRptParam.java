package bios.report.core.model.docket;

/**
 * A report parameter or variable: a named value with a default, possibly calculated or taken from the session.
 */
public interface IRptParam extends IDocket {

	void setName(String name);

	String getDefaultVal();

	void setDefaultVal(String defaultVal);

	String getValue();

	void setValue(String value);

	boolean isValueCalc();

	void setValueCalc(boolean valueCalc);

	String getSessionParam();

	void setSessionParam(String sessionParam);

	boolean isSessionOnly();

	void setSessionOnly(boolean sessionOnly);
}
