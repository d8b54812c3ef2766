/*
 * Runs submitted tasks on a cached thread pool that is created on first use and dropped by
 * destroyTaskPool, after which addTask builds a fresh one.
 */
package com.welderen.frame.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求任务池，任务在后台线程执行
 */
public class TaskManager {

	private ExecutorService mTaskPool;

	public void addTask(Runnable task) {
		// 延迟到有任务时创建线程池
		if (mTaskPool == null) {
			mTaskPool = Executors.newCachedThreadPool();
		}
		mTaskPool.execute(task);
	}

	/** 销毁任务池 */
	public void destroyTaskPool() {
		if (mTaskPool != null) {
			mTaskPool.shutdown();
			mTaskPool = null;
		}
	}
}
