package unnamed;

/**
 * Takes what a WorkerTask threw.
 */
public interface ErrorHandler {
	public void handleError(WorkerTask task, Throwable error);
}
