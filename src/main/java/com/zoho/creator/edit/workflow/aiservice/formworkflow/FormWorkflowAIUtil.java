/*
 * Static helpers for the AI workflow code. Enum lookups map stored integer codes or string values
 * to WorkflowConstants types. Checks on a workflow's sub event type decide which form components
 * are copied. getWorkflowDSFromAppBean gathers the workflow-related beans held by a DelugeAppBean
 * into one WorkflowDSMeta and renders it to text through LLMWorkflowDSGeneration.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.workflow.llm.templateutils.LLMWorkflowDSGeneration;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.workflow.CustomFunctionBean;
import com.zoho.llm_interface.bean.workflow.CustomScheduleBean;
import com.zoho.llm_interface.bean.workflow.FormScheduleBean;
import com.zoho.llm_interface.bean.workflow.FormWorkflowBean;
import com.zoho.llm_interface.bean.workflow.ReportWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class FormWorkflowAIUtil {

	/**
	 * A linear scan over the enum's values: the first constant whose integer value equals the code
	 * is returned. An unknown code yields null instead of an exception, so callers may end up
	 * storing null.
	 */
	public static WorkflowConstants.RecordEventType getRecordEvent(int eventType) {
		for (WorkflowConstants.RecordEventType type : WorkflowConstants.RecordEventType.values()) {
			if (type.getIntValue() == eventType) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Same scan as getRecordEvent; returns null when no sub event has this code.
	 */
	public static WorkflowConstants.WorkflowSubEventType getSubEvent(int eventType) {
		for (WorkflowConstants.WorkflowSubEventType type : WorkflowConstants.WorkflowSubEventType.values()) {
			if (type.getIntValue() == eventType) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Maps a workflow type code, returning null when none matches.
	 */
	public static WorkflowConstants.WorkflowType getWorkflowType(int wfType) {
		for (WorkflowConstants.WorkflowType type : WorkflowConstants.WorkflowType.values()) {
			if (type.getIntValue() == wfType) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The string overloads compare with equals on each constant's string value, so matching is
	 * case-sensitive, and a null argument matches nothing and returns null.
	 */
	public static WorkflowConstants.RecordEventType getRecordEvent(String eventType) {
		for (WorkflowConstants.RecordEventType type : WorkflowConstants.RecordEventType.values()) {
			if (type.getStringValue().equals(eventType)) {
				return type;
			}
		}
		return null;
	}

	public static WorkflowConstants.WorkflowSubEventType getSubEvent(String eventType) {
		for (WorkflowConstants.WorkflowSubEventType type : WorkflowConstants.WorkflowSubEventType.values()) {
			if (type.getStringValue().equals(eventType)) {
				return type;
			}
		}
		return null;
	}

	public static WorkflowConstants.WorkflowType getWorkflowType(String wfType) {
		for (WorkflowConstants.WorkflowType type : WorkflowConstants.WorkflowType.values()) {
			if (type.getStringValue().equals(wfType)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Integer lookup for action types, with the same rule of returning null on a miss.
	 */
	public static WorkflowConstants.WorkflowActionType getActionType(int actionType) {
		for (WorkflowConstants.WorkflowActionType type : WorkflowConstants.WorkflowActionType.values()) {
			if (type.getIntValue() == actionType) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * True for sub event types 5, 7 and 8; fillWorkflowBaseDetails uses this to decide whether to
	 * read the form component.
	 */
	public static Boolean isFormFieldWorkflow(ZCWorkflows workflow) {
		int subEventType = workflow.getSubEventType();
		return (subEventType == 5 || subEventType == 7 || subEventType == 8);
	}

	/**
	 * Requires both sub event type 5 and a present sub-form component, so a type 5 workflow
	 * without one counts only as a field workflow.
	 */
	public static Boolean isSubFormFieldWorkflow(ZCWorkflows workflow) throws Exception {
		int subEventType = workflow.getSubEventType();
		return (subEventType == 5 && workflow.getSubFormComponent() != null);
	}
	
	/**
	 * Walks the containers in a fixed order: form workflows, report workflows, blueprints, custom
	 * schedules, custom functions, then form schedules. Nested maps are flattened by visiting each
	 * inner map's values and ignoring the outer keys. Report workflows are added through
	 * addFormWorkflow, and form schedules through addSchedule along with custom schedules. Within
	 * a container, order follows the map's iteration order. Every container must be non-null,
	 * since each is iterated directly.
	 */
	public static String getWorkflowDSFromAppBean(DelugeAppBean appBean) throws TemplateException, IOException {
		WorkflowDSMeta workflowDSMeta = new WorkflowDSMeta();
		// Get form workflow bean and add to WorkflowDSMeta
		Map<String,Map<String,FormWorkflowBean>>formWorkflowBeanMapContainer = appBean.getFormWorkflowBeanMapContainer();
		formWorkflowBeanMapContainer.entrySet().iterator().forEachRemaining(entry -> {
			Map<String, FormWorkflowBean> formWorkflowBeanMap = entry.getValue();
			Iterator<FormWorkflowBean> FormWorkflowBeanItr = formWorkflowBeanMap.values().iterator();
			while(FormWorkflowBeanItr.hasNext()){
				FormWorkflowBean formWorkflowBean = FormWorkflowBeanItr.next();
				workflowDSMeta.addFormWorkflow(formWorkflowBean);
			}
		});
		// Get report workflow bean and add to WorkflowDSMeta
		Map<String,Map<String,ReportWorkflowBean>>reportWorkflowBeanMapContainer = appBean.getReportWorkflowBeanContainer();
		reportWorkflowBeanMapContainer.entrySet().iterator().forEachRemaining(entry ->{
			Map<String, ReportWorkflowBean> reportWorkflowBeanMap = entry.getValue();
			Iterator<ReportWorkflowBean> ReportWorkflowBeanItr = reportWorkflowBeanMap.values().iterator();
			while(ReportWorkflowBeanItr.hasNext()){
				ReportWorkflowBean reportWorkflowBean = ReportWorkflowBeanItr.next();
				workflowDSMeta.addFormWorkflow(reportWorkflowBean);
			}
		});
		// Get blueprints bean and add to WorkflowDSMeta
		Map<String, Map<String, BlueprintBean>> blueprintBeanMapContainer = appBean.getBlueprintBeanMapContainer();
		blueprintBeanMapContainer.entrySet().iterator().forEachRemaining(entry -> {
			Map<String, BlueprintBean> blueprintBeanMap = entry.getValue();
			Iterator<BlueprintBean> blueprintBeanIterator = blueprintBeanMap.values().iterator();
			while(blueprintBeanIterator.hasNext()){
				BlueprintBean blueprintBean = blueprintBeanIterator.next();
				workflowDSMeta.addBlueprint(blueprintBean);
			}
		});
		// Get custom schedule bean and add to WorkflowDSMeta
		Map<String, CustomScheduleBean> customScheduleBeanContainer = appBean.getCustomScheduleBeanMapContainer();
		// Custom schedules and custom functions are single-level maps, so their values are added
		// directly.
		Iterator<CustomScheduleBean> customScheduleBeanIterator = customScheduleBeanContainer.values().iterator();
		while(customScheduleBeanIterator.hasNext()){
			CustomScheduleBean customScheduleBean = customScheduleBeanIterator.next();
			workflowDSMeta.addSchedule(customScheduleBean);
		}
		//Get custom function bean and add to WorkflowDSMeta
		Map<String,CustomFunctionBean>customFunctionBeanConainer = appBean.getCustomFunctionBeanMapContainer();
		Iterator<CustomFunctionBean> customFunctionBeanIterator = customFunctionBeanConainer.values().iterator();
		while(customFunctionBeanIterator.hasNext()){
			CustomFunctionBean customFunctionBean = customFunctionBeanIterator.next();
			workflowDSMeta.addCustomFunctions(customFunctionBean);
		}
		// Get form schedules bean and add to WorkflowDSMeta
		Map<String,Map<String,FormScheduleBean>>formScheduleBeanContainer = appBean.getFormScheduleBeanContainer();
		formScheduleBeanContainer.entrySet().iterator().forEachRemaining(entry ->{
			Map<String, FormScheduleBean> formScheduleBeanMap = entry.getValue();
			Iterator<FormScheduleBean> FormScheduleBeanItr = formScheduleBeanMap.values().iterator();
			while(FormScheduleBeanItr.hasNext()){
				FormScheduleBean formScheduleBean = FormScheduleBeanItr.next();
				workflowDSMeta.addSchedule(formScheduleBean);
			}
		});
		// Get LLMWorkflowDSGeneration and freemarker to generate workflow definition for whole app
		String content = LLMWorkflowDSGeneration.getAppWorkflowDefinition(workflowDSMeta);
		// Template or I/O failures from generation are not caught here and reach the caller.
		return content;
	}
	
}
