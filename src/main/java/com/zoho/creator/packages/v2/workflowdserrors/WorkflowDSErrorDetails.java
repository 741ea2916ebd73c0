/*
 * Turns an error reported against a workflow or function into database ids, step and action
 * details and script version data, and later answers name, deletion, builder URL and script
 * queries from them. prePersistCallback runs the enrichment before persisting. Functions are
 * resolved in one query. Other workflows resolve the parent form id, then the component id, then
 * for approvals and blueprints the step or transition workflow, then the matching group and action
 * row, and finally the script version. All results are written into the shared additionalInfo JSON
 * of the inherited errorComponent, so the getters depend on that enrichment having run first.
 */
package com.zoho.creator.packages.v2.workflowdserrors;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUrlUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.v2.Exception.DSErrorDetails;
import com.zoho.creator.packages.v2.Exception.ErrorComponent;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.workflow.ApprovalQueryUtil;
import com.zoho.creator.workflow.BlueprintQueryUtil;
import com.zoho.creator.workflow.FunctionQueryUtil;
import com.zoho.creator.workflow.WorkflowQueryUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Wraps the inherited errorComponent, whose component type decides every lookup below.
 */
public class WorkflowDSErrorDetails extends DSErrorDetails {
    private static final Logger LOGGER = Logger.getLogger(WorkflowDSErrorDetails.class.getName());

    public WorkflowDSErrorDetails(ErrorComponent<PackageConstants.CreatorComponentType> errorComponent) {
        super(errorComponent);
    }

    /**
     * Runs the enrichment before the error details are persisted, so keys such as actionId,
     * workflowFileId, versionFileId and versionId exist when the getters read them back.
     */
    @Override
    public void prePersistCallback() throws Exception {
        addErrorComponentDetails();
    }

    /***
    This method will find the component id of the workflows and set the component id in the error component.

     The additional info of the error details will also be updated.
     */
    public void addErrorComponentDetails() throws Exception {
        // FUNCTION takes the function path; every other type, including types that
        // isComponentDeleted would reject, goes through the workflow path.
        if (errorComponent.getCompType() == PackageConstants.CreatorComponentType.FUNCTION) {
            addErrorFunctionDetails();
        } else {
            addErrorWorkflowDetails();
        }
    }

