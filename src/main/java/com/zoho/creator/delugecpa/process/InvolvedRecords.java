/*
 * Primary keys of records in a single form, with a test for whether two such groups share a
 * record.
 */
package com.zoho.creator.delugecpa.process;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class InvolvedRecords {
	private Long formId;
	private Set<Long> pkValues;
	
	public InvolvedRecords() {
		this.pkValues = new HashSet<>();
	}
	
	public InvolvedRecords(Long formId, Set<Long> pkValues) {
		this.formId = formId;
		this.pkValues = pkValues;
	}

	public Long getFormId() {
		return formId;
	}

	public Set<Long> getPkValues() {
		return pkValues;
	}

	
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public void addPK(Long pkValue) {
		pkValues.add(pkValue);
	}
	
	public void addAllPKs(Collection<Long> pkValues) {
		this.pkValues.addAll(pkValues);
	}
	
	/**
	 * A null argument or a different form id gives false, whatever the keys. Example: form 5 with
	 * keys {1, 2} against form 5 with {2, 3} gives true; against form 6 with {2} it gives false.
	 */
	public boolean hasIntersection(InvolvedRecords argInvolvedRecords) {
		if(argInvolvedRecords == null || !Objects.equals(this.formId, argInvolvedRecords.formId)) {
			return false;
		}
		
		return !Collections.disjoint(this.pkValues, argInvolvedRecords.pkValues);
	}
}
