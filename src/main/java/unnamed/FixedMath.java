package unnamed;

/**
 * Fixed-point arithmetic on long, with 16 fraction bits.
 */
public final class FixedMath {
	public static long toFixed(int i) {
		return (long) i << 16;
	}

	public static long toInt(long f) {
		return f >> 16;
	}

	public static long multiply(long a, long b) {
		return (a * b) >> 16;
	}

	public static long divide(long a, long b) {
		return (a << 16) / b;
	}
}
