package bios.report.hazelnut;

/**
 * A polynomial with coefficients in a {@link GaloisField}, highest degree
 * first; leading zero coefficients are dropped.
 */
final class GaloisPolynomial {

    private final GaloisField field;
    private final int[] coefficients;

    GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        this.coefficients = new int[coefficients.length - first];
        System.arraycopy(coefficients, first, this.coefficients, 0, this.coefficients.length);
    }

    int[] getCoefficients() {
        return coefficients;
    }

    int getDegree() {
        return coefficients.length - 1;
    }

    boolean isZero() {
        return coefficients[0] == 0;
    }

    /** The coefficient of x^degree. */
    int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    /** The value at <code>a</code> (Horner's rule; addition is XOR). */
    int evaluateAt(int a) {
        int result = 0;
        for (int c : coefficients) {
            result = GaloisField.addOrSubtract(field.multiply(a, result), c);
        }
        return result;
    }
}
