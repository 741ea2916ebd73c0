/*
 * Collects the ids touched by one blueprint edit: deleted, added and modified transitions,
 * modified group transitions, removed stages and moved end stages, plus display names keyed by
 * transition id. Each list and the name map stay null until their first add, so getters return
 * null rather than an empty collection when nothing was recorded and callers must check for that.
 * The action code starts at 1 and the blueprint starts enabled until setBlueprintDisabled is
 * called.
 */
package com.zoho.creator.edit.blueprint.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlueprintModifiedData {

	private Long blueprintId = null;
	private Long formId = null;
	/**
	 * Stays 1 when setAction is never called.
	 */
	private Integer action = 1;
	private boolean status = true;	//means enabled
	private List<Long> deletedTransitions = null;
	private List<Long> modifiedGroupTransitions = null;
	private List<Long> removedStages = null;
	private List<Long> movedEndStages = null;
	private List<Long> addedTransitions = null;
	private List<Long> modifiedTransitions = null;
	/**
	 * Keyed by transition id; a repeated id overwrites the earlier name.
	 */
	private HashMap<Long, String> transitionDisplayNames = null;
	
	public BlueprintModifiedData(){
		
	}
	public BlueprintModifiedData(Long blueprintId){
		this.blueprintId = blueprintId;
	}
	/**
	 * Argument order is form id first, then blueprint id.
	 */
	public BlueprintModifiedData(Long formId, Long blueprintId){
		this.formId = formId;
		this.blueprintId = blueprintId;
	}
	
	public void setFormId(Long formId){
		this.formId = formId;
	}
	
	public void setBlueprintModified(){
		this.blueprintId = blueprintId;
	}
	
	public void setBlueprintDeleted(){
		this.blueprintId = blueprintId;
	}
	
	/**
	 * status only ever moves from enabled to disabled; nothing in this class sets it back to true.
	 */
	public void setBlueprintDisabled(){
		status = false;
	}
	
	public boolean isBlueprintDisabled(){
		return !status;
	}
	
	public void setAction(Integer action){
		this.action = action;
	}
	
	public Long getBlueprintId(){
		return blueprintId;
	}
	public void setBlueprintId(Long blueprintId){
		this.blueprintId = blueprintId;
	}
	public Long getFormId(){
		return formId;
	}
	public List<Long> getDeletedTransitions(){
		return this.deletedTransitions;
	}
	public List<Long> getModifiedGroupTransitions(){
		return this.modifiedGroupTransitions;
	}
	public List<Long> getRemovedStages(){
		return this.removedStages;
	}
	public List<Long> getMovedEndStages(){
		return this.movedEndStages;
	}
	public Integer getAction(){
		return action;
	}
	
	/**
	 * The lists keep repeats, so adding the same id twice records it twice.
	 */
	public void addDeleteTransition(Long transitionId){
		if(deletedTransitions == null){
			deletedTransitions = new ArrayList<Long>();
		}
		deletedTransitions.add(transitionId);
	}
	
	/**
	 * Appends every given id to the existing list, creating it first when none exists.
	 */
	public void addDeleteTransitions(List<Long> transitionIds){
		if(deletedTransitions == null){
			deletedTransitions = new ArrayList<Long>();
		}
		deletedTransitions.addAll(transitionIds);
	}
	
	public void addModifiedGroupTransition(Long groupTransitionId){
		if(modifiedGroupTransitions == null){
			modifiedGroupTransitions = new ArrayList<Long>();
		}
		modifiedGroupTransitions.add(groupTransitionId);
	}
	
	public void addModifiedGroupTransitions(List<Long> transitionIds){
		if(modifiedGroupTransitions == null){
			modifiedGroupTransitions = new ArrayList<Long>();
		}
		modifiedGroupTransitions.addAll(transitionIds);
	}
	
	public void addRemovedStages(Long stageOptionId){
		if(removedStages == null){
			removedStages = new ArrayList<Long>();
		}
		removedStages.add(stageOptionId);
	}
	
	public void addRemovedStages(List<Long> stageOptionIds){
		if(removedStages == null){
			removedStages = new ArrayList<Long>();
		}
		removedStages.addAll(stageOptionIds);
	}
	
	public void addMovedEndStage(Long stageOptionId){
		if(movedEndStages == null){
			movedEndStages = new ArrayList<Long>();
		}
		movedEndStages.add(stageOptionId);
	}
	
	public void addMovedEndStages(List<Long> stageOptionIds){
		if(movedEndStages == null){
			movedEndStages = new ArrayList<Long>();
		}
		movedEndStages.addAll(stageOptionIds);
	}
	
	public List<Long> getAddedTransitions() {
		return addedTransitions;
	}
	
	public void addAddedTransition(Long transition_id){
		if(this.addedTransitions == null){
			addedTransitions = new ArrayList<Long>();
		}
		this.addedTransitions.add(transition_id);
	}
	public List<Long> getModifiedTransitions() {
		return modifiedTransitions;
	}
	
	public void addModifiedTransition(Long transition_id){
		if(this.modifiedTransitions == null){
			modifiedTransitions = new ArrayList<Long>();
		}
		this.modifiedTransitions.add(transition_id);
	}
	
	
	public HashMap<Long, String> getTransitionDisplayNames() {
		return transitionDisplayNames;
	}
	
	/**
	 * Returns null for an id with no recorded name; the map must already exist from an earlier
	 * addTransitionName.
	 */
	public String getTransitionName(Long transition_id) {
		return transitionDisplayNames.get(transition_id);
	}
	public void addTransitionName(Long transition_id,String transition_name){
		if(transitionDisplayNames == null){
			transitionDisplayNames = new HashMap<Long, String>();
		}
		this.transitionDisplayNames.put(transition_id , transition_name);
	}

}
