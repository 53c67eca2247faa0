/*
 * Toolbar action that prints the report of the model's editor pane. labels holds the action text,
 * which also serves as the tooltip, and the icon path. run lays out every page before asking for a
 * printer, stores the report title as the printer name in the print settings, and creates a
 * Printer and prints only when the user confirms the dialog. Report events are ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;

public class PrintReportAction extends ReportAction {

   private static final String[] labels;

   // decodes the XOR-masked label strings
   static {

      // Two slots: step -1 fills slot 0, then step 0 fills slot 1 and publishes the array.
      String[] decoded = new String[2];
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
               key = 64;
               break;
            case 1:
               key = 86;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 35;
               break;
            default:
               key = 45;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String value = (new String(chars)).intern();
         switch(step) {
         case 0:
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

   public PrintReportAction(ToolbarWindow model) {
      super(labels[0], model);
      this.setToolTipText(labels[0]);
      this.setImageDescriptor(ImageUtils.getImageDescriptor(labels[1]));
   }

   @Override
   public void run() {
      GridReport report = this.model.getEditorPane().getReport();
      // All pages are built before the dialog opens, so this work is done even when the user
      // cancels.
      EditorContext context = ReportPageBuilder.createAllPages(report);
      PrintSettings settings = context.getPrintSettings();
      settings.setPrinterName(report.getTitle());
      PrintDialog dialog = new PrintDialog(new Shell());
      // PrintDialog.open returns null when the user cancels.
      PrinterData printerData = dialog.open();
      // Landscape is forced only when the page's property 6 equals an empty string and a printer
      // was chosen; the null check keeps the field write from failing after a cancel.
      if("".equals(report.getPage().getPropValue(6)) && printerData != null)
       {
    	  printerData.orientation = PrinterData.LANDSCAPE;
       }
      if(printerData != null) {
         Printer printer = new Printer(printerData);
         settings.applyPrinterData(printer);
         context.print();
      }

   }

   @Override
   public void onReportEvent(ReportEvent event) {
   }
}
