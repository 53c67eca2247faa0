/*
 * Supplies row text and icons for a table that lists business models in BizModelSelectDialog.
 * Every column of a row shows the model's name next to one icon, which is loaded by a key held in
 * a static string. The listener, dispose and property methods do nothing, so a property change
 * never asks for a label to be redrawn.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BizModel;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class BizModelLabelProvider implements ITableLabelProvider
  {
    final BizModelSelectDialog host;

    /**
     * A single image key, decoded once when the class loads.
     */
    private static final String strings;
    // XOR-decodes the image key
    static
    {
      char ac[] = "".toCharArray();
      int j = ac.length;
      char ac1[] = ac;
      for(int i=0; (j = j) > i; i++)
      {
        char ac2[] = ac1;
        int k = i;
        char c = ac2[k];
        int l;
        switch(i % 5)
        {
        default:
          l = 35;
          break;
        case 0:
          l = 65;
          break;
        case 1:
          l = 80;
          break;
        case 2:
          l = 48;
          break;
        case 3:
          l = 98;
          break;
        }
        ac2[k] = (char)(c ^ l);
      }
      strings = (new String(ac1)).intern();
    }

    BizModelLabelProvider(BizModelSelectDialog dialog)
    {
      host = dialog;
    }

    @Override
    public void addListener(ILabelProviderListener ilabelproviderlistener)
    {
    }

    public void dispose()
    {
    }

    /**
     * Returns the same icon for every element and column index; obj and i are not consulted.
     */
    public Image getColumnImage(Object obj, int i)
    {
      return ImageUtils.loadImage(strings);
    }

    public String getColumnText(Object obj, int i)
    {
      // Anything other than a BizModel, null included, shows as an empty string.
      if(obj instanceof BizModel)
        return ((BizModel)obj).getName();
      else
        return "";
    }

    public boolean isLabelProperty(Object obj, String s)
    {
      return false;
    }

    public void removeListener(ILabelProviderListener ilabelproviderlistener)
    {
    }
  }
