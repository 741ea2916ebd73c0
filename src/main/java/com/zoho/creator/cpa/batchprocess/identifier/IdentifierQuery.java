/*
 * Describes which records of a form to identify. The form id and batch size are fixed at
 * construction, while an optional FieldCriteria filter can be set afterwards and may stay null;
 * equality and hashing cover all three.
 */
package com.zoho.creator.cpa.batchprocess.identifier;

import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.Objects;

public class IdentifierQuery {
	private final Long formId;
	private final BatchProcessEnums.BatchSize batchSize;
	
	/**
	 * Nullable and mutable; because equals and hashCode include it, changing it on a query already
	 * used as a hash key makes that key unreachable.
	 */
	private FieldCriteria fieldCriteria;
	
	public IdentifierQuery(Long formId, BatchProcessEnums.BatchSize batchSize) {
		this.formId = formId;
		this.batchSize = batchSize;
	}

	public Long getFormId() {
		return formId;
	}

	public BatchProcessEnums.BatchSize getBatchSize() {
		return batchSize;
	}

	public FieldCriteria getFieldCriteria() {
		return fieldCriteria;
	}

	public void setFieldCriteria(FieldCriteria fieldCriteria) {
		this.fieldCriteria = fieldCriteria;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		IdentifierQuery that = (IdentifierQuery) o;
		return Objects.equals(formId, that.formId) &&
			Objects.equals(fieldCriteria, that.fieldCriteria) &&
			batchSize == that.batchSize;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(formId, fieldCriteria, batchSize);
	}
	
	@Override
	public String toString() {
		return "FetchQuery{" +
			"formId=" + formId +
			", fieldCriteria=" + fieldCriteria +
			", batchSize=" + batchSize +
			'}';
	}
}
