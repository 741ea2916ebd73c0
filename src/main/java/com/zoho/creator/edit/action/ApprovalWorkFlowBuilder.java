/*
 * Serves the approval workflow builder screens for a form. Each public action reads the
 * ApprovalBean model, which the framework fills from request parameters through ModelDriven. It
 * resolves the target form from the application metadata and calls the ApprovalBuilderBean, looked
 * up by name, to store changes. It then either writes a JSON reply to the response or fills the
 * value stack and returns a view result. getZCFormObject is the shared form lookup, and it can fix
 * the component link name the first time it is called. Later calls and getComponentLinkName then
 * see that form.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.approval.ApprovalBean;
import com.zoho.creator.approval.ApprovalBuilderBean;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalWorkFlowBuilder extends ApplicationEditBean implements ModelDriven<ApprovalBean> {

     private static Logger LOGGER = Logger.getLogger(ApprovalWorkFlowBuilder.class.getName());
    ApprovalBean approvalBean = null;
    /**
     * Holds a view path; loadProcess replaces this directory default with the approval process JSP
     * before returning.
     */
    public String settingpage = "/appbuilder/edit/form/jsp/settings/";

    /**
     * Resolves the form being edited. When no component link name is set yet, it reads the form
     * named by the formlinkname request parameter and stores that form's link name. Every later
     * call in the same action then finds the form by link name instead of reading the parameter
     * again.
     */
    private ZCForm getZCFormObject() throws Exception {
        if (getComponentLinkName().isEmpty()) {
            ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getForm(request.getParameter("formlinkname"));
            this.setComponentLinkName(form.getLinkName());
            return form;
        } else {
            return MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getForm(getComponentLinkName());
        }

    }

    @Override
    public ApprovalBean getModel() {
        // Created lazily so the framework and every action method share one instance through the
        // approvalBean field.
        if (approvalBean == null) {
            approvalBean = new ApprovalBean();
        }
        return approvalBean;
    }

    /**
     * Does no work and returns success, so the mapped result alone decides what is shown.
     */
    public String removeCriteriaBuilder() {
        return "success";
    }

    /**
     * Builds a CriteriaBuilderForm from all request parameters and writes the criteria text it
     * composes back as {"criteriaStr": ...}. No content type is set here.
     */
    public void getCriteriaString() throws IllegalAccessException, InvocationTargetException, JSONException, IOException {
        CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
        BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
        String criteria = criteriaBuilderForm.getCriteriaString();

        JSONObject respObj = new JSONObject();
        respObj.put("criteriaStr", criteria);
        PrintWriter out = response.getWriter();
        out.print(respObj);
    }

    /**
     * Creates a new approval. It converts any criteria to a stored expression file, derives a link
     * name from the display name, inserts the approval and updates its status. It then adds the
     * zeroth workflow and attaches the criteria last, since that needs the approval id. The reply
     * holds the approval and form link names; any exception is logged and no reply is written.
     */
    public void createApproval() throws Exception {
        try {
        PrintWriter out = response.getWriter();
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        ZCForm form = getZCFormObject();
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
            
            CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
            BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
            String criteria = criteriaBuilderForm.getCriteriaString();
            Long criteriaFileId = null;
            // A null or empty criteria string skips conversion, leaving criteriaFileId null so no
            // criteria is attached below.
            if (criteria != null && !criteria.equals("")) {
                ApplicationBean appBean = BeanCreationUtil.getAppBean(this.getSharedBy(), form.getApplication());
                FormBean formBean = appBean.getFormBean(form.getFormLinkName());
                    Map<String, Object> criteriaDetails = new HashMap<>();
                    try {
                        criteriaDetails = (Map) DelugePopulationUtil
                                .populateBooleanExpressionToFile(criteria, formBean);
                    } catch (Exception cex) {
                        // If the criteria cannot be converted, the action ends with
                        // {"CRITERIA_ERROR": message} before the approval is inserted.
                        out.print(new JSONObject().put("CRITERIA_ERROR", cex.getMessage()));
                        return;
                    }
                    // The conversion result carries the id of the stored expression file under the
                    // fileID key.
                    criteriaFileId = (Long) criteriaDetails.get("fileID");
                }
            // Sets the link name on approvalBean from the display name, before the insert, so the
            // bean already carries it when added.
            ApprovalUtil.generateApprovalLinkName(approvalBean.getApprovalDisplayName(), approvalBean, form);
        // The returned id is stored on the bean, and the status, zeroth workflow and criteria
        // calls that follow all receive that bean.
        approvalBean.setApprovalId(approvalBB.addApprovalBuilder(approvalBean,getZCFormObject()));
            approvalBB.updateApprovalBuilderStatus(approvalBean,getZCFormObject());
        approvalBB.addZerothWorkflow(approvalBean, form);
        if (criteriaFileId != null)
        {
                approvalBean.setCriteriaId(criteriaFileId);
        // The approval is fetched by id after the insert, so the stored record is what receives
        // the criteria.
        ZCApproval approval = getZCFormObject().getApproval(approvalBean.getApprovalId());
        approvalBB.updateApprovalBuilderCriteria(approvalBean,approval);
            }
            JSONObject respObj = new JSONObject();
        respObj.put("approvalLinkName",approvalBean.getApprovalLinkName());
        respObj.put("formLinkName",form.getFormLinkName());
        out.print(respObj);
        }
        catch(Exception ex)
        { 
             logger.log(Level.SEVERE, "Error in creating approval workflow - " + ex.getMessage(), ex);
        }
       
    }


    /**
     * Deletes one step of an existing approval. It finds the approval by the model's link name and
     * copies its id into the bean. The builder bean then deletes the step carried on the model.
     * Writes no response.
     */
    public void deleteApprovalStep() throws Exception {
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        ZCForm form = getZCFormObject();
        ZCApproval approval =getZCFormObject().getApproval(approvalBean.getApprovalLinkName());
        approvalBean.setApprovalId(approval.getApprovalId());
        approvalBB.deleteApprovalStep(approvalBean, form);
    }

    /**
     * Saves the whole process from the model. getApprovalSteps is a JSON object keyed by step
     * number as text, such as {"1": {...}, "2": {...}}. Each entry holds approverType,
     * approveLabel, denialLabel, approverId and stepTask. Every step is written, stored steps
     * beyond the submitted count are deleted, and a JSON config is returned.
     */
    public void saveProcess() throws Exception {
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        ZCForm form = getZCFormObject();
        // A new approval takes its link name from the submitted link name and is inserted first,
        // so both branches leave an approval id on the bean.
        if (approvalBean.getIsNew()) {
            ApprovalUtil.generateApprovalLinkName(approvalBean.getApprovalLinkName(), approvalBean, form);
            Long approvalId = approvalBB.addApprovalBuilder(approvalBean,getZCFormObject());
            approvalBean.setApprovalId(approvalId);
        } else {
          LOGGER.log(Level.INFO, "alex - Approval Link Name " + approvalBean.getApprovalLinkName());
              // An existing approval is found by link name, and its id and layout id are copied
              // into the bean before the update below.
              ZCApproval approval = getZCFormObject().getApproval(approvalBean.getApprovalLinkName());
            approvalBean.setApprovalId(approval.getApprovalId());
            approvalBean.setLayoutId(approval.getLayoutId());
        }
        // Update the display name if its renamed
        String oldApprovalDisplayName = ApprovalUtil.getApprovalDisplayName(approvalBean.getApprovalId());
        // The submitted display name is compared with the one stored for this id. On a rename, a
        // new link name is generated before updateApprovalBuilder runs.
        if (!approvalBean.getApprovalDisplayName().equals(oldApprovalDisplayName)) {
            ApprovalUtil.generateApprovalLinkName(approvalBean.getApprovalDisplayName(), approvalBean, form);
        }
        approvalBB.updateApprovalBuilder(approvalBean,getZCFormObject());
        // Fetched by id after the update. This object feeds setAPCriteria and the step id count
        // used in the trimming loop below.
        ZCApproval approval = getZCFormObject().getApproval(approvalBean.getApprovalId());

        FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);

        // setAPCriteria gets the request, model, form, approval and owner; its criteria text goes
        // to the view only when it is not null.
        String criteriaStr = ApprovalUtil.setAPCriteria(request, approvalBean, formBean, approvalBB, form, approval, getSharedByZUID());
        if (criteriaStr != null) {
            this.addToValueStack("criteria", criteriaStr);
        }
        // Task type 3 with the button name Recall is saved on every call, for new and existing
        // approvals alike.
        approvalBean.setTaskType(3);
         approvalBean.setButtonName("Recall");
         approvalBB.saveButtonName(approvalBean);
        PrintWriter out = response.getWriter();
        response.setContentType("json");
        response.setCharacterEncoding("UTF-8");
        JSONObject configJson = new JSONObject();
        configJson.put("AP_LINK_NAME", approvalBean.getApprovalLinkName());
        JSONObject outerObject = approvalBean.getApprovalSteps();
        // The first pass only counts step keys. When keys run 1 to n, the count equals the highest
        // step number, so stepNumber == approvalStepCount marks the last step.
        Iterator stepCount = outerObject.keys();
        int approvalStepCount = 0;
        while (stepCount.hasNext()) {
            String key  = (String) stepCount.next();
            approvalStepCount ++;
        }
        Iterator keys = outerObject.keys();

        while (keys.hasNext()) {

            String key  = (String) keys.next();
            JSONObject stepObject = outerObject.getJSONObject(key);
            // Each key is parsed as an int. A non-numeric key throws NumberFormatException after
            // the earlier steps have already been written.
            approvalBean.setStepNumber(Integer.parseInt(key));
            approvalBean.setApproverType(stepObject.getInt("approverType"));
            approvalBean.setApproveLabel(String.valueOf(stepObject.get("approveLabel")));
            approvalBean.setDenialLabel(String.valueOf(stepObject.get("denialLabel")));
            approvalBean.setApproverId(String.valueOf(stepObject.get("approverId")));
            approvalBean.setStepTask(String.valueOf(stepObject.get("stepTask")));
            JSONArray newTaskArr = new JSONArray();
            // Only the last step, and only when isNewStep is set, has its submitted tasks replaced
            // by two default workflows: key 1 for Approved and key 2 for Denied. These are also
            // reported as STEP_NO and TASKS. For example, with three keys and isNewStep true, only
            // step 3 gets them.
            if (approvalBean.getStepNumber() == approvalStepCount && approvalBean.getIsNewStep()) {
                JSONObject apWF = new JSONObject();
                apWF.put("1", ApprovalUtil.creatorStepApproveWF("Approved", form, formBean));
                newTaskArr.put(apWF);
                apWF = new JSONObject();
                apWF.put("2", ApprovalUtil.creatorStepDeniedWF("Denied", form, formBean));
                newTaskArr.put(apWF);
                approvalBean.setStepTask(newTaskArr.toString());
                configJson.put("STEP_NO", Integer.parseInt(key));
                configJson.put("TASKS", newTaskArr);
            }
            approvalBB.updateApprovalStep(approvalBean, getZCFormObject(), formBean);
            // STEP_ID is read from the bean only after updateApprovalStep has run for that step.
            if (approvalBean.getStepNumber() == approvalStepCount && approvalBean.getIsNewStep()) {
                configJson.put("STEP_ID", String.valueOf(approvalBean.getStepId()));
            }
            LOGGER.log(Level.INFO, "Approval Process Contents " + approvalBean.getStepNumber() + " Approver Type= " + " " + approvalBean.getApproverType() + "  Approval Label  " + approvalBean.getApproveLabel() + "  DenialLabel  " + approvalBean.getDenialLabel() + "  Approver Id  " + approvalBean.getApproverId() + "   Tasks " + approvalBean.getStepTask());

        }
        // Trims stored steps. The loop runs while the step id list of the approval fetched before
        // the step writes is longer than i, deleting at step number i, or at 1 when i is 0. For
        // example, 2 submitted keys and 4 stored ids run the loop twice, with step numbers 2 then
        // 3. The list is not re-read inside the loop.
        int i = approvalStepCount; 
        while (approval.getApprovalStepIds().size() > i) {
            if (i == 0) {
                approvalBean.setStepNumber(i+1);
            }
            else {
                approvalBean.setStepNumber(i);
            }
            LOGGER.log(Level.SEVERE,"Number of approval step IDs more than step count during saveProcess :::: Delete step called");
            approvalBB.deleteApprovalStep(approvalBean, form);
            i++;
        }
        // Fetched again after the deletions so STEPCOUNT comes from a fresh lookup.
        approval = getZCFormObject().getApproval(approvalBean.getApprovalId());
        configJson.put("STEPCOUNT", approval.getNumberOfSteps());
        // AP_LINK_NAME and STEPCOUNT are always present. STEP_NO, TASKS and STEP_ID appear only
        // for a new last step.
        out.print(configJson);

        // After the reply is written, forms, roles, active users and workflow rules are still
        // placed on the value stack.
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        List<Form> forms = app.getFormEntitiesList();
        this.addToValueStack("FORM", forms);
        this.addToValueStack("ROLES", IteratorUtils.toList(MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleEntities()));
        this.addToValueStack("USERS",TempUserDetailsUtil.getActiveMyUserEntities());
        this.addToValueStack("ruleDetails", ApprovalUtil.listWorkFlow(app.getApplicationId(),request.getLocale()));
    }

    /**
     * Updates the approval status from the model and writes the returned Boolean as the body, as
     * true, false or null.
     */
    public void activateProcess() throws Exception {
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
        Boolean status = approvalBB.updateApprovalBuilderStatus(approvalBean,getZCFormObject());
        PrintWriter out = response.getWriter();
        response.setContentType("json");
        response.setCharacterEncoding("UTF-8");
        out.print(status);
    }

    /**
     * Prepares the approval editor view. It finds the approval by the model's link name and puts
     * the approval, steps, tasks, zeroth workflow, fields, roles, users, account flags, feature
     * flags and function details on the value stack. It then points settingpage at the editor JSP
     * and returns the success result.
     */
    public String loadProcess() throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(getAppLinkName());
        ZCForm form = app.getForm(getComponentLinkName());
        ZCApproval approval = form.getApproval(approvalBean.getApprovalLinkName());
        // getCriteriaString is called twice, once to test for null and once to get the value. The
        // criteria key is set only when it is not null.
        if (ApprovalUtil.getCriteriaString(approval, form, getSharedByZUID()) != null) {
            this.addToValueStack("criteria", ApprovalUtil.getCriteriaString(approval, form, getSharedByZUID()));
        }
        ZCWorkflows workflow = approval.getZerothWorkflow();
        if (workflow != null) {
            this.addToValueStack("ZEROTHWF", workflow);
        }
        boolean isCustPortalApp = false;
        // The portal flag is true only when a customer portal entity exists and its status equals
        // Active.
        if(app.getCustomerPortalEntity() != null)
        {
            isCustPortalApp = app.getCustomerPortalEntity().getStatus().equals("Active");
        }
        addToValueStack("isCustPortalApp", isCustPortalApp);
        this.addToValueStack("STEPS", IteratorUtils.toList(approval.getSteps()));
        this.addToValueStack("APPROVALTASK", IteratorUtils.toList(approval.getApprovalTask()));
        this.addToValueStack("APPROVAL", approval);
        this.addToValueStack("ZCFORM", form);
        this.addToValueStack("APPROVALFIELDS", ApprovalUtil.getFieldsForApproval(form));
        this.addToValueStack("ROLES", IteratorUtils.toList(mmb.getResource(app.getApplicationId()).getRoleEntities()));
        this.addToValueStack("USERS", TempUserDetailsUtil.getActiveMyUserEntities());
        this.addToValueStack("ACCOUNTUSERS", ZCAccountUsers.getInstance());
        this.addToValueStack("APPROVALLIST", form.getApproval());
        this.addToValueStack("formID", form.getFormId());
        this.addToValueStack("ZCAPP", app);
        this.addToValueStack("FORMFIELDS", ZohoCreatorUtil.getWorkflowFields(form));
        this.addToValueStack("RelatedFormFields", WorkflowUtil.getRelatedfields(form));
        String appAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        addToValueStack("isAdminEmailVerified",CreatorIAMUtil.isEmailConfirmed(appAdminEmail));
        // Compares the login user's zuid text with the owner's zuid converted to text.
        addToValueStack("isAdminUser",AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
        addToValueStack("appAdminEmail",ZCAccountUsers.getInstance().getSuperAdminEmail());
        addToValueStack("modulename","approvalbuilder");
        addToValueStack("compType","5");
        addToValueStack("deviceType","1");
        addToValueStack("compDispName",approval.getApprovalDisplayName());
        addToValueStack("compLinkName",approval.getApprovalLinkName());
        addToValueStack("isConnectionReferenced", ComponentReferenceUtil.getInstance(app.getApplicationId(),approval.getApprovalLinkName(),form.getFormId()).isConnectionReferenced(AppComponent.ComponentType.APPROVAL_WORKFLOW));
        // userDetails is added only for apps that isCreator5App accepts.
        if(ZohoCreatorUtil.isCreator5App(app)){
            addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
        }
        boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(app.getApplicationId());
        addToValueStack("showBetaFeaturePopup",hasUnseenFeature);
        // The beta feature list is loaded only when showBetaFeatureForAppOwner reports unseen
        // features.
        if (hasUnseenFeature){
            addToValueStack("BETAFEATURES",ZohoCreatorUtil.getBetaFeatures(true));
        }
        addToValueStack("ruleDetails", ApprovalUtil.listWorkFlow(app.getApplicationId(),request.getLocale()));
        addToValueStack("isWorkflowV2Enabled", WorkflowUtil.isWorkflowV2Enabled(app));
        addToValueStack("isFormWfFilter", WorkflowUtil.isWorkflowFormFilterEnabled(app));
        addToValueStack("C5Payment", FeatureStatusUtil.isC5PaymentEnabled());
        addToValueStack("isBlueprintEnabled", BlueprintUtil.isBlueprintEnabled(app.getApplicationId()));
        addToValueStack("disablePayment", AccountProfile.isC5PaymentRestricted());
        addToValueStack("formList", WorkflowUtil.getFormsByWorkflowCategories(app));
        getCustomFuncDeatils(app);
        settingpage = "/appbuilder/server/jsp/workflow/loadApprovalProcess.jsp";
        return getSuccess();
    }

    /**
     * Fetches the Custom Functions for the Application.
     */
    public void getCustomFuncDeatils(ZCApplication app) throws Exception {
        // getSharedBy must be numeric text for Long.valueOf. The hasFuncInDefault entry must be
        // present, since unboxing a missing Boolean throws NullPointerException.
        Hashtable<String, Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(),Long.valueOf(this.getSharedBy()));
        List<String> nameSpaces = new ArrayList<String>();
        // Default is added first so it comes before the returned name spaces in the list.
        if ((Boolean) functionDets.get("hasFuncInDefault")) {
            nameSpaces.add("Default");
        }
        nameSpaces.addAll((List<String>) functionDets.get("nameSpaces"));
        addToValueStack("nameSpaces", nameSpaces);

        LinkedHashMap<String, Object> finalFuncDetails = (LinkedHashMap<String, Object>) functionDets.get("finalFuncDetails");
        addToValueStack("finalFuncDetails", finalFuncDetails);
        addToValueStack("isCloudFunctionEnabled", AccountProfile.isZCloudFunctionEnabled());
    }

    /**
     * Builds a name-sorted JSON array of the form's fields, leaving out components of type 14.
     * value is input. plus the label name, and category is Form Fields for a positive sequence
     * number, otherwise System Fields.
     */
    private JSONArray getFieldListJson(ZCForm form) throws JSONException, DataAccessException, MissingMetaObjectException {
        JSONArray fieldsList = new JSONArray();
        List<Integer> nonMailFields = Arrays.asList(3,5,6,7,9,10,18,20,21,24,37,26,25,31,33,34,35,36);
        Iterator<ZCFormField> fieldsItr = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(Arrays.asList(14)));
        while (fieldsItr.hasNext()) {
            ZCFormField field = fieldsItr.next();
            JSONObject fieldObject = new JSONObject();
            fieldObject.put("value", "input." + field.getLabelName());
            fieldObject.put("fval", field.getLabelName());
            fieldObject.put("label", field.getDisplayName());
            fieldObject.put("category", field.getSequenceNumber() > 0 ? "Form Fields" : "System Fields");
            // ISADDRESS is true only when the sequence number is positive and the field's type
            // value is absent from nonMailFields, so system fields are never flagged.
            fieldObject.put("ISADDRESS", !nonMailFields.contains(Integer.valueOf(field.getComponentType().toValue())) && field.getSequenceNumber() > 0);
            fieldObject.put("type", field.getComponentType().getIntValue());
            fieldsList.put(fieldObject);
        }
        return fieldsList;
    }
}
