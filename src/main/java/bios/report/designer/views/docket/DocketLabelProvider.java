/*
 * Supplies the image and label for each node of the docket tree. Four group nodes are recognised
 * by reference identity with the report model's parameters, data sets, variables and subreports
 * objects. Other elements are matched by type: IDocket entries by their identifier, and plain
 * strings share one image. Image keys and fixed labels are read by index from a string table that
 * the static block decodes once, when the class loads. getImage and getText test the group nodes
 * in the same order before falling back on the element type.
 */
package bios.report.designer.views.docket;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.hazelnut.ImageUtils;
import bios.report.hazelnut.ReportModel;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public final class DocketLabelProvider extends LabelProvider {

    /**
     * The group checks call this model's getters on every lookup, so they compare against whatever
     * objects the model returns at that moment.
     */
    private ReportModel model;

    public DocketLabelProvider(ReportModel model) {
        this.model = model;
    }

    /*
     * @see LabelProvider#getImage(Object)
     */
    public Image getImage(Object element) {
        // Returning early on null keeps a null element from matching a group getter that also
        // returns null.
        if (element == null) {
            return null;
        }
        // Group nodes are tested before the type checks, so a group object that is also an IDocket
        // or a String still gets its group image.
        if (isParametersNode(element)) {
            return ImageUtils.loadImage(strings[4]);
        }
        if (isDataSetsNode(element)) {
            return ImageUtils.loadImage(strings[9]);
        }
        if (isVariablesNode(element)) {
            return ImageUtils.loadImage(strings[8]);
        }
        if (isSubReportsNode(element)) {
            return ImageUtils.loadImage(strings[7]);
        }
        if (element instanceof IDocket) {
            final IDocket docket = (IDocket) element;
            // Identifiers outside 0 to 3 match no case and fall through to the null return at the
            // end.
            switch (docket.getIdentifier()) {
                case 0 : {
                    // Identifier 0 must belong to a DataSet; any other IDocket with that
                    // identifier makes this cast throw ClassCastException.
                    final DataSet dataSet = (DataSet) element;
                    // The main-query data set gets its own image, so it stands apart from the
                    // other data sets.
                    if (dataSet.isQueryMain()) {
                        return ImageUtils.loadImage(strings[5]);
                    }
                    return ImageUtils.loadImage(strings[3]);
                }
                case 1 : {
                    return ImageUtils.loadImage(strings[2]);
                }
                case 2 : {
                    return ImageUtils.loadImage(strings[0]);
                }
                case 3 : {
                    return ImageUtils.loadImage(strings[1]);
                }
            }
        } else if (element instanceof String) {
            return ImageUtils.loadImage(strings[6]);
        }

        // Null means the viewer shows no image for this element.
        return null;
    }

    /*
     * @see LabelProvider#getText(Object)
     */
    public String getText(Object element) {
        if (isParametersNode(element)) {
            return strings[11];
        }
        if (isDataSetsNode(element)) {
            return strings[13];
        }
        if (isVariablesNode(element)) {
            return strings[10];
        }
        if (isSubReportsNode(element)) {
            return strings[12];
        }
        if (element instanceof IDocket) {
            // Docket entries are labelled with their own name rather than a fixed table entry.
            return ((IDocket) element).getName();
        }
        if (element instanceof String) {
            return element.toString();
        }
        // Any other element gets a fixed prefix followed by its toString(); string concatenation
        // turns a null element into the text "null".
        return strings[14] + element;
    }

    /**
     * Returns true if the given element is the parameters node.
     */
    private boolean isParametersNode(Object element) {
        // Reference equality is used, so only the exact object held by the model counts as the
        // group node, not an equal copy.
        return element == model.getParameters();
    }

    /**
     * Returns true if the given element is the datasets node.
     */
    private boolean isDataSetsNode(Object element) {
        return element == model.getDataSets();
    }

    /**
     * Returns true if the given element is the variables node.
     */
    private boolean isVariablesNode(Object element) {
        return element == model.getVariables();
    }

    /**
     * Returns true if the given element is the subreports node.
     */
    private boolean isSubReportsNode(Object element) {
        return element == model.getSubReports();
    }

    /**
     * Holds indexes 0 to 14, which getImage and getText read. It is filled once, by the static
     * block below.
     */
    private static final String[] strings;
    // Decodes the XOR-masked string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int line = 0; line < encoded.length; line++) {
            char[] chars = encoded[line].toCharArray();
            for (int idx = 0; idx < chars.length; idx++) {
                // The key repeats every five characters: positions 0, 1, 2, 3 and 4 use 121, 65,
                // 23, 39 and 100. For example, position 7 has remainder 2 and uses 23.
                chars[idx] = (char) (chars[idx] ^ (idx % 5 == 3
                        ? 39
                        : idx % 5 == 2 ? 23 : idx % 5 == 1 ? 65 : idx % 5 == 0 ? 121 : 100));
            }
            // Interning lets equal decoded values share a single String instance.
            decoded[line] = new String(chars).intern();
        }
        strings = decoded;
    }
}
