package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers that build workflow metadata: related form fields, workflow form categories,
 * event field lists, function references and restricted field data for data access.
 */
public class WorkflowUtil {
    
	private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

    public static Map<String, Integer> eventVsScriptType;

    /**
     * For each form reachable through select-option references, maps the form ID (as a string key)
     * to its display name and an ordered list of field display and link names. Returns an empty
     * object when no other form is referenced.
     */
    public static JSONObject getRelatedfields(ZCForm form) throws Exception {
        JSONObject relatedfieldsVsForms = new JSONObject();
        Set<Long> formList = getRelatedFormIDs(form.getFormId());
        for (Long formId : formList) {
            List<Integer> excludeFields = new ArrayList<>();
            excludeFields.add(14);
            excludeFields.add(35);
            excludeFields.add(20);
            excludeFields.add(137);
            excludeFields.add(138);
            excludeFields.add(36);
            excludeFields.add(18);
            excludeFields.add(44);
            excludeFields.add(43);
            excludeFields.add(50);
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            Iterator<ZCFormField> fields = zcForm.getFormFieldsSortBySeqNo(Form_Component.componentTypeNotIn(excludeFields));
            JSONObject formDetails = new JSONObject();
            JSONArray formFields = new JSONArray();
            formDetails.put("formDispName", zcForm.getDisplayName());
            while (fields.hasNext()) {
                ZCFormField field = fields.next();
                // System, composite and Zia fields are skipped only when their sequence number is
                // nonzero; those with sequence number 0 are still listed.
                if ((field.isSystemField() || field.isCompositeField() || field.isZiaField()) && field.getSequenceNumber() != 0) {
                    continue;
                }
                JSONObject formField = new JSONObject();
                // Only the display name is HTML-encoded; the link name is passed through as
                // stored.
                formField.put("dispName", IAMEncoder.encodeHTML(field.getDisplayName()));
                formField.put("linkName", field.getLabelName());
                formFields.put(formField);
            }
            formDetails.put("formFields", formFields);
            relatedfieldsVsForms.put(""+zcForm.getFormId(), formDetails);
        }
        return relatedfieldsVsForms;
    }

