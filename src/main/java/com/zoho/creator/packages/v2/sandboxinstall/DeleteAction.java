/*
 * Runs the deletion stage of a package installation. For each application in the deployment
 * package that has a delete action, it turns the JSON "delInput" entries into deletion inputs for
 * the matching target application. It then hands all of them, with the post-process collection, to
 * a single deletion job. Before that job runs, it builds for each target application the full set
 * of component keys being removed. Newer packages carry this set as "allDelPatches". For older
 * ones it is rebuilt from the delete inputs plus the current target metadata of each deleted form,
 * so the rebuild has to run while those forms still exist.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeleteJob;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Custom_Messages;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chain command for the delete stage; it keeps no per-install state, and everything it uses comes
 * from the context passed to executeCmd.
 */
public class DeleteAction implements ADLMChainCommand {

    private static Logger logger = Logger.getLogger(DeleteAction.class.getName());
    /**
     * Placed after the install error prefix in each log line and exception prefix raised here, so
     * deletion failures can be told apart from other install errors.
     */
    private static final String FEATURE_TAG = "_DELETE_ACTION_";

    /**
     * Collects the delete input components of every application that has a delete action
     * and runs the deletion job for the corresponding target applications.
     * @param sandboxInstallerContext the publish context of the current installation
     * @return always false
     * @throws Exception if building the deletion data or the deletion itself fails
     */
    @Override
    public boolean executeCmd(Context sandboxInstallerContext) throws Exception {
        // The chain must hand in the publish context; any other context type fails here with a
        // ClassCastException.
        ADLMPublishContext metaContext = (ADLMPublishContext) sandboxInstallerContext;
        InstallJob installJob = metaContext.getInstallJob();
        metaContext.getTargetHost().getTargetScopeId();
        // Keyed by developer app id; as a LinkedHashMap it keeps package order, so deletion data
        // is built app by app in that order.
        LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage()
                .getAppIdVsApplicationVersionBean();
        // Computed before the deletion job runs, because for older packages it reads metadata of
        // forms that the job will remove; the resulting map is keyed by target app id.
        HashMap<Long, AllDeletedCompKeys> allDeletedComponents = getAllDelPatchesinCurrentPublish(appIdVsAppVersionBean,
                installJob.getDeveloperAppIdVsTargetAppId());
        List<AppLevelDeletionData> appLevelDeletionDataList = new ArrayList<AppLevelDeletionData>();
        // Only unchecked exceptions can leave this lambda, so the installation exceptions thrown
        // below are unchecked; the first failing app stops the loop before any deletion has
        // started.
        appIdVsAppVersionBean.forEach((appId, appVersionBean) -> {
            if (appVersionBean.hasDeleteAction()) {
                // Resolved outside the try so both catch blocks can report which target app
                // failed.
                Long targetAppId = installJob.getTargetAppId(appId);
                try {
                    if (appVersionBean.hasDeleteAction()) {
                        JSONObject deletedPatches = appVersionBean.getDeleteActionn();
                        // getJSONArray throws when "delInput" is missing, and that failure lands
                        // in the generic catch below.
                        JSONArray deletedPatchJsonArray = deletedPatches.getJSONArray("delInput");
                        AppLevelDeletionData appLevelDeletionData = AppLevelDeletionData.getInstance(targetAppId);
                        for (int index = 0; index < deletedPatchJsonArray.length(); index++) {
                            JSONObject deletedJson = deletedPatchJsonArray.getJSONObject(index);
                            int componentType = deletedJson.getInt("componentType");
                            CreatorComponentType packageComponent = CreatorComponentType
                                    .fromValue(componentType);
                            // Every entry must have linkName, while formLinkName, subFormLinkName
                            // and transferToName are optional and stay null when absent.
                            DeletedComponent delComp = DeletedComponent.getInstance(
                                    deletedJson.getString("linkName"),
                                    packageComponent);
                            delComp.setParentLinkName(deletedJson.optString("formLinkName", null));
                            delComp.setSubformLinkName(deletedJson.optString("subFormLinkName", null));
                            delComp.setTransferToName(deletedJson.optString("transferToName", null));
                            appLevelDeletionData.addDeletionInputComponent(delComp);
                        }
                        // Added only after every entry has parsed, so a partly built app entry
                        // never reaches the job.
                        appLevelDeletionDataList.add(appLevelDeletionData);
                    }
                } catch (DeleteComponentException dcex) {
                    // DeleteComponentException already carries its underlying cause and error
                    // details, so those are passed through rather than a fresh details object.
                    ADLMError error;
                    error = ADLMError.DELETION_INSTALL;
                    logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Error thrown at delete Action",
                            dcex.getMessage());
                    throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG,
                            dcex.getActualException(), targetAppId, error, dcex.getErrorDetails());
                } catch (Exception ex) {
                    ADLMError error = ADLMError.DELETION_INSTALL;
                    // Picks the error code from the message text, e.g. a message containing
                    // "FormModuleReferences Found" gives DELETION_INSTALL_NEW, while any other
                    // message, or a null one, keeps DELETION_INSTALL.
                    if (ex.getMessage() != null && ex.getMessage().contains("FormModuleReferences Found")) {
                        error = ADLMError.DELETION_INSTALL_NEW;
                    }
                    logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Unknown Error thrown at delete Action",
                            ex.getMessage());
                    // Generic failures are reported with a newly created ErrorDetails instance
                    // instead of details from the exception.
                    ErrorDetails errorDetails = ErrorDetails.getInstance();
                    throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, ex,
                            targetAppId, error, errorDetails);
                }
            }
        });
        try {
            // One job covers all applications at once; if no app had a delete action, the list and
            // the map are empty and the job is still created and executed.
            DeletionData deletionData = DeletionData.getInstance(appLevelDeletionDataList, metaContext.getPostProcessCollection(), allDeletedComponents);
            DeleteJob deleteJob = DeleteJob.getInstance(deletionData);
            deleteJob.execute();
        } catch (Exception ex) {
            // The job spans several apps, so the app id for the report is taken from the exception
            // itself; any other exception propagates unchanged.
            if (ex instanceof DeleteComponentException) {
                throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG,
                        ((DeleteComponentException) ex).getActualException(),
                        ((DeleteComponentException) ex).getAppId(), ADLMError.DELETION_INSTALL,
                        ((DeleteComponentException) ex).getErrorDetails());
            } else {
                throw ex;
            }
        }
        return false;
    }

    /**
     * Builds the map from target app id to the full set of deleted component keys, adding entries
     * only for apps with a delete action. devVsTargetAppIds translates each developer id into the
     * target id used as key.
     */
    private HashMap<Long, AllDeletedCompKeys> getAllDelPatchesinCurrentPublish(LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean,
                                                                               LinkedHashMap<Long, Long> devVsTargetAppIds) throws Exception {
        HashMap<Long, AllDeletedCompKeys> allDeletedComps = new HashMap<>();
        for (Map.Entry<Long, AppVersionBean> entry : appIdVsAppVersionBean.entrySet()) {
            Long appId = entry.getKey();
            AppVersionBean appVersionBean = entry.getValue();
            if (appVersionBean.hasDeleteAction()) {
                JSONObject deletedPatches = appVersionBean.getDeleteActionn();
                AllDeletedCompKeys allDelPatches = new AllDeletedCompKeys();
                // Newer packages ship the precomputed key set; if it is absent, the package is
                // treated as older and the set is rebuilt.
                if (deletedPatches.has("allDelPatches")) {
                    allDelPatches.fromJSON(deletedPatches.getJSONObject("allDelPatches"));
                } else {
                    // The rebuild queries target metadata, so it is passed the target app id, not
                    // the developer one.
                    allDelPatches = getAllDeletedPatchesforOlderVersions(deletedPatches, allDelPatches, devVsTargetAppIds.get(appId));
                }

                allDeletedComps.put(devVsTargetAppIds.get(appId), allDelPatches);
            }
        }
        return allDeletedComps;
    }

    /**
     * Rebuilds the deleted-key set from the delete inputs alone. Components outside compWithParent
     * are recorded by link name, and components inside it are recorded under their parent form.
     * Deleted forms are gathered as well, so their child components, which these packages do not
     * list, can be added from target metadata. Fills and returns the passed allDelPatches.
     */
    private AllDeletedCompKeys getAllDeletedPatchesforOlderVersions(JSONObject deletedPatches, AllDeletedCompKeys allDelPatches, Long appId) throws Exception {

        JSONArray delInputJson = deletedPatches.getJSONArray("delInput");
        List<String> formsList = new ArrayList<>();

        delInputJson.iterator().forEachRemaining(value -> {
            // The cast assumes every element of the array is a JSON object.
            JSONObject ValJSON = (JSONObject) value;
            CreatorComponentType cType = CreatorComponentType.fromValue(ValJSON.getInt("componentType"));

            if (!PackageConstants.compWithParent.contains(cType)) {
                if (cType.equals(CreatorComponentType.FORM)) {
                    formsList.add(ValJSON.getString("linkName"));
                }
                //Adding Only component keys without their parent keys
                allDelPatches.putDeletedCompsWithoutParent(cType, ValJSON.getString("linkName"));
            } else {
                // Subform children are qualified with the subform name, e.g. field "Qty" in
                // subform "Items" of form "Order" becomes key "Items#Qty" with parent "Order".
                // formLinkName is required here, and getString throws if it is missing.
                String linkName = ValJSON.getString("linkName");
                if (ValJSON.has("subFormLinkName")) {
                    linkName = ValJSON.getString("subFormLinkName") + "#" + linkName;
                }
                //Adding Component keys with their parent keys
                allDelPatches.putDeletedCompsWithParent(cType, linkName,
                        ValJSON.getString("formLinkName"));
            }
        });

        //For older packages without the full deleted patch list, getting all the Form Child Reference Components
        fetchFormChildComps(allDelPatches, formsList, appId);

        return allDelPatches;
    }

    /**
     * For each deleted form, loads the target application's metadata and records that form's
     * children as deleted: fields, buttons, record summaries, contextual messages, views, reports,
     * workflows, approvals, blueprints, batch processes and data sharing rules. Views and reports
     * are recorded without a parent, and the rest with the form as parent. A MetaException is
     * rethrown unchecked and stops processing of the remaining forms.
     */
    private void fetchFormChildComps(AllDeletedCompKeys allDelPatches, List<String> forms, Long appId) throws Exception {
        for (String form : forms) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            try {
                ZCApplication appMeta = mmb.getApplication(appId);
                ZCForm formMeta = appMeta.getForm(form);
                //FORMFIELD - Get all Fields of a ZC Form
                Iterator<ZCFormField> fields = formMeta.getFormFields();
                while (fields.hasNext()) {
                    ZCFormField field = fields.next();
                    // Fields are keyed by label name rather than link name, and buttons below are
                    // keyed the same way.
                    allDelPatches.putDeletedCompsWithParent(CreatorComponentType.FORMFIELD, field.getLabelName(), form);
                }

                //FORMBUTTON - Get all Buttons of a ZC Form
                Iterator<Form_Button> buttons = formMeta.getButtons();
                while (buttons.hasNext()) {
                    Form_Button button = buttons.next();
                    allDelPatches.putDeletedCompsWithParent(CreatorComponentType.FORMBUTTON, button.getLabelName(), form);
                }

                //FORMRECORDSUMMARY - Get all FORMRECORDSUMMARY of a ZC Form
                Iterator<Template_Config> templates = formMeta.getTemplates();
                while (templates.hasNext()) {
                    Template_Config template = templates.next();
                    allDelPatches.putDeletedCompsWithParent(CreatorComponentType.FORMRECORDSUMMARY, template.getLinkName(), form);
                }
                // Custom message details can be absent, in which case no contextual messages are
                // recorded for the form.
                if (formMeta.getFormCustomMessageDetails() != null) {
                    Iterator<Custom_Messages> customMsgs = formMeta.getFormCustomMessageDetails().getAllCustomMessages();
                    while (customMsgs.hasNext()) {
                        Custom_Messages customMsg = customMsgs.next();
                        allDelPatches.putDeletedCompsWithParent(CreatorComponentType.CONTEXTUALMESSAGES, customMsg.getLinkName(), form);
                    }
                }

                //VIEW/REPORT - Get all PageComponents of a ZC Form
                Collection<Page_Component> pcList = appMeta.getViewsAndReports(formMeta.getFormId());
                List<String> viewsList = new ArrayList<>();
                List<String> reportsList = new ArrayList<>();
                for (Page_Component curPCEntity : pcList) {
                    if (ReportBuilderUtil.isView(appMeta.getApplicationLinkName(), curPCEntity.getComponentName())) {
                        viewsList.add(curPCEntity.getComponentName());
                    } else {
                        reportsList.add(curPCEntity.getComponentName());
                    }
                }
                Iterator<String> views = viewsList.iterator();
                while (views.hasNext()) {
                    String viewLnkName = views.next();
                    allDelPatches.putDeletedCompsWithoutParent(CreatorComponentType.VIEW, viewLnkName);
                }
                Iterator<String> reports = reportsList.iterator();
                while (reports.hasNext()) {
                    String reportLnkName = reports.next();
                    allDelPatches.putDeletedCompsWithoutParent(CreatorComponentType.REPORT, reportLnkName);
                }

                //WORKFLOW/ INTEGRATION/ EVENTS
                Iterator<App_Workflows> workflowsWithEntryInEventsTable = appMeta.getWorkflows(formMeta.getFormId());
                fillDeletedCompsWithParentForWorkflows(allDelPatches, form, workflowsWithEntryInEventsTable);
                //Workflow type 3 - scheduled workflows
                Iterator<App_Workflows> scheduleWorkflows = appMeta.getWorkflowsForWFType(formMeta.getFormId(), new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(3)})));
                fillDeletedCompsWithParentForWorkflows(allDelPatches, form, scheduleWorkflows);

                //APPROVAL
                Iterator<Approval> approvals = formMeta.getApproval();
                while (approvals.hasNext()) {
                    Approval approval = approvals.next();
                    allDelPatches.putDeletedCompsWithParent(CreatorComponentType.APPROVAL_WORKFLOW, approval.getApprovalLinkName(), form);
                }

                //BLUEPRINT
                Iterator<Blueprint> blueprints = formMeta.getFormBlueprintDetails().getBlueprints();
                while (blueprints.hasNext()) {
                    Blueprint blueprint = blueprints.next();
                    allDelPatches.putDeletedCompsWithParent(CreatorComponentType.BLUEPRINT_WORKFLOW, blueprint.getLinkName(), form);
                }

                //BATCHPROCESS
                Iterator<Row> batchProcesses = BatchProcessUtil.getAllBatchProcess(formMeta.getFormId());
                while (batchProcesses.hasNext()) {
                    Row batchProcess = batchProcesses.next();
                    allDelPatches.putDeletedCompsWithParent(CreatorComponentType.BATCH_WORKFLOW, (String) batchProcess.get("LINK_NAME"), form);
                }

                //DATASHARINGRULE
                fillDataSharingRules(allDelPatches, formMeta);
            } catch (MetaException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Records each workflow under the form. Its component type is derived from the workflow's
     * numeric type by WorkflowReferenceUtil, so one method serves every workflow kind.
     */
    private void fillDeletedCompsWithParentForWorkflows(AllDeletedCompKeys allDelPatches, String form, Iterator<App_Workflows> workflows) throws Exception {
        while (workflows.hasNext()) {
            App_Workflows appWorkflow = workflows.next();
            CreatorComponentType workflowCreatorComponentType = WorkflowReferenceUtil.getWorkflowCreatorComponentType(appWorkflow.getType());
            allDelPatches.putDeletedCompsWithParent(workflowCreatorComponentType, appWorkflow.getLinkName(), form);
        }
    }

    /**
     * Reads Sharing_Rules rows through a criteria on PAGE_COMPONENT_ID built from the form id, and
     * records each RULE_NAME as a data sharing rule link name. The parent here comes from
     * formMeta.getLinkName() rather than from the caller's form string. A DataAccessException
     * propagates out of fetchFormChildComps without being wrapped.
     */
    private void fillDataSharingRules(AllDeletedCompKeys allDelPatches, ZCForm formMeta) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
        selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
        selectQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
        Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), formMeta.getFormId(), 0);
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
        Iterator<Row> rules = dataObj.getRows("Sharing_Rules");
        while (rules.hasNext()) {
            Row row = rules.next();
            String linkName = (String) row.get("RULE_NAME");
            allDelPatches.putDeletedCompsWithParent(CreatorComponentType.DATASHARINGRULE, linkName, formMeta.getLinkName());
        }
    }

}
