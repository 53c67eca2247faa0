/*
 * Carries paging state for a toolbar: current page, page count, records per page, total records
 * and extra string parameters. Every value is fixed by the constructor and exposed read-only.
 */
package bios.report.api.usermodel;

import java.util.Map;

public class ToolbarInfo {

    private int pageIndex;
    
    private int pageCount;
    
    private int pageRecords;
    
    private int totalRecords;
    
    private Map<String, String> otherParams;
    
    /**
     * otherParams arrives as a raw Map and is assigned to Map<String, String> unchecked; a
     * non-String entry only fails, with ClassCastException, when a caller reads it as a String.
     */
    public ToolbarInfo(int pageIndex, int pageCount, int pageRecords, int totalRecords, Map otherParams) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.pageRecords = pageRecords;
        this.totalRecords = totalRecords;
        this.otherParams = otherParams;
    }
    
    public int getPageIndex() {
        return this.pageIndex;
    }
    
    public int getPageCount() {
        return this.pageCount;
    }
    
    public int getPageRecords() {
        return this.pageRecords;
    }
    
    public int getTotalRecords() {
        return this.totalRecords;
    }
    
    public Map<String, String> getOtherParams() {
        return this.otherParams;
    }
    
}
