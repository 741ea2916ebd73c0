/*
 * Implements the approval contract over the approval entity and the related entities inherited
 * from ApprovalMetaImpl. The constructor loads every step object once into a map keyed by step id.
 * Ordered step lists are built by reading step rows, which exclude step zero and are sorted by
 * step number, and then resolving each id through that map. Approver, email and resource lookups
 * are built on top of that ordered list. The workflow for step zero is queried separately and
 * cached after the first hit.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action_Task;
import com.zoho.creator.entitymodel.appcreator.Approval_Task;
import com.zoho.creator.entitymodel.appcreator.Approval_Task_Button_Map;
import com.zoho.creator.entitymodel.appcreator.Form_Record_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class ZCApprovalImpl extends ZCApproval
{

  private static Logger out = Logger.getLogger(ZCApprovalImpl.class.getName());

  /**
   * Filled once in the constructor; every step-object lookup reads from here, so an id missing
   * from it resolves to null.
   */
  private Map<Long, ApprovalStep> stepMap;
  /**
   * Null until getZerothWorkflow finds a task; it stays null if none is found.
   */
  private ZCWorkflows zerothWorkflow = null;

  /**
   * The only way to build an instance, since the constructor is private.
   */
  public static ZCApproval getInstance(Long parentId)
  {
    return new ZCApprovalImpl(parentId);
  }

  private ZCApprovalImpl(Long parentId)
  {
    super(parentId);
    // Steps are loaded eagerly here, so later lookups make no per-call fetch of step objects.
    stepMap = ApprovalStepImpl.getApprovalSteps(parentId);
  }

  @Override
  public Approval getEntity()
  {
    return getApprovalEntity();
  }

  @Override
  public Long getLayoutId()
  {
    return getApprovalEntity().getLayoutId();
  }

  @Override
  public Iterator<Form_Record_Layout_Component> getApprovalComponents()
  {
    return getFormRecLayoutCompEntities();
  }

  @Override
  public Long getApprovalId()
  {
    return getApprovalEntity().getApprovalId();
  }

  @Override
  public String getTableName()
  {
    // Storage table names are derived from the form id, for example form 42 gives "A_42", and the
    // two methods below give "A_42_PK" and "AH_42".
    return "A_" + getFormId();
  }

  @Override
  public String getTablePKColumnName()
  {
    return "A_" + getFormId() + "_PK";
  }

  @Override
  public String getHistoryTableName()
  {
    return "AH_" + getFormId();
  }

  @Override
  public Long getFormId()
  {
    return getApprovalEntity().getFormId();
  }

  @Override
  public ZCForm getForm() throws Exception
  {
    return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getFormId());
  }

  @Override
  public String getFormLinkName() throws Exception
  {
    return getForm().getFormLinkName();
  }

  @Override
  public String getApprovalDisplayName()
  {
    return getApprovalEntity().getDisplayName();
  }

  @Override
  public String getDescription()
  {
    return getApprovalEntity().getDescription();
  }

  @Override
  public Date getCreationDate()
  {
    Approval approval = getApprovalEntity();
    // Returns null when no approval entity exists, rather than throwing like the unguarded
    // getters.
    return approval != null ? approval.getCreationDate() : null;
  }

  @Override
  public Long getModifiedDate()
  {
    Approval approval = getApprovalEntity();
    return approval != null ? approval.getModifiedDate() : null;
  }

  @Override
  public Long getCreateddBy()
  {
    Approval approval = getApprovalEntity();
    return approval != null ? approval.getCreatedBy() : null;
  }

  @Override
  public Long getModifiedBy()
  {
    Approval approval = getApprovalEntity();
    return approval != null ? approval.getModifiedBy() : null;
  }

  @Override
  public Long getSubmissionCriteria()
  {
    return getApprovalEntity().getSubmissionCriteriaWfId();
  }

  @Override
  public boolean getRecallable()
  {
    return getApprovalEntity().getIsRecallable();
  }

  @Override
  public boolean getActive()
  {
    return getApprovalEntity().getIsActive();
  }

  @Override
  public boolean getAutoSubmitForApproval()
  {
    return getApprovalEntity().getAutoSubmitForApp();
  }

  @Override
  public String getApprovalLinkName()
  {
    return getApprovalEntity().getApprovalLinkName();
  }

  @Override
  public int getLockRecord()
  {
    return getApprovalEntity().getLockRecord();
  }

  @Override
  public int getSequenceNumber()
  {
    return getApprovalEntity().getSequenceNumber();
  }

  @Override
  public Iterator<Approval_Step> getSteps()
  {
    Approval approval = getApprovalEntity();
    if (approval != null)
    {
      // Child step rows of this approval, excluding step number 0 and ordered by STEP_NUMBER; step
      // 0 is instead read by getZerothWorkflow.
      return approval.getChildEntities("Approval_Step", "APPROVAL_ID", Approval_Step.stepNumberNotEqual(0), new SortColumn(new Column("Approval_Step", "STEP_NUMBER"), true));
    }
    // With no approval entity the result is an empty iterator, so callers can loop without a null
    // check.
    return IteratorUtils.emptyIterator();
  }

  @Override
  public List<Long> getApprovalStepIds()
  {
    List<Long> list = new ArrayList<Long>();
    Iterator<Approval_Step> iter = getSteps();
    while (iter.hasNext())
    {
      Approval_Step as = iter.next();
      list.add(as.getApprovalStepId());
    }
    return list;
  }

  /**
   * Keeps the row order from getSteps but takes each object from stepMap, so the list may hold
   * nulls; any exception is logged and null is returned.
   */
  private List<ApprovalStep> getStepsInSequence()
  {
    List<ApprovalStep> stepList = new ArrayList<ApprovalStep>();
    try
    {
      for (Long stepId : getApprovalStepIds())
      {
        stepList.add(stepMap.get(stepId));
      }
      return stepList;
    } catch (Exception e)
    {
      out.log(Level.SEVERE, "Approval Step fetching exception ::: ", e);
      return null;
    }
  }

  @Override
  public List<ApprovalStep> getApprovalSteps()
  {
    return getStepsInSequence();
  }

  @Override
  public ApprovalStep getApprovalStep(Long approvalStepId)
  {
    try
    {
      // A plain map read; an unknown id gives null.
      return stepMap.get(approvalStepId);
    } catch (Exception e)
    {
      out.log(Level.SEVERE, "Approval Step fetching exception ::: ", e);
      return null;
    }
  }

  @Override
  public ApprovalStep getApprovalStep(Integer stepNumber)
  {
    Iterator<Approval_Step> iter = getSteps();
    while (iter.hasNext())
    {
      Approval_Step as = iter.next();
      // Step 0 is never found here because getSteps skips it; an unmatched number returns null.
      if (as.getStepNumber().equals(stepNumber))
      {
        return getApprovalStep(as.getApprovalStepId());
      }
    }
    return null;
  }

  @Override
  public List<Long> getApproverResourceIds()
  {
    // Concatenates each step's approver resource ids in step order; duplicates are kept because
    // this is a List.
    List<Long> resourceIds = new ArrayList<>();
    for (ApprovalStep approvalStep : getApprovalSteps())
    {
      resourceIds.addAll(approvalStep.getApproverResourceId());
    }
    return resourceIds;
  }

  @Override
  public Boolean isUserInvloved(Long userIdOrRoleId)
  {
    for (ApprovalStep approvalStep : getApprovalSteps())
    {
      // Type 4 steps match by membership in their user-id list and type 2 steps by equality with
      // their role id; steps of any other type never match.
      if (approvalStep.getApproverType().intValue() == 4)
      {
        if (approvalStep.getApproverUserIds().contains(userIdOrRoleId))
        {
          return true;
        }
      }
      else if (approvalStep.getApproverType().intValue() == 2)
      {
        Long roleId = approvalStep.getApproverRoleId();
        if (roleId.equals(userIdOrRoleId))
        {
          return true;
        }
      }
    }
    return false;
  }
  
  
  @Override
  public Set<Long> getAllApproverIds() throws Exception
  {
    // Type 2 roles are expanded to their users; the Set removes users reached through more than
    // one step.
    Set<Long> userId = new HashSet<>();
    for (ApprovalStep approvalStep : getApprovalSteps())
    {
      if (approvalStep.getApproverType().intValue() == 4)
      {
        userId.addAll(approvalStep.getApproverUserIds());
      }
      else if (approvalStep.getApproverType().intValue() == 2)
      {
        userId.addAll(TempAppUserDetails.getRoleUserIds(approvalStep.getApproverRoleId()));
      }
    }

    return userId;
  }

  @Override
  public String getAllApproverEmailIds() throws Exception
  {
    // Joins the approvers' email ids with commas, for example ids for emails e1 and e2 build
    // "e1,e2," and the trailing comma is cut to give "e1,e2"; with no approvers the result stays
    // empty.
    String emailIds = "";
    ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    for (Long userId : getAllApproverIds())
    {
      emailIds  = emailIds + zcAccountUsers.getEmailId(userId) + ",";
    }
    if (emailIds != "")
    {
      emailIds = emailIds.substring(0, emailIds.length() - 1);
    }
    return emailIds;
  }

  @Override
  public Set<Long> getAllAssociatedFormComponentIds()
  {
    Set<Long> fieldIds = new HashSet<>();
    for (ApprovalStep approvalStep : getApprovalSteps())
    {
      // Only type 6 steps contribute, each giving its approver field id.
      if (approvalStep.getApproverType().intValue() == 6)
      {
        fieldIds.add(approvalStep.getApproverFieldId());
      }
    }

    return fieldIds;
  }

  @Override
  public Boolean hasStep(int stepNo)
  {
    // Uses a separate per-number lookup rather than getSteps and is true when at least one row
    // comes back.
    Iterator<Approval_Step> iter = getApprovalStepEntity(stepNo);
    return iter.hasNext();
  }

  @Override
  public Boolean getCriteriaBasedApproval()
  {
    return getSubmissionCriteria() != null;
  }


  @Override
  public String getApprovalCriteria()
  {
    // Returns early only when there is no criteria and the new-population check is true; otherwise
    // it goes on to resolve the expression.
    if(getSubmissionCriteria() == null && BusinessUtil.isNewPopulation())
    {
      return null;
    }
    Long expressionId = getCriteriaStringId(getSubmissionCriteria());
    String critString = null;
    SymbolAliasImpl sym = new SymbolAliasImpl();
    try
    {
      critString = AppScriptUtil.getBooleanExpressionString(null, expressionId, getFormId().toString(), sym);
    } catch (Exception e)
    {
      // Any failure while building the expression string is logged and null is returned.
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return critString;
  }

  @Override
  public Iterator<Approval_Task> getApprovalTask()
  {
    return getApprovalTaskEntities();
  }

  @Override
  public String getRecallButtonName()
  {
    Iterator<Approval_Task_Button_Map> iter = getApprovalTaskButtonMapEntities();
    while (iter.hasNext())
    {
      Approval_Task_Button_Map atbm = iter.next();
      // The first button map entry of CANCEL type gives the recall button name; if none exists the
      // result is an empty string.
      if (atbm.getType().intValue() == ApprovalConstants.BUTTONTYPE.CANCEL.getIntValue())
      {
        return atbm.getButtonName();
      }
    }
    return "";
  }

  @Override
  public Iterator<Long> getRecallTaskIds()
  {
    Iterator<Approval_Task> iter = getApprovalTask();
    List<Long> taskId = new ArrayList<>();
    while (iter.hasNext())
    {
      Approval_Task at = iter.next();
      // Keeps only tasks whose type equals the RECALLED status value, in iteration order.
      if (at.getType().intValue() == ApprovalConstants.STATUS.RECALLED.getIntValue())
      {
        taskId.add(at.getTaskId());
      }
    }
    return taskId.iterator();
  }

  @Override
  public Long getCriteriaStringId(Long uniqueResourceId)
  {

    // Returns null when no unique-resource entity exists for the id.
    Unique_Resources ur = getUniqueResourcesEntity(uniqueResourceId);
    if (ur != null)
    {
      return ur.getCriteriaExpressionId();
    }
    return null;
  }

  @Override
  public Long getCriteriaExperesionId()
  {
    return getSubmissionCriteria();
  }

  @Override
  public int getNumberOfSteps()
  {
    // Reads the whole step iterator into a list to count it, so step 0 is not included in the
    // count.
    return IteratorUtils.toList(getSteps()).size();
  }
  
  @Override
  public Set<Long> getRelatedResourceIds()
  {
    Set<Long> resourceIds = new HashSet<Long>();
    // The criteria id is added only when it exists and the new-population check is false; approver
    // resource ids are always added, and the Set collapses any duplicates.
    if (getSubmissionCriteria() != null && !BusinessUtil.isNewPopulation())
    {
      resourceIds.add(getSubmissionCriteria());
    }
    resourceIds.addAll(getApproverResourceIds());
    
    return resourceIds;
  }

  @Override
  public ZCWorkflows getZerothWorkflow() throws Exception {
    // Each call repeats the query until a task is found, because only a non-null result is cached.
    if (zerothWorkflow == null) {
      SelectQuery workflowQuery = new SelectQueryImpl(new Table("Approval_Step"));
      workflowQuery.addSelectColumn(new Column(null, "*"));
      workflowQuery.addJoin(Approval_Step_Action.getStepIdJoin(1));
      workflowQuery.addJoin(Approval_Step_Action_Task.getStepActionIdJoin(1));
      // Matches step number 0 of this approval, joined through step actions to their tasks.
      Criteria crit = new Criteria(new Column("Approval_Step", "STEP_NUMBER"), 0, 0);
      crit = crit.and(new Criteria(new Column("Approval_Step", "APPROVAL_ID"), getApprovalId(), 0));
      workflowQuery.setCriteria(crit);
      // Runs the query through the cached persistence layer returned by ZohoCreatorUtil.
      DataObject dob = ZohoCreatorUtil.getCachedPer().get(workflowQuery);
      Iterator<Row> rows = dob.getRows("Approval_Step_Action_Task");
      // With no task rows the field stays null; when there are several rows, only the first
      // TASK_ID is used as the workflow id.
      if (rows != null && rows.hasNext()) {
        Long workflowId = (Long) rows.next().get("TASK_ID");
        zerothWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
      }
    }
    return zerothWorkflow;
  }

}
