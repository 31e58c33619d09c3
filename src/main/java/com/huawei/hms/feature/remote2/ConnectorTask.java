/*
 * Base for work run against the remote service. Subclasses supply execute, and run catches any
 * exception, logs it, and fails the attached completion source if there is one.
 */
package com.huawei.hms.feature.remote2;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.tasks.TaskCompletionSource;

public abstract class ConnectorTask implements Runnable {
	private final TaskCompletionSource<?> task;

	/**
	 * ConnectTask and UnbindTask use this constructor, so their failures are only logged and
	 * notifyBindFailed skips them.
	 */
	ConnectorTask() {
		this.task = null;
	}

	public ConnectorTask(TaskCompletionSource<?> task) {
		this.task = task;
	}

	protected abstract void execute();

	final TaskCompletionSource<?> getTask() {
		return this.task;
	}

	public void run() {
		try {
			execute();
		} catch (Exception exception) {
			Logger.error("MarketRequestExcutor", "error encounter", exception);
			if (this.task != null) {
				this.task.trySetException(exception);
			}
		}
	}
}
