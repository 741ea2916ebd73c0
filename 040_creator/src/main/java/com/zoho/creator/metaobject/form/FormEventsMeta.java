/*
 * Contract for reading a form's event configuration: approvals, payment configs and the form-level
 * payment config, form actions, pre-actions and file actions, webhook integrations, button
 * workflows and their file actions, and form workflows. Lookups narrow rows by a BeanPredicate, an
 * id, an int action type or a list of ids, and approvals can also be ordered by a SortColumn.
 * Button workflows and button file actions come in both single-row and iterator forms, and single
 * file actions can also be fetched by EntityKey.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.FormAction;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.FormPreAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button_WFlow;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Workflows;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.Pmt_Form_Config;
import com.zoho.creator.entitymodel.appcreator.Webhook_Integration;

import java.util.Iterator;
import java.util.List;

public abstract interface FormEventsMeta
{
  public abstract Iterator<Approval> getAllApproval();
  
  public abstract Iterator<Approval> getApprovalEntities(BeanPredicate predicate);
  
  /**
   * Combines filtering and ordering; the overloads on either side of it each offer only one of the
   * two.
   */
  public abstract Iterator<Approval> getApprovalEntities(BeanPredicate predicate, SortColumn sortColumn);
  
  public abstract Iterator<Approval> getApprovalEntities(SortColumn sortColumn);
  
  public abstract Iterator<Payment_Config> getPaymentConfigEntities(BeanPredicate predicate);
  
  public abstract Iterator<Payment_Config> getPaymentConfigEntities();
  
  public abstract Pmt_Form_Config getPmtFormConfigEntity();
  
  public abstract Iterator<FormAction> getFormActionEntities();
  
  /**
   * Narrows form actions by an int action type rather than by a predicate.
   */
  public abstract Iterator<FormAction> getFormActionEntities(int actionType);
  
  public abstract Iterator<FormPreAction> getFormPreActionEntities(Long id);
  
  public abstract FormFileAction getFormFileAction(EntityKey entityKey);
  
  public abstract Iterator<FormFileAction> getFormFileActionEntities();
  
  public abstract Iterator<Webhook_Integration> getWebHookIntegrationEntities();
  
  /**
   * Narrows webhook integrations to those matching the given list of ids.
   */
  public abstract Iterator<Webhook_Integration> getWebHookIntegrationEntities(List<Long> ids);
  
  public abstract Form_Button_Workflow getFormButtonWorkflowEntity(BeanPredicate predicate);
  
  public abstract Iterator<Form_Button_Workflow> getFormButtonWorkflowEntities(BeanPredicate predicate);
  
  public abstract Form_Button_WFlow getFormButtonWflowEntity(BeanPredicate predicate);
  
  public abstract Iterator<Form_Button_WFlow> getFormButtonWflowEntities(BeanPredicate predicate);
  
  public abstract ButtonFileAction getButtonFileActionEntity(BeanPredicate predicate);
  
  public abstract Iterator<ButtonFileAction> getButtonFileActionEntities(BeanPredicate predicate);
  
  /**
   * Fetches a button file action by entity key instead of by predicate.
   */
  public abstract ButtonFileAction getButtonFileActionEntity(EntityKey entityKey);
  
  public abstract Iterator<Form_Workflows> getFormWorkflowsEntities(BeanPredicate predicate);
}
