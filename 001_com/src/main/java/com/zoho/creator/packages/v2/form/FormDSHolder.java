/*
 * Collects the form-related post-processing data for a package installation: DDL changes, schedule
 * holders per application and form, scheduled form deletions, field type changes and
 * non-reversible operations. Schedules are nested by application id, then form id, then form
 * component id. The private hasSchedules overloads walk that nesting and descend into hidden-form
 * holders to report whether any schedule was queued. As a PostProcessData it names itself the FORM
 * module and reports which applications still have scheduled work. Several members are created
 * lazily, so callers should go through the getters.
 */
package com.zoho.creator.packages.v2.form;

import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class FormDSHolder extends PostProcessData{

	private static Logger logger = Logger.getLogger(FormDSHolder.class.getName());

	public static enum FORMSCHEDULES{
		FIELD_DELETION,
		AUTONUMBER_RECORD_UPDATE,
		FORMULA_RECORD_UPDATE,
		ENCRYPT_DECRYPT_RECORD_UPDATE,
		ZIA_RECORD_UPDATE,
		PREDICTION_MODEL_CREATE,
		PREDICTION_RECORD_UPDATE,
		REL_TABLES_DROP,
		SUBFORM_POSITION_INITIALIZATION;
	}

	/**
	 * A fixed sequence of schedule types, built once at class load. Relation-table drops come
	 * before field deletion, which comes before the record updates, subform position
	 * initialization, prediction model creation and formula updates.
	 */
	public static List<FORMSCHEDULES> orderedFormSchedules = new ArrayList<FORMSCHEDULES>();

	static{
		orderedFormSchedules.add(FORMSCHEDULES.REL_TABLES_DROP);
		orderedFormSchedules.add(FORMSCHEDULES.FIELD_DELETION);
		orderedFormSchedules.add(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.ZIA_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.SUBFORM_POSITION_INITIALIZATION);
		orderedFormSchedules.add(FORMSCHEDULES.PREDICTION_MODEL_CREATE);
		orderedFormSchedules.add(FORMSCHEDULES.FORMULA_RECORD_UPDATE);
	}

	/**
	 * Every FORMSCHEDULES constant is put here with a task name string. The map is static and
	 * mutable, so it is shared by all instances.
	 */
	public static Map<FORMSCHEDULES,String> scheduleVsTask = new HashMap<FORMSCHEDULES,String>();

	static{
		scheduleVsTask.put(FORMSCHEDULES.FIELD_DELETION, "FieldDeletionTask");
		scheduleVsTask.put(FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE, "AutoNumberRecordsUpdate");
		scheduleVsTask.put(FORMSCHEDULES.FORMULA_RECORD_UPDATE, "FormulaUpdationTask");
		scheduleVsTask.put(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, "EncryptionTask");
		scheduleVsTask.put(FORMSCHEDULES.ZIA_RECORD_UPDATE, "ZiaUpdationTask");
		scheduleVsTask.put(FORMSCHEDULES.SUBFORM_POSITION_INITIALIZATION, "SubFormPositionInitializationTask");
		scheduleVsTask.put(FORMSCHEDULES.PREDICTION_MODEL_CREATE, "ZiaModelTask");
		scheduleVsTask.put(FORMSCHEDULES.PREDICTION_RECORD_UPDATE, "PredictionUpdationTask");
		scheduleVsTask.put(FORMSCHEDULES.REL_TABLES_DROP, "RelTableDropTask");
	}

	/**
	 * Added, updated or deleted state, used by the table and position-column holders in this
	 * package.
	 */
	public static enum STATUS{
		ADD,
		UPDATE,
		DELETE;
	}
	FormDDLHolder ddlHolder = new FormDDLHolder();
	/**
	 * Maps application id to a map of form id to schedule holder. LinkedHashMap keeps insertion
	 * order, so the hasSchedules walks visit applications and forms in the order they were added.
	 */
	LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>>  appSchedulesHolderMap = new LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>>();
	Long loginUserId;
	/**
	 * Schedule ids of form deletions. Adding the same id twice keeps one entry, and iteration
	 * order is unspecified.
	 */
	Set<Long> formDelScheduleIds = new HashSet<Long>(); 
	HashMap<String, ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder;
	NonReversibleOperationDetailsHolder nonReversibleOperationDetailsHolder;

	public FormDDLHolder getDDLHolder() {
		return ddlHolder;
	}

	public LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>> getFormAppSchedulesHolderMap() {
		return appSchedulesHolderMap;
	}

	public void addFormDelSchedule(Long scheduleId){
		formDelScheduleIds.add(scheduleId);
	}

	public Set<Long> getFormDelSchedules(){
		return formDelScheduleIds;
	}

	public void setLoginUserId(Long loginUserId)
	{
		this.loginUserId = loginUserId;
	}

	public Long getLoginUserId()
	{
		return loginUserId;
	}

	/**
	 * Created on the first call, so this never returns null. Callers share and mutate the returned
	 * map directly.
	 */
	public HashMap<String, ArrayList<FormTableColumnDetailsHolder>> getFieldTypeChangeHolder() {
		if(fieldTypeChangeHolder == null)
		{
			fieldTypeChangeHolder = new HashMap<String, ArrayList<FormTableColumnDetailsHolder>>();
		}
		return fieldTypeChangeHolder;
	}

	/**
	 * Returns null while nothing exists and createIfAbsent is false, so read-only callers can skip
	 * work without allocating a holder.
	 */
	public NonReversibleOperationDetailsHolder getNonReversibleOperationDetailsHolder(boolean createIfAbsent) {
		if( nonReversibleOperationDetailsHolder == null && createIfAbsent) {
			nonReversibleOperationDetailsHolder = new NonReversibleOperationDetailsHolder();
		}
		return nonReversibleOperationDetailsHolder;
	}
	
	@Override
	public Set<Long> getAppIdsWithSchedule() throws Exception {
		Set<Long> appIdsWithSchedule = new HashSet<Long>();
		for(Long appId : appSchedulesHolderMap.keySet()) {
			if(hasSchedules(appId)) {
				appIdsWithSchedule.add(appId);
			}
		}
		return appIdsWithSchedule;
	}
	
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
	
	@Override
	public boolean hasSchedules() {
		for(Long appId : appSchedulesHolderMap.keySet()) {
			if(hasSchedules(appId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unknown application ids give false. Otherwise it returns true at the first form that has a
	 * schedule.
	 */
	private boolean hasSchedules(Long appId) {

		if(!appSchedulesHolderMap.containsKey(appId)) {
			return false;
		}
		LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap =  appSchedulesHolderMap.get(appId);
		for(Long formId : formSchedulesHolderMap.keySet()) {
			FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);
			if(hasSchedules(formSchedulesHolder, formId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A component counts as scheduled when its field schedule map is non-empty. If the map is
	 * empty, its hidden form holder, when present, is searched the same way, recursively, before
	 * the next component is checked. Example: a component with an empty map whose hidden holder
	 * contains a component with one entry makes this return true.
	 */
	private boolean hasSchedules(FormSchedulesHolder formSchedulesHolder, Long formId) {

		LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		for(Long formCompId : formFieldSchedulesHolderMap.keySet()) {
			FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(formCompId);
			HashMap<FORMSCHEDULES, Object> fieldSchedulesMap = formFieldSchedulesHolder.getFieldSchedulesMap();
			if(!fieldSchedulesMap.isEmpty()) {
				return true;
			}
			if(formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null) {
				if(hasSchedules(formFieldSchedulesHolder.getHiddenFormSchedulesHolder(), null)) {
					return true;
				}
			}
		}
		return false;
	}

}
