package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.DelugeLimitations;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {

    DataSource datasource = null;
    DelugeFileSource delugeFileSource;
    DelugeLimitations delugeLimitations=null;
    boolean isPagewWf = false;
    boolean isCustomWorkflow = false;
    boolean isSchedule = false;

    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    public void setCustomWorkflow(boolean val){
        this.isCustomWorkflow = val;
    }

    public boolean isCustomWorkflow(){
        return this.isCustomWorkflow;
    }

    public void setPageWorkflow(boolean value) {
        this.isPagewWf = value;
    }

    public boolean isPageWorkflow() {
        return this.isPagewWf;
    }

    public boolean isSchedule(){
        return isSchedule;
    }
        
    public void markAsSchedule() {
        this.isSchedule = true;
    }

    
    public void setDataSource(DataSource datasource) {
        this.datasource = datasource;
    }
        
    public void updateRefFormula(Long Compid, Long RecordId) {
        CalculateFormula calFormula = new CalculateFormula(RecordId,Compid, getSystemProperties()); 
        calFormula.execute();
    }
    
    SystemProperties systemProps;

    @Override
    public SystemProperties getSystemProperties(){
        return this.systemProps; 
    }
        
    public DelugeFileSource getDelugeFileSource() {
        return delugeFileSource;
    }
    
    /**
     * Every instance gets its own DelugeLimitations.
     */
    DelugeImpl(SystemProperties sysProps, DelugeFileSource delugeFileSource) {
        this.systemProps = sysProps;
        this.delugeFileSource = delugeFileSource;
        delugeLimitations = new DelugeLimitations();
    }

    /**
     * Uses a new CreatorDelugeFileSource as the file source.
     */
    public static DelugeImpl getInstance(final SystemProperties sysProps) {

        return new DelugeImpl(sysProps, new CreatorDelugeFileSource());
    }
    
    public static DelugeImpl getInstance(final SystemProperties sysProps, DelugeFileSource delugeDataSource) {

        return new DelugeImpl(sysProps, delugeDataSource);
    }

    public String getAPIKey() {

        return WorkEngineUtil.APIKEY;
    }
    
    /**
     * Plan versions v1 and v2 get an integration or webhooks warning key depending on the
     * function. Other versions, and any failure reading the plan, fall back to
     * externalCallTaskWarn.
     */
    public String generateURLTaskErrorMessage(String funcName) {
        try {
            String version = UpdatePlanImpl.getInstance().getPlanVersion();
            if ("v1".equals(version) || "v2".equals(version)) {
                if (FunctionsUtil.isIntegrationFunction(funcName)) {
                    return "integrationApiTaskWarn";
                }
                return "webhooksTaskWarn";
            }
        } catch(Exception e) {
            return "externalCallTaskWarn";
        }
        return "externalCallTaskWarn";
    }
    
    public String getCurrentServiceName() {
        return IAMProxy.getInstance().getCurrentServiceName();
    }

    public String getCompositeFieldValueFromEntity(Entity groupEntity, NViewComponent nviewComp) {
        StringBuilder groupFieldValue = new StringBuilder("");
        Map<String, ColumnValueObj> elements = groupEntity.getEntityElements();

        Iterator<Map<String, Object>> iter = nviewComp.getCombinedLookupProp().iterator();
        // Component type 34 joins its parts with a comma and omits the latitude and longitude
        // keys; any other type joins with a single space.
        boolean isAddressField = nviewComp.getComponentType().intValue() == 34;
        String separator = isAddressField ? "," : " ";
        while (iter.hasNext()) {
            Map<String, Object> var = iter.next();
            // Works on a copy of the key set, so removing latitude and longitude leaves the lookup
            // property map untouched.
            List<String> fieldSet = new ArrayList<>(var.keySet());

            // not to add latitude and longitude.
            if (isAddressField) {
                fieldSet.remove("latitude");
                fieldSet.remove("longitude");
            }
            Iterator<String> fieldNames = fieldSet.iterator();
            while (fieldNames.hasNext()) {
                Object value = null;
                // Every key of the lookup property must exist in the entity elements. Only
                // non-null values are appended, each followed by the separator.
                value = elements.get(fieldNames.next()).getValue();
                if (value != null) {
                    groupFieldValue.append(value.toString() + separator);
                }
            }
        }
        String compositeFieldValue = groupFieldValue.toString();
        // Drops one trailing separator by cutting the last character, which works because both
        // separators are one character long. For example, values A and B joined with a comma give
        // "A,B," and then "A,B". If no value is non-null, the result is "".
        return compositeFieldValue.endsWith(separator) ? compositeFieldValue.substring(0, groupFieldValue.length() - 1) : compositeFieldValue;
    }
    
    public String getServiceAPIUrl(String functionName){
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getServiceApiUrl();
    }
    
    public String getScope(String functionName){
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getIscScope();
    }
    
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, String opr) {
        // formFieldMap must hold a non-null isMultiSelect Boolean, since it is unboxed here;
        // constructFormFieldMap always sets one.
        FieldOperator operator = findCPAOperator((Boolean)formFieldMap.get("isMultiSelect"), value, opr);
        return buildCPACriteria(formFieldMap, value, operator);
    }
    
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr) {
        // Defaults to case-sensitive matching and AND between fields.
        return buildCPACriteria(formFieldMap, value, opr, true, true);
    }
    
    /**
     * Builds one sub-criteria per form field id and chains them left to right with AND or OR.
     * Returns null when FormFields is empty. The data type is used only for the case-sensitivity
     * decision; if the lookup fails it stays null.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr, boolean caseSensitive, boolean isAnd) {
        List<Long> formFields = (List<Long>)formFieldMap.get("FormFields");
        RelationshipPath relationshipPath = (RelationshipPath)formFieldMap.get("RelationshipPath");
        String tableName = (String) formFieldMap.get("TableName");
        String columnName = (String) formFieldMap.get("ColumnName");
        String dataType = null;
        try {
            dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
        } catch (Exception ex) {
            logger.log(Level.INFO, ex.getMessage(), ex);
        }
        FieldCriteria finalCriteria = null;
        for(Long formCompId: formFields) {
            FormField formField = FormField.getInstance(relationshipPath, formCompId);
            FieldCriteria subCriteria = buildCriteria(formField, value, opr, caseSensitive, dataType);
            finalCriteria = finalCriteria == null ? subCriteria : (isAnd ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
        }
        return finalCriteria;
    }
    
    /**
     * Operator order matters here: the null checks run before the list check. For multi-select
     * fields, a null value with equality gives IS_NULL and a null value with "!=" or "IS_NOT"
     * gives IS_NOT_NULL. A list with equality or "in" gives HAS_ANY, and a list with any other
     * operator gives NOT_IN. A single value with equality gives HAS, relational operators map to
     * their HAS_ variants, and everything else falls to NOT_IN.
     */
    private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr) {
        FieldOperator operator = null;
  
        if (isMultiSelect) {
            if (value == null && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is"))) {
                operator = MultiSelectDeprecatedOperator.IS_NULL;
            } 
            else if (value == null && (oprStr.equals("!=") || oprStr.equals("is_not".toUpperCase()))) {
                operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
            } 
            else if (value instanceof List) {
                if (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in")) {
                    operator = MultiSelectOperator.HAS_ANY;
                    logger.log(Level.SEVERE, "HAS_ANY OPERATOR IS USED IN CRTIERIA");
                    // Lists over 20 elements are only logged; the operator stays HAS_ANY.
                    if (((List) value).size() > 20) {
                        logger.log(Level.SEVERE, "HAS_ANY IS USED WITH LIST :::: SIZE = {0}", ((List) value).size());
                    }
                } else {
                    operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            } else if (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is")) {
                operator = MultiSelectOperator.HAS;
            } 
            else if (oprStr.equals("<")) {
                operator = MultiSelectDeprecatedOperator.HAS_LESS_THAN;
            } else if (oprStr.equals("<=")) {
                operator = MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
            } else if (oprStr.equals(">")) {
                operator = MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
            } else if (oprStr.equals(">=")) {
                operator = MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
            } else {
                operator = MultiSelectDeprecatedOperator.NOT_IN;
            }
        } 
        else {
            operator = (BasicFieldOperator) DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);
            if (value instanceof List) {
                // With a list value, equality becomes IN and "!=" or "IS_NOT" becomes NOT_IN;
                // other operators keep the mapped value.
                operator = (oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is")) ? BasicFieldOperator.IN
                        : ((oprStr.equals("is_not".toUpperCase())) || (oprStr.equals("!=")) ? BasicFieldOperator.NOT_IN
                        : operator);
            }
        }
        return operator;
    }
    
    /**
     * Only basic operators get list values as arrays; multi-select operators keep the List. A
     * single value with multi-select NOT_IN is wrapped in a one-element list, so that operator
     * always receives a list.
     */
    public static FieldCriteria buildCriteria(FormField formField, Object expressionVal, FieldOperator operator, boolean caseSensitive, String dataType) {
        if (expressionVal instanceof List) {
            // When feature 779 is enabled, list comparisons are case-insensitive whatever the
            // caller passed.
            caseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : caseSensitive;
            expressionVal = operator instanceof BasicFieldOperator ? ((List) expressionVal).toArray() : expressionVal;
        }
        else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN)) {
            List temp = new ArrayList();
            temp.add(expressionVal);
            expressionVal = temp;
        }
        boolean isARField = false;
        // If the field wrapper cannot be read, an invalidCriteria error is filed and the field is
        // treated as not an AR field.
        try {
            isARField = ZCFormFieldWrapper.getInstance(formField.getFormCompId()).isARField();
        } catch (Exception exp) {
            ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1);
            ErrorUtil.fileError(eexp);
        }
        // Case-sensitive matching is kept only for text-like columns (CHAR, VARCHAR, TEXT, BLOB
        // and their variants), for AR fields, or when the data type is unknown. Comparing against
        // another field, or against any other column type, is case-insensitive.
        if (expressionVal instanceof FormField || (dataType != null && !dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT") && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT") && !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB") && !isARField)) {
            caseSensitive = false;
        }
        // Only equal, not-equal, IN, NOT_IN, starts-with and ends-with have case-sensitive
        // variants; other operators pass through unchanged.
        if (caseSensitive) {
            if (operator.equals(BasicFieldOperator.EQUAL)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_EQUAL;
            } else if (operator.equals(BasicFieldOperator.NOT_EQUAL)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
            } else if (operator.equals(BasicFieldOperator.IN)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_IN;
            } else if (operator.equals(BasicFieldOperator.NOT_IN)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
            } else if (operator.equals(BasicFieldOperator.STARTS_WITH)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
            } else if (operator.equals(BasicFieldOperator.ENDS_WITH)) {
                operator = BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
            }
        }
        // Large HAS_ANY lists and any HAS_ALL list are only logged; the criteria is built the same
        // way.
        if(expressionVal instanceof List && expressionVal != null && operator == MultiSelectOperator.HAS_ANY && ((List) expressionVal).size() > 20) {
            logger.log(Level.SEVERE,"has any used with list in cpa ::: size of list= {0}",((List) expressionVal).size());
        }
        else if (expressionVal instanceof List && expressionVal != null && operator == MultiSelectOperator.HAS_ALL) {
            logger.log(Level.SEVERE,"has all used with list in cpa ::: size of list= {0}",((List) expressionVal).size());
        }
        return new FieldCriteria(formField, expressionVal, operator);
    }
    
    /**
     * For tree types 188 and 27, the first child names the relation hop. A numeric id (type 760)
     * is looked up by id after loading the form's components if it is missing, and a custom field
     * is returned at once. Otherwise the lookup moves to the referenced form, and the hop's own
     * child names the target field.
     */
    private NViewComponent getNViewComponent(CommonTree fieldTree, NView refNView) {
        String fieldLinkName =  fieldTree.getText();
        NViewComponent nviewComp = null;
        //Check and process relation paths
        if (fieldTree.getType() == 188 || fieldTree.getType() == 27) {
            fieldTree = (CommonTree) fieldTree.getChild(0);
            fieldLinkName = fieldTree.getText();
            if(fieldTree.getType() == 760) {
                Long compID = Long.valueOf(fieldLinkName);
                if(!refNView.hasNViewComp(compID)) {
                    try{
                        refNView.loadNViewCompDetails();
                    }catch(Exception e) {
                        logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
                    }
                }
                nviewComp = refNView.getNViewCompDetail(compID);
                if(nviewComp.isCustomField() ) {
                    return nviewComp;
                }
                else {
                    refNView = nviewComp.getRefNView();
                }
            }
            else {
                refNView = refNView.getNViewCompDetail(fieldLinkName).getRefNView();
            }
            fieldLinkName = fieldTree.getChild(0).getText();
        }
        // Load failures are logged and ignored; the lookup proceeds on whatever components are
        // already loaded.
        try{
            refNView.loadNViewCompDetails();
        }catch(Exception e) {
            logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
        }
        if(fieldTree.getType() == 760) {
            return refNView.getNViewCompDetail(Long.valueOf(fieldLinkName));
        }
        return refNView.getNViewCompDetail(fieldLinkName);
     }
    
    /**
     * Failures are logged at INFO and swallowed, so callers continue with the components already
     * loaded.
     */
    public void loadNViewCompDetails(NView refNView) {
         try{
            refNView.loadNViewCompDetails();
        }catch(Exception ex) {
           logger.log(Level.INFO, ex.getMessage(), ex);
        }
    }
    
    /**
     * Builds the map read by buildCPACriteria: TableName, ColumnName, isEncrypted, isMultiSelect,
     * FormFields (the component ids to match) and RelationshipPath (null when no relation hop was
     * followed).
     */
    private HashMap<String,Object> constructFormFieldMap(NView parentNView,CommonTree fieldTree) {
        Long compID = null;
        NViewComponent nviewCompDetail = null;
        int totalPaths=0;
        NView refNView = parentNView;
        List<Long> relationShipIDs = new ArrayList<>();
        HashMap<String, Object> formFieldMap = new HashMap<>();
        List<Long> formFieldIDs = new ArrayList<>();
        boolean hasMultiSelectField=false;
        //Check and process relation paths
       
         if (fieldTree.getType() == 188 || fieldTree.getType() == 27) {
            CommonTree childTree = (CommonTree) fieldTree.getChild(0);
            fieldTree = childTree;
            String fetVarName = fieldTree.getText();
            compID = Long.valueOf(fetVarName);
            if(!refNView.hasNViewComp(compID)) {
                try{
                    refNView.loadNViewCompDetails();
                }catch(Exception e) {
                    logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form {0,e}", refNView.getFormLinkName());
                }
            }
            nviewCompDetail = refNView.getNViewCompDetail(compID);
            if (nviewCompDetail.isCustomField()) {
                 formFieldIDs.add(compID);
            } 
            else if(nviewCompDetail.isGroupComponent()) {
                refNView = nviewCompDetail.getRefNView();
            }
            else if (Util.isRelatedComponent(nviewCompDetail)) {
                if(totalPaths == 0) {
                    hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                    refNView = nviewCompDetail.getRefNView();
                    relationShipIDs.add(nviewCompDetail.getComponentID());
                    totalPaths = fieldTree.getChildCount()-1;
                    for (int pathInd = 0; pathInd < totalPaths; pathInd++) {
                        fieldTree = (CommonTree) fieldTree.getChild(pathInd);
                        fetVarName = fieldTree.getText();
                        compID = Long.valueOf(fetVarName);
                        loadNViewCompDetails(refNView);
                        nviewCompDetail = refNView.getNViewCompDetail(compID);
                        refNView = nviewCompDetail.getRefNView();
                    }
                }
            }
            // With no hops totalPaths is 0, so the first child of the relation node becomes the
            // target field.
            fieldTree = (CommonTree) childTree.getChild(totalPaths);
        }
        loadNViewCompDetails(refNView);
        // A target given by numeric id is resolved by kind. A group component expands to all its
        // member ids. An integration component adds its own id to the relationship path and
        // targets the referenced field in the linked form. Anything else targets the id itself.
        if (fieldTree.getType() == 760) {
            compID = Long.valueOf(fieldTree.getText());
            nviewCompDetail = refNView.getNViewCompDetail(compID);
            if(nviewCompDetail.isGroupComponent()) {
                NView groupNView = nviewCompDetail.getRefNView();
                groupNView.getNViewComponents().keySet().forEach(item->{
                    formFieldIDs.add(groupNView.getNViewCompDetail((String)item).getComponentID());
                });
            }else if(nviewCompDetail.isIntegrationComponent()){
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                String comp = nviewCompDetail.getRefNViewComp();
                refNView = nviewCompDetail.getRefNView();
                relationShipIDs.add(nviewCompDetail.getComponentID());
                loadNViewCompDetails(refNView);
                nviewCompDetail = refNView.getNViewCompDetail(comp);
                formFieldIDs.add(nviewCompDetail.getComponentID());                
            }
            else {
                formFieldIDs.add(compID);      
            }
        }
        RelationshipPath relationshipPath = null;
        // If building the path fails, the error is logged and the path stays null, so the criteria
        // is built without it.
        if (relationShipIDs.size() > 0) {
            Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
             try {
                relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
            } catch (DataValidationException | LimitationException e) {
                logger.log(Level.SEVERE, "Exception while obtaining relation path",e);
            }
        }
        // Lookups and subforms take the table and column of the referenced display field.
        // Multi-select and non-inline select fields use the referenced table with their own
        // column. All others use their own form's table and column.
        if(nviewCompDetail.isLookup() || nviewCompDetail.isSubForm()) {
            NView lkpForm = (NView) nviewCompDetail.getRefNView();
            loadNViewCompDetails(lkpForm);
            formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
            formFieldMap.put("ColumnName", lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName());
        }
        else if (nviewCompDetail.isMultiSelectComponent() || (nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent())) {
            formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
            formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
        }
        else{
            formFieldMap.put("TableName", nviewCompDetail.getNView().getTableName());
            formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
        }
        formFieldMap.put("isEncrypted", nviewCompDetail.getIsEncrypted());
        // A multi-select relation hop makes the whole criteria multi-select, even when the target
        // field holds a single value.
        formFieldMap.put("isMultiSelect", (hasMultiSelectField) ? hasMultiSelectField : (nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField()));
        formFieldMap.put("FormFields", formFieldIDs);
        formFieldMap.put("RelationshipPath", relationshipPath);
        return formFieldMap;
    }
    
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator) {
        return getProperCriteria(columnObj, expressionVal, operator,true);
    }
    /**
     * Lists are turned into arrays for the query criteria, and feature 779 forces case-insensitive
     * matching for them.
     */
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive) {
        if (expressionVal instanceof List) {
            expressionVal = ((List) expressionVal).toArray();
            caseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : caseSensitive;
        }
        return new Criteria(columnObj, expressionVal, operator, caseSensitive);
    }
    
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate) {
        return this.getDelugeCriteria(referencer, referencer.getExprEvaluator() , refNView, criteriaTree, isNegate);
    }
   
}
