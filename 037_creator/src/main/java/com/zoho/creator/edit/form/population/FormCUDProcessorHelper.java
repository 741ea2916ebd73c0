/*
 * Deletes forms, form fields and form buttons of an application in two phases, and turns each
 * failure into an error that names the component. In the pre-delete phase, validateReferences
 * computes the references of each component and stores them on its DeletedComponent.
 * DetailsHandler then fills the shared allAppDetails map, which is keyed first by target
 * application id and then by form id. In the delete phase, processFieldDelete and
 * processFormDelete read those details back and call deleteField or deleteForm, so the matching
 * pre-delete call must run first for the same map. When a PostProcessQueue is given, its
 * FormDSHolder is passed down, and schema work such as table drops and NView updates is left to
 * the holder instead of being done at once.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.FormDeletionUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FieldEnums.FieldUISpecificComponentType;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.edit.form.FormEnums.Form_Type;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.detailsholder.DetailsHandler;
import com.zoho.creator.edit.form.detailsholder.FieldDetails;
import com.zoho.creator.edit.form.detailsholder.FieldReferenceDetails;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.form.util.FieldCRUDOperationsUtil;
import com.zoho.creator.edit.form.util.FormCRUDOperationsUtil;
import com.zoho.creator.edit.references.ReferenceConstants.References_Category;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;
import com.zoho.creator.framework.manager.KassandraManager;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.FieldDeletionTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Holds only static methods and a logger, so every call depends only on its arguments and on the
 * metadata and persistence singletons it reaches.
 */
public class FormCUDProcessorHelper {
    private static Logger logger = Logger.getLogger(FormCUDProcessorHelper.class.getName());

    /**
     * Validates references for every FORMFIELD component unless fieldDelInput says this is already
     * done, then fills allAppDetails for each field. The input components must contain a FORMFIELD
     * list because the loop reads it directly. The first field that fails stops the loop and is
     * rethrown as a DeleteComponentException.
     */
    public static void processFieldPreDelete(AppLevelDeletionData delComps, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId, FieldDeletionInput fieldDelInput) throws Exception
    {
        FieldDeletionInput fieldDeletionInput = fieldDelInput;
        HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = delComps.getInputComponents();

        // A null fieldDelInput is treated as "not yet validated", so callers that pass no input
        // always get validation.
        if(fieldDeletionInput == null || !fieldDeletionInput.isReferencesAlreadyValidated())
        {
            validateReferences(CreatorComponentType.FORMFIELD, delComps);
        }
        List<DeletedComponent> deletedFields = (List<DeletedComponent>) deletedComponents.get(CreatorComponentType.FORMFIELD);
        for(DeletedComponent deletedField : deletedFields)
        {
            try
            {
                // The subform link name is passed through unchanged, so a top-level field reaches
                // the details handler with a null subform name.
                DetailsHandler.fillFieldDeleteDetails(allAppDetails, scopeId, delComps.getTargetAppId(), deletedField.getParentLinkName(), deletedField.getSubformLinkName(), deletedField.getComponentLinkName());
            }
            catch(Exception ex)
            {
                // Only link names are known at this point, so each one is passed as both the
                // display name and the link name of the error entry.
                ErrorDetails errorDetails = getErrorDetailsObj(false, deletedField.getParentLinkName(), deletedField.getParentLinkName(), deletedField.getSubformLinkName(), deletedField.getSubformLinkName(), deletedField.getComponentLinkName(), deletedField.getComponentLinkName());
                throw DeleteComponentException.getInstance(delComps.getTargetAppId(),errorDetails,ex);
            }
        }
    }


    /**
     * Unlike the field path, form references are always validated here, and no flag can skip that
     * step. After validation, the details for each form are filled into allAppDetails under the
     * target application id.
     */
    public static void processFormPreDelete(AppLevelDeletionData delComps, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId) throws Exception
    {
        HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = delComps.getInputComponents();
        validateReferences(CreatorComponentType.FORM, delComps);
        List<DeletedComponent> deletedForms = (List<DeletedComponent>)deletedComponents.get(CreatorComponentType.FORM);
        for(DeletedComponent deletedForm : deletedForms)
        {
            try
            {
                DetailsHandler.fillFormDeleteDetails(allAppDetails, scopeId, delComps.getTargetAppId(), deletedForm.getComponentLinkName());
            }
            catch(Exception ex)
            {
                // A form-level error carries no subform or field entry, so those four arguments
                // are null.
                ErrorDetails errorDetails = getErrorDetailsObj(true, deletedForm.getComponentLinkName(), deletedForm.getComponentLinkName(), null, null, null, null);
                throw DeleteComponentException.getInstance(delComps.getTargetAppId(),errorDetails,ex);
            }
        }
    }

    /**
     * Deletes each FORMBUTTON entry by finding its parent form by link name and handing the button
     * object to FieldPopulationUtil. There is no pre-delete phase and no exception wrapping on
     * this path, so errors reach the caller unchanged.
     */
    public static void processButtonDelete(AppLevelDeletionData delComps, ZCApplication app, String scopeId) throws Exception
    {
        List<DeletedComponent> deletedButtons = (List<DeletedComponent>)delComps.getInputComponents().get(CreatorComponentType.FORMBUTTON);
        for(DeletedComponent deletedButton : deletedButtons)
        {
            ZCForm form = app.getForm(deletedButton.getParentLinkName());
            FieldPopulationUtil.deleteButton(form, form.getButton(deletedButton.getComponentLinkName()), app, scopeId, null);
        }
    }


