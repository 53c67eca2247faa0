package bios.report.hazelnut;

public class ColumnSpec {

    private boolean flag;
    private int width;
    private String name;
    private String[] values;
    private String label;
    private String[] items;

    /**
     * @return flag
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * @param flag
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @return values
     */
    public String[] getValues() {
        return values;
    }

    /**
     * @return items
     */
    public String[] getItems() {
        return items;
    }

    /**
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param flag
     * @param width
     * @param name
     * @param values
     * @param label
     * @param items
     */
    public void setAll(boolean flag, int width, String name, String[] values, String label, String[] items) {
        this.flag = flag;
        this.width = width;
        this.name = name;
        this.values = values;
        this.label = label;
        this.items = items;
    }
}
