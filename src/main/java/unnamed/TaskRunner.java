package unnamed;

import java.util.Vector;

/**
 * One shared worker thread. Each pass drops tasks whose runStep() returns true, then sleeps so
 * passes start about sleepInterval ms apart.
 */
public final class TaskRunner implements Runnable {
	public static final TaskRunner instance = new TaskRunner();
	private boolean running = false;
	private Thread thread;
	private ErrorHandler errorHandler;
	/**
	 * Milliseconds, as passed to Thread.sleep.
	 */
	private int sleepInterval = 60;
	private final Vector tasks = new Vector();
	/**
	 * -1 outside a pass. During a pass it is the slot being examined, which removeTask must keep
	 * consistent.
	 */
	private int currentIndex = -1;
	private final Object lock = new Object();

	public final void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public final boolean isRunning() {
		return thread != null && running;
	}

	public final int getSleepInterval() {
		return sleepInterval;
	}

	public final void setSleepInterval(int sleepInterval) {
		this.sleepInterval = sleepInterval;
	}

	public final void addTask(WorkerTask task) {
		synchronized(lock) {
			tasks.addElement(task);
		}
	}

	public final boolean removeTask(WorkerTask task) {
		synchronized(lock) {
			int index = tasks.indexOf(task);
			if(index != -1) {
				// The lock is reentrant, so a task could reach this from its own runStep() on the
				// worker thread. Removing the slot being examined is refused.
				if(index == currentIndex) {
					throw new IllegalArgumentException("A WorkerTask couldn't remove itself");
				}
				tasks.removeElementAt(index);
				// Keeps the loop's position on the same element after the shift.
				if(index < currentIndex) {
					--currentIndex;
				}
				return true;
			}
		}
		return false;
	}

	public final void clearTasks() {
		// Does nothing while the worker is running.
		if(!isRunning()) {
			tasks.removeAllElements();
		}
	}

	public final synchronized void start() {
		if(!running) {
			// start working thread
			this.running = true;
			// init thread
			this.thread = new Thread(this);
			thread.start();
		}
	}

	public final void stop() {
		// Only clears the flag. The thread exits after its current pass and sleep.
		this.running = false;
	}

	public final void run() {
		// worker loop, while this is the worker that start began last
		while(running && thread == Thread.currentThread()) {
			WorkerTask task = null;
			long currentTime = System.currentTimeMillis();
			try {
				synchronized(lock) {
					// drop finished tasks
					if(!tasks.isEmpty()) {
						for(currentIndex = 0; currentIndex < tasks.size(); currentIndex++) {
							task = (WorkerTask)tasks.elementAt(currentIndex);
							// check whether it's done
							if(task.runStep()) {
								// remove it from active tasks
								tasks.removeElementAt(currentIndex);
								// Steps back so the element shifted into this slot is checked too.
								--currentIndex;
							}
						}
						currentIndex = -1;
					}
				}
			} catch(Exception ex) {
				// clear exception(s)
				if(errorHandler != null) {
					// let somebody else handle the error
					errorHandler.handleError(task, ex);
				} else {
					ex.printStackTrace();
				}
				if(task != null) {
					// remove the task from task list to avoid throwing exceptions when removeTask is called
					currentIndex = -1;
					removeTask(task);
				}
			} catch(Error err) {
				// clear error(s)
				if(errorHandler != null) {
					// let somebody else handle the error
					errorHandler.handleError(task, err);
				} else {
					err.printStackTrace();
				}
				if(task != null) {
					// remove the task from task list to avoid throwing exceptions when removeTask is called
					currentIndex = -1;
					removeTask(task);
				}
			}
			if(running) {
				currentTime = System.currentTimeMillis() - currentTime;
				// pending until next iteration
				try {
					// Sleeps the rest of the interval. Example: interval 60 and a 15 ms pass give
					// 45 ms. A pass that overran still sleeps 1 ms.
					long delay = (running && currentTime <= sleepInterval ? sleepInterval - currentTime : 1L);
					Thread.sleep(delay);
				} catch(InterruptedException ex) {
					// clear interruption(s)
				}
			}
		}
		// Cleared so isRunning() reports false once the loop has ended, unless a newer worker runs.
		synchronized(this) {
			if(thread == Thread.currentThread()) {
				thread = null;
			}
		}
	}
}
