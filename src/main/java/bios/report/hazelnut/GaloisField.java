/*
 * Implements arithmetic in a binary Galois field of power-of-two size built from a primitive
 * polynomial, and supplies the zero, one and monomial polynomials over it. Exponent and log tables
 * are built lazily: each method that reads the tables or the cached polynomials first calls
 * ensureInitialized. Multiplication, inverse, exp and log are table lookups, while addition is
 * XOR. The six shared instances differ in polynomial, size and generator base.
 */
package bios.report.hazelnut;

public final class GaloisField {

    public static final GaloisField FIELD_12_BIT = new GaloisField(0x1069, 4096, 1);
    public static final GaloisField FIELD_10_BIT = new GaloisField(0x409, 1024, 1);
    public static final GaloisField FIELD_6_BIT = new GaloisField(0x43, 64, 1);
    public static final GaloisField FIELD_4_BIT = new GaloisField(0x13, 16, 1);
    public static final GaloisField FIELD_256_ZERO_BASE = new GaloisField(0x011D, 256, 0);
    public static final GaloisField FIELD_256_ONE_BASE = new GaloisField(0x012D, 256, 1);

    public static final GaloisField FIELD_256_ONE_BASE_ALIAS = FIELD_256_ONE_BASE;
    public static final GaloisField FIELD_6_BIT_ALIAS = FIELD_6_BIT;

    private static final int ZERO_INDEX = 0;

    private final int primitive;
    private final int size;
    private final int generatorBase;
    private int[] expTable;
    private int[] logTable;
    private GaloisPolynomial zeroPoly;
    private GaloisPolynomial onePoly;
    private boolean initialized = false;

    public GaloisField(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = b;

        if (size <= ZERO_INDEX) {
            initialize();
        }
    }

    // 지수표와 로그표를 채우고 0, 1 다항식을 만든다.
    private void initialize() {
        expTable = new int[size];
        logTable = new int[size];

        // x walks the powers of 2; when it reaches size, XOR with primitive and masking with size
        // - 1 reduce it, which needs size to be a power of two. In the 16-element field (0x13), 8
        // doubles to 16 and 16 ^ 19 = 3, so expTable[4] is 3.
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // The loop stops before size - 1 so every exponent written is below size - 1; logTable[0]
        // is left at 0 and carries no meaning, which is why log rejects 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }

        zeroPoly = new GaloisPolynomial(this, new int[]{0});
        onePoly = new GaloisPolynomial(this, new int[]{1});
        initialized = true;
    }

    private void ensureInitialized() {
        if (!initialized) {
            initialize();
        }
    }

    GaloisPolynomial getZero() {
        ensureInitialized();
        return zeroPoly;
    }

    GaloisPolynomial getOne() {
        ensureInitialized();
        return onePoly;
    }

    // 주어진 차수와 계수를 갖는 단항식을 만든다.
    GaloisPolynomial buildMonomial(int degree, int coefficient) {
        ensureInitialized();
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zeroPoly;
        }
        // The coefficient goes in slot 0 followed by degree zeros, so degree 2 with coefficient 5
        // gives {5, 0, 0}; a zero coefficient returns the shared zero polynomial instead.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    // 이 체에서 덧셈과 뺄셈은 모두 XOR이다.
    static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    int exp(int a) {
        ensureInitialized();
        return expTable[a];
    }

    int log(int a) {
        ensureInitialized();
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    // 0의 역원은 정의되지 않는다.
    int inverse(int a) {
        ensureInitialized();
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Uses a^-1 = 2^(size - 1 - log a); in the 16-element field log 2 is 1, so inverse(2) is
        // expTable[14] = 9, and 2 times 9 gives exponent 15 mod 15 = 0, that is 1.
        return expTable[size - logTable[a] - 1];
    }

    int multiply(int a, int b) {
        ensureInitialized();
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo size - 1, the order of the nonzero elements; in the 16-element
        // field 2 times 8 gives exponent 1 + 3 = 4 and result 3.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int getSize() {
        return size;
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    @Override
    public String toString() {
        return descriptionPrefix + Integer.toHexString(primitive) + ',' + size + ')';
    }

    // 문자열의 XOR 마스크를 푼다.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String descriptionPrefix = decode("");
}
