/*
 * Holds one query form cell and one associated value in a single shared instance that is created
 * lazily. Code that sets them and code that reads them see the same state.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;

public class FormCellHolder {
    private QueryFormCell cell;
    private Object value;
    private static FormCellHolder instance = null;

    private FormCellHolder() {
    }

    public static FormCellHolder getInstance() {
        // The instance is made on the first call. Later calls return that same object, so the cell
        // and value persist from one caller to the next.
        if (instance == null) {
            instance = new FormCellHolder();
        }
        return instance;
    }

    public QueryFormCell getCell() {
        return cell;
    }

    public void setCell(QueryFormCell cell) {
        this.cell = cell;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public static boolean suppressed;
}
