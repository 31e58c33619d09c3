/*
 * Keeps one bound connection to a remote service and runs tasks against it in order on a
 * background handler thread. enqueue and disconnect post to that thread. connect then runs a task
 * at once if a service is held, queues it while a bind is in progress, or starts a bind. When the
 * bind completes, ServiceConnectedRunnable stores the converted interface, links a death recipient
 * and drains the queue. If the bindService call fails, the completion sources of the queued tasks
 * are failed instead. remoteService, binding and pendingTasks are shared with the listener,
 * runnable, death recipient and unbind task in this package.
 */
package com.huawei.hms.feature.remote2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.CommonInstallException;
import com.huawei.hms.feature.tasks.TaskCompletionSource;
import com.huawei.hms.feature.verify.MarketSignatureVerifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RemoteServiceConnector<T extends IInterface> {
	/**
	 * Holds one handler per thread name for the whole process, so connectors that use the same
	 * name share a thread and run their tasks one after another.
	 */
	private static final Map<String, Handler> HANDLER_CACHE = Collections.synchronizedMap(new HashMap<String, Handler>());
	private static final String CLOUD_ROM_SERVICE = "com.huawei.hwouc.cloudrom.CloudRomExtService";
	private static final String DYNAMIC_CORE_SERVICE = "com.huawei.appgallery.dynamiccore.service.DynamicCoreService";
	static final String TAG = "LocalApk-" + RemoteServiceConnector.class.getSimpleName();

	Context context;

	/**
	 * Set by ServiceConnectedRunnable and cleared by the listener, UnbindTask or
	 * BinderDeathRecipient; connect checks it to decide whether to run a task directly.
	 */
	T remoteService;

	/**
	 * Holds tasks waiting for a bind. It is touched only on the handler thread and is cleared
	 * after its tasks are run or failed.
	 */
	List<ConnectorTask> pendingTasks = new ArrayList<>();
	/**
	 * True from the start of bindService until connection, bind failure, null binding, binding
	 * death or disconnect; while it is true, connect queues tasks.
	 */
	boolean binding;
	private String threadName;
	private Intent intent;
	BinderConverter<T> binderConverter;
	/**
	 * The listener of the current bind, kept so UnbindTask can pass it to unbindService.
	 */
	ServiceConnection serviceConnection;
	private IBinder.DeathRecipient deathRecipient = new BinderDeathRecipient(this);

	public RemoteServiceConnector(Context context, String threadName, Intent intent, BinderConverter<T> binderConverter) {
		this.context = context;
		this.binding = false;
		this.threadName = threadName;
		this.intent = intent;
		this.binderConverter = binderConverter;
	}

	private void postToHandler(Runnable runnable) {
		getHandler().post(runnable);
	}

	/**
	 * Accepts only two component pairs: the market package from MarketSignatureVerifier with the
	 * dynamic-core service class, or the hwouc package with the cloud-ROM service class. Any other
	 * class, even in one of those packages, returns false.
	 */
	boolean isTrustedService(ComponentName componentName) {
		if (TextUtils.equals(componentName.getPackageName(), MarketSignatureVerifier.getMarketPackageName())
				&& TextUtils.equals(componentName.getClassName(), DYNAMIC_CORE_SERVICE)) {
			return true;
		}
		if (TextUtils.equals(componentName.getPackageName(), "com.huawei.android.hwouc")
				&& TextUtils.equals(componentName.getClassName(), CLOUD_ROM_SERVICE)) {
			return true;
		}
		return false;
	}

	private void bindService(ConnectorTask task) {
		Logger.debug(TAG, "Begin binding to the service.");
		// binding is set before the task is queued, so connect calls that arrive before the
		// callback queue up behind it.
		this.binding = true;
		this.pendingTasks.add(task);
		// A fresh listener is made for each bind; it is the same object later passed to
		// unbindService.
		this.serviceConnection = new ServiceConnectionListener(this);
		if (this.context.bindService(this.intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			Logger.debug(TAG, "Binding to the service  success");
		} else {
			// A false return from bindService means no connection callback will arrive, so the
			// queue is failed here.
			notifyBindFailed();
		}
	}

	/**
	 * Runs on the handler thread through ConnectTask. The binding check comes first, so a task
	 * that arrives during a bind waits even though remoteService is still null.
	 */
	final void connect(ConnectorTask task) {
		if (binding) {
			Logger.debug(TAG, "Waiting to bind to the service.");
			pendingTasks.add(task);
		} else if (this.remoteService != null) {
			task.run();
		} else {
			bindService(task);
		}
	}

	/**
	 * Creates the named background thread on first use; the map lock makes the check-and-put
	 * atomic across threads.
	 */
	final Handler getHandler() {
		synchronized (HANDLER_CACHE) {
			if (!HANDLER_CACHE.containsKey(this.threadName)) {
				// The thread is never quit and lives as long as the process.
				HandlerThread handlerThread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
				handlerThread.start();
				Handler handler = new Handler(handlerThread.getLooper());
				HANDLER_CACHE.put(this.threadName, handler);
			}
			return HANDLER_CACHE.get(this.threadName);
		}
	}

	final void linkToDeath() {
		Logger.debug(TAG, "begin linking to death...");
		try {
			// A RemoteException here, for example when the remote process has already died, is
			// only logged.
			this.remoteService.asBinder().linkToDeath(this.deathRecipient, 0);
		} catch (RemoteException e) {
			Logger.warn(TAG, "Linking to death failed");
		}
	}

	/**
	 * Only tasks that carry a completion source are failed, with CommonInstallException; tasks
	 * without one are dropped. Clearing the queue and the flag lets the next connect start a new
	 * bind.
	 */
	private void notifyBindFailed() {
		this.binding = false;
		Logger.warn(TAG, "Failed binding to the service.begin notify fail");

		for (ConnectorTask pendingTask : this.pendingTasks) {
			TaskCompletionSource<?> task = pendingTask.getTask();
			if (task != null) {
				task.trySetException(new CommonInstallException());
			}
		}
		this.pendingTasks.clear();
	}

	/**
	 * A null remoteService shows up as a NullPointerException and, like any other failure here, is
	 * only logged.
	 */
	final void unlinkFromDeath() {
		Logger.debug(TAG, "begin unlinking to death");
		try {
			this.remoteService.asBinder().unlinkToDeath(this.deathRecipient, 0);
		} catch (NullPointerException e) {
			Logger.warn(TAG, "unlink to death NullPointer Exception ");
		} catch (Exception e) {
			Logger.warn(TAG, "unlink to death exception");
		}
	}


	/**
	 * The ConnectTask wrapper, not the task itself, is what gets posted, so every connect decision
	 * happens on the handler thread.
	 */
	public final void enqueue(ConnectorTask task) {
		postToHandler(new ConnectTask(this, task));
	}

	public final void disconnect() {
		// Uses the same thread, so it runs after any connects that were enqueued earlier.
		postToHandler(new UnbindTask(this));
	}

	public final T getService() {
		return this.remoteService;
	}
}
