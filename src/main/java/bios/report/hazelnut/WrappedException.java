/*
 * Unchecked exception that carries a loader object in its own field; getCause() still returns null
 * because the inherited cause is never set.
 */
package bios.report.hazelnut;

class WrappedException extends RuntimeException {
	private static final long serialVersionUID = 7871277314833138093L;

	final ReflectiveXmlLoader cause;

	WrappedException(ReflectiveXmlLoader cause) {
		this.cause = cause;
	}
}
