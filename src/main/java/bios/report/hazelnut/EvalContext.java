package bios.report.hazelnut;

import java.util.HashMap;

/** Values a property source keeps while its expressions are evaluated, by name. */
public class EvalContext extends HashMap {

	private static final long serialVersionUID = 3025L;
}
