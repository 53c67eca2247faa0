/*
 * Callback that takes one value of any type and returns nothing.
 */
package bios.report.hazelnut;

public interface ValueConsumer {
	void accept(Object obj);
}
