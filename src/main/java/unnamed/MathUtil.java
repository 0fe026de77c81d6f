package unnamed;

/**
 * Fixed-point arithmetic on int, with 12 fraction bits.
 */
public final class MathUtil {
	public static final int ONE = 1 << 12;
	/**
	 * A size that fills what its container offers, one hundred percent.
	 */
	public static final int FILL_SIZE = 100 << 12;

	public static int convert(int i) {
		return i << 12;
	}

	public static int fromInt(int i) {
		return i << 12;
	}

	public static int toInt(int f) {
		return f >> 12;
	}

	public static int wholePart(int f) {
		return f >> 12;
	}

	/**
	 * The first decimal of the fraction, 0 to 9.
	 */
	public static int fraction(int f) {
		return ((f & (ONE - 1)) * 10) >> 12;
	}

	/**
	 * Cuts the value down to whole tenths.
	 */
	public static int scale(int f) {
		return f - (f & (ONE - 1)) + (fraction(f) * ONE / 10);
	}

	public static int multiply(int a, int b) {
		return (int) (((long) a * b) >> 12);
	}

	public static int divide(int a, int b) {
		return (int) (((long) a << 12) / b);
	}

	public static int subtract(int a, int b) {
		return a - b;
	}

	public static int round(int f) {
		return (f + ONE / 2) & ~(ONE - 1);
	}

	public static int min(int a, int b) {
		return a < b ? a : b;
	}

	/**
	 * Parses a decimal such as "0.25" or "-1.5".
	 */
	public static int parse(String s) {
		s = s.trim();
		boolean negative = s.startsWith("-");
		if (negative) {
			s = s.substring(1);
		}
		int dot = s.indexOf('.');
		int f = convert(Integer.parseInt(dot == -1 ? s : (dot == 0 ? "0" : s.substring(0, dot))));
		if (dot != -1 && dot < s.length() - 1) {
			String digits = s.substring(dot + 1);
			int div = 1;
			for (int i = 0; i < digits.length(); i++) {
				div *= 10;
			}
			f += (int) ((((long) Integer.parseInt(digits) << 12) + div / 2) / div);
		}
		return negative ? -f : f;
	}

	/**
	 * Formats with up to two decimals, without trailing zeros: "0.5", "1"; finer digits would
	 * show the rounding of the twelve fraction bits.
	 */
	public static String format(int f) {
		StringBuffer sb = new StringBuffer();
		if (f < 0) {
			sb.append('-');
			f = -f;
		}
		int hundredths = (int) (((long) f * 100 + ONE / 2) >> 12);
		sb.append(hundredths / 100);
		int decimals = hundredths % 100;
		if (decimals > 0) {
			String d = String.valueOf(100 + decimals).substring(1);
			while (d.endsWith("0")) {
				d = d.substring(0, d.length() - 1);
			}
			sb.append('.').append(d);
		}
		return sb.toString();
	}

	/**
	 * Base 2 logarithm of a whole number, as fixed point.
	 */
	public static int log2(int n) {
		int whole = 0;
		while ((n >> (whole + 1)) > 0) {
			whole++;
		}
		// linear between the two powers of two around n
		int rest = n - (1 << whole);
		return convert(whole) + (int) (((long) rest << 12) >> whole);
	}

	public static int roundLog2(int f) {
		return toInt(round(f));
	}

	public static int pow2(int n) {
		return 1 << n;
	}
}
