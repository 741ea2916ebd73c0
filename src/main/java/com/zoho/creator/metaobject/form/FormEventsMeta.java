/*
 * Read-only view of the event-related entities of one form: approvals, import batch processes,
 * payment configuration, form actions and pre-actions, file actions, webhooks, button workflows
 * and form workflows. FormEventsMetaImpl answers each call by reading the EntityDataSet it filled
 * when it was built.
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
import com.zoho.creator.entitymodel.appcreator.On_Import_Batch_Process;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.Pmt_Form_Config;
import com.zoho.creator.entitymodel.appcreator.Webhook_Integration;

import java.util.Iterator;
import java.util.List;

public interface FormEventsMeta
{
	/**
	 * Returns every loaded Approval row. The overloads below narrow the rows by predicate, order
	 * them by sortColumn, or do both.
	 */
	public Iterator<Approval> getAllApproval();

	public Iterator<Approval> getApprovalEntities(BeanPredicate predicate);

	public Iterator<Approval> getApprovalEntities(BeanPredicate predicate, SortColumn sortColumn);

	public Iterator<Approval> getApprovalEntities(SortColumn sortColumn);

	public Iterator<On_Import_Batch_Process> getOnImportBatchProcessEntities();

	public Iterator<Payment_Config> getPaymentConfigEntities(BeanPredicate predicate);

	public Iterator<Payment_Config> getPaymentConfigEntities();

	/**
	 * Single-valued: the implementation returns the first row, or null when there is none.
	 */
	public Pmt_Form_Config getPmtFormConfigEntity();

	public Iterator<FormAction> getFormActionEntities();

	/**
	 * Keeps only the loaded FormAction rows whose event equals the given value.
	 */
	public Iterator<FormAction> getFormActionEntities(int event);

	public Iterator<FormPreAction> getFormPreActionEntities(Long formId);

	/**
	 * Looks up one FormFileAction by key. This parameter is the nested Entity.EntityKey type, not
	 * the EntityKey imported above.
	 */
	public FormFileAction getFormFileAction(com.zoho.creator.entitymodel.Entity.EntityKey key);

	public Iterator<FormFileAction> getFormFileActionEntities();

	public Iterator<Webhook_Integration> getWebHookIntegrationEntities();

	/**
	 * Keeps only the webhooks whose id appears in webHookIds.
	 */
	public Iterator<Webhook_Integration> getWebHookIntegrationEntities(List<Long> webHookIds);

	public Form_Button_Workflow getFormButtonWorkflowEntity(BeanPredicate predicate);

	public Iterator<Form_Button_Workflow> getFormButtonWorkflowEntities(BeanPredicate predicate);

	public Form_Button_WFlow getFormButtonWflowEntity(BeanPredicate predicate);
	
	public Iterator<Form_Button_WFlow> getFormButtonWflowEntities(BeanPredicate predicate);

	public ButtonFileAction getButtonFileActionEntity(BeanPredicate predicate);
	
	public Iterator<ButtonFileAction> getButtonFileActionEntities(BeanPredicate predicate);
	
	public ButtonFileAction getButtonFileActionEntity(com.zoho.creator.entitymodel.Entity.EntityKey key);

	public Iterator<Form_Workflows> getFormWorkflowsEntities(BeanPredicate predicate);

}
