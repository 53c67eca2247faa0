/*
 * Action with a fixed id, text, tooltip and icon, all set up once when the class loads; running it
 * only calls the base Action.run.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class IdentifiedIconAction extends Action {

   /**
    * The class's fully qualified name, applied as the id of each instance in the constructor.
    */
   public static String actionId = IdentifiedIconAction.class.getName();
   private static String text;
   private static String toolTip;
   private static final ImageDescriptor icon;

   // decodes the XOR-masked text and icon path
   static {

      // Two passes: step -1 sets text and toolTip, then step 0 builds the icon descriptor from the
      // second string through ImageUtils and leaves the loop.
      String encoded = "";
      int step = -1;

      while(true) {
         char[] chars = encoded.toCharArray();

         for(int pos = 0; pos < chars.length; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 58;
               break;
            case 1:
               key = 121;
               break;
            case 2:
               key = 124;
               break;
            case 3:
               key = 13;
               break;
            default:
               key = 31;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String value = (new String(chars)).intern();
         switch(step) {
         case 0:
            icon = ImageUtils.getImageDescriptor(value);
            break;
         default:
            text = value;
            toolTip = "";
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }
   }


   public IdentifiedIconAction() {
      // The static block has finished by now, so text and icon are already set when super receives
      // them.
      super(text, icon);
      this.setId(actionId);
      this.setToolTipText(toolTip);
   }

   @Override
   public void run() {
      super.run();
   }

}
