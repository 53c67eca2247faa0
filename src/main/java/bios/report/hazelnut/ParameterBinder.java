package bios.report.hazelnut;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The SQL type of a procedure parameter: registers an out parameter and sets
 * an in parameter from the text its definition gives.
 */
public enum ParameterBinder {
	STRING(Types.VARCHAR), INTEGER(Types.INTEGER), DOUBLE(Types.DOUBLE), DATE(Types.DATE);

	private final int sqlType;

	ParameterBinder(int sqlType) {
		this.sqlType = sqlType;
	}

	public void configureStatement(CallableParameter parameter, CallableStatement statement, int index)
			throws SQLException {
		if (parameter.isOutParam())
			statement.registerOutParameter(index, sqlType);
		if (!parameter.isInParam())
			return;
		String value = valueText(parameter);
		if (value == null)
			statement.setNull(index, sqlType);
		else if (this == INTEGER)
			statement.setInt(index, Integer.parseInt(value));
		else if (this == DOUBLE)
			statement.setDouble(index, Double.parseDouble(value));
		else if (this == DATE)
			statement.setDate(index, java.sql.Date.valueOf(value));
		else
			statement.setString(index, value);
	}

	/** The source text the parameter's definition tokens span, without quotes. */
	static String valueText(CallableParameter parameter) {
		java.util.List fields = CallableParameter.fieldsOf(parameter);
		CharSequence source = CallableParameter.defaultValueOf(parameter);
		if (fields == null || fields.isEmpty() || source == null)
			return null;
		Token2 first = (Token2) fields.get(0);
		Token2 last = (Token2) fields.get(fields.size() - 1);
		String value = source.subSequence(first.getStart(), last.getEnd()).toString();
		if (fields.size() == 1 && first.getType() == TokenType.STRING)
			value = value.substring(1, value.length() - 1);
		return value;
	}
}
