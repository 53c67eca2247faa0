/*
 * Orders ControlContext nodes so that nodes with children come before leaves, and between two such
 * nodes an ancestor comes before its descendant. isDescendantOf searches the second node's subtree
 * depth first for the first node. Pairs of leaves, and parent nodes where neither lies in the
 * other's subtree, compare as 0.
 */
package bios.report.hazelnut;

import java.util.Comparator;

class TreeNodeChildrenComparator implements Comparator {
    final FormScriptBuilder builder;

    TreeNodeChildrenComparator(final FormScriptBuilder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public int compare(final Object o, final Object o2) {
        final ControlContext first = (ControlContext)o;
        final ControlContext second = (ControlContext)o2;
        if (this.hasChildren(first)) {
            if (!this.hasChildren(second)) {
                return -1;
            }
            // With A the parent of B, compare(B, A) finds B under A and returns 1, placing A
            // before B.
            if (this.isDescendantOf(first, second)) {
                return 1;
            }
            if (this.isDescendantOf(second, first)) {
                return -1;
            }
        }
        else if (this.hasChildren(second)) {
            return 1;
        }
        // Unrelated nodes with children also return 0, so their order is left to the sorting
        // algorithm.
        return 0;
    }

    private boolean hasChildren(final ControlContext controlContext) {
        return controlContext.getChildren() != null && controlContext.getChildren().size() > 0;
    }

    /**
     * True when gen is a direct child of controlContext or lies anywhere below one of its
     * children.
     */
    private boolean isDescendantOf(final ControlContext gen, final ControlContext controlContext) {
        final boolean debugRecursion = ReportSettings.debugRecursion;
        if (this.hasChildren(controlContext)) {
            if (controlContext.getChildren().contains(gen)) {
                return true;
            }
            int i = 0;
            while (i < controlContext.getChildren().size()) {
                if (this.isDescendantOf(gen, (ControlContext)controlContext.getChildren().get(i))) {
                    return true;
                }
                ++i;
                // A true debugRecursion flag ends the search after the first child's subtree, so
                // descendants under later children are not found.
                if (debugRecursion) {
                    break;
                }
            }
        }
        return false;
    }
}
