/*
 * Root of a business model, owning its table maps and SQL maps, the links between views,
 * parameters, variables and a map from dockets to parameter controls. It can be filled from an XML
 * stream or written back as XML. Adding or removing a table map or SQL map sets or clears its
 * parent, while links, parameters and variables are stored without that. View lookups check table
 * maps before SQL maps, and toXML emits the collections in a fixed order, each element serialising
 * itself.
 */
package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.BizModelXmlLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BizModel implements Saveable {
  private String name;
  private String dataSource;
  private List tableMaps = new ArrayList();
  private List sqlMaps = new ArrayList();
  private List links = new ArrayList();

  private List params = new ArrayList();
  private List vars = new ArrayList();
  /**
   * The remove methods that take a Parameter or Variable also drop the entry keyed by that object.
   */
  private Map paramControls = new HashMap();

  public BizModel() {
  }

  /**
   * All parsing is delegated to BizModelXmlLoader, which fills this instance; anything it throws
   * propagates out of the constructor.
   */
  public BizModel(InputStream xmlStream) {
    new BizModelXmlLoader().load(this, xmlStream);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDataSource() {
    return dataSource;
  }

  public void setDataSource(String dataSource) {
    this.dataSource = dataSource;
  }

  public void addTableMap(TableMap tableMap) {
    tableMaps.add(tableMap);
    tableMap.setParent(this);
  }

  /**
   * The parent is cleared even when the map was not in the list.
   */
  public void removeTableMap(TableMap tableMap) {
    tableMaps.remove(tableMap);
    tableMap.setParent(null);
  }

  public void addSqlMap(SqlMap sqlMap) {
    sqlMaps.add(sqlMap);
    sqlMap.setParent(this);
  }

  public void removeSqlMap(SqlMap sqlMap) {
    sqlMaps.remove(sqlMap);
    sqlMap.setParent(null);
  }

  public List getTableMapList() {
    return tableMaps;
  }

  /**
   * Stores the caller's list itself, so later changes to it show up here; its entries are not
   * given this model as parent by this call.
   */
  public void setTableMapList(List tableMapList) {
    tableMaps = tableMapList;
  }

  /**
   * Matches on the map's name, whereas getViewMap matches table maps on their view name.
   */
  public TableMap getTableMap(String mapname) {
    for (int i = 0; i < tableMaps.size(); i++) {
      TableMap tm = (TableMap) tableMaps.get(i);
      if (tm.getName().equals(mapname)) {
        return tm;
      }
    }
    return null;
  }

  public List getSqlMapList() {
    return sqlMaps;
  }

  public List getLinkList() {
    return links;
  }

  public void addLink(Link link) {
    links.add(link);
  }

  public void removeLink(Link link) {
    links.remove(link);
  }

  public List getParams() {
    return params;
  }

  public Parameter getParam(String name) {
    for (int i = 0; i < params.size(); i++) {
      Parameter p = (Parameter) params.get(i);
      if (p.getName().equals(name)) {
        return p;
      }
    }
    return null;
  }

  public void addParam(Parameter p) {
    params.add(p);
  }

  /**
   * Also drops any parameter control registered under this parameter as the docket key.
   */
  public void removeParam(Parameter p) {
    params.remove(p);
    paramControls.remove(p);
  }

  public void removeParam(String name) {
    for (int i = 0; i < params.size(); i++) {
      Parameter p = (Parameter) params.get(i);
      if (p.getName().equals(name)) {
        params.remove(p);
        break;
      }
    }
  }

  public List getVars() {
    return vars;
  }

  public Variable getVar(String name) {
    for (int i = 0; i < vars.size(); i++) {
      Variable var = (Variable) vars.get(i);
      if (var.getName().equals(name)) {
        return var;
      }
    }
    return null;
  }

  public void addVar(Variable var) {
    vars.add(var);
  }

  public void removeVar(Variable var) {
    vars.remove(var);
    paramControls.remove(var);
  }

  public void removeVar(String name) {
    for (int i = 0; i < vars.size(); i++) {
      Variable var = (Variable) vars.get(i);
      if (var.getName().equals(name)) {
        vars.remove(var);
        break;
      }
    }
  }

  public ParamControl getParamCtrl(IDocket docket) {
    return (ParamControl) paramControls.get(docket);
  }

  public void addParamCtrl(IDocket d, ParamControl pc) {
    paramControls.put(d, pc);
  }

  /**
   * Copies the controls into an array sized to the map; the order follows HashMap iteration, which
   * need not match insertion order.
   */
  public ParamControl[] getParamCtrls() {
    Collection collection = paramControls.values();
    ParamControl[] pcs = (ParamControl[]) collection.toArray(new ParamControl[paramControls.size()]);
    return pcs;
  }

  /**
   * Table maps are compared by view name and searched before SQL maps, which are compared by name;
   * a null name returns null before any equals call.
   */
  public BaseViewMap getViewMap(String name) {
    if (name == null) {
      return null;
    }
    for (int i = 0; i < tableMaps.size(); i++) {
      TableMap tm = (TableMap) tableMaps.get(i);
      if (name.equals(tm.getViewName())) {
        return tm;
      }
    }

    for (int i = 0; i < sqlMaps.size(); i++) {
      SqlMap sm = (SqlMap) sqlMaps.get(i);
      if (name.equals(sm.getName())) {
        return sm;
      }
    }
    return null;
  }

  /**
   * Compares views by identity and accepts a link in either direction, so getLink(a, b) and
   * getLink(b, a) return the same first matching link.
   */
  public Link getLink(BaseViewMap viewMap1, BaseViewMap viewMap2) {
    for (int i = 0; i < links.size(); i++) {
      Link link = (Link) links.get(i);
      BaseViewMap vm1 = link.getLeftTable();
      BaseViewMap vm2 = link.getRightTable();
      if ((vm1 == viewMap1) && (vm2 == viewMap2)) {
        return link;
      } else if ((vm1 == viewMap2) && (vm2 == viewMap1)) {
        return link;
      }
    }
    return null;
  }

  /**
   * Writes header entries from the string table with the escaped name and data source, then table
   * maps, SQL maps and links each followed by a newline, and parameters and variables without one.
   * Every parameter control follows in map iteration order, and the closing entry stringTable[6]
   * comes last. A null name or data source is passed to XMLHelper.transXmlChar as is.
   */
  public String toXML() {
    StringBuffer buf = new StringBuffer(stringTable[4]);
    buf.append(stringTable[0]).append(stringTable[9]).append(stringTable[1]);
    buf.append("\t").append(stringTable[10]).append(stringTable[5]).append(XMLHelper.transXmlChar(name)).append(stringTable[8])
        .append(stringTable[2]);
    buf.append("\t").append(stringTable[3]).append(XMLHelper.transXmlChar(dataSource)).append(stringTable[7]);
    for (int i = 0; i < tableMaps.size(); i++) {
      TableMap tm = (TableMap) tableMaps.get(i);
      buf.append(tm.toXML()).append("\n");
    }
    for (int i = 0; i < sqlMaps.size(); i++) {
      SqlMap sm = (SqlMap) sqlMaps.get(i);
      buf.append(sm.toXML()).append("\n");
    }
    for (int i = 0; i < params.size(); i++) {
      Parameter param = (Parameter) params.get(i);
      buf.append(param.toXML());
    }
    for (int i = 0; i < vars.size(); i++) {
      Variable var = (Variable) vars.get(i);
      buf.append(var.toXML());
    }
    for (int i = 0; i < links.size(); i++) {
      Link lk = (Link) links.get(i);
      buf.append(lk.toXML()).append("\n");
    }
    ParamControl pc;
    for (Iterator iter = paramControls.entrySet().iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();
      pc = (ParamControl) entry.getValue();
      buf.append(pc.toXML());
    }
    buf.append(stringTable[6]);
    return buf.toString();
  }

  /**
   * Filled once by the static block below before any toXML call; toXML reads entries 0 to 10.
   */
  private static final String[] stringTable;

  // XOR-decodes the string table used by toXML
  static {
    // The flag drives a walk over the slots: it starts at -1, so the default branch fills slot 0
    // and sets flag 0, each case k then fills slot k + 1, and case 9 fills slot 10 and ends the
    // loop.
    String[] strArr = new String[11];
    String _string;
    char[] charArr;
    int strArrInd = 0;
    int flag = -1;
    int i;
    while (true) {
      i = flag;
      _string = "";
      charArr = _string.toCharArray();
      // Each character is XORed with a key value that repeats every five positions, chosen by k %
      // 5.
      for (int k = 0, len = charArr.length; k < len; k++) {
        int jm;
        switch (k % 5) {
          case 0: {
            jm = 89;
            break;
          }
          case 1: {
            jm = 74;
            break;
          }
          case 2: {
            jm = 18;
            break;
          }
          case 3: {
            jm = 16;
            break;
          }
          default: {
            jm = 92;
            break;
          }
        }
        charArr[k] ^= (char) jm;
      }
      String _string2 = new String(charArr).intern();
      switch (i) {
        case 0: {
          strArr[strArrInd] = _string2;
          strArrInd = 2;
          _string = "";
          flag = 1;
          continue;
        }
        case 1: {
          strArr[strArrInd] = _string2;
          strArrInd = 3;
          _string = "";
          flag = 2;
          continue;
        }
        case 2: {
          strArr[strArrInd] = _string2;
          strArrInd = 4;
          _string = "";
          flag = 3;
          continue;
        }
        case 3: {
          strArr[strArrInd] = _string2;
          strArrInd = 5;
          _string = "";
          flag = 4;
          continue;
        }
        case 4: {
          strArr[strArrInd] = _string2;
          strArrInd = 6;
          _string = "";
          flag = 5;
          continue;
        }
        case 5: {
          strArr[strArrInd] = _string2;
          strArrInd = 7;
          _string = "";
          flag = 6;
          continue;
        }
        case 6: {
          strArr[strArrInd] = _string2;
          strArrInd = 8;
          _string = "";
          flag = 7;
          continue;
        }
        case 7: {
          strArr[strArrInd] = _string2;
          strArrInd = 9;
          _string = "";
          flag = 8;
          continue;
        }
        case 8: {
          strArr[strArrInd] = _string2;
          strArrInd = 10;
          _string = "";
          flag = 9;
          continue;
        }
        case 9: {
          strArr[strArrInd] = _string2;
          break;
        }
        default: {
          strArr[strArrInd] = _string2;
          strArrInd = 1;
          _string = "";
          flag = 0;
          continue;
        }
      }
      break;
    }
    stringTable = strArr;
  }

}