    /**
     * Deletes each FORMFIELD entry using the FormDetails gathered by processFieldPreDelete. For
     * each field it resolves the form that really owns the field, which is the subform's
     * referenced form for subform fields, and then calls deleteField.
     */
    public static void processFieldDelete(AppLevelDeletionData delComps, ZCApplication app, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId, PostProcessQueue ppQ, FieldDeletionInput fieldDelInput) throws Exception
    {
        List<DeletedComponent> deletedFields = (List<DeletedComponent>)delComps.getInputComponents().get(CreatorComponentType.FORMFIELD);
        // Re-sequencing the remaining fields happens only when the caller asks for it; a null
        // input means no re-sequencing.
        boolean updateFieldSequence = fieldDelInput != null ? fieldDelInput.isUpdateSequence() : false;
        for(DeletedComponent deletedField : deletedFields)
        {
            String fieldLinkName = deletedField.getComponentLinkName();
            String subFormLinkName = deletedField.getSubformLinkName();
            String formLinkName = deletedField.getParentLinkName();
            ZCForm parentForm = app.getForm(formLinkName);
            // For a subform field, the parent form's subform field is resolved first, and the
            // field itself is looked up in the form that subform refers to. For example, with
            // parent "Orders", subform "Items" and field "Qty", the field is found in the form
            // referenced by "Items".
            ZCFormField parentSubFormField = subFormLinkName != null ? parentForm.getFormField(subFormLinkName) : null;
            ZCForm form = parentSubFormField != null ? parentSubFormField.getRefForm() : parentForm;
            ZCFormField field = form.getFormField(fieldLinkName);
            // Only the work inside this try is wrapped with error details; the metadata lookups
            // above it throw unwrapped.
            try
            {
                FormDSHolder formDSHolder = null; PivotAnalyticsData pivotAnalyticsData = null;
                // Without a post-process queue, both holders stay null, and deleteField then drops
                // tables and updates views right away instead of deferring that work.
                if(ppQ != null)
                {
                    formDSHolder = FormDSHolderOperations.getFormDSHolder(ppQ.getPostProcessData());
                    pivotAnalyticsData = PivotAnalyticsData.getPivotAnalyticsData(ppQ.getPostProcessData());
                }
                // Depends on the pre-delete phase having stored details under the target
                // application id and the parent form id; a missing entry fails here and is
                // reported for this field.
                FormDetails parentFormDetails = allAppDetails.get(delComps.getTargetAppId()).get(parentForm.getFormId());
                FieldDetails parentSubformFieldDetails = null;
                FormDetails formDetails;
                if(subFormLinkName != null)
                {
                    // Subform field details are reached through the parent form's subform field,
                    // whose reference details hold the referenced form's details, mirroring the
                    // ZCForm lookup above.
                    parentSubformFieldDetails = parentFormDetails.getFieldDetails(subFormLinkName);
                    formDetails = parentSubformFieldDetails.getFieldReferenceDetails().getRefFormDetails();
                }
                else
                {
                    formDetails = parentFormDetails;
                }
                FieldDetails fieldDetails = formDetails.getFieldDetails(fieldLinkName);
                deleteField(scopeId, parentFormDetails, parentSubformFieldDetails, formDetails, fieldDetails, parentForm, form, updateFieldSequence, formDSHolder, pivotAnalyticsData);
            }
            catch(Exception ex)
            {
                // Display names come from the loaded metadata when it exists and fall back to link
                // names when it does not.
                ErrorDetails errorDetails = getErrorDetailsObj(false, parentForm!= null ? parentForm.getDisplayName() : formLinkName, formLinkName, parentSubFormField!= null ? parentSubFormField.getDisplayName() : subFormLinkName, subFormLinkName, field!= null ? field.getDisplayName() : fieldLinkName, fieldLinkName);
                throw DeleteComponentException.getInstance(delComps.getTargetAppId(),errorDetails,ex);
            }
        }
    }


    /**
     * Deletes each FORM entry with its pre-filled FormDetails. When a queue is present, it also
     * marks the form so that approval live-table creation is skipped during post-processing.
     */
    public static void processFormDelete(AppLevelDeletionData delComps, ZCApplication app, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails,String scopeId, PostProcessQueue ppQ) throws Exception
    {
        List<DeletedComponent> deletedForms = (List<DeletedComponent>)delComps.getInputComponents().get(CreatorComponentType.FORM);
        for(DeletedComponent deletedForm : deletedForms)
        {
            ZCForm form = app.getForm(deletedForm.getComponentLinkName());
            try
            {
                // The holder is taken from the queue's post-process data once per form; a null
                // holder means immediate mode.
                FormDSHolder formDSHolder = ppQ != null ? FormDSHolderOperations.getFormDSHolder(ppQ.getPostProcessData()) : null;
                FormDetails formDetails = allAppDetails.get(delComps.getTargetAppId()).get(form.getFormId());
                deleteForm(scopeId, formDetails, formDSHolder, form);
                if(ppQ != null)
                {
                    // This runs only after deleteForm succeeds, so a failed deletion leaves the
                    // approval post-process data unchanged.
                    ApprovalUtil.skipApprovalLiveTableCreation(ppQ.getPostProcessData(), app.getApplicationId(), form.getFormId());
                }
            }
            catch(Exception ex)
            {
                ErrorDetails errorDetails = getErrorDetailsObj(true, form!= null ? form.getDisplayName() : deletedForm.getComponentLinkName(), deletedForm.getComponentLinkName(), null, null, null, null);
                throw DeleteComponentException.getInstance(delComps.getTargetAppId(),errorDetails,ex);
            }
        }   
    }

