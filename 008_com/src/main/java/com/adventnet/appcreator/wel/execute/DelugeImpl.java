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

public class DelugeImpl implements ExternalInterface
{
	DelugeFileSource delugeFileSource;
	SystemProperties systemProps;
	boolean isPagewWf = false;
	boolean isCustomWorkflow = false;
	DataSource datasource = null;
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	DelugeImpl(SystemProperties sysProps, DelugeFileSource delugeFileSource)
	{
		systemProps = sysProps;
		this.delugeFileSource = delugeFileSource;
	}

    public static DelugeImpl getInstance(SystemProperties sysProps)
    {
        // Uses CreatorDelugeFileSource when no file source is supplied.
        return getInstance(sysProps, new CreatorDelugeFileSource());
    }

    public static DelugeImpl getInstance(SystemProperties sysProps, DelugeFileSource delugeDataSource)
    {
        return new DelugeImpl(sysProps, delugeDataSource);
    }

    @Override
	public SystemProperties getSystemProperties()
	{
		return systemProps;
	}

    @Override
    public DelugeFileSource getDelugeFileSource()
    {
        return delugeFileSource;
    }

	public void setCustomWorkflow(boolean val)
	{
		isCustomWorkflow = val;
	}

	public boolean isCustomWorkflow()
	{
		return isCustomWorkflow;
	}

	public void setPageWorkflow(boolean value)
	{
		isPagewWf = value;
	}

	@Override
	public boolean isPageWorkflow()
	{
		return isPagewWf;
	}

	public void setDataSource(DataSource datasource)
	{
		this.datasource = datasource;
	}

	public String getAPIKey()
	{
		// Always returns null.
		return null;
	}

