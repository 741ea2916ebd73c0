/*
 * Describes a set of form fields, optionally reached through a RelationshipPath, identified either
 * by field names handed to the parent or, through the deprecated factories, by numeric field ids
 * kept here. Equality and hashing extend the parent's with an element-wise comparison of the id
 * array. toString hands the object to the shared string builder from CPAObjectProvider and
 * rethrows any failure as a RuntimeException.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Arrays;

public class FormFieldSet extends ComponentFieldSet {
	
	@Deprecated
	private Long[] fieldIds;
	
	public FormFieldSet(String... fieldName) throws DataValidationException {
		this(null, fieldName);
	}
	
	public FormFieldSet(RelationshipPath relPath, String... fieldName) throws DataValidationException {
		super(relPath, fieldName);
	}
	
	@Deprecated
	private FormFieldSet(RelationshipPath relPath, Long... fieldIds) throws DataValidationException {
		// The cast makes the whole name array null rather than passing one null name, and at least
		// one id is then required.
		super(relPath, (String[]) null);
		if(fieldIds.length == 0) {
			throw new DataValidationException("Field Components chain of length zero is not supported");
		}
		this.fieldIds = fieldIds;
	}

	@Deprecated
	public static FormFieldSet getInstance(Long... fieldIds) throws DataValidationException {
		return new FormFieldSet(null, fieldIds);
	}
	
	@Deprecated
	public static FormFieldSet getInstance(RelationshipPath relPath, Long... fieldIds) throws DataValidationException {
		return new FormFieldSet(relPath, fieldIds);
	}
	
	@Deprecated
	public Long[] getFormCompIds() {
		return fieldIds;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		FormFieldSet that = (FormFieldSet) o;
		// Name-based instances keep fieldIds null, and two null arrays compare equal here.
		return Arrays.equals(fieldIds, that.fieldIds);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Arrays.hashCode(fieldIds);
		return result;
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormFieldSet(this);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
