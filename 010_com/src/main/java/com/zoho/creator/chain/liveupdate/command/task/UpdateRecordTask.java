/*
 * Edits records of a target form as one command in an Apache Commons Chain. execute reads the form
 * id and criteria id from the action's JSON config, fills a template-variable table from either a
 * record context or a workflow context, and turns that table into resolved values and a criteria.
 * It hands both to a RecordWriter in edit mode, then passes the modified record ids to blueprint
 * job creation. Errors are logged and never rethrown.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class UpdateRecordTask implements Filter 
{

	private static final Logger LOGGER = Logger.getLogger(UpdateRecordTask.class.getName());
	/**
	 * Supplies the JSON config with FORMID, and with CRITERIAID when its own criteria id is null;
	 * when the action is null, execute only logs and returns.
	 */
	App_Workflow_Actions wfAction;
	
	public UpdateRecordTask(App_Workflow_Actions action)
	{
		this.wfAction = action;
	}

	/**
	 * Returns false on every path, which in Commons Chain lets later commands run. A config
	 * without FORMID, or a context that is neither a FormRecordContext nor a WorkflowContext,
	 * throws and ends in the catch.
	 */
	@Override
	public boolean execute(Context context) throws Exception
	{
		LOGGER.log(Level.INFO,"executing "+this.getClass().getName());
		
		ZCForm form = null;
		try
		{
			if(wfAction != null)
			{
				
				BaseContext baseContext = new BaseContext();
				JSONObject actionConfigJson = new JSONObject();
				
				// With no config the object stays empty, so getLong("FORMID") below throws and the
				// task ends in the catch.
				if( wfAction.getConfig() != null)
				{
					actionConfigJson = new JSONObject(wfAction.getConfig());	 //No I18N
				}
				
				Long formId = actionConfigJson.getLong("FORMID");
				
				Long criteriaId  = wfAction.getCriteriaId() == null ? actionConfigJson.getLong("CRITERIAID"): wfAction.getCriteriaId();
								
				form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
				ZCApplication app = form.getApplication();
				
				Hashtable<String, Object> workflowTempHash = ViewUtil.getWorkflowTempHash(app);
				
				Long baseFormId;
				// Record context path: the record's link id and primary key go in first, then
				// putAll copies the value table over them, so a value-table key with the same name
				// replaces them.
				if (context instanceof FormRecordContext) 
				{
					FormRecordContext recContext = (FormRecordContext)context;
					workflowTempHash.put(DataModelConstants.LABEL_RECORDLINKID, recContext.getRecordLinkId());
                    workflowTempHash.put(form.getPKColumnName(), recContext.getRecordPKId()); 
					LiveUpdateContext liveUpdContext = recContext.getMainContext();
					baseFormId = liveUpdContext.getFormId();
					HttpServletRequest currentRequestObj = SecurityUtil.getCurrentRequest();
                    // A request whose URI is in the API URL list uses the live-update context's
                    // base context; any other request, or no current request, builds one from
                    // CommonUtil variables.
                    baseContext =  (currentRequestObj != null && ApiUtil.getApiUrlList().contains(currentRequestObj.getRequestURI())) ? liveUpdContext.getBaseContext() : CommonUtil.getBaseContextFromVariables();
					//All variables are put
					workflowTempHash.putAll(recContext.getValueTable());
				}
				else
				{
					WorkflowContext workflowContext = (WorkflowContext)context;
					baseFormId = workflowContext.getFormId();
					baseContext = workflowContext.getBaseContext();

					if(baseFormId != null)
					{
					WorkflowUtil.getWorkflowTemplateVars(workflowTempHash, (ZCForm)MetaManagerBeanImpl.getInstance().getForm(baseFormId), baseContext, app.getApplicationLinkName());

					Map formHashMap = workflowContext.getDelugeValueMap();
					
					formHashMap.forEach((key, value) -> {
						// Hashtable rejects null values, so nulls are skipped, and empty strings
						// are skipped with them.
						if (value != null && !value.equals(""))
						{
							workflowTempHash.put((String) key, value);
						}
						
					});
					}
				}

				// Scope comes from AuthUtil.variables when it holds a value, else from the base
				// context's shared-by string, which must parse as a long.
				Long scopeId = AuthUtil.variables.get()!= null ? AuthUtil.variables.get().getScope().getScopeId().longValue():Long.parseLong(baseContext.getSharedBy());
				
				ZCForm baseForm = ((baseFormId != null) ? (ZCForm)MetaManagerBeanImpl.getInstance().getForm(baseFormId) : null);
				HashMap<Long, Object> fcIdsVsValue = WorkflowUtil.getResolvedValues_for_DataAccess(baseForm, workflowTempHash, actionConfigJson);
				
				Criteria crit = DelugeCriteria.getCriteria(criteriaId, scopeId, app, form.getFormLinkName(), baseForm, workflowTempHash, 6);
				// The criteria picks which records of the target form change, the resolved map
				// supplies the new values, and the owner's user id is set before write.
				RecordWriter recordWriter = RecordWriter.getInstance(form, RecordWriter.ActionType.EDIT);
				recordWriter.setCriteria(crit);
				recordWriter.setFcIdVsValue(fcIdsVsValue);
				recordWriter.setUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getOwnerZuid()));
				recordWriter.write();
				
				int recordCount = recordWriter.getModifiedRecIds().size();
				
				// Counts over 100 log the first message and counts from 51 to 100 log the second,
				// so 75 modified records logs "more than 50"; smaller counts log nothing.
				if(recordCount > 100)
				{
					LOGGER.log(Level.SEVERE, "[DATA_ACCESS] - Update Record Task. Modified Record count is more than 100. COUNT :: {0}", recordCount);
				}
				else if(recordCount > 50)
				{
					LOGGER.log(Level.SEVERE, "[DATA_ACCESS] - Update Record Task. Modified Record count is more than 50. COUNT :: {0}", recordCount);
				}
				BlueprintSync.getInstance().createBlueprintJobs(formId, recordWriter.getModifiedRecIds());
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception while performing DATA ACCESS UPDATE RECORD TASK :: Form Link Name - {0, e}, ID - {1}", new Object[] { form != null ? form.getLinkName() : null, form != null ? form.getFormId() : null });
			LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS UPDATE RECORD TASK :: ", e);
		}
		
		return false;
	}

	/**
	 * Returning false leaves any exception passed in unhandled as far as the chain is concerned;
	 * the method only logs.
	 */
	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		LOGGER.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
