/*
 * A relation that reaches a form, either by a field name with an optional child form id or, in
 * deprecated forms, by a numeric field id with a null name. Equality and hashing add the id to the
 * Relation state. The text form comes from the provider's builder. The static factory leaves
 * construction to the provider's deprecated field proxy.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class FormRelation extends Relation
{
	@Deprecated
	private Long fieldId;

	public FormRelation(String fieldName)
	{
		super(null, fieldName);
	}
	
	public FormRelation(Long childFormId, String fieldName)
	{
		super(childFormId, fieldName);
	}
	
	@Deprecated
	public FormRelation(Long fieldId)
	{
		// The id-based forms pass a null name to Relation. The id alone then tells such relations
		// apart.
		super(null, null);
		this.fieldId = fieldId;
	}
	
	@Deprecated
	public FormRelation(Long childFormId, Long fieldId)
	{
		super(childFormId, null);
		this.fieldId = fieldId;
	}
	
	@Deprecated
	public Long getFieldId()
	{
		return fieldId;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		FormRelation that = (FormRelation) o;
		return Objects.equals(fieldId, that.fieldId);
	}
	@Override
	public int hashCode()
	{
		return Objects.hash(super.hashCode(), fieldId);
	}

	@Override
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormRelation(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}

    @Deprecated
    public static Relation getInstance(Long fieldId) {
        // This does not call a constructor here. Whatever Relation the provider's deprecated field
        // proxy returns for the id is passed back, which is why the return type is Relation.
        return CPAObjectProvider.getInstance().getDeprecatedFieldProxyInstance().getFormRelation(fieldId);
    }
}
