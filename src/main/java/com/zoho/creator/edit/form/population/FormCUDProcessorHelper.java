/*
 * Deletes forms, form fields and form buttons named in an application-level deletion request, and
 * rolls back or hides the metadata, tables, references and side data tied to them. The public
 * entry points run in two phases. The pre-delete methods check references and fill allAppDetails
 * through DetailsHandler. The delete methods then read FormDetails from that map, keyed by target
 * app id and then form id, so the map must already hold each target form. Every failure for a
 * component is wrapped in a DeleteComponentException that carries ErrorDetails built by
 * getErrorDetailsObj. When a PostProcessQueue is given, its FormDSHolder receives part of the
 * schema work instead of that work running at once. Third-party forms are either deleted or
 * converted into hidden system forms.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.creator.authz.internal.helper.ProfileHelperImpl;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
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
import com.zoho.creator.edit.references.ReferenceConstants;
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
import com.zoho.creator.metaobject.ZCDBFormField;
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
import com.zoho.creator.packages.v2.util.PackageConstants;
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
 * Static-only helper with no instance state. Behaviour also depends on the isADLMPublish,
 * isPackagePublish and currentAppId holders read from AppScriptUtil.
 */
public class FormCUDProcessorHelper {

    private static Logger logger = Logger.getLogger(FormCUDProcessorHelper.class.getName());

