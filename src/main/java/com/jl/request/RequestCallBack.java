/*
 * Callback for a parsed result of type T, with an int flag passed back alongside it.
 */
package com.jl.request;

public interface RequestCallBack<T> {

	void requestSuccess(int flag, T t);
}
