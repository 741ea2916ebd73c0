package com.adventnet.appcreator.wel.execute;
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
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Deluge external interface that carries system properties, the file source and workflow flags,
 * and turns Deluge field conditions into CPA field criteria.
 */
public class DelugeImpl implements ExternalInterface
{
   private final CreatorDelugeFileSource delugeFileSource;
    private final DelugeSystemProps systemProps;
    private final TriggerComponentMetaInfo triggerComponentMetaInfo;
    boolean isPagewWf = false;
    boolean isCustomWorkflow = false;

    private final HashMap<String, Hashtable> parsedUrls = new HashMap<>();
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    DelugeImpl(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource, TriggerComponentMetaInfo triggerComponentMetaInfo)
    {
        this.systemProps = sysProps;
        this.delugeFileSource = delugeFileSource;
        this.triggerComponentMetaInfo = triggerComponentMetaInfo;
    }
    
    public static DelugeImpl getInstance(DelugeSystemProps sysProps)
    {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance());
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, TriggerComponentMetaInfo triggerComponentMetaInfo)
    {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance(), triggerComponentMetaInfo);
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource)
    {
        // Instances built without trigger metadata hold null for it.
        return getInstance(sysProps, delugeFileSource, null);
    }
    
    public static DelugeImpl getInstance(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource, TriggerComponentMetaInfo triggerComponentMetaInfo)
    {
        return new DelugeImpl(sysProps, delugeFileSource, triggerComponentMetaInfo);
    }
    
    @Override
    public DelugeSystemProps getSystemProperties()
    {
        return this.systemProps;
    }

    @Override
    public CreatorDelugeFileSource getDelugeFileSource() {
        return this.delugeFileSource;
    }
    
    public void setCustomWorkflow(boolean val) {
        isCustomWorkflow = val;
    }
    
    public boolean isCustomWorkflow() {
        return isCustomWorkflow;
    }
    
    public void setPageWorkflow(boolean value)
    {
        this.isPagewWf = value;
    }
    
    @Override
    public boolean isPageWorkflow()
    {
        return this.isPagewWf;
    }

    /**
     * This implementation never supplies an API key.
     */
    public String getAPIKey()
    {
        return null;
    }
    
    public String generateURLTaskErrorMessage(String functionName)
    {
        try
        {
            // Plan versions v1 and v2 choose between the integration and webhook warning keys; any
            // other version, or any failure, gives "externalCallTaskWarn".
            String version = UpdatePlanImpl.getInstance().getPlanVersion();
            if("v1".equals(version) || "v2".equals(version))
            {
                return FunctionsUtil.isIntegrationFunction(functionName) ? "integrationApiTaskWarn" : "webhooksTaskWarn";
            }
            else
            {
                 return "externalCallTaskWarn";
            }
            
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception while generating URLTask ErrorMessages ::::", ex);
            return "externalCallTaskWarn";
        }
    }

    public String getCurrentServiceName()
    {
        return IAMProxy.getInstance().getCurrentServiceName();
    }
    
    public String getCompositeFieldValueFromEntity(Entity groupEntity, NViewComponent nviewComp)
    {
        StringBuilder groupFieldValue = new StringBuilder();
        
        Map<String, Object> elements = groupEntity.getEntityElements();
        Iterator<Map<String, Object>> iter = nviewComp.getCombinedLookupProp().iterator();
        // Component type 34 is treated as an address field: parts are joined with commas and the
        // latitude and longitude keys are skipped, while every other type joins with a space.
        boolean isAddressField = nviewComp.getComponentType().intValue() == 34;
        String separator = isAddressField ? "," : " ";
        while(iter.hasNext())
        {
            Map<String, Object> var = iter.next();
            // The keys are copied into a new list so that dropping latitude and longitude does not
            // remove them from the lookup property map itself.
            List<String> fieldSet = new ArrayList<>(var.keySet());
            if(isAddressField)
            {
                fieldSet.remove("latitude");
                fieldSet.remove("longitude");
            }
            Iterator<String> fieldNames = fieldSet.iterator();
            while( fieldNames.hasNext() )
            {
                // Keys with no value in the entity are skipped, so no empty parts or doubled
                // separators appear.
                Object value = elements.get(fieldNames.next());
                if( value != null)
                {
                    groupFieldValue.append(value+separator);
                }
            }
        }
        String compositeFieldValue = groupFieldValue.toString();
        // The trim drops one character because every separator is one character long; values "12
        // Main St" and "Springfield" give "12 Main St,Springfield," and then "12 Main
        // St,Springfield".
        return compositeFieldValue.endsWith(separator) ? compositeFieldValue.substring(0, groupFieldValue.length()-1) : compositeFieldValue;
    }
    
    public String getServiceAPIUrl(String functionName)
    {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getServiceApiUrl();

    }
    public String getScope(String functionName)
    {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getIscScope();
    }
    
    /// deluge to cpa criteria methods

    public FieldCriteria buildCPACriteria( HashMap<String, Object> formFieldMap, Object value, String opr)
    {
        // The map must carry "isMultiSelect"; a missing entry fails when the Boolean is unboxed.
        // constructFormFieldMap always sets it.
        FieldOperator operator = findCPAOperator( (Boolean) formFieldMap.get("isMultiSelect"), value, opr);
        return buildCPACriteria(formFieldMap, value, operator);
    }
    
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr)
    {
        return buildCPACriteria(formFieldMap, value, opr, true, true);
    }

    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr, boolean caseSensitive, boolean isAnd)
    {
        List<Long> formFields = (List<Long>) formFieldMap.get("FormFields");
        RelationshipPath relationshipPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
        String tableName = (String) formFieldMap.get("TableName");
        String columnName = (String) formFieldMap.get("ColumnName");
        String dataType=null;
    	try
        {
            // If the column type cannot be read, dataType stays null and buildCriteria then does
            // not turn case sensitivity off on type grounds.
            dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.INFO, "Exception while building CPA criteria ::::", ex);
        }
        FieldCriteria finalCriteria = null;
        // Each form field yields one criteria, joined left to right by AND or OR; an empty field
        // list returns null.
        for (Long  formCompId : formFields)
        {
            FormField formField = FormField.getInstance(relationshipPath, formCompId);
            FieldCriteria subCriteria = buildCriteria(formField, value, opr, caseSensitive, dataType);
            finalCriteria = (finalCriteria == null) ? subCriteria : ((isAnd) ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
        }

        return finalCriteria;
    }

    private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr)
    {
        FieldOperator operator;
        if (isMultiSelect)
        {
            // A null value maps to IS_NULL or IS_NOT_NULL only for these operator strings; the
            // inequality check matches the upper-case "IS_NOT" and "!=". A null value with any
            // other operator falls through to the scalar switch.
            if ((value == null) && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is")))
            {
                operator = MultiSelectDeprecatedOperator.IS_NULL;
            }
            else if ( (value == null) && ( (oprStr.equals("!=")) || (oprStr.equals("is_not".toUpperCase())) ))
            {
                operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
            }
            else if (value instanceof List)
            {
                if ( oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in") )
                {
                    operator = MultiSelectOperator.HAS_ANY;
                    LOGGER.log(Level.SEVERE, "HAS_ANY OPERATOR IS USED IN CRTIERIA");
                    // Large lists only trigger a log entry; the operator stays HAS_ANY.
                    if(((List)value).size() > 20)
                    {
                        LOGGER.log(Level.SEVERE, "HAS_ANY IS USED WITH LIST :::: SIZE = {0}", ((List)value).size());
                    }
                }
                else
                {
                    // Any non-equality operator with a list on a multi-select field becomes
                    // NOT_IN.
                    operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            }
            else
            {
                switch (oprStr) {
                    case "==":
                    case "=":
                    case "is":
                        operator = MultiSelectOperator.HAS;
                        break;
                    case "<":
                        operator = MultiSelectDeprecatedOperator.HAS_LESS_THAN;
                        break;
                    case "<=":
                        operator = MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
                        break;
                    case ">":
                        operator = MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
                        break;
                    case ">=":
                        operator = MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
                        break;
                    // Unrecognised scalar operators on a multi-select field default to NOT_IN.
                    default:
                        operator = MultiSelectDeprecatedOperator.NOT_IN;
                        break;
                }
            }
        }
        else
        {
            operator = DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);
            if (value instanceof List)
            {
                    // A list value overrides the basic operator only for equality and inequality,
                    // giving IN or NOT_IN; other operators keep the mapped operator.
                    operator = ( ( oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is") ) ? BasicFieldOperator.IN
                            : (( oprStr.equals("is_not".toUpperCase())|| oprStr.equals("!=") ) ? BasicFieldOperator.NOT_IN : operator ));
            }
        }

        return operator;
    }

   private FieldCriteria buildCriteria( FormField formField, Object expressionVal,  FieldOperator operator, boolean caseSensitive, String dataType)
    {
        if (expressionVal instanceof List)
        {
            // List comparisons turn case-insensitive whenever feature 779 is enabled, whatever the
            // caller asked for.
            caseSensitive = (!FeatureUtil.isFeatureEnabled(779)) && caseSensitive;
            // Only basic operators get an array, while multi-select operators keep the List.
            expressionVal = (operator instanceof BasicFieldOperator) ? ((List<?>) expressionVal).toArray() : expressionVal;
        }
        else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN))
        {
            List temp = new ArrayList();
            temp.add(expressionVal);
            expressionVal = temp;
        }
        boolean isARField=false;
        // If the AR lookup fails the error is filed and building continues as if the field were
        // not an AR field.
        try{
        	isARField=ZCFormFieldWrapper.getInstance(formField.getFormCompId()).isARField();
        }
        catch(Exception exp){
        	ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, exp);
        	LOGGER.log(Level.SEVERE, "Exception while building criteria ::::", eexp);
        	ErrorUtil.fileError(eexp);
        }
        
        // Case sensitivity is kept only for text and blob column types, for an unknown type, or
        // for an AR field. A FormField value, meaning a field-to-field comparison, is always
        // matched case-insensitively.
        if ((expressionVal instanceof FormField) || ((dataType != null && (!dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT") && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT")
		  && !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB")))&&!isARField))
        {
            caseSensitive = false;
        }
        // Only these six basic operators have case-sensitive variants; any other operator passes
        // through unchanged.
        if(caseSensitive) {
        	if (operator.equals(BasicFieldOperator.EQUAL)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_EQUAL;
        	}else if (operator.equals(BasicFieldOperator.NOT_EQUAL)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
        	}else if (operator.equals(BasicFieldOperator.IN)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_IN;
        	}else if (operator.equals(BasicFieldOperator.NOT_IN)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
        	}else if (operator.equals(BasicFieldOperator.STARTS_WITH)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
        	}else if (operator.equals(BasicFieldOperator.ENDS_WITH)) {
        		operator = BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
        	}
        }
        // These branches only log list sizes; the criteria built is the same either way.
        if(expressionVal instanceof List && operator == MultiSelectOperator.HAS_ANY && ((List)expressionVal).size()>6)
        {
            LOGGER.log(Level.SEVERE, "has any used with list in cpa > 6::: size of list= {0}", ((List)expressionVal).size());
        }
        else if(expressionVal instanceof List && operator == MultiSelectOperator.HAS_ALL)
        {
            LOGGER.log(Level.SEVERE, "has all used with list in cpa ::: size of list= {0}", ((List)expressionVal).size());
        }
       
        return new FieldCriteria(formField, expressionVal, operator);
     }
 
     /*Method to get the FormComponentBean of the FormComponent, given the CommonTree*/
    private DelugeFormComponentBean getFormComponent(CommonTree fieldTree, DelugeFormBean formBean)
    {
        String fieldLinkName = fieldTree.getText();
        DelugeFormComponentBean nviewComp = null;
        loadNViewCompDetails(formBean);
        // For tree types 190 and 28 the field sits under the first child; type 812 text is parsed
        // as a numeric component id, and a custom field found there is returned at once.
        if (fieldTree.getType() == 190 || fieldTree.getType() == 28)
        {
            fieldTree = (CommonTree) fieldTree.getChild(0);
            fieldLinkName = fieldTree.getText();
            if (fieldTree.getType() == 812)
            {
                Long compID = Long.valueOf(fieldLinkName);
                nviewComp = formBean.getNViewCompDetail(compID);
                if (nviewComp.isCustomField())
                {
                    return nviewComp;
                }
            }
            else
            {
                LOGGER.log(Level.SEVERE, "fieldLinkName used in deluge execution");
                nviewComp = formBean.getNViewCompDetail(fieldLinkName);
            }
            fieldLinkName = fieldTree.getChild(0).getText();
        }
        // Without a resolved component, the tree text must itself be a numeric component id of the
        // form.
        return nviewComp != null ? nviewComp.getNextComponent(Long.valueOf(fieldLinkName)) : formBean.getNViewCompDetail(Long.valueOf(fieldLinkName));
    }

    /*Load NView Component details*/
    public void loadNViewCompDetails(DelugeFormBean formBean)
    {
        try
        {
            formBean.loadNViewCompDetails();
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception in loading form components", ex);
        }
    }

    
    private HashMap<String, Object> constructFormFieldMap( DelugeFormBean parentNView, CommonTree fieldTree)
    {
        DelugeFormBean refNView = parentNView;
        List<Long> relationShipIDs = new ArrayList<>();
        List<Long> formFieldIDs = new ArrayList<>();

        boolean hasMultiSelectField = false;
        NViewComponent nviewCompDetail = null;
        if (fieldTree.getType() == 190 || fieldTree.getType() == 28)
        {
            CommonTree childTree = (CommonTree) fieldTree.getChild(0);
            fieldTree = childTree;
            Long compID = Long.valueOf(fieldTree.getText());
            // Components are reloaded only when the id is not already known to the form.
            if (!refNView.hasNViewComp(compID))
            {
                try
                {
                    refNView.loadNViewCompDetails();
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "Unable to load form fields while constructColumnObj for the form {0,e}.",refNView.getFormLinkName());
                    LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
                }
            }
            nviewCompDetail = refNView.getNViewCompDetail(compID);
            
            int totalPaths = 0;
            if (nviewCompDetail.isCustomField())
            {
                formFieldIDs.add(compID);
            }
            else if (Util.isRelatedComponent(nviewCompDetail))
            {
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                refNView = (DelugeFormBean) nviewCompDetail.getRefNView();
                relationShipIDs.add( nviewCompDetail.getComponentID());
                // The last child of the tree is the target field, so only the children before it
                // are relationship steps.
                totalPaths = fieldTree.getChildCount() - 1;
                for (int pathInd = 0; pathInd < totalPaths; ++pathInd)
                {
                    // Each path step descends into child pathInd of the tree reached so far, and
                    // the component is resolved relative to the previous step's component.
                    fieldTree = (CommonTree) fieldTree.getChild(pathInd);
                    compID = Long.valueOf(fieldTree.getText());
                    nviewCompDetail = nviewCompDetail.getNextComponent(compID);
                    // Users fields met along the relationship path are also added as form fields
                    // to match.
                    if( nviewCompDetail.isUsersField() ){
                        formFieldIDs.add( Long.valueOf(fieldTree.getText()) );
                    }
                }
               
            }
            // The final field is read from childTree, the first child of the wrapper, at index
            // totalPaths, not from the tree walked in the loop; a child count of 3 walks two path
            // steps and takes child 2 as the field. For custom or unrelated fields totalPaths
            // stays 0 and child 0 is used.
            fieldTree = (CommonTree) childTree.getChild( totalPaths );
        }
        loadNViewCompDetails(refNView);

        if (fieldTree.getType() == 812)
        {
            Long compID = Long.valueOf(fieldTree.getText());
            // The id is resolved against the last component on the relationship path when there is
            // one, otherwise against the current form.
            nviewCompDetail =  nviewCompDetail != null ? nviewCompDetail.getNextComponent(compID)
                : refNView.getNViewCompDetail(compID);
            
            if(nviewCompDetail.isGroupField())
            {
                // A group field expands into one form field per member, so the condition is
                // applied to every member.
                List<NViewComponent> groupComponents = nviewCompDetail.getGroupComponents();
                groupComponents.forEach((gc) -> {
                    formFieldIDs.add(gc.getComponentID());
                });
            }
            else if (nviewCompDetail.isIntegrationComponent())
            {
                // An integration component adds a relationship hop and is replaced by the
                // component it refers to in the referenced form.
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                String comp = nviewCompDetail.getRefNViewComp();
                refNView = (DelugeFormBean) nviewCompDetail.getRefNView();
                relationShipIDs.add( nviewCompDetail.getComponentID());
                loadNViewCompDetails(refNView);
                nviewCompDetail = refNView.getNViewCompDetail(comp);
                formFieldIDs.add(nviewCompDetail.getComponentID());
            }
            else
            {
                formFieldIDs.add(compID);
            }   
        }
        
        RelationshipPath relationshipPath = null;
        // A relationship path is built only when a hop was taken; if it cannot be created it stays
        // null and the error is only logged.
        if (!relationShipIDs.isEmpty())
        {
            Long[] RelationshipPathIDs = relationShipIDs.toArray( new Long[relationShipIDs.size()]);
            try
            {
                relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
            }
            catch (DataValidationException | LimitationException e)
            {
                LOGGER.log(Level.SEVERE, "Exception while obtaining relation path ::::", e);
            }
        }

        HashMap formFieldMap = new HashMap();
        // Lookup and subform fields compare against the referenced component's column in the
        // referenced table. Multi-select and non-inline select fields use the referenced table,
        // and multi-file fields use the nested form's table.
        if( !nviewCompDetail.isLookup() && !nviewCompDetail.isSubForm())
        {
            if( nviewCompDetail.isMultiSelectComponent() || ( nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent() ) )
            {
                formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
            }
            else if( nviewCompDetail.isMultiFileComponent() )
            {
                formFieldMap.put("TableName", ((DelugeFormComponentBean) nviewCompDetail.getNestedFormCompBean()).getFormBean().getTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getNestedFormCompBean().getColumnName());
            }
            else
            {
                formFieldMap.put("TableName", nviewCompDetail.getNView().getTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
            }
        }
        else
        {
            DelugeFormBean lkpForm = (DelugeFormBean)nviewCompDetail.getRefNView();
            loadNViewCompDetails(lkpForm);
            formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
            formFieldMap.put("ColumnName", lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName());
        }
        formFieldMap.put("isEncrypted",nviewCompDetail.getIsEncrypted());
        
        // A multi-select relationship hop marks the whole condition multi-select, whatever the
        // final component is.
        formFieldMap.put("isMultiSelect", (hasMultiSelectField) ? hasMultiSelectField : (nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField() || nviewCompDetail.isMultiFileComponent()));
        formFieldMap.put("FormFields", formFieldIDs);
        formFieldMap.put("RelationshipPath", relationshipPath);
        return formFieldMap;
    }

    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator)
    {
        return getProperCriteria( columnObj, expressionVal, operator, true);
    }

    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive)
    {
        // As in buildCriteria, a list becomes an array and feature 779 forces case-insensitive
        // matching.
        if (expressionVal instanceof List)
        {
            expressionVal = ((List) expressionVal).toArray();
            caseSensitive = (!FeatureUtil.isFeatureEnabled(779)) && caseSensitive;
        }
        return new Criteria(columnObj, expressionVal, operator, caseSensitive);
    }
    
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate)
    {
        // The view passed in must be a DelugeFormBean, or the cast fails.
        return getDelugeCriteria(referencer, referencer.getExprEvaluator(), (DelugeFormBean) refNView, criteriaTree, isNegate);
    }

}
