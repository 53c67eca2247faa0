/*
 * Models a tree of items for a control and writes it as XML. CtrlTreeData holds the root TreeItem
 * list, and each TreeItem holds a parent link, a child list and either dataset-binding settings or
 * explicit value/view expressions. toXML on both types joins fixed fragments from a static string
 * table with field values and recurses into children depth-first. addToParent and detachFromParent
 * keep an item's parent field and the parent's list in step. Serialization reads the static
 * DataControl.shortCircuit flag, and TreeItem.toXML rewrites it when AppConfig.enabled is set.
 */
package bios.report.core.model.core;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CtrlTreeData
  implements Saveable, Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Raw list of root TreeItem objects; toXML casts every element to TreeItem, so any other element
   * type fails with ClassCastException during serialization.
   */
  private List treeItems = new ArrayList();

  /**
   * The strings table is filled by the static block before any instance exists, so this
   * initializer can read it.
   */
  private String dataStr = strings[2];

  public List getTreeItems()
  {
    return this.treeItems;
  }

  public void setTreeItems(List treeItems)
  {
    this.treeItems = treeItems;
  }

  public String getDataStr() {
    return this.dataStr;
  }

  public void setDataStr(String dataStr) {
    this.dataStr = dataStr;
  }

  @Override
  public String toXML()
  {
    // The flag is read once, so a whole call uses one value even if nested item serialization
    // changes DataControl.shortCircuit.
    boolean loading = DataControl.shortCircuit;

    StringBuffer sb = new StringBuffer();

    sb.append(strings[0]);

    // With the flag set, at most the first root is written; with an empty list, only the opening
    // and closing fragments appear.
    for (int i = 0; i < this.treeItems.size(); i++) {
      sb.append(((TreeItem)this.treeItems.get(i)).toXML());
      if (loading) {
        break;
      }
    }
    sb.append(strings[1]);

    return sb.toString();
  }
  private static final String[] strings;

  // Decodes the XOR-masked string table.
  static
  {
    // Each table entry is unmasked character by character, with pos % 5 selecting the key, so
    // position 6 uses the case 1 key.
    String[] encoded = { "", "", "" };
    String[] as = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        char key;
        switch (pos % 5) {
        case 0:
          key = 93;
          break;
        case 1:
          key = 69;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 124;
          break;
        default:
          key = 62;
        }
        chars[pos] = (char)(chars[pos] ^ key);
      }
      as[index] = new String(chars).intern();
    }
    strings = as;
  }

