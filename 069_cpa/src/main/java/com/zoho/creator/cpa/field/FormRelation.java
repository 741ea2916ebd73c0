/*
 * A form-level Relation, built from a field name or, through the deprecated constructors, from a
 * numeric field id kept alongside a null name. Equality and hashing add that id to the parent's
 * fields.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class FormRelation extends Relation {
	
	@Deprecated
	private Long fieldId;
	
	public FormRelation(String fieldName) {
		super(null, fieldName);
	}
	
	public FormRelation(Long childFormId, String fieldName) {
		super(childFormId, fieldName);
	}
	
	@Deprecated
	public FormRelation(Long fieldId) {
		// With no name and no child id, isChildRelationship returns false for this instance.
		super(null, null);
		this.fieldId = fieldId;
	}
	
	@Deprecated
	public FormRelation(Long childFormId, Long fieldId) {
		// Here the child-relationship test rests only on childFormId being non-null.
		super(childFormId, null);
		this.fieldId = fieldId;
	}
	
	@Deprecated
	public Long getFieldId() {
		return fieldId;
	}
	

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		FormRelation that = (FormRelation) o;
		return Objects.equals(fieldId, that.fieldId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), fieldId);
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormRelation(this);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
