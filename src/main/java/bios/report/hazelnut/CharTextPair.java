/*
 * Holds one character paired with a text label.
 */
package bios.report.hazelnut;

class CharTextPair {
	char symbol;
	String label;
	
	CharTextPair(char symbol, String label) {
		this.symbol = symbol;
		this.label = label;
	}
}