    /**
     * Builds the ErrorDetails for a failed deletion. For forms, the form itself is the component.
     * For fields, the field is the component, the form is the parent, and the subform is added
     * when it is present. For example, field "Qty" in subform "Items" of form "Orders" gives
     * component Qty, parent Orders and subform Items.
     */
    public static ErrorDetails getErrorDetailsObj(boolean isFormDetail, String formDisplayName, String formLinkName, String subformDisplayName, String subformLinkName, String fieldDisplayName, String fieldLinkName)
    {
        ErrorDetails errorDetails = ErrorDetails.getInstance();
        if(isFormDetail)
        {
            // The first constructor argument is false for the failing component and true for the
            // containers that enclose it.
            errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, formLinkName, formDisplayName, CreatorComponentType.FORM));
        }
        else
        {
            errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, fieldLinkName, fieldDisplayName, CreatorComponentType.FORMFIELD));
            errorDetails.setParent(new ErrorDetails.ErrorComponent(true, formLinkName, formDisplayName, CreatorComponentType.FORM));
            // The subform entry is added only when a subform link name is given; the display name
            // may still be null, as validateReferences passes for top-level fields.
            if(subformLinkName != null)
            {
                errorDetails.setSubform(new ErrorDetails.ErrorComponent(true, subformLinkName, subformDisplayName, CreatorComponentType.FORMFIELD));
            }
        }
        return errorDetails;
    }

    /**
     * Computes the references of each deleted form or field with the deletion category for its
     * type and stores the result on the DeletedComponent with setReferenceObj. Any component type
     * other than FORM or FORMFIELD is ignored. The application is loaded fresh from the meta
     * manager using the target application id.
     */
    private static void validateReferences(CreatorComponentType compType,AppLevelDeletionData delComps) throws Exception
    {
        ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(delComps.getTargetAppId());
        if(compType == CreatorComponentType.FORMFIELD)
        {
            List<DeletedComponent> deletedFields = (List<DeletedComponent>)delComps.getInputComponents().get(CreatorComponentType.FORMFIELD);
            for(DeletedComponent deletedField: deletedFields)
            {
                ZCForm parentForm = app.getForm(deletedField.getParentLinkName());
                // Here a blank subform link name counts as a top-level field, whereas
                // processFieldDelete checks only for null.
                ZCFormField parentField = StringUtils.isNotBlank(deletedField.getSubformLinkName()) ? parentForm.getFormField(deletedField.getSubformLinkName()) : null;
                ZCForm form = parentField != null ? parentField.getRefForm() : parentForm;
                ZCFormField field = form.getFormField(deletedField.getComponentLinkName());
                HashMap<String, Object> res = null;
                try
                {
                    // The computed reference object is kept on the DeletedComponent itself, so
                    // later steps read it from there without computing it again.
                    deletedField.setReferenceObj(FieldCRUDOperationsUtil.getCommonFieldReferences(field, References_Category.FIELDDELETION,null));
                }
                catch(Exception ex)
                {
                    ErrorDetails errorDetails = getErrorDetailsObj(false, parentForm!= null ? parentForm.getDisplayName() : deletedField.getParentLinkName(), deletedField.getParentLinkName(), parentField!= null ? parentField.getDisplayName() : null, parentField != null ? deletedField.getSubformLinkName() : null, field!= null ? field.getDisplayName() : deletedField.getComponentLinkName(), deletedField.getComponentLinkName());
                    throw DeleteComponentException.getInstance(delComps.getTargetAppId(),errorDetails,ex,res);
                }
            }
        }
        else if(compType == CreatorComponentType.FORM)
        {
            List<DeletedComponent> deletedForms = (List<DeletedComponent>)delComps.getInputComponents().get(CreatorComponentType.FORM);
            for(DeletedComponent deletedForm: deletedForms)
            {
                ZCForm form = app.getForm(deletedForm.getComponentLinkName());
                HashMap<String, Object> res = null;
                try
                {
                    // The same pattern is used for forms, with the FORMDELETION category.
                    deletedForm.setReferenceObj(FormCRUDOperationsUtil.getCommonFormReferences(form,References_Category.FORMDELETION,null));
                }
                catch(Exception ex)
                {
                    ErrorDetails errorDetails = getErrorDetailsObj(true, form!= null ? form.getDisplayName() : deletedForm.getComponentLinkName(), deletedForm.getComponentLinkName(), null, null, null, null);
                    throw DeleteComponentException.getInstance(delComps.getTargetAppId(),errorDetails,ex,res);
                }
            }
        }
    }


    /**
     * Deletes one form and then the integration entities it used. It first collects the connection
     * and service-module ids from the form's integration fields (only under the new population
     * mode) and from the form itself when it is a third-party form. A third-party form that does
     * not need a real deletion is hidden instead of deleted, and then the audit cleanup in
     * handleFormDeletionPostProcess is skipped.
     */
    private static void deleteForm(String scopeId, FormDetails formDetails, FormDSHolder formDSHolder, ZCForm form) throws Exception
    {
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        // Sets remove duplicate ids. For example, three integration fields on service module 42
        // that share connection 7 add one entry to each set.
        Set<Long> connectionIdSet = new HashSet<Long>();
        Long connectionId = null;
        Set<Long> serviceModuleIdSet = new HashSet<Long>();
        Long serviceModuleId = null;
        if(formDetails.getAllFieldDetails() != null)
        {
            for(FieldDetails fieldDetails : formDetails.getAllFieldDetails().values())
            {
                // Integration fields add ids only when new population is on; the form-level
                // third-party check below does not depend on that mode.
                if(fieldDetails.getFieldUISpecificComponentType() == FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType() && isNewPopulation)
                {
                    ZCFormField formfield = form.getFormField(fieldDetails.getFormComponentId());
                    serviceModuleId = formfield.getServiceModuleId();
                    if(serviceModuleId!=null)
                    {
                        serviceModuleIdSet.add(serviceModuleId);
                        connectionId = ZCDataSource.getInstance(serviceModuleId).getConnectionId();
                        if(connectionId != null)
                        {
                            connectionIdSet.add(connectionId);
                        }
                    }
                }
            }
        }
        boolean isSystemHideThirdPartyForm = false;  
        if(form.isThirdpartyForm())
        {
            // A false answer from isThirdPartyFormDeleteNeeded selects the hide path, which keeps
            // the form's data and moves it out of view.
            isSystemHideThirdPartyForm = !FormPopulationUtil.isThirdPartyFormDeleteNeeded(formDetails.getFormId(), true, null);
            serviceModuleId = form.getServiceModuleId();
            if(serviceModuleId != null)
            {
                serviceModuleIdSet.add(serviceModuleId);
                connectionId = ZCDataSource.getInstance(serviceModuleId).getConnectionId();
                if(connectionId != null)
                {
                    connectionIdSet.add(connectionId);
                }
            }
        }
        // The form is processed before the integration entities are removed, so handlers that run
        // during form deletion can still resolve connections and data sources.
        handleFormDeletion(scopeId, formDetails, formDSHolder, form, isSystemHideThirdPartyForm);
        PopulationUtil.deleteIntegrationEntities(connectionIdSet,serviceModuleIdSet,formDetails.getAppId());
        // A hidden form keeps its record audit, export audit, drafts and report deletion log.
        if(!isSystemHideThirdPartyForm)
        {
            handleFormDeletionPostProcess(form, formDSHolder);
        }
    }

    /**
     * Removes the form's record audit, export audit, draft and report deletion log, in that order.
     * This is best effort: any exception is logged and not rethrown, and it skips the steps after
     * the one that failed.
     */
    private static void handleFormDeletionPostProcess(ZCForm form, FormDSHolder formDSHolder)
    {
        try
        {
            Long formId = form.getFormId();
            RecordAuditApi recordAuditApi = KassandraManager.getInstance().getRecordAuditInstance();
            recordAuditApi.deleteRecordAudit(formId);
            ExportAuditAPI.getInstance().deleteExportAudit(formId,form.getViewIdsList());
            FormBuilderUtil.implementDraftDeletion(form,formDSHolder);
            ReportDeletionUtil.deleteReportDeletionLog(formId);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Form deletion - Error while deleting corresponding Record Audit rows",e);
        }
    }


    /**
     * Runs the form-deletion handlers (tracking, workflow, auto-number sequences, pricing, AI
     * models and reports) and then either deletes the form or hides it as a system third-party
     * form. In the delete case, it also removes the form's page component, app-menu mappings and
     * sections. The tracking JSON built at the start is passed to the tracking post-process at the
     * end, so those two calls must bracket everything else.
     */
    private static void handleFormDeletion(String scopeId,FormDetails formDetails,FormDSHolder formDSHolder,ZCForm form, boolean isSystemHideThirdPartyForm) throws Exception
    {
        Long appId = formDetails.getAppId();
        ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appId);
        PopulationBean populationBean = PopulationBeanImpl.getInstance();
        JSONObject componentsTrackingJSON = new JSONObject();
        PopulationUtil.executeTrackingHandlerForFormDeletionPreProcess(componentsTrackingJSON,form,app);
        PopulationUtil.executeWorkflowHandlerForFormDeletion(scopeId,form,app,populationBean);

        // Collects one sequence name per auto-number field so that all of their SeqGenState rows
        // are removed with a single delete below. If there are no such fields, no delete is
        // issued.
        Set<String> autoNumberContextSet = new HashSet<String>();
        if(formDetails.getAllFieldDetails() != null)
        {
            for(FieldDetails fieldDetails : formDetails.getAllFieldDetails().values())
            {
                if(fieldDetails.getFieldUISpecificComponentType() == FieldUISpecificComponentType.AUTO_NUMBER.getFieldUISpecificComponentType())
                {
                    autoNumberContextSet.add(ZohoCreatorUtil.getAutoNumberContext(fieldDetails.getFormComponentId()));
                }
            }
        }
        if(!autoNumberContextSet.isEmpty())
        {
            ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("SeqGenState", "SEQNAME"), autoNumberContextSet.toArray(), 8));
        }

        Long formId = formDetails.getFormId();
        // Pricing is adjusted only for forms that are already persisted. A form still pending
        // addition in the holder is skipped, and a null holder counts as not pending.
        boolean isFormPersistPending = FormDSHolderOperations.isFormInAddState(formDSHolder,formId);
        if(!isFormPersistPending)
        {
            PopulationUtil.executePricingHandlerForFormDeletion(scopeId, formId);
        }

        executeAIModelsHandlerForFormDeletion(form);
        
        List<FormDetails> formDetailsList = new ArrayList<FormDetails>();
        formDetailsList.add(formDetails);
        
        // Deleting the form definition and its data is skipped for hidden third-party forms, while
        // the report handler below runs in both cases.
        if(!isSystemHideThirdPartyForm)
        {
            FormDeletionUtil.deleteForm(formDetailsList,formDSHolder,true);
        }
        ReportBuilderUtil.executeReportHandlerForFormDeletion(form);

        if(isSystemHideThirdPartyForm)
        {
            systemHideThirdPartyForm(form, app, scopeId, formDSHolder, populationBean);
        }
        else 
        {
            // When the app menu is enabled, the form's menu mapping is removed unless the page
            // component is a system component. During a package publish, the sandbox section
            // mapping and favourite entry are removed instead.
            boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
            Long webSectionId = null,mobileSectionId = null,tabletSectionId = null;
            if(!form.getPageComponentEntity().getIsSystemComponent() && isAppMenuEnabled)
            {
                if((boolean)AppScriptUtil.isPackagePublish.get())
                {
                    AppMenuBuilderUtil.deleteSectionPageComponentMappingForSandbox(formId);
                    AppMenuBuilderUtil.deleteFavPageComponent(formId);
                }
                else
                {
                    AppMenuBuilderUtil.deleteAppMenuComponentMapping(appId,formId);
                }
            }
            
            // Device ids: 1 - web, 2 - mobile, 3 - tablet
            if(!isAppMenuEnabled && !FormCategory.isInlineForm(form.getFormEntity().getCategory()))
            {
                // Section ids are captured before the Page_Component row is deleted below and are
                // handed to the section cleanup afterwards. Inline forms and apps with the app
                // menu enabled take no section cleanup.
                webSectionId = app.getPageCompSectionId(formId, 1);
                // Mobile and tablet section ids are collected only for Creator 5 apps outside an
                // ADLM publish; otherwise they stay null.
                if(ZohoCreatorUtil.isCreator5App(app) && !(boolean)AppScriptUtil.isADLMPublish.get())
                {
                    mobileSectionId = app.getPageCompSectionId(formId, 2);
                    tabletSectionId = app.getPageCompSectionId(formId, 3);
                }
            }
            
            Criteria delCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formId, 0);
            ZohoCreatorUtil.getPersistenceLite().delete(delCriteria);
            if(!isAppMenuEnabled && !FormCategory.isInlineForm(form.getFormEntity().getCategory()))
            {
               SectionUtil.handleAppMenuDisabledSectionDeletion(app, form, webSectionId, mobileSectionId, tabletSectionId);
            }
        }
        // Closes the tracking run with the same JSON that the pre-process step filled, after every
        // structural change has been made.
        PopulationUtil.executeTrackingHandlerForFormDeletionPostProcess(componentsTrackingJSON,form,app);
    }
    
    /**
     * Hides a third-party form instead of deleting it. It hides each matching field from the data
     * source definition, stores the form bean as an update, and moves the form into the
     * "Integration_Components" section when the app menu is off. It also removes the old sections
     * and the menu mapping outside ADLM publish, then renames the form after its connector and
     * data source. Errors are logged and rethrown.
     */
    private static void systemHideThirdPartyForm(ZCForm form,ZCApplication app, String scopeId,FormDSHolder formDSHolder,PopulationBean populationBean ) throws Exception
    {
        try 
        {
            boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
            ApplicationBean appBean = BeanCreationUtil.getAppBean(scopeId,app);
            // The bean describes an update of the existing form, with the old and new link names
            // set the same, so updateForm changes the form in place.
            FormBean formBean = (FormBean) new DelugeFormBean(form.getFormLinkName());
            formBean.setFormID(form.getFormId());
            formBean.setFormDisplayName(form.getDisplayName());
            formBean.setExFormLinkName(form.getFormLinkName());
            formBean.setFormLinkName(form.getFormLinkName());
            formBean.setUpdate(true);
            
            //Update all the fields as system hidden fields
            BeanPredicate predicate = BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(0),Form_Component.componentTypeNotEqual(35),Form_Component.visibilityTypeNotEqual(3));
            // Each matching field is hidden with draft deletion turned off; one form-level update
            // follows instead of a draft clean-up per field.
            Iterator<ZCFormField> formFieldItr = form.getFormFields(predicate);
            while ( formFieldItr.hasNext()  ) 
            {
                systemHideThirdPartyField(form,formFieldItr.next(),scopeId,false);
            }
            if(!isAppMenuEnabled)
            {
                // The hidden section is created on first use, and the application is reloaded so
                // that the move into it below can find the new section.
                Application_Section section = app.getApplicationSectionDeviceEntity("Integration_Components",1);
                if(section == null)
                {
                    populationBean.addPage(app, "Integration_Components", "Integration_Components", Boolean.TRUE);
                    app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
                }
            }
            // Outside a request, for example in a background task, the IP address is null and the
            // JVM default locale is used.
            HttpServletRequest request = IAMUtil.getCurrentRequest();
            String ipAddress = request !=null ? request.getRemoteAddr(): null;
            Locale locale = request !=null ? request.getLocale():Locale.getDefault();
            formBean.setSuccessMsg("Data Added SuccessFully!");
            formBean.setModifiedTime(System.currentTimeMillis());
            formBean.setModifiedBy(AppCreatorAuthUtil.getUserIdForZuid(scopeId));
            populationBean.updateForm(app, formBean, ipAddress, scopeId, "", "", locale, null, null);
            Long oldSectionId = null;
            if(!isAppMenuEnabled)
            {
                // The old section id is read before the move, because after moving the form its
                // page component points at the new section.
                oldSectionId = ZohoCreatorUtil.getSectionIdFromPageComponentId(form.getFormId(),ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),1));
                PopulationUtil.moveThirdPartyFormToSection(app,appBean,form.getFormId(),"Integration_Components");
            }
            
            if(!(boolean)AppScriptUtil.isADLMPublish.get())
            {
                if(!isAppMenuEnabled)
                {
                    // The form's previous section is removed after the move, and only when the app
                    // menu is off, since oldSectionId is filled only in that case.
                    String oldSectionLinkName = ZohoCreatorUtil.getSectionLinkName(oldSectionId);
                    PopulationUtil.deleteTpFormSections(app,appBean, oldSectionLinkName);
                }
                
                AppMenuBuilderUtil.deleteAppMenuComponentMapping(app.getApplicationId(),form.getFormId());
            }
            
            //Rename the form with the connector and datasource names
            formBean = (FormBean)appBean.getFormBean(form.getFormLinkName());
            ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
            ZCConnection connection = datasource.getConnection();
            // For example, connector display name "Mail" and data source API link name "Contacts"
            // give the display name "ZC Mail Contacts", and the link name is generated from it for
            // this app.
            String formDisplayName = "ZC "+ connection.getConnector().getDisplayName() + " " + datasource.getApiLinkName();
            String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(),formDisplayName,"form");
            formBean.setFormLinkName(formLinkName);
            formBean.setFormDisplayName(formDisplayName);
            FormDBQueryUtil.updateFormDisplayAndLinkName(formBean);
            // Marks the form as no longer user-added, and only after the rename has been written.
            PopulationUtil.updateIntegFormUserAddedStatus(form.getFormId(), false);
            logger.log(Level.SEVERE, "INTEGRATION FORM moved to hidden section");
        } 
        catch(Exception e) 
        {
            logger.log(Level.SEVERE,"Exception while deleting integration form. Cause : {0} ",e.getMessage());
            logger.log(Level.SEVERE,"Deleting integration form - exception trace : ",e);
            throw e;
        }
    }
    
    /**
     * Rebuilds a mapped third-party field from its data source field definition so that it stays
     * in the form but is hidden unless it is mandatory. The bean type follows the data source
     * field type; the bean then goes through the population lifecycle and is persisted. Any
     * exception is logged and not rethrown, so a failed field does not stop the caller.
     */
    private static void systemHideThirdPartyField(ZCForm form,ZCFormField field,String ownerZuid, boolean isDeleteDraftNeeded)
    {
        try 
        {
            FormComponentBean formCompBean = null;
            // The data source field is found through the form's service module and the field's
            // integration module field id, not through the field's own metadata.
            ZCDataSourceField datasourceField = ZCDataSource.getInstance(field.getForm().getServiceModuleId()).getField(field.getIntegModuleFieldId());
            String displayName = datasourceField.getDisplayName();
            String labelName = datasourceField.getLinkName();
            ComponentType compType = ComponentType.fromValue(datasourceField.getFieldType());
            FormBean formBean = BeanCreationUtil.getFormBean(ownerZuid,form);
            // Several source types share one bean: NUMBER, PERCENTAGE and DECIMAL all become a
            // number bean, and INLINE_SINGLE_SELECT and MULTI_SELECT both become a related-form
            // bean.
            switch (compType) 
            {
                case TEXT:
                    formCompBean = new SingleLineComponentBean(displayName,labelName);
                    break;
                case TEXT_AREA:
                    formCompBean = new MultiLineComponentBean(displayName, labelName);
                    formCompBean.setHeight(100);
                    break;
                case EMAIL_ADDRESS:
                    formCompBean = new EmailComponentBean(displayName, labelName);
                    break;
                case NUMBER:
                case PERCENTAGE:
                case DECIMAL:
                    formCompBean = new NumberComponentBean(displayName, labelName);
                    break;
                case CHECK_BOX:
                    formCompBean = new DecisionBoxComponentBean(displayName, labelName);
                    break;
                case DATE:
                    formCompBean = new DateComponentBean(displayName, labelName);
                    break;
                case INLINE_SINGLE_SELECT:
                case MULTI_SELECT:
                    formCompBean = new RelatedFormComponentBean(displayName,labelName);
                    break;
                case URL:
                    formCompBean = new UrlComponentBean(displayName, labelName);
                    break;
                case RICH_TEXT_AREA:
                    formCompBean = new RichTextComponentBean(displayName, labelName);
                    formCompBean.setHeight(200);
                    break;
                case EXTERNAL_SELECT_FIELD:
                    formCompBean = new SelectComponentBean(displayName, labelName);
                    break;
                case LINK_FIELD:
                    formCompBean = new LinkComponentBean(displayName, labelName);
                    break;

            }
            formCompBean.setIsUpdate(true);
            // The existing component id and label are set so that the population code treats this
            // as an update of the same row, not as a new field.
            formCompBean.setFormComponentId(field.getFormComponentId());
            formCompBean.setExLabelName(field.getLabelName());
            formCompBean.setFormBean(formBean);
            
            boolean isMandatory = datasourceField.isMandatoryField();
            int visibilityType = isMandatory ? 1 : 3;
            // Mandatory fields keep their sequence, row and column but get a new position whose
            // first byte is 2, encoded as hex for the bean.
            if (isMandatory)
            {
                FieldPosition oldPosition = field.getPosition();
                FieldPosition newPosition = new FieldPosition((byte) Byte.parseByte("2"), oldPosition.getSequence(), oldPosition.getRow(), oldPosition.getColumn());

                formCompBean.setNewFieldPosition(newPosition.getHex());
            }
            formCompBean.setDisplayName(datasourceField.getDisplayName());
            formCompBean.setIsMandatory(isMandatory);
            formCompBean.setvisibilityType(visibilityType);
            formCompBean.setShowto(visibilityType);
            formCompBean.setComponentType(compType.getIntValue());
            formCompBean.setSequenceNumber(field.getSequenceNumber());
            // Properties that the data source marks as immutable are reapplied onto the bean
            // before persisting, so the hidden field still matches the source definition.
            ModuleUtil.validateAndRetainImmutableProperties(formCompBean, datasourceField);
            PopulationUtil.setTrackingFields(formCompBean);
            DataObject dObj = PopulationUtil.getFormCompMetaDataObject(formCompBean);
            // The population object goes through initialize, preProcess, process and postProcess
            // on the same DataObject, and only after that is the object written.
            Population pp = PopulationController.getPopulationObject(formCompBean);
            pp.initialize();
            pp.preProcess(dObj);
            pp.process(dObj);
            pp.postProcess(dObj);
            ZohoCreatorUtil.getPersistenceLite().update(dObj);
            // Refreshes the form's modified time so that cached table metadata for the form is
            // updated after the field change.
            TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
            // Drafts are removed only when the caller asks for it and the app is a non-production
            // app; field deletion asks, while form hiding does not.
            if(isDeleteDraftNeeded && FormUtil.isNonProductionApp(form.getApplicationId()))
            {
                FormPopulationUtil.callDeleteDraft(new HashSet<Long>(Arrays.asList(form.getFormId())));
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Exception in deleting ThirdPartyField",ex);
        }
    }
    
    /**
     * Deletes the form's old prediction models, then either hands reference models to the AI
     * microservice or deletes each new prediction model found in the form through the account
     * model manager.
     */
    private static void executeAIModelsHandlerForFormDeletion(ZCForm form) throws Exception {
        FormUtil.deleteOldPredictionModelsInForm(form);
        if(FormAIUtil.isAIMicroServiceSupported())
        {
            PredictionModelManager.migrateFormDeletionRefModels(form.getFormId());
        }
        else
        {
            Set<Long> newPredictionModels = new HashSet<Long>();
            FormUtil.getPredictionModelsInForm(form, newPredictionModels);
            for (Long modelId : newPredictionModels) {
                AccountModelManager.deleteModel(modelId);
            }
        }
    }
    
    /**
     * Deletes one field and everything that depends on it: workflows, reports, tracking,
     * integration links, field-specific metadata, AI models, indexes, its Form_Component rows,
     * sequences, blank subforms, relation tables and views. A blueprint stage field first deletes
     * its companion lookup field through recursion. Blueprint fields on a form that has blueprints
     * are refused unless in ADLM publish. Mapped fields of third-party forms are hidden instead of
     * deleted.
     */
    private static void deleteField(String scopeId,FormDetails parentFormDetails,FieldDetails parentSubformFieldDetails,FormDetails formDetails,FieldDetails fieldDetails, ZCForm parentForm, ZCForm form, boolean updateSequence, FormDSHolder formDSHolder,PivotAnalyticsData pivotAnalyticsData) throws Exception
    {
        ZCFormField subFormParentField = parentSubformFieldDetails != null ? parentForm.getFormField(parentSubformFieldDetails.getLinkName()) : null;
        ZCFormField field = form.getFormField(fieldDetails.getLinkName());
        ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(field);
        Long appId = formDetails.getAppId();
        int specificComponentType = fieldDetails.getFieldUISpecificComponentType();
        FieldReferenceDetails fieldReferenceDetails = fieldDetails.getFieldReferenceDetails();
        if(field.isBlueprintStageField() && !(boolean)AppScriptUtil.isADLMPublish.get())
        {
            // The companion label is derived from the stage label: "Blueprint_Stage" gives
            // "Blueprint", and "Blueprint_Stage_2" gives "Blueprint_2" through the replace.
            String delFieldLabel = fieldDetails.getLinkName().equals("Blueprint_Stage") ? "Blueprint" : fieldDetails.getLinkName().replace("Blueprint_Stage", "Blueprint");
            FieldDetails stageLookupFieldDetails =  formDetails.getFieldDetails(delFieldLabel);
            // The companion goes through this same method, so it passes the same blueprint check
            // before the stage field is handled below.
            deleteField(scopeId, parentFormDetails, parentSubformFieldDetails, formDetails, stageLookupFieldDetails, parentForm, form, updateSequence, formDSHolder, pivotAnalyticsData);
        }
        // Deletion goes ahead for ordinary fields, during ADLM publish, or when the form has no
        // blueprint; otherwise the else branch logs and throws.
        if((!field.isBlueprintStageField() && !field.isBlueprintJobLookupfield()) || (boolean)AppScriptUtil.isADLMPublish.get() || !field.getForm().getFormBlueprintDetails().hasBlueprint())
        {
            PopulationUtil.executeWorkflowHandlerForFieldDeletion(parentForm.getApplicationMeta(),field,subFormParentField,scopeId);
            // A mapped field of a third-party form is rebuilt as hidden, with draft deletion on,
            // and the method returns, skipping every step after the workflow handler.
            if(form.isThirdpartyForm() && field.isMappedIntegFormField())
            {
                systemHideThirdPartyField(form,field,scopeId,true);
                return;
            }
            long formComponentId = fieldDetails.getFormComponentId();
            Set<Long> delFormCompIds = new HashSet<Long>();
            delFormCompIds.add(formComponentId);
            Criteria formCompCriteria;

            //Composite field sequence CUD - START
            if(fieldDetails.getSequenceNumber() == -8) {
                if(formDSHolder != null) {
                    formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
                } else {
                    Long modifiedLocFormCompId = field.getForm().getFormField(-9).getFormComponentId();
                    formCompCriteria = ZCCriteria.get( new Column("Form_Component", "FORM_COMPONENT_ID"), new Long[]{formComponentId,modifiedLocFormCompId}, 8);
                    delFormCompIds.add(modifiedLocFormCompId);
                }
            } else if(fieldDetails.getSequenceNumber() == -5) {
                if(formDSHolder != null) {
                    formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
                } else {
                    Long modifiedIPFormCompId = field.getForm().getFormField(-6).getFormComponentId();
                    formCompCriteria = ZCCriteria.get( new Column("Form_Component", "FORM_COMPONENT_ID"), new Long[]{formComponentId,modifiedIPFormCompId}, 8);
                    delFormCompIds.add(modifiedIPFormCompId);
                }
            } else {
                formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
            }
            //Composite field sequence CUD - END
            
            DataObject formCompDo = FormDBQueryUtil.getFormFieldDOForDeletion(formCompCriteria, FieldUISpecificComponentType.isCompositeField(specificComponentType));
            boolean isBidirectionalSubFormWitSorting = false;
            // Bidirectional lookups and subforms on stateful forms have their relation table
            // handled first. A subform with sort type 3 is flagged so that its position column can
            // be removed in post-processing.
            if(Form_Type.isStateFulForm(formDetails.getFormType()) && (specificComponentType == FieldUISpecificComponentType.LOOKUP.getFieldUISpecificComponentType() || specificComponentType == FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType()) && fieldReferenceDetails.getIsBidirectional())
            {
                FieldPopulation.handleBidirectionalRelTableOnFieldDeletion(fieldReferenceDetails,formDSHolder);
                if(specificComponentType == FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType() && fieldReferenceDetails.getSortType() == 3)
                {
                    isBidirectionalSubFormWitSorting = true;
                }
            }
            ReportBuilderUtil.executeReportsHandlerForFieldDeletion(formCompDo);
            boolean isBlankSubform = false;
            ZCForm referenceForm = field.getRefForm();
            // A subform whose referenced form is inline is a blank subform; its referenced form is
            // deleted as a whole further below.
            if(specificComponentType == FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType() && FormCategory.isInlineForm(fieldReferenceDetails.getRefFormDetails().getFormCategory()))
            {
                isBlankSubform = true;
            }
            PopulationUtil.executeTrackingHandlerForFieldDeletion(field,appId,formCompDo,isBlankSubform,referenceForm);
            Long connectionId = null;
            Long serviceModuleId = null;
            // Integration fields record their service-module and connection ids for clean-up after
            // deletion, and delete the referenced form when it is no longer needed. For other
            // fields, both ids stay null.
            if(specificComponentType == FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType())
            {
                serviceModuleId = field.getServiceModuleId();
                if(serviceModuleId != null)
                {
                    connectionId = ZCDataSource.getInstance(serviceModuleId).getConnectionId();
                }
                boolean isThirdPartyFormDeleteNeeded = FormPopulationUtil.isThirdPartyFormDeleteNeeded(referenceForm.getFormId(),false,null);
                if(isThirdPartyFormDeleteNeeded)
                {
                    handleFormDeletion(scopeId, fieldDetails.getFieldReferenceDetails().getRefFormDetails(), formDSHolder, referenceForm, false);
                }
            }

            // Dependent metadata, AI models and the CPA index are removed before the
            // Form_Component rows are deleted, while those rows can still be read.
            handleFieldSpecificMetaDeletion(fieldDetails.getFormComponentId(), formCompDo, fieldDetails.getDBFormComponentType());
            executeAIModelsHandlerForFieldDeletionPreProcess(fieldMeta.isNewPredictionModelField(),fieldDetails.getFormComponentId(),fieldMeta.getZiaModelId());
            FieldDeletionTask.dropCPAIndexConstraint(formDetails.getFormId(), delFormCompIds);
            ZohoCreatorUtil.getPersistenceLite().delete(formCompCriteria);
            // Only positive sequence numbers are closed up, so negative system sequences such as
            // -8 and -5 never shift other fields.
            if(fieldDetails.getSequenceNumber() > 0 && updateSequence)
            {
                PopulationUtil.adjustSequenceNumber(formDetails.getFormId(), fieldDetails.getSequenceNumber(), true);
            }
            // The referenced form goes with the field only for blank subforms and blueprint job
            // lookups; other lookups leave their target form in place.
            if(referenceForm != null && (isBlankSubform || field.isBlueprintJobLookupfield()))
            {
                deleteForm(scopeId, fieldReferenceDetails.getRefFormDetails(), formDSHolder, referenceForm);
            }

            Long updateDDLNViewFormId = null;
            List<String> relTableList = new ArrayList<String>();
            Set<String> mainFormTableNameList = new HashSet<String>();

            // Failures in relation, view or connection clean-up are only logged together with the
            // field's DataObject, so the steps after this block still run.
            try
            {
                if(fieldReferenceDetails != null)
                {
                    // A non-bidirectional relation table is collected for dropping; bidirectional
                    // ones were handled earlier by handleBidirectionalRelTableOnFieldDeletion.
                    if(Form_Type.isStateFulForm(formDetails.getFormType()) && !fieldReferenceDetails.getIsBidirectional() && StringUtils.isNotBlank(fieldReferenceDetails.getRelTableName()))
                    {
                         relTableList.add(fieldReferenceDetails.getRelTableName());
                    }
                    // For select type 1, the referenced form's NView and page component are
                    // removed, and its main table is queued for dropping in post-processing.
                    if(fieldReferenceDetails.getSelectType() == 1)
                    {
                        FormDetails refFormDetails = fieldReferenceDetails.getRefFormDetails();
                        if(formDSHolder != null)
                        {
                            FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, refFormDetails.getFormId());
                        }
                        NViewUtil.deleteNView(refFormDetails.getFormId().toString());
                        ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormDetails.getFormId(), 0));
                        mainFormTableNameList.add(refFormDetails.getTableName());
                    }
                    if(Form_Type.isStateFulForm(formDetails.getFormType()))
                    {
                        // With a holder, the view update is recorded as a form id for the holder
                        // to apply later; without one, the NView is updated at once.
                        if(formDSHolder != null)
                        {
                            updateDDLNViewFormId = formDetails.getFormId();
                        }
                        else
                        {
                            NViewUtil.updateFormNView(formDetails.getFormId());
                        }
                    }
                }
                ConnectionReferenceUtil.deleteApplicationConnection(connectionId,(Long)AppScriptUtil.currentAppId.get());
                DatasourceReferenceUtil.removeDatasourceReference(serviceModuleId,(Long)AppScriptUtil.currentAppId.get());
            }
            catch(Exception e)
            {
                 String mailMsg = "\n********************************************";
                 mailMsg = mailMsg + "\n The dataObject received ::: \n" + formCompDo + "*************************************\n";
                 logger.log(Level.SEVERE,"{0} :: Error Occurred while deletion of fields in the new edit mode {1,e} {2}", new Object[]{CreatorExceptionTag.NEW_EDIT_MODE_FIELD_DELETION_ISSUE.toString(),mailMsg,e});
                 logger.log(Level.SEVERE, "Error Occurred while deletion of fields in the new edit mode is-",e);            
            }

            if(FieldUISpecificComponentType.isAIField(fieldDetails.getFieldUISpecificComponentType()))
            {
                executeAIModelsHandlerForFieldDeletionPostProcess(field.getZiaModelID());
            }
            PopulationUtil.executeRecordSummaryHandlerForFieldDeletion(formDetails.getFormId());            
            TableUpdateManager.getInstance().updateModifiedTime(formDetails.getFormId());
            
            // Schedules the deletion of the field's data and dependencies, and returns the
            // scheduler so that the holder path can attach the pending schema changes to it.
            SystemScheduler schedulerObj = FieldDeletionTask.invokeFieldDeleteAndDependencies(formCompDo, fieldDetails, formDSHolder, pivotAnalyticsData);
            if(formDSHolder!=null)
            {
                FormDSHolderOperations.handleFieldDeletionForDSHolder(formDSHolder, fieldDetails, relTableList, updateDDLNViewFormId, schedulerObj);
            }
            // Post-processing gets the original sequence number, relation tables and main tables
            // collected above.
            handleFieldDeletionPostProcess(formDSHolder, fieldReferenceDetails, isBidirectionalSubFormWitSorting, parentForm, fieldDetails.getSequenceNumber(), relTableList, mainFormTableNameList);
        }
        else
        {
            logger.log(Level.SEVERE, "Cannot delete this stage field as it contains blueprints. LabelName-{0}, formName-{1}", new Object[]{field.getLabelName(), field.getForm().getFormLinkName()});
            throw new Exception("ERROR:This Form contains Blueprints, so cannot delete this field without deleting Blueprints first");
        }
    }

    /**
     * Removes metadata tied to the field's DB component type: sequence state for type 31, the
     * linked external field component for type 25, and Component_Settings rows owned by the field
     * for type 30. It then deletes any group and annotation component rows that the loaded
     * DataObject contains.
     */
    private static void handleFieldSpecificMetaDeletion(Long formCompId, DataObject formCompDo, int compType) throws DataAccessException
    {
        if(compType == 31)
        {
            Criteria seqGenCri = ZCCriteria.get(new Column("SeqGenState", "SEQNAME"), ZohoCreatorUtil.getAutoNumberContext(formCompId), 0);
            ZohoCreatorUtil.getPersistenceLite().delete(seqGenCri);
        } 
        else if(compType == 25)
        {
            SelectQuery externalField = new SelectQueryImpl(new Table("Form_Component"));
            externalField.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
            externalField.addSelectColumn(new Column(null, "*"));
            // Joins each Form_Component to the Form_External_Link_Field row whose
            // LINK_FORM_COMPONENT_ID is this field, so the component that links to it can be
            // found.
            externalField.addJoin(new Join("Form_Component", "Form_External_Link_Field", new String[]
            {
                "FORM_COMPONENT_ID"
            }, new String[]
            {
                "LINK_FORM_COMPONENT_ID"
            }, 2));
            DataObject externalFieldDO = ZohoCreatorUtil.getPersistenceLite().get(externalField);
            Row formExternalLinkRow = externalFieldDO.getRow("Form_External_Link_Field");
            // If no external row links to this field, nothing else is deleted.
            if(formExternalLinkRow != null)
            {
                ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkRow.get("FORM_COMPONENT_ID"), 0));
            }
        } 
        else if(compType == 30)
        {
            Criteria syslookupCrit = ZCCriteria.get(new Column("Component_Settings", "RECORD_OWNER"), formCompId, 0);
            DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get("Component_Settings", syslookupCrit);
            // The delete is issued only when settings rows exist.
            if(dobj.size("Component_Settings") > 0)
            {
                ZohoCreatorUtil.getPersistenceLite().delete(syslookupCrit);
            }
        }
        
        // Group member rows are deleted one by one from the DataObject loaded before the field was
        // removed.
        if(formCompDo.containsTable("Form_Component_Group"))
        {
            Iterator<Row> formCompItr = formCompDo.getRows("GROUP_Form_Component");
            while(formCompItr.hasNext())
            {
                ZohoCreatorUtil.getPersistenceLite().delete(formCompItr.next());
            }
        }
        if(formCompDo.containsTable("Form_AR_Field"))
        {
            Row annotationFormComp = formCompDo.getRow("ANNOTATION_Form_Component");
            if(annotationFormComp != null)
            {
                ZohoCreatorUtil.getPersistenceLite().delete(annotationFormComp);
            }
        }
    }

    /**
     * Finishes a field deletion: removes drafts, drops a sorted subform's position column, clears
     * the bidirectional flag on the other side, and schedules the relation-table and main-table
     * drops. Relation tables are scheduled here only in immediate mode, because the holder path
     * already received them.
     */
    private static void handleFieldDeletionPostProcess(FormDSHolder formDSHolder, FieldReferenceDetails fieldReferenceDetails,boolean isBidirectionalSubFormWitSorting, ZCForm parentForm, int sequenceNumber, List<String> relTableList,Set<String> mainFormTableNameList) throws Exception
    {
        // Fields whose sequence number is in the geo or IP sequence lists do not trigger draft
        // deletion.
        if(!FormConstants.GEO_FIELDS_SEQUENCE_LIST.contains(sequenceNumber) && !FormConstants.IP_FIELDS_SEQUENCE_LIST.contains(sequenceNumber))
        {
            FormBuilderUtil.implementDraftDeletion(parentForm,formDSHolder);
        }
        // The position column is removed at once only in immediate mode and outside a package
        // publish.
        if(isBidirectionalSubFormWitSorting && formDSHolder == null && !(boolean)AppScriptUtil.isPackagePublish.get())
        {
            FieldPopulation.removePositionColumn(fieldReferenceDetails.getRelTableName());
        }
        // The other side of a bidirectional relation is marked as no longer bidirectional in the
        // in-memory details, so later steps that use the same details see a one-way reference.
        if(fieldReferenceDetails != null && fieldReferenceDetails.getIsBidirectional())
        {
            FieldDetails otherSideBidirectionalFieldDetails = fieldReferenceDetails.getRefFormDetails().getFieldDetails(fieldReferenceDetails.getOtherSideBidirectionalLabelName());
            otherSideBidirectionalFieldDetails.getFieldReferenceDetails().setIsBidirectional(false);
        }
        if(!relTableList.isEmpty() && formDSHolder == null)
        {
            FormDeletionUtil.invokeDeleteRelTableSchedule("RelTableDropAsyncTask", relTableList.iterator());
        }
        // Main tables of referenced forms are dropped by a scheduled task whether or not a holder
        // exists; the holder is passed to the task.
        if(!mainFormTableNameList.isEmpty())
        {
            FormDeletionUtil.invokeDeleteAppSchedule("FormTableDropTask", new HashSet<>(), mainFormTableNameList, null, formDSHolder, null);
        }
    }

    /**
     * With the AI microservice, reference models of the field are migrated. Otherwise, the field's
     * model is deleted directly, and only when it is a new prediction model field.
     */
    private static void executeAIModelsHandlerForFieldDeletionPreProcess(boolean isNewPreidctionModelField,Long formCompId,Long ziaFieldModelId) throws Exception
    {
        if(FormAIUtil.isAIMicroServiceSupported())
        {
            PredictionModelManager.migrateFieldDeletionRefModels(formCompId);
        }
        else if(isNewPreidctionModelField)
        {
            AccountModelManager.deleteModel(ziaFieldModelId);
        }
    }
    
    /**
     * Runs for AI fields after their rows are gone; a null model id schedules nothing.
     */
    private static void executeAIModelsHandlerForFieldDeletionPostProcess(Long fieldZiaModelId) throws Exception
    {
        if(fieldZiaModelId != null)
        {
            ZiaPredictionManager.scheduleModelDeletion(fieldZiaModelId);
        }    
    }    
}
