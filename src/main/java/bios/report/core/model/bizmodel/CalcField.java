/*
 * Calculated field of a view: a FieldMap identified by its alias that carries an expression and an
 * aggregate flag. Its view name is the alias, so lookups by view name and by alias find it alike.
 * toXML writes the alias, the expression, the flag and any value pairs inherited from FieldMap
 * between fixed pieces from a fourteen-entry string table built by the static block.
 */
package bios.report.core.model.bizmodel;

import bios.report.core.model.utils.XMLHelper;

public class CalcField extends FieldMap {
  private String exp;
  private boolean aggregate;

  public CalcField() {
  }

  /**
   * Sets only alias and expression; aggregate stays false, and the no-argument FieldMap
   * constructor runs implicitly.
   */
  public CalcField(String alias, String exp) {
    this.alias = alias;
    this.exp = exp;
  }

  public String getExp() {
    return exp;
  }

  public void setExp(String exp) {
    this.exp = exp;
  }

  public boolean isAggregate() {
    return aggregate;
  }

  public void setAggregate(boolean agg) {
    this.aggregate = agg;
  }

  /**
   * Overrides the FieldMap view name so that code asking any FieldMap for its view name gets the
   * alias here.
   */
  public String getViewName() {
    return alias;
  }

  public String toXML() {
    StringBuffer buf = new StringBuffer(stringTable[5]);
    buf.append(stringTable[2]).append(XMLHelper.transXmlChar(alias)).append(
        stringTable[13]);
    buf.append(stringTable[12])
      .append(XMLHelper.transXmlChar(exp)).append(stringTable[13]);
    // StringBuffer.append(boolean) writes the flag as true or false.
    buf.append(stringTable[0]).append(aggregate).append(stringTable[10]);

    // The value-pair block is written only when the list is non-empty. Each row is a String array
    // whose first two entries are escaped and written, so a row shorter than two throws
    // ArrayIndexOutOfBoundsException.
    if (valuePairs.size() > 0) {
      buf.append(stringTable[4]).append(stringTable[6]);
      String[] row;
      for (int k = 0; k < valuePairs.size(); k++) {
        row = (String[]) valuePairs.get(k);
        buf.append(stringTable[7]).append(stringTable[9])
          .append(XMLHelper.transXmlChar(row[0])).append(stringTable[8]).append(XMLHelper.transXmlChar(row[1]))
          .append(stringTable[11]);
      }
      buf.append(stringTable[4]).append(stringTable[1]);
    }
    // Closes with entry 5, the same entry that opened the buffer, followed by entry 3.
    buf.append(stringTable[5]).append(stringTable[3]);
    return buf.toString();
  }

  private static final String stringTable[];

  // XOR-decodes the string table used by toXML
  static {
    int _flag = -1, i;
    String _string = "", _string2;
    char[] charArr;
    // Slots fill in order: _flag starts at -1, so the default branch writes slot 0, each case k
    // writes slot k + 1, and case 12 writes slot 13 and ends the loop.
    String[] strArr = new String[14];
    int strArrInd = 0;
    while (true) {
      i = _flag;
      _string = "";
      charArr = _string.toCharArray();
      // Characters are XORed with a five-value key cycling on k % 5.
      for (int k = 0, len = charArr.length; k < len; k++) {
        int jm;
        switch (k % 5) {
          case 0: {
            jm = 70;
            break;
          }
          case 1: {
            jm = 23;
            break;
          }
          case 2: {
            jm = 109;
            break;
          }
          case 3: {
            jm = 108;
            break;
          }
          default: {
            jm = 1;
            break;
          }
        }
        charArr[k] ^= (char) jm;
      }
      _string2 = new String(charArr).intern();
      switch (i) {
        case 0: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 2;
          _string = "";
          _flag = 1;
          continue;
        }
        case 1: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 3;
          _string = "";
          _flag = 2;
          continue;
        }
        case 2: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 4;
          _string = "";
          _flag = 3;
          continue;
        }
        case 3: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 5;
          _string = "";
          _flag = 4;
          continue;
        }
        case 4: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 6;
          _string = "";
          _flag = 5;
          continue;
        }
        case 5: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 7;
          _string = "";
          _flag = 6;
          continue;
        }
        case 6: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 8;
          _string = "";
          _flag = 7;
          continue;
        }
        case 7: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 9;
          _string = "";
          _flag = 8;
          continue;
        }
        case 8: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 10;
          _string = "";
          _flag = 9;
          continue;
        }
        case 9: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 11;
          _string = "";
          _flag = 10;
          continue;
        }
        case 10: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 12;
          _string = "";
          _flag = 11;
          continue;
        }
        case 11: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 13;
          _string = "";
          _flag = 12;
          continue;
        }
        case 12: {
          strArr[strArrInd] = _string2;
          break;
        }
        default: {
          strArr[strArrInd] = _string2;
          strArr = strArr;
          strArrInd = 1;
          _string = "";
          _flag = 0;
          continue;
        }
      }
      break;
    }
    stringTable = strArr;
  }
}
