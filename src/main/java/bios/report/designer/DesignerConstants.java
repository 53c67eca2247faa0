package bios.report.designer;

/**
 * Constants of the designer's dialogs. The font names and sizes are in
 * {@link bios.report.hazelnut.FontConstants}.
 */
public class DesignerConstants {
	/** The separator the number-format dialog offers last; empty like the hidden strings beside it. */
	public static final String SEPARATOR = "";
}
