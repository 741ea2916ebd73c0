/*
 * Commons Chain filter that runs an "update records" workflow action against another form's data.
 * It reads the target form id and criteria from the action and its JSON config. Template variables
 * come from either a live-update FormRecordContext or a WorkflowContext. Field values and criteria
 * are resolved against the base form, matching records are edited through RecordWriter, and
 * scheduled workflows are synced for the modified records. Every exception is caught and logged,
 * and execute returns false, so a failed update never stops the chain.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class UpdateRecordTask implements Filter {
	private static final Logger LOGGER = Logger.getLogger(UpdateRecordTask.class.getName());
	App_Workflow_Actions wfAction;	
	public UpdateRecordTask(App_Workflow_Actions action) 
	{
		wfAction = action;
	}
	@SuppressWarnings("unchecked")
	public boolean execute(Context context) throws Exception {
		LOGGER.log(Level.INFO, "executing "+this.getClass().getName());
		ZCForm form = null;
		try 
		{
			// With no action, nothing is done and the chain continues.
			if(wfAction != null) 
			{
				BaseContext baseContext = new BaseContext();
				// The config starts empty, so a null config makes getLong("FORMID") throw. That
				// exception is caught and logged below, and no records are updated.
				JSONObject actionConfigJson = new JSONObject();
				if(wfAction.getConfig() != null) 
				{
					actionConfigJson = new JSONObject(wfAction.getConfig());
				}
				Long formId = actionConfigJson.getLong("FORMID");
				// A criteria id on the action row wins. Only when it is null is CRITERIAID read
				// from the config, and that key must then exist or the task fails into the catch.
				Long criteriaId = wfAction.getCriteriaId();
				if(criteriaId == null)
					criteriaId = actionConfigJson.getLong("CRITERIAID");
				form=MetaManagerBeanImpl.getInstance().getForm(formId);
				ZCApplication app = form.getApplication();
				Hashtable<String, Object> workflowTempHash = ViewUtil.getWorkflowTempHash(app);
				Long baseFormId=null;		
				// Any context that is not a FormRecordContext is cast to WorkflowContext. Any
				// other type throws ClassCastException, which is caught and logged below.
				if(context instanceof FormRecordContext)
				{
					FormRecordContext recContext=(FormRecordContext)context;
					workflowTempHash.put(DataModelConstants.LABEL_RECORDLINKID, recContext.getRecordLinkId());
					workflowTempHash.put(form.getPKColumnName(), recContext.getRecordPKId());
					LiveUpdateContext liveUpdContext=recContext.getMainContext();
					baseFormId=liveUpdContext.getFormId();
					// API calls use the live update base context; otherwise it is built from variables.
					HttpServletRequest currentRequestObj = SecurityUtil.getCurrentRequest();
					// For a request whose URI is in the API list, the live update context's
					// BaseContext is used; otherwise CommonUtil builds one from variables.
					baseContext = ((currentRequestObj != null && ApiUtil.getApiUrlList().contains(currentRequestObj.getRequestURI())) ? liveUpdContext.getBaseContext() : CommonUtil.getBaseContextFromVariables());
					// Added after the record ids, so value-table entries with the same keys
					// replace them.
					workflowTempHash.putAll(recContext.getValueTable());
				}
				else
				{
					WorkflowContext workflowContext=(WorkflowContext)context;
					baseFormId=workflowContext.getFormId();
					baseContext=workflowContext.getBaseContext();
					// Without a base form id, the WorkflowContext path adds no template variables
					// beyond the application's defaults.
					if(baseFormId != null) {
						WorkflowUtil.getWorkflowTemplateVars(workflowTempHash, MetaManagerBeanImpl.getInstance().getForm(baseFormId), baseContext, app.getApplicationLinkName());
						Map formHashMap=workflowContext.getDelugeValueMap();
						// Only non-null, non-empty values are copied, so a blank value never
						// overwrites a variable already resolved from the base form.
						formHashMap.forEach((key,value)->{if(value != null && !value.equals("")){workflowTempHash.put((String)key,value);}});
					}
				}
				// baseForm stays null when no base form id is known, and it is passed on as null
				// to value and criteria resolution.
				ZCForm baseForm = baseFormId != null ? MetaManagerBeanImpl.getInstance().getForm(baseFormId) : null;
				HashMap<Long,Object> fcIdsVsValue = WorkflowUtil.getResolvedValues_for_DataAccess(baseForm, workflowTempHash, actionConfigJson);
				// When no criteria id was found, crit stays null, the count check below is
				// skipped, and RecordWriter receives null criteria.
				Criteria crit = criteriaId != null ? ExecutionUtil.getCriteria(criteriaId, workflowTempHash, app.getApplicationLinkName(), form.getFormLinkName(), baseForm, 6, baseContext) : null;
				if(crit != null) 
				{
					// The count only feeds logging: 120 matches logs the "more than 100" message,
					// 75 logs the "more than 50" message, and 30 logs nothing. The update runs in
					// every case.
					int recordCount = WorkflowUtil.getRowCount(form.getTableName(), null, form.getPKColumnName(), crit, null);
					if(recordCount > 100) 
					{
						LOGGER.log(Level.SEVERE,"[DATA_ACCESS] - Update Record Task. Records matching the criteria is more than 100. COUNT :: {0}",recordCount);
					} 
					else if(recordCount > 50) 
					{
						LOGGER.log(Level.SEVERE,"[DATA_ACCESS] - Update Record Task. Records matching the criteria is more than 50. COUNT :: {0}",recordCount);
					}
				}
				RecordWriter recordWriter = RecordWriter.getInstance(form, RecordWriter.ActionType.EDIT);
	        		recordWriter.setCriteria(crit);
	        		recordWriter.setFcIdVsValue(fcIdsVsValue);
		            // The edit is recorded under the user id mapped from the owner's zuid, not the
		            // user who triggered the workflow.
		            recordWriter.setUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getOwnerZuid()));
		            recordWriter.write();
		            // Must follow write(), because the modified record ids and their changed field
		            // ids are only filled in by the write.
		            ScheduleWorkflowUtil.doBulkScheduleSync(formId, RecordWriter.ActionType.EDIT, recordWriter.getModifiedRecIds(), recordWriter.getModifiedRecIdsVsFcIds());
			}
		} 
		catch (Exception e) 
		{
			// The form link name and id are logged only if the form was loaded before the failure;
			// otherwise nulls are logged.
			LOGGER.log(Level.SEVERE,"Exception while performing DATA ACCESS UPDATE RECORD TASK :: Form Link Name - {0, e}, ID - {1}", new Object[]{form != null ? form.getLinkName() : null, form != null ? form.getFormId() : null});
			LOGGER.log(Level.SEVERE,"Exception while performing DATA ACCESS UPDATE RECORD TASK :: ", e);
		}
		// return true if further iteration not required
		return false;
	}	
	/**
	 * Returning false means any exception passed in is reported as not handled.
	 */
	public boolean postprocess(Context context,Exception exception) 
	{
		LOGGER.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		return false;
	}
}
