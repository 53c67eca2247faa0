/*
 * Shows a custom hover tooltip for tree items whose data is a FieldInfo in the expression
 * builder's tree. handleEvent closes the open tooltip on key, mouse-exit, dispose and wheel
 * events. On a hover it finds the item under the cursor and builds a new always-on-top shell only
 * when the item changed or no live tooltip exists. createTooltipShell lays the FieldInfo out as
 * captioned sections, and measureTooltipWidth sizes the wrapping type label. tooltipShell and
 * hoveredItem carry the open tooltip and its item from one event to the next.
 */
package bios.report.hazelnut;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

class TreeTooltipListener implements Listener {
   /**
    * Tooltip currently shown, or null when there is none; it may also hold a disposed shell, which
    * the hover path checks with isDisposed.
    */
   Shell tooltipShell;
   /**
    * Item the current tooltip was built for; it is compared by identity, so repeated hovers over
    * the same item keep the open shell.
    */
   TreeItem hoveredItem;
   final Tree tree;
   final ExpressionBuilderDialog owner;
   /**
    * Caption texts for the tooltip, filled when the class loads; index 4 is placed in front of
    * every value row as its indent.
    */
   private static final String[] strings;

   TreeTooltipListener(ExpressionBuilderDialog dialog, Tree tree) {
      this.owner = dialog;
      this.tree = tree;
      this.tooltipShell = null;
      this.hoveredItem = null;
   }

   @Override
   public void handleEvent(Event event) {
      // Local copy of the dialog's static flag; each early-exit branch below returns only while it
      // is false.
      boolean suppressed = ExpressionBuilderDialog.suppressed;
      // SWT event constants: 1 KeyDown, 7 MouseExit, 12 Dispose, 37 MouseWheel and 32 MouseHover;
      // any other type is ignored.
      switch(event.type) {
      // These events close an open tooltip; a hover opens one.
      case 1:
      case 7:
      case 12:
      case 37:
         if (this.tooltipShell == null) {
            return;
         }

         this.tooltipShell.dispose();
         // Clearing the field after disposal lets the null check above skip later closing events.
         this.tooltipShell = null;
         if (suppressed) {
            break;
         }

         return;
      case 32:
         break;
      default:
         return;
      }

      // Tree.getItem(Point) returns null when the cursor is over empty tree area.
      TreeItem item = this.tree.getItem(new Point(event.x, event.y));
      if (item == null) {
         // Forgetting the item means that hovering it again rebuilds its tooltip.
         this.hoveredItem = null;
         if (this.tooltipShell == null || this.tooltipShell.isDisposed()) {
            return;
         }

         this.tooltipShell.dispose();
         if (!suppressed) {
            return;
         }
      }

      Object data = item.getData();
      // Only items backed by a FieldInfo get a tooltip; any other item closes the one that is
      // open.
      if (!(data instanceof FieldInfo)) {
         if (this.tooltipShell == null) {
            return;
         }

         this.tooltipShell.dispose();
         this.tooltipShell = null;
         if (!suppressed) {
            return;
         }
      }

      // Rebuilds only when the hover moved to another item or the previous shell is gone, so
      // hovering again on the same item with a live shell leaves the tooltip as it is.
      if (item != this.hoveredItem || this.tooltipShell == null || this.tooltipShell.isDisposed()) {
         this.hoveredItem = item;
         // The old tooltip is disposed before the field is overwritten; otherwise that shell would
         // stay on screen with nothing referring to it.
         if (this.tooltipShell != null && !this.tooltipShell.isDisposed()) {
            this.tooltipShell.dispose();
         }

         this.tooltipShell = this.createTooltipShell((FieldInfo)data, this.tree.getShell());
         // SWT.DEFAULT (-1) for both hints asks for the preferred size of the laid-out labels.
         Point size = this.tooltipShell.computeSize(-1, -1);
         Rectangle bounds = item.getBounds();
         Point itemOrigin = this.tree.toDisplay(bounds.x, bounds.y);
         Point cursor = this.tree.toDisplay(event.x, event.y);
         // Placed 15 pixels right of the cursor and 15 below the item's top edge, in display
         // coordinates: a cursor at display x 400 and an item top at y 220 put the corner at (415,
         // 235).
         this.tooltipShell.setBounds(cursor.x + 15, itemOrigin.y + 15, size.x, size.y);
         this.tooltipShell.setVisible(true);
      }
   }

