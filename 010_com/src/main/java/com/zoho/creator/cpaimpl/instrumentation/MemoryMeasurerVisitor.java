/*
 * Adds up an estimated memory size while object chains are traversed. Each chain that the
 * predicate accepts adds the instrumented size of its value and returns EXPLORE, so the traversal
 * goes deeper. Rejected chains return SKIP and add nothing.
 */
package com.zoho.creator.cpaimpl.instrumentation;

import com.google.common.base.Predicate;

public class MemoryMeasurerVisitor implements ObjectVisitor<Long> {
	private long memory;
	private final Predicate<Chain> predicate;
	private MemoryMeasurerVisitor(Predicate<Chain> predicate) {
		this.predicate = predicate;
	}
	public static MemoryMeasurerVisitor getVisitor(Predicate<Chain> predicate) {
		return new MemoryMeasurerVisitor(predicate);
	}
	@Override
	public Traversal visit(Chain chain) {
		if (predicate.apply(chain)) {
			Object value = chain.getValue();
			memory += ObjectInstrumentation.instrumentation.getObjectSize(value);
			// For enum values, the fixed empty-enum cost is taken off the size just added.
			if (Enum.class.isAssignableFrom(value.getClass()))
				memory -= ObjectInstrumentation.cost_of_empty_enum;
			return Traversal.EXPLORE;
		} 
		return Traversal.SKIP;
	}

	@Override
	public Long result() {
		return memory;
	}
}
