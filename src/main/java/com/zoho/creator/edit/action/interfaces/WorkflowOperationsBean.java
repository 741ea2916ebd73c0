/*
 * Declares the workflow editing operations: saving and updating task-builder actions, enabling or
 * reordering workflows, turning a Deluge script into criteria maps, managing custom functions and
 * scheduling. Callers get an implementation through getInstance, which resolves it from the bean
 * registry by name, and then call the operations on it.
 */
package com.zoho.creator.edit.action.interfaces;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface WorkflowOperationsBean
{

	/**
	 * Looks up the bean registered under the simple name "WorkflowOperationsBean" and casts it, so
	 * a registered bean that does not implement this interface fails with ClassCastException; the
	 * lookup is repeated on every call.
	 */
	public static WorkflowOperationsBean getInstance() throws Exception
	{
		return (WorkflowOperationsBean) BeanUtil.lookup( WorkflowOperationsBean.class.getSimpleName() );
	}
	
	public void saveAction(TaskBuilderForm taskFrom) throws JSONException, IOException;
	
	public void updateAction(TaskBuilderForm taskFrom) throws JSONException, IOException;
	
	public void enableDisableWorkflow(ZCWorkflows workflow , Boolean isEnable)throws Exception;
	
	public void reOrderAppWorkflows(Long appId , List<String> reOrderedZcIdList , ZCForm form) throws Exception ;
	
	/**
	 * Builds the criteria result keyed by name, using both the form and a referenced form.
	 */
	public HashMap<String, Object> populateCriteria( String delugeScript , FormBean formBean,FormBean referenceFormBean) throws Exception;
	
	/**
	 * Same result as populateCriteria for scripts whose criteria involve no reference form.
	 */
	public HashMap<String, Object> populateCriteriaWithoutRefForm( String delugeScript , FormBean formBean) throws Exception;
	
	public void populateDelugeScript(ZCWorkflows workflow , String delugeScript,TaskBuilderForm taskForm ,Long newDelugeId,int mode) throws Exception;
	
	public void createCustomFunction(WorkflowBean dependentBean, CreatorRequest creatorReq) throws Exception;
	public void deleteCustomFunction(Long appId, Long functionId) throws Exception;
	public void modifyCustomFunction(WorkflowBean bean, CreatorRequest creatorReq) throws Exception;
	/**
	 * Takes its input and returns its outcome as JSON objects.
	 */
	public JSONObject addOrUpdateScheduleWorkflowProxy(JSONObject requestParams) throws Exception;
	
}
