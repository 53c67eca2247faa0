/*
 * Contract for objects that give display text and accept title and footer text.
 */
package bios.report.hazelnut;

public interface CellValueSink {
    public String getDisplayText(boolean pure);
    
    public void setTitle(String text);
    
    public void setFooter(String text);
}