   /**
    * Builds the tooltip as a two-column grid in which headers and the key and name lines span both
    * columns, while each value sits in the second column after an indent label in the first. The
    * shell comes back unsized and hidden, and the caller sizes, positions and shows it.
    */
   private Shell createTooltipShell(FieldInfo fi, Shell parent) {
      boolean suppressed = ExpressionBuilderDialog.suppressed;
      // 16384 is SWT.ON_TOP, keeping the tooltip above other windows.
      Shell shell = new Shell(parent, 16384);
      GridLayout layout = new GridLayout(2, false);
      layout.marginWidth = 5;
      layout.marginHeight = 2;
      shell.setLayout(layout);
      // System color 29 is SWT.COLOR_INFO_BACKGROUND, the platform's tooltip background; every
      // label below sets the same color.
      shell.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      // 768 is GridData.FILL_HORIZONTAL, and a span of 2 makes the row cover both grid columns.
      GridData spanData = new GridData(768);
      spanData.horizontalSpan = 2;
      Label keyLabel = new Label(shell, 0);
      keyLabel.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      keyLabel.setLayoutData(spanData);
      keyLabel.setText(strings[7] + fi.key);
      Label nameLabel = new Label(shell, 0);
      nameLabel.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      // Each spanning label gets its own copy, because SWT does not allow one GridData instance to
      // be shared by several controls.
      nameLabel.setLayoutData(GridDataFactory.copyData(spanData));
      nameLabel.setText(strings[1] + fi.displayName);
      Label typeHeader = new Label(shell, 0);
      typeHeader.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      typeHeader.setLayoutData(GridDataFactory.copyData(spanData));
      typeHeader.setText(strings[0]);
      Label typeIndent = new Label(shell, 0);
      typeIndent.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      typeIndent.setText(strings[4]);
      // 64 is SWT.WRAP, so a long type name wraps within the width hint set below instead of
      // widening the tooltip.
      Label typeLabel = new Label(shell, 64);
      typeLabel.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      GridData widthData = new GridData();
      // The hint is at least 250 pixels, and wider when the default value or a choice string
      // measures wider.
      widthData.widthHint = this.measureTooltipWidth(fi, shell.getDisplay());
      typeLabel.setLayoutData(widthData);
      typeLabel.setText(fi.typeName);
      Label defaultHeader = new Label(shell, 0);
      defaultHeader.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      defaultHeader.setLayoutData(GridDataFactory.copyData(spanData));
      defaultHeader.setText(strings[6]);
      Label defaultIndent = new Label(shell, 0);
      defaultIndent.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      defaultIndent.setText(strings[4]);
      Label defaultLabel = new Label(shell, 0);
      defaultLabel.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      defaultLabel.setText(fi.defaultValue);
      Label choicesHeader = new Label(shell, 0);
      choicesHeader.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      choicesHeader.setLayoutData(GridDataFactory.copyData(spanData));
      choicesHeader.setText(strings[3]);
      int choiceIndex = 0;

      // Adds one indent and value pair per choice, so an empty choices array leaves only the
      // header; while suppressed is true, the loop stops after the first choice.
      while(choiceIndex < fi.choices.length) {
         Label choiceIndent = new Label(shell, 0);
         choiceIndent.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
         choiceIndent.setText(strings[4]);
         Label choiceLabel = new Label(shell, 0);
         choiceLabel.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
         choiceLabel.setText(fi.choices[choiceIndex]);
         ++choiceIndex;
         if (suppressed) {
            break;
         }
      }

      Label descriptionHeader = new Label(shell, 0);
      descriptionHeader.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      descriptionHeader.setLayoutData(GridDataFactory.copyData(spanData));
      descriptionHeader.setText(strings[5]);
      Label descriptionIndent = new Label(shell, 0);
      descriptionIndent.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      descriptionIndent.setText(strings[4]);
      Label descriptionLabel = new Label(shell, 0);
      descriptionLabel.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
      descriptionLabel.setText(fi.description);
      // The aliases section, header included, is added only for a non-null, non-empty array.
      if (fi.aliases != null && fi.aliases.length > 0) {
         Label aliasesHeader = new Label(shell, 0);
         aliasesHeader.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
         aliasesHeader.setLayoutData(GridDataFactory.copyData(spanData));
         aliasesHeader.setText(strings[2]);
         int aliasIndex = 0;

         // The bounds check at the top ends the loop after the last alias, and the while condition
         // ends it after one pass while suppressed is true.
         do {
            if (aliasIndex >= fi.aliases.length) {
               break;
            }

            Label aliasIndent = new Label(shell, 0);
            aliasIndent.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
            aliasIndent.setText(strings[4]);
            Label aliasLabel = new Label(shell, 0);
            aliasLabel.setBackground(ExpressionBuilderDialog.getDisplay(this.owner).getSystemColor(29));
            aliasLabel.setText(fi.aliases[aliasIndex]);
            ++aliasIndex;
         } while(!suppressed);
      }

      return shell;
   }

   /**
    * Measures in pixels with a temporary GC on the display, starting from the larger of 250 and
    * the default value's width and then widening to the widest choice. For example, a default of
    * 120 px and choices of 90 and 310 px give 310. The GC is disposed before returning because it
    * holds a native resource.
    */
   private int measureTooltipWidth(FieldInfo fi, Display d) {
      boolean suppressed = ExpressionBuilderDialog.suppressed;
      GC gc = new GC(d);
      int defaultWidth = gc.stringExtent(fi.defaultValue).x;
      int width = Math.max(250, defaultWidth);
      int choiceIndex = 0;

      while(choiceIndex < fi.choices.length) {
         int choiceWidth = gc.stringExtent(fi.choices[choiceIndex]).x;
         width = Math.max(width, choiceWidth);
         ++choiceIndex;
         if (suppressed) {
            break;
         }
      }

      gc.dispose();
      return width;
   }

   static {
      String[] decoded = new String[8];

      // Each entry is XOR-decoded with a rotating five-value key.
      for(int index = 0; index < decoded.length; ++index) {
         char[] chars = "".toCharArray();

         for(int i = 0; chars.length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 97;
               break;
            case 1:
               key = 51;
               break;
            case 2:
               key = 84;
               break;
            case 3:
               key = 116;
               break;
            default:
               key = 19;
            }

            // The key comes from position modulo five: index 13 gives 13 % 5 = 3 and so key 116.
            chars[i] = (char)(c ^ key);
         }

         decoded[index] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
