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
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.execute.ZCDGroupField;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.DotExpression;
import com.zoho.deluge.execute.expression.ExpressionUtil;
import com.zoho.deluge.execute.expression.FunctionExpression;
import com.zoho.deluge.execute.expression.ReferenceIDExpression;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Holds per-instance state for one Deluge execution: the workflow flags and the property,
 * file-source and trigger references given at creation.
 */
public class DelugeImpl implements ExternalInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
    private final CreatorDelugeFileSource delugeFileSource;
    private final DelugeSystemProps systemProps;
    private final TriggerComponentMetaInfo triggerComponentMetaInfo;
    boolean isPagewWf = false;
    boolean isCustomWorkflow = false;
    private final HashMap<String, Hashtable<?, ?>> parsedUrls = new HashMap<>();
    private final HashMap<String, Integer> criteriaUsageCounter = new HashMap<>();


    /**
     * Package-private; callers go through getInstance. triggerComponentMetaInfo may be null, since
     * the two-argument overloads pass null.
     */
    DelugeImpl(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource, TriggerComponentMetaInfo triggerComponentMetaInfo) {
        this.systemProps = sysProps;
        this.delugeFileSource = delugeFileSource;
        this.triggerComponentMetaInfo = triggerComponentMetaInfo;
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps) {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance());
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, TriggerComponentMetaInfo triggerComponentMetaInfo) {
        return getInstance(sysProps, CreatorDelugeFileSource.getInstance(), triggerComponentMetaInfo);
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource) {
        return getInstance(sysProps, delugeFileSource, null);
    }

    public static DelugeImpl getInstance(DelugeSystemProps sysProps, CreatorDelugeFileSource delugeFileSource, TriggerComponentMetaInfo triggerComponentMetaInfo) {
        return new DelugeImpl(sysProps, delugeFileSource, triggerComponentMetaInfo);
    }

    @Override
    public DelugeSystemProps getSystemProperties() {
        return this.systemProps;
    }

    public String getUserFieldDisplayValue(String userID, NViewComponent formComponentBean) throws Exception {
        return ExecutionUtil.getUserFieldDisplayValue(((ZCDelugeField) formComponentBean).getZCField(), userID);
    }

    @Override
    public CreatorDelugeFileSource getDelugeFileSource() {
        return this.delugeFileSource;
    }

    public void setCustomWorkflow(boolean val) {
        this.isCustomWorkflow = val;
    }

    public boolean isCustomWorkflow() {
        return isCustomWorkflow;
    }

    public void setPageWorkflow(boolean value) {
        this.isPagewWf = value;
    }

    @Override
    public boolean isPageWorkflow() {
        return this.isPagewWf;
    }

    /**
     * Always returns null.
     */
    public String getAPIKey() {
        return null;
    }

    /**
     * Returns a message key, not text. Only plans "v1" and "v2" tell integration calls apart from
     * webhooks. Any failure reading the plan falls back to the generic key.
     */
    public String generateURLTaskErrorMessage(String functionName) {
        try {
            String version = UpdatePlanImpl.getInstance().getPlanVersion();
            if ("v1".equals(version) || "v2".equals(version)) {
                return FunctionsUtil.isIntegrationFunction(functionName) ? "integrationApiTaskWarn" : "webhooksTaskWarn";
            } else {
                return "externalCallTaskWarn";
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while generating URLTask ErrorMessages ::::", e);
            return "externalCallTaskWarn";
        }

    }

    public String getCurrentServiceName() {
        return IAMProxy.getInstance().getCurrentServiceName();
    }


    /**
     * Joins non-null values in each lookup entry's key order, so missing parts leave no empty
     * slots. For example, line1 = "1 Main" and city = null with separator ", " give "1 Main". If
     * no values are present the result is "".
     */
    public String getCompositeFieldValueFromEntity(Entity groupEntity, NViewComponent nviewComp) {
        ZCDGroupField groupField = (ZCDGroupField) nviewComp;
        boolean isAddress = groupField.isAddressComponent();
        List<String> fieldValues = new ArrayList<>();
        Map<String, Object> elements = groupEntity.getEntityElements();
        for (Map<String, Object> lookupEntry : groupField.getCombinedLookupProp()) {
            List<String> fieldSet = new ArrayList<>(lookupEntry.keySet());
            // For addresses, latitude and longitude never appear in the joined text.
            if (isAddress) {
                fieldSet.remove("latitude");
                fieldSet.remove("longitude");
            }
            for (String field : fieldSet) {
                Object value = elements.get(field);

                if (value != null) {
                    fieldValues.add(value.toString());
                }
            }
        }
        return String.join(groupField.getSeparator(), fieldValues);
    }

    public String getServiceAPIUrl(String functionName) {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getServiceApiUrl();
    }

    public String getScope(String functionName) {
        IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
        return detail.getIscScope();
    }

    /**
     * The map must hold "isMultiSelect": a missing entry unboxes null into the boolean parameter
     * and throws NullPointerException. constructFormFieldMap always sets it.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, String opr) {
        FieldOperator operator = findCPAOperator((Boolean) formFieldMap.get("isMultiSelect"), value, opr);
        return buildCPACriteria(formFieldMap, value, operator);
    }

    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr) {
        return buildCPACriteria(formFieldMap, value, opr, true, true);
    }

    /**
     * Reads the keys written by constructFormFieldMap. Builds one sub-criteria per form field ID
     * and folds them left: three IDs with isAnd give (a and b) and c. An empty FormFields list
     * returns null.
     */
    public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator opr, boolean caseSensitive, boolean isAnd) {
        List<Long> formFields = (List) formFieldMap.get("FormFields");
        RelationshipPath relationshipPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
        String tableName = (String) formFieldMap.get("TableName");
        String columnName = (String) formFieldMap.get("ColumnName");
        String dataType = null;
        try {
            // A failed metadata lookup is only logged; dataType stays null and buildCriteria then
            // leaves case sensitivity as requested.
            dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception while building CPA criteria ::::", ex);
        }
        FieldCriteria finalCriteria = null;
        for (Long formCompId : formFields) {
            FormField formField = FormField.getInstance(relationshipPath, formCompId);
            FieldCriteria subCriteria = buildCriteria(formField, value, opr, caseSensitive, dataType);
            finalCriteria = finalCriteria == null ? subCriteria : isAnd ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria);
        }
        return finalCriteria;
    }

    /**
     * oprStr must be non-null, since both equals() and the switch throw on null.
     * "is_not".toUpperCase() is "IS_NOT", so only the upper-case spelling matches. For
     * multi-select fields, any operator other than equality or "in" on a list, and any unmatched
     * scalar operator such as "!=", falls back to NOT_IN. A null value with ">" is not caught by
     * the null checks and reaches the switch.
     */
    private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr) {
        FieldOperator operator;
        if (isMultiSelect) {
            if (value == null && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is"))) {
                operator = MultiSelectDeprecatedOperator.IS_NULL;
            } else if (value == null && (oprStr.equals("!=") || oprStr.equals("is_not".toUpperCase()))) {
                operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
            } else if (value instanceof List) {

                // Every HAS_ANY use is logged at SEVERE, with an extra entry above 20 elements.
                if (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in")) {
                    operator = MultiSelectOperator.HAS_ANY;
                    LOGGER.log(Level.SEVERE, "HAS_ANY OPERATOR IS USED IN CRTIERIA");
                    if (((List) value).size() > 20) {
                        LOGGER.log(Level.SEVERE, "HAS_ANY IS USED WITH LIST :::: SIZE = {0}", ((List) value).size());
                    }
                } else {
                    operator = MultiSelectDeprecatedOperator.NOT_IN;
                }
            } else {
                switch (oprStr) {
                    case "==":
                    case "=":
                    case "is":
                        operator = MultiSelectOperator.HAS;
                        break;
                    case ">":
                        operator = MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
                        break;
                    case ">=":
                        operator = MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
                        break;
                    case "<":
                        operator = MultiSelectDeprecatedOperator.HAS_LESS_THAN;
                        break;
                    case "<=":
                        operator = MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
                        break;
                    default:
                        operator = MultiSelectDeprecatedOperator.NOT_IN;
                        break;
                }
            }
        } else {
            operator = DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);

            // A list keeps the basic operator unless it is equality (becomes IN) or "!="/"IS_NOT"
            // (becomes NOT_IN); e.g. ">" with a list stays the ">" operator.
            if (value instanceof List) {
                operator = oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is") ? BasicFieldOperator.IN
                        : oprStr.equals("is_not".toUpperCase()) || oprStr.equals("!=") ? BasicFieldOperator.NOT_IN : operator;
            }

        }
        return operator;
    }

    /**
     * Lists become arrays only for BasicFieldOperator; multi-select operators keep the List. A
     * scalar with the multi-select NOT_IN is wrapped in a one-element list, but a scalar with
     * BasicFieldOperator.NOT_IN is not. When feature 779 is on, list values are always matched
     * case-insensitively.
     */
    private FieldCriteria buildCriteria(FormField formField, Object expressionVal, FieldOperator operator, boolean caseSensitive, String dataType) {
        if (expressionVal instanceof List) {

            caseSensitive = !FeatureUtil.isFeatureEnabled(779) && caseSensitive;

            expressionVal = operator instanceof BasicFieldOperator ? ((List) expressionVal).toArray() : expressionVal;
        } else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN)) {
            List temp = new ArrayList();
            temp.add(expressionVal);
            expressionVal = temp;
        }
        boolean isARField = false;
        try {
            // If the wrapper lookup fails, error 110 is filed and building continues with
            // isARField false.
            isARField = ZCFormFieldWrapper.getInstance(formField.getFormCompId()).isARField();
        } catch (Exception exp) {
            ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, exp);
            LOGGER.log(Level.SEVERE, "Exception while building criteria ::::", eexp);
            ErrorUtil.fileError(eexp);
        }
        // Case sensitivity only applies to text-like columns
        if ((expressionVal instanceof FormField) || (dataType != null && !(dataType.equals("CHAR") || dataType.equals("VARCHAR") || dataType.equals("TEXT") || dataType.equals("TINYTEXT") || dataType.equals("BLOB") || dataType.equals("MEDIUMTEXT") || dataType.equals("MEDIUMBLOB") || dataType.equals("LONGTEXT") || dataType.equals("LONGBLOB") || isARField))) {
            caseSensitive = false;
        }

        // Only these six basic operators have case-sensitive variants; every other operator,
        // including all multi-select ones, passes through unchanged.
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

        // By now a List survives only with multi-select operators, since basic ones got an array
        // above. HAS_ANY is logged past 6 elements, HAS_ALL at any size.
        if (expressionVal instanceof List && operator == MultiSelectOperator.HAS_ANY && ((List) expressionVal).size() > 6) {
            LOGGER.log(Level.SEVERE, "has any used with list in cpa > 6::: size of list= {0}", ((List) expressionVal).size());
        } else if (expressionVal instanceof List && operator == MultiSelectOperator.HAS_ALL) {
            LOGGER.log(Level.SEVERE, "has all used with list in cpa ::: size of list= {0}", ((List) expressionVal).size());
        }
        return new FieldCriteria(formField, expressionVal, operator);

    }


    /**
     * For tree types 191 or 28, the first child names the start field, either by a numeric ID
     * (type 815) or by link name. A custom field is returned at once; otherwise the grandchild's
     * text selects the next component. Non-numeric ID text throws NumberFormatException.
     */
    private ZCDelugeField getFormComponent(CommonTree fieldTree, ZCDelugeForm form) {
        String fieldLinkName = fieldTree.getText();
        ZCDelugeField field = null;
        if (fieldTree.getType() == 191 || fieldTree.getType() == 28) {
            fieldTree = (CommonTree) fieldTree.getChild(0);
            fieldLinkName = fieldTree.getText();
            if (fieldTree.getType() == 815) {
                Long compID = Long.valueOf(fieldLinkName);
                field = form.getFormField(compID);
                if (field.isCustomField()) {
                    return field;
                }
            } else {
                LOGGER.log(Level.SEVERE, "fieldLinkName used in deluge execution");
                field = form.getFormField(fieldLinkName);
            }
            fieldLinkName = fieldTree.getChild(0).getText();
        }
        Long fieldId = Long.valueOf(fieldLinkName);
        return field != null ? field.getNextComponent(fieldId) : form.getFormField(fieldId);
    }

    private ZCDelugeField getFormComponent(DelugeExpression fieldExpr, ZCDelugeForm formBean) {
        String fieldLinkName = ExpressionUtil.getTextOfExpression(fieldExpr);
        ZCDelugeField nviewComp = null;

        if (fieldExpr instanceof DotExpression) {
            DotExpression endlessValueExpr = (DotExpression) fieldExpr;
            DotExpression.Member fieldNode = endlessValueExpr.getChild(0);
            if (fieldNode.isReferenceID()) {
                Long compID = Long.valueOf(fieldLinkName);
                nviewComp = formBean.getFormField(compID);
                if (nviewComp.isCustomField()) {
                    // Only the reference-ID branch returns a custom field directly; a field found
                    // by link name still steps to its next component.
                    return nviewComp; //If isCustomField, it will be the last component
                }
            } else {
                LOGGER.log(Level.SEVERE, "fieldLinkName used in deluge execution");
                nviewComp = formBean.getFormField(fieldLinkName);
            }
            fieldLinkName = fieldNode.getChild(0).getText();
        }
        return nviewComp != null ? nviewComp.getNextComponent(Long.valueOf(fieldLinkName)) : formBean.getNViewCompDetail(Long.valueOf(fieldLinkName));
    }

    /**
     * A non-null fieldTree takes precedence; otherwise fieldExpr is used. Each related hop records
     * its component ID for the relationship path and switches form to the referenced form, so
     * later lookups resolve there.
     */
    private HashMap<String, Object> constructFormFieldMap(ZCDelugeForm form, CommonTree fieldTree, DelugeExpression fieldExpr) {
        boolean isTreeBasedExecution = fieldTree != null;
        List<Long> relationShipIDs = new ArrayList<>();
        List<Long> formFieldIDs = new ArrayList<>();
        boolean hasMultiSelectField = false;
        ZCDelugeField field = null;

        if (fieldExpr instanceof FunctionExpression.FirstNodeExpression) { //Functional node
            fieldExpr = ((FunctionExpression.FirstNodeExpression) fieldExpr).getExpression();
        }

        DotExpression.Member endlessValueNode = null;

        if (isTreeBasedExecution && (fieldTree.getType() == 191 || fieldTree.getType() == 28)) {
            CommonTree childTree = (CommonTree) fieldTree.getChild(0);
            fieldTree = childTree;
            Long compID = Long.valueOf(fieldTree.getText());
            field = form.getFormField(compID);
            int totalPaths = 0;
            if (field.isCustomField()) {
                formFieldIDs.add(compID);
            } else if (Util.isRelatedComponent(field)) {
                hasMultiSelectField = field.isMultiSelectComponent();
                form = field.getReferencedForm();
                relationShipIDs.add(field.getComponentID());
                // The last child is the target, so childCount - 1 children are path steps; with
                // three children there are two steps and the child at index 2 becomes the target.
                totalPaths = fieldTree.getChildCount() - 1;
                for (int pathInd = 0; pathInd < totalPaths; pathInd++) {
                    fieldTree = (CommonTree) fieldTree.getChild(pathInd);
                    compID = Long.valueOf(fieldTree.getText());
                    field = field.getNextComponent(compID);
                    // Users fields met along the path are added as criteria fields in addition to
                    // the final target.
                    if (field.isUsersField()) {
                        formFieldIDs.add(Long.valueOf(fieldTree.getText()));
                    }
                }
            }

            fieldTree = (CommonTree) childTree.getChild(totalPaths);
        } else if (fieldExpr instanceof DotExpression) { //endlessValueNode
            DotExpression dotExpression = (DotExpression) fieldExpr;
            DotExpression.Member childNode = dotExpression.getChild(0);
            endlessValueNode = childNode;
            Long compID = Long.valueOf(endlessValueNode.getText());
            field = form.getFormField(compID);
            int totalPaths = 0;
            if (field.isCustomField()) {
                formFieldIDs.add(compID);
            } else if (Util.isRelatedComponent(field)) {
                hasMultiSelectField = field.isMultiSelectComponent();
                form = field.getReferencedForm();
                relationShipIDs.add(field.getComponentID());
                totalPaths = endlessValueNode.getChildCount() - 1;
                for (int pathInd = 0; pathInd < totalPaths; pathInd++) {
                    endlessValueNode = endlessValueNode.getChild(pathInd);
                    compID = Long.valueOf(endlessValueNode.getText());
                    field = field.getNextComponent(compID);
                    if (field.isUsersField()) {
                        formFieldIDs.add(Long.valueOf(endlessValueNode.getText()));
                    }
                }
            }
            endlessValueNode = childNode.getChild(totalPaths);
        }
        // A group field expands to all its component IDs. An integration component adds a
        // relationship hop and targets the referenced form's field. Anything else uses the ID
        // itself.
        if ((isTreeBasedExecution && fieldTree.getType() == 815) || (fieldExpr instanceof ReferenceIDExpression) || (endlessValueNode != null && endlessValueNode.isReferenceID())) { //ref id
            Long compID;
            if (isTreeBasedExecution) {
                compID = Long.valueOf(fieldTree.getText());
            } else {
                String compName = fieldExpr instanceof ReferenceIDExpression ? ((ReferenceIDExpression) fieldExpr).getText() : endlessValueNode.getText();
                // A null name leaves compID null, which is passed on to the component lookup as
                // is.
                compID = compName != null ? Long.valueOf(compName) : null;
            }
            field = field != null ? field.getNextComponent(compID) : form.getFormField(compID);
            if (field.isGroupField()) {
                field.getGroupComponents().forEach(gc -> formFieldIDs.add(gc.getComponentID()));
            } else if (field.isIntegrationComponent()) {
                hasMultiSelectField = field.isMultiSelectComponent();
                String comp = field.getRefNViewComp();
                form = field.getReferencedForm();
                relationShipIDs.add(field.getComponentID());
                field = form.getFormField(comp);
                formFieldIDs.add(field.getComponentID());
            } else {
                formFieldIDs.add(compID);
            }
        }
        RelationshipPath relationshipPath = null;
        // The path is built only after a relation hop. If building it fails, it stays null and the
        // criteria are built without a path.
        if (!relationShipIDs.isEmpty()) {
            Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
            try {
                relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
            } catch (DataValidationException | LimitationException e) {
                LOGGER.log(Level.SEVERE, "Exception while obtaining relation path ::::", e);
            }
        }
        HashMap<String, Object> formFieldMap = new HashMap<>();
        // Lookups and subforms compare against the referenced form's displayed column.
        // Multi-select and non-inline selects use the referenced table. Multi-file fields use the
        // nested form's column.
        if (field.isLookup() || field.isSubForm()) {
            ZCDelugeForm lkpForm = field.getReferencedForm();
            formFieldMap.put("TableName", field.getRefNViewTableName());
            formFieldMap.put("ColumnName", lkpForm.getFormField(field.getRefNViewComp()).getColumnName());
        } else if (field.isMultiSelectComponent() || (field.isSelectComponent() && !field.isInlineComponent())) {
            formFieldMap.put("TableName", field.getRefNViewTableName());
            formFieldMap.put("ColumnName", field.getColumnName());
        } else if (field.isMultiFileComponent()) {
            formFieldMap.put("TableName", field.getNestedFormCompBean().getForm().getTableName());
            formFieldMap.put("ColumnName", field.getNestedFormCompBean().getColumnName());
        } else {
            formFieldMap.put("TableName", field.getForm().getTableName());
            formFieldMap.put("ColumnName", field.getColumnName());
        }
        formFieldMap.put("isEncrypted", field.getIsEncrypted());
        // A multi-select hop anywhere on the path marks the whole criterion multi-select, whatever
        // the final field is.
        formFieldMap.put("isMultiSelect", hasMultiSelectField ? hasMultiSelectField : field.isMultiSelectComponent() || field.isMultiSelectUsersField() || field.isMultiFileComponent());
        formFieldMap.put("FormFields", formFieldIDs);
        formFieldMap.put("RelationshipPath", relationshipPath);
        return formFieldMap;
    }

    /**
     * Passes true as the fourth argument of the four-argument overload.
     */
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator) {
        return getProperCriteria(columnObj, expressionVal, operator, true);
    }

}
