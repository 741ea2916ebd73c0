package com.zoho.creator.cpa.clib;

import java.util.Objects;

/**
 * Two values held together (left and right); equal when both values are equal, so it can key a map.
 */
public class Pair<L, R>
{
	private L left;
	private R right;

	public Pair(L left, R right)
	{
		this.left = left;
		this.right = right;
	}

	public L getLeft()
	{
		return left;
	}

	public R getRight()
	{
		return right;
	}

	public void setLeft(L left)
	{
		this.left = left;
	}

	public void setRight(R right)
	{
		this.right = right;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj) {
			return true;
		}
		if(!(obj instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(left, other.left) && Objects.equals(right, other.right);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(left, right);
	}

	@Override
	public String toString()
	{
		return "(" + left + ", " + right + ")";
	}
}
