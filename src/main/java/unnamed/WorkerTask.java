package unnamed;

/**
 * A task the TaskRunner runs on each pass until it says it is done.
 */
public interface WorkerTask {
	public boolean runStep();
}
