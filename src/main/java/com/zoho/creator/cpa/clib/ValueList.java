/*
 * Collects values in insertion order into an array whose capacity is set once at construction and
 * never grows. size counts the filled slots; indexOf, contains and the iterator only look at slots
 * below size. clear nulls those slots so the list can be refilled up to the same capacity.
 */
package com.zoho.creator.cpa.clib;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public class ValueList<V> // fixed-capacity list backed by an array; null values are ignored
{
	private V[] valueArray;
	private int size;

	@SuppressWarnings("unchecked")
    public ValueList(int length)
	{
        validateLength(length);
		valueArray =  (V[])new Object[length];
	}

    public void add (V value)
	{
		// The capacity check comes before the null check, so adding null to a full list still
		// throws.
		if(valueArray.length > size)
		{
			if(value == null)
			{
				return;
			}

			valueArray[size++] = value;
		}
		else
		{
			throw new RuntimeException("ValueList size is full [maxSize:" + valueArray.length + "]");
		}
	}

    public Iterator<V> iterator()
	{
		if(valueArray != null)
		{
			return new ValueListIter();
		}

		return Collections.<V>emptyList().iterator();
	}

	public void clear()
	{
		for (int index = 0; index < size; index++)
		{
			valueArray[index] = null;
		}

		size = 0;
	}

	public int size()
	{
		return size;
	}

	public boolean isEmpty()
	{
		return size == 0;
	}

	public boolean contains(V value)
	{
		return indexOf(value) >= 0;
	}

	public int indexOf(V value)
	{
		if (Objects.nonNull(value))
		{
			for (int index = 0; index < size; index++)
			{
				if (value.equals(valueArray[index]))
				{
					return index;
				}
			}
		}

		return -1;
	}

	// private functions

    private void validateLength(int length)
	{
        // Zero is rejected as well as negatives, so the capacity is at least 1.
        if(length <= 0)
		{
			throw new RuntimeException("Length cannot be negative");
		}
    }

	// inner classes

	private class ValueListIter implements Iterator<V>
	{
		int index;

		public boolean hasNext()
		{
			return index < size;
		}

		public V next()
		{
			if (index >= size)
			{
				throw new NoSuchElementException();
			}

			return valueArray[index++];
		}
	}
}