    public void addErrorFunctionDetails() throws Exception {
        String functionName = this.errorComponent.getLinkName();
        // The NameSpace key must be present as a String, or JSONObject.get throws JSONException
        // and the cast fails.
        String nameSpace = (String) this.errorComponent.getAdditionalInfo().get("NameSpace");

        // Starts from Custom_Workflow, selects the function id, namespace id and file id, and
        // joins the namespace and Application_Functions tables so the name and namespace criteria
        // can apply.
        SelectQuery functionQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
        FunctionQueryUtil.selectFunctionId(functionQuery);
        FunctionQueryUtil.selectCustomWorkflowNameSpaceId(functionQuery);
        FunctionQueryUtil.selectCustomWorkflowFileId(functionQuery);
        functionQuery.addJoin(Custom_Workflow.getReversedNamespaceIdJoin(1));
        functionQuery.addJoin(Application_Functions.getFunctionIdJoin(1));

        Long developmentAppId = this.errorComponent.getAppId();
        Criteria functionCriteria = FunctionQueryUtil.getFunctionNameCriteria(functionName)
                .and(FunctionQueryUtil.getApplicationIdCriteria(developmentAppId));
        // For the "Default" namespace no namespace filter is added, so the function is matched by
        // name and app id alone; any other namespace narrows the match to that namespace.
        if (!nameSpace.equals("Default")) {
            functionCriteria = functionCriteria.and(FunctionQueryUtil.getNameSpaceCriteria(nameSpace));
        }
        functionQuery.setCriteria(functionCriteria);

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(functionQuery)) {
            // Only the first matching row is used; with no match the component id and
            // additionalInfo stay unchanged and no exception is raised here.
            if (dataSet.next()) {
                this.errorComponent.setComponentId((Long) dataSet.getValue("FUNCTION_ID"));
                JSONObject additionalInfo = this.errorComponent.getAdditionalInfo();
                additionalInfo.put("namespaceId", dataSet.getValue("NAMESPACE_ID"));
                additionalInfo.put("workflowFileId", dataSet.getValue("FILE_ID"));
                // The same FILE_ID is saved as workflowFileId and resolved to its latest script
                // version.
                addScriptData((Long) dataSet.getValue("FILE_ID"));
            }
        }
    }

    /**
     * The parent form id is set first because the approval and blueprint id lookups filter on the
     * parent's component id.
     */
    public void addErrorWorkflowDetails() throws Exception {
        setComponentIdOfFormInParentErrorComponent();
        setComponentIdInErrorComponent();
        PackageConstants.CreatorComponentType workflowType = this.errorComponent.getCompType();
        Long workflowId;
        // For approvals and blueprints the component id is the approval or blueprint id, not a
        // workflow id, so the workflow that holds the failing action is looked up through its step
        // or transition.
        if (workflowType == PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW || workflowType == PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW) {
            Row errorWorkflowRow = getErrorWorkflowFromApprovalOrBlueprint();
            workflowId = (Long) errorWorkflowRow.get("WORKFLOW_ID");
            if (workflowType == PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW) {
                // Only approvals record the step workflow's link name; getWorkflowDetailsMap reads
                // it back for the builder URL.
                this.errorComponent.getAdditionalInfo().put("stepWorkflowLinkName", errorWorkflowRow.get("LINK_NAME"));
            }
        } else {
            // For all other workflow types the component id set above is already the App_Workflows
            // WORKFLOW_ID.
            workflowId = this.errorComponent.getComponentId();
        }
        addGroupAndActionDetailsToAdditionalInfo(workflowId);
        // workflowFileId here is the action's CUSTOM_PROCESS_ID written by
        // addGroupAndActionDetailsToAdditionalInfo; if no action row matched and the key was never
        // set, getLong throws.
        addScriptData(this.errorComponent.getAdditionalInfo().getLong("workflowFileId"));
    }

    private Long getComponentIdFromWorkflowLinkName() throws Exception {
        PackageConstants.CreatorComponentType componentType = this.errorComponent.getCompType();
        String errorComponentLinkName = this.errorComponent.getLinkName();
        switch (componentType) {
            case APPROVAL_WORKFLOW:
                return getApprovalIdFromLinkName(errorComponentLinkName);
            case BLUEPRINT_WORKFLOW:
                return getBlueprintIdFromLinkName(errorComponentLinkName);
            default:
                return getWorkflowIdFromLinkName(errorComponentLinkName);
        }
    }

    /**
     * Requires a parent whose component id was set by setComponentIdOfFormInParentErrorComponent,
     * since the approval link name is matched within that form.
     */
    private Long getApprovalIdFromLinkName(String approvalLinkName) throws Exception {
        Long formId = this.errorComponent.getParent().getComponentId();
        return (Long) WorkflowUtil.getValueFromDB("Approval", "APPROVAL_LINK_NAME", approvalLinkName, "FORM_ID", formId, "APPROVAL_ID");
    }

    /**
     * Blueprint link names are likewise matched within the parent form, so the parent must be set
     * and resolved first.
     */
    private Long getBlueprintIdFromLinkName(String blueprintLinkName) throws Exception {
        Long formId = this.errorComponent.getParent().getComponentId();
        return (Long) WorkflowUtil.getValueFromDB("Blueprint", "LINK_NAME", blueprintLinkName, "FORM_ID", formId, "BLUEPRINT_ID");
    }

    /**
     * Plain workflows are matched by link name within the error component's application.
     */
    private Long getWorkflowIdFromLinkName(String workflowLinkName) throws Exception {
        return (Long) WorkflowUtil.getValueFromDB("App_Workflows", "LINK_NAME", workflowLinkName, "APPLICATION_ID", this.errorComponent.getAppId(), "WORKFLOW_ID");
    }

    private void setComponentIdInErrorComponent() throws Exception {
        Long componentId = getComponentIdFromWorkflowLinkName();
        this.errorComponent.setComponentId(componentId);
    }

    /**
     * A missing parent is skipped; otherwise the parent's link name is matched against
     * Page_Component COMPONENT_NAME in the same app to get the form id.
     */
    private void setComponentIdOfFormInParentErrorComponent() throws Exception {
        if (this.errorComponent.getParent() != null) {
            String formLinkName = this.errorComponent.getParent().getLinkName();
            Long formId = (Long) WorkflowUtil.getValueFromDB("Page_Component", "COMPONENT_NAME", formLinkName, "APPLICATION_ID", this.errorComponent.getAppId(), "PAGE_COMPONENT_ID");
            this.errorComponent.getParent().setComponentId(formId);
        }
    }

    private Row getErrorWorkflowFromApprovalOrBlueprint() throws Exception {
        PackageConstants.CreatorComponentType componentType = this.errorComponent.getCompType();
        if (componentType == PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW) {
            return getErrorWorkflowFromApproval();
        } else if (componentType == PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW) {
            return getErrorWorkflowFromBlueprint();
        }
        // Reached only for types other than approval and blueprint.
        throw new Exception("Passed creator component type is not a blueprint or approval. Passed value is " + componentType.getStringValue());
    }

    private Row getErrorWorkflowFromApproval() throws DataAccessException {
        Long approvalId = this.errorComponent.getComponentId();
        JSONObject additionalInfo = this.errorComponent.getAdditionalInfo();
        // The mere presence of the isApprovalZerothWorkflow key selects step 0; its value is not
        // read.
        if (additionalInfo.has("isApprovalZerothWorkflow")) {
            return getZerothWorkflow();
        }
        return getApproveOrRejectWorkflow(approvalId, additionalInfo);
    }

    /**
     * Selects the approval's step numbered 0 and returns its App_Workflows row.
     */
    private Row getZerothWorkflow() throws DataAccessException {
        Long approvalId = this.errorComponent.getComponentId();
        SelectQuery zerothWorkflowQuery = ApprovalQueryUtil.getSelectQueryForApprovalStep();
        Criteria criteria = ApprovalQueryUtil.getApprovalIdCriteria(approvalId)
                .and(ApprovalQueryUtil.getApprovalStepNumberCriteria(0));
        zerothWorkflowQuery.setCriteria(criteria);
        return WorkflowQueryUtil.getAppWorkflowRow(zerothWorkflowQuery);
    }

    /**
     * stepNumber and stepActionType must both be present, or getInt throws; together with the
     * approval id they pick a single approve or reject step.
     */
    private Row getApproveOrRejectWorkflow(Long approvalId, JSONObject additionalInfo) throws DataAccessException {
        Integer stepNumber = additionalInfo.getInt("stepNumber");
        Integer stepType = additionalInfo.getInt("stepActionType");
        SelectQuery approveOrRejectQuery = ApprovalQueryUtil.getSelectQueryForApprovalStep();
        Criteria criteria = ApprovalQueryUtil.getApprovalIdCriteria(approvalId)
                .and(ApprovalQueryUtil.getApprovalStepNumberCriteria(stepNumber))
                .and(ApprovalQueryUtil.getApprovalStepActionTypeCriteria(stepType));
        approveOrRejectQuery.setCriteria(criteria);
        return WorkflowQueryUtil.getAppWorkflowRow(approveOrRejectQuery);
    }

    /**
     * The transition is resolved by link name within the blueprint, then the workflow run after
     * that transition is returned.
     */
    private Row getErrorWorkflowFromBlueprint() throws Exception {
        Long blueprintId = this.errorComponent.getComponentId();
        Long transitionId = getTransitionId(blueprintId);
        return BlueprintQueryUtil.getPostTransitionWorkflow(transitionId);
    }

    private Long getTransitionId(Long blueprintId) throws DataAccessException {
        JSONObject additionalInfo = this.errorComponent.getAdditionalInfo();
        String transitionLinkName = (String) additionalInfo.get("transitionLinkName");
        return (Long) WorkflowUtil.getValueFromDB("Transition", "LINK_NAME", transitionLinkName, "BLUEPRINT_ID", blueprintId, "TRANSITION_ID");
    }

    /**
     * groupSeqNumber and actionSeqNumber give the failing action's position; joining groups to
     * actions and filtering by workflow id and both sequence numbers yields that action's row.
     */
    public void addGroupAndActionDetailsToAdditionalInfo(Long workflowId) throws ZCLSQLException {
        JSONObject additionalInfo = this.errorComponent.getAdditionalInfo();
        int groupSeqNumber = additionalInfo.getInt("groupSeqNumber");
        int actionSeqNumber = additionalInfo.getInt("actionSeqNumber");

        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
        WorkflowQueryUtil.selectAppWorkflowGroupId(selectQuery);
        WorkflowQueryUtil.selectAppWorkflowActionId(selectQuery);
        WorkflowQueryUtil.selectAppWorkflowActionLinkName(selectQuery);
        WorkflowQueryUtil.selectAppWorkflowActionCustomProcessId(selectQuery);
        selectQuery.addJoin(App_Workflow_Actions.getGroupIdJoin(1));

        selectQuery.setCriteria(WorkflowQueryUtil.getGroupWorkflowIdCriteria(workflowId)
                .and(WorkflowQueryUtil.getGroupSequenceNumberCriteria(groupSeqNumber))
                .and(WorkflowQueryUtil.getActionSequenceNumberCriteria(actionSeqNumber)));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Only the first row is used; with no match groupId and actionId stay unset, and
            // isActionInWorkflowDeleted's getLong("actionId") would then throw.
            if (dataSet.next()) {
                additionalInfo.put("groupId", dataSet.getValue("GROUP_ID"));
                addActionTableDetailsToAdditionalInfo(additionalInfo, dataSet);
            }
        }
    }

    private static void addActionTableDetailsToAdditionalInfo(JSONObject additionalInfo, ZCDataSet dataSet) throws ZCLSQLException {
        additionalInfo.put("actionId", dataSet.getValue("ACTION_ID"));
        additionalInfo.put("actionLinkName", dataSet.getValue("LINK_NAME"));
        // Overwrites workflowFileId with the action's CUSTOM_PROCESS_ID, so the stored script
        // belongs to the failing action.
        additionalInfo.put("workflowFileId", dataSet.getValue("CUSTOM_PROCESS_ID"));
    }

    /**
     * Maps the file id to its version file id and takes that file's topmost version; versionFileId
     * is stored as a String, which getErrorScript parses back to a Long.
     */
    private void addScriptData(Long fileId) throws Exception {
        Long versionFileId = FilePopulation.fetchVersionFileID(fileId);
        Double versionId = CreatorFileAPI.getInstance().getTopMostVersion(versionFileId);
        this.errorComponent.getAdditionalInfo().put("versionFileId", versionFileId.toString());
        this.errorComponent.getAdditionalInfo().put("versionId", versionId);
    }

    @Override
    public boolean isComponentDeleted() throws Exception {
        PackageConstants.CreatorComponentType workflowType = this.errorComponent.getCompType();
        switch (workflowType) {
            case SCHEDULE_WORKFLOW:
            case PAYMENT_WORKFLOW:
            case REPORT_WORKFLOW:
            case FORMWORKFLOW:
            case BLUEPRINT_WORKFLOW:
            case APPROVAL_WORKFLOW: return isActionInWorkflowDeleted();
            case FUNCTION: return WorkflowQueryUtil.isFunctionDeleted(this.errorComponent.getComponentId());
            default:
                throw new Exception("Passed creator component type is not a workflow or function. Passed value is " + workflowType.getStringValue());
        }
    }

    /**
     * Depends on actionId saved during enrichment.
     */
    private boolean isActionInWorkflowDeleted() throws DataAccessException {
        JSONObject additionalInfo = this.errorComponent.getAdditionalInfo();
        Long actionId = additionalInfo.getLong("actionId");
        return WorkflowQueryUtil.isActionDeleted(actionId);
    }

    @Override
    public String getDisplayName() throws Exception {
        return getComponentName("displayName");
    }

    @Override
    public String getLinkName() throws Exception {
        return getComponentName("linkName");
    }

    /**
     * Deleted components return names saved at error time without touching the database; live ones
     * are read by primary key from the table matching the type.
     */
    private String getComponentName(String name) throws Exception {
        String tableName = "";
        String pkColumnName = "";
        String columnName = "";
        boolean isDisplayName = false;
        boolean isLinkName = false;
        Long componentId;
        boolean isComponentDeleted = isComponentDeleted();
        if ("displayName".equals(name)) {
            if(isComponentDeleted){
                // A deleted component's display name comes from the displayName key, which must be
                // present in additionalInfo.
                return this.errorComponent.getAdditionalInfo().get("displayName").toString();
            }
            isDisplayName = true;
        } else if ("linkName".equals(name)) {
            if(isComponentDeleted){
                return this.errorComponent.getLinkName();
            }
            isLinkName = true;
        }
        PackageConstants.CreatorComponentType creatorComponentType = this.errorComponent.getCompType();
        switch (creatorComponentType) {
            case SCHEDULE_WORKFLOW:
            case FORMWORKFLOW:
            case PAYMENT_WORKFLOW:
            case REPORT_WORKFLOW:
                tableName = "App_Workflows";
                pkColumnName = "WORKFLOW_ID";
                componentId = this.errorComponent.getComponentId();
                if (isDisplayName) {
                    columnName = "NAME";
                } else if (isLinkName) {
                    columnName = "LINK_NAME";
                }
                break;
            case FUNCTION:
                // Functions use FUNCTION_NAME for both the display name and the link name.
                columnName = "FUNCTION_NAME";
                tableName = "Custom_Workflow";
                pkColumnName = "FUNCTION_ID";
                componentId = this.errorComponent.getComponentId();
                break;
            case APPROVAL_WORKFLOW:
                tableName = "Approval";
                pkColumnName = "APPROVAL_ID";
                componentId = this.errorComponent.getComponentId();
                if (isDisplayName) {
                    columnName = "DISPLAY_NAME";
                } else if (isLinkName) {
                    columnName = "APPROVAL_LINK_NAME";
                }
                break;
            case BLUEPRINT_WORKFLOW:
                tableName = "Blueprint";
                pkColumnName = "BLUEPRINT_ID";
                componentId = this.errorComponent.getComponentId();
                if (isDisplayName) {
                    columnName = "DISPLAY_NAME";
                } else if (isLinkName) {
                    columnName = "LINK_NAME";
                }
                break;
            default:
                String exceptionMessage = "Passed creator component type is not a workflow or function. Passed value is " + creatorComponentType.getStringValue();
                throw new Exception(exceptionMessage);
        }
        try {
            // A null name is turned into an exception, which the catch below logs and rethrows, so
            // callers always see a failure rather than a null.
            String componentName = (String) WorkflowUtil.getValueFromDB(tableName, pkColumnName, componentId, columnName);
            if (componentName == null) {
                String exceptionMessage = "Workflow component name is returned as null while querying the database. Component type is " + creatorComponentType.getStringValue() + "Workflow link name as available in error component is " + this.errorComponent.getLinkName();
                throw new Exception(exceptionMessage);
            }
            return componentName;
        } catch (Exception exception) {
            // Logging then rethrowing keeps the original exception for the caller.
            LOGGER.log(Level.SEVERE, "Error while fetching display name for workflow with link name {0}", new Object[]{this.errorComponent.getLinkName()});
            throw exception;
        }
    }

    @Override
    public String getBuilderURI() throws Exception {
        HashMap<String, Object> workflowDetailsMap = getWorkflowDetailsMap(this.errorComponent);
        return WorkflowUrlUtil.generateWorkflowUrl(workflowDetailsMap);
    }

    /**
     * Builds the parameters for WorkflowUrlUtil: approvals and blueprints add workflow and form
     * link names plus the step workflow or transition link name, functions add name and namespace,
     * and other types add the workflow link name; each non-function type also gets actionLinkName.
     */
    public HashMap<String,Object> getWorkflowDetailsMap(ErrorComponent errorComponent) throws Exception {
        HashMap<String, Object> workflowDetailsMap = new HashMap<>();
        String componentLinkName = errorComponent.getLinkName();
        PackageConstants.CreatorComponentType componentType = (PackageConstants.CreatorComponentType) errorComponent.getCompType();
        JSONObject additionalInfo = errorComponent.getAdditionalInfo();
        boolean isActionLinkNameNeeded = false;
        switch (componentType) {
            case APPROVAL_WORKFLOW:
                // Approvals and blueprints require a non-null parent here for the form link name.
                fillWorkflowAndFormLinkName(workflowDetailsMap, componentLinkName, errorComponent.getParent().getLinkName());
                workflowDetailsMap.put("stepWorkflowLinkName", additionalInfo.get("stepWorkflowLinkName"));
                isActionLinkNameNeeded = true;
                break;
            case BLUEPRINT_WORKFLOW:
                fillWorkflowAndFormLinkName(workflowDetailsMap, componentLinkName, errorComponent.getParent().getLinkName());
                workflowDetailsMap.put("transitionLinkName", additionalInfo.get("transitionLinkName"));
                isActionLinkNameNeeded = true;
                break;
            case FUNCTION:
                workflowDetailsMap.put("function_name", componentLinkName);
                workflowDetailsMap.put("function_name_space", additionalInfo.get("NameSpace"));
                break;
            default:
                workflowDetailsMap.put("workflow_link_name", componentLinkName);
                isActionLinkNameNeeded = true;
                break;
        }
        // The component type is always included so the URL builder can choose the builder page.
        workflowDetailsMap.put("CreatorComponentType", componentType);
        if (isActionLinkNameNeeded) {
            addActionLinkNameToWorkflowDetailsMap(workflowDetailsMap, additionalInfo);
        }
        // Uses the production app's link name for the component's app id.
        workflowDetailsMap.put("app_link_name", EnvironmentUtil.getProductionAppLinkName(errorComponent.getAppId()));
        return workflowDetailsMap;
    }

    private static void addActionLinkNameToWorkflowDetailsMap(HashMap<String, Object> workflowDetailsMap, JSONObject additionalInfo) {
        workflowDetailsMap.put("actionLinkName", additionalInfo.get("actionLinkName"));
    }

    private static void fillWorkflowAndFormLinkName(HashMap<String, Object> workflowDetailsMap, String componentLinkName, String parentComponentLinkName) {
        workflowDetailsMap.put("workflow_link_name", componentLinkName);
        workflowDetailsMap.put("form_link_name", parentComponentLinkName);
    }

    @Override
    public String getErrorScript() throws Exception {
        Long.valueOf(this.errorComponent.getAdditionalInfo().getString("versionFileId"));
        Double versionId = this.errorComponent.getAdditionalInfo().getDouble("versionId");
        // The space id selects the FilePopulation instance and is passed again to the script read.
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        FilePopulation filePopulation = FilePopulation.getInstance(spaceId);
        try {
            // Reads the script of the saved version file at the saved version.
            return filePopulation.getVersionScript(spaceId, Long.valueOf(this.errorComponent.getAdditionalInfo().getString("versionFileId")), versionId, 0);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error while fetching script for workflow or function with link name {0}", new Object[]{this.errorComponent.getLinkName()});
            throw exception;
        }
    }

    @Override
    public String getVersionIdOfErrorScript() {
        // Returns the version saved by addScriptData as text; for example, a stored 3.0 gives
        // "3.0".
        return Double.toString(this.errorComponent.getAdditionalInfo().getDouble("versionId"));
    }
}
