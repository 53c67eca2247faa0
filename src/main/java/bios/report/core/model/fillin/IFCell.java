/*
 * Gives a fill-in cell its input data type, input control and validator.
 */
package bios.report.core.model.fillin;

public interface IFCell {
    public InputDataType getDataType();
    public InputControl getControl();
    public InputValidator getValidator();
}
