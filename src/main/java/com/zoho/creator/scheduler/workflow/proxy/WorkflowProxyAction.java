/*
 * Reads and changes, per application, whether scheduled workflows are switched off, stored as
 * Sandbox_Workflow_Proxy rows keyed by application id and workflow type. getProxyOption reads the
 * current option through WorkflowProxyHolder. addOrUpdateProxy writes the IS_DISABLED flag and
 * then calls triggerScheduleWfSwitchTask, which queues a status switch job for every scheduled
 * workflow of the app. While a switch task for the app is already in progress, nothing is written
 * and the response reports the option as it was before the request, with "inprogress".
 */
package com.zoho.creator.scheduler.workflow.proxy;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.scheduler.workflow.proxy.WorkflowProxyEnums.ProxyOption;
import com.zoho.creator.scheduler.workflow.proxy.WorkflowProxyEnums.WorkflowType;

import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WorkflowProxyAction
{
		
		private static final Logger LOGGER = Logger.getLogger(WorkflowProxyAction.class.getName());
		
		/**
		 * workflowType is matched by name, so only "schedule" is recognised. Example: an app with
		 * no stored row and no scheduled workflows gets
		 * {"response":"noschedules","proxytype":1,"proxyoption":1}.
		 */
		public JSONObject getProxyOption(Long applicationId,String workflowType) throws Exception {
			WorkflowProxyHolder wfProxyMeta=WorkflowProxyHolder.getInstance(applicationId);
			WorkflowType wfTypeEnum=  WorkflowType.getFromString(workflowType);
			ProxyOption proxyOptionObj=wfProxyMeta.getProxyOption(wfTypeEnum);
			JSONObject proxyJObj = new JSONObject();
			// Both branches send the same type and option; only the response value tells the
			// caller whether the app has any scheduled workflows.
			if(wfTypeEnum.equals(WorkflowType.SCHEDULE) && !ScheduleWorkflowUtil.isScheduleWfPresent(applicationId)) {
				proxyJObj.put(WorkflowProxyEnums.RESPONSE, WorkflowProxyEnums.NO_SCHEDULES);	
				proxyJObj.put(WorkflowProxyEnums.PROXY_TYPE, wfTypeEnum.getWorkflowType());	
				proxyJObj.put(WorkflowProxyEnums.PROXY_OPTION, proxyOptionObj.getOptionValue());	
			}
			else {
				proxyJObj.put(WorkflowProxyEnums.RESPONSE, WorkflowProxyEnums.SUCCESS);	
				proxyJObj.put(WorkflowProxyEnums.PROXY_TYPE, wfTypeEnum.getWorkflowType());	
				proxyJObj.put(WorkflowProxyEnums.PROXY_OPTION, proxyOptionObj.getOptionValue());	
			}
			return proxyJObj;
		}
		/**
		 * requestJson must carry integer proxytype and proxyoption and a long applicationId;
		 * getInt and getLong throw when a key is absent.
		 */
		public JSONObject addOrUpdateProxy(JSONObject requestJson) throws Exception{
			WorkflowProxyEnums.WorkflowType wfType = WorkflowType.getFromIntValue(requestJson.getInt(WorkflowProxyEnums.PROXY_TYPE));
			WorkflowProxyEnums.ProxyOption proxyOption = ProxyOption.fromValue(requestJson.getInt(WorkflowProxyEnums.PROXY_OPTION));
			// The option numbering is the inverse of the flag: proxyoption 0 (DISABLED) stores
			// IS_DISABLED 1, and proxyoption 1 stores 0.
			int isDisabled = WorkflowProxyEnums.ProxyOption.DISABLED.equals(proxyOption)?1:0;
			SelectQuery proxyFetchQuery = new SelectQueryImpl(new Table("Sandbox_Workflow_Proxy"));
			proxyFetchQuery.addSelectColumn(new Column("Sandbox_Workflow_Proxy", "APPLICATION_ID"));
			proxyFetchQuery.addSelectColumn(new Column("Sandbox_Workflow_Proxy", "PROXY_ID"));
			proxyFetchQuery.addSelectColumn(new Column("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE"));
			proxyFetchQuery.addSelectColumn(new Column("Sandbox_Workflow_Proxy", "IS_DISABLED"));
			Criteria criteria= ZCCriteria.get(new Column("Sandbox_Workflow_Proxy", "APPLICATION_ID"), requestJson.getLong("applicationId"), 0);
			criteria=criteria.and(ZCCriteria.get(new Column("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE"), wfType.getWorkflowType(), 0));
		 	proxyFetchQuery.setCriteria(criteria);
			DataObject dataObject=AppCreatorUtil.getPersistence().get(proxyFetchQuery);
			// A null row means the app has no stored setting for this type yet, which selects the
			// insert branch below.
			Row wfProxyRow = dataObject.getRow("Sandbox_Workflow_Proxy");
			boolean aTaskAlreadyInProgress=false;
			// Checked after the read and before any write, so a running switch task blocks both
			// the row change and a second job.
			aTaskAlreadyInProgress = ScheduleWorkflowUtil.isScheduleSwitchTaskInProgress(requestJson.getLong("applicationId"));
			if(!aTaskAlreadyInProgress) {
				if(wfProxyRow==null) {
					Row notificationRow = new Row("Sandbox_Workflow_Proxy");
					notificationRow.set("APPLICATION_ID",requestJson.getLong("applicationId"));
					notificationRow.set("WORKFLOW_TYPE",wfType.getWorkflowType());
					notificationRow.set("IS_DISABLED",isDisabled);
					dataObject.addRow(notificationRow);
					AppCreatorUtil.getPersistence().update(dataObject);
				}
				else {
					wfProxyRow.set("IS_DISABLED",isDisabled);
					dataObject.updateRow(wfProxyRow);
					AppCreatorUtil.getPersistence().update(dataObject);
				}
			}
			JSONObject responseJson = new JSONObject();
			// The job is queued only after the row is saved; status true (IS_DISABLED 0) switches
			// the schedules on, and false switches them off.
			if(!aTaskAlreadyInProgress){
				triggerScheduleWfSwitchTask(requestJson.getLong("applicationId"),isDisabled!=1);
				responseJson.put(WorkflowProxyEnums.PROXY_TYPE,wfType.getWorkflowType());
				responseJson.put(WorkflowProxyEnums.PROXY_OPTION,proxyOption.getOptionValue());
				responseJson.put(WorkflowProxyEnums.RESPONSE, WorkflowProxyEnums.SUCCESS);
			}
			else{
				// Send the reverse value (prior to the request being processed.)
				responseJson.put(WorkflowProxyEnums.PROXY_TYPE,wfType.getWorkflowType());
				// Reports the opposite of what was asked: a request for 0 (DISABLED) answers 1,
				// and any other request answers 0.
				responseJson.put(WorkflowProxyEnums.PROXY_OPTION,
						WorkflowProxyEnums.ProxyOption.DISABLED.equals(proxyOption) ? ProxyOption.APPLICATIONSPECIFIC.getOptionValue()
					  : ProxyOption.DISABLED.getOptionValue()
				);
			 	responseJson.put(WorkflowProxyEnums.RESPONSE,WorkflowProxyEnums.IN_PROGRESS);
			}
			return responseJson;
		}
			
		/**
		 * Collects the ids of the app's workflows of types 3 and 4, joins them with commas, then
		 * splits that back into a list of id strings; for example, ids 101 and 102 become
		 * "101,102" and then ["101","102"].
		 */
		public void triggerScheduleWfSwitchTask(Long applicationId,boolean status) throws Exception{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmb.getApplication(applicationId);
			// workflow types 3 and 4 are the scheduled workflows
			Iterator<App_Workflows> scheduleWfItr = zcApp.getWorkflows(Arrays.asList(new Integer[]{3, 4})) ;
			StringBuilder strBuilder = new StringBuilder();
			while(scheduleWfItr.hasNext()){
				App_Workflows wfRow = scheduleWfItr.next();
				strBuilder.append(String.valueOf(wfRow.getWorkflowId()));
				if(scheduleWfItr.hasNext()){
					strBuilder.append(",");
				}
			}
			// An app without scheduled workflows leaves the builder empty, so no job is created.
			if(strBuilder.length()>0){
				ScheduleWorkflowUtil.createScheduleStatusSwitchJob(applicationId,status,Arrays.asList(strBuilder.toString().split(",")));
			}
		}
		
}
