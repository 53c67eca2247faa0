package bios.report.hazelnut;

/**
 * The view of a chart whose items are drawn with symbols (lines with points): filled circles, squares and
 * diamonds in turn.
 */
public class SymbolLegendView extends ReportView {

    public boolean hasSymbol(int index) {
        return true;
    }

    public int getSymbolType(int index) {
        return 2 + 3 * (index % 3);
    }

    public int getFillStyle(int index) {
        return 0;
    }
}
