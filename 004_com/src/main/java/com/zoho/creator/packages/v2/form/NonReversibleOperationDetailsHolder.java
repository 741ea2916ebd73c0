/*
 * Gathers relation table names whose subform sorting was disabled, creating the set only when the
 * first name arrives.
 */
package com.zoho.creator.packages.v2.form;

import java.util.HashSet;
import java.util.Set;

public class NonReversibleOperationDetailsHolder {

	/**
	 * Null until the first add, so the getter returns null when nothing was recorded.
	 */
	private Set<String> subFormSortingDisabledTableNamesSet = null;

	public void addToSubFormSortingDisabledTableNamesSet(String relTableName) {
		if(subFormSortingDisabledTableNamesSet == null) {
			subFormSortingDisabledTableNamesSet = new HashSet<>();
		}
		subFormSortingDisabledTableNamesSet.add(relTableName);
	}

	public Set<String> getSubFormSortingDisabledTableNamesSet() {
		return subFormSortingDisabledTableNamesSet;
	}
}
