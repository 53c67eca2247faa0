/*
 * Converts a raw size into counts of small units (7) or large units (14), rounding to the nearest
 * count and enforcing a minimum.
 */
package bios.report.hazelnut;

/**
 * 报表单位换算工具
 */
public class UnitConverter {

    /** 单支的原始单位 */
    public static final float UNIT_SMALL = 7.0f;
    
    /** 合支的原始单位 */
    public static final float UNIT_LARGE = 14.0f;
    
    /**
     * 合支计算工具
     */
    public static int toLargeUnits(int value) {
        // Math.round rounds halves up: 20/14 ≈ 1.43 gives 1, raised to the minimum of 2, and 35/14
        // = 2.5 gives 3.
        int result = Math.round(((float)value) / UNIT_LARGE);
        if (result < 2) {
            return 2;
        } else {
            return result;
        }
    }
    
    /**
     * 单支计算工具
     */
    public static int toSmallUnits(int value) {
        // 3/7 rounds to 0 and is raised to 1, 10/7 ≈ 1.43 gives 1, and negative input also ends up
        // as 1.
        int result = Math.round(((float)value) / UNIT_SMALL);
        if (result < 1) {
            return 1;
        } else {
            return result;
        }
    }
}
