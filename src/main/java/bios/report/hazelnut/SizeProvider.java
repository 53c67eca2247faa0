/*
 * Interface for objects that report their width and height as floats.
 */
package bios.report.hazelnut;

public interface SizeProvider {

    public abstract float getWidth();

    public abstract float getHeight();
}
