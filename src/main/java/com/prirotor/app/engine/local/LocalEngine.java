/*
 * Lazily created singleton that owns one OperateQueue. initialize must be called with a positive
 * thread count before submit or shutdown, and later initialize calls keep the existing queue.
 * shutdown marks every tracked operation cancelled, which stops their callbacks but not the worker
 * threads.
 */
package com.prirotor.app.engine.local;

public class LocalEngine {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private volatile static LocalEngine sInstance = null;
	private OperateQueue mRequestQueue;

	public static LocalEngine getInstance() {
		if (sInstance == null) {
			synchronized (LocalEngine.class) {
				if (sInstance == null) {
					sInstance = new LocalEngine();
				}
			}
		}
		return sInstance;
	}

	public synchronized void initialize(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException(
					"LocalEngine inii failed.Queue size is zero");
		}
		if (mRequestQueue == null) {
			mRequestQueue = new OperateQueue(size);
			mRequestQueue.start();
		}
	}

	public boolean isInitialized() {
		return mRequestQueue != null ? true : false;
	}
	
	public <T> void submit(IOperation<T> request) {
		if (mRequestQueue == null) {
			throw new IllegalArgumentException("LocalEngine not initialized");
		}
		mRequestQueue.add(request);
	}

	public void shutdown() {
		mRequestQueue.cancelAll(new OperateQueue.OperateionFilter() {
			@Override
			public boolean apply(IOperation<?> request) {
				return true;
			}
		});
	}
}
