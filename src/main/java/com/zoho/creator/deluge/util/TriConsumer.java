package com.zoho.creator.deluge.util;

/**
 * Like java.util.function.BiConsumer, with three arguments.
 */
@FunctionalInterface
public interface TriConsumer<A, B, C> {

	void accept(A a, B b, C c);
}
