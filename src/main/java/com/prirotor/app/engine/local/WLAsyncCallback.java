/*
 * Receives the result of an operation of type T.
 */
package com.prirotor.app.engine.local;

public interface WLAsyncCallback<T> {
	public void onCallback(T result);
}
