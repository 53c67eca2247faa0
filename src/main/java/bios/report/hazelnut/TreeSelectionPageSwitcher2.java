package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionPageSwitcher2 extends SelectionAdapter
{
  final ChartSettingsPanel owner;

  TreeSelectionPageSwitcher2(ChartSettingsPanel dialog)
  {
    owner = dialog;
  }

  @Override
  public void widgetSelected(SelectionEvent se)
  {
    boolean enabled = BuildFlags.enabled;

    TreeItem ti = (TreeItem) se.item;
    String n = ti.getText();
    if (n.equals(strings[0]))
    {
      ChartSettingsPanel.getStackLayout(owner).topControl = ChartSettingsPanel.getSettingsPanel(
          owner);
      ChartSettingsPanel.getStackHost(owner).layout();
      if (!enabled)
        return;
    }

    if (n.equals(strings[2]))
    {
      ChartSettingsPanel.getStackLayout(owner).topControl = owner.detailPanel;
      ChartSettingsPanel.getStackHost(owner).layout();
      if (!enabled)
        return;
    }

    if (n.equals(strings[1]))
    {
      ChartSettingsPanel.getStackLayout(owner).topControl = ChartSettingsPanel.getBottomPanel(owner);
      ChartSettingsPanel.getStackHost(owner).layout();
    }
  }

  private static final String[] strings;
  // decodes the string table
  static
  {
    String[] temp = new String[3];
    String string = "";
    int next = -1;
    String decoded;
    for (;;)
    {
      char[] chars = string.toCharArray();
      for (int j = 0, l = chars.length; j < l;)
      {
        chars[j] ^= "\u0018\r\u007f\u0004w".charAt(j++ % 5);
      }
      decoded = new String(chars).intern();
      switch (next)
      {
      default:
        temp[0] = decoded;
        string = "";
        next = 0;
        continue;
      case 0:
        temp[1] = decoded;
        string = "";
        next = 1;
        continue;
      case 1:
        temp[2] = decoded;
      }
      break;
    }
    strings = temp;
  }
}
