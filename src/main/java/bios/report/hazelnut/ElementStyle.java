package bios.report.hazelnut;

/**
 * The style of a layout element ({@link AbstractLayoutItem#getStyle()}). {@link #state} is one of the
 * code's obfuscation counters and keeps its neutral value.
 */
public class ElementStyle {
	public static int state;
}
