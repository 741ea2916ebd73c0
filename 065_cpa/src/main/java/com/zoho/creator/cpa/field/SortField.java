package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

/**
 * Pairs a field with a sort direction, where ascending is the default. Equality covers both parts,
 * and the text form comes from the provider's builder.
 */
public class SortField
{
	/**
	 * These fields have package access, so classes in this package can read them directly as well
	 * as through the getters.
	 */
	Field field;
	Boolean isAsc;
	
	public SortField(Field field, Boolean isAsc)
	{
		// A null direction becomes ascending, so isAsc() never returns null for an instance built
		// here.
		if(isAsc == null)
		{
			isAsc = true;
		}
		this.field = field;
		this.isAsc = isAsc;
	}
	
	@Deprecated
	public static SortField getInstance(FormField formField, Boolean isAsc)
	{
		return new SortField(formField, isAsc);
	}
	
	@Deprecated
	public static SortField getInstance(AggregateField aggField, Boolean isAsc)
	{
		return new SortField(aggField, isAsc);
	}
	
	@Deprecated
	public static SortField getInstance(ExpressionField expField, Boolean isAsc)
	{
		return new SortField(expField, isAsc);
	}
	
	public Field getField()
	{
		return field;
	}

	public Boolean isAsc()
	{
		return isAsc;
	}
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SortField sortField = (SortField) o;
		return Objects.equals(field, sortField.field) && Objects
			.equals(isAsc, sortField.isAsc);
	}
	@Override
	public int hashCode()
	{
		return Objects.hash(field, isAsc);
	}
	@Override
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringSortField(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}
}
