package unnamed;

/**
 * Unchecked wrapper for a failure of the record store or of loading data; CLDC's Throwable keeps
 * no cause, so the message names it.
 */
public final class DataException extends RuntimeException {
	public DataException(Throwable cause) {
		super(String.valueOf(cause));
	}
}
