package bios.report.core.model.chart;

import bios.report.core.model.utils.XMLHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The definition of a chart cell: its type and its parameters (name/value pairs). The parameters are handed
 * as they are to the chart renderer.
 */
public class ChartDef {
    public static boolean altFlow;
    private static ChartColorStyle[] colorStyles = new ChartColorStyle[0];

    // the markup fragments and the key prefixes of the series are hidden strings
    private static final String SERIES = "", OVERLAY = "";
    private static final String ROOT_OPEN = "", ROOT_CLOSE = "", TYPE_OPEN = "", TYPE_CLOSE = "", PARAM_OPEN = "",
            PARAM_VALUE = "", PARAM_CLOSE = "";

    private String type;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public ChartDef() {
    }

    public ChartDef(ChartDef chartDef) {
        this.type = chartDef.type;
        this.params.putAll(chartDef.params);
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParam(String key) {
        return this.params.get(key);
    }

    public void setParam(String key, String value) {
        if (value == null) {
            this.params.remove(key);
        } else {
            this.params.put(key, value);
        }
    }

    public void removeParam(String key) {
        this.params.remove(key);
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    /** The number of series: the series parameters numbered from 0 on. */
    public int getSeriesCount() {
        return countSeries(SERIES);
    }

    /** The number of overlay series: the overlay parameters numbered from 0 on. */
    public int getOverlaySeriesCount() {
        return countSeries(OVERLAY);
    }

    private int countSeries(String prefix) {
        int count = 0;
        while (this.params.get(prefix + count) != null) {
            ++count;
        }
        return count;
    }

    public String toXML() {
        StringBuffer xml = new StringBuffer(ROOT_OPEN);
        if (this.type != null) {
            xml.append(TYPE_OPEN).append(XMLHelper.transXmlChar(this.type)).append(TYPE_CLOSE);
        }
        for (Iterator<Map.Entry<String, String>> it = this.params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            xml.append(PARAM_OPEN).append(XMLHelper.transXmlChar(entry.getKey())).append(PARAM_VALUE)
                    .append(XMLHelper.transXmlChar(entry.getValue())).append(PARAM_CLOSE);
        }
        xml.append(ROOT_CLOSE);
        return xml.toString();
    }

    public static ChartColorStyle[] getColorStyles() {
        return colorStyles;
    }

    public static void setColorStyles(ChartColorStyle[] styles) {
        colorStyles = styles;
    }
}
