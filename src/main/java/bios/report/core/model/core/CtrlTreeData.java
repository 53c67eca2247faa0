package bios.report.core.model.core;

import bios.report.core.model.Saveable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CtrlTreeData
  implements Saveable, Serializable
{
  private static final long serialVersionUID = 1L;
  private List treeItems = new ArrayList();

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
    boolean loading = DataControl.shortCircuit;

    StringBuffer sb = new StringBuffer();

    sb.append(strings[0]);

    for (int i = 0; i < this.treeItems.size(); i++) {
      sb.append(((CtrlTreeData$TreeItem)this.treeItems.get(i)).toXML());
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
}
