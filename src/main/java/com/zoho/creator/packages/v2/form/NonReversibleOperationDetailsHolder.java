/*
 * Accumulates three sets: relation table names with subform sorting disabled, those with sorting
 * enabled, and form ids for draft deletion. Each set is created on its first add, so every getter
 * returns null until something has been added. Adding the same value again keeps one entry.
 */
package com.zoho.creator.packages.v2.form;

import java.util.HashSet;
import java.util.Set;

public class NonReversibleOperationDetailsHolder {
	private Set<String> subFormSortingDisabledTableNamesSet = null;
	private Set<Long> formIdForDraftDelete=null;
	private Set<String> subFormSortingEnabledTableNamesSet=null ;
	
	public void addToSubFormSortingDisabledTableNamesSet(String relTableName) {
		if(subFormSortingDisabledTableNamesSet == null) {
			subFormSortingDisabledTableNamesSet = new HashSet<String>();
		}
		subFormSortingDisabledTableNamesSet.add(relTableName);
	}
	
	/**
	 * Returns the field itself, not a copy, so changes made by the caller show up in this holder.
	 */
	public Set<String> getSubFormSortingDisabledTableNamesSet() {
		return subFormSortingDisabledTableNamesSet;
	}
	
	public Set<Long> getFormIdForDraftDelete() {
		return formIdForDraftDelete;
	}
	
	public void addFormIdForDraftDelete(Long formId) {
		if(formIdForDraftDelete == null) {
			formIdForDraftDelete = new HashSet<Long>();
		}
		
		formIdForDraftDelete.add(formId);
	}

	public void addToSubFormSortingEnabledTableNamesSet(String relTableName) {
		if(subFormSortingEnabledTableNamesSet== null) {
			subFormSortingEnabledTableNamesSet = new HashSet<String>();
		}
		subFormSortingEnabledTableNamesSet.add(relTableName);
		
	}
	 public Set<String> getSubFormSortingEnabledTableNamesSet() {
		return subFormSortingEnabledTableNamesSet;
	}
}
