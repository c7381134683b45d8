/*
 * Performs a piece of work and returns its result of type T.
 */
package com.prirotor.app.engine.local;

public interface WLAsyncOperation<T> {
	public T operate();
}
