/*
 * Carries form-module post-processing data: a DDL holder, schedule holders grouped by app and
 * form, ids of form-deletion schedules, field-type change lists, non-reversible operation details,
 * data-presence flags and DML operations. Two static tables describe schedule kinds.
 * orderedFormSchedules gives a sequence for them, and scheduleVsTask maps each kind to a task name
 * string. hasSchedules and getAppIdsWithSchedule walk app, then form, then component holders, and
 * count an app only when some component has a non-empty schedule map. Hidden form holders nested
 * under a component are searched the same way.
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

public class FormDSHolder extends PostProcessData {
	
	public static enum FORMSCHEDULES { 
		FIELD_DELETION,
		AUTONUMBER_RECORD_UPDATE,
		FORMULA_RECORD_UPDATE,
		ENCRYPT_DECRYPT_RECORD_UPDATE,
		ZIA_RECORD_UPDATE,
		PREDICTION_MODEL_CREATE,
		PREDICTION_RECORD_UPDATE,
		REL_TABLES_DROP,
		SUBFORM_POSITION_INITIALIZATION,
		BARCODE_RECORD_UPDATE
	};
	
	public static enum STATUS { ADD, UPDATE, DELETE };
	
	/**
	 * The sequence comes from this list, not from the enum's declaration order; for example,
	 * REL_TABLES_DROP is first here and FIELD_DELETION second, although the enum declares them in
	 * the opposite order.
	 */
	public static List<FormDSHolder.FORMSCHEDULES> orderedFormSchedules = new ArrayList<>();
	
	static {
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.REL_TABLES_DROP);
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.FIELD_DELETION);
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE);
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE);
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE);
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.SUBFORM_POSITION_INITIALIZATION);
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.PREDICTION_MODEL_CREATE);
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.FORMULA_RECORD_UPDATE);
		orderedFormSchedules.add(FormDSHolder.FORMSCHEDULES.BARCODE_RECORD_UPDATE);
	}
	
	/**
	 * Has an entry for each of the ten schedule kinds; the values are plain strings, such as
	 * BARCODE_RECORD_UPDATE mapping to "FieldCalculationTask".
	 */
	public static Map<FormDSHolder.FORMSCHEDULES, String> scheduleVsTask = new HashMap<>();
	static {
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.FIELD_DELETION, "FieldDeletionTask");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE, "AutoNumberRecordsUpdate");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.FORMULA_RECORD_UPDATE, "FormulaUpdationTask");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, "EncryptionTask");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE, "ZiaUpdationTask");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.SUBFORM_POSITION_INITIALIZATION, "SubFormPositionInitializationTask");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.PREDICTION_MODEL_CREATE, "ZiaModelTask");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.PREDICTION_RECORD_UPDATE, "PredictionUpdationTask");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.REL_TABLES_DROP, "RelTableDropTask");
		scheduleVsTask.put(FormDSHolder.FORMSCHEDULES.BARCODE_RECORD_UPDATE, "FieldCalculationTask");
	}
	
	FormDDLHolder ddlHolder;
	
	/**
	 * Outer key is an app id and inner key a form id, as read by hasSchedules(Long); both levels
	 * keep insertion order.
	 */
	LinkedHashMap<Long, LinkedHashMap<Long,FormSchedulesHolder>> appSchedulesHolderMap;
	
	Long loginUserId;
	
	Set<Long> formDelScheduleIds;
	
	HashMap<String, ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder;
	
	NonReversibleOperationDetailsHolder nonReversibleOperationDetailsHolder;
	
	HashMap<String,Boolean> formDataPresenceInfo;

	private boolean hasNonReversibleAlterOperation = false;

	Map<String,Object> processDMLOperations;
	
	/**
	 * Only the DDL holder, the schedule map and the deletion-id set are built here, so their
	 * getters never return null; the other collections are created lazily by their own getters.
	 */
	public FormDSHolder() {
		ddlHolder = new FormDDLHolder();
		appSchedulesHolderMap = new LinkedHashMap<Long, LinkedHashMap<Long,FormSchedulesHolder>>();
		formDelScheduleIds = new HashSet<Long>();
	}
	
	public FormDDLHolder getDDLHolder() {
		return ddlHolder;
	}
	
	public LinkedHashMap<Long, LinkedHashMap<Long,FormSchedulesHolder>> getFormAppSchedulesHolderMap() {
		return appSchedulesHolderMap;
	}
	
	/**
	 * Stored in a set, so adding the same schedule id twice keeps it once.
	 */
	public void addFormDelSchedule(Long scheduleId) {
		formDelScheduleIds.add(scheduleId);
	}
	
	public Set<Long> getFormDelSchedules() {
		return formDelScheduleIds;
	}
	
	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	}
	
	public Long getLoginUserId() {
		return loginUserId;
	}
	
	public HashMap<String, ArrayList<FormTableColumnDetailsHolder>> getFieldTypeChangeHolder() {
		if(fieldTypeChangeHolder == null) {
			fieldTypeChangeHolder = new HashMap<>();
		}
		return fieldTypeChangeHolder;
	}
	
	/**
	 * Returns null when the holder was never created and createIfAbsent is false.
	 */
	public NonReversibleOperationDetailsHolder getNonReversibleOperationDetailsHolder(boolean createIfAbsent) {
		if(nonReversibleOperationDetailsHolder == null && createIfAbsent) {
			nonReversibleOperationDetailsHolder = new NonReversibleOperationDetailsHolder();
		}
		return nonReversibleOperationDetailsHolder;
	}

	@Override
	public Set<Long> getAppIdsWithSchedule() throws Exception {
		Set<Long> appIdsWithSchedule = new HashSet<Long>();
		Set<Long> allAppIds = appSchedulesHolderMap.keySet();
		for(Long appId : allAppIds) {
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
		Set<Long> allAppIds = appSchedulesHolderMap.keySet();
		for(Long appId : allAppIds) {
			if(hasSchedules(appId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * False for an unknown app id, and also for an app whose form map is empty or holds only forms
	 * with no schedules.
	 */
	private boolean hasSchedules(Long appId) {
		if(!appSchedulesHolderMap.containsKey(appId)) {
			return false;
		}
		LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(appId);
		Set<Long> formIds = formSchedulesHolderMap.keySet();
		for(Long formId : formIds) {
			FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);
			if(hasSchedules(formSchedulesHolder,formId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true at the first component whose field schedule map is non-empty. Otherwise it
	 * recurses into that component's hidden form holder, if any, passing null as the form id. For
	 * example, a component with an empty map whose hidden holder has one component with a
	 * FIELD_DELETION entry makes this return true.
	 */
	private  boolean hasSchedules(FormSchedulesHolder formSchedulesHolder,Long formId) {
		LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
 		Set<Long> formCompIds = formFieldSchedulesHolderMap.keySet();
 		for(Long formCompId : formCompIds) {
 			FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(formCompId);
 			HashMap<FORMSCHEDULES, Object> fieldSchedulesMap = formFieldSchedulesHolder.getFieldSchedulesMap();
 			if(!fieldSchedulesMap.isEmpty()) {
 				return true;
 			}
 			if(formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null) {
 				if(hasSchedules(formFieldSchedulesHolder.getHiddenFormSchedulesHolder(),null)) {
 					return true;
 				}
 			}
 			
 		}
 		return false;
	}
	
	/**
	 * Created on first call, so callers can put entries into it directly.
	 */
	public HashMap<String, Boolean> getOrDefaultFormDataPresenceInfo() {
		if(formDataPresenceInfo == null) {
			formDataPresenceInfo = new HashMap<>();
		}
		return formDataPresenceInfo;
	}

	public boolean hasNonReversibleAlterOperation() {
		return hasNonReversibleAlterOperation;
	}

	public void setHasNonReversibleAlterOperation(boolean hasNonReversibleAlterOperation) {
		this.hasNonReversibleAlterOperation = hasNonReversibleAlterOperation;
	}
	
	/**
	 * Created on first call and never null after that; keyed by string with untyped values.
	 */
	public Map<String,Object> getDMLOperations() {
		if(processDMLOperations == null) {
			processDMLOperations = new HashMap<>();
		}
		return processDMLOperations;
	}
}
