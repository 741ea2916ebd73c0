// Stand-in for the maker's Triplet: three values, compared by value.
package com.zoho.commons.ds.collection;

import java.util.Objects;

public class Triplet<A, B, C> {

	private final A first;
	private final B second;
	private final C third;

	public Triplet(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Triplet)) {
			return false;
		}
		Triplet<?, ?, ?> t = (Triplet<?, ?, ?>) o;
		return Objects.equals(first, t.first) && Objects.equals(second, t.second) && Objects.equals(third, t.third);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second, third);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
