package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.expression.BooleanFieldCriteria;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.ExecutionContext;
import com.zoho.deluge.execute.expression.ExpressionUtil;
import com.zoho.deluge.execute.expression.FetchCriteria;
import com.zoho.deluge.execute.expression.FunctionExpression;
import com.zoho.deluge.execute.expression.NegateCriteria;
import com.zoho.deluge.execute.expression.ReferenceIDExpression;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Bridges Deluge criteria, given either as parse trees or as FetchCriteria expressions, to
 * FieldCriteria and Criteria objects for the form being queried.
 */
public class DelugeImpl implements ExternalInterface
{
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
    
    @Override
    public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean caseSensitive) {
        if (expressionVal instanceof List) {
            expressionVal = ((List) expressionVal).toArray();
            // Only list values are affected: when feature 779 is enabled, case sensitivity is
            // forced off for them, while single values keep the caller's flag. The list is passed
            // to Criteria as an array.
            caseSensitive = !FeatureUtil.isFeatureEnabled(779)&& caseSensitive;
        }
        return new Criteria(columnObj, expressionVal, operator, caseSensitive);
    }

    /*
     * Builds the field criteria from a CommonTree criteria
     */
    @Override
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate) {
        return getDelugeCriteria(referencer, referencer.getExprEvaluator(), (ZCDelugeForm) refNView, criteriaTree, isNegate);
    }
    
    /*
     * Builds the field criteria from a FetchCriteria expression
     */
    @Override
    public FieldCriteria getDelugeCriteriaUsingExpr(ExecutionContext executionContext, NView formBean, FetchCriteria<?, ?> criteria, boolean isNegate) {
        return getDelugeCriteriaUsingExpr(executionContext, (ZCDelugeForm) formBean, criteria, isNegate);
    }
    
    
    
    /**
     * Recursively translates a parsed criteria tree into a FieldCriteria for the given form.
     * Negation travels down as a flag and is applied at the leaves.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, EvalExpression exprEvaluator, ZCDelugeForm form, CommonTree criteriaTree, boolean isNegate) {
        FieldCriteria fieldCriteria = null;
        // With no criteria at all, the result is ID != 0, which matches every record with a
        // non-zero ID.
        if (criteriaTree == null) {
            Long compId = form.getFormField("ID").getFormComponentId();
            FormField formField = FormField.getInstance(compId);
            fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
            return fieldCriteria;
        }
        // A node of type 8 is replaced by its first child before dispatch, so none of the branches
        // below ever sees the wrapper itself.
        criteriaTree = criteriaTree.getType() == 8 ? (CommonTree) criteriaTree.getChild(0) : criteriaTree;
        // 753 joins both sides with AND, 752 with OR
        if (criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 753 || criteriaTree.getType() == 752)) {
            FieldCriteria leftCri = getDelugeCriteria(referencer, exprEvaluator, form, (CommonTree) criteriaTree.getChild(0), isNegate);
            FieldCriteria rightCri = getDelugeCriteria(referencer, exprEvaluator, form, (CommonTree) criteriaTree.getChild(1), isNegate);
            if (criteriaTree.getType() == 753) {
                fieldCriteria = leftCri.and(rightCri);
            }
            else {
                fieldCriteria = leftCri.or(rightCri);
            }
        }
        else if(criteriaTree.getType() == 140){
            String criteriaString = criteriaTree.getChild(0).getText()+" "+criteriaTree.getChild(1).getText();
            // If the filter name is not valid, fieldCriteria stays null and null is returned.
            if(BuiltInFunctions.isValidCriteria(criteriaString)){
                CommonTree argTree = (CommonTree)criteriaTree.getChild(2);
                CommonTree countTree =  (CommonTree)argTree.getFirstChildWithType(141);
                // The count argument is optional. When present, its value must print as a whole
                // number, or Long.parseLong throws NumberFormatException (for example on "3.5").
                Long count = countTree == null?null:Long.parseLong(exprEvaluator.evaluateExpression((CommonTree)countTree.getChild(0)).toString());
                // The argument tree must have a child of type 17; without one this line throws
                // NullPointerException.
                CommonTree fieldTree = (CommonTree)argTree.getFirstChildWithType(17).getChild(0);
                HashMap formFieldMap = constructFormFieldMap(form, fieldTree, null);
                Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
                // Logged at SEVERE on every use of a filter criteria, not only on failure.
                LOGGER.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
                fieldCriteria = getFilterCriteria(referencer, null,fieldTree, oprInt,count, isNegate,formFieldMap,form);
            }
        }
        else if (criteriaTree.getType() == 29) {
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
            String functionName = functionTree.getText();
            CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(33);
            // A function with no arguments compares against null, which still goes through
            // getFetchVal.
            Object expressionVal = (argumentsTree != null) ? exprEvaluator.evaluateExpression((CommonTree) argumentsTree.getChild(0)) : null;
            expressionVal = exprEvaluator.getFetchVal(expressionVal);
            CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(31);
            // The field sits under the type 31 node when one is present, otherwise it is the
            // function node's first child.
            CommonTree fieldTree = appNameVar != null ? (CommonTree) appNameVar.getChild(0) : (CommonTree) functionTree.getChild(0);
            HashMap formFieldMap = constructFormFieldMap(form, fieldTree, null);
            trackInvalidFnOperatorUsage(form, fieldTree, functionName, expressionVal);
            ZCDelugeField field = getFormComponent(fieldTree, form);
            if (field.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}",getSystemProperties().getAdminZuID().toString());
            }
            boolean caseSensitive = false;
            // Only startswith and endswith compare case-sensitively; every other function is
            // case-insensitive.
            if (functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith")) {
                caseSensitive = true;
            }
            fieldCriteria = getFunctionCPACriteriaForFetchTask(field, functionTree, null, caseSensitive, expressionVal, formFieldMap, isNegate,referencer);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        }
        else if(criteriaTree.getType() == 754){            
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);      
            // The child is built with negation on, whatever the incoming flag is.
            fieldCriteria = getDelugeCriteria(referencer, exprEvaluator, form, functionTree, Boolean.TRUE);
        }
        else if((criteriaTree.getChildCount() == 0 && criteriaTree.getType() == 815) || (criteriaTree.getChildCount() == 1 && criteriaTree.getType() == 191)) {
            HashMap formFieldMap = constructFormFieldMap(form, criteriaTree, null);
            fieldCriteria = buildCPACriteria(formFieldMap, 1, BasicFieldOperator.EQUAL);
            fieldCriteria = isNegate?fieldCriteria.negate():fieldCriteria;                
        }
        else {
            CommonTree expression = (CommonTree) criteriaTree.getChild(1);
            HashMap formFieldMap = constructFormFieldMap(form, (CommonTree) criteriaTree.getChild(0), null);
            // When the right side is a field of this same form, the criteria compares field to
            // field using a FormField rather than a value. This path returns early and skips the
            // system-lookup mapping and the operator-usage tracking below.
            if(expression.getType()==815 && form.hasNViewComp(Long.valueOf(expression.getText()))){
                HashMap exprformFieldMap = constructFormFieldMap(form, (CommonTree) criteriaTree.getChild(1), null);
                List<Long> formFields = (List) exprformFieldMap.get("FormFields");
                RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
                Long formCompId = formFields.get(0);      
                Object expressionVal = FormField.getInstance(relationshipPath, formCompId);
                try {
                    // This check only logs; the criteria is still built when the value is null or
                    // empty. The try/catch covers only the logging.
                    if(expressionVal == null || (expressionVal != null && expressionVal instanceof List && ((List) expressionVal).isEmpty())){
                            LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{criteriaTree.getText()});
                    }
                }
                catch (Exception exp) {
                    LOGGER.log(Level.SEVERE,"Unable to get stats cast ::::", exp);
                }                
                // fieldCriteria is still null at this point, so the criteria is always built here.
                fieldCriteria = (fieldCriteria == null) ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;
                fieldCriteria = isNegate?fieldCriteria.negate():fieldCriteria;
                return fieldCriteria;
            }
            CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
            ZCDelugeField field = getFormComponent(fieldTree, form);
            if (field.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}",getSystemProperties().getAdminZuID().toString());
            }
            Object expressionVal;        
            // With a run-time form present, a type 815 operand reads that field's current value
            // from the form instead of evaluating the expression.
            if(expression.getType()==815 && referencer.getRunTimeForm() != null){
                expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
            }
            else{
                expressionVal = exprEvaluator.evaluateExpression(expression);
            }
            // For system user lookups, the user values are first resolved to user IDs. A null
            // value takes the resolved list as is. A list stays a list, but if nothing resolved
            // from a non-empty input, INVALID_USER_NAME is added so the list is not left empty.
            // For example, ["a","b"] with no matches becomes [INVALID_USER_NAME]. A single value
            // becomes the first resolved ID, or INVALID_USER_NAME if none resolved.
            if (field.isSystemLookup()) {
                List val = getUserIDs(fieldTree, true, expressionVal, field);
                if(expressionVal == null) {
                    expressionVal = val;
                } else if(expressionVal instanceof List) {
                    if(val.isEmpty() && !((List) expressionVal).isEmpty()) {
                        val.add(OperatorConstants.INVALID_USER_NAME);
                    }
                    expressionVal = val;
                } else {
                    expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
                }
            }
            trackInvalidOperatorUsage(form, fieldTree, criteriaTree.getText(), expressionVal);            
            DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(field.getDataType());
            // Returns directly and hands isNegate to getFieldCriteria; no negation is applied in
            // this method for this branch.
            return getFieldCriteria(expressionVal, referencer, field, criteriaTree.getText(), delugeDataType, form, formFieldMap,fieldCriteria,isNegate);
        }
        return fieldCriteria;

    }
    
    /**
     * Same translation as the tree-based overload, working on FetchCriteria objects instead of
     * parse-tree nodes.
     */
    public FieldCriteria getDelugeCriteriaUsingExpr(ExecutionContext executionContext, ZCDelugeForm form, FetchCriteria<?, ?> criteria, boolean isNegate) {
        FieldCriteria fieldCriteria = null;
        ExecutionReferencer referencer = executionContext.getReference();
        if (criteria == null) {
            Long compId = form.getFormField("ID").getComponentID();
            FormField formField = FormField.getInstance(compId);
            fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
            return fieldCriteria;
        }
        if (criteria.getFetchCriteriaType().equals(FetchCriteria.FetchCriteriaType.LOGICAL_CRITERIA)) {
            FieldCriteria leftCri = getDelugeCriteriaUsingExpr(executionContext, form, (FetchCriteria<?, ?>) criteria.getLeft(), isNegate);
            FieldCriteria rightCri = getDelugeCriteriaUsingExpr(executionContext, form, (FetchCriteria<?, ?>) criteria.getRight(), isNegate);
            // Any logical operator other than "&&" is joined with OR.
            if (criteria.getOperator().equals("&&")) {
                fieldCriteria = leftCri.and(rightCri);
            }
            else {
                fieldCriteria = leftCri.or(rightCri);
            }
        } 
        else if (criteria.getFetchCriteriaType().equals(FetchCriteria.FetchCriteriaType.FILTER_CRITERIA)) {
            if(BuiltInFunctions.isValidCriteria(criteria.getOperator())){
                // For filter criteria, the right side is the optional count and the left side is
                // the field.
                Long count = criteria.getRight() == null?null:Long.parseLong(((DelugeExpression)criteria.getRight()).evaluate(executionContext).toString());
                HashMap formFieldMap = constructFormFieldMap(form, null, (DelugeExpression) criteria.getLeft());
                Integer oprInt = BuiltInFunctions.getBuiltInInt(criteria.getOperator(), null);
                LOGGER.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
                fieldCriteria = getFilterCriteria(referencer, (DelugeExpression) criteria.getLeft(), null,oprInt,count, isNegate,formFieldMap,form);
            }
        }
        else if (criteria.getFetchCriteriaType().equals(FetchCriteria.FetchCriteriaType.FUNCTION_CRITERIA)) {
            // The right side holds the value to compare, the left side wraps the field expression
            String functionName = criteria.getOperator();
            DelugeExpression rightExpression = (DelugeExpression)criteria.getRight();
            Object expressionVal = null;
            if(rightExpression != null){
                expressionVal = rightExpression.evaluate(executionContext);
            }
            expressionVal = ExpressionUtil.getFetchVal(expressionVal, executionContext.getReference());
            // If the left side is not a FirstNodeExpression, a null field expression is passed on
            // to the map and component lookups.
            FunctionExpression.FirstNodeExpression firstNodeExpression = criteria.getLeft() instanceof FunctionExpression.FirstNodeExpression ? (FunctionExpression.FirstNodeExpression)criteria.getLeft() : null;
            DelugeExpression fieldExpr = firstNodeExpression!=null? firstNodeExpression.getExpression() : null;
            HashMap formFieldMap = constructFormFieldMap(form, null, fieldExpr);
            ZCDelugeField nviewComponent = getFormComponent(fieldExpr, form);
            if (nviewComponent.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}",getSystemProperties().getAdminZuID().toString());
            }
            boolean caseSensitive = false;
            if (functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith")) {
                caseSensitive = true;
            }
            fieldCriteria = getFunctionCPACriteriaForFetchTask(nviewComponent, null, criteria, caseSensitive, expressionVal, formFieldMap, isNegate,referencer);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        }
        else if(criteria instanceof NegateCriteria){
            fieldCriteria = getDelugeCriteriaUsingExpr(executionContext, form, (FetchCriteria<?, ?>) criteria.getLeft(), Boolean.TRUE);
        }
        else if((criteria instanceof BooleanFieldCriteria)) {
            HashMap formFieldMap = constructFormFieldMap(form, null, (DelugeExpression) criteria.getLeft());
            fieldCriteria = buildCPACriteria(formFieldMap, 1, BasicFieldOperator.EQUAL);
            fieldCriteria = isNegate?fieldCriteria.negate():fieldCriteria;                
        }
        else {
            DelugeExpression rightExpression = (DelugeExpression)criteria.getRight();            
            HashMap formFieldMap = constructFormFieldMap(form, null, (DelugeExpression) criteria.getLeft());
            // Relies on the ReferenceIDExpression printing as the numeric component ID;
            // Long.valueOf throws NumberFormatException otherwise.
            if(rightExpression instanceof ReferenceIDExpression && form.hasNViewComp(Long.valueOf(rightExpression.toString()))){
                HashMap exprformFieldMap = constructFormFieldMap(form, null, rightExpression);
                List<Long> formFields = (List) exprformFieldMap.get("FormFields");
                RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
                Long formCompId = formFields.get(0);      
                Object expressionVal = FormField.getInstance(relationshipPath, formCompId);
                try {
                    if(expressionVal == null || (expressionVal != null && expressionVal instanceof List && ((List) expressionVal).isEmpty())){
                            LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{criteria.getOperator()});
                    }
                }
                catch (Exception exp) {
                    LOGGER.log(Level.SEVERE,"Unable to get stats cast ::::", exp);
                }                
                // fieldCriteria is still null here, so the criteria is always built from the
                // field-to-field comparison.
                fieldCriteria = (fieldCriteria == null) ? buildCPACriteria(formFieldMap, expressionVal, criteria.getOperator()) : fieldCriteria;
                fieldCriteria = isNegate?fieldCriteria.negate():fieldCriteria;
                return fieldCriteria;
            }
            Object expressionVal;        
            DelugeExpression fieldExpr = (DelugeExpression)criteria.getLeft();
            ZCDelugeField nviewComp = getFormComponent(fieldExpr, form);
            if (nviewComp.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}",getSystemProperties().getAdminZuID().toString());
            }
            // With a run-time form, a referenced field's current value is read from it rather than
            // evaluated.
            if(rightExpression instanceof ReferenceIDExpression && referencer.getRunTimeForm() != null){
                expressionVal = ExpressionUtil.getFieldValue(Long.valueOf(rightExpression.toString()), referencer);
            }
            else{
                expressionVal = rightExpression.evaluate(executionContext);
            }
            // Same user-ID mapping as the tree-based version: unresolved non-empty input becomes
            // INVALID_USER_NAME, never an empty list.
            if (nviewComp.isSystemLookup()) {
                List val = getUserIDs(criteria, true, expressionVal, nviewComp);
                if(expressionVal == null) {
                    expressionVal = val;
                } else if(expressionVal instanceof List) {
                    if(val.isEmpty() && !((List) expressionVal).isEmpty()) {
                        val.add(OperatorConstants.INVALID_USER_NAME);
                    }
                    expressionVal = val;
                } else {
                    expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
                }
            }
            DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(nviewComp.getDataType());
            // Negation is left to getFieldCriteria through isNegate.
            return getFieldCriteria(expressionVal, referencer, nviewComp, criteria.getOperator(), delugeDataType, form, formFieldMap,fieldCriteria,isNegate);
        }
        return fieldCriteria;
    }
  
}
