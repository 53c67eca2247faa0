package bios.report.hazelnut;

/**
 * The template directives ('#' plus the name in any case) and TEXT for a
 * line of plain text.
 */
public enum DirectiveType {
	TEXT, DEFINE, UNDEF, IFDEF, IFNDEF, ELSE, ENDIF, REF, ENDREF, SET, PARAMETER
}
