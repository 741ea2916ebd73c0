/*
 * Creates, edits, reorders and deletes approval processes on a form, along with their steps, step
 * tasks and submission criteria, and records approve, reject and recall actions on records.
 * Changes are written as DataObject rows or criteria-bound UpdateQuery objects through
 * ZohoCreatorUtil's persistence, and most step, approver and task bookkeeping is handed to
 * ApprovalUtil. addApprovalBuilder creates the Approval row, its record layout and the per-form A_
 * and AH_ tables that the step and criteria methods then work against. Step edits keep STEP_NUMBER
 * order and the NEXT_STEP_ID links in Approval_Step_Action in line with each other, and deletion
 * removes step workflows and linked resources before the Approval row itself.
 */
package com.zoho.creator.approval;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.task.PushNotificationApprovalTask;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state apart from the shared logger; every method reads the login user through
 * AppCreatorUtil and writes through the persistence returned by ZohoCreatorUtil.
 */
public class ApprovalBuilderImpl implements ApprovalBuilderBean{
  public static Logger LOGGER = Logger.getLogger(ApprovalBuilderImpl.class.getName());
  /**
   * Records an action only when the user may take it: a recall needs a recallable approval and a
   * login user who is the submitter, and any other status needs isUserAllowToApprove. When
   * allowed, history is written with the request's "comment" parameter and the JSON from the
   * status update is returned; otherwise the returned array is empty. An allowed approval that has
   * a next step also sends a push notification when the application has push notifications
   * enabled.
   */
  @Override
  public JSONArray addApprovalAction(Long formId, Integer status, HttpServletRequest request) throws DataAccessException, MissingMetaObjectException, Exception {
    boolean isRecallable = Boolean.FALSE;
    boolean processApproval = Boolean.FALSE;
    JSONArray responseJSON = new JSONArray();
    ApprovalValueObject approvalVO = new ApprovalValueObject(formId,request);
    ApprovalActionTable approvalEntry = approvalVO.getApprovalAction();
    // The two flags are set in separate branches, so at most one of them can be true.
    if (status.intValue() == ApprovalConstants.STATUS.RECALLED.getIntValue()) {
      isRecallable = MetaManagerBeanImpl.getInstance().getApproval(approvalEntry.getApprovalId()).getRecallable() && approvalEntry.isLoginUserSubmitter();
    } else {
      processApproval = approvalEntry.isUserAllowToApprove();
    }
    if(processApproval || isRecallable) {
      // History is written before the status change, so the entry is recorded even if the status
      // update then throws.
      approvalVO.writeApprovalHistory(status, request.getParameter("comment"));
      responseJSON = approvalVO.updateActionStatu(status);
           
    }
    // A null next step ID means the current step is the last one, and no push notification is sent
    // for it.
    Long nextStepID = approvalEntry.getApprovalStep().getNextStepId();
    // status is unboxed for ==, and a recall can never reach this block because processApproval
    // stays false on the recall branch.
    if (processApproval && nextStepID != null && status == ApprovalConstants.STATUS.APPROVED.getIntValue()
    && WorkflowUtil.isNotificationEnabled(approvalEntry.getForm().getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
      PushNotificationApprovalTask pushNotiApprovalTask = new PushNotificationApprovalTask();
      JSONObject pushNotificationJSON = new JSONObject();
      pushNotificationJSON.put("LOGIN_USER_EMAIL", AppCreatorUtil.getLoginUserEmail());
      pushNotificationJSON.put("LOGIN_USER_ZUID", AppCreatorUtil.getLoginUserZuid());
      pushNotificationJSON.put("APP_OWNER_ZUID", AppCreatorUtil.getOwnerZuid());
      pushNotificationJSON.put("APPROVAL_ID", approvalEntry.getApprovalId());
      pushNotificationJSON.put("STEP_ID", approvalEntry.getApprovalStep().getNextStepId());
      // The request attribute is preferred over the parameter; if neither is present,
      // Long.parseLong(null) throws NumberFormatException after the action has already been saved.
      Long recordLinkId =  request.getAttribute("recordlinkId") == null ? Long.parseLong(
          request.getParameter("recordlinkId")) : Long.parseLong(request.getAttribute("recordlinkId").toString());
      pushNotificationJSON.put("RECORD_ID",recordLinkId);
      pushNotiApprovalTask.addNotification(pushNotificationJSON);
      // Without event info the failure is only logged, and the approval action stays recorded.
      if (pushNotiApprovalTask.getEventInfo() != null) {
        NotificationCenter notificationCenter = NotificationCenter.getInstance();
        pushNotiApprovalTask.registerEvent(notificationCenter);
        pushNotiApprovalTask.notifyObserver(pushNotiApprovalTask.getEventInfo(), pushNotiApprovalTask);
      } else {
        LOGGER.log(Level.SEVERE,
            "ERROR IN EXECUTING PUSH NOTIFICATION TASK IN APPROVAL ::: EVENT INFO IS NULL");
      }
    }
    return responseJSON;
  }
  
  /**
   * Builds one DataObject with a new record layout, the Approval row and up to seven layout
   * components, and saves them in a single update. The generated APPROVAL_ID and LAYOUT_ID are
   * read back from the rows after the save, and the layout ID is stored on the bean. The per-form
   * approval and history tables are created only if they do not exist yet.
   */
  @Override
  public Long addApprovalBuilder(ApprovalBean approvalBean, ZCForm form) throws Exception {
    DataObject dobj = DataAccess.constructDataObject();

    Row layoutRow = new Row("Form_Record_Layout");
    layoutRow.set("FORM_ID", form.getFormId());
    dobj.addRow(layoutRow);

    Row appRow = new Row("Approval");
    // The layout row's LAYOUT_ID is copied before the save so that the Approval row and the layout
    // rows point at the same layout within the DataObject.
    appRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
    appRow.set("APPROVAL_LINK_NAME", approvalBean.getApprovalLinkName());
    appRow.set("DISPLAY_NAME", approvalBean.getApprovalDisplayName());
    appRow.set("FORM_ID", form.getFormId());
    // The new approval goes after the existing ones: a form that already has 2 approvals gives
    // this one sequence number 3.
    appRow.set("SEQUENCE_NUMBER", Iterators.size(form.getApproval()) + 1); 
    // getTimeInMillis returns epoch milliseconds, so the stored value is the current instant
    // whatever the application's time zone is.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(form
      .getApplication().getTimeZone()));
    appRow.set("CREATION_DATE", new Timestamp(calendar.getTimeInMillis()));
    appRow.set("CREATED_DATETIME", System.currentTimeMillis());
    appRow.set("MODIFIED_DATE", calendar.getTimeInMillis());
    appRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
    appRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil
      .getLoginUserZuid()));
    appRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil
      .getLoginUserZuid()));
    dobj.addRow(appRow);

    SortedMap<Integer, Long> fields = ApprovalUtil.getFieldsForApproval(form);

    // Only the first seven fields are placed in the approval layout
    int seq = 1;
    // SortedMap keys come in ascending order, so the seven lowest keys are kept; each component
    // stores its map key as SEQUENCE_NUMBER, not the running count seq.
    for (Iterator<Integer> it = fields.keySet().iterator(); it.hasNext();) {
      int key = ((((Integer) it.next()).intValue()));
      if(seq > 7) {
        break;
      }
      Long formCompId = (Long) fields.get(key);
      Row compRow = new Row("Form_Record_Layout_Component");
      compRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
      compRow.set("FORM_COMPONENT_ID", formCompId);
      compRow.set("SEQUENCE_NUMBER", key);
      dobj.addRow(compRow);
      seq++;
    }

    // Generated IDs can be read from the rows only after this update.
    ZohoCreatorUtil.getPersistenceLite().update(dobj);
    Long approvalId = (Long) appRow.get("APPROVAL_ID");

    Long layoutId = (Long) layoutRow.get("LAYOUT_ID");
    approvalBean.setLayoutId(layoutId);

    // A_<formId> and AH_<formId> are shared by every approval on the form, so they are created
    // only by the form's first approval.
    if (MetaDataUtil.getTableDefinitionByName("A_" + form.getFormId()) == null) {
      TableGenerationUtil.createApprovalTable(form.getFormId());
    }

    if (MetaDataUtil.getTableDefinitionByName("AH_" + form.getFormId()) == null) {
      TableGenerationUtil.createApprovalHistoryTable(form.getFormId());
    }
    return approvalId;
  }

  /**
   * Overwrites the editable Approval columns for the bean's approval ID. Tasks and components are
   * rewritten only when the bean carries them, so a null leaves the stored ones unchanged.
   */
  @Override
  public void updateApprovalBuilder(ApprovalBean approvalBean, ZCForm form) throws Exception {
    UpdateQuery upd = new UpdateQueryImpl("Approval");
    Criteria c = new Criteria(new Column("Approval", "APPROVAL_ID"), approvalBean.getApprovalId(), QueryConstants.EQUAL);
    upd.setCriteria(c);
    
    upd.setUpdateColumn("APPROVAL_LINK_NAME", approvalBean.getApprovalLinkName());
    upd.setUpdateColumn("DISPLAY_NAME", approvalBean.getApprovalDisplayName());
    upd.setUpdateColumn("DESCRIPTION", approvalBean.getDescription());
    upd.setUpdateColumn("IS_RECALLABLE", approvalBean.isRecallable());
    upd.setUpdateColumn("AUTO_SUBMIT_FOR_APP", approvalBean.isAutoSubmitForApproval());
    upd.setUpdateColumn("MODIFIED_DATE", System.currentTimeMillis());
    upd.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    upd.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
    ZohoCreatorUtil.getPersistenceLite().update(upd);
    
    if(approvalBean.getApprovalTask() != null) {
      ApprovalUtil.addApprovalTask(form,approvalBean);
    }
    if(approvalBean.getApprovalComps() != null) {
      ApprovalUtil.addApprovalComps(form, approvalBean);
    }
  }
  
  /**
   * Saves the button name for the bean's task type on this approval through ApprovalUtil.
   */
  @Override
  public void saveButtonName(ApprovalBean approvalBean) throws DataAccessException {
    ApprovalUtil.addApprovalButtonName(approvalBean.getApprovalId(),approvalBean.getTaskType(),approvalBean.getButtonName());
  }
  
  /**
   * isActive on the bean is read as the current state, and the method flips it: an active approval
   * is set inactive, optionally suspending pending requests when getDeleteRecord is true. An
   * inactive one is set active unless the account is a mock DCM account, in which case false is
   * written. The approval is looked up by link name, so a name that is not found fails at
   * getApprovalId. The method returns true whenever it finishes, and failures surface as
   * exceptions.
   */
  @Override
  public Boolean updateApprovalBuilderStatus(ApprovalBean approvalBean, ZCForm form) throws Exception {
    ZCApproval approval = form.getApproval(approvalBean.getApprovalLinkName());
    UpdateQuery updateApprovalStatus = new UpdateQueryImpl("Approval");
    if (approvalBean.isActive()) {
      Criteria cri = new Criteria(new Column("Approval", "APPROVAL_ID"), approval.getApprovalId(), QueryConstants.EQUAL);
      updateApprovalStatus.setCriteria(cri);
      updateApprovalStatus.setUpdateColumn("IS_ACTIVE", false);
      if (approvalBean.getDeleteRecord()) {
        ApprovalUtil.suspendRequestForApproval(approval);
      }
    } else {
      Criteria cri = new Criteria(new Column("Approval", "APPROVAL_ID"), approval.getApprovalId(), QueryConstants.EQUAL);
      updateApprovalStatus.setCriteria(cri);
      updateApprovalStatus.setUpdateColumn("IS_ACTIVE", !BackupRestoreUtil.isMockDCMAccount());
    }
    updateApprovalStatus.setUpdateColumn("MODIFIED_DATE", System.currentTimeMillis());
    updateApprovalStatus.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    updateApprovalStatus.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
    ZohoCreatorUtil.getPersistenceLite().update(updateApprovalStatus);
    // Runs after the status update so that ApprovalUtil.arrangeApproval sees the new IS_ACTIVE
    // value in the database.
    ApprovalUtil.arrangeApproval(form,approval.getApprovalId());
    return true;
  }
  
  /**
   * Deletes in dependency order: related Unique_Resources rows, the submission-criteria
   * Workflow_Files rows, every step workflow, the sandbox deletion record for IDE apps, and
   * finally the Approval row.
   */
  @Override
  public void deleteApprovalBuilder(ZCApproval approval) throws Exception {
    if(approval.getRelatedResourceIds() != null) {
      Criteria cri = new Criteria(new Column("Unique_Resources", "RESOURCE_ID"), approval.getRelatedResourceIds().toArray(), QueryConstants.IN);
      ZohoCreatorUtil.getPersistenceLite().delete(cri);
    }
    if(approval.getSubmissionCriteria() != null ) {
      Criteria deleteWFFile = new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), approval.getSubmissionCriteria(), QueryConstants.EQUAL);
      ZohoCreatorUtil.getPersistenceLite().delete(deleteWFFile);
    }
    deleteStepWorkflow(approval);
    // This runs before the Approval row is deleted, while the approval's form and IDs can still be
    // read.
    if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(approval.getForm().getApplicationId())) {
      AppUpdateManager.getInstance(approval.getForm().getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW, approval.getApprovalId(), approval.getFormId());
    }
    Criteria appCri = new Criteria(new Column("Approval", "APPROVAL_ID"), approval.getApprovalId(), QueryConstants.EQUAL);
    ZohoCreatorUtil.getPersistenceLite().delete(appCri);
  }
  
  /**
   * Deletes, through PopulationBean, the approve-task and reject-task workflows of every step and
   * then the zeroth workflow if there is one. Each task ID is resolved to its workflow through
   * MetaManagerBeanImpl before it is deleted.
   */
  public void deleteStepWorkflow(ZCApproval approval) throws Exception {
    PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
    MetaManagerBeanImpl.getInstance().getForm(approval.getFormId()).getApplication();
    for (ApprovalStep step : approval.getApprovalSteps()) {
      Iterator<Long> iter1 = step.getApproveTaskIds();
      while (iter1.hasNext()) {
        Long wfID = (Long)iter1.next();
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfID);
        populationBean.deleteWorkflow(workflow);
      }
      Iterator<Long> iter2 = step.getRejectTaskIds();
      while (iter2.hasNext()) {
        Long wfID = (Long)iter2.next();
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfID);
        populationBean.deleteWorkflow(workflow);
      }
    }
    ZCWorkflows zerothWorkflow = approval.getZerothWorkflow();
    if(zerothWorkflow != null) {
      populationBean.deleteWorkflow(zerothWorkflow);
    }
  }
  
  /**
   * Deletes only the approve-task workflows of the given step; reject tasks and the zeroth
   * workflow are left in place.
   */
  public void deleteStepWorkflow(ApprovalStep step, ZCForm form) throws Exception {
    Iterator<Long> iter = step.getApproveTaskIds();
    PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
    form.getApplication();
    while (iter.hasNext()) {
      Long wfID = (Long)iter.next();
      ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfID);
      populationBean.deleteWorkflow(workflow);
    }
  }
  
  /**
   * Each comma-separated entry is parsed as an int and passed to form.getApproval, and its
   * position becomes SEQUENCE_NUMBER: for "3,1,2", the approval found for 3 gets 1, the one for 1
   * gets 2 and the one for 2 gets 3. The ID array has 30 slots, so more than 30 entries throw
   * ArrayIndexOutOfBoundsException.
   */
  @Override
  public void arrangeApprovalBuilder(ApprovalBean approvalBean, ZCForm form) throws Exception {
    String[] sequnceString = approvalBean.getApprovalSequence().split(",");
    Long[] correctSequence = new Long[30];
    for(int i = 0 ; i < sequnceString.length ; i++) {
      correctSequence[i] = form.getApproval(Integer.parseInt(sequnceString[i])).getApprovalId();
    }
    UpdateQuery updateQuery = new UpdateQueryImpl("Approval");
    // Walks every one of the 30 slots and issues one update per slot.
    for(int i = 0 ; i < correctSequence.length ; i++) {
      Criteria c = new Criteria(new Column("Approval", "APPROVAL_ID"), correctSequence[i], QueryConstants.EQUAL);
      // The single UpdateQuery is reused; its criteria and SEQUENCE_NUMBER value are replaced
      // before each update.
      updateQuery.setCriteria(c);
      updateQuery.setUpdateColumn("SEQUENCE_NUMBER", i+1);
      ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
    }
  }
  
  /**
   * Submission criteria are stored as a workflow ID on the Approval row through criteriaToFile.
   */
  @Override
  public void updateApprovalBuilderCriteria(ApprovalBean approvalBean, ZCApproval approval) throws Exception {
    criteriaToFile(approvalBean,approval);
  }
  
  /**
   * If the approval already has submission criteria, that Unique_Resources row gets the bean's
   * expression ID. Otherwise a new TYPE 5 resource is added, and its generated RESOURCE_ID is
   * written into Approval.SUBMISSION_CRITERIA.
   */
  private void criteriaToDB(ApprovalBean approvalBean, ZCApproval approval) throws Exception {
    if(approval.getSubmissionCriteria() != null ) {
      UpdateQuery s = new UpdateQueryImpl("Unique_Resources");
      Criteria c = new Criteria(new Column("Unique_Resources", "RESOURCE_ID"), approval.getSubmissionCriteria(), QueryConstants.EQUAL);
      s.setCriteria(c);
      s.setUpdateColumn("CRITERIA_EXPRESSION_ID", approvalBean.getCriteriaId());
      ZohoCreatorUtil.getPersistenceLite().update(s);
    }
    else {
      DataObject dobj = DataAccess.constructDataObject();
      Row appRes = new Row("Unique_Resources");
      appRes.set("CRITERIA_EXPRESSION_ID", approvalBean.getCriteriaId());
      appRes.set("TYPE", 5);
      dobj.addRow(appRes);
      ZohoCreatorUtil.getPersistenceLite().add(dobj);
      UpdateQuery s = new UpdateQueryImpl("Approval");
      // RESOURCE_ID is read only after add, once persistence has generated it.
      s.setUpdateColumn("SUBMISSION_CRITERIA", appRes.get("RESOURCE_ID"));
      Criteria c = new Criteria(new Column("Approval", "APPROVAL_ID"), approval.getApprovalId(), QueryConstants.EQUAL);
      s.setCriteria(c);
      ZohoCreatorUtil.getPersistenceLite().update(s);
    }
  }
  
  /**
   * Both branches write the bean's criteria ID into SUBMISSION_CRITERIA_WF_ID for this approval;
   * they differ only in how the APPROVAL_ID column reference is built.
   */
  private void criteriaToFile(ApprovalBean approvalBean, ZCApproval approval) throws Exception {
    if(approval.getSubmissionCriteria() != null ) {
      UpdateQuery criUpdate = new UpdateQueryImpl("Approval");
      criUpdate.setUpdateColumn("SUBMISSION_CRITERIA_WF_ID", approvalBean.getCriteriaId());
      criUpdate.setCriteria(new Criteria(Column.getColumn("Approval", "APPROVAL_ID"),
          approval.getApprovalId(),QueryConstants.EQUAL));
      ZohoCreatorUtil.getPersistenceLite().update(criUpdate);
    }
    else {
      UpdateQuery s = new UpdateQueryImpl("Approval");
      s.setUpdateColumn("SUBMISSION_CRITERIA_WF_ID", approvalBean.getCriteriaId());
      Criteria c = new Criteria(new Column("Approval", "APPROVAL_ID"), approval.getApprovalId(), QueryConstants.EQUAL);
      s.setCriteria(c);
      ZohoCreatorUtil.getPersistenceLite().update(s);
    }
  }
  
  /**
   * With submission criteria present, the Workflow_Files rows for that ID are deleted and the
   * method returns. The Unique_Resources delete below runs only when getSubmissionCriteria() is
   * null, so its criteria compares RESOURCE_ID with null.
   */
  @Override
  public void removeApprovalBuilderCriteria(ZCApproval approval) throws Exception {
    if(approval.getSubmissionCriteria() != null) {
      Criteria deleteWFFile = new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), approval.getSubmissionCriteria(), QueryConstants.EQUAL);
      ZohoCreatorUtil.getPersistenceLite().delete(deleteWFFile);
      return;
    }
    Criteria c = new Criteria(new Column("Unique_Resources", "RESOURCE_ID"), approval.getSubmissionCriteria(), QueryConstants.EQUAL);
    ZohoCreatorUtil.getPersistenceLite().delete(c);
  }
  
  /**
   * Inserts or updates a step keyed on its step number. A new step is inserted first so that its
   * generated APPROVAL_STEP_ID can be stored on the bean and used for the approver, button name,
   * next-step link and tasks. An existing step gets its stored ID set on the row and is updated,
   * and then its approver resource, button name, next-step link and tasks are refreshed.
   */
  @Override
  public void updateApprovalStep(ApprovalBean approvalBean, ZCForm form, FormBean formBean) throws Exception {
    ZCApproval approval = form.getApproval(approvalBean.getApprovalId());
    DataObject dobj = DataAccess.constructDataObject();
    Row stepRow = new Row("Approval_Step");
    stepRow.set("APPROVAL_ID", approval.getApprovalId());
    stepRow.set("STEP_NUMBER", Integer.valueOf(approvalBean.getStepNumber()));
    
    if(!approval.hasStep(approvalBean.getStepNumber())) {
      dobj.addRow(stepRow);
      ZohoCreatorUtil.getPersistenceLite().update(dobj);
      // The generated step ID exists only after the update above.
      approvalBean.setStepId((Long)stepRow.get("APPROVAL_STEP_ID"));
      
      ApprovalUtil.addApprover(approvalBean.getApproverType(), approvalBean.getApproverId(), (Long) stepRow.get("APPROVAL_STEP_ID"));
      ApprovalUtil.addStepButtonName(approvalBean, (Long) stepRow.get("APPROVAL_STEP_ID"));
      ApprovalUtil.addNextStepIdForAction(approval, (Long) stepRow.get("APPROVAL_STEP_ID"), approvalBean.getStepNumber());
      ApprovalUtil.addStepTasks(form, approval.getApprovalId(), (Long) stepRow.get("APPROVAL_STEP_ID"), approvalBean.getStepNumber(),approvalBean.getStepTask());
    }
    else {
      ApprovalStep approvalStep = approval.getApprovalStep(Integer.valueOf(approvalBean.getStepNumber()));
      stepRow.set("APPROVAL_STEP_ID", approval.getApprovalStep(Integer.valueOf(approvalBean.getStepNumber())).getStepId());
      dobj.updateRow(stepRow);
      ZohoCreatorUtil.getPersistenceLite().update(dobj);
      ApprovalUtil.updateResourceForApprover(approval,approvalBean.getStepNumber(),approvalBean.getApproverType(),approvalBean.getApproverId());
      ApprovalUtil.updateStepButtonName(approvalBean,approvalStep.getStepId());
      // As in the insert branch, the next-step link and step tasks are rewritten on every save of
      // the step.
      ApprovalUtil.addNextStepIdForAction(approval, approvalStep.getStepId(), approvalBean.getStepNumber());
      ApprovalUtil.addStepTasks(form, approval.getApprovalId(), approvalStep.getStepId(), approvalBean.getStepNumber(),approvalBean.getStepTask());
    }
  }
  
  /**
   * ApprovalUtil turns the comma-separated sequence into step IDs, and each ID gets STEP_NUMBER
   * i+1: for [s3, s1, s2], s3 becomes step 1 and s1 becomes step 2. The same ordered list then
   * drives the NEXT_STEP_ID rearrangement, and the approval is fetched again from the form for
   * that call.
   */
  @Override
  public void arrangeApprovalStep(ApprovalBean approvalBean, ZCForm form) throws Exception {
    UpdateQuery s = new UpdateQueryImpl("Approval_Step");
    String[] sequnceString = approvalBean.getStepSequence().split(",");
    List<Long> correctSequence = ApprovalUtil.getCorrectStepSequence(sequnceString, form.getApproval(approvalBean.getApprovalId()));
    for (int i=0; i < correctSequence.size(); i++) {
      Criteria c = new Criteria(new Column("Approval_Step", "APPROVAL_STEP_ID"), correctSequence.get(i), QueryConstants.EQUAL);
      s.setCriteria(c);
      s.setUpdateColumn("STEP_NUMBER", (int)(i+1));
      ZohoCreatorUtil.getPersistenceLite().update(s);
    }
    ApprovalUtil.arrangeNextstepIdForAction(form.getApproval(approvalBean.getApprovalId()), correctSequence);
  }
  
  /**
   * Deletes the step's approve-task workflows, its action-table entries, its Approval_Step row and
   * its approver Unique_Resources rows, then updates the approval's modified time. It then
   * renumbers the later steps down and relinks the previous step to the following one in a single
   * update. For example, deleting step 2 of 4 turns steps 3 and 4 into 2 and 3, and step 1's
   * action that pointed at step 2 now points at the former step 3. The approval object was read
   * before the deletion, so its step numbers and step count are the values from before it.
   */
  @Override
  public void deleteApprovalStep(ApprovalBean approvalBean, ZCForm form) throws Exception {
    ZCApproval approval = form.getApproval(approvalBean.getApprovalId());
    ApprovalStep approvalStep = approval.getApprovalStep(approvalBean.getStepId());
    deleteStepWorkflow(approvalStep, form);
    ApprovalUtil.deleteStepFromActionTable(approvalStep, approval);
    Criteria cri = new Criteria(new Column("Approval_Step", "APPROVAL_STEP_ID"), approvalStep.getStepId(), QueryConstants.EQUAL);
    Criteria unqCri = new Criteria(new Column("Unique_Resources", "RESOURCE_ID"), approvalStep.getApproverResourceId().toArray(), QueryConstants.IN);
    ZohoCreatorUtil.getPersistenceLite().delete(cri);
    ZohoCreatorUtil.getPersistenceLite().delete(unqCri);
    ApprovalUtil.updateApprovalModifiedTime(approval.getApprovalId());
    // No criteria are set, so every Approval_Step row joined with its actions is loaded, and the
    // DataObject is then searched by step ID.
    SelectQuery query = (SelectQuery) new SelectQueryImpl(new Table("Approval_Step"));
    query.addSelectColumn(new Column(null, "*"));
    query.addJoin(new Join("Approval_Step", "Approval_Step_Action",
        new String[] {"APPROVAL_STEP_ID"},
        new String[] {"STEP_ID"},
        2));
    DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
    
    // Either lookup yields null when no step has that number; a null nextStep means the deleted
    // step was the last one.
    ApprovalStep prevStep = approval.getApprovalStep(Integer.valueOf(approvalStep.getStepNumber() - 1));
    ApprovalStep nextStep =  approval.getApprovalStep(Integer.valueOf(approvalStep.getStepNumber() + 1));
    // Shift the step numbers of all following steps down by one
    for(int i = approvalStep.getStepNumber() + 1; i <= approval.getNumberOfSteps(); i++) {
      Criteria cir = new Criteria(new Column("Approval_Step", "APPROVAL_STEP_ID"), approval.getApprovalStep(Integer.valueOf(i)).getStepId(), QueryConstants.EQUAL);
      Row row = dobj.getRow("Approval_Step", cir);
      row.set("APPROVAL_STEP_ID", approval.getApprovalStep(Integer.valueOf(i)).getStepId());
      row.set("APPROVAL_ID", approval.getApprovalId());
      row.set("STEP_NUMBER", i - 1);
      dobj.updateRow(row);
    }
    
    if (prevStep != null) {
      Criteria prevStepCriteria = new Criteria(new Column("Approval_Step_Action", "STEP_ID"), prevStep.getStepId(), QueryConstants.EQUAL);
      prevStepCriteria = prevStepCriteria.and(new Criteria(new Column("Approval_Step_Action", "NEXT_STEP_ID"), approvalStep.getStepId(), QueryConstants.EQUAL));
      // Only the previous step's action that pointed at the deleted step is changed; it gets the
      // following step's ID, or null when there is none.
      Row actionRow = dobj.getRow("Approval_Step_Action", prevStepCriteria);
      Long nextStepId = nextStep != null ? nextStep.getStepId() : null;
      actionRow.set("NEXT_STEP_ID",nextStepId);
      dobj.updateRow(actionRow);
    }
    // A single update saves the renumbered steps and the relinked action together.
    ZohoCreatorUtil.getPersistenceLite().update(dobj);
  }

  /**
   * Creates step number 0 with an action of ACTION_TYPE 0 and links a newly created blank workflow
   * to it as a task. The generated IDs are copied from row to row inside the DataObject before the
   * save, so the step, action and task rows are saved together. This method saves through
   * getPersistence(), whereas the others use getPersistenceLite().
   */
  @Override
  public void addZerothWorkflow(ApprovalBean approvalBean, ZCForm form) throws Exception {
    Long approvalId = approvalBean.getApprovalId();
    DataObject dob = DataAccess.constructDataObject();
    Row approvalStepRow = new Row("Approval_Step");
    approvalStepRow.set("APPROVAL_ID", approvalId);
    approvalStepRow.set("STEP_NUMBER", 0);
    approvalStepRow.set("STEP_NAME", "ZEROTH WORKFLOW");
    approvalStepRow.set("DESCRIPTION", "Initial Tasks to be executed before approval actions");
    dob.addRow(approvalStepRow);
    
    Row approvalStepActionRow = new Row("Approval_Step_Action");
    approvalStepActionRow.set("STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
    approvalStepActionRow.set("ACTION_TYPE",0);
    dob.addRow(approvalStepActionRow);
    
    String zWorkflow = PopulationUtil.createBlankWorkflow("Zeroth Workflow", form, 6, 2);
    // The workflow is found by the name that createBlankWorkflow returns.
    ZCWorkflows workflow = form.getApplication().getWorkflow(zWorkflow);
    
    Row approvalStepActionTaskRow = new Row("Approval_Step_Action_Task");
    // STEP_ACTION_ID is copied from the unsaved action row so that the task row refers to the same
    // action in the same update.
    approvalStepActionTaskRow.set("STEP_ACTION_ID",approvalStepActionRow.get("STEP_ACTION_ID"));
    approvalStepActionTaskRow.set("TASK_ID",workflow.getWorkflowId());
    dob.addRow(approvalStepActionTaskRow);
    
    ZohoCreatorUtil.getPersistence().update(dob);
  }

}
