/*
 * Serves an editor for one form workflow action's Deluge script: it reads the script back with its
 * visual-builder JSON and metadata, and creates or updates it from a JSON of inputs. The module
 * info given to the constructor picks the target, and a null action link name means a new action.
 * Both write paths fill a TaskBuilderForm from the inputs, let the workflow operations bean attach
 * the script, store it through the population bean, bump modified times and drop the workflow's
 * drafts. Validation and visual JSON both parse the script with a TreeWalker and check it against
 * the app bean and the current component's form bean.
 */
package com.zoho.creator.edit.workflow.crudoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.service.VisualbuilderOperations;
import com.zoho.creator.edit.action.interfaces.WorkflowOperationsBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.workflow.bean.IdeModuleInfo;
import com.zoho.creator.edit.workflow.interfaces.IdeOperationsAPI;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.ipaas.reference.ComponentReferenceUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormWorkflowIdeOperations extends IdeOperationsBase implements IdeOperationsAPI {

    public FormWorkflowIdeOperations(ZCApplication app, Long sharedByZuid, IdeModuleInfo moduleInfo) {
        super(app, sharedByZuid, moduleInfo);
    }

    @Override
    public JSONObject fetchScript() throws Exception {
        return constructFormWorkflowDetailObj();
    }

    @Override
    public JSONObject upsertScript(JSONObject inputsJSON) throws Exception {

        // A null action link name means no action exists yet, so a new one is inserted. Otherwise
        // the action named in the module info is overwritten.
        if (moduleInfo.getActionLinkName() == null) {
            insertScript(inputsJSON);
        } else {
            updateScript(inputsJSON);
        }
        // The response is read back from stored state. This works after an insert only because
        // insertScript writes the new action's link name into moduleInfo; without that, the lookup
        // would throw "Workflow action not found".
        JSONObject response = constructFormWorkflowDetailObj();
        return response;
    }

    @Override
    public void validateVisualBean(ZCApplication app, String script, JSONArray preDeclaredVariables) throws Exception {

        // The space id is turned into a string by concatenation, because the bean lookups are
        // keyed by a string scope.
        ApplicationBean appBean = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), app.getApplicationLinkName());
        FormBean formBean = BeanCreationUtil.getFormBean("" + AppCreatorUtil.getZohoSpaceId(), appBean, moduleInfo.getCurrentComponentName(), null, true, false);
        // The app bean is cast to SymbolTable and the form bean to DelugeFormBean. If the beans
        // returned are not of those types, this throws ClassCastException.
        DelugeValidate delugeValidate = DelugeValidate.getFormScopedInstance((SymbolTable) appBean, getScriptTypeFromWorkflow(), (DelugeFormBean) formBean);
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
        CommonTree workflowTree = treeWalker.parseWorkflowString(script);
        delugeValidate.validateFormWorkflow(workflowTree, null, preDeclaredVariables);
    }

    @Override
    public JSONObject getVisualJSON(ZCApplication app, String script, JSONArray preDeclaredVariables) throws Exception {

        // Same bean setup as validateVisualBean, but the parsed tree is turned into visual-builder
        // JSON instead of being checked.
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        ApplicationBean appBean = BeanCreationUtil.getAppBean("" + scopeId, app.getApplicationLinkName());
        TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
        CommonTree workflowTree = treeWalker.parseWorkflowString(script);
        FormBean formBean = BeanCreationUtil.getFormBean(scopeId.toString(), appBean, moduleInfo.getCurrentComponentName(), null, true, false);
        VisualbuilderOperations visualbuilderOperations = VisualbuilderOperations.getFormScopedInstance((SymbolTable) appBean, getScriptTypeFromWorkflow(), (DelugeFormBean) formBean);
        return visualbuilderOperations.generateVisualBean(workflowTree, preDeclaredVariables);
    }

    private TaskBuilderForm updateScript(JSONObject inputsJSON) throws Exception {

        // The action must already exist in the named workflow. A missing workflow and a missing
        // action both end in the same IllegalArgumentException.
        ZCWorkflows workflow = app.getWorkflow(moduleInfo.getWorkflowName());
        App_Workflow_Actions actionEntity = workflow != null ? workflow.getActionEntity(moduleInfo.getActionLinkName()) : null;
        if (actionEntity == null) {
            throw new IllegalArgumentException("Workflow action not found: " + moduleInfo.getActionLinkName());
        }
        TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
        // These are set before BeanUtils.populate, so an input key named "applicationId" or "name"
        // overrides them.
        taskBuilderForm.setApplicationId(app.getApplicationId());
        taskBuilderForm.setName(moduleInfo.getActionLinkName());
        BeanUtils.populate(taskBuilderForm, inputsJSON.toMap());
        WorkflowOperationsBean workflowOperationsBean = WorkflowOperationsBean.getInstance();
        // The existing action's custom process id and type are passed, so the new script is stored
        // against the current process rather than a new one.
        workflowOperationsBean.populateDelugeScript(workflow, taskBuilderForm.getWorkflowString(), taskBuilderForm, actionEntity.getCustomProcessId(), actionEntity.getCustomProcessType());
        PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
        ZCForm form = app.getForm(workflow.getFormName());
        // The action is updated in place by its id, and the workflow's modified-by and time are
        // refreshed afterwards.
        populationBean.updateWorkflowAction(workflow, form, taskBuilderForm, actionEntity.getActionId());
        populationBean.updateWFModifiedByAndTime(workflow);
        // The package component's modified time is bumped, and drafts are removed so no stale
        // draft of the old script stays behind.
        AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
        WorkflowUtil.deleteDraftsForWorkflows(workflow);
        return taskBuilderForm;
    }

    private TaskBuilderForm insertScript(JSONObject inputsJSON) throws Exception {

        ZCWorkflows workflow = app.getWorkflow(this.moduleInfo.getWorkflowName());
        TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
        BeanUtils.populate(taskBuilderForm, inputsJSON.toMap());
        WorkflowOperationsBean workflowOperationsBean = WorkflowOperationsBean.getInstance();
        // A new action has no custom process yet, so the id is null and the type comes from the
        // workflow.
        workflowOperationsBean.populateDelugeScript(workflow, taskBuilderForm.getWorkflowString(), taskBuilderForm, null, getScriptTypeFromWorkflow());
        PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
        // An empty or missing name in the inputs falls back to a generated custom-process action
        // name. For example, inputs without "name" still get a usable action name.
        String actionName = StringUtils.isEmpty(taskBuilderForm.getName()) ? getCustomProcessActionName() : taskBuilderForm.getName();
        taskBuilderForm.setName(actionName);
        ZCForm form = app.getForm(workflow.getFormName());
        // The form bean is read from the app bean by the form's link name. That form bean is
        // needed when adding the action.
        FormBean formBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId().toString(), app.getApplicationLinkName()).getFormBean(form.getLinkName());
        // The isNewGroup flag from the module info decides whether the action starts a new group
        // or joins the existing one.
        populationBean.addWorkflowAction(workflow, moduleInfo.getIsNewGroup(), form, formBean, taskBuilderForm);
        AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
        populationBean.updateWFModifiedByAndTime(workflow);
        WorkflowUtil.deleteDraftsForWorkflows(workflow);
        // The module info now points at the stored action and its group, so the following read,
        // and any later upsert, takes the update path. isNewGroup is cleared so a repeat call does
        // not create another group.
        moduleInfo.setActionLinkName(taskBuilderForm.getLinkName());
        moduleInfo.setGroupName(taskBuilderForm.getGroupName());
        moduleInfo.setIsNewGroup(false);
        return taskBuilderForm;
    }

    /**
     * Shortcut for callers that have no pre-declared variables: it passes an empty array.
     */
    private JSONObject getVisualJSON(ZCApplication app, String script) throws Exception {

        return getVisualJSON(app, script, new JSONArray());
    }

    private JSONObject constructFormWorkflowDetailObj() throws Exception {

        JSONObject scriptDetails = new JSONObject();
        String workflowName = moduleInfo.getWorkflowName();
        String actionLinkName = moduleInfo.getActionLinkName();
        ZCWorkflows workflow = app.getWorkflow(workflowName);
        // As in updateScript, a missing workflow or action is reported as the same
        // IllegalArgumentException.
        App_Workflow_Actions action = workflow != null ? workflow.getActionEntity(actionLinkName) : null;
        if (action == null) {
            throw new IllegalArgumentException("Workflow action not found: " + actionLinkName);
        }
        String script = ZohoCreatorUtil.getWorkflowString(action.getCustomProcessId(), sharedByZuid, app.getApplicationId(), false);
        JSONObject metaObj = new JSONObject();
        metaObj.put("snippet", script);
        // The visual JSON is stored as a serialized string, not as a nested object, next to the
        // raw snippet.
        metaObj.put("visualJSON", this.getVisualJSON(app, script).toString());
        scriptDetails.put("meta", metaObj);
        // The connection-reference check is scoped to this workflow and action. Its
        // "is_referenced" and "is_deprecated" values are copied into the response as they are.
        JSONObject connectionReferences = ComponentReferenceUtil.getInstance(app.getApplicationId(), workflow.getLinkName()).isConnectionReferencesInActions(action.getLinkName());
        scriptDetails.put("isConnectionReferenced", connectionReferences.get("is_referenced"));
        scriptDetails.put("isConnectionDeprecated", connectionReferences.get("is_deprecated"));
        scriptDetails.put("category", "Workflow");
        scriptDetails.put("createdTime", action.getCreationDate());
        scriptDetails.put("updatedTime", action.getModifiedDate());
        scriptDetails.put("displayName", workflow.getDisplayName());
        scriptDetails.put("name", workflowName);
        // The custom process id is sent as a string, not as a number.
        scriptDetails.put("id", action.getCustomProcessId().toString());
        JSONObject userDetails = new JSONObject();
        // The last modifier is shown. If the action was never modified, the creator is shown
        // instead.
        MyUsers myUserEntity = ZCAccountUsers.getInstance().getMyUserEntity(action.getModifiedBy() != null ? action.getModifiedBy() : action.getCreatedBy());
        userDetails.put("verifiedEmailAddress", myUserEntity.getEmailId());
        userDetails.put("userName", myUserEntity.getName());
        scriptDetails.put("user", userDetails);
        return scriptDetails;
    }
}