    public String generateURLTaskErrorMessage(String functionName)
    {
        try
        {
            String version = UpdatePlanImpl.getInstance().getPlanVersion();
            // Plans v1 and v2 tell integration calls apart from webhooks; every other plan, and
            // any failure while reading the plan, gets the generic external-call key.
            if("v1".equals(version) || "v2".equals(version))
            {
                return (FunctionsUtil.isIntegrationFunction(functionName)) ? "integrationApiTaskWarn" : "webhooksTaskWarn";
            }
            else
            {
                return "externalCallTaskWarn";
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception while generating URLTask ErrorMessages ::::", e);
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
        // component type 34 is the address field
        boolean isAddressField = nviewComp.getComponentType().intValue() == 34;
        String separator = isAddressField ? "," : " ";
        while (iter.hasNext())
        {
            Map<String, Object> lookupProp = iter.next();
            List<String> fieldSet = new ArrayList<>(lookupProp.keySet());
            if (isAddressField)
            {
                // Coordinates are left out of an address's display text.
                fieldSet.remove("latitude");
                fieldSet.remove("longitude");
            }
            Iterator<String> fieldNames = fieldSet.iterator();
            while (fieldNames.hasNext())
            {
                Object value = elements.get(fieldNames.next());
                if (value != null)
                {
                    groupFieldValue.append(value+separator);
                }
            }
        }

        String compositeFieldValue = groupFieldValue.toString();
        // The separator is one character, so cutting one character drops the trailing separator;
        // for example, "a,b," becomes "a,b". If no element has a value, the result is an empty
        // string.
        return compositeFieldValue.endsWith(separator) ? compositeFieldValue.substring(0, groupFieldValue.length() - 1) : compositeFieldValue;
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

    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value,  String opr)
    {
        FieldOperator operator = findCPAOperator((Boolean)formFieldMap.get("isMultiSelect"), value, opr);
        return buildCPACriteria(formFieldMap, value, operator);
    }

    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value,  FieldOperator opr)
    {
        // The default is case-sensitive matching, with all fields joined by AND.
        return buildCPACriteria(formFieldMap, value, opr, true, true);
    }

    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr, boolean caseSensitive, boolean isAnd)
    {
        List<Long> formFields = (List<Long>) formFieldMap.get("FormFields");
        RelationshipPath relationshipPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
        String tableName = (String) formFieldMap.get("TableName");
        String columnName = (String) formFieldMap.get("ColumnName");

        String dataType = null;
        try
        {
            // If the column definition cannot be read, dataType stays null, and buildCriteria then
            // does not force case-insensitivity by type.
            dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Exception while building CPA criteria ::::", ex);
        }

        FieldCriteria finalCriteria = null;
        // Per-field criteria are chained left to right; for fields a, b and c with isAnd false,
        // the result is (a or b) or c. An empty FormFields list returns null.
        for (Long formCompId : formFields)
        {
            FormField formField = FormField.getInstance(relationshipPath, formCompId);
            FieldCriteria subCriteria = DelugeImpl.buildCriteria(formField, value, opr, caseSensitive, dataType);
            finalCriteria = finalCriteria == null ? subCriteria : (isAnd ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
        }
        return finalCriteria;
    }

    /**
     * Null values with equality or inequality map to null checks; list values map to HAS_ANY or
     * NOT_IN; single values map to HAS or a comparison; anything else falls back to NOT_IN.
     */
    private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr)
    {
        FieldOperator operator;
        if (isMultiSelect)
        {
            if (value ==  null && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is")))
            {
                operator = MultiSelectDeprecatedOperator.IS_NULL;
            }
            else if (value ==  null && (oprStr.equals("!=") || oprStr.equals("is_not".toUpperCase())))
            {
                operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
            }
            else if (value instanceof List)
            {
                if (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in"))
                {
                    operator =  MultiSelectOperator.HAS_ANY;
                    LOGGER.log(Level.SEVERE, "HAS_ANY OPERATOR IS USED IN CRTIERIA");
                    // Lists of more than 20 entries are only logged; the operator does not change.
                    if (((List) value).size() > 20)
                    {
                        LOGGER.log(Level.SEVERE, "HAS_ANY IS USED WITH LIST :::: SIZE = {0}", ((List) value).size());
                    }
                }
                else
                {
                    operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            }
            else
            {
                switch (oprStr)
                {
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
                    default:
                        operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            }
        }
        else
        {
            operator = DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);
            if (value instanceof List)
            {
                // For non-multi-select fields, list values turn equality into IN and inequality
                // into NOT_IN; other operators keep their basic mapping. "in" is not remapped
                // here.
                operator = oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is") ? BasicFieldOperator.IN : oprStr.equals("is_not".toUpperCase()) || oprStr.equals("!=") ? BasicFieldOperator.NOT_IN : operator;

            }
        }
        return operator;
    }

    public static FieldCriteria buildCriteria(FormField formField,Object  expressionVal,FieldOperator operator, boolean caseSensitive, String dataType)
    {
        // For list values, case sensitivity is dropped whenever feature 779 is enabled, whatever
        // the caller asked for.
        if (expressionVal instanceof List)
        {
            caseSensitive = !FeatureUtil.isFeatureEnabled(779) && caseSensitive;
            //converting list to array
            expressionVal = (operator instanceof BasicFieldOperator) ?((List) expressionVal).toArray() : expressionVal;
        }
        // converting single value to a list
        // currently supports only in case of not_in operator
        else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN))
        {
            List temp = new ArrayList<>();
            temp.add(expressionVal);
            expressionVal = temp;
        }

        boolean isARField = false;
        try
        {
            // If the field wrapper cannot be read, the error is filed and building goes on with
            // isARField false.
            isARField = ZCFormFieldWrapper.getInstance(formField.getFormCompId()).isARField();
        }
        catch (Exception exp)
        {
            ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, exp);
            LOGGER.log(Level.SEVERE, "Exception while building criteria ::::", eexp);
            ErrorUtil.fileError(eexp);
        }

        // Case sensitivity is kept only for text and blob columns, AR fields, or an unknown (null)
        // data type; a field-to-field comparison is never case-sensitive.
        if (expressionVal instanceof FormField || (dataType != null && !dataType.equals("CHAR") && !dataType.equals("VARCHAR") && !dataType.equals("TEXT")
            && !dataType.equals("TINYTEXT") && !dataType.equals("BLOB") && !dataType.equals("MEDIUMTEXT") &&
            !dataType.equals("MEDIUMBLOB") && !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB") && !isARField))
        {
            caseSensitive = false;
        }

        // Only these six basic operators have case-sensitive forms; every other operator passes
        // through unchanged.
        if (caseSensitive)
        {
            if (operator.equals(BasicFieldOperator.EQUAL))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_EQUAL;
            }
            else if (operator.equals(BasicFieldOperator.NOT_EQUAL))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
            }
            else if (operator.equals(BasicFieldOperator.IN))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_IN;
            }
            else if (operator.equals(BasicFieldOperator.NOT_IN))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
            }
            else if (operator.equals(BasicFieldOperator.STARTS_WITH))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
            }
            else if (operator.equals(BasicFieldOperator.ENDS_WITH))
            {
                operator = BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
            }
        }

        // These checks only log large HAS_ANY lists and any HAS_ALL list; the criteria built is
        // the same.
        if (expressionVal instanceof List && operator == MultiSelectOperator.HAS_ANY && ((List)expressionVal).size() > 6)
        {
            LOGGER.log(Level.SEVERE,"has any used with list in cpa > 6::: size of list= {0}", ((List)expressionVal).size());
        }
        else if (expressionVal instanceof List && operator == MultiSelectOperator.HAS_ALL ){
            LOGGER.log(Level.SEVERE,"has all used with list in cpa ::: size of list= {0}", ((List) expressionVal).size());
        }

        return new FieldCriteria(formField, expressionVal, operator);
    }

    private NViewComponent getNViewComponent(CommonTree fieldTree, NView refNView)
    {
        String fieldLinkName = fieldTree.getText();
        NViewComponent nviewComp = null;

        // Component details must be loaded before any lookup by ID or link name below.
        loadNViewCompDetails(refNView);
        // token types 190 and 28 mark a path to a related field
        if (fieldTree.getType() == 190 || fieldTree.getType() == 28)
        {
            fieldTree = (CommonTree) fieldTree.getChild(0);
            fieldLinkName = fieldTree.getText();
            if (fieldTree.getType() == 779)
            {
                Long compID = Long.valueOf(fieldLinkName);
                nviewComp = refNView.getNViewCompDetail(compID);
                // A custom field at the head of a path is returned as is, with no further hop.
                if (nviewComp.isCustomField())
                {
                    return nviewComp;
                }
            }
            else
            {
                LOGGER.log(Level.SEVERE, "fieldLinkName used in deluge execution");
                nviewComp = refNView.getNViewCompDetail(fieldLinkName);
            }
            fieldLinkName = fieldTree.getChild(0).getText();
        }
        // Field tokens must be numeric IDs; Long.valueOf throws NumberFormatException for anything
        // else.
        return nviewComp != null ? nviewComp.getNextComponent(Long.valueOf(fieldLinkName)) : refNView.getNViewCompDetail(Long.valueOf(fieldLinkName));
    }


    public void loadNViewCompDetails(NView refNView)
    {
        try
        {
            refNView.loadNViewCompDetails();
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Exception in loading form components",ex);
        }
    }

    private HashMap<String, Object> constructFormFieldMap(NView parentNView, CommonTree fieldTree)
    {
        NView refNView = parentNView;
        List<Long> relationShipIDs = new ArrayList<>();
        List<Long> formFieldIDs = new ArrayList<>();
        boolean hasMultiSelectField = false;
        NViewComponent nviewCompDetail = null;
        if (fieldTree.getType() == 190 || fieldTree.getType() == 28)
        {
            CommonTree childTree = (CommonTree) fieldTree.getChild(0);
            fieldTree = childTree;
            Long compID = Long.valueOf(fieldTree.getText());
            // Details are loaded only when the component is not already known, which avoids a
            // reload for every criteria token.
            if (!refNView.hasNViewComp(compID))
            {
                try
                {
                    refNView.loadNViewCompDetails();
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE,"Unable to load form fields while constructColumnObj for the form {0,e}.", refNView.getFormLinkName());
                    LOGGER.log(Level.SEVERE,"Exception captured ::::", e);
                }
            }
            nviewCompDetail = refNView.getNViewCompDetail(compID);
            int totalPaths = 0;
            if (nviewCompDetail.isCustomField())
            {
                formFieldIDs.add(compID);
            }
            else if(Util.isRelatedComponent(nviewCompDetail))
            {
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                refNView = nviewCompDetail.getRefNView();
                relationShipIDs.add(nviewCompDetail.getComponentID());
                // The last child is the field itself, so only the children before it are path
                // segments; for example, three children give two hops through getNextComponent.
                totalPaths = fieldTree.getChildCount() - 1;
                for (int pathInd = 0; pathInd < totalPaths; pathInd++)
                {
                    fieldTree = (CommonTree) fieldTree.getChild(pathInd);
                    compID = Long.valueOf(fieldTree.getText());
                    nviewCompDetail = nviewCompDetail.getNextComponent(compID);
                }
            }
            // For a custom field totalPaths stays 0, so the field token is the first child; for a
            // related path it is the child after the walked path segments.
            fieldTree = (CommonTree) childTree.getChild(totalPaths);
        }

        loadNViewCompDetails(refNView);

        if (fieldTree.getType() == 779)
        {
            Long compID = Long.valueOf(fieldTree.getText());
            nviewCompDetail = nviewCompDetail != null ? nviewCompDetail.getNextComponent(compID) : refNView.getNViewCompDetail(compID);
            if (nviewCompDetail.isGroupField())
            {
                List<NViewComponent> groupComponents = nviewCompDetail.getGroupComponents();
                // A group field is matched through all of its member fields rather than through
                // its own ID.
                groupComponents.forEach(gc ->formFieldIDs.add(gc.getComponentID()));
            }
            else if (nviewCompDetail.isIntegrationComponent())
            {
                hasMultiSelectField = nviewCompDetail.isMultiSelectComponent();
                String comp = nviewCompDetail.getRefNViewComp();
                refNView = nviewCompDetail.getRefNView();
                relationShipIDs.add(nviewCompDetail.getComponentID());
                loadNViewCompDetails(refNView);
                // An integration field is matched on the referenced form's component, reached
                // through an extra relationship hop.
                nviewCompDetail = refNView.getNViewCompDetail(comp);
                formFieldIDs.add(nviewCompDetail.getComponentID());
            }
            else
            {
                formFieldIDs.add(compID);
            }
        }


        RelationshipPath relationshipPath = null;
        if (!relationShipIDs.isEmpty())
        {
            Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
            try
            {
                // If the path is rejected, the failure is only logged and the map carries a null
                // RelationshipPath.
                relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
            }
            catch (DataValidationException | LimitationException e)
            {
               LOGGER.log(Level.SEVERE,"Exception while obtaining relation path ::::", e);
            }
        }

        // The map built here is what buildCPACriteria reads: TableName and ColumnName give the
        // column data type, FormFields lists the fields to match, RelationshipPath may be null,
        // and isMultiSelect must be present because findCPAOperator unboxes it.
        HashMap<String, Object> formFieldMap = new HashMap<>();
        if (!nviewCompDetail.isLookup() && !nviewCompDetail.isSubForm())
        {
            if(!nviewCompDetail.isMultiSelectComponent() && !(nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent()))
            {
                formFieldMap.put("TableName", nviewCompDetail.getNView().getTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
            }
            else
            {
                // Multi-select and non-inline select values live in the referenced table, not in
                // the owning form's table.
                formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
                formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
            }
        }
        else
        {
            // Lookups and subforms hold references, so the column comes from the referenced form's
            // display component, which needs that form's details loaded first.
            NView lkpForm = nviewCompDetail.getRefNView();
            loadNViewCompDetails(lkpForm);
            formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
            formFieldMap.put("ColumnName", lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName());
        }

        formFieldMap.put("isEncrypted",nviewCompDetail.getIsEncrypted());
        // A multi-select relation crossed earlier on the path marks the whole field as
        // multi-select, even when the final component is single-valued.
        formFieldMap.put("isMultiSelect", hasMultiSelectField ? hasMultiSelectField : (nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField()));
        formFieldMap.put("FormFields", formFieldIDs);
        formFieldMap.put("RelationshipPath", relationshipPath);
        return formFieldMap;
    }
    
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator)
    {
        // Defaults to case-sensitive matching.
        return getProperCriteria(columnObj, expressionVal, operator, true);
    }
    
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive)
    {
    	if (expressionVal instanceof List)
       {
            expressionVal = ((List) expressionVal).toArray();
            // As in buildCriteria, a list value becomes an array and loses case sensitivity when
            // feature 779 is enabled.
            caseSensitive = !FeatureUtil.isFeatureEnabled(779) && caseSensitive;
       }
        
    	return new Criteria(columnObj,  expressionVal, operator, caseSensitive);
    }

    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate)
    {
        return getDelugeCriteria(referencer, referencer.getExprEvaluator(), refNView,  criteriaTree, isNegate);
    }


}
