/*
 * Runs operations on a fixed number of Dispatcher threads that share one priority blocking queue,
 * so operations are taken in IOperation's compareTo order. add records each request in a set of
 * current requests, stamps it with an increasing sequence number and queues it. cancelAll walks
 * that set and cancels the requests the filter accepts. The set is guarded by its own lock, while
 * the work queue needs none.
 */
package com.prirotor.app.engine.local;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class OperateQueue {
	private AtomicInteger mSequenceGenerator = new AtomicInteger();
	private final Set<IOperation> mCurrentRequests = new HashSet<IOperation>();
	private final PriorityBlockingQueue<IOperation> mWorkQueue = new PriorityBlockingQueue<IOperation>();
	private Dispatcher[] mDispatchers;
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	public OperateQueue() {
		this.mDispatchers = new Dispatcher[DEFAULT_NETWORK_THREAD_POOL_SIZE];
	}

	public OperateQueue(int threadPoolSize) {
		this.mDispatchers = new Dispatcher[threadPoolSize];
	}

	/**
	 * 启动服务
	 */
	public void start() {
		// Quits any dispatchers from an earlier start before their array slots are replaced by new
		// threads.
		stop();// 确保服务是以全新的状态运行
		for (int i = 0; i < mDispatchers.length; i++) {
			Dispatcher dispatcher = new Dispatcher(mWorkQueue);
			mDispatchers[i] = dispatcher;
			dispatcher.start();
		}
	}

	/**
	 * 关闭服务
	 */
	public void stop() {
		for (int i = 0; i < mDispatchers.length; i++) {
			if (mDispatchers[i] != null) {
				mDispatchers[i].quit();
			}
		}
	}

	public int getSequenceNumber() {
		// The counter starts at 0, so the first request gets sequence 1.
		return mSequenceGenerator.incrementAndGet();
	}

	public static interface OperateionFilter {
		public boolean apply(IOperation<?> request);
	}

	public void cancelAll(OperateionFilter filter) {
		synchronized (mCurrentRequests) {
			for (IOperation<?> request : mCurrentRequests) {
				if (filter.apply(request))
					request.cancel();
			}
		}
	}

	public IOperation add(IOperation request) {
		synchronized (mCurrentRequests) { // 就当前未完成的队列进行缓存
			mCurrentRequests.add(request);
		}
		// The sequence is set before the request enters the queue, because the queue calls
		// compareTo, which reads the sequence, as soon as it orders the element.
		request.setSequence(getSequenceNumber());
		mWorkQueue.add(request);
		return request;
	}

	void finish(IOperation request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.remove(request);
		}
	}
}
