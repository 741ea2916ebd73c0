/*
 * Field of a form, named directly or reached through a relationship path; an older numeric-id form
 * is kept for deprecated callers. Equality and hashing combine the parent's comparison with that
 * id. toString is delegated to the provider's string builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class FormField extends ComponentField {

	@Deprecated
	private Long fieldId;
	
	public FormField(RelationshipPath relPath, String fieldName) {
		super(relPath, fieldName);
	}
	
	public FormField(String fieldName) {
		super(null, fieldName);
	}
	
	@Deprecated
	private FormField(RelationshipPath relPath, Long fieldId) {
		// The id form passes a null name, so getInstance(7L) yields a field with a null path, a
		// null name and id 7.
		super(relPath, null);
		this.fieldId = fieldId;
	}
	
	@Deprecated
	public static FormField getInstance(Long fieldId) {
		return new FormField((RelationshipPath)null, fieldId);
	}
	
	@Deprecated
	public static FormField getInstance(RelationshipPath relPath, Long fieldId) {
		return new FormField(relPath, fieldId);
	}
	
	@Deprecated
	public Long getFormCompId() {
		return this.fieldId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), fieldId);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		FormField formField = (FormField) o;
		return Objects.equals(fieldId, formField.fieldId);
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormField(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
