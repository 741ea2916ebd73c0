/*
 * Loads the event-related configuration of one form into a single in-memory EntityDataSet at
 * construction, then answers every getter from that set without further queries. The set holds
 * approvals, pre-actions, payment configs and webhook integrations in all cases. The
 * isNewPopulation flag picks between FormFileAction plus Form_Workflows and FormAction alone. For
 * forms whose type is not 1, it also picks which button workflow table is loaded. Predicate-based
 * getters search the whole set, so the caller's predicate alone decides which entity type comes
 * back.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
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
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.Pmt_Form_Config;
import com.zoho.creator.entitymodel.appcreator.Webhook_Event;
import com.zoho.creator.entitymodel.appcreator.Webhook_Integration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormEventsMetaImpl implements FormEventsMeta {
    
    /**
     * Assigned only by the constructor, so every getter sees the rows as they were when this
     * object was built.
     */
    private EntityDataSet eds;

    /**
     * DataAccessException and unchecked exceptions pass through unchanged; any other checked
     * exception from construction, such as EntityConstructionException, is wrapped in a
     * RuntimeException so that callers only declare DataAccessException.
     */
    static FormEventsMetaImpl getInstance(Form form, Boolean isNewPopulation) throws DataAccessException {
        try {
            return new FormEventsMetaImpl(form, isNewPopulation);
        } catch (Exception ex) {
            if (ex instanceof DataAccessException) {
                throw (DataAccessException)ex;
            }
            else if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            else {
                throw new RuntimeException(ex);
            }
        }
    }
    
    private FormEventsMetaImpl(Form form, Boolean isNewPopulation) throws EntityConstructionException {
        eds = fetchAllQueries(form, isNewPopulation);
    }

    /**
     * Builds every query first and runs them together in one fill call; form and its form id and
     * type must be non-null, and isNewPopulation is unboxed, so a null flag throws
     * NullPointerException.
     */
    private EntityDataSet fetchAllQueries(Form form, Boolean isNewPopulation) throws EntityConstructionException {
        EntityDataSet eds = new EntityDataSet();
        
        List<SelectQuery> selectQueryList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(CDACriteria.get(new Column("Approval", "FORM_ID"), form.getFormId(), 0));
        selectQueryList.add(selectQuery);
        
        selectQuery = new SelectQueryImpl(new Table("FormPreAction"));
        selectQuery.addSelectColumn(new Column("FormPreAction", "*"));
        selectQuery.setCriteria(CDACriteria.get(new Column("FormPreAction", "FORM_ID"), form.getFormId(), 0));
        selectQueryList.add(selectQuery);
        
        selectQuery = new SelectQueryImpl(new Table("Payment_Config"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(CDACriteria.get(new Column("Payment_Config", "FORM_ID"), form.getFormId(), 0));
        selectQueryList.add(selectQuery);
        
        // True loads FormFileAction and Form_Workflows, false loads FormAction instead; the
        // getters for the other branch's tables then have no rows loaded to return.
        if (isNewPopulation) {
            selectQuery = new SelectQueryImpl(new Table("FormFileAction"));
            selectQuery.addSelectColumn(new Column("FormFileAction", "*"));
            selectQuery.setCriteria(CDACriteria.get(new Column("FormFileAction", "FORM_ID"), form.getFormId(), 0));
            selectQueryList.add(selectQuery); 
            
            selectQuery = new SelectQueryImpl(new Table("Form_Workflows"));
            selectQuery.addSelectColumn(new Column("Form_Workflows", "*"));
            selectQuery.setCriteria(CDACriteria.get(new Column("Form_Workflows", "FORM_ID"), form.getFormId(), 0));
            selectQueryList.add(selectQuery);
        } else {
            selectQuery = new SelectQueryImpl(new Table("FormAction"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(CDACriteria.get(new Column("FormAction", "FORM_ID"), form.getFormId(), 0));
            selectQueryList.add(selectQuery);
        }
        
        // Button queries are added only when the form type is not 1; getFormType is unboxed with
        // intValue, so it must not be null.
        if (form.getFormType().intValue() != 1) {
            if (isNewPopulation) {
                // Form_Button is the base table so the FORM_ID filter can be applied, while the
                // selected columns are those of the joined Form_Button_Workflow.
                selectQuery = new SelectQueryImpl(new Table("Form_Button"));
                selectQuery.addSelectColumn(new Column("Form_Button_Workflow", "*"));
                selectQuery.addJoin(Form_Button_Workflow.getButtonIdJoin(2));
                selectQuery.setCriteria(CDACriteria.get(new Column("Form_Button", "FORM_ID"), form.getFormId(), 0));
                selectQueryList.add(selectQuery); 
                
                selectQuery = new SelectQueryImpl(new Table("Form_Button"));
                selectQuery.addSelectColumn(new Column("ButtonFileAction", "*"));
                selectQuery.addJoin(ButtonFileAction.getButtonIdJoin(2));
                selectQuery.setCriteria(CDACriteria.get(new Column("Form_Button", "FORM_ID"), form.getFormId(), 0));
                selectQueryList.add(selectQuery);
            } else {
                selectQuery = new SelectQueryImpl(new Table("Form_Button"));
                selectQuery.addSelectColumn(new Column("Form_Button_WFlow", "*"));
                selectQuery.addJoin(Form_Button_WFlow.getButtonIdJoin(2));
                selectQuery.setCriteria(CDACriteria.get(new Column("Form_Button", "FORM_ID"), form.getFormId(), 0));
                selectQueryList.add(selectQuery);
            }
        }
        
        // The webhook query adds the Webhook_Event join and selects with an unqualified wildcard,
        // and it is filtered on the integration's FORM_ID.
        selectQuery = new SelectQueryImpl(new Table("Webhook_Integration"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(Webhook_Event.getWebhookIdJoin(1));
        selectQuery.setCriteria(CDACriteria.get(new Column("Webhook_Integration", "FORM_ID"), form.getFormId(), 0));                        
        selectQueryList.add(selectQuery);

        // A table is visible to the getters only if its query is in this list before the fill; a
        // new table must be appended above this call.
        eds.fill(selectQueryList);

        return eds;
    }

    @Override
    public Iterator<Approval> getAllApproval() {
        return eds.getEntities("Approval");
    }

    /**
     * The predicate is applied to the whole set rather than to Approval rows alone, so it must
     * select Approval entities; the same holds for every predicate-only getter below.
     */
    @Override
    public Iterator<Approval> getApprovalEntities(BeanPredicate pred) {
        return eds.getEntities(pred);
    }

    @Override
    public Iterator<Approval> getApprovalEntities(BeanPredicate pred, SortColumn sortColumn) {
        return eds.getEntities(pred, sortColumn);
    }

    @Override
    public Iterator<Approval> getApprovalEntities(SortColumn sortColumn) {
        return eds.getEntities("Approval", sortColumn);
    }

    @Override
    public Iterator<Payment_Config> getPaymentConfigEntities(BeanPredicate pred) {
        return eds.getEntities(pred);
    }

    @Override
    public Iterator<Payment_Config> getPaymentConfigEntities() {
        return eds.getEntities("Payment_Config");
    }

    /**
     * Returns the first Pmt_Form_Config entity in the set, or null when the set holds none; any
     * further rows are ignored.
     */
    @Override
    public Pmt_Form_Config getPmtFormConfigEntity() {
        Iterator<Pmt_Form_Config> pmtformConfigIter = eds.getEntities("Pmt_Form_Config");
        if(pmtformConfigIter.hasNext()){
            return pmtformConfigIter.next();
        }
        return null;
    }

    @Override
    public Iterator<FormAction> getFormActionEntities() {
        return eds.getEntities("FormAction");
    }

    /**
     * FormAction rows are loaded only when isNewPopulation was false, so this filter by event
     * through FormAction.eventEqual works on that branch's data.
     */
    @Override
    public Iterator<FormAction> getFormActionEntities(int event) {
        return eds.getEntities(FormAction.eventEqual(event));
    }

    @Override
    public Iterator<FormPreAction> getFormPreActionEntities(Long formId) {
        return eds.getEntities(FormPreAction.formIdEqual(formId));
    }

    /**
     * Key lookup within FormFileAction rows, which are loaded only when isNewPopulation was true.
     */
    @Override
    public FormFileAction getFormFileAction(EntityKey entityKey) {
        return (FormFileAction) eds.getEntity("FormFileAction", entityKey);
    }
    
    @Override
    public Iterator<FormFileAction> getFormFileActionEntities() {
        return eds.getEntities("FormFileAction");
    }
    
    @Override
    public Iterator<Webhook_Integration> getWebHookIntegrationEntities() {
        return eds.getEntities("Webhook_Integration");
    }
    
    @Override
    public Iterator<Webhook_Integration> getWebHookIntegrationEntities(List<Long> webHookIdList) {
        // Keeps only the loaded integrations whose webhook id is in the given list.
        return eds.getEntities(Webhook_Integration.webhookIdIn(webHookIdList));
    }

    /**
     * The result is cast to Form_Button_Workflow, so a predicate that matches another entity type
     * fails here with ClassCastException.
     */
    @Override
    public Form_Button_Workflow getFormButtonWorkflowEntity(BeanPredicate predicate) {
        return (Form_Button_Workflow) eds.getEntity(predicate);
    }

    @Override
    public Iterator<Form_Button_Workflow> getFormButtonWorkflowEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }

    @Override
    public Form_Button_WFlow getFormButtonWflowEntity(BeanPredicate predicate) {
        return (Form_Button_WFlow) eds.getEntity(predicate);
    }

    @Override
    public Iterator<Form_Button_WFlow> getFormButtonWflowEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }

    @Override
    public ButtonFileAction getButtonFileActionEntity(BeanPredicate predicate) {
        return (ButtonFileAction) eds.getEntity(predicate);
    }

    @Override
    public Iterator<ButtonFileAction> getButtonFileActionEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }

    /**
     * ButtonFileAction rows exist only when isNewPopulation was true and the form type is not 1.
     */
    @Override
    public ButtonFileAction getButtonFileActionEntity(EntityKey entityKey) {
        return (ButtonFileAction) eds.getEntity("ButtonFileAction", entityKey);
    }

    @Override
    public Iterator<Form_Workflows> getFormWorkflowsEntities(BeanPredicate predicate) {
        return eds.getEntities(predicate);
    }
}
