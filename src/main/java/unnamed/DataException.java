package unnamed;

/**
 * Unchecked wrapper for a failure of the record store or of loading data. CLDC's Throwable keeps
 * no cause, so it is kept here.
 */
public final class DataException extends RuntimeException {
	public final Throwable cause;

	public DataException(Throwable cause) {
		super(String.valueOf(cause));
		this.cause = cause;
	}
}
