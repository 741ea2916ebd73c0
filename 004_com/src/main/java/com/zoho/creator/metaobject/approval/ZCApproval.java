/*
 * Declares the deprecated accessor contract for an approval definition, built on ApprovalMetaImpl.
 * A subclass supplies every body, and the parent id passes straight through to the superclass. The
 * accessors cover the approval row's columns, its form and storage table names, its ordered steps
 * and approvers, its criteria and recall settings, and a workflow for step zero.
 */
package com.zoho.creator.metaobject.approval;

import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.entitymodel.appcreator.Approval_Task;
import com.zoho.creator.entitymodel.appcreator.Form_Record_Layout_Component;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.workflow.ApprovalMetaImpl;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ZCApproval extends ApprovalMetaImpl
{
  /**
   * Protected, so only subclasses construct it; parentId is passed unchanged to ApprovalMetaImpl.
   */
  protected ZCApproval(Long parentId)
  {
    super(parentId);
  }

  @Deprecated
  public abstract Approval getEntity();

  @Deprecated
  public abstract Long getLayoutId();

  @Deprecated
  public abstract Iterator<Form_Record_Layout_Component> getApprovalComponents() throws Exception;

  @Deprecated
  public abstract Long getApprovalId();

  @Deprecated
  public abstract String getTableName();

  @Deprecated
  public abstract String getTablePKColumnName();

  @Deprecated
  public abstract String getHistoryTableName();

  @Deprecated
  public abstract Long getFormId();

  @Deprecated
  public abstract ZCForm getForm() throws Exception;

  @Deprecated
  public abstract String getFormLinkName() throws Exception;

  @Deprecated
  public abstract String getApprovalDisplayName();

  @Deprecated
  public abstract String getDescription();

  @Deprecated
  public abstract Date getCreationDate();

  @Deprecated
  public abstract Long getModifiedDate();

  @Deprecated
  public abstract Long getCreateddBy();

  @Deprecated
  public abstract Long getModifiedBy();

  @Deprecated
  public abstract Long getSubmissionCriteria();

  @Deprecated
  public abstract boolean getRecallable();

  @Deprecated
  public abstract boolean getActive();

  @Deprecated
  public abstract boolean getAutoSubmitForApproval();

  @Deprecated
  public abstract String getApprovalLinkName();

  @Deprecated
  public abstract int getLockRecord();

  @Deprecated
  public abstract int getSequenceNumber();

  @Deprecated
  public abstract Iterator<Approval_Step> getSteps();

  @Deprecated
  public abstract List<Long> getApprovalStepIds();

  @Deprecated
  public abstract List<ApprovalStep> getApprovalSteps();

  /**
   * Lookup by step id; a Long argument, such as 5L, binds here.
   */
  @Deprecated
  public abstract ApprovalStep getApprovalStep(Long approvalStepId);

  /**
   * Lookup by step number; an int literal such as 5 boxes to Integer and binds here, never to the
   * Long overload; a bare null argument matches both and does not compile.
   */
  @Deprecated
  public abstract ApprovalStep getApprovalStep(Integer stepNumber);

  @Deprecated
  public abstract List<Long> getApproverResourceIds();

  /**
   * The parameter is compared against approver data, so a single value may be matched as a user or
   * as a role.
   */
  @Deprecated
  public abstract Boolean isUserInvloved(Long userID);

  @Deprecated
  public abstract Set<Long> getAllApproverIds() throws Exception;

  @Deprecated
  public abstract String getAllApproverEmailIds() throws Exception;

  @Deprecated
  public abstract Set<Long> getAllAssociatedFormComponentIds();

  @Deprecated
  public abstract Boolean hasStep(int stepNumber);

  @Deprecated
  public abstract Boolean getCriteriaBasedApproval();

  @Deprecated
  public abstract String getApprovalCriteria();

  @Deprecated
  public abstract Iterator<Approval_Task> getApprovalTask();

  @Deprecated
  public abstract String getRecallButtonName();

  @Deprecated
  public abstract Iterator<Long> getRecallTaskIds();

  @Deprecated
  public abstract Long getCriteriaStringId(Long submissionCriteriaId);

  @Deprecated
  public abstract Long getCriteriaExperesionId();

  @Deprecated
  public abstract int getNumberOfSteps();

  @Deprecated
  public abstract Set<Long> getRelatedResourceIds();

  /**
   * May throw because an implementation can query storage to find the workflow.
   */
  @Deprecated
  public abstract ZCWorkflows getZerothWorkflow() throws Exception;
}
