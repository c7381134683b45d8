/*
 * Wraps one piece of work with an optional callback, a cancel flag, a priority and a sequence
 * number, and orders itself for a priority queue. invoke runs the work and passes the result to
 * the callback unless cancel was called first. Higher priority sorts first, and on equal priority
 * the lower sequence sorts first. Both operations must have had setSequence called before they are
 * compared.
 */
package com.prirotor.app.engine.local;

public class IOperation<T> implements Comparable<IOperation<T>> {
	public static final int PRIORITY_LOW = 0;
	public static final int PRIORITY_NORMAL = 1;
	public static final int PRIORITY_HIGH = 2;
	public static final int PRIORITY_IMMEDIATE = 3;

	private WLAsyncOperation<T> operation;
	private WLAsyncCallback<T> response;
	private boolean isCancel = false;
	private int priority = PRIORITY_LOW;
	private Integer mSequence = null;

	public IOperation(WLAsyncOperation<T> operation, WLAsyncCallback<T> response) {
		this.operation = operation;
		this.response = response;
	}

	public void invoke() {
		// The work runs even after cancel; cancelling only suppresses the callback.
		T result = operation.operate();
		if (isNeedCallback() && response != null) {
			response.onCallback(result);
		}
	}

	public void cancel() {
		isCancel = true;
	}

	public void finish() {

	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	private boolean isNeedCallback() {
		boolean isNeed = true;
		if (isCancel) {
			isNeed = false;
		}
		return isNeed;
	}
	
	public final void setSequence(int sequence) {
        mSequence = sequence;
    }
	
	public final int getSequence() {
        if (mSequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return mSequence;
    }
	
	@Override
	public int compareTo(IOperation<T> another) {
		int left = this.priority;
		int right = another.priority;
		// Example: priorities 2 and 0 give 0 - 2 = -2, so the priority-2 operation sorts first;
		// equal priorities with sequences 5 and 7 give -2, so the earlier one sorts first.
		return left == right ?
				this.mSequence - another.mSequence :
				right - left;
	}
}
