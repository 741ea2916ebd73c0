/*
 * A component field that names a form field, either by name with an optional relationship path or,
 * through the deprecated factories, by a numeric field id with a null name. Equality and hashing
 * add the id to what ComponentField compares. The text form comes from the provider's builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class FormField extends ComponentField
{
	/**
	 * This is set only by the id-based constructor. Name-based instances leave it null, so their
	 * equality rests on the superclass alone.
	 */
	@Deprecated
	private Long fieldId;

	public FormField(RelationshipPath relPath, String fieldName)
	{
		super(relPath, fieldName);
	}
	
	public FormField(String fieldName)
	{
		super(null, fieldName);
	}
	
	@Deprecated
	private FormField(RelationshipPath relPath, Long fieldId)
	{
		// In the id-based form the field name is null, and the id stands in for it when
		// identifying the field.
		super(relPath, null);
		this.fieldId = fieldId;
	}
	
	@Deprecated
	public static FormField getInstance(Long fieldId)
	{
		return new FormField(null, fieldId);
	}
	
	@Deprecated
	public static FormField getInstance(RelationshipPath relPath, Long fieldId)
	{
		return new FormField(relPath, fieldId);
	}
	
	@Deprecated
	public Long getFormCompId()
	{
		return fieldId;
	}
	@Override
	public int hashCode()
	{
		return Objects.hash(super.hashCode(), fieldId);
	}
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		// The superclass check runs first, so the relationship path and name must match before the
		// ids are compared.
		if (!super.equals(o)) return false;
		FormField formField = (FormField) o;
		return Objects.equals(fieldId, formField.fieldId);
	}

	@Override
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormField(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}
}
