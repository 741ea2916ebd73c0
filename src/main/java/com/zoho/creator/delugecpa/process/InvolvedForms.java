/*
 * Set of form ids, with a test for whether two such sets share any form.
 */
package com.zoho.creator.delugecpa.process;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class InvolvedForms {
	private Set<Long> formIds;
	
	public InvolvedForms() {
		this.formIds = new HashSet<>();
	}
	
	/**
	 * Keeps the given set itself, so later adds write into the caller's set.
	 */
	public InvolvedForms(Set<Long> formIds) {
		this.formIds = formIds;
	}
	
	public Set<Long> getFormIds() {
		return formIds;
	}
	
	public void add(Long formId) {
		formIds.add(formId);
	}
	
	public void addAll(Collection<Long> formIds) {
		this.formIds.addAll(formIds);
	}
	
	/**
	 * True when at least one form id is in both sets; false if either set is empty.
	 */
	public boolean hasIntersection(InvolvedForms argInvolvedForms) {
		return !Collections.disjoint(formIds, argInvolvedForms.formIds);
	}
}
