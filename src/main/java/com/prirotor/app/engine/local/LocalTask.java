/*
 * Base for a task that is its own work and its own callback; execute submits it to the
 * LocalEngine, which must already be initialized.
 */
package com.prirotor.app.engine.local;

public abstract class LocalTask<T> implements WLAsyncOperation<T>, WLAsyncCallback<T> {
	
	public void execute() {
		LocalEngine.getInstance().submit(new IOperation<T>(this, this));
	}
}
