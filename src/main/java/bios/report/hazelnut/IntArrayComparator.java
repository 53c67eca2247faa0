/*
 * Orders VersionSpec objects by their int parts, compared element by element so the first
 * differing part decides.
 */
package bios.report.hazelnut;

import java.util.Comparator;

class IntArrayComparator implements Comparator {
    final ResultColumn column;

    IntArrayComparator(final ResultColumn column) {
        super();
        this.column = column;
    }

    @Override
    public int compare(final Object o, final Object o2) {
        final int guard = VersionSpec.flowFlag;
        final int[] parts = ((VersionSpec)o).getParts();
        final int[] parts2 = ((VersionSpec)o2).getParts();
        int i = 0;
        while (i < parts.length && i < parts2.length) {
            if (parts[i] < parts2[i]) {
                return -1;
            }
            if (parts[i] > parts2[i]) {
                return 1;
            }
            ++i;
            // A nonzero flowFlag stops the scan after the first part, so only the leading parts
            // and then the lengths decide.
            if (guard != 0) {
                break;
            }
        }
        // Equal shared prefixes fall back to length, so [1,2] sorts before [1,2,3] with a result
        // of -1.
        return parts.length - parts2.length;
    }
}
