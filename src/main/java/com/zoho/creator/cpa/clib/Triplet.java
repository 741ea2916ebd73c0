package com.zoho.creator.cpa.clib;

import java.util.Objects;

/**
 * Three values kept together; equal when all three are equal, so it can serve as a map key.
 */
public class Triplet<A, B, C> {

	private final A first;
	private final B second;
	private final C third;

	public Triplet(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Triplet<?, ?, ?> that = (Triplet<?, ?, ?>) o;
		return Objects.equals(first, that.first) && Objects.equals(second, that.second) && Objects.equals(third, that.third);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second, third);
	}
}
