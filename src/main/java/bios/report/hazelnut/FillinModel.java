/*
 * Holds one series row's label, value and colour in private fields reached only through static
 * accessors that take the row as their first argument. The label, title, name and expression
 * setters all write the same label field, and getLabel and getTitle both read it, so whichever of
 * them is called last wins. The value starts as an empty string and the colour as black.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.RGB;

/**
 * A row of the series table of the chart settings page: its label (an expression), its value (an expression) and
 * its colour.
 */
class FillinModel {
    final ChartSettingsPage owner;
    private String label = "";
    private String value = "";
    private RGB color = new RGB(0, 0, 0);

    FillinModel(ChartSettingsPage owner) {
        this.owner = owner;
    }

    static String getLabel(FillinModel model) {
        return model.label;
    }

    static void setLabel(FillinModel model, String label) {
        model.label = label;
    }

    static String getTitle(FillinModel model) {
        return model.label;
    }

    static void setTitle(FillinModel model, String title) {
        model.label = title;
    }

    static void setName(FillinModel model, String name) {
        model.label = name;
    }

    static void setExpression(FillinModel model, String expression) {
        model.label = expression;
    }

    static String getValue(FillinModel model) {
        return model.value;
    }

    static void setValue(FillinModel model, String value) {
        model.value = value;
    }

    static RGB getColor(FillinModel model) {
        return model.color;
    }

    static void setColor(FillinModel model, RGB color) {
        model.color = color;
    }
}
