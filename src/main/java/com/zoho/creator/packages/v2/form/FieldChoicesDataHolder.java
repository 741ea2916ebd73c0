/*
 * Gathers choice-field changes for one form component: deleted option ids, renames from old value
 * to new value, a flag for deleting negative choices, the field type, option and initial-value
 * arrays, and a plain list of rename maps. Every collection stays null until its first add, so
 * getters can return null. hasDataChanges looks only at the rename map and the deleted-id set, not
 * at the flag, arrays or rename list.
 */
package com.zoho.creator.packages.v2.form;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FieldChoicesDataHolder {
	
	private Set<Long> deletedOptionIds;
	
	private LinkedHashMap<String,String> renameDataChangesMap;
	
	private boolean deleteNegativeChoices = false;
	
	private Integer fieldType;
	
	private String[] options;
	
	private String[] initialValues;

	private List<Map<String, String>> renamedChoicesList;
	
	public Set<Long> getDeletedOptionIds() {
		return deletedOptionIds;
	}
	
	/**
	 * Merges into one set, so an id added twice is kept once.
	 */
	public void addDeletedOptionIds(Set<Long> deletedOptionIds) {
		if(this.deletedOptionIds == null) {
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
	
	/**
	 * Folds chained renames into the map. For each incoming old→new pair, the pair is added only
	 * if old is not yet a key, and then every stored entry whose value equals old is pointed at
	 * new. For example, after {A→B}, a call with {B→C} adds B→C and rewrites A→B to A→C. A later
	 * {A→D} leaves A→C unchanged, because A is already a key and no value equals A.
	 */
	public void updateRenameDataChanges(Map<String,String> dataChanges) {
		if(renameDataChangesMap == null) {
			renameDataChangesMap = new LinkedHashMap<String,String>();
		}
		Set<String> renamingOldValList = dataChanges.keySet();
		for(String oldValue : renamingOldValList) {
			String newValue = dataChanges.get(oldValue);
			if(!renameDataChangesMap.containsKey(oldValue)) {
				renameDataChangesMap.put(oldValue, newValue);
			}
			Set<Entry<String, String>> existingChangeSet = renameDataChangesMap.entrySet();
			for(Entry<String,String> changeEntry:existingChangeSet) {
				if(changeEntry.getValue().equals(oldValue)) {
					changeEntry.setValue(newValue);
				}
			}
		}
	}

	public boolean getIsDeleteNegativeChoices() {
		return deleteNegativeChoices;
	}

	public void setDeleteNegativeChoices(boolean deleteNegativeChoices) {
		this.deleteNegativeChoices = deleteNegativeChoices;
	}

	public Integer getFieldType() {
		return fieldType;
	}

	public void setFieldType(Integer fieldType) {
		this.fieldType = fieldType;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public String[] getOptions() {
		return this.options;
	}

	public void setInitialValues(String[] initialValues) {
		this.initialValues = initialValues;
	}
	
	public String[] getInitialValues() {
		return this.initialValues;
	}

	/**
	 * Appends each map exactly as passed, without merging or removing duplicates, unlike
	 * updateRenameDataChanges.
	 */
	public void addToRenamedChoicesList(Map<String,String> renamedChoices) {
		if(renamedChoicesList == null) {
			renamedChoicesList = new ArrayList<>();
		}
		renamedChoicesList.add(renamedChoices);
	}
	
	public List<Map<String,String>> getRenamedChoicesList() {
		return this.renamedChoicesList;
	}

}
