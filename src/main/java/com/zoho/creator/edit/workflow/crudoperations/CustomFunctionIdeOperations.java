/*
 * Fetches, saves, validates and converts to visual-builder JSON the Deluge script of an
 * application's custom function. The function is found by the workflow name and namespace held in
 * moduleInfo. fetchScript and upsertScript both resolve the function id and finish in
 * constructFuncDetailObj, which re-reads the stored row, parameters, script, connection references
 * and last editor. upsertScript saves through WorkflowOperationsBean and stamps modified times
 * before building that response, so the response shows the saved state.
 */
package com.zoho.creator.edit.workflow.crudoperations;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.service.VisualbuilderOperations;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.action.interfaces.WorkflowOperationsBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.workflow.bean.IdeModuleInfo;
import com.zoho.creator.edit.workflow.interfaces.IdeOperationsAPI;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.ipaas.reference.ComponentReferenceUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFunctionIdeOperations extends IdeOperationsBase implements IdeOperationsAPI {

    /**
     * The logger is registered under IdeOperationsUtil's class name, so its records follow that
     * logger's name and level settings.
     */
    private static final Logger LOGGER = Logger.getLogger(IdeOperationsUtil.class.getName());

    public CustomFunctionIdeOperations(ZCApplication app, Long sharedByZuid, IdeModuleInfo moduleInfo) {
        super(app, sharedByZuid, moduleInfo);
    }

    @Override
    public JSONObject fetchScript() throws Exception {
        // For a custom function, moduleInfo's workflow name holds the function name.
        String functionName = moduleInfo.getWorkflowName();
        String nameSpace = moduleInfo.getNameSpace();
        Long functionId = WorkflowUtil.getFunctionIdFromName(app.getApplicationId(), functionName, nameSpace);
        return constructFuncDetailObj(functionId);
    }

    @Override
    public JSONObject upsertScript(JSONObject inputsJSON) throws Exception {

        WorkflowBean wfBean = new WorkflowBean();
        // Copies the matching input keys onto bean properties. The setters that follow run
        // afterwards, so app link, app id, language, function id and the update flag always come
        // from this object and never from the inputs.
        BeanUtils.populate(wfBean, inputsJSON.toMap());

        wfBean.setAppLinkName(app.getApplicationLinkName());
        wfBean.setAppID(app.getApplicationId());
        wfBean.setLanguage(0);
        // The function id comes from moduleInfo, not from the inputs, so the save always targets
        // the function this instance was built for.
        Long functionId = WorkflowUtil.getFunctionIdFromName(app.getApplicationId(), moduleInfo.getWorkflowName(), moduleInfo.getNameSpace());
        wfBean.setFunctionID(functionId);
        wfBean.setUpdate(true);
        // The request is built from the IP address and login ZUID that populate copied in from the
        // inputs.
        CreatorRequest populateRequest = new CreatorRequest(wfBean.getIpAddress(), String.valueOf(wfBean.getLoginZUID()));
        WorkflowOperationsBean workflowOperationsBean = WorkflowOperationsBean.getInstance();
        workflowOperationsBean.modifyCustomFunction(wfBean, populateRequest);
        // Two separate stamps are made: one for the function as a package component, and one for
        // the whole web app.
        AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, functionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), functionId);
        AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());
        // Built only after modifyCustomFunction returns, so the script, parameters and times read
        // back are the saved ones.
        JSONObject responseJSON = constructFuncDetailObj(functionId);
        // Stays an empty string unless the function's syntax changed. In that case it holds the
        // references that use this function, looked up with the "parameter change" label.
        String accessInfo = "";
        if (wfBean.isFunctionSyntaxChanged()) {
            LOGGER.log(Level.SEVERE, "Function syntax changed:: functionId:{0}", String.valueOf(functionId));
            accessInfo = ReferenceUtil.getFunctionReferences(functionId, wfBean.getLocale(), "parameter change");
        }

        responseJSON.put("accessInfo", accessInfo);
        // Computed from the sendmail domains the bean collected during the save.
        responseJSON.put("hasUnverifiedSenderDomain", IdeOperationsUtil.hasUnverifiedSenderDomain(wfBean.getSendmailDomains()));
        return responseJSON;
    }

    @Override
    public void validateVisualBean(ZCApplication app, String script, JSONArray preDeclaredVariables) throws Exception {

        // Two app beans are fetched: one through the overload that takes the ZCApplication, used
        // as the symbol table, and one by link name, used for the TreeWalker.
        SymbolTable symbolTable = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), app);
        DelugeValidate delugeValidate = DelugeValidate.getInstance(symbolTable);
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        ApplicationBean appBean = BeanCreationUtil.getAppBean("" + scopeId, app.getApplicationLinkName());
        TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
        // Validation parses with parseWorkflowString, while getVisualJSON uses parseFunctionString
        // on the same kind of script.
        CommonTree workflowTree = treeWalker.parseWorkflowString(script);
        delugeValidate.validateFunction(workflowTree, false, false, preDeclaredVariables);
    }

    @Override
    public JSONObject getVisualJSON(ZCApplication app, String script, JSONArray preDeclaredVariables) throws Exception {

        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        ApplicationBean appBean = BeanCreationUtil.getAppBean("" + scopeId, app.getApplicationLinkName());
        TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
        CommonTree functionTree = treeWalker.parseFunctionString(script);
        // The application bean is cast to SymbolTable, so the bean returned by getAppBean must
        // implement it.
        VisualbuilderOperations visualbuilderOperations = VisualbuilderOperations.getInstance((SymbolTable) appBean, -1);
        return visualbuilderOperations.generateVisualBeanForFunction(functionTree, preDeclaredVariables);
    }

    /**
     * Builds the response object for one function. It needs a stored function row and a known
     * creator or modifier, because their fields are read without null checks.
     */
    public JSONObject constructFuncDetailObj(Long functionId) throws Exception {

        JSONObject functionDetails = new JSONObject();
        Custom_Workflow functionRow = app.getAppWorkflowDetails().getFunctionRow(functionId);
        String nameSpace = app.getFunctionNameSpace(functionRow.getNamespaceId());
        // An empty namespace is shown as "Default". A null namespace throws a NullPointerException
        // at equals.
        nameSpace = nameSpace.equals("") ? "Default" : nameSpace;
        JSONArray paramDetail = DelugeUtil.getFunctionArgs(functionId);

        // Each parameter gets a "name" entry copied from "paramName", so clients can read either
        // key.
        for (int i = 0; i < paramDetail.length(); i++) {
            JSONObject param = paramDetail.getJSONObject(i);
            param.put("name", param.getString("paramName"));
        }

        // Only the is_referenced and is_deprecated booleans of the result are copied into the
        // response.
        JSONObject connectionReferences = ComponentReferenceUtil.getInstance(app.getApplicationId(), functionId).isConnectionReferenced(AppComponent.ComponentType.FUNCTION, true);
        functionDetails.put("isConnectionReferenced", connectionReferences.getBoolean("is_referenced"));
        functionDetails.put("isConnectionDeprecated", connectionReferences.getBoolean("is_deprecated"));
        functionDetails.put("updatedTime", functionRow.getModifiedDatetime());
        functionDetails.put("displayName", functionRow.getFunctionName());
        // The stored script feeds both the snippet and the visual JSON, so the two always describe
        // the same version.
        String script = DelugeScriptHandler.getRenderScript(functionRow.getFileId(), app.getApplicationId()).getScript();
        String snippet = IdeOperationsUtil.getSnippetFromFunctionScript(script);
        JSONObject metaObj = new JSONObject();
        metaObj.put("snippet", snippet);
        metaObj.put("params", paramDetail);
        // The return type is lowercased, so "String" becomes "string".
        metaObj.put("returnType", functionRow.getReturntype().toLowerCase());
        // Stored as a JSON string, not a nested object.
        metaObj.put("visualJSON", getVisualJSON(app, script).toString());
        functionDetails.put("meta", metaObj);
        functionDetails.put("name", functionRow.getFunctionName());
        functionDetails.put("nameSpace", nameSpace);
        functionDetails.put("createdTime", functionRow.getCreatedDatetime());
        // "id" carries the script file id, not the function id.
        functionDetails.put("id", functionRow.getFileId().toString());
        functionDetails.put("category", "Functions");
        JSONObject userDetails = new JSONObject();
        // Shows the last modifier, or the creator if the function has never been modified.
        MyUsers myUserEntity = ZCAccountUsers.getInstance().getMyUserEntity(functionRow.getModifiedBy() != null ? functionRow.getModifiedBy() : functionRow.getCreatedBy());
        userDetails.put("verifiedEmailAddress", myUserEntity.getEmailId());
        userDetails.put("userName", myUserEntity.getName());
        functionDetails.put("user", userDetails);
        return functionDetails;
    }

    /**
     * Passes null as the pre-declared variables, where the form-workflow version passes an empty
     * array.
     */
    private JSONObject getVisualJSON(ZCApplication app, String script) throws Exception {

        return getVisualJSON(app, script, null);
    }
}
