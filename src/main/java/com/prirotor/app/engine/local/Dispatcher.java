/*
 * Worker thread that takes operations from a shared blocking queue one at a time and runs them at
 * background priority. An interrupt ends the thread only after quit has set the flag. Any other
 * exception from an operation is logged, and the loop goes on.
 */
package com.prirotor.app.engine.local;

import android.os.Process;

import com.prirotor.app.engine.log.Logger;

import java.util.concurrent.BlockingQueue;

public class Dispatcher extends Thread {
	private static final String tag = "Dispatcher";
	private final BlockingQueue<IOperation> mQueue;
	private volatile boolean mQuit = false;

	public Dispatcher(BlockingQueue<IOperation> queue) {
		mQueue = queue;
	}

	public void quit() {
		// The flag is set before the interrupt so the woken thread sees it and returns.
		mQuit = true;
		interrupt();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			try {
				IOperation operate = mQueue.take();
				operate.invoke();
			} catch (InterruptedException ex) {
				if (mQuit) {
					return;
				}
			} catch (Exception ex) {
				Logger.e(tag, "Unhandled exception :" + ex.toString());
			}
		}
	}
}