    /**
     * Fills delete details for every FORMFIELD entry so that processFieldDelete can find them
     * later in allAppDetails. Reference checks run unless fieldDelInput says they were already
     * done. Any failure while filling details stops the loop at that field and is rethrown as a
     * DeleteComponentException for the target app.
     */
    public static void processFieldPreDelete(AppLevelDeletionData delComps, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId, FieldDeletionInput fieldDelInput) throws Exception {
        FieldDeletionInput fieldDeletionInput = fieldDelInput;
        HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = delComps.getInputComponents();
        // A null input counts as "not validated", so a caller that passes no FieldDeletionInput
        // always gets the reference check.
        if (fieldDeletionInput == null || !fieldDeletionInput.isReferencesAlreadyValidated()) {
            validateReferences(PackageConstants.CreatorComponentType.FORMFIELD, delComps);
        }
        List<DeletedComponent> deletedFields = deletedComponents.get(PackageConstants.CreatorComponentType.FORMFIELD);
        for (DeletedComponent deletedField : deletedFields) {
            try {
                // The subform link name is passed through as given, so a field inside a subform is
                // resolved under its parent form and subform.
                DetailsHandler.fillFieldDeleteDetails(allAppDetails, scopeId, delComps.getTargetAppId(), deletedField.getParentLinkName(), deletedField.getSubformLinkName(), deletedField.getComponentLinkName());
                try {
                    // The diagnostic log is written only during an ADLM publish. Its own try/catch
                    // keeps a logging failure from reaching the outer catch and being reported as
                    // a failed field deletion.
                    if ((boolean) AppScriptUtil.isADLMPublish.get()) {
                        logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:FillFieldReferences logic has been called for appId:{0},parentLinkName:{1},subformLinkName:{2},compLinkName:{3}", new Object[]{delComps.getTargetAppId(), deletedField.getParentLinkName(), deletedField.getSubformLinkName(), deletedField.getComponentLinkName()});
                    }
                } catch (Exception ex1) {
                    logger.log(Level.SEVERE, "Exception in printing log", ex1);
                }
            } catch (Exception ex) {
                // The form and field objects are not loaded here, so link names fill both the
                // display-name and link-name slots of the error details.
                ErrorDetails errorDetails = getErrorDetailsObj(false, deletedField.getParentLinkName(), deletedField.getParentLinkName(), deletedField.getSubformLinkName(), deletedField.getSubformLinkName(), deletedField.getComponentLinkName(), deletedField.getComponentLinkName());
                throw DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, ex);
            }
        }
    }

    /**
     * Form counterpart of processFieldPreDelete, but the reference check always runs because there
     * is no flag to skip it. Each form's delete details go into allAppDetails for
     * processFormDelete.
     */
    public static void processFormPreDelete(AppLevelDeletionData delComps, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId) throws Exception {
        HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = delComps.getInputComponents();

        validateReferences(PackageConstants.CreatorComponentType.FORM, delComps);

        List<DeletedComponent> deletedForms = deletedComponents.get(PackageConstants.CreatorComponentType.FORM);
        for (DeletedComponent deletedForm : deletedForms) {
            try {
                DetailsHandler.fillFormDeleteDetails(allAppDetails, scopeId, delComps.getTargetAppId(), deletedForm.getComponentLinkName());
            } catch (Exception ex) {
                // Form-level errors carry no subform or field parts, so those four arguments are
                // null.
                ErrorDetails errorDetails = getErrorDetailsObj(true, deletedForm.getComponentLinkName(), deletedForm.getComponentLinkName(), null, null, null, null);
                throw DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, ex);
            }
        }
    }

    /**
     * Resolves each button through its parent form's link name and hands it to
     * FieldPopulationUtil.deleteButton. Exceptions are not wrapped here, so they reach the caller
     * as thrown and stop the remaining buttons.
     */
    public static void processButtonDelete(AppLevelDeletionData delComps, ZCApplication app, String scopeId) throws Exception {
        List<DeletedComponent> deletedButtons = delComps.getInputComponents().get(PackageConstants.CreatorComponentType.FORMBUTTON);
        for (DeletedComponent deletedButton : deletedButtons) {
            ZCForm form = app.getForm(deletedButton.getParentLinkName());
            FieldPopulationUtil.deleteButton(form, form.getButton(deletedButton.getComponentLinkName()), app, scopeId, null);
        }
    }

    /**
     * Deletes every FORMFIELD entry in request order. It resolves the live form objects and the
     * matching FormDetails from allAppDetails, then calls deleteField. Sequence numbers of later
     * fields are shifted only when fieldDelInput asks for it.
     */
    public static void processFieldDelete(AppLevelDeletionData delComps, ZCApplication app, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId, PostProcessQueue ppQ, FieldDeletionInput fieldDelInput) throws Exception {
        List<DeletedComponent> deletedFields = delComps.getInputComponents().get(PackageConstants.CreatorComponentType.FORMFIELD);
        // With no input, sequence numbers are left as they are.
        boolean updateFieldSequence = fieldDelInput != null ? fieldDelInput.isUpdateSequence() : false;
        for (DeletedComponent deletedField : deletedFields) {
            String fieldLinkName = deletedField.getComponentLinkName();
            String subFormLinkName = deletedField.getSubformLinkName();
            String formLinkName = deletedField.getParentLinkName();
            ZCForm parentForm = app.getForm(formLinkName);
            // A subform field lives in the form that the subform field refers to. For example,
            // parent "Orders", subform "Items" and field "Qty" means Qty is looked up in the form
            // referenced by Items, not in Orders.
            ZCFormField parentSubFormField = subFormLinkName != null ? parentForm.getFormField(subFormLinkName) : null;
            ZCForm form = (parentSubFormField != null) ? parentSubFormField.getRefForm() : parentForm;
            ZCFormField field = form.getFormField(fieldLinkName);
            try {
                FormDSHolder formDSHolder = null;
                PivotAnalyticsData pivotAnalyticsData = null;
                // Holder and pivot data exist only inside a post-process queue. Without one, both
                // stay null and deleteField writes its changes directly.
                if (ppQ != null) {
                    formDSHolder = FormDSHolderOperations.getFormDSHolder(ppQ.getPostProcessData());
                    pivotAnalyticsData = PivotAnalyticsData.getPivotAnalyticsData(ppQ.getPostProcessData());
                }
                // The FormDetails must have been put here by processFieldPreDelete for the same
                // target app and parent form id.
                FormDetails parentFormDetails = allAppDetails.get(delComps.getTargetAppId()).get(parentForm.getFormId());
                FieldDetails parentSubformFieldDetails = null;
                FormDetails formDetails = parentFormDetails;
                // Mirrors the object resolution above: the field's FormDetails are the
                // referenced-form details hanging off the subform field's reference details.
                if (subFormLinkName != null) {
                    parentSubformFieldDetails = parentFormDetails.getFieldDetails(parentSubFormField.getFormComponentId());
                    formDetails = parentSubformFieldDetails.getFieldReferenceDetails().getRefFormDetails();
                }
                FieldDetails fieldDetails = formDetails.getFieldDetails(field.getFormComponentId());
                try {
                    if ((boolean) AppScriptUtil.isADLMPublish.get()) {
                        logger.log(Level.SEVERE, "FormOrFieldDeleteInfo: fieldDeletion called for FieldId:{0}, FieldLinkName:{1}, subFormLinkName:{2}, formLinkName:{3}, formDetails:{4}, fieldDetails:{5}, allAppDetails:{6}", new Object[]{field.getFormComponentId(), fieldLinkName, subFormLinkName, formLinkName, formDetails, fieldDetails, allAppDetails});
                    }
                } catch (Exception ex1) {
                    logger.log(Level.SEVERE, "Exception in printing log", ex1);
                }
                // parentSubformFieldDetails stays null for a top-level field, and deleteField uses
                // that null to tell the two cases apart.
                deleteField(scopeId, parentFormDetails, parentSubformFieldDetails, formDetails, fieldDetails, parentForm, form, updateFieldSequence, formDSHolder, pivotAnalyticsData);
            } catch (Exception ex) {
                // Display names are taken from the resolved objects where they are non-null.
                // Otherwise the link names stand in, so the error still names the component.
                ErrorDetails errorDetails = getErrorDetailsObj(false, parentForm != null ? parentForm.getDisplayName() : formLinkName, formLinkName, parentSubFormField != null ? parentSubFormField.getDisplayName() : subFormLinkName, subFormLinkName, field != null ? field.getDisplayName() : fieldLinkName, fieldLinkName);
                throw DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, ex);
            }
        }
    }

    /**
     * Deletes each FORM entry through deleteForm, using the FormDetails that processFormPreDelete
     * stored under the target app id and the form id.
     */
    public static void processFormDelete(AppLevelDeletionData delComps, ZCApplication app, HashMap<Long, HashMap<Long, FormDetails>> allAppDetails, String scopeId, PostProcessQueue ppQ) throws Exception {
        List<DeletedComponent> deletedForms = delComps.getInputComponents().get(PackageConstants.CreatorComponentType.FORM);
        for (DeletedComponent deletedForm : deletedForms) {
            ZCForm form = app.getForm(deletedForm.getComponentLinkName());
            try {
                FormDSHolder formDSHolder = null;
                if (ppQ != null) {
                    formDSHolder = FormDSHolderOperations.getFormDSHolder(ppQ.getPostProcessData());
                }
                FormDetails formDetails = allAppDetails.get(delComps.getTargetAppId()).get(form.getFormId());
                deleteForm(scopeId, formDetails, formDSHolder, form);
                // Runs only after deleteForm returns, so the post-process data is told to skip the
                // approval live table only for forms that were actually deleted.
                if (ppQ != null) { //form has been deleted
                    ApprovalUtil.skipApprovalLiveTableCreation(ppQ.getPostProcessData(), app.getApplicationId(), form.getFormId());
                }
            } catch (Exception ex) {
                // The form display name is used when the form resolved, otherwise its link name.
                ErrorDetails errorDetails = getErrorDetailsObj(true, form != null ? form.getDisplayName() : deletedForm.getComponentLinkName(), deletedForm.getComponentLinkName(), null, null, null, null);
                throw DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, ex);
            }
        }
    }

    /**
     * Builds the error payload attached to DeleteComponentException. For a form, only the
     * component part is set. For a field, the field is the component, the form is the parent, and
     * the subform is added only when subformLinkName is non-null. For example, (false, "Orders",
     * "orders", null, null, "Qty", "qty") gives a FORMFIELD component qty with a FORM parent
     * orders and no subform.
     */
    public static ErrorDetails getErrorDetailsObj(boolean isFormDetail, String formDisplayName, String formLinkName, String subformDisplayName, String subformLinkName, String fieldDisplayName, String fieldLinkName) {
        ErrorDetails errorDetails = ErrorDetails.getInstance();
        if (isFormDetail) {
            errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, formLinkName, formDisplayName, PackageConstants.CreatorComponentType.FORM));
        } else {
            errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, fieldLinkName, fieldDisplayName, PackageConstants.CreatorComponentType.FORMFIELD));
            errorDetails.setParent(new ErrorDetails.ErrorComponent(true, formLinkName, formDisplayName, PackageConstants.CreatorComponentType.FORM));
            if (subformLinkName != null) {
                errorDetails.setSubform(new ErrorDetails.ErrorComponent(true, subformLinkName, subformDisplayName, PackageConstants.CreatorComponentType.FORMFIELD));
            }
        }
        return errorDetails;
    }

    /**
     * Loads the target application and computes the references of each field or form to be
     * deleted. It stores them on the DeletedComponent through setReferenceObj. Component types
     * other than FORMFIELD and FORM are ignored. The first failure aborts with a
     * DeleteComponentException.
     */
    private static void validateReferences(PackageConstants.CreatorComponentType compType, AppLevelDeletionData delComps) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(delComps.getTargetAppId());
        if (compType == PackageConstants.CreatorComponentType.FORMFIELD) {
            List<DeletedComponent> deletedFields = delComps.getInputComponents().get(PackageConstants.CreatorComponentType.FORMFIELD);
            for (DeletedComponent deletedField : deletedFields) {
                ZCForm parentForm = app.getForm(deletedField.getParentLinkName());
                // A blank subform link name is treated here the same as none, so the field is
                // looked up in the parent form itself.
                ZCFormField parentField = StringUtils.isNotBlank(deletedField.getSubformLinkName()) ? parentForm.getFormField(deletedField.getSubformLinkName()) : null;
                ZCForm form = (parentField != null) ? parentField.getRefForm() : parentForm;
                ZCFormField field = form.getFormField(deletedField.getComponentLinkName());
                HashMap<String, Object> res = null;
                try {
                    // References are gathered for the FIELDDELETION category.
                    deletedField.setReferenceObj(FieldCRUDOperationsUtil.getCommonFieldReferences(field, ReferenceConstants.References_Category.FIELDDELETION, null));
                } catch (Exception ex) {
                    ErrorDetails errorDetails = getErrorDetailsObj(false, parentForm != null ? parentForm.getDisplayName() : deletedField.getParentLinkName(), deletedField.getParentLinkName(), parentField != null ? parentField.getDisplayName() : null, parentField != null ? deletedField.getSubformLinkName() : null, field != null ? field.getDisplayName() : deletedField.getComponentLinkName(), deletedField.getComponentLinkName());
                    throw DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, ex, res);
                }
            }
        } else if (compType == PackageConstants.CreatorComponentType.FORM) {
            List<DeletedComponent> deletedForms = delComps.getInputComponents().get(PackageConstants.CreatorComponentType.FORM);
            for (DeletedComponent deletedForm : deletedForms) {
                ZCForm form = app.getForm(deletedForm.getComponentLinkName());
                HashMap<String, Object> res = null;
                try {
                    // Form references are gathered for the FORMDELETION category.
                    deletedForm.setReferenceObj(FormCRUDOperationsUtil.getCommonFormReferences(form, ReferenceConstants.References_Category.FORMDELETION, null));
                } catch (Exception ex) {
                    ErrorDetails errorDetails = getErrorDetailsObj(true, form != null ? form.getDisplayName() : deletedForm.getComponentLinkName(), deletedForm.getComponentLinkName(), null, null, null, null);
                    throw DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, ex, res);
                }
            }
        }
    }

    /**
     * Collects the service module and connection ids of the form's integration fields, and of the
     * form itself when it is third-party. It then decides whether a third-party form is deleted or
     * hidden, runs handleFormDeletion, and removes the collected integration entities. The
     * post-process cleanup runs only for forms that are really deleted.
     */
    private static void deleteForm(String scopeId, FormDetails formDetails, FormDSHolder formDSHolder, ZCForm form) throws Exception {
        // collect connections and datasources of integration fields so they can be cleaned up with the form
        Set<Long> connectionIdSet = new HashSet();
        Long connectionId = null;
        Set<Long> serviceModuleIdSet = new HashSet();
        Long serviceModuleId = null;
        // With no field details there are no integration fields to collect.
        if (formDetails.getAllFieldDetails() != null) {
            for (FieldDetails fieldDetails : formDetails.getAllFieldDetails().values()) {
                if (fieldDetails.getFieldUISpecificComponentType().intValue()
                        == FieldEnums.FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType()) {
                    ZCFormField formfield = form.getFormField(fieldDetails.getFormComponentId());
                    // A field without a service module id adds nothing. A connection id is added
                    // only when the data source has one. HashSets merge repeats, so two
                    // integration fields on one module give a single id.
                    serviceModuleId = formfield.getServiceModuleId();
                    if (serviceModuleId != null) {
                        serviceModuleIdSet.add(serviceModuleId);
                        connectionId = ZCDataSource.getInstance(serviceModuleId).getConnectionId();
                        if (connectionId != null) {
                            connectionIdSet.add(connectionId);
                        }
                    }
                }
            }
        }

        boolean isSystemHideThirdPartyForm = false;
        if (form.isThirdpartyForm()) {
            // When isThirdPartyFormDeleteNeeded returns false, the form is hidden instead of
            // deleted, and the flag carries that choice through the rest of the method.
            isSystemHideThirdPartyForm = (!FormPopulationUtil.isThirdPartyFormDeleteNeeded(formDetails.getFormId(), true, null));
            serviceModuleId = form.getServiceModuleId();
            if (serviceModuleId != null) {
                serviceModuleIdSet.add(serviceModuleId);
                connectionId = ZCDataSource.getInstance(serviceModuleId).getConnectionId();
                if (connectionId != null) {
                    connectionIdSet.add(connectionId);
                }
            }
        }

        // Integration entities are removed only after the form's own deletion or hiding has
        // finished.
        handleFormDeletion(scopeId, formDetails, formDSHolder, form, isSystemHideThirdPartyForm);
        // This also runs for hidden forms, and it runs when both sets are empty.
        PopulationUtil.deleteIntegrationEntities(connectionIdSet, serviceModuleIdSet, formDetails.getAppId());

        // A hidden form keeps its record audit, export audit, drafts and report deletion log.
        if (!isSystemHideThirdPartyForm) {
            handleFormDeletionPostProcess(form, formDSHolder);
        }
    }

    /**
     * Removes side data kept by form id after a real form deletion: record audit, export audit for
     * the form's views, drafts and the report deletion log. Any exception is logged and swallowed,
     * so the form deletion itself still completes. A failure at one step skips the steps after it.
     */
    private static void handleFormDeletionPostProcess(ZCForm form, FormDSHolder formDSHolder) {
        try {
            Long formId = form.getFormId();
            RecordAuditApi recordAuditApi = KassandraManager.getInstance().getRecordAuditInstance();
            recordAuditApi.deleteRecordAudit(formId);
            ExportAuditAPI.getInstance().deleteExportAudit(formId, form.getViewIdsList());
            FormBuilderUtil.implementDraftDeletion(form, formDSHolder);
            ReportDeletionUtil.deleteReportDeletionLog(formId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Form deletion - Error while deleting corresponding Record Audit rows", e);
        }
    }

    /**
     * Runs the form deletion handlers in a fixed order. Tracking pre-process, workflow,
     * auto-number state, pricing, AI models, the form data, reports, then either hiding or
     * removing menu, page and section links, and finally tracking post-process. The tracking
     * post-process reads the same componentsTrackingJSON that the pre-process filled.
     */
    private static void handleFormDeletion(String scopeId, FormDetails formDetails, FormDSHolder formDSHolder, ZCForm form, boolean isSystemHideThirdPartyForm) throws Exception {
        Long appId = formDetails.getAppId();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        PopulationBean populationBean = PopulationBeanImpl.getInstance();
        JSONObject componentsTrackingJSON = new JSONObject();

        // Must run first so that componentsTrackingJSON holds the form's state before anything is
        // removed. The post-process call at the end reads it.
        PopulationUtil.executeTrackingHandlerForFormDeletionPreProcess(componentsTrackingJSON, form, app);
        PopulationUtil.executeWorkflowHandlerForFormDeletion(scopeId, form, app, populationBean);

        // One auto-number context per AUTO_NUMBER field. All of them are then deleted from
        // SeqGenState in a single call.
        Set<String> autoNumberContextSet = new HashSet(); // auto number field deletion handled
        if (formDetails.getAllFieldDetails() != null) {
            for (FieldDetails fieldDetails : formDetails.getAllFieldDetails().values()) {
                if (fieldDetails.getFieldUISpecificComponentType().intValue() == FieldEnums.FieldUISpecificComponentType.AUTO_NUMBER.getFieldUISpecificComponentType()) {
                    autoNumberContextSet.add(ZohoCreatorUtil.getAutoNumberContext(fieldDetails.getFormComponentId()));
                }
            }
        }
        // Skipped when the form has no auto-number fields, so no delete is issued with an empty
        // value list.
        if (!autoNumberContextSet.isEmpty()) {
            ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("SeqGenState", "SEQNAME"), autoNumberContextSet.toArray(), 8));
        }

        Long formId = formDetails.getFormId();
        // A form still in add state in the holder has not been persisted, so the pricing handler
        // is not called for it.
        boolean isFormPersistPending = FormDSHolderOperations.isFormInAddState(formDSHolder, formId);
        if (!isFormPersistPending) {
            PopulationUtil.executePricingHandlerForFormDeletion(scopeId, formId);
        }
        executeAIModelsHandlerForFormDeletion(form);

        List<FormDetails> formDetailsList = new ArrayList();
        formDetailsList.add(formDetails);
        if (!isSystemHideThirdPartyForm) {
            // Hidden third-party forms keep their data, so FormDeletionUtil.deleteForm is called
            // only for forms that are actually removed.
            FormDeletionUtil.deleteForm(formDetailsList, formDSHolder, true);
        }
        ReportBuilderUtil.executeReportHandlerForFormDeletion(form);

        if (isSystemHideThirdPartyForm) {
            // Hiding replaces the page and menu removal below, so a hidden form keeps its
            // Page_Component row.
            systemHideThirdPartyForm(form, app, scopeId, formDSHolder, populationBean);
        } else {
            boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
            Long webSectionId = null, mobileSectionId = null, tabletSectionId = null;

            // System page components have no menu mapping to remove. During a package publish, the
            // sandbox section mapping and favourite entries are cleared instead of the app menu
            // mapping.
            if (!form.getPageComponentEntity().getIsSystemComponent() && isAppMenuEnabled) {
                if ((boolean) AppScriptUtil.isPackagePublish.get()) {
                    AppMenuBuilderUtil.deleteSectionPageComponentMappingForSandbox(formId);
                    AppMenuBuilderUtil.deleteFavPageComponent(formId);
                } else {
                    AppMenuBuilderUtil.deleteAppMenuComponentMapping(appId, formId);
                }
            }
            // With the app menu disabled and a non-inline form, the form's section ids are read
            // here, before its Page_Component row is deleted. They are then handed to SectionUtil
            // after the delete.
            if (!isAppMenuEnabled && !(FormEnums.FormCategory.isInlineForm(form.getFormEntity().getCategory()))) {
                webSectionId = app.getPageCompSectionId(formId, 1);
                // Mobile and tablet section ids are read only when isCreator5App holds and no ADLM
                // publish is running. Otherwise they stay null.
                if (ZohoCreatorUtil.isCreator5App(app) && (!(boolean) AppScriptUtil.isADLMPublish.get())) {
                    mobileSectionId = app.getPageCompSectionId(formId, 2);
                    tabletSectionId = app.getPageCompSectionId(formId, 3);
                }
            }

            // The form's page component is keyed by the form id itself.
            Criteria delCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formId, 0);
            ZohoCreatorUtil.getPersistenceLite().delete(delCriteria);
            if (!isAppMenuEnabled && !(FormEnums.FormCategory.isInlineForm(form.getFormEntity().getCategory()))) {
                SectionUtil.handleAppMenuDisabledSectionDeletion(app, form, webSectionId, mobileSectionId, tabletSectionId);
            }
        }

        PopulationUtil.executeTrackingHandlerForFormDeletionPostProcess(componentsTrackingJSON, form, app);
    }

    /**
     * Turns a third-party form into a hidden system form instead of deleting it. Each qualifying
     * field is hidden, and the form is moved into an Integration_Components section when the app
     * menu is off. The form is then renamed from its connector and data source, marked as not
     * user-added, and removed from profiles. Errors are logged and rethrown, so handleFormDeletion
     * stops as well.
     */
    private static void systemHideThirdPartyForm(ZCForm form, ZCApplication app, String scopeId, FormDSHolder formDSHolder, PopulationBean populationBean) throws Exception {
        try {
            boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
            ApplicationBean appBean = BeanCreationUtil.getAppBean(scopeId, app);
            // The bean keeps the form's current link and display names with update set, so
            // updateForm edits the existing form instead of creating one.
            FormBean formBean = new DelugeFormBean(form.getFormLinkName());
            formBean.setFormID(form.getFormId());
            formBean.setFormDisplayName(form.getDisplayName());
            formBean.setExFormLinkName(form.getFormLinkName());
            formBean.setFormLinkName(form.getFormLinkName());
            formBean.setUpdate(true);

            // Only fields that satisfy all three Form_Component predicates are hidden. Each is
            // hidden with draft deletion off, because updateForm later saves the form as a whole.
            BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.sequenceNumberGreaterThan(0), Form_Component.componentTypeNotEqual(35), Form_Component.visibilityTypeNotEqual(3)});
            ZCFormField field = null;
            for (Iterator<ZCFormField> formFieldItr = form.getFormFields(predicate); formFieldItr.hasNext();) {
                field = formFieldItr.next();
                systemHideThirdPartyField(form, field, scopeId, false);
            }
            if (!isAppMenuEnabled) {
                Application_Section section = app.getApplicationSectionDeviceEntity("Integration_Components", 1);
                // The Integration_Components page is created once if it is missing. The
                // application is then reloaded so that the later section move sees the new page.
                if (section == null) {
                    populationBean.addPage(app, "Integration_Components", "Integration_Components", Boolean.TRUE);
                    app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId()); // NO I18N
                }
            }
            // Outside a request, the IP address is null and the JVM default locale is used.
            HttpServletRequest request = IAMUtil.getCurrentRequest();
            String ipAddress = request != null ? request.getRemoteAddr() : null;
            Locale locale = request != null ? request.getLocale() : Locale.getDefault();
            formBean.setSuccessMsg("Data Added SuccessFully!");
            formBean.setModifiedTime(System.currentTimeMillis());
            formBean.setModifiedBy(AppCreatorAuthUtil.getUserIdForZuid(scopeId));
            populationBean.updateForm(app, formBean, ipAddress, scopeId, "", "", locale, null, null);
            Long oldSectionId = null;
            if (!isAppMenuEnabled) {
                // The old section id is captured before the form is moved so that the emptied
                // section can be deleted afterwards.
                oldSectionId = ZohoCreatorUtil.getSectionIdFromPageComponentId(form.getFormId(), ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1));
                PopulationUtil.moveThirdPartyFormToSection(app, appBean, form.getFormId(), "Integration_Components");
            }
            // During an ADLM publish, the old section and the app menu mapping are left in place.
            if (!(boolean) AppScriptUtil.isADLMPublish.get()) {
                if (!isAppMenuEnabled) {
                    String oldSectionLinkName = ZohoCreatorUtil.getSectionLinkName(oldSectionId);
                    PopulationUtil.deleteTpFormSections(app, appBean, oldSectionLinkName);
                }
                AppMenuBuilderUtil.deleteAppMenuComponentMapping(app.getApplicationId(), form.getFormId());
            }

            ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
            ZCConnection connection = datasource.getConnection();
            // A connector display name "Books" with API link name "invoices" gives "ZC Books
            // invoices". A link name for the same app is then generated from that text.
            String formDisplayName = "ZC " + connection.getConnector().getDisplayName() + " " + datasource.getApiLinkName();
            String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDisplayName, "form"); //NO I18N
            FormDBQueryUtil.updateFormDisplayAndLinkName(form.getFormId(), formLinkName, formDisplayName);
            PopulationUtil.updateIntegFormUserAddedStatus(form.getFormId(), false);
            ProfileHelperImpl.getInstance().deleteComponentInProfiles(formBean.getFormID());

            logger.log(Level.SEVERE, "INTEGRATION FORM moved to hidden section");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while deleting integration form. Cause : {0} ", e.getMessage());
            logger.log(Level.SEVERE, "Deleting integration form - exception trace : ", e);
            throw e;
        }
    }

    /**
     * Rebuilds a third-party field's component from its data source field metadata and saves it as
     * an update to the existing form component. That metadata is its display name, link name, type
     * and mandatory flag. Every exception is logged and swallowed, so one failing field neither
     * stops the loop in systemHideThirdPartyForm nor fails deleteField.
     */
    private static void systemHideThirdPartyField(ZCForm form, ZCFormField field, String ownerZuid, boolean isDeleteDraftNeeded) {
        try {
            FormComponentBean formCompBean = null;
            ZCDataSourceField datasourceField = ZCDataSource.getInstance(field.getForm().getServiceModuleId()).getField(field.getIntegModuleFieldId());
            String displayName = datasourceField.getDisplayName(), labelName = datasourceField.getLinkName();
            ZCDBFormField.ComponentType compType = ZCDBFormField.ComponentType.fromValue(datasourceField.getFieldType());
            FormBean formBean = BeanCreationUtil.getFormBean(ownerZuid, form);
            // Picks the component bean class from the data source field type. Several types share
            // one bean: the three numeric types use the number bean, both select types use the
            // related-form bean, and the link-like types use the link bean.
            switch (compType) {
                case TEXT:
                    formCompBean = new SingleLineComponentBean(displayName, labelName);
                    break;
                case TEXT_AREA:
                    formCompBean = new MultiLineComponentBean(displayName, labelName);
                    // Multi-line fields get height 100 and rich text fields height 200. The other
                    // types keep the bean default.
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
                    formCompBean = new RelatedFormComponentBean(displayName, labelName);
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
                case AR:
                case BLUEPRINT_STAGE:
                case BLUEPRINT:
                case DATASOURCE_OPTIONS:
                    formCompBean = new LinkComponentBean(displayName, labelName);
                    break;
            }

            formCompBean.setIsUpdate(true);
            formCompBean.setFormComponentId(field.getFormComponentId());
            formCompBean.setExLabelName(field.getLabelName());
            formCompBean.setFormBean(formBean);
            boolean isMandatory = datasourceField.isMandatoryField();
            // A mandatory field gets visibility type 1 and a new position whose first byte is 2,
            // keeping its old sequence, row and column. Any other field gets visibility type 3 and
            // keeps its position.
            int visibilityType = (isMandatory ? 1 : 3);
            if (isMandatory) {
                FieldPosition oldPosition = field.getPosition(); // No i18N
                FieldPosition newPosition = new FieldPosition(java.lang.Byte.parseByte("2"), oldPosition.getSequence(), oldPosition.getRow(), oldPosition.getColumn()); // No i18N
                formCompBean.setNewFieldPosition(newPosition.getHex());
            }

            formCompBean.setDisplayName(datasourceField.getDisplayName());
            formCompBean.setIsMandatory(isMandatory);
            formCompBean.setvisibilityType(visibilityType);
            // The same visibility value is written to both the visibility type and the show-to
            // setting.
            formCompBean.setShowto(visibilityType);
            formCompBean.setComponentType(compType.getIntValue());
            formCompBean.setSequenceNumber(field.getSequenceNumber());
            // Runs after all values are set, so properties that the data source fixes are kept
            // even where the lines above changed them.
            ModuleUtil.validateAndRetainImmutableProperties(formCompBean, datasourceField);

            PopulationUtil.setTrackingFields(formCompBean);

            // The DataObject passes through the population lifecycle in order: initialize,
            // preProcess, process, postProcess. It is persisted only after postProcess.
            DataObject dObj = PopulationUtil.getFormCompMetaDataObject(formCompBean);
            Population pp = PopulationController.getPopulationObject(formCompBean);
            pp.initialize();
            pp.preProcess(dObj);
            pp.process(dObj);
            pp.postProcess(dObj);
            ZohoCreatorUtil.getPersistenceLite().update(dObj);

            TableUpdateManager.getInstance().updateModifiedTime(form.getFormId().longValue());
            // Drafts are deleted only when the caller asks and the app is non-production.
            // systemHideThirdPartyForm passes false, and deleteField passes true.
            if (isDeleteDraftNeeded && FormUtil.isNonProductionApp(form.getApplicationId())) {
                FormPopulationUtil.callDeleteDraft(new HashSet(Arrays.asList(form.getFormId())));
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception in deleting ThirdPartyField", ex);
        }
    }

    /**
     * Old prediction models of the form are always deleted. With the AI microservice, references
     * are migrated by form id. Otherwise, each prediction model found in the form is deleted one
     * at a time, and the Set ensures a model shared by fields is deleted only once.
     */
    private static void executeAIModelsHandlerForFormDeletion(ZCForm form) throws Exception {
        // delete the old account models created by the form
        FormUtil.deleteOldPredictionModelsInForm(form);
        if (FormAIUtil.isAIMicroServiceSupported()) {
            PredictionModelManager.migrateFormDeletionRefModels(form.getFormId());
        } else {
            Set<Long> newPredictionModels = new HashSet();
            FormUtil.getPredictionModelsInForm(form, newPredictionModels);
            for (Long modelId : newPredictionModels) {
                AccountModelManager.deleteModel(modelId);
            }
        }
    }

    /**
     * Deletes one field and everything that depends on it. The steps run in this order. A
     * blueprint companion field is deleted first. Workflows are updated. Mapped third-party fields
     * are hidden instead of deleted. Otherwise the method fetches the field DataObject, handles
     * bidirectional relations, reports, tracking, integration lookups and type-specific meta, then
     * deletes the Form_Component rows. Sequence numbers, referenced forms, rel tables, NViews,
     * references, AI models and the holder are updated afterwards.
     */
    private static void deleteField(String scopeId, FormDetails parentFormDetails, FieldDetails parentSubformFieldDetails,
            FormDetails formDetails, FieldDetails fieldDetails, ZCForm parentForm, ZCForm form, boolean updateSequence,
            FormDSHolder formDSHolder, PivotAnalyticsData pivotAnalyticsData) throws Exception {

        // The subform field is non-null only when the deleted field lives in a subform. It is
        // passed to the workflow handler.
        ZCFormField subFormParentField = parentSubformFieldDetails != null ? parentForm.getFormField(parentSubformFieldDetails.getLinkName()) : null;
        ZCFormField field = form.getFormField(fieldDetails.getLinkName());
        ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(field);

        Long appId = formDetails.getAppId();
        int specificComponentType = fieldDetails.getFieldUISpecificComponentType();
        FieldReferenceDetails fieldReferenceDetails = fieldDetails.getFieldReferenceDetails();

        //For Jobform deletion
        if ((field.isBlueprintStageField()) && (!(boolean) AppScriptUtil.isADLMPublish.get())) {
            String delFieldLabel = fieldDetails.getLinkName().equals("Blueprint_Stage") ? "Blueprint" //No I18N
                    : fieldDetails.getLinkName().replace("Blueprint_Stage", "Blueprint"); //No I18N
            ZCFormField jobLookupField = form.getFormField(delFieldLabel);
            FieldDetails stageLookupFieldDetails = formDetails.getFieldDetails(jobLookupField.getFormComponentId());
            deleteField(scopeId, parentFormDetails, parentSubformFieldDetails, formDetails, stageLookupFieldDetails, parentForm, form, updateSequence, formDSHolder, pivotAnalyticsData);
        }
        //so that blueprint lookupfield can be deleted while deleting blueprint(jobform)

        if ((field.isBlueprintStageField() || field.isBlueprintJobLookupfield())
                && (!(boolean) AppScriptUtil.isADLMPublish.get())
                && (field.getForm().getFormBlueprintDetails().hasBlueprint())) {
            logger.log(Level.SEVERE, "Cannot delete this stage field as it contains blueprints. LabelName-{0}, formName-{1}", new Object[]{field.getLabelName(), field.getForm().getFormLinkName()});
            throw new Exception("ERROR:This Form contains Blueprints, so cannot delete this field without deleting Blueprints first");
        } else {
            // Workflows are updated before any metadata is touched, including for third-party
            // fields that return early below.
            PopulationUtil.executeWorkflowHandlerForFieldDeletion(parentForm.getApplicationMeta(), field, subFormParentField, scopeId);

            // A mapped integration field of a third-party form is hidden, with draft deletion, and
            // none of the deletion steps below run.
            if (form.isThirdpartyForm() && field.isMappedIntegFormField()) {
                systemHideThirdPartyField(form, field, scopeId, true);
                return;
            }

            long formComponentId = fieldDetails.getFormComponentId();
            Set<Long> delFormCompIds = new HashSet();
            delFormCompIds.add(formComponentId);

            Criteria formCompCriteria;
            // Fields at sequence -8 or -5, when there is no holder, are deleted together with the
            // companion field at -9 or -6 respectively. The companion's id also goes into
            // delFormCompIds. With a holder, only the field itself is matched.
            if (fieldDetails.getSequenceNumber() == -8) {
                if (formDSHolder != null) {
                    formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
                } else {
                    Long modifiedLocFormCompId = field.getForm().getFormField(-9).getFormComponentId();
                    formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), new Long[]{formComponentId, modifiedLocFormCompId}, 8); //NO I18N
                    delFormCompIds.add(modifiedLocFormCompId);
                }
            } else if (fieldDetails.getSequenceNumber() == -5) {
                if (formDSHolder != null) {
                    formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
                } else {
                    Long modifiedIPFormCompId = field.getForm().getFormField(-6).getFormComponentId();
                    formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), new Long[]{formComponentId, modifiedIPFormCompId}, 8); //NO I18N
                    delFormCompIds.add(modifiedIPFormCompId);
                }
            } else {
                formCompCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
            }
            //fetching field DO
            DataObject formCompDo = FormDBQueryUtil.getFormFieldDOForDeletion(formCompCriteria, FieldEnums.FieldUISpecificComponentType.isCompositeField(specificComponentType));

            /*Bidirectional relation handling begins*/
            //delete extra rel table, remove positions from other side of the table
            boolean isBidirectionalSubFormWitSorting = false;
            // Only lookup and subform fields of a stateful form that are marked bidirectional
            // reach this block. Their relation table is handled here, so the plain rel table path
            // below skips them.
            if (FormEnums.Form_Type.isStateFulForm(formDetails.getFormType())
                    && ((specificComponentType == FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType())
                    || (specificComponentType == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getFieldUISpecificComponentType())
                    || (specificComponentType == FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType()))
                    && fieldReferenceDetails.getIsBidirectional()) {
                try {
                    if ((boolean) AppScriptUtil.isADLMPublish.get()) {
                        logger.log(Level.SEVERE, "FormOrFieldDeleteInfo:BidirectionalDeletionInvoke FieldId:{0} FieldReferenceDetails:{1}, fieldDetails:{2}, parentFormDetails:{3}, parentSubformFieldDetails{4}.", new Object[]{formComponentId, fieldReferenceDetails, fieldDetails, parentFormDetails, parentSubformFieldDetails});
                    }
                } catch (Exception ex1) {
                    logger.log(Level.SEVERE, "Exception in printing log", ex1);
                }
                FieldPopulation.handleBidirectionalRelTableOnFieldDeletion(fieldReferenceDetails, formDSHolder);
                // A bidirectional subform with custom sorting is flagged so that
                // handleFieldDeletionPostProcess can drop the position column on the other side.
                if ((specificComponentType == FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType())
                        && (fieldReferenceDetails.getSortType().intValue() == FormConstants.CUSTOM_SORTING)) {
                    isBidirectionalSubFormWitSorting = true;
                }
            }
            /*Bidirectional relation handling ends*/
            ReportBuilderUtil.executeReportsHandlerForFieldDeletion(formCompDo);
            boolean isBlankSubform = false;
            ZCForm referenceForm = field.getRefForm();

            // A subform whose referenced form is of inline category is a blank subform. Its form
            // is deleted together with the field further down.
            if ((specificComponentType == FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType())
                    && (FormEnums.FormCategory.isInlineForm(fieldReferenceDetails.getRefFormDetails().getFormCategory()))) {
                isBlankSubform = true;
            }

            PopulationUtil.executeTrackingHandlerForFieldDeletion(field, appId, formCompDo, isBlankSubform, referenceForm);
            Long connectionId = null;
            Long serviceModuleId = null;
            // For an integration field, the service module and connection ids are kept for the
            // reference cleanup below. The lookup form is deleted through handleFormDeletion only
            // when isThirdPartyFormDeleteNeeded allows it. That path skips deleteForm's
            // integration entity and post-process steps.
            if (specificComponentType == FieldEnums.FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType()) {
                serviceModuleId = field.getServiceModuleId();
                if (serviceModuleId != null) {
                    connectionId = ZCDataSource.getInstance(serviceModuleId).getConnectionId();
                }
                boolean isThirdPartyFormDeleteNeeded = FormPopulationUtil.isThirdPartyFormDeleteNeeded(referenceForm.getFormId(), false, null);
                if (isThirdPartyFormDeleteNeeded) {
                    handleFormDeletion(scopeId, fieldDetails.getFieldReferenceDetails().getRefFormDetails(), formDSHolder, referenceForm, false); //Lookup form deletion
                }
            }

            // Type-specific rows and group or annotation rows are removed before the field's own
            // Form_Component rows.
            handleFieldSpecificMetaDeletion(fieldDetails.getFormComponentId(), formCompDo, fieldDetails.getDBFormComponentType());
            executeAIModelsHandlerForFieldDeletionPreProcess(fieldMeta.isNewPredictionModelField(), fieldDetails.getFormComponentId(), fieldMeta.getZiaModelId());

            // Index constraints are dropped for every id in delFormCompIds, including a companion
            // field, before their rows are deleted.
            FieldDeletionTask.dropCPAIndexConstraint(formDetails.getFormId(), delFormCompIds);
            ZohoCreatorUtil.getPersistenceLite().delete(formCompCriteria);

            // Only fields with a positive sequence shift the later fields, and only when the
            // caller asked for it.
            if (fieldDetails.getSequenceNumber() > 0 && updateSequence) {
                PopulationUtil.adjustSequenceNumber(formDetails.getFormId(), fieldDetails.getSequenceNumber(), true); // update sequence number
            }

            // The referenced form is deleted as a whole for blank subforms and blueprint job
            // lookup fields, after the field row itself is gone.
            if (referenceForm != null && (isBlankSubform || field.isBlueprintJobLookupfield())) { //Blueprint/Subform deletion
                deleteForm(scopeId, fieldReferenceDetails.getRefFormDetails(), formDSHolder, referenceForm);
            }

            Long updateDDLNViewFormId = null;
            List<String> relTableList = new ArrayList(); // Will hold the array rel tables to be deleted.
            Set<String> mainFormTableNameList = new HashSet(); // for deleting main table of subform
            // Failures in this block are logged together with the field DataObject and then
            // swallowed. The AI, record summary, scheduler and post-process steps below still run.
            try {
                if (fieldReferenceDetails != null) {
                    // Only non-bidirectional fields of stateful forms with a non-blank rel table
                    // name queue that table for dropping.
                    if (FormEnums.Form_Type.isStateFulForm(formDetails.getFormType())
                            && !fieldReferenceDetails.getIsBidirectional()
                            && StringUtils.isNotBlank(fieldReferenceDetails.getRelTableName())) { // No I18N
                        relTableList.add(fieldReferenceDetails.getRelTableName());
                    }
                    // For array fields, and for fields with select type 1, the referenced form's
                    // NView, page component and main table are removed. Array fields also drop
                    // that form's index constraints. The table name is kept for the drop task in
                    // handleFieldDeletionPostProcess.
                    if (fieldReferenceDetails.isArrayField() || (fieldReferenceDetails.getSelectType() != null && fieldReferenceDetails.getSelectType().intValue() == 1)) {
                        FormDetails refFormDetails = fieldReferenceDetails.getRefFormDetails();
                        if (formDSHolder != null) {
                            FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, refFormDetails.getFormId());
                        }
                        NViewUtil.deleteNView(refFormDetails.getFormId().toString());
                        if (fieldReferenceDetails.isArrayField()) {
                            FormDeletionUtil.dropCPAIndexConstraint(refFormDetails.getFormId());
                        }
                        ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormDetails.getFormId(), 0));
                        mainFormTableNameList.add(refFormDetails.getTableName());
                    }
                    // For stateful forms, the form's NView is updated now without a holder. With a
                    // holder, the form id is handed to the holder to do it later.
                    if (FormEnums.Form_Type.isStateFulForm(formDetails.getFormType())) {
                        if (formDSHolder != null) {
                            updateDDLNViewFormId = formDetails.getFormId();
                        } else {
                            NViewUtil.updateFormNView(formDetails.getFormId());
                        }
                    }
                }
                // Connection and data source references are released for the current app id. For
                // non-integration fields both ids are null.
                ConnectionReferenceUtil.deleteApplicationConnection(connectionId, (Long) AppScriptUtil.currentAppId.get());
                DatasourceReferenceUtil.removeDatasourceReference(serviceModuleId, (Long) AppScriptUtil.currentAppId.get());
            } catch (Exception e) {
                String mailMsg = "\n********************************************";
                mailMsg += "\n The dataObject received ::: \n" + formCompDo + "*************************************\n";
                logger.log(Level.SEVERE, "{0} :: Error Occurred while deletion of fields in the new edit mode {1,e} {2}", new Object[]{CreatorExceptionTag.NEW_EDIT_MODE_FIELD_DELETION_ISSUE.toString(), mailMsg, e});
                logger.log(Level.SEVERE, "Error Occurred while deletion of fields in the new edit mode is-", e);
            }
            if (FieldEnums.FieldUISpecificComponentType.isAIField(fieldDetails.getFieldUISpecificComponentType())) {
                executeAIModelsHandlerForFieldDeletionPostProcess(field.getZiaModelID());
            }

            PopulationUtil.executeRecordSummaryHandlerForFieldDeletion(formDetails.getFormId());
            TableUpdateManager.getInstance().updateModifiedTime(formDetails.getFormId().longValue()); // update modified time
            //fetch scheduler obj needed for formDS holder
            SystemScheduler schedulerObj = FieldDeletionTask.invokeFieldDeleteAndDependencies(formCompDo, field, formDSHolder, pivotAnalyticsData);
            if (formDSHolder != null) {
                //update formDS holder
                FormDSHolderOperations.handleFieldDeletionForDSHolder(formDSHolder, fieldDetails, relTableList, updateDDLNViewFormId, schedulerObj);
            }
            // Receives the rel tables and main table names collected above, so any tables not
            // handed to the holder are dropped there.
            handleFieldDeletionPostProcess(formDSHolder, fieldReferenceDetails, isBidirectionalSubFormWitSorting, parentForm, fieldDetails.getSequenceNumber(), relTableList, mainFormTableNameList);
        }
    }

    /**
     * Deletes metadata kept outside the field's own rows, chosen by DB component type. Type 31
     * clears its auto-number sequence state. Type 25 finds the linked external field through
     * Form_External_Link_Field and deletes that component. Type 30 deletes Component_Settings rows
     * owned by the field. Any type then also loses the group and annotation rows found in the
     * fetched DataObject.
     */
    private static void handleFieldSpecificMetaDeletion(Long formCompId, DataObject formCompDo, int compType) throws DataAccessException {
        if (compType == 31) {
            Criteria seqGenCri = ZCCriteria.get(new Column("SeqGenState", "SEQNAME"), ZohoCreatorUtil.getAutoNumberContext(formCompId), 0);
            ZohoCreatorUtil.getPersistenceLite().delete(seqGenCri);
        } else if (compType == 25) {
            SelectQuery externalField = new SelectQueryImpl(new Table("Form_Component"));
            externalField.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
            externalField.addSelectColumn(new Column(null, "*"));
            // Joins on LINK_FORM_COMPONENT_ID, so the row found names the other component that
            // links to this field. When no such row exists, nothing is deleted.
            externalField.addJoin(new Join("Form_Component", "Form_External_Link_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"LINK_FORM_COMPONENT_ID"}, 2));
            DataObject externalFieldDO = ZohoCreatorUtil.getPersistenceLite().get(externalField);
            Row formExternalLinkRow = externalFieldDO.getRow("Form_External_Link_Field");
            if (formExternalLinkRow != null) {
                ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkRow.get("FORM_COMPONENT_ID"), 0));
            }
        } else if (compType == 30) {
            Criteria syslookupCrit = ZCCriteria.get(new Column("Component_Settings", "RECORD_OWNER"), formCompId, 0);
            DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get("Component_Settings", syslookupCrit);
            // Component_Settings rows are deleted only if the read found at least one.
            if (dobj.size("Component_Settings") > 0) {
                ZohoCreatorUtil.getPersistenceLite().delete(syslookupCrit);
            }
        }

        // Group rows are deleted one by one from the fetched DataObject, and only when it contains
        // Form_Component_Group.
        if (formCompDo.containsTable("Form_Component_Group")) {
            for (Iterator<Row> formCompItr = formCompDo.getRows("GROUP_Form_Component"); formCompItr.hasNext();) {
                ZohoCreatorUtil.getPersistenceLite().delete(formCompItr.next());
            }
        }
        if (formCompDo.containsTable("Form_AR_Field")) {
            Row annotationFormComp = formCompDo.getRow("ANNOTATION_Form_Component");
            if (annotationFormComp != null) {
                ZohoCreatorUtil.getPersistenceLite().delete(annotationFormComp);
            }
        }
    }

    /**
     * Runs the last steps of a field deletion. Drafts are deleted unless the sequence number is in
     * the GEO or IP sequence lists. Custom-sort position columns are removed. The other
     * bidirectional side is unflagged. Queued rel tables and subform main tables are dropped by
     * scheduled tasks.
     */
    private static void handleFieldDeletionPostProcess(FormDSHolder formDSHolder, FieldReferenceDetails fieldReferenceDetails, boolean isBidirectionalSubFormWitSorting, ZCForm parentForm, int sequenceNumber, List<String> relTableList, Set<String> mainFormTableNameList) throws Exception {
        if (!(FormConstants.GEO_FIELDS_SEQUENCE_LIST.contains(sequenceNumber) || FormConstants.IP_FIELDS_SEQUENCE_LIST.contains(sequenceNumber))) {
            FormBuilderUtil.implementDraftDeletion(parentForm, formDSHolder);
        }

        // The position column is removed only without a holder and outside a package publish.
        if (isBidirectionalSubFormWitSorting && (formDSHolder == null) && (!(boolean) AppScriptUtil.isPackagePublish.get())) {
            //remove position reference column from other side of the table
            FieldPopulation.removePositionColumn(fieldReferenceDetails.getRelTableName());
        }

        // The other side's details are marked non-bidirectional. If that field is deleted later
        // using the same details, it goes through the non-bidirectional path.
        if (fieldReferenceDetails != null && fieldReferenceDetails.getIsBidirectional()) {
            FieldDetails otherSideBidirectionalFieldDetails = fieldReferenceDetails.getRefFormDetails().getFieldDetails(fieldReferenceDetails.getOtherSideBidirectionalFormCompId());
            otherSideBidirectionalFieldDetails.getFieldReferenceDetails().setIsBidirectional(false);
        }

        // Without a holder, rel tables are dropped by an async task. With a holder, they were
        // already passed to handleFieldDeletionForDSHolder.
        if (!relTableList.isEmpty() && (formDSHolder == null)) {
            FormDeletionUtil.invokeDeleteRelTableSchedule("RelTableDropAsyncTask", relTableList.iterator()); // No I18N
        }

        // Main tables are scheduled for dropping whether or not a holder exists, and the holder is
        // passed to the task.
        if (!mainFormTableNameList.isEmpty()) {
            FormDeletionUtil.invokeDeleteAppSchedule("FormTableDropTask", new HashSet(), mainFormTableNameList, null, formDSHolder, null); // No I18N
        }
    }

    /**
     * With the AI microservice, model references tied to the field are migrated. Otherwise, the
     * field's model is deleted only when the field is flagged as a new prediction model field.
     */
    private static void executeAIModelsHandlerForFieldDeletionPreProcess(boolean isNewPreidctionModelField, Long formCompId, Long ziaFieldModelId) throws Exception {
        if (FormAIUtil.isAIMicroServiceSupported()) {
            PredictionModelManager.migrateFieldDeletionRefModels(formCompId);
        } else {
            if (isNewPreidctionModelField) {
                AccountModelManager.deleteModel(ziaFieldModelId);
            }
        }
    }

    /**
     * A field without a model id schedules nothing. Otherwise the model deletion is scheduled, not
     * run at once.
     */
    private static void executeAIModelsHandlerForFieldDeletionPostProcess(Long fieldZiaModelId) throws Exception {
        if (fieldZiaModelId != null) {
            //schedule the account model deletion
            ZiaPredictionManager.scheduleModelDeletion(fieldZiaModelId);
        }
    }
}
