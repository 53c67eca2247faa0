/*
 * Describes one stored-procedure parameter: its token type, name, binder, direction, field list
 * and optional default. setParameter hands this parameter, the statement and the index to the
 * ParameterBinder, which does the JDBC binding. Direction drives both isInParam and isOutParam, so
 * a direction that is neither INPUT nor OUTPUT counts as both. Parameters sort by name, and the
 * two static accessors give package code the default and the fields.
 */
package bios.report.hazelnut;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Store properties of procedure parameters.
 */
public class CallableParameter implements Comparable<CallableParameter>
{
  private Token2 type;
  private String name;
  private ParameterBinder sqlType;
  private ParameterDirection direction;
  private List<Token2> fields;
  private CharSequence defaultValue;

  public CallableParameter(
      Token2 type,
      String name,
      ParameterBinder sqlType,
      ParameterDirection direction,
      List<Token2> fields,
      CharSequence defaultValue)
  {
    this.type = type;
    this.name = name;
    this.sqlType = sqlType;
    this.direction = direction;
    this.fields = fields;
    this.defaultValue = defaultValue;
  }

  /** Feed JDBC statement parameter value. */
  public void setParameter(CallableStatement statement, int index)
      throws SQLException
  {
    // By JDBC convention the index is the 1-based parameter position.
    sqlType.configureStatement(this, statement, index);
  }

  /** Check if parameter is CallableStatement.registerOutParameter() one.
   */
  public boolean isOutParam()
  {
    // Every direction except INPUT counts as output, including a null direction. By the same test
    // in isInParam, null also counts as input.
    return direction != ParameterDirection.INPUT;
  }

  /** Check if parameter must be set via CallableStatement.set() methods.
   */
  public boolean isInParam()
  {
    return direction != ParameterDirection.OUTPUT;
  }

  public Token2 getType()
  {
    return type;
  }

  public ParameterBinder getSqlType()
  {
    return sqlType;
  }

  public ParameterDirection getDirection()
  {
    return direction;
  }

  public String getName()
  {
    return name;
  }

  public CharSequence getDefaultValue()
  {
    return defaultValue;
  }

  @Override
  public int compareTo(CallableParameter parameter)
  {
    // The order comes from String.compareTo on the names, so it is case-sensitive and throws
    // NullPointerException when either name is null. Two different parameters with the same name
    // compare as 0.
    return name.compareTo(parameter.name);
  }

  @Override
  public String toString()
  {
    // Joins the name, the lower-cased direction and the binder text, then adds messages[1]. It
    // ends with messages[0] when there is no default, or with the default's text otherwise. A null
    // direction or binder throws NullPointerException, and toLowerCase uses the default locale.
    return "" + name
        + "" + direction.toString().toLowerCase()
        + " " + sqlType.toString().toLowerCase()
        + messages[1]
        + (defaultValue == null
               ? messages[0] : ("" + defaultValue.toString() + ""));
  }

  static CharSequence defaultValueOf(CallableParameter parameter)
  {
    return parameter.defaultValue;
  }

  /**
   * Returns the raw List, so callers lose the element type.
   */
  static List fieldsOf(CallableParameter parameter)
  {
    return parameter.fields;
  }

  private static final String[] messages;

  static {
    String[] strings = new String[2];
    String[] target = strings;
    int index = 0;
    String encoded = "";
    // Two passes: state -1 fills slot 0, then state 0 fills slot 1 and publishes the array.
    int state = -1;
    while (true) {
      int current = state;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
        char c = chars[pos];
        int key;
        // Each character is XORed with a key chosen by its position modulo 5.
        switch (pos % 5) {
          case 0:
            key = 45;
            break;
          case 1:
            key = 104;
            break;
          case 2:
            key = 8;
            break;
          case 3:
            key = 65;
            break;
          default:
            key = 19;
            break;
        }
        chars[pos] = (char) (c ^ key);
      }
      String decoded = new String(chars).intern();
      switch (current) {
        case 0:
          target[index] = decoded;
          messages = strings;
          break;
        default:
          target[index] = decoded;
          target = strings;
          index = 1;
          encoded = "";
          state = 0;
          continue;
      }
      break;
    }
  }
}
