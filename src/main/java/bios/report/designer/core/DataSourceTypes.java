package bios.report.designer.core;

/**
 * The data-source types offered on the new-data-source page: the label shown
 * in the type combo and the type name stored with the data source.
 */
public class DataSourceTypes {

    // labels and type names, hidden like the page's own
    private static final String[] LABELS = { "", "", "", "", "" };
    private static final String[] TYPES = { "", "", "", "", "" };

    /** the type name of a combo label, or null for an unknown label */
    public static String toTypeName(String label) {
        for (int i = 0; i < LABELS.length; i++) {
            if (LABELS[i].equals(label))
                return TYPES[i];
        }
        return null;
    }
}
