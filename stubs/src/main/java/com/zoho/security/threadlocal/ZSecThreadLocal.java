// Stand-in for the maker's request-scoped thread local: a plain ThreadLocal.
package com.zoho.security.threadlocal;

import java.util.function.Supplier;

public class ZSecThreadLocal<T> extends ThreadLocal<T> {
	private final Supplier<? extends T> initial;

	public ZSecThreadLocal() {
		this.initial = null;
	}

	private ZSecThreadLocal(Supplier<? extends T> initial) {
		this.initial = initial;
	}

	public static <S> ZSecThreadLocal<S> withInitial(Supplier<? extends S> supplier) {
		if (supplier == null) {
			throw new NullPointerException("supplier");
		}
		return new ZSecThreadLocal<>(supplier);
	}

	@Override
	protected T initialValue() {
		return initial == null ? null : initial.get();
	}
}
