/*
 * Commons Chain filter that, for a workflow action, adds a record to the form named by FORMID in
 * the action's JSON config. It gathers the triggering record's values and id from either a
 * FormRecordContext or a WorkflowContext. WorkflowUtil resolves the target field values from them,
 * and the ADD RecordWriter writes them as the app owner's user. The written record ids then go to
 * BlueprintSync. Failures are logged and swallowed, and execute always returns false so the chain
 * goes on.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class AddRecordTask implements Filter {
	
	private static final Logger LOGGER = Logger.getLogger(AddRecordTask.class.getName());
	App_Workflow_Actions wfAction;
	
	public AddRecordTask(App_Workflow_Actions action) {
		wfAction = action;
	}

	public boolean execute(Context context) throws Exception {
		LOGGER.log(Level.INFO, "executing " + this.getClass().getName());
		ZCForm form = null;
		try{
			// With no action set, execute does nothing and still returns false.
			if(wfAction != null){
				Hashtable parentFormHashTable = new Hashtable();
				Long parentFormId = null;
				// Any context that is not a FormRecordContext is cast to WorkflowContext below, so
				// another type raises ClassCastException, which the catch logs.
				if(context instanceof FormRecordContext){
					FormRecordContext recContext = (FormRecordContext) context;
					parentFormHashTable = recContext.getValueTable();
					// The triggering record's link id is stored under the key ID next to its field
					// values, so the resolver sees both.
					parentFormHashTable.put("ID", recContext.getRecordLinkId());	//No I18N
					LiveUpdateContext liveUpdContext = recContext.getMainContext();
					parentFormId = liveUpdContext.getFormId();
				}
				else{
					WorkflowContext workflowContext = (WorkflowContext) context;
					parentFormHashTable.putAll(workflowContext.getValueMap());
					// ID is added only when the workflow has a current record.
					if(workflowContext.getCurrentRecordId() != null){
						parentFormHashTable.put("ID", workflowContext.getCurrentRecordId());	//No I18N
					}
					parentFormId = workflowContext.getFormId();
				}
				ZCForm parentForm = null;
				// When the context carries no form id, parentForm stays null and is passed as null
				// to the resolver.
				if(parentFormId != null){
					parentForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(parentFormId);
				}
				
				JSONObject actionConfigJson = new JSONObject();
				// With no config, the empty JSON makes getLong("FORMID") throw JSONException, and
				// the catch logs it before anything is written.
				if(wfAction.getConfig() != null){
					actionConfigJson = new JSONObject(wfAction.getConfig());
				}
				
				Long formId = actionConfigJson.getLong("FORMID");	//No I18N
				form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				RecordWriter recordWriter = RecordWriter.getInstance(form, RecordWriter.ActionType.ADD);
				HashMap<Long, Object> fcIdsVsValue = WorkflowUtil.getResolvedValues_for_DataAccess(parentForm, parentFormHashTable, actionConfigJson);
				recordWriter.setFcIdVsValue(fcIdsVsValue);
				// Records are written as the user matching the app owner's ZUID, not the current
				// login user.
				recordWriter.setUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getOwnerZuid()));
				recordWriter.write();
				//add records to blueprint
				BlueprintSync.getInstance().createBlueprintJobs(formId, recordWriter.getModifiedRecIds());
			}
		}
		catch(Exception e){
			// form is set only once the target form lookup has returned, so this extra log line
			// appears only for failures after that point.
			if(form != null){
				LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS ADD RECORD TASK :: Form Link Name - {0,e}, ID - {1}", new Object[]{form.getLinkName(), form.getFormId()});	//No I18N
			}
			LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS ADD RECORD TASK :: ", e);	//No I18N
		}
		return false;
	}

	public boolean postprocess(Context context, Exception exception) {
		LOGGER.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
