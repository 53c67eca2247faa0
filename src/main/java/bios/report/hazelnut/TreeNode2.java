/*
 * Labelled tree node whose raw child list can hold both TreeNode2 nodes and ReportParameter
 * leaves.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

public class TreeNode2 {

   private String label;
   private List children = new ArrayList();

   /**
    * Returns the live child list itself, so a caller that changes it changes this node.
    */
   public List addChild(TreeNode2 node) {
      this.children.add(node);
      return this.children;
   }

   public List addChild(ReportParameter parameter) {
      this.children.add(parameter);
      return this.children;
   }

   public List getChildren() {
      return this.children;
   }

   /**
    * Replaces the list reference, so later addChild calls append to the list passed in.
    */
   public void setChildren(List children) {
      this.children = children;
   }

   public String getLabel() {
      return this.label;
   }

   public void setLabel(String label) {
      this.label = label;
   }
}
