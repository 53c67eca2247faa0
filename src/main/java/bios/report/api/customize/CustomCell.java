/*
 * Custom cell: computes one value from the formula's remaining arguments.
 */
package bios.report.api.customize;

/**
 * 自定义单元格：由公式按类名创建，参数为公式中其余参数的值。
 */
public interface CustomCell {

	public Object calculate(Object[] args);
}
