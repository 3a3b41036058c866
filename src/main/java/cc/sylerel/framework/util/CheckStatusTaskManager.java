package cc.sylerel.framework.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The queue of order checks that a CheckStatusTaskManagerThread works off. */
public class CheckStatusTaskManager {
	private static CheckStatusTaskManager instance;
	private final LinkedBlockingQueue<CheckStatusTask> tasks = new LinkedBlockingQueue<CheckStatusTask>();

	public static synchronized CheckStatusTaskManager getInstance() {
		if (instance == null) {
			instance = new CheckStatusTaskManager();
		}
		return instance;
	}

	public void addCheckStatusTask(CheckStatusTask task) {
		tasks.offer(task);
	}

	/** The next queued task, waiting up to waitMillis for one; null when none came. */
	CheckStatusTask nextTask(long waitMillis) throws InterruptedException {
		return tasks.poll(waitMillis, TimeUnit.MILLISECONDS);
	}
}
