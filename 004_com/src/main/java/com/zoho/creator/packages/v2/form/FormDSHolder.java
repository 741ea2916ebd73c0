/*
 * Holds the form module's post-processing data for one installation: a DDL holder,
 * deleted-schedule ids, field type changes and a nested map from app id to form id to a
 * FormSchedulesHolder. The hasSchedules checks walk this map app by app, then form by form, then
 * field by field, and go down into hidden form holders. A form counts as scheduled once any
 * field's schedule map has an entry. Two static tables go with the data: the order in which
 * schedule kinds are listed, and the task name for each kind.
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

	/**
	 * PREDICTION_RECORD_UPDATE has a task name but is never added to orderedFormSchedules.
	 */
	public static enum FORMSCHEDULES {
		FIELD_DELETION,
		AUTONUMBER_RECORD_UPDATE,
		FORMULA_RECORD_UPDATE,
		ENCRYPT_DECRYPT_RECORD_UPDATE,
		ZIA_RECORD_UPDATE,
		PREDICTION_MODEL_CREATE,
		PREDICTION_RECORD_UPDATE,

		REL_TABLES_DROP,
	}

	/**
	 * Order is to be maintained while adding to the list
	 */
	public static List<FORMSCHEDULES> orderedFormSchedules = new ArrayList<>();
	static{
		// Relation-table drop comes first and formula update last, so anything that walks this
		// list meets them in that order.
		orderedFormSchedules.add(FORMSCHEDULES.REL_TABLES_DROP);
		orderedFormSchedules.add(FORMSCHEDULES.FIELD_DELETION);
		orderedFormSchedules.add(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.ZIA_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.PREDICTION_MODEL_CREATE);
		orderedFormSchedules.add(FORMSCHEDULES.FORMULA_RECORD_UPDATE);
	}

	/**
	 * Each of the eight schedule kinds has exactly one task name here, including
	 * PREDICTION_RECORD_UPDATE.
	 */
	public static Map<FORMSCHEDULES, String> scheduleVsTask = new HashMap<>();
	static{
		scheduleVsTask.put(FORMSCHEDULES.FIELD_DELETION, "FieldDeletionTask");
		scheduleVsTask.put(FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE, "AutoNumberRecordsUpdate");
		scheduleVsTask.put(FORMSCHEDULES.FORMULA_RECORD_UPDATE, "FormulaUpdationTask");
		scheduleVsTask.put(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE, "EncryptionTask");
		scheduleVsTask.put(FORMSCHEDULES.ZIA_RECORD_UPDATE, "ZiaUpdationTask");
		scheduleVsTask.put(FORMSCHEDULES.PREDICTION_MODEL_CREATE, "ZiaModelTask");
		scheduleVsTask.put(FORMSCHEDULES.PREDICTION_RECORD_UPDATE, "PredictionUpdationTask");

		scheduleVsTask.put(FORMSCHEDULES.REL_TABLES_DROP, "RelTableDropTask");
	}
	FormDDLHolder ddlHolder = new FormDDLHolder();
	/**
	 * Maps app id to form id to schedules; LinkedHashMap keeps both levels in insertion order when
	 * iterated.
	 */
	LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>> appSchedulesHolderMap = new LinkedHashMap<>();
	Long loginUserId;
	/**
	 * A HashSet, so adding the same schedule id twice keeps one entry.
	 */
	Set<Long> formDelScheduleIds = new HashSet<>();
	/**
	 * Stays null until getFieldTypeChangeHolder is first called.
	 */
	HashMap<String, ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder ;


	public FormDDLHolder getDDLHolder(){
		return ddlHolder;
	}

	public LinkedHashMap<Long, LinkedHashMap<Long, FormSchedulesHolder>> getFormAppSchedulesHolderMap() {
		return appSchedulesHolderMap;
	}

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
		// Created on first use, so callers always get a non-null map and later calls share the
		// same one.
		if(fieldTypeChangeHolder == null){
			fieldTypeChangeHolder = new HashMap<>();
		}
		return fieldTypeChangeHolder;
	}

	@Override
	public Set<Long> getAppIdsWithSchedule() throws Exception {

		// Example: app 1 whose forms all have empty field schedule maps and app 2 with one field
		// entry give {2}.
		Set<Long> appIdsWithSchedule = new HashSet<>();
		for (Long appId : appSchedulesHolderMap.keySet()) {
			if (hasSchedules(appId)) {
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
		// Stops at the first app that has any schedule; an empty map gives false.
		for (Long appId : appSchedulesHolderMap.keySet()) {
			if (hasSchedules(appId)) {
				return true;
			}
		}

		return false;
	}

	private boolean hasSchedules(Long appId) {
		// An app id that was never added has no schedules.
		if (!appSchedulesHolderMap.containsKey(appId)) {
			return false;
		}

		LinkedHashMap<Long, FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(appId);
		for (Long formId : formSchedulesHolderMap.keySet()) {
			FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);

			if (hasSchedules(formSchedulesHolder, formId)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Returns true at the first field whose schedule map is non-empty; otherwise it checks that
	 * field's hidden form holder, to any depth. The recursive call passes null for formId.
	 */
	private boolean hasSchedules(FormSchedulesHolder formSchedulesHolder, Long formId) {

		LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		for (Long formCompId : formFieldSchedulesHolderMap.keySet()) {

			FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(formCompId);

			HashMap<FORMSCHEDULES, Object> fieldSchedulesMap = formFieldSchedulesHolder.getFieldSchedulesMap();

			if (!fieldSchedulesMap.isEmpty()) {
				return true;
			}

			// Only a field with an empty schedule map gets here, so hidden forms are searched only
			// when the field itself has nothing scheduled.
			if (formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null) {
				if (hasSchedules(formFieldSchedulesHolder.getHiddenFormSchedulesHolder(), null)) {
					return true;
				}
			}
		}

		return false;
	}
}
