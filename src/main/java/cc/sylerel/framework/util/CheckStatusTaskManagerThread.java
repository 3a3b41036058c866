package cc.sylerel.framework.util;

/**
 * Runs the queued order checks one after another. It is started before its first task is queued,
 * so it waits a short while for that one, then ends once the queue is empty.
 */
public class CheckStatusTaskManagerThread implements Runnable {
	private static final long FIRST_TASK_WAIT_MILLIS = 3000;

	@Override
	public void run() {
		CheckStatusTaskManager manager = CheckStatusTaskManager.getInstance();
		try {
			CheckStatusTask task = manager.nextTask(FIRST_TASK_WAIT_MILLIS);
			while (task != null) {
				task.run();
				task = manager.nextTask(0);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