    /**
     * Finds the forms whose components are the targets of select options defined on this form's
     * fields. The Set removes duplicates when several options point into the same form.
     */
    public static Set<Long> getRelatedFormIDs(Long formID) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
        query.addSelectColumn(new Column("REF_Form_Component","*"));
        Table baseTable = Table.getTable("Form");
        Table refTable = Table.getTable("Form_Component");
        String[] basCols = new String[] { "FORM_ID" };
        String[] refCols = new String[] { "FORM_ID" };
        Join join = new Join(baseTable, refTable, basCols, refCols, 2);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Component");
        refTable = Table.getTable("Form_Select");
        basCols = new String[] { "FORM_COMPONENT_ID" };
        refCols = new String[] { "FORM_COMPONENT_ID" };
        join = new Join(baseTable, refTable, basCols, refCols, 2);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Select");
        refTable = Table.getTable("Form_Select_Option");
        basCols = new String[] { "FORM_COMPONENT_ID" };
        refCols = new String[] { "FORM_COMPONENT_ID" };
        join = new Join(baseTable, refTable, basCols, refCols, 2);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Select_Option");
        // Form_Component is joined a second time under the alias REF_Form_Component so the
        // referenced components stay apart from the form's own components. The result rows are
        // read from that alias.
        refTable = Table.getTable("Form_Component", "REF_Form_Component");
        basCols = new String[] { "REF_FORM_COMPONENT_ID" };
        refCols = new String[] { "FORM_COMPONENT_ID" };
        join = new Join(baseTable, refTable, basCols, refCols, 2);
        query.addJoin(join);
        // Reads through the cached persistence layer rather than querying directly.
        DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);
        Set<Long> formIDs = new HashSet<>();
        Iterator<Row> iter = dataObj.getRows("REF_Form_Component");
        while(iter.hasNext()){
            Row row = iter.next();
            formIDs.add((Long)row.get("FORM_ID"));
        }
        return formIDs;
    }

    /**
     * A custom process ID of 0 means the action has no script, so an empty string is returned and
     * the replacements do nothing.
     */
    public static String geneareateScirpt(ZCWorkflows workflow, Long actionId) throws Exception{
        Long appId = workflow.getApplication().getApplicationId();
        App_Workflow_Actions action = workflow.getActionEntity(actionId);
        ZCFormField formComp = workflow.getFormComponent();
        ZCFormField subFormComp = workflow.getSubFormComponent();
        String script = action.getCustomProcessId() == 0 ? "" : ZohoCreatorUtil.getWorkflowString(action.getCustomProcessId(),AppCreatorUtil.getZohoSpaceId(),appId,false);
        if(formComp != null){
            String compName = WorkFlowInfoImpl.getStringForId(formComp.getFormComponentId(),"formcomponent");
            // String.replace swaps every literal occurrence of the internal component reference
            // for the field's label name. The subform component is only rewritten when a form
            // component is also set.
            script = script.replace(compName, formComp.getLabelName());
            if(subFormComp != null){
                compName = WorkFlowInfoImpl.getStringForId(subFormComp.getFormComponentId(),"formcomponent");
                script = script.replace(compName, subFormComp.getLabelName());
            }
        }
        return script;
    }
    
    /**
     * The order of checks decides the result: custom action (101) wins over stateless button (51),
     * which wins over date, approval or payment (19). Form workflows are resolved last. When
     * nothing matches, 0 is returned.
     */
    public static int getScriptType(ZCWorkflows workflow, FormWorkflowBean wfbean) throws Exception {
        int scriptType = 0;
        if(workflow != null && workflow.isCustomActionWorkflow()){
            scriptType = 101;
        }else if((workflow != null && workflow.isStatelessButtonWorkflow()) || (wfbean!= null && wfbean.getBtnLinkName()!= null)){
            scriptType =  51;
        }else if(workflow != null && (workflow.isDateWorkflow() || workflow.isApprovalWorkflow() || workflow.isPaymentWorkflow())){
            scriptType = 19;
        }else if((workflow != null && workflow.isFormWorkflow()) || (wfbean!= null && wfbean.isNewScriptVersion())){
        	String scriptStr = null;
            if (workflow != null) {
                // The key is event_subevent, with a trailing _0 for subform workflows. For
                // example, event 1 with sub-event 2 on a subform gives "1_2_0".
                scriptStr = workflow.getSubFormComponent() == null ? workflow.getEventType()+"_"+workflow.getSubEventType() : workflow.getEventType()+"_"+workflow.getSubEventType()+"_0";
            }else {
            	// Only a single executeon entry is used directly. An empty or multi-entry list
            	// maps to event type 4.
            	int wfEventType = wfbean.getExecuteon().size() == 1 ? (Integer) wfbean.getExecuteon().get(0) : 4;
            	scriptStr = wfbean.getSubFormCompLinkName() == null ? wfEventType+"_"+wfbean.getSubEventType() : wfEventType+"_"+wfbean.getSubEventType()+"_0";
            }
            // eventVsScriptType must be populated and must contain this key. A missing key returns
            // null, and unboxing null into the int throws NullPointerException.
            scriptType =  eventVsScriptType.get(scriptStr);
        }
        return scriptType;
    }
    
	/**
	 * Writes the zoho.* variables into the caller's map and returns that same map.
	 */
	public static Map fillZohoVariables(Map valueMap, BaseContext baseContext, String appName) throws Exception{
        valueMap.put("zoho.adminuserid", baseContext.getAdminUser().getMailId());
        valueMap.put("zoho.adminuser", baseContext.getAdminUser().getDisplayName());
        // When the new sandbox feature is on and this is an environment app, the production app
        // link name is exposed instead of the environment name.
        valueMap.put("zoho.appname", (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appName)) ? EnvironmentUtil.getProductionAppLinkName(appName) : appName);
        // Takes the form "/<admin display name>/<app>/", for example "/owner/orders/".
        String appURI = "/"+baseContext.getAdminUser().getDisplayName()+"/"+ (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appName) ? EnvironmentUtil.getAppLiveUrl(appName) : appName) +"/";
        valueMap.put("zoho.appuri", appURI);
        valueMap.put("zoho.loginuser", baseContext.getLoginUser().getDisplayName());
        // Falls back to the web device type when no per-thread authorization variables are set.
        valueMap.put("zoho.device.type", AuthUtil.variables.get() != null ? ((Variables)AuthUtil.variables.get()).getDeviceType() : DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName());
        if (baseContext.getLoginUser().getMailId() != null) {
        	valueMap.put("zoho.loginuserid", baseContext.getLoginUser().getMailId());
        } else{
        	// A login user without a mail ID gets an empty string rather than null.
        	valueMap.put("zoho.loginuserid", "");
        }
        return valueMap;
    }

    /**
     * Splits the app's forms, including third-party forms, into FORMS_WITH_WORKFLOWS and
     * FORMS_WITHOUT_WORKFLOWS. A key is absent when no form falls into it.
     */
    public static Map getFormsByWorkflowCategories(ZCApplication app) {
        Map<String,List<Map<String,String>>> formList = new HashMap<String,List<Map<String,String>>>();
        try {
            List wfTypes = new ArrayList();
            wfTypes.add(1);
            wfTypes.add(6);
            SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
            query.addSelectColumn(new Column("App_Workflow_Events", "*"));
            query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 2));
            // Only workflow types 1 and 6 count as having workflows.
            Criteria criteria = new Criteria(new Column("App_Workflows", "TYPE"), wfTypes.toArray(), 8);
            criteria = criteria.and(new Criteria(new Column("App_Workflow_Events", "FORM_ID"), app.getFormIdsWithThirdParty().toArray(), 8));
            query.setCriteria(criteria);
            DataObject dob = ZohoCreatorUtil.getCachedPer().get(query);
            Iterator<Row> events = dob.getRows("App_Workflow_Events");
            Set<Long> formsWithWorkfows = new HashSet<Long>();
            while (events.hasNext()) {
                Row event = events.next();
                formsWithWorkfows.add((Long)event.get("FORM_ID"));
            }
            Iterator<Form> forms = app.getFormEntitiesListWithThirdParty().iterator();
            while (forms.hasNext()) {
            	Form form = forms.next();
                String key = formsWithWorkfows.contains(form.getFormId()) ? "FORMS_WITH_WORKFLOWS" : "FORMS_WITHOUT_WORKFLOWS";
                List<Map<String,String>> zcFormList = formList.get(key);
                if (zcFormList == null) {
                    zcFormList = new ArrayList<Map<String,String>>();
                }
                Page_Component pageComponent = form.getFormIdBean();
                Map<String,String> formObj = new HashMap<String,String>();
                formObj.put("displayName", IAMEncoder.encodeHTML(pageComponent.getDisplayName()));
                formObj.put("linkName", pageComponent.getComponentName());
                // Stored as the string "true" or "false"; any form type other than 1 counts as
                // stateless.
                formObj.put("isStateless", String.valueOf(form.getFormType().intValue() != 1));
                zcFormList.add(formObj);
                formList.put(key, zcFormList);
            }
        } catch (Exception ex) {
            // On failure the error is logged and whatever was grouped so far is returned, possibly
            // an empty map.
            LOGGER.log(Level.SEVERE, "Exception while getting form categories for the form workflows :" , ex);
        }
        return formList;
    }

    public static String getFunctionReferenceHtml(Long appid , Long functionid) throws Exception{
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appid);
        ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("functionId", functionid);
        dataMap.put("app", app);
        // References from the current app are included as well.
        dataMap.put("isExcludeCurrentApp", false);
        dataMap.put("resource_bundle", resourceBundle);
        dataMap.put("reference_category", ReferenceConstants.References_Category.FUNCTIONDELETION);
        dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
        return (String)ReferencesCheckUtil.getReferences(dataMap);
    }

    /**
     * Lists user-input fields sorted by name. Subforms carry their own fields one level deep, so
     * call with level 0.
     */
    public static JSONArray getEventsFields(ZCForm form, int level){
        JSONArray formFields = new JSONArray();
        try {
            List<Integer> excludeFields = new ArrayList<>();
            excludeFields.add(31);
            excludeFields.add(42);
            // Third-party forms are filtered by visibility type instead of by component type.
            BeanPredicate predicate = form.getThirdPartyFormEntity() != null ? Form_Component.visibilityTypeNotEqual(Integer.valueOf(3)) : Form_Component.componentTypeNotIn(excludeFields);
            Iterator<ZCFormField> fields = form.getFormFieldsSortByName(predicate);
            fields.forEachRemaining((field) -> {
                try {
                    if(field.isUserInputField()){
                        JSONObject formField = new JSONObject();
                        formField.put("dispName", field.getDisplayName());
                        formField.put("linkName", field.getLabelName());
                        formField.put("compId", field.getFormComponentId());
                        formField.put("isMandatory", field.isMandatory());
                        formField.put("type", field.isSubForm() ? "subform" : "default");
                        formField.put("fctype", field.getComponentType().getIntValue());
                        if(field.isSubForm()){
                            // subform fields are listed one level deep only
                            if(level == 0){
                                formField.put("subformfields", getEventsFields(field.getRefForm(),level+1));
                            }else{
                                // Returning from the lambda skips only this field, so subforms
                                // nested below the first level are left out entirely.
                                return;
                            }
                        }
                        formFields.put(formField);
                    }
                } catch (Exception e1) {
                    // A failure on one field is logged and only that field is dropped; the rest
                    // are still listed.
                    LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
                }
            });
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return formFields;
    }
    
    /**
     * Builds data-access metadata with three parts: the eligible fields, the sub-fields of
     * composite fields keyed by label name, and the select options keyed by field name.
     */
    public static JSONObject getRestrictedFormFields(String baseFormLinkName, ZCForm form) throws Exception {
        JSONObject dataAccessMeta = new JSONObject();
        JSONArray formFieldsData = new JSONArray();
        JSONObject compSubFields = new JSONObject();
        JSONObject dropDownFieldsOptions = new JSONObject();
        List<Integer> excludeFields = new ArrayList();
        excludeFields.add(14);
        excludeFields.add(20);
        excludeFields.add(137);
        excludeFields.add(138);
        excludeFields.add(36);
        excludeFields.add(18);
        excludeFields.add(35);
        excludeFields.add(15);
        excludeFields.add(13);
        excludeFields.add(9);
        excludeFields.add(30);
        excludeFields.add(32);
        excludeFields.add(31);
        excludeFields.add(42);
        excludeFields.add(44);
        excludeFields.add(43);
        Iterator<ZCFormField> formFields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
        while (formFields.hasNext()) {
            ZCFormField field = formFields.next();
            int seqNo = field.getSequenceNumber();
            String parentFormLinkName = null;
            // By operator precedence, a lookup of component type 12 is accepted regardless of
            // sequence number or the other flags. Every other field needs a sequence number above
            // 0 or exactly -10, and must not be an integration, subform, system or Zia field.
            if (((seqNo > 0) || (seqNo == -10) ) && (!field.isIntegrationField() && !field.isSubForm() && !field.isSystemField() && !field.isZiaField()) || (field.isLookupField() && field.getComponentType().getIntValue() == 12) ) {
                JSONObject formField = new JSONObject();
                formField.put("labelName", field.getLabelName());
                formField.put("displayName", IAMEncoder.encodeHTML(field.getDisplayName()));
                formField.put("isMandatory", field.isMandatory());
                formField.put("compType", field.getComponentType().getIntValue());
                formField.put("genericType", field.getGenericComponentType().getIntValue());
                if(field.isLinkField()){
                    formField.put("linkFieldType", ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName()));
                }
                if(field.getComponentType().getIntValue() == 22 || field.getComponentType().getIntValue() == 11){
                    formField.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(), field.isShowSecondsEnabled()));
                }
                // These branches are exclusive: a composite field never gets its own option list
                // here, and the option branches apply only to non-composite fields.
                if (field.isCompositeField()) {
                    JSONArray subFieldsArray = new JSONArray();
                    Iterator<Form_Component_Group> subFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group", new String[] { "FORM_COMPONENT_ID" });
                    while (subFields.hasNext()) {
                        Form_Component_Group subField = subFields.next();
                        Form_Component component = form.getFormComponentEntity(subField.getGroupedFormComponentId());
                        // Only sub-components with visibility type 1 are listed, and the longitude
                        // and latitude columns are always left out.
                        if(component.getVisibilityType().intValue() != 1 || "longitude".equals(component.getColumnName()) || "latitude".equals(component.getColumnName())) continue;
                        JSONObject subFieldMeta = new JSONObject();
                        subFieldMeta.put("labelName",getFieldName(component.getFormComponentId(),field.getForm()));
                        subFieldMeta.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
                        subFieldMeta.put("compType", component.getComponentType());
                        // Options are gathered only for sub-components of type 29 inside a
                        // composite of type 33. They are keyed by the sub-field's name, not by the
                        // parent label.
                        if(field.getComponentType().getIntValue() == 33 && component.getComponentType().intValue() == 29){
                            Map optionsMap = form.getFormField(component.getFormComponentId()).getOptions();
                            dropDownFieldsOptions.put((getFieldName(component.getFormComponentId(),field.getForm())), new JSONObject(optionsMap));
                        }
                        subFieldsArray.put(subFieldMeta);
                    }
                    formField.put("isComposite", true);
                    compSubFields.put(field.getLabelName(), subFieldsArray);
                } else if (field.isInlineSingleSelct() || field.isMultiSelectField()) {
                    Map optionsMap = field.getOptions();
                    dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
                } else if (field.isLookupField() && field.getComponentType().getIntValue() == 12) {
                    parentFormLinkName = field.getRefFormLinkName();
                    Map optionsMap = new HashMap();
                    // Such a lookup offers a single option, key 1, "Current Record".
                    optionsMap.put(1, "Current Record");
                    dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(optionsMap));
                }else if (ZCFormFieldWrapper.getInstance(field).isARField()){
                    dropDownFieldsOptions.put(field.getLabelName(), new JSONObject(ARUtil.getARFieldOptions(field)));
                }
                // lookup fields are kept only when they point to the base form
                if (parentFormLinkName == null || (baseFormLinkName != null && baseFormLinkName.equals(parentFormLinkName))) {
                    formFieldsData.put(formField);
                }
            }
        }
        dataAccessMeta.put("formFields", formFieldsData);
        dataAccessMeta.put("compSubFields", compSubFields);
        dataAccessMeta.put("dropDownFieldsOptions", dropDownFieldsOptions);
        return dataAccessMeta;
    }
}
