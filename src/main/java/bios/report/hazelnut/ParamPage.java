/*
 * Wizard page that hosts a ParameterEditor for the given report model and exposes the editor's
 * parameter pairs. The editor exists only after createControl runs, so getItems needs that call
 * first.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class ParamPage extends WizardPage
{
   private ReportModel model;
   private ParameterEditor paramPanel;

   protected ParamPage(String pageName, ReportModel model)
   {
      super(pageName);
      
      this.model = model;
         
      // The title and the description both use the same constant.
      this.setTitle(strings);
      this.setDescription(strings);
   }
   
   public void createControl(Composite parent)
   {
      // The editor is given the model and the page itself, and becomes the page's control.
      paramPanel = new ParameterEditor(parent, null, model, this);
      
      setControl(paramPanel);
   }
   
   public List getItems()
   {
      // Returns the list the editor builds from its current entries. Before createControl,
      // paramPanel is null and this throws NullPointerException.
      return paramPanel.toParamPairs();
   }   
   /**
    * Built once at class load with a per-character XOR keyed on position modulo 5.
    */
   private static final String strings;
   static
   {
      char[] chars = "".toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
         int key;
         switch (pos % 5)
         {
         case 0:
            key = 125;
            break;
         case 1:
            key = 93;
            break;
         case 2:
            key = 121;
            break;
         case 3:
            key = 124;
            break;
         default:
            key = 29;
            break;
         }
         chars[pos] = (char)(chars[pos] ^ key);
      }
      strings = new String(chars).intern();
   }
}
