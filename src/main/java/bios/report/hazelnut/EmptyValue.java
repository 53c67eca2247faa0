package bios.report.hazelnut;

/**
 * An empty value: a key of this kind in a {@link DefaultTypeMap} always yields a fresh empty value.
 */
public class EmptyValue {
}
