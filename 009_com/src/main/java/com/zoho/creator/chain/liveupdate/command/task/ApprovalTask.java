/*
 * Starts an approval process for a saved form record when the record has none in progress yet. It
 * looks up the record's row in the form's approval action table. If there is no such row, it walks
 * the form's active approvals and picks the first whose Deluge criteria match the record and which
 * has at least one step. For that approval it inserts an action row at step 1, writes a SUBMITTED
 * history row, may lock the record, and then runs the approval's zeroth workflow. Messages or
 * open-window actions from that workflow are copied into the record's commit results.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalTask implements Filter {
  
  private static Logger logger = Logger.getLogger(ApprovalTask.class.getName());
  
  @Override
  public boolean execute(Context context) throws Exception {
    logger.log(Level.INFO, "executing " + getClass().getName());
    FormRecordContext formRecordContext = (FormRecordContext) context;
    ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formRecordContext.getMainContext().getFormId());
    
    // The key column of the action table holds the record's primary key, the same value written
    // into the new row below, so a match means this record was already submitted.
    Criteria cri = new Criteria(new Column(form.getApprovalActionTableName(), form.getApprovalActionTablePKColumnName()), formRecordContext.getRecordPKId(), 0);
    
    DataObject dobj = ZohoCreatorUtil.getPersistence().get(form.getApprovalActionTableName(), cri);
    
    // A non-empty result skips the whole block, so re-running this filter on a submitted record
    // never starts a second approval.
    if (dobj.isEmpty()) {
      Iterator<Approval> iter = form.getActiveApprovals();
      while(iter.hasNext()){
        // The iterator yields approval entities; the full approval, with its criteria and steps,
        // is fetched from the form by id.
        ZCApproval approval = form.getApproval(iter.next().getApprovalId());

        DelugeRulePredicate predicate = new DelugeRulePredicate(approval.getCriteriaExperesionId());
        if(predicate.evaluate(formRecordContext)){
          // An approval whose criteria match but which has no steps is passed over, and the loop
          // tries the next one.
          if (approval.getSteps().hasNext()) {
            // When there is no logged-in user, the public user's zuid is recorded as the
            // submitter.
            Long zuid = CreatorIAMUtil.getCurrentUser() == null ? CreatorIAMUtil.PUBLIC_USER_ZUID.longValue() : CreatorIAMUtil.getCurrentUser().getZUID();

            // Steps are fetched by position, starting at 1.
            ApprovalStep firstStep = approval.getApprovalStep(1);

            Row row = new Row(form.getApprovalActionTableName());
            row.set(form.getApprovalActionTablePKColumnName(), formRecordContext.getRecordPKId());
            row.set("STEP_ID", firstStep.getStepId());
            row.set("APPROVAL_ID", approval.getApprovalId());
            row.set("SUBMITTER_ID", ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
            // TIME is written only when the action table defines that column.
            if (row.getColumns().contains("TIME"))
              row.set("TIME", Long.valueOf(System.currentTimeMillis()));
            dobj.addRow(row);
            // The object returned by the empty lookup is reused as the container for the insert.
            ZohoCreatorUtil.getPersistenceLite().add(dobj);

            DataObject dobjHistory = ZohoCreatorUtil.getPersistenceLite().constructDataObject();

            Row ahRow = new Row(form.getApprovalHistoryTableName());
            ahRow.set(form.getApprovalHistoryTablePKColumnName(), formRecordContext.getRecordPKId());
            ahRow.set("TIME", Long.valueOf(System.currentTimeMillis()));
            ahRow.set("ACTION", Integer.valueOf(ApprovalConstants.STATUS.SUBMITTED.getIntValue()));
            ahRow.set("SUBMITTER_ID", ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
            ahRow.set("APPROVAL_ID", approval.getApprovalId());
            dobjHistory.addRow(ahRow);
            ZohoCreatorUtil.getPersistenceLite().add(dobjHistory);

            // UNLOCKED leaves the record as it is. ADMIN_ONLY is kept as ADMIN_ONLY, and any other
            // lock value is stored as SUPERIORS_ONLY.
            if (approval.getLockRecord() != Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()) {
              UpdateQueryImpl query = new UpdateQueryImpl(form.getTableName());
              Criteria crtt = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), formRecordContext.getRecordPKId(), 0);

              query.setCriteria(crtt);
              query.setUpdateColumn("RECORD_STATUS", approval.getLockRecord() == Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue() ? Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue() : Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue());
              
              ZohoCreatorUtil.getPersistenceLite().update(query);
            }
            executeWorkflow(approval.getZerothWorkflow(), formRecordContext);
            // Only the first approval that matches and has steps is started.
            break;
          }
        }
      }
    }
    // Returning false lets the chain go on to its next command.
    return false;
  }

  /**
   * Any exception thrown while the workflow runs is logged and not rethrown, so the rows already
   * inserted stay and the caller carries on.
   */
  private void executeWorkflow(ZCWorkflows workflow, FormRecordContext formRecordContext) throws DataAccessException, MissingMetaObjectException, Exception {
    try {
      WorkflowContext context = new WorkflowContext(workflow);
      context.setFormId(workflow.getFormId());
      context.setCurrentRecordId((Long) formRecordContext.getRecordLinkId());

      Hashtable workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
      // Values of special form components are added to the template variables only when the
      // workflow's form has no formula fields.
      if (!workflow.getForm().hasFormulaFields())
      {
        ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(formRecordContext, workflowTemplateVars);
      }
      context.setValueMap(workflowTemplateVars);
      context.setRecordLinkIds(Arrays.asList(new Long[] { (Long) formRecordContext.getRecordLinkId() }));

      if (CreatorIAMUtil.getCurrentUser() != null) {
        context.setLoginUserZuid(CreatorIAMUtil.getCurrentUser().getZUID());
      }
      workflow.execute(context);

      JSONArray responseArray = context.getResponseArray();
      for (int i = 0; i < responseArray.length(); i++) {
        JSONObject response = responseArray.getJSONObject(i);
        
        // An info response becomes an info message whose header carries a fixed approval-start
        // prefix.
        if (response.has("infoValue")) {
          JSONObject modifiedJson = new JSONObject();
          modifiedJson.put("UserMsgs", response.get("infoValue"));
          modifiedJson.put("HeaderMsg", "<i>Start of approval process</i> : " + response.get("headerMsg").toString());
          modifiedJson.put("task", response.getInt("task"));
          formRecordContext.getRecordContextResult().getOnCommitResults().setInfoMessage(modifiedJson);
        } //If the response is an open-window task (280), override the generated js in formRecordContext.
        else if (response.has("task") && response.getInt("task") == 280) {
          // JSONObject.quote turns the URL and window type into escaped JavaScript string literals
          // inside the generated function.
          formRecordContext.getRecordContextResult().getOnCommitResults().setGeneratedJs("function doaction(recType)\n{\nopenWindowTask(" + JSONObject.quote(String.valueOf(response.get("urlString"))) + "," + JSONObject.quote(response.optString("windowType")) + ");\n}");
        }
      }
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, "APPROVAL WORKFLOW EXECUTION FAILED ", e);
    }
  }

  @Override
  public boolean postprocess(Context arg0, Exception arg1) {
    // Returns false, so an exception passed in is not marked as handled.
    return false;
  }
}
