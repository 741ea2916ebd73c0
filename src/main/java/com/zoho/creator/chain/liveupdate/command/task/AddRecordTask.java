/*
 * Workflow action, as a commons-chain filter, that adds a record to another form. execute takes
 * the triggering record's values and form from either a FormRecordContext or a WorkflowContext,
 * and reads the target form id from the action's config JSON. It resolves the field values for the
 * new record, writes the record through a RecordWriter under the app owner's user id, and then
 * syncs scheduled workflows for the new record ids. Failures are logged and never rethrown, and
 * execute returns false so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class AddRecordTask implements Filter {
  private static final Logger LOGGER = Logger.getLogger(AddRecordTask.class.getName());
  /**
   * Workflow action whose config JSON names the target form and the values to write; when it is
   * null, execute does nothing.
   */
  App_Workflow_Actions wfAction;

  public AddRecordTask(App_Workflow_Actions action)
  {
    this.wfAction = action;
  }
  @SuppressWarnings("rawtypes")
  public boolean execute(Context context) throws Exception
  {
    LOGGER.log(Level.INFO, "executing " + getClass().getName());
    ZCForm form=null;
    
    try {
      if(wfAction != null) {
        Hashtable parentFormHashTable = new Hashtable();
        Long parentFormId = null;
        
        // Any context that is not a FormRecordContext is cast to WorkflowContext. A context of
        // another type throws ClassCastException, which the catch below logs.
        if(context instanceof FormRecordContext) {
          FormRecordContext recContext = (FormRecordContext) context;
          parentFormHashTable = recContext.getValueTable();
          // The record link id is stored under the key ID so the resolved values can refer to the
          // parent record.
          parentFormHashTable.put("ID", recContext.getRecordLinkId());

          LiveUpdateContext liveUpdContext = recContext.getMainContext();
          parentFormId = liveUpdContext.getFormId();
        } 
        else {
          WorkflowContext workflowContext = (WorkflowContext) context;
          parentFormHashTable.putAll(workflowContext.getValueMap());
          // ID is added only when the workflow has a current record. parentForm stays null when
          // the workflow has no form id.
          if(workflowContext.getCurrentRecordId() != null) {
            parentFormHashTable.put("ID", workflowContext.getCurrentRecordId());  
          }
          parentFormId = workflowContext.getFormId();
        }

        ZCForm parentForm = null;

        if(parentFormId != null) {
          parentForm = MetaManagerBeanImpl.getInstance().getForm(parentFormId);
        }

        JSONObject actionConfigJson = new JSONObject();
        // With a null config the JSON stays empty, so getLong("FORMID") throws; the exception is
        // caught and logged with a null form name and id.
        if(wfAction.getConfig() != null)
        {
          actionConfigJson = new JSONObject(wfAction.getConfig());
        }
        
        Long formId = actionConfigJson.getLong("FORMID");
        
        form = MetaManagerBeanImpl.getInstance().getForm(formId);
        RecordWriter recordWriter = RecordWriter.getInstance(form, RecordWriter.ActionType.ADD);
        
        // Get the fcIdsVsValue map.
        HashMap<Long, Object> fcIdsVsValue = WorkflowUtil.getResolvedValues_for_DataAccess(parentForm, parentFormHashTable, actionConfigJson);
        recordWriter.setFcIdVsValue(fcIdsVsValue);
        // The new record is written as the app owner, not as the logged-in user.
        recordWriter.setUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getOwnerZuid()));
        recordWriter.write();
        // Passes the ids the writer reports as modified, so scheduled workflow sync covers the
        // records just written.
        ScheduleWorkflowUtil.doBulkScheduleSync(formId, RecordWriter.ActionType.ADD, recordWriter.getModifiedRecIds(), null);
      }
    }
    catch( Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS ADD RECORD TASK :: Form Link Name - {0,e}, ID - {1}", new Object[] {form != null ? form.getLinkName() : null, form != null ? form.getFormId() : null});
      LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS ADD RECORD TASK :: ", e);
    }

    return false;
  }

  /**
   * Logs and returns false, so exceptions from the chain are not handled here.
   */
  public boolean postprocess(Context context, Exception exception)
  {
    LOGGER.log(Level.INFO, "executing postprocess in " + getClass().getName());
    return false;
  }
}
