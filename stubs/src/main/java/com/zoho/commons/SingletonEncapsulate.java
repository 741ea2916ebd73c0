// Stand-in for the maker's SingletonEncapsulate: a lazily created, thread-safe single instance holder.
package com.zoho.commons;

import java.util.function.Supplier;

public final class SingletonEncapsulate<T> {

	private volatile T instance;

	private SingletonEncapsulate() {
	}

	public static <T> SingletonEncapsulate<T> newInstance() {
		return new SingletonEncapsulate<>();
	}

	public T initializeIfNotAndGet(Supplier<? extends T> creator) {
		T value = instance;
		if (value == null) {
			synchronized (this) {
				value = instance;
				if (value == null) {
					value = creator.get();
					instance = value;
				}
			}
		}
		return value;
	}

	/** Sets the instance once; a second call fails. */
	public synchronized void initialize(T value) {
		if (instance != null) {
			throw new IllegalStateException("Already initialized");
		}
		instance = value;
	}

	/** The instance; fails when it was not set yet. */
	public T getIfInitialized() {
		T value = instance;
		if (value == null) {
			throw new IllegalStateException("Not initialized");
		}
		return value;
	}

	public T get() {
		return instance;
	}

	public boolean isInitialized() {
		return instance != null;
	}
}
