package com.adventnet.appcreator.util;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.references.ConnectionReferenceUtilImpl;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.ipaas.exception.WorkflowConnectionInfo;
import com.zoho.creator.live.blueprint.promptaction.PromptAction;
import com.zoho.creator.live.exception.form.IntegFormException;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormUtil {
    private static Logger logger = Logger.getLogger(FormUtil.class.getName());

    /**
     * With flag 70 on, a new object is built and the input is left unchanged. Otherwise the input
     * is edited in place and returned.
     */
    public static JSONObject processCompositeDataForAPI(JSONObject compositeData, ZCFormField parentField) throws Exception {
    	List<ZohoCreatorUtil.CompositeDetails> compositeFlds = ZohoCreatorUtil.CompositeDetails.getCompositeField(parentField.getComponentType().getIntValue());
        if(FeatureUtil.isFeatureEnabled(70)){ // No I18N
            JSONObject processedCompositeData = new JSONObject();
            Map<String, ZCFormField> groupFieldsByLabelName = parentField.getGroupFieldsByLabelName();
            for(Iterator<String> subFieldNamesInData = compositeData.keys(); subFieldNamesInData.hasNext();) {
                String subFieldNameInData = subFieldNamesInData.next(), labelNameInDB = subFieldNameInData;
                if (!groupFieldsByLabelName.containsKey(subFieldNameInData)) {
                    String subFieldName = subFieldNameInData.toLowerCase();
                    for(ZohoCreatorUtil.CompositeDetails compDetails : compositeFlds) {
                        // Keys that are not exact group labels are matched by case-insensitive
                        // prefix. The first entry in compositeFlds order wins, so a key "FOO_1"
                        // maps to a detail labelled "Foo". Keys that match nothing keep their own
                        // name.
                        if (subFieldName.startsWith(compDetails.getLabelName().toLowerCase())) {
                            labelNameInDB = compDetails.getLabelName();
                            break;
                        }
                    }
                }
                // If two incoming keys resolve to the same label, the later one overwrites the
                // earlier one.
                processedCompositeData.put(labelNameInDB, compositeData.get(subFieldNameInData));
            }
            return processedCompositeData;
    	}
    	Map<String, ZCFormField> groupFieldsByColName = parentField.getGroupFieldsByColName();
    	for ( ZohoCreatorUtil.CompositeDetails field : compositeFlds ) {
            if(groupFieldsByColName.get(field.getColumnName()) != null) {
                String labelNameInDB = groupFieldsByColName.get(field.getColumnName()).getLabelName();
                if(compositeData.has(field.getLabelName()) && !labelNameInDB.equals(field.getLabelName())) {
                    // The value is put under the stored label before the default-label key is
                    // removed, so it is never lost between the two steps.
                    compositeData.put(labelNameInDB, compositeData.get(field.getLabelName())); //To handle new labelNames
                    compositeData.remove(field.getLabelName());
                }else if("postal_Code".equals(field.getLabelName()) && 
                        compositeData.has("postal_code") && !labelNameInDB.equals("postal_code")) {
                    compositeData.put(labelNameInDB, compositeData.get("postal_code")); //To handle postal code
                    compositeData.remove("postal_code");
                }
            }
        }
        return compositeData;
    }

    /**
     * An exception from the standard lookup is taken to mean the label is not a standard composite
     * sub-field, so the form bean decides instead.
     */
    public static boolean isCompositeSubFieldComponentExist(FormBean formBean, String labelName) {
        try {
            ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(labelName);
            return true;
        } catch (Exception ex) {
            return formBean.hasUniqueCompositeSubFieldComponent(labelName);
        }
    }

    public static ZCFormField getCompositeSubField(ZCForm form, String labelName) throws Exception {
        if(FeatureUtil.isFeatureEnabled(70)) {
            // Each candidate is "<component id>.<label>", one per composite field. For example, id
            // 12 and label X give "12.X".
            Iterator<ZCFormField> fields = form.getCompositeFields().iterator();
            List<String> labelNameList = new ArrayList<>();
            while(fields.hasNext()) {
                labelNameList.add(fields.next().getFormComponentId()+"."+labelName);
            }
            return form.getCompositeSubFieldByLabelName(labelNameList);
        }
        return form.getFormField(labelName);
    }

    public static boolean isEncryptionSupportedField(int componentType) {
        return Fields.earSupportedFieldsList.contains(componentType);
    }

    public static void trackFieldRenamedChoices(Long formComponentId, Map<String, String> renameChoiceMap) throws Exception {
        // Case sensitivity is the inverse of feature flag 305.
        boolean isCaseSensitive = !FeatureUtil.isFeatureEnabled(305);
        trackFieldRenamedChoices(formComponentId, renameChoiceMap, isCaseSensitive);
    }
    /**
     * Loads every tracking row for the component once, applies all renames in memory and writes
     * them in a single update, so an exception thrown midway leaves nothing written by this call.
     */
    public static void trackFieldRenamedChoices(Long formComponentId, Map<String, String> renameChoiceMap, boolean isCaseSensitive) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Field_Choice_Rename_Tracking"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID"), formComponentId, 0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        for (String choice : renameChoiceMap.keySet()) {
            String newChoice = renameChoiceMap.get(choice);
            Row oldRow = dataObject.getRow("Field_Choice_Rename_Tracking", ZCCriteria.get(new Column("Field_Choice_Rename_Tracking", "OLD_NAME"), choice, 0));
            if(oldRow == null) {
                Row row = new Row("Field_Choice_Rename_Tracking");
                row.set("FORM_COMPONENT_ID", formComponentId);
                row.set("OLD_NAME", choice);
                row.set("NEW_NAME", newChoice);
                dataObject.addRow(row);
            } else {
                // A row found by the OLD_NAME lookup whose stored name is not exactly equal to the
                // choice counts as a duplicate and aborts the whole batch.
                if(!choice.equals((String) oldRow.get("OLD_NAME"))) {
                    logger.log(Level.SEVERE, "Renaming Duplicate Choice");
                    throw new CreatorCustomException("duplicate_choice_rename"); //No I18N
                }
            }
            // Rows whose NEW_NAME is the choice being renamed are moved to the new name, so
            // renames chain. For example, with A→B stored, renaming B to C adds B→C and changes
            // A→B to A→C. With several entries, the result depends on map iteration order when one
            // entry's new name is another's old name.
            Iterator<Row> rows = dataObject.getRows("Field_Choice_Rename_Tracking", new Criteria(new Column("Field_Choice_Rename_Tracking", "NEW_NAME"), choice, 0, isCaseSensitive));
            while (rows.hasNext()) {
                Row row = rows.next();
                row.set("NEW_NAME", newChoice);
                dataObject.updateRow(row);
            }
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    /**
     * Inserts or updates the alias row. The read comes from the public read persistence and the
     * write goes through the write persistence. On an existing row only STATUS changes, and if
     * several rows match, only the first is used.
     */
    public static void updateFormEmailDataPermission(Long zuid, Long formLinkID, Integer permission) throws Exception {
        SelectQuery selQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
        selQuery.addSelectColumn(new Column("FormEmailAlias", "FORM_EMAIL_ALIAS_ID"));
        selQuery.addSelectColumn(new Column("FormEmailAlias", "STATUS"));
        Criteria criteria = ZCCriteria.get(new Column("FormEmailAlias", "FORM_LINK_ID"), formLinkID, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("FormEmailAlias", "USER_ZUID"), zuid, 0));
        selQuery.setCriteria(criteria);
        DataObject dao = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selQuery);
        Row emailRow =  dao.getRow("FormEmailAlias");
        if(emailRow == null){
            ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zuid);
            // Alias format is "<screenName>-<formLinkID>@<domain>". For example, screen name "jo"
            // and id 42 give "jo-42@" followed by the configured domain.
            String formEmailId = zcuser.getScreenName()+"-"+formLinkID+"@"+ CreatorQueryUtil.getEmailDataDomain();
            emailRow = new Row("FormEmailAlias");
            emailRow.set("USER_ZUID", zuid);
            emailRow.set("FORM_LINK_ID", formLinkID);
            emailRow.set("ALIAS_EMAIL_ID", formEmailId);
            emailRow.set("STATUS", permission);
            dao.addRow(emailRow);
        }else {
            emailRow.set("STATUS", permission);
            dao.updateRow(emailRow);
        }
        PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dao);
    }

    /**
     * Rows with a null field or a sequence number of 0 or less are skipped. Types 33 and 34 emit
     * only their sub-fields as "Parent.Child", never the parent itself. Listed types, subforms and
     * non-input fields are left out.
     */
    public static JSONArray getFieldsTemplate(ZCForm form) throws Exception {
        JSONArray fieldsArray = new JSONArray();
        SortedMap<Integer, ZCFormField> fieldsItr = form.getUserFields();
        for (Map.Entry<Integer, ZCFormField> eachField : fieldsItr.entrySet()) {
            ZCFormField field = eachField.getValue();
            if (field == null || field.getSequenceNumber() <= 0) {
                continue;
            }
            int componentType = field.getComponentType().getIntValue();
            if((componentType == 33) || 
               (componentType == 34)) {
                SortedMap<Integer, ZCFormField> groupFieldsItr = field.getGroupFields();
                for (Map.Entry<Integer, ZCFormField> eachGrpField : groupFieldsItr.entrySet()) {
                    fieldsArray.put(field.getDisplayName()+"."+eachGrpField.getValue().getDisplayName());
                }
            } else if (componentType != 35    
                 && componentType != 14 
                 && componentType != 15  
                 && componentType != 137
                 && componentType != 138 
                 && componentType != 43
                 && componentType != 44
                 && componentType != 31
                 && !field.isSubForm() && field.isUserInputField()) {            
                     fieldsArray.put(field.getDisplayName());
            }
        }
        return fieldsArray;
    }

    /**
     * Always false for a bean that is not an update. When the bean has no components loaded, the
     * saved form meta is checked. If that lookup fails, the bean is used.
     */
    public static boolean hasFieldinForm(String labelName, DelugeFormBean formBean) {
        if(formBean.isUpdate()) {
            if(formBean.getFormComponents().isEmpty()) {
                try {
                    MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
                    ZCForm form = (ZCForm)meta.getForm(formBean.getFormID());
                    return form.getFormComponentEntities(Form_Component.labelNameEqual(labelName)).hasNext();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Error While fetching form meta", e);
                }
            }
            return formBean.hasFormComponent(labelName);
        }
        return false;
    }
      
    /**
     * Issues one delete per column. Each delete removes alt table rows whose "<alTableName>_PK"
     * joins to that column. An empty list deletes nothing.
     */
    public static void deleteAltTableRecords(String alTableName, String tableName, List<String> columnNames) throws Exception {
        for (String columnName : columnNames) {
            DeleteQuery altTableDataDeleteQuery = new DeleteQueryImpl(alTableName);
            altTableDataDeleteQuery.addJoin(new Join(alTableName, tableName, new String[]{alTableName +"_PK"}, new String[]{columnName}, 2));
            CreatorDataAccess.getDBAccess().delete(altTableDataDeleteQuery);
        }
    }

    /**
     * The IP address check comes before the type check. Types 1, 4 and 8 get 255, and any other
     * type throws.
     */
    public static Integer getVarcharFieldInitialColumnLength(ZCFormField field) throws Exception {
        if(field.isIPAddressField()) {
            return 50;
        }
        int compType=field.getComponentType().getIntValue();
        if(compType == 1
                || compType == 4
                || compType == 8) {
            return 255;
        }
        throw new IllegalArgumentException("Invalid Field Type"); // No I18N
    }

    public static boolean invalidLinkName(String linkName) {
        // matches() requires the whole name to fit the pattern. A true result means the name is
        // invalid.
        Matcher matcher = DataModelConstants.VALID_LINK_NAME_PATTERN.matcher(linkName);
        return !matcher.matches();
    }
    
    public static boolean exceedsMaxLength(String linkName) {
        // Exactly 100 characters is still allowed.
        return linkName.length() > 100;
    }

    /**
     * Only a JSON object counts. Array text such as "[1]" returns false, and parse errors are
     * swallowed rather than thrown.
     */
    public static boolean hasJSONdata(String dataVal) throws Exception {
        try {
            new org.json.JSONObject(dataVal);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    public static boolean isDraftFeatureSupported(Long formId) throws Exception{
        ZCForm form = (ZCForm) (MetaManagerBeanImpl.getInstance().getForm(formId));
        Long appId = form.getApplicationId();
        // All three must hold: the draft property is on, the form is not stateless, and the app is
        // neither an environment nor a sandbox app.
        return form.getIsFeatureEnabled(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue())&& !form.isStatelessForm()&&isNonProductionApp(appId);
    }
    
    public static boolean isNonProductionApp(Long appId) throws Exception{
		return (!EnvironmentUtil.isEnvironmentApp(appId) && !SandboxUtil.isSandboxApp(appId));
	}
    
    /**
     * Returns the formula component ids that are NOT in the skip set stored under
     * "<linkName>-skip-formula-calculation". That value must be a Set<Long>. Without the key, the
     * form's own list is returned as is.
     */
    public static List<Long> getSkippedFormulaCompIds(ZCForm form, Hashtable workflowTemplateVars) throws Exception {
        List<Long> formulaCompIds = form.getFormulaComponentIds();
        if (workflowTemplateVars.containsKey(form.getLinkName() + "-" +"skip-formula-calculation")) { //No i18n
            Set<Long> formulaFieldsToSkip = (Set<Long>) workflowTemplateVars.get(form.getLinkName() + "-" +"skip-formula-calculation"); //No i18n
            List<Long> skippedFormulaCompIds = new ArrayList<>();
            for (Long formCompId : formulaCompIds) {
                if (!formulaFieldsToSkip.contains(formCompId)) {
                    skippedFormulaCompIds.add(formCompId);
                }
            }
            return skippedFormulaCompIds;
        }
        return formulaCompIds;
    }

    /**
     * Mobile agents on a disallowed version return without any check. Forms without an application
     * are not checked either.
     */
    public static void checkFormIntegWFs(Long formId, int accessTypeIntVal, ConnectionReferenceUtilImpl.EventType formEvent) throws Exception {
        Variables variables = AuthUtil.variables.get();
        String agentType = variables.getRequest().getHeader("AGENT-TYPE");
        if(MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT, agentType)){
            return;
        }
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCForm form = (ZCForm) mmbi.getForm(formId);
        ZCApplication app = form.getApplication();
        if(app != null) {
            ConnectionReferenceUtilImpl connectionsInfo = new ConnectionReferenceUtilImpl(app.getApplicationId());
            ConnectionReferenceUtilImpl.AccessType accessType = ConnectionReferenceUtilImpl.AccessType.getAccessType(accessTypeIntVal);
            WorkflowConnectionInfo formIntegWorkflows = connectionsInfo.getWorkflowConnectionInfoForForm(formId, accessType, formEvent);
            // Throws when the form's workflows use a disallowed connection or have an invalid
            // payment configuration for this access type and event.
            if (!Objects.isNull(formIntegWorkflows) && (formIntegWorkflows.hasDisallowedCxn() || formIntegWorkflows.hasInvalidPaymentConfiguration())) {
                throw new IntegFormException(form.getApplication().getApplicationLinkName(),
                        form.getLinkName(),
                        AuthUtil.variables.get().getScope().getScopeName(),
                        AuthUtil.variables.get().getLogin().getLoginEmail(),
                        form.getDisplayName(),
                        formIntegWorkflows,
                        accessType,
                        formEvent
                );
            }
        }
    }

    public static boolean isBpDuringAction() {
        Variables variables = AuthUtil.variables.get();
        // No Variables for the current request means this is not a blueprint-during action.
        if(!Objects.isNull(variables)){
            return (LiveUtil.AccessType.BLUEPRINT_DURING_ADD == variables.getAccessType())
                    || (LiveUtil.AccessType.BLUEPRINT_DURING_EDIT == variables.getAccessType());
        }
        return false;
    }

    public static boolean isBPDuringRequestAllowed() throws Exception {
        Variables variables = AuthUtil.variables.get();
        try{

            if(!isBpDuringAction()){
                return false;
            }
            // V2 API requests resolve the form from the configured action form link name. Other
            // requests use the form id in the request's application.
            ZCForm form = AuthUtil.variables.get().isV2Api()
                    ? MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppLinkName()).getForm((String) ApiUtil.getBpDuringConfigMap().get(PromptAction.CONFIGURATION_TYPE.ACTION_FORM_LINKNAME))
                    : (ZCForm) MetaManagerBeanImpl.getInstance().getForm(variables.getApplication().getFormId());
            FormAttribute formAttr = CreatorAttribute.getFormAttribute(form);
            long reportId = form.getApplication().getView((String) formAttr.getBluePrintDuringConfigMap().get(PromptAction.CONFIGURATION_TYPE.BASE_REPORT_LINKNAME)).getViewId();
            // Both must hold: the base report must be viewable and the during-action validation
            // must have passed.
            return AuthModel.getInstance(form.getApplicationId()).isViewRecordAllowed(reportId) && formAttr.getBlueprintDuringActionBeanInstance().isValidationPassed();
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception occured during blueprint during validation.", e);
        }
        return false;
    }

    // Returns [resource id -> display name, resource id -> user/role/group id] for a system lookup field
    public static List<Map> getUserFieldResourceDetails(ZCFormField formField) throws Exception{
        if(formField.getComponentType() != ZCDBFormField.ComponentType.SYSTEM_LOOKUP){
            return List.of();
        }
        Map<Long,String> resourceIdVsResourceName = new HashMap<>();
        Map<Long,Long> resourceIdVsActualResourceId = new HashMap<>();
        List<Map> list = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("System_Lookup_Values")); //No i18n
        selectQuery.addSelectColumn(new Column("Unique_Resources", "RESOURCE_ID")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID")); //No i18n
        selectQuery.addSelectColumn(new Column("Roles", "NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("ZC_Groups", "ZC_GROUP_ID")); //No i18n
        selectQuery.addSelectColumn(new Column("ZC_Groups", "GROUP_NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME")); //No i18n
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID")); //No i18n

        selectQuery.addJoin(System_Lookup_Values.getReversedResourceIdJoin(2));
        selectQuery.addJoin(Unique_Resources.getReversedUserIdJoin(1));
        selectQuery.addJoin(Unique_Resources.getReversedRoleIdJoin(1));
        selectQuery.addJoin(new Join("Unique_Resources", "ZC_Groups",
                new String[] { "ZC_GROUP_ID" },
                new String[] { "ZC_GROUP_ID" }, 1));  //No i18n

        selectQuery.setCriteria(ZCCriteria.get(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0)); //No i18n
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while(dataSet.next()) {
                // getValue indexes follow the select column order above: 1 resource, 2–3 user, 4–5
                // role, 6–7 group, 8–10 first name, last name and email.
                Long resourceId = (Long) dataSet.getValue(1);
                // Each row resolves to user first, then role, then group. A row with none of them
                // is left out of both maps.
                if (dataSet.getValue(2) != null) {
                    if(ZohoCreatorUtil.isCreator5Server()){
                        // Builds first name, last name and email, each separated by a space, and
                        // skips any null name part. First name "Ann", a null last name and email E
                        // give "Ann E".
                        StringBuilder str = new StringBuilder();
                        if(dataSet.getValue(8) != null){
                            str.append((String) dataSet.getValue(8));
                            str.append(" ");
                        }
                        if(dataSet.getValue(9) != null){
                            str.append((String) dataSet.getValue(9));
                            str.append(" ");
                        }
                        str.append((String) dataSet.getValue(10));
                        resourceIdVsResourceName.put(resourceId, str.toString());
                    }else{
                        resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(3));
                    }
                    resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(2));
                } else if (dataSet.getValue(4) != null) {
                    resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(5));
                    resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(4));
                } else if (dataSet.getValue(6) != null) {
                    resourceIdVsResourceName.put(resourceId, (String) dataSet.getValue(7));
                    resourceIdVsActualResourceId.put(resourceId, (Long) dataSet.getValue(6));
                }
            }
        }
        list.add(resourceIdVsResourceName);
        list.add(resourceIdVsActualResourceId);
        return list;
    }

}
