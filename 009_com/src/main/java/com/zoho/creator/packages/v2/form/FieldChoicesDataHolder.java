/*
 * Collects pending changes to one field's choice options: a rename map from old option value to
 * new value, and a set of deleted option ids. Both collections are created on first add, so a
 * fresh holder has null for both and hasDataChanges reports false until either one holds an entry.
 */
package com.zoho.creator.packages.v2.form;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FieldChoicesDataHolder {

	private LinkedHashMap<String, String> renameDataChangesMap;
	private Set<Long> deletedOptionIds;
	
	public Set<Long> getDeletedOptionIds(){
		return deletedOptionIds;
	}

	public void addDeletedOptionIds(Set<Long> deletedOptionIds) {
		if (this.deletedOptionIds == null) {
			this.deletedOptionIds = new HashSet<Long>();
		}
		this.deletedOptionIds.addAll(deletedOptionIds);
	}

	public LinkedHashMap<String, String> getDataChangesMap() {
		return renameDataChangesMap;
	}

	public boolean hasDataChanges() {
		return (renameDataChangesMap != null && !renameDataChangesMap.isEmpty()) || (deletedOptionIds != null && !deletedOptionIds.isEmpty());
	}

	public void updateRenameDataChanges(Map<String, String> dataChanges) {
		if (renameDataChangesMap == null) {
			renameDataChangesMap = new LinkedHashMap<String, String>();
		}
		for (String oldValue : dataChanges.keySet()) {
			String newValue = dataChanges.get(oldValue);
			if (!renameDataChangesMap.containsKey(oldValue)) {
				renameDataChangesMap.put(oldValue, newValue);
			}
			// Chains renames. With the map {A=B} and the input {B=C}, B=C is added and the entry
			// A=B is rewritten to A=C, giving {A=C, B=C}. An old value that is already a key is
			// not put again.
			for (Map.Entry<String, String> entry : renameDataChangesMap.entrySet()) {
				if (entry.getValue().equals(oldValue)) {
					entry.setValue(newValue);
				}
			}
		}
	}
}
