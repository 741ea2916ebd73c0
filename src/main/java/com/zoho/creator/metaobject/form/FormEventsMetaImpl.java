/*
 * Loads the event-related rows of a single form in one batch into an EntityDataSet, then answers
 * every FormEventsMeta call by reading that set. getInstance builds the object, and the
 * constructor runs fetchAllQueries once. Which tables are queried depends on isNewPopulation and
 * on whether the form's type is 1. The accessors only look up eds by table name, predicate or key,
 * so they can only return rows of the types that were queried.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.FormAction;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.FormPreAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button_WFlow;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Workflows;
import com.zoho.creator.entitymodel.appcreator.On_Import_Batch_Process;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.Pmt_Form_Config;
import com.zoho.creator.entitymodel.appcreator.Webhook_Event;
import com.zoho.creator.entitymodel.appcreator.Webhook_Integration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormEventsMetaImpl implements FormEventsMeta
{
	/**
	 * Holds the rows filled by fetchAllQueries. It is assigned only in the constructor, and every
	 * accessor reads from it.
	 */
	private EntityDataSet eds;

	/**
	 * Builds the instance and normalises failures. DataAccessException and RuntimeException are
	 * rethrown unchanged, and any other exception is wrapped in a RuntimeException, so callers see
	 * only DataAccessException or unchecked failures.
	 */
	static FormEventsMetaImpl getInstance(Form form, Boolean isNewPopulation) throws DataAccessException
	{
		try
		{
			return new FormEventsMetaImpl(form, isNewPopulation);
		}
		catch (Exception e)
		{
			if (e instanceof DataAccessException)
			{
				throw (DataAccessException) e;
			}
			if (e instanceof RuntimeException)
			{
				throw (RuntimeException) e;
			}
			throw new RuntimeException(e);
		}
	}

	/**
	 * All querying happens here, so building an instance costs one fill of the whole query list.
	 */
	private FormEventsMetaImpl(Form form, Boolean isNewPopulation) throws EntityConstructionException
	{
		this.eds = fetchAllQueries(form, isNewPopulation);

	}

	/**
	 * Collects one SelectQuery per entity type, each limited to rows whose FORM_ID equals this
	 * form's id, then runs them together with a single fill call. isNewPopulation and the form
	 * type decide which further tables are added. Both values are unboxed, so neither may be null.
	 */
	private EntityDataSet fetchAllQueries(Form form, Boolean isNewPopulation) throws EntityConstructionException
	{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Approval", "FORM_ID"), form.getFormId(), 0));
		selectQueryList.add(selectQuery);

		// Batch_Process serves only as the anchor for the FORM_ID filter. Only
		// On_Import_Batch_Process columns are selected, and that is the table name
		// getOnImportBatchProcessEntities reads.
		selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
		selectQuery.addSelectColumn(new Column("On_Import_Batch_Process", "*"));
		selectQuery.addJoin(On_Import_Batch_Process.getBatchProcessIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), form.getFormId(), 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("FormPreAction"));
		selectQuery.addSelectColumn(new Column("FormPreAction", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("FormPreAction", "FORM_ID"), form.getFormId(), 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Payment_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Payment_Config", "FORM_ID"), form.getFormId(), 0));
		selectQueryList.add(selectQuery);

		// When true, FormFileAction and Form_Workflows are loaded and FormAction is not; when
		// false, the reverse. The accessors for the set that was not loaded find no rows from this
		// load.
		if (isNewPopulation)
		{
			selectQuery = new SelectQueryImpl(new Table("FormFileAction"));
			selectQuery.addSelectColumn(new Column("FormFileAction", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("FormFileAction", "FORM_ID"), form.getFormId(), 0));
			selectQueryList.add(selectQuery);

			selectQuery = new SelectQueryImpl(new Table("Form_Workflows"));
			selectQuery.addSelectColumn(new Column("Form_Workflows", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Workflows", "FORM_ID"), form.getFormId(), 0));
			selectQueryList.add(selectQuery);

		}
		else
		{
			selectQuery = new SelectQueryImpl(new Table("FormAction"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("FormAction", "FORM_ID"), form.getFormId(), 0));
			selectQueryList.add(selectQuery);
		}

		// Button queries are added only when the form type is not 1, so a type 1 form loads no
		// button workflow or button file action rows. The new population loads
		// Form_Button_Workflow and ButtonFileAction, and the old one loads Form_Button_WFlow.
		if (form.getFormType().intValue() != 1)
		{

			if (isNewPopulation)
			{
				// Form_Button anchors the FORM_ID filter, while only the joined table's columns
				// are selected.
				selectQuery = new SelectQueryImpl(new Table("Form_Button"));
				selectQuery.addSelectColumn(new Column("Form_Button_Workflow", "*"));
				selectQuery.addJoin(Form_Button_Workflow.getButtonIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Button", "FORM_ID"), form.getFormId(), 0));
				selectQueryList.add(selectQuery);

				selectQuery = new SelectQueryImpl(new Table("Form_Button"));
				selectQuery.addSelectColumn(new Column("ButtonFileAction", "*"));
				selectQuery.addJoin(ButtonFileAction.getButtonIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Button", "FORM_ID"), form.getFormId(), 0));
				selectQueryList.add(selectQuery);

			}
			else
			{
				selectQuery = new SelectQueryImpl(new Table("Form_Button"));
				selectQuery.addSelectColumn(new Column("Form_Button_WFlow", "*"));
				selectQuery.addJoin(Form_Button_WFlow.getButtonIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Button", "FORM_ID"), form.getFormId(), 0));
				selectQueryList.add(selectQuery);

			}

		}

		// Webhooks are joined with Webhook_Event and filtered on the integration's own FORM_ID.
		selectQuery = new SelectQueryImpl(new Table("Webhook_Integration"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Webhook_Event.getWebhookIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Webhook_Integration", "FORM_ID"), form.getFormId(), 0));
		selectQueryList.add(selectQuery);

		// Nothing is fetched before this point: every query is built first, and then all of them
		// are filled in one call.
		eds.fill(selectQueryList);
		return eds;
	}

	@Override
	public Iterator<Approval> getAllApproval()
	{
		return eds.<Approval>getEntities("Approval");
	}

	@Override
	public Iterator<Approval> getApprovalEntities(BeanPredicate predicate)
	{
		return eds.<Approval>getEntities(predicate);
	}

	@Override
	public Iterator<Approval> getApprovalEntities(BeanPredicate predicate, SortColumn sortColumn)
	{
		return eds.<Approval>getEntities(predicate, sortColumn);
	}

	@Override
	public Iterator<Approval> getApprovalEntities(SortColumn sortColumn)
	{
		return eds.<Approval>getEntities("Approval", sortColumn);
	}

	@Override
	public Iterator<On_Import_Batch_Process> getOnImportBatchProcessEntities()
	{
		return eds.<On_Import_Batch_Process>getEntities("On_Import_Batch_Process");
	}

	@Override
	public Iterator<Payment_Config> getPaymentConfigEntities(BeanPredicate predicate)
	{
		return eds.<Payment_Config>getEntities(predicate);
	}

	@Override
	public Iterator<Payment_Config> getPaymentConfigEntities()
	{
		return eds.<Payment_Config>getEntities("Payment_Config");
	}

	@Override
	public Pmt_Form_Config getPmtFormConfigEntity()
	{
		// Only the first row is used, and the method returns null when the iterator is empty.
		Iterator<Pmt_Form_Config> pmtFormConfigs = eds.<Pmt_Form_Config>getEntities("Pmt_Form_Config");
		if (pmtFormConfigs.hasNext())
		{
			return pmtFormConfigs.next();
		}
		return null;
	}

	@Override
	public Iterator<FormAction> getFormActionEntities()
	{
		return eds.<FormAction>getEntities("FormAction");
	}

	@Override
	public Iterator<FormAction> getFormActionEntities(int event)
	{
		// Only rows from the FormAction query can match, and that query runs only when
		// isNewPopulation was false.
		return eds.<FormAction>getEntities(FormAction.eventEqual(event));
	}

	@Override
	public Iterator<FormPreAction> getFormPreActionEntities(Long formId)
	{
		// Every loaded row already carries this form's FORM_ID, so passing any other formId yields
		// an empty iterator.
		return eds.<FormPreAction>getEntities(FormPreAction.formIdEqual(formId));
	}

	@Override
	public FormFileAction getFormFileAction(com.zoho.creator.entitymodel.Entity.EntityKey key)
	{
		// Key lookup among the loaded FormFileAction rows, which are queried only for the new
		// population.
		return (FormFileAction) eds.getEntity("FormFileAction", key);
	}

	@Override
	public Iterator<FormFileAction> getFormFileActionEntities()
	{
		return eds.<FormFileAction>getEntities("FormFileAction");
	}

	@Override
	public Iterator<Webhook_Integration> getWebHookIntegrationEntities()
	{
		return eds.<Webhook_Integration>getEntities("Webhook_Integration");
	}

	@Override
	public Iterator<Webhook_Integration> getWebHookIntegrationEntities(List<Long> webHookIds)
	{
		// Narrows the loaded webhooks to the given ids.
		return eds.<Webhook_Integration>getEntities(Webhook_Integration.webhookIdIn(webHookIds));
	}

	@Override
	public Form_Button_Workflow getFormButtonWorkflowEntity(BeanPredicate predicate)
	{
		// The predicate must match a Form_Button_Workflow row, because the result is cast; a match
		// of another type throws ClassCastException.
		return (Form_Button_Workflow)eds.getEntity(predicate);
	}

	@Override
	public Iterator<Form_Button_Workflow> getFormButtonWorkflowEntities(BeanPredicate predicate)
	{
		return eds.<Form_Button_Workflow>getEntities(predicate);
	}

	@Override
	public Form_Button_WFlow getFormButtonWflowEntity(BeanPredicate predicate)
	{
		// Same cast rule: the predicate must match a Form_Button_WFlow row, which is loaded only
		// for the old population.
		return (Form_Button_WFlow)eds.getEntity(predicate);
	}

	@Override
	public Iterator<Form_Button_WFlow> getFormButtonWflowEntities(BeanPredicate predicate)
	{
		return eds.<Form_Button_WFlow>getEntities(predicate);
	}

	@Override
	public ButtonFileAction getButtonFileActionEntity(BeanPredicate predicate)
	{
		// Same cast rule: the predicate must match a ButtonFileAction row.
		return (ButtonFileAction)eds.getEntity(predicate);
	}

	@Override
	public Iterator<ButtonFileAction> getButtonFileActionEntities(BeanPredicate predicate)
	{
		return eds.<ButtonFileAction>getEntities(predicate);
	}

	@Override
	public ButtonFileAction getButtonFileActionEntity(com.zoho.creator.entitymodel.Entity.EntityKey key)
	{
		return (ButtonFileAction) eds.getEntity( "ButtonFileAction", key);
	}

	@Override
	public Iterator<Form_Workflows> getFormWorkflowsEntities(BeanPredicate predicate)
	{
		return eds.<Form_Workflows>getEntities(predicate);
	}

}
