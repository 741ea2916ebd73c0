/*
 * A set of form fields, identified either by names with an optional relationship path or, through
 * the deprecated factories, by an array of field ids. ComponentFieldSet validates the names. The
 * id-based constructor does its own empty check on the id array. Equality and hashing combine the
 * superclass state with the id array. The text form comes from the provider's builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Arrays;

public class FormFieldSet extends ComponentFieldSet
{
	@Deprecated
	private Long[] fieldIds;

	public FormFieldSet(String... fieldName) throws DataValidationException
	{
		// A call with no names passes an empty array, which the superclass rejects.
		super(null, fieldName);
	}

	public FormFieldSet(RelationshipPath relPath, String... fieldName) throws DataValidationException
	{
		super(relPath, fieldName);
	}
	
	@Deprecated
	private FormFieldSet(RelationshipPath relPath, Long...fieldIds) throws DataValidationException
	{
		// The cast passes a null array rather than an array holding one null element. This makes
		// the superclass skip its empty-names check.
		super(relPath,  (String[]) null);
		// Because the names were null, the ids need their own check. For example, getInstance()
		// with no ids raises LENGTH_OR_SIZE_IS_ZERO.
		if (fieldIds.length == 0) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.LENGTH_OR_SIZE_IS_ZERO, "Field Components chain of length");
		}
		this.fieldIds = fieldIds;
	}
	
	@Deprecated
	public static FormFieldSet getInstance(Long...fieldIds) throws DataValidationException
	{
		return new FormFieldSet(null, fieldIds);
	}
	
	@Deprecated
	public static FormFieldSet getInstance(RelationshipPath relPath, Long...fieldIds) throws DataValidationException
	{
		return new FormFieldSet(relPath, fieldIds);
	}
	
	@Deprecated
	public Long[] getFormCompIds()
	{
		return fieldIds;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		FormFieldSet that = (FormFieldSet) o;
		return Arrays.equals(fieldIds, that.fieldIds);
	}
	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// This follows the same 31 * result pattern as the superclass. For name-based sets, where
		// fieldIds is null, Arrays.hashCode adds 0.
		result = 31 * result + Arrays.hashCode(fieldIds);
		return result;
	}

	@Override
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormFieldSet(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}

}