public static class TreeItem
  implements Saveable, Serializable
{
  private static final long serialVersionUID = 1L;
  private String desc;

  public String getDesc()
  {
    return this.desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  /**
   * Untyped so an item can hang under either a CtrlTreeData or another TreeItem; any other object
   * is stored but joins no list.
   */
  private Object parent;

  public Object getParent() {
    return this.parent;
  }

  /**
   * Sets the parent first, then appends this item to the parent's list. There is no duplicate
   * check, so calling it twice adds the item twice.
   */
  public void addToParent(Object parent) {
    this.parent = parent;
    if (parent instanceof CtrlTreeData) {
      ((CtrlTreeData)parent).getTreeItems().add(this);
      if (!DataControl.shortCircuit)

        return; } if (!(parent instanceof TreeItem))
      return;
    ((TreeItem)parent).getChildren().add(this);
  }

  /**
   * Uses List.remove(Object), which drops only the first match; TreeItem inherits Object equality,
   * so matching is by identity.
   */
  public void detachFromParent()
  {
    if (parent instanceof CtrlTreeData) {
      ((CtrlTreeData)parent).getTreeItems().remove(this);
    } else if (parent instanceof TreeItem) {
      ((TreeItem)parent).getChildren().remove(this);
    }
    parent = null;
  }

  /**
   * Chooses the branch in toXML: true writes the dataset, column, filter and order settings, and
   * false writes only valExp and viewExp.
   */
  private boolean ds = true;

  private String dataSetName;

  public String getDataSetName() {
    return this.dataSetName;
  }

  public void setDataSetName(String dataSetName) {
    this.dataSetName = dataSetName;
  }

  private String viewCol;

  public String getViewCol() {
    return this.viewCol;
  }

  public void setViewCol(String viewCol) {
    this.viewCol = viewCol;
  }

  private String valueCol;

  public String getValueCol() {
    return this.valueCol;
  }

  public void setValueCol(String valueCol) {
    this.valueCol = valueCol;
  }

  private String filterExp = "";

  public String getFilterExp() {
    return this.filterExp;
  }

  public void setFilterExp(String filterExp) {
    this.filterExp = filterExp;
  }

  private String orderExp = "";

  public String getOrderExp() {
    return this.orderExp;
  }

  public void setOrderExp(String orderExp) {
    this.orderExp = orderExp;
  }

  private boolean orderDesc = true;

  public boolean isOrderDesc() {
    return this.orderDesc;
  }

  public void setOrderDesc(boolean orderDesc) {
    this.orderDesc = orderDesc;
  }

  private boolean recursiveLoad = false;

  public boolean isRecursiveLoad() {
    return this.recursiveLoad;
  }

  public void setRecursiveLoad(boolean recursiveLoad) {
    this.recursiveLoad = recursiveLoad;
  }

  private String recursiveFilterExp = "";

  private String valExp;

  private String viewExp;

  private List children = new ArrayList();

  public String getRecursiveFilterExp() {
    return this.recursiveFilterExp;
  }

  public void setRecursiveFilterExp(String recursiveFilterExp) {
    this.recursiveFilterExp = recursiveFilterExp;
  }

  public String getValExp() {
    return this.valExp;
  }

  public void setValExp(String valExp) {
    this.valExp = valExp;
  }

  public String getViewExp() {
    return this.viewExp;
  }

  public void setViewExp(String viewExp) {
    this.viewExp = viewExp;
  }

  public List getChildren()
  {
    return this.children;
  }

  public void setChildren(List children) {
    this.children = children;
  }

  public boolean isDs() {
    return this.ds;
  }

  public void setDs(boolean ds) {
    this.ds = ds;
  }

  @Override
  public String toXML()
  {
    boolean loading = DataControl.shortCircuit;

    StringBuffer sb = new StringBuffer();

    sb.append(strings[10]);

    // desc is escaped through XMLHelper.transXmlChar, while dataSetName, valueCol and viewCol
    // below are appended without escaping.
    sb.append(strings[9]).append(XMLHelper.transXmlChar(this.desc)).append(strings[11]);

    sb.append(strings[12]).append(this.ds ? "" : "").append('"');
    if (this.ds) {
      sb.append(strings[4]).append(this.dataSetName).append('"');

      sb.append(strings[8]).append(this.valueCol).append('"');
      sb.append(strings[13]).append(this.viewCol).append('"');
      sb.append(strings[2]).append(XMLHelper.transXmlChar(this.filterExp)).append('"');
      sb.append(strings[3]).append(XMLHelper.transXmlChar(this.orderExp)).append('"');

      sb.append(strings[14]).append(this.orderDesc ? "" : "").append(strings[11]);

      sb.append(strings[6]).append(this.recursiveLoad ? "" : "").append(strings[11]);

      sb.append(strings[15]).append(XMLHelper.transXmlChar(this.recursiveFilterExp)).append(strings[11]);

      // When the flag read at entry is set, the dataset branch also writes the value and view
      // expressions.
      if (loading) {
        sb.append(strings[1]).append(XMLHelper.transXmlChar(this.valExp)).append('"');

        sb.append(strings[0]).append(XMLHelper.transXmlChar(this.viewExp)).append('"');
      }
    } else {
      sb.append(strings[1]).append(XMLHelper.transXmlChar(this.valExp)).append('"');

      sb.append(strings[0]).append(XMLHelper.transXmlChar(this.viewExp)).append('"');
    }
    sb.append(strings[5]);

    // Children are serialized recursively before the closing fragment. Each child's call reads and
    // may rewrite the shared flag, while this call keeps its own copy.
    for (int i = 0; i < this.children.size(); i++) {
      sb.append(((TreeItem)this.children.get(i)).toXML());
      if (loading) {
        break;
      }
    }
    sb.append(strings[7]);

    String xml = sb.toString();
    // When AppConfig.enabled is set, the flag is set to the opposite of the value read at entry.
    // For example, false at entry leaves it true, so the next toXML call stops each loop after its
    // first item.
    if (AppConfig.enabled) {
      DataControl.shortCircuit = !loading;
    }

    return xml;
  }
  private static final String[] strings;

  // Decodes the XOR-masked string table.
  static
  {
    // Sixteen fragments indexed by toXML; they use a different key cycle from the outer class's
    // table.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] as = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        char key;
        switch (pos % 5) {
        case 0:
          key = 89;
          break;
        case 1:
          key = 60;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 109;
        }
        chars[pos] = (char)(chars[pos] ^ key);
      }
      as[index] = new String(chars).intern();
    }
    strings = as;
  }
}
}
