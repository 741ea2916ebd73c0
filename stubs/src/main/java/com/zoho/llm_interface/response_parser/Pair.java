// Stand-in for the AI service client library's response Pair (two values read from one model reply).
package com.zoho.llm_interface.response_parser;

import java.util.Objects;

public class Pair<L, R> {

	private final L left;
	private final R right;

	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	public L getLeft() {
		return left;
	}

	public R getRight() {
		return right;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Pair && Objects.equals(left, ((Pair<?, ?>) other).left) && Objects.equals(right, ((Pair<?, ?>) other).right);
	}

	@Override
	public int hashCode() {
		return Objects.hash(left, right);
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ")";
	}
}
