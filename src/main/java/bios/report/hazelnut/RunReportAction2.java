/*
 * Editor toolbar action that runs the report through ParamGridCommand. labels holds three strings,
 * the action text, the tooltip and the icon path, filled in that order when the class loads. Each
 * run builds a fresh command with code 7, the current editor and a null third argument, and calls
 * its execute2 method.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class RunReportAction2 extends ReportEditorAction {

   private static final String[] labels;

   // decodes the XOR-masked label strings
   static {

      // Three slots: step -1 fills slot 0, step 0 fills slot 1, and step 1 fills slot 2 and then
      // assigns labels.
      String[] decoded = new String[3];
      int slot = 0;
      String encoded = "";
      int step = -1;

      while(true) {
         char[] chars = encoded.toCharArray();

         for(int pos = 0; pos < chars.length; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 73;
               break;
            case 1:
               key = 101;
               break;
            case 2:
               key = 74;
               break;
            case 3:
               key = 52;
               break;
            default:
               key = 79;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String value = (new String(chars)).intern();
         switch(step) {
         case 0:
            decoded[slot] = value;
            slot = 2;
            encoded = "";
            step = 1;
            continue;
         case 1:
            decoded[slot] = value;
            labels = decoded;
            break;
         default:
            decoded[slot] = value;
            slot = 1;
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }
   }

   public RunReportAction2(ReportEditor editor) {
      super(labels[0], editor);
      this.setToolTipText(labels[1]);
      this.setImageDescriptor(ImageUtils.getImageDescriptor(labels[2]));
   }

   @Override
   public void run() {
      // A new command object is built on every run, so nothing held by a previous command carries
      // over.
      ParamGridCommand command = new ParamGridCommand(7, this.editor, null);
      command.execute2();
   }
}
