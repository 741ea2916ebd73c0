package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeUtil {
    /**
     * Maps a form component's type code to its Deluge data type name. Lookup fields take the type
     * of the field they reference, and subform fields return the linked form's link name instead
     * of a type name. A null result means the type could not be resolved.
     */
    public static String getDataType(FormComponentBean fieldObj) {
            int fieldCompType = fieldObj.getComponentType();
            switch (fieldCompType) {
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 8: 
                case 14: 
                case 18: 
                case 20: 
                case 21: 
                case 24:
                case 36:
                {
                    return "STRING";
                }
                case 5:
                case 6:
                case 7:
                    {
                        NumberComponentBean numCompBean = (NumberComponentBean) fieldObj;
                        // A display type of DECIMAL is matched case-insensitively here, so
                        // "decimal" also gives DECIMAL. A decimal length of 0 with any other
                        // display type gives BIGINT.
                        if (numCompBean.getDecimalLength() > 0 || numCompBean.getDisplayType().toUpperCase().equals("DECIMAL"))
                        {
                            return "DECIMAL";
                        }
                        else
                        {
                            return "BIGINT";
                        }
                    }
                case 26:
                case 31:
                {
                    return "BIGINT";
                }
                case 9:
                {
                    return "BOOLEAN";
                }
                case 10: 
                case 22: 
                {
                    return "TIMESTAMP";
                }
                case 11: {
                    return "TIME";
                }
                case 25: {
                    ExternalComponentBean exCompBean = (ExternalComponentBean) fieldObj;
                    if (exCompBean.isIntegratedComp())
                    {
                        RelatedFormComponentBean relCompBean = exCompBean.getRelCompBean();
                        DelugeFormBean relFormBean =null;
                        try{
                            // A failure to load the referenced form yields null for this field
                            // rather than an exception.
                            relFormBean=(DelugeFormBean) relCompBean.getReferenceFormBean();
                        } catch (Exception ex) {
                            return null;
                        }
                        // An integrated component whose referenced field is missing from the form
                        // falls back to BIGINT, not null.
                        if (relFormBean != null && relFormBean.hasFormComponent(relCompBean.getReferenceField()))
                        {
                            String dataType = relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
                            return dataType;
                        }
                        else
                        {
                            return "BIGINT";
                        }
                    }
                    else
                    {
                        return "STRING";
                    }
                }
                case 39: {
                    return "STRING";
                }
                case 12: 
                case 13: {
                    RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) fieldObj;
                    int mulSelecCompType = relCompBean.getDisplayType();
                    // Display types 99 and 97 are both treated as subforms. Subforms resolve to
                    // the linked form's link name, not to a data type.
                    boolean isSubForm = (mulSelecCompType == 99 || mulSelecCompType == 97);

                    if (isSubForm) {
                        try{
                          if(relCompBean.getReferenceFormBean()==null){
                            return null;
                          }
                          return relCompBean.getReferenceFormBean().getFormLinkName();
                        }catch(Exception ex){
                          return null;
                        }
                    }
                    else if (relCompBean.isLookup()) {
                        DelugeFormBean relFormBean = null;
                        try{
                            relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
                        }catch(Exception ex){
                            return null;
                        }
                        if (relFormBean != null && relFormBean.hasFormComponent(relCompBean.getReferenceField()))
                        {
                            String dataType = relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
                            // A lookup on the referenced form's ID field is always BIGINT, or
                            // BIGINTLIST for type 13, whatever type the form reports for it.
                            if (fieldCompType == 12 && "ID".equals(relCompBean.getReferenceField())) {
                                return "BIGINT";
                            }
                            else if (fieldCompType == 13 && "ID".equals(relCompBean.getReferenceField())) {
                                return "BIGINTLIST";
                            }
                            else if (fieldCompType == 13) {
                                // The result can be null when the referenced type has no list
                                // form, for example TIME.
                                dataType = getListType(dataType);
                            }
                            return dataType;
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else if (fieldCompType == 13) {
                        return getListType("STRING");
                    }
                }
                default : {
                    return "STRING";
                }
            }
    }
    
    /**
     * Same mapping as the bean overload, worked from the metadata field. Type codes are first
     * normalised, so the switch sees 15 replaced by the generic type and decimal type 5 replaced
     * by 19.
     */
    public static String getDataType(ZCFormField field) throws Exception {
        int fieldCompType = Integer.valueOf(field.getComponentType().toValue());

        if (fieldCompType == 15) {
            
            // Type 15 takes its generic type, so the switch treats it as the underlying field
            // type.
            fieldCompType = Integer.valueOf(field.getGenericComponentType().toValue());
        }
        // number fields with decimals are handled like component type 19
        if (fieldCompType == 5 && field.getDecimalLength() > 0) {
            fieldCompType = 19;
        }
        int mulSelecCompType = field.getDisplayType();
        boolean isSubForm = (mulSelecCompType == 99 || mulSelecCompType == 97);
        switch (fieldCompType) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 8:
        case 14:
        case 18:
        case 20:
        case 21:
        case 24:
        case 25:
        case 29:
        case 30:
        case 33:
        case 34:
        case 36:
        case 38:
        case 39:
        case 42:
        case 137:
        case 138: {
            return "STRING";
        }
        case 5:
        case 6:
        case 7: {
            Form_Number_Field formNumField = field.getFormNumberFieldEntity();
            // Unlike the bean overload, CURRENCY and PERCENTAGE display types also give DECIMAL.
            // The display type comparison is case-sensitive.
            return (field.getDecimalLength() > 0 || ( (formNumField != null) &&
                        (formNumField.getDisplayType().equals("DECIMAL") ||
                         formNumField.getDisplayType().equals("CURRENCY") ||
                         formNumField.getDisplayType().equals("PERCENTAGE")) 
                    )  ) ?
                "DECIMAL" : "BIGINT";
        }
        case 19: {
            // The code checks the original type, not the remapped one. A type 15 field whose
            // generic type is 19 is always DECIMAL, even with decimal length 0.
            if(field.getComponentType().toValue() == 15){
                return "DECIMAL";
            }
            Form_Number_Field formNumField = field.getFormNumberFieldEntity();
            return (field.getDecimalLength() > 0 || ((formNumField != null) && formNumField.getDisplayType().equals("DECIMAL"))) ?
                "DECIMAL" : "BIGINT";
        }
        case 9: {
            return "BOOLEAN";
        }
        case 10:
        case 22: {
            return "TIMESTAMP";
        }
        case 11: {
            return "TIME";
        }
        case 26:
        case 31: {
            return "BIGINT";
        }
        case 12: 
        case 13:
        default: {
            // A select counts as a lookup only when SELECT_TYPE equals the Integer 4.
            boolean isLookup = field.getFormSelectEntity() != null && field.getFormSelectEntity().get("SELECT_TYPE").equals(4);
            if (field.isMultiSelectField()) {
                if (isSubForm) {
                    String refFormName=field.getRefFormName();
                    return refFormName;
                }
                else if (isLookup) {
                    // The result is computed recursively from the referenced field's type, then
                    // turned into its list form.
                    return getListType(getDataType(field.getRefFormField()));
                }
                else {
                    return getListType("STRING");
                }
            }
            else if (field.isSelectField()){
                if (isLookup) {
                    return getDataType(field.getRefFormField());
                }
                else {
                    return "STRING";
                }
            }
            else {
                // A field that is neither a select nor a multi-select falls into the default
                // branch and has no type.
                return null;
            }
        }
    }
    }

    public static String getDelugeDisplayType (ZCFormField field) throws Exception {
        String delugeType = getDataType(field);
        return delugeTypes.get(delugeType);
    }

    /**
     * Turns a scalar type name into its list type, ignoring case: "decimal" gives DECIMALLIST.
     * compType must not be null. BOOLEAN, TIME and any type without a list form give null.
     */
    public static String getListType(String compType) {
            compType = compType.toUpperCase();
            switch (compType) {
                case "STRING": {
                    return "STRINGLIST";
                }
                case "BIGINT": {
                    return "BIGINTLIST";
                }
                case "DECIMAL": {
                    return "DECIMALLIST";
                }
                case "TIMESTAMP": {
                    return "TIMESTAMPLIST";
                }
                default: {
                    return null;
                }
            }
    }

    public static Map<String,String> delugeTypes; 

    /**
     * Builds a map of page link name to page ID. An unknown app gives an empty map, but any
     * exception gives null.
     */
    public static HashMap<String,Long> getPages(String appLinkName){
        try{
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            if(app == null) {return new HashMap<>();}
            HashMap<String,Long> appDetNew = new HashMap<>();
            Iterator<Application_Page> pages = app.getApplicationPage();
            while(pages.hasNext()){
                Application_Page page = pages.next();
                appDetNew.put(page.getPageLinkName(),page.getPageId());
            }
            return appDetNew;
        }catch (Exception ex){
        ex.printStackTrace();
        }
        return null;
    }
    /**
     * Resolves which link name a call from the current app should use for another app. Underscores
     * become hyphens first, so "sales_app" is matched as "sales-app".
     */
    public static String getProperAppLinkName(String currentAppLinkName,String otherAppLinkName,DelugeAppBean currentAppBean) throws Exception{

        otherAppLinkName = otherAppLinkName.replaceAll("_","-");
        // When the app has a data-source context, that context alone decides the name. A failed
        // resolution keeps the hyphenated name.
        if(currentAppBean.getAppDSContext()!=null){
            try{
                otherAppLinkName = currentAppBean.getAppDSContext().getEnviromentContext().getResolvedAppLinkName(otherAppLinkName); 
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while getting development app name", e);
            }
            return otherAppLinkName;
        }
        currentAppLinkName = currentAppLinkName.replaceAll("_", "-");
        boolean isCurrentAppValid = currentAppBean.isValidApp(currentAppLinkName);
        // From an IDE app with environments on, another app is reachable only through its
        // development copy. The method returns null when the other app is not an
        // environment-enabled production app, and returns the unchanged name when the lookup
        // throws.
        if(isCurrentAppValid && EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isIdeApp(currentAppLinkName)){
            try{
                Long otherAppId = MetaManagerBeanImpl.getInstance().getApplication(otherAppLinkName).getApplicationId();
                if(EnvironmentUtil.isEnvironmentEnabledForApp(otherAppId.longValue()) && EnvironmentUtil.isProductionApp(otherAppLinkName)){
                    return EnvironmentUtil.getDevelopmentAppLinkName(otherAppLinkName);
                }
                }catch(Exception e){
                    logger.log(Level.SEVERE, "Exception while getting development app name",e);
                    return otherAppLinkName;
            }
            
            return null;
        }
        
        return otherAppLinkName;
    }

    /**
     * Resolves a user-defined function call, where the first name may be another app, a namespace
     * or a variable. It returns the function details, or null when the call cannot be bound.
     */
    public static Hashtable<String,Object> populateUserDefinedFunctionDetailsWithNS(String appOrNameSpaceOrVarName,String functionName,String nameSpace,Long currentAppID,Long sharedBy, boolean isNewExecute,DelugeAppBean currentAppBean) throws Exception {
        String appNameInScript = appOrNameSpaceOrVarName != null ? appOrNameSpaceOrVarName.replaceAll("_","-") : appOrNameSpaceOrVarName;
        String currentAppLinkName =currentAppBean.getAppLinkName().replaceAll("_","-");
        Long appID = null;
        // A null current app ID marks an import. Imports never count the current app as
        // environment-enabled, and they skip the edit-access check below.
        boolean isFromImport =  currentAppID == null;
        if (appNameInScript != null && currentAppBean.isValidApp(appNameInScript) && !appNameInScript.equals(currentAppLinkName)) {
            String appToBeMapped= appNameInScript;
            if(EnvironmentUtil.isEnvironmentsEnabled()){
                boolean isCurrentAppEnvEnabled = (!isFromImport) && EnvironmentUtil.isEnvironmentEnabledForApp(currentAppLinkName);
                boolean isOtherAppEnvEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(appNameInScript);

                // Calls are refused when only one of the two apps has environments enabled.
                if(isCurrentAppEnvEnabled != isOtherAppEnvEnabled){
                    return null;
                }
                appToBeMapped = (isCurrentAppEnvEnabled && isOtherAppEnvEnabled)? getProperAppLinkName(currentAppLinkName,appNameInScript,currentAppBean) : appNameInScript;
            }

            // Developer-zone or extension accounts may not bind a function in a different app.
            if(!Objects.equals(currentAppLinkName,appToBeMapped) && PlatformUtil.isDevZoneOrExtensionAccount(sharedBy)){
                return null;
            }
            
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication actualApp = mmb.getApplication(appToBeMapped);
            appID = actualApp.getApplicationId();
        }
        else{
            if(appOrNameSpaceOrVarName != null){
                // When the first name is not another app, it becomes the leading namespace
                // segment. For example "utils" and "math" give "utils.math", and "utils" alone
                // gives "utils".
                nameSpace = nameSpace == null ? appOrNameSpaceOrVarName : appOrNameSpaceOrVarName + "." + nameSpace;
            }
            appID = currentAppID;
        }
        Hashtable<String,Object> functionDetails = null;
        if(appID!= null) functionDetails = populateUserDefinedFunctionDetails(appID,functionName,nameSpace,sharedBy,isNewExecute);
        if (functionDetails != null && functionDetails.size() > 0) {
            Long funcAppID = (Long) functionDetails.get("appID");
            // A function from another app registers that app as participating. A developer of the
            // current app must also hold edit access to the function's app.
            if(!funcAppID.equals(currentAppBean.getAppID())){
                CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
                if(creatorUser != null && !isFromImport){
                    long loginZUID = creatorUser.getZuid();
                    if(MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName).getResource().isDeveloper(AppCreatorUtil.getCurrentUserId(loginZUID))){
                        if(!ZohoCreatorUtil.isEditModeAccessible(appID,loginZUID)){
                            throw new PopulateException("userDoNotHaveEditAccessToApp");
                        }
                    }
                }

                String funcAppLinkName = (String)functionDetails.get("appLinkName");
                DelugeAppBean participatingAppBean = (DelugeAppBean) BeanCreationUtil.getAppBean("" + currentAppBean.getOwnerZUID(), funcAppLinkName);
                participatingAppBean.addFunction(functionDetails);
                if(participatingAppBean != null && participatingAppBean.getAppID() == null){
                    logger.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}",new Object[]{participatingAppBean.getAppLinkName(), participatingAppBean.getAppName()});
                }
                currentAppBean.addParticipatingApps(participatingAppBean);
            }
            else{
                currentAppBean.addFunction(functionDetails);
            }
            return functionDetails;
        }
        else if(appOrNameSpaceOrVarName != null && currentAppBean.isValidApp(appNameInScript) && currentAppBean.isUpdate() && isNewExecute){
            if(currentAppBean.isAppParticipated(appOrNameSpaceOrVarName)){
                DelugeAppBean participatingAppBean = (DelugeAppBean)currentAppBean.getParticipatingSymbolTable(appOrNameSpaceOrVarName);
                return participatingAppBean.hasFunction(functionName,nameSpace) ? 
                participatingAppBean.getFunction(functionName,nameSpace) : getFuncFromThreadLocal(functionName,nameSpace,appOrNameSpaceOrVarName,currentAppBean,true);
            }
            else{
                return getFuncFromThreadLocal(functionName,nameSpace,appOrNameSpaceOrVarName,currentAppBean,false);
            }
        }
        return null;
    }
    public static Hashtable<String, Object> populateUserDefinedFunctionDetails(Long appID, String functionName, String nameSpace, Long sharedBy, boolean isNewExecute) {
            // The new execution path reads the function from file storage; otherwise it is queried
            // from the database.
            if(isNewExecute){
                return getUserDefinedFunctionDetailsFromFile(sharedBy,appID,functionName,nameSpace);
            }
            return populateUserDefinedFunctionDetails(appID,functionName,nameSpace);
    }
    
    /**
     * Looks up a published function by app, name and namespace in the database. On any exception
     * it prints the trace and returns what was built so far, which is null if the error came
     * before the first row was read.
     */
    public static Hashtable<String, Object> populateUserDefinedFunctionDetails(Long appID, String functionName, String nameSpace) {
            Hashtable<String,Object> functionDetails = null;
            try {
                Table table = new Table("WebApplication");
        
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                selectQuery.addSelectColumn(new Column(null, "*"));

                String baseTableColumns[] = {"APPLICATION_ID"};
                String referencedTableColumns[] = {"APPLICATION_ID"};
                Join join = new Join("WebApplication", "Application_Workflows", baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"WORKFLOW_ID"};
                referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                join = new Join("Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"PATH_ID"};
                referencedTableColumns = new String[]{"PATH_ID"};
                join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);

                Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
                cr = cr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
                cr = cr.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
                // A null namespace is matched as an empty PATH, so top-level functions must have
                // an empty path stored.
                nameSpace = nameSpace == null ? "" : nameSpace;
                cr = cr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
                selectQuery.setCriteria(cr);

                Persistence pers = PopulationUtil.getPersistence();
                DataObject dobj = pers.get(selectQuery);
                if(!dobj.isEmpty()){
                        // Only the first matching workflow is used, and later matches are ignored.
                        Row webAppRow = dobj.getFirstRow("WebApplication");
                        Row appWorkflow = dobj.getFirstRow("Application_Workflows");
                        Row workflowTemplate = dobj.getRow("Workflow_Templates",appWorkflow);
                        Row workflowPath = dobj.getRow("Workflow_Path",workflowTemplate);
                        // From here on, a failure still returns this map, but without the "params"
                        // entry.
                        functionDetails = new Hashtable<>();
                        functionDetails.put("appLinkName", webAppRow.get("LINK_NAME"));
                        functionDetails.put("appID", appWorkflow.get("APPLICATION_ID"));
                        functionDetails.put("nameSpace", workflowPath.get("PATH"));
                        functionDetails.put("functionName", workflowTemplate.get("WORKFLOW_NAME"));
                        functionDetails.put("workflowID", appWorkflow.get("WORKFLOW_ID"));
                        functionDetails.put("returnType", workflowTemplate.get("RETURN_TYPE"));
        
                        selectQuery = new SelectQueryImpl(new Table("Template_Data"));
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        baseTableColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
                        referencedTableColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
                        join = new Join("Template_Data", "Template_Variables", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TEMPLATE_ID"};
                        join = new Join("Template_Data", "NView_Variables", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);
        
                        Criteria paramCr = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), workflowTemplate.get("WORKFLOW_TEMPLATE_ID"), 0);
                        paramCr = paramCr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));
                        selectQuery.setCriteria(paramCr);
                        // Parameters are fetched in ascending SEQUENCE_ID order. They are keyed by
                        // that number, so the caller sees parameter position, not name.
                        selectQuery.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));
                        dobj.merge(pers.get(selectQuery));
                        Iterator<Row> templateIter = dobj.getRows("Template_Variables");
                        Hashtable<Integer,String> paramDetails = new Hashtable<>();
                        while(templateIter.hasNext()){
                                Row templateVariable = templateIter.next();
                                Row templateData = dobj.getRow("Template_Data", templateVariable);
                                String paramName = (String)templateData.get("VARIABLE_NAME");
                                int seqno = (Integer) templateVariable.get("SEQUENCE_ID");
                                String paramType = (String) templateData.get("VARIABLE_TYPE");
                                // NVIEW parameters store a form ID in VIEW_NAME as text. The
                                // parameter type becomes that form's link name.
                                if(paramType.equals("NVIEW")){
                                        Criteria c = new Criteria(new Column("NView_Variables", "TEMPLATE_ID"), templateData.get("TEMPLATE_ID"), 0);
                                        c = c.and(new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), templateData.get("VARIABLE_NAME"), 0));
                                        Row nviewRow = dobj.getRow("NView_Variables", c);
                                        ZCForm form = BeanCreationUtil.getForm(Long.parseLong((String)nviewRow.get("VIEW_NAME")));
                                        paramType = form.getFormLinkName();
                                }
                                paramDetails.put(seqno, paramType);
                        }
                        functionDetails.put("params",paramDetails);
                }
                
            } 
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return functionDetails;
    }
    protected static Logger logger;
}
