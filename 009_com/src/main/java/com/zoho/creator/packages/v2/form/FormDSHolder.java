/*
 * Post-processing data for the form module, holding a form DDL holder, field schedule holders
 * keyed by app and then by form, the login user id, form deletion schedule ids, and column lists
 * for field type changes. The static tables give a fixed order of schedule kinds and a task name
 * for each kind. The schedule checks walk from app to form to field, and descend into hidden-form
 * holders when a field's own schedule map is empty.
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

private static  Logger logger = Logger.getLogger(FormDSHolder.class.getName());
	
	public static enum FORMSCHEDULES {
		FIELD_DELETION, AUTONUMBER_RECORD_UPDATE, FORMULA_RECORD_UPDATE, ENCRYPT_DECRYPT_RECORD_UPDATE, ZIA_RECORD_UPDATE, PREDICTION_MODEL_CREATE, PREDICTION_RECORD_UPDATE, REL_TABLES_DROP

	};

	/**
	 * Starts with REL_TABLES_DROP and FIELD_DELETION. It lists seven of the eight constants;
	 * PREDICTION_RECORD_UPDATE is not listed here, though it has a task name below.
	 */
	public static List<FORMSCHEDULES> orderedFormSchedules = new ArrayList<FORMSCHEDULES>();
	
	static
	{
		orderedFormSchedules.add(FORMSCHEDULES.REL_TABLES_DROP);
		orderedFormSchedules.add(FORMSCHEDULES.FIELD_DELETION);
		orderedFormSchedules.add(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.ZIA_RECORD_UPDATE);
		orderedFormSchedules.add(FORMSCHEDULES.PREDICTION_MODEL_CREATE);
		orderedFormSchedules.add(FORMSCHEDULES.FORMULA_RECORD_UPDATE);

	}
	
	/**
	 * Gives a task name string for all eight FORMSCHEDULES constants.
	 */
	public static Map<FORMSCHEDULES, String> scheduleVsTask = new HashMap<FormDSHolder.FORMSCHEDULES, String>();
	static
	{
		scheduleVsTask.put(FORMSCHEDULES.FIELD_DELETION,"FieldDeletionTask");
		scheduleVsTask.put(FORMSCHEDULES.AUTONUMBER_RECORD_UPDATE,"AutoNumberRecordsUpdate");
		scheduleVsTask.put(FORMSCHEDULES.FORMULA_RECORD_UPDATE,"FormulaUpdationTask");
		scheduleVsTask.put(FORMSCHEDULES.ENCRYPT_DECRYPT_RECORD_UPDATE,"EncryptionTask");
		scheduleVsTask.put(FORMSCHEDULES.ZIA_RECORD_UPDATE,"ZiaUpdationTask");
		scheduleVsTask.put(FORMSCHEDULES.PREDICTION_MODEL_CREATE,"ZiaModelTask");
		scheduleVsTask.put(FORMSCHEDULES.PREDICTION_RECORD_UPDATE,"PredictionUpdationTask");
		scheduleVsTask.put(FORMSCHEDULES.REL_TABLES_DROP,"RelTableDropTask");
	};
	
	public static enum STATUS{
		ADD,
		UPDATE,
		DELETE;
	};
	
	FormDDLHolder ddlHolder = new FormDDLHolder();
	/**
	 * The outer key is an app id and the inner key is a form id; both levels keep insertion order.
	 */
	LinkedHashMap<Long, LinkedHashMap<Long,FormSchedulesHolder>> appSchedulesHolderMap = new LinkedHashMap<Long, LinkedHashMap<Long,FormSchedulesHolder>>();
	Long loginUserId;
	Set<Long> formDelScheduleIds = new HashSet<Long>();
	/**
	 * Created lazily by getFieldTypeChangeHolder, so it is read through that getter.
	 */
	HashMap<String, ArrayList<FormTableColumnDetailsHolder>> fieldTypeChangeHolder;
	
	public FormDDLHolder getDDLHolder() {
		return ddlHolder;
	}

	public LinkedHashMap<Long, LinkedHashMap<Long,FormSchedulesHolder>> getFormAppSchedulesHolderMap(){
		return appSchedulesHolderMap;
	}
	
	public void addFormDelSchedule(Long scheduleId) {
		formDelScheduleIds.add(scheduleId);
	}
	
	public Set<Long> getFormDelSchedules(){
		return formDelScheduleIds;
	}
	
	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	} 

	public Long getLoginUserId() {
		return loginUserId;
	} 
	
	public HashMap<String, ArrayList<FormTableColumnDetailsHolder>> getFieldTypeChangeHolder() {
		if (fieldTypeChangeHolder == null) {
			fieldTypeChangeHolder = new HashMap<String, ArrayList<FormTableColumnDetailsHolder>>();
		}
		return fieldTypeChangeHolder;
	}

	/**
	 * Returns an empty set when no app has a schedule, whether set directly on a field or through
	 * a hidden form.
	 */
	@Override
	public Set<Long> getAppIdsWithSchedule() throws Exception
	{
		Set<Long> appIdsWithSchedule = new HashSet<Long>();
		
		for (Long appId : appSchedulesHolderMap.keySet()) {
			if (hasSchedules(appId)) {
				appIdsWithSchedule.add(appId);
			}
		}
		return appIdsWithSchedule;
	}

	@Override
	public NewPackageModelConstants.PostProcessModules getModuleName() {
		return NewPackageModelConstants.PostProcessModules.FORM;

	}

	/**
	 * An empty app map gives false; otherwise it returns true at the first app with a schedule.
	 */
	@Override
	public boolean hasSchedules() {
		for(Long appId : appSchedulesHolderMap.keySet()) {
			if(hasSchedules(appId) ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An unknown app id gives false. Otherwise each form is checked in insertion order, and the
	 * first hit returns true.
	 */
	private boolean hasSchedules(Long appId) {
		if(!appSchedulesHolderMap.containsKey(appId)) {
			return false;
		}
		LinkedHashMap<Long,FormSchedulesHolder> formSchedulesHolderMap = appSchedulesHolderMap.get(appId);
		for (Long formId : formSchedulesHolderMap.keySet()) {
			FormSchedulesHolder formSchedulesHolder = formSchedulesHolderMap.get(formId);
			if(hasSchedules(formSchedulesHolder, formId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A field counts when its schedule map is non-empty; an empty map sends the check into the
	 * field's hidden-form holder, if one is set. Example: field 100 has no schedules, but its
	 * hidden holder's field 200 has FIELD_DELETION, so the result is true.
	 */
	private boolean hasSchedules(FormSchedulesHolder formSchedulesHolder, Long formId) {
		LinkedHashMap<Long, FormFieldSchedulesHolder> formFieldSchedulesHolderMap = formSchedulesHolder.getFormFieldSchedulesHolderMap();
		for (Long formCompId : formFieldSchedulesHolderMap.keySet()) {
			FormFieldSchedulesHolder formFieldSchedulesHolder = formFieldSchedulesHolderMap.get(formCompId);
			HashMap<FORMSCHEDULES, Object> fieldSchedulesMap = formFieldSchedulesHolder.getFieldSchedulesMap();
			if (fieldSchedulesMap.isEmpty()) {
				if (formFieldSchedulesHolder.getHiddenFormSchedulesHolder() != null) {
					if (hasSchedules(formFieldSchedulesHolder.getHiddenFormSchedulesHolder(), null)) {
						return true;
					}
				}
				continue;
			}
			return true;
		}
		return false;
	}
}
