package com.adventnet.appcreator.wel.execute;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.ExecutionContext;
import com.zoho.deluge.execute.expression.ExpressionLevelContext;
import com.zoho.deluge.execute.expression.ExpressionUtil;
import com.zoho.deluge.execute.expression.FunctionExpression;
import com.zoho.deluge.execute.expression.ReferenceIDExpression;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface
{
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
    private final HashMap<String, Integer> criteriaUsageCounter = new HashMap<>();

    /**
     * Only the first argument is read. A missing argument list or first argument gives null, and a
     * present one is evaluated and cast to String.
     */
    private static String getArgValue(CommonTree functionTree, EvalExpression evaluator)
    {
        CommonTree argTree = (CommonTree) functionTree.getFirstChildWithType(33);
        if (argTree == null)
        {
            return null;
        }
        CommonTree firstArg = (CommonTree) argTree.getChild(0);
        if (firstArg == null)
        {
            return null;
        }
        return (String) evaluator.evalExpressionAndReutrnCastVal(firstArg, DataTypes.DelugeType.STRING);
    }

    private static String getArgValue(FunctionExpression functionExpression, ExecutionContext executionContext)
    {
        // A null or empty argument array gives null, the same as the tree form.
        DelugeExpression[] args = functionExpression.getArguments();
        if (args == null || args.length == 0)
        {
            return null;
        }
        DelugeExpression firstArg = args[0];
        if (firstArg == null)
        {
            return null;
        }
        return (String) ExpressionUtil.evalExpressionAndReutrnCastVal(firstArg, DataTypes.DelugeType.STRING, executionContext);
    }

    private Map<String, Object> evalBlueprintTask(String taskName, CommonTree functionTree, ExecutionReferencer referencer) throws Exception
    {
        // The restriction check runs before any argument is evaluated, so a restricted action
        // never triggers argument side effects.
        if (RestrictionUtil.isBlueprintRestrictedAction(getSystemProperties().getActionType()))
        {
            throw new PopulateException("restrictedBlueprintAction", functionTree.getLine());
        }
        CommonTree argTree = (CommonTree) functionTree.getFirstChildWithType(33);
        // The form and blueprint ids are the literal node text and are never evaluated. The record
        // id comes from child 3, while child 2 is handled per task below.
        String formID = argTree.getChild(0).getText();
        String blueprintWfID = argTree.getChild(1).getText();
        Object recIDVal = referencer.getExprEvaluator().evaluateExpression((CommonTree) argTree.getChild(3));
        Long recID = null;
        if (recIDVal instanceof LocalValueObject)
        {
            LocalValueObject valObj = (LocalValueObject) recIDVal;
            if (valObj.getNViewComponent() != null && valObj.getNViewComponent().isLookup())
            {
                List<Object> vals = valObj.getLookupFieldValues();
                // Only the first lookup value is used. A Long is kept, and anything else is cast
                // to String and parsed, so "42" gives 42L. An empty or null list gives a null
                // record id, and a non-numeric string throws NumberFormatException.
                recID = (vals != null && !vals.isEmpty()) ? (vals.get(0) instanceof Long ? (Long) vals.get(0) : Long.valueOf((String) vals.get(0))) : null;
            }
        }
        else
        {
            // Null stays null and a Long is kept. Any other value must be a numeric String, or the
            // cast or parse throws.
            recID = (recIDVal != null) ? (recIDVal instanceof Long ? (Long) recIDVal : Long.valueOf((String) recIDVal)) : null;
        }
        Resultant mainResultant = referencer.getResultant();
        switch (taskName)
        {
            case "THISAPP.BLUEPRINT.CHANGESTAGE" ->
            {
                Object stageOrTransitionId;
                // A third argument of any node type other than 815 is evaluated and must yield a
                // String; a node of type 815 is parsed as a long instead. So the stage or
                // transition id reaching the blueprint call is either a String or a Long.
                if (argTree.getChild(2).getType() != 815)
                {
                    stageOrTransitionId = referencer.getExprEvaluator().evaluateExpression((CommonTree) argTree.getChild(2));
                    if (!(stageOrTransitionId instanceof String))
                    {
                        // "3" is the position of the offending argument
                        throw new PopulateException("blueprintInvalidDatatype", new String[]{"3", taskName}, argTree.getLine());
                    }
                }
                else
                {
                    stageOrTransitionId = Long.parseLong(argTree.getChild(2).getText());
                }
                return blueprintChangeStage(mainResultant, formID, blueprintWfID, stageOrTransitionId, recID, functionTree.getLine());
            }
            case "THISAPP.BLUEPRINT.EXECUTETRANSITION" ->
            {
                Object stageOrTransitionId;
                if (argTree.getChild(2).getType() != 815)
                {
                    stageOrTransitionId = referencer.getExprEvaluator().evaluateExpression((CommonTree) argTree.getChild(2));
                    if (!(stageOrTransitionId instanceof String))
                    {
                        throw new PopulateException("blueprintInvalidDatatype", new String[]{"3", taskName}, argTree.getLine());
                    }
                }
                else
                {
                    stageOrTransitionId = Long.parseLong(argTree.getChild(2).getText());
                }
                return blueprintExecuteTransition(mainResultant, formID, blueprintWfID, stageOrTransitionId, recID, functionTree.getLine());
            }
            // Only the two blueprint task names are accepted; any other name throws.
            default -> throw new IllegalStateException("Unexpected value: " + taskName);
        }
    }

    private Map<String, Object> evalBlueprintTask(String taskName, FunctionExpression functionExpression, ExecutionReferencer referencer) throws Exception
    {
        if (RestrictionUtil.isBlueprintRestrictedAction(getSystemProperties().getActionType()))
        {
            throw new PopulateException("restrictedBlueprintAction", functionExpression.getLine());
        }
        ExecutionContext executionContext = new ExecutionContext(referencer, new ExpressionLevelContext());
        DelugeExpression[] arguments = functionExpression.getArguments();
        // Like the tree form, the first two arguments are read as text, not evaluated.
        String formID = ExpressionUtil.getTextOfExpression(arguments[0]);
        String blueprintWfID = ExpressionUtil.getTextOfExpression(arguments[1]);
        DelugeExpression thirdArgumentExpression = arguments[2];
        Object stageOrTransitionId;
        // A ReferenceIDExpression is parsed from its text as a long. Any other expression is
        // evaluated and its value is passed on as is, with no String check.
        if (thirdArgumentExpression instanceof ReferenceIDExpression)
        {
            stageOrTransitionId = Long.parseLong(ExpressionUtil.getTextOfExpression(thirdArgumentExpression));
        }
        else
        {
            stageOrTransitionId = thirdArgumentExpression.evaluate(executionContext);
        }
        Object recIDVal = arguments[3].evaluate(executionContext);
        Long recID = null;
        if (recIDVal instanceof LocalValueObject)
        {
            LocalValueObject valObj = (LocalValueObject) recIDVal;
            if (valObj.getNViewComponent() != null && valObj.getNViewComponent().isLookup())
            {
                List<Object> vals = valObj.getLookupFieldValues();
                recID = (vals != null && !vals.isEmpty()) ? (vals.get(0) instanceof Long ? (Long) vals.get(0) : Long.valueOf((String) vals.get(0))) : null;
            }
        }
        else
        {
            recID = (recIDVal != null) ? (recIDVal instanceof Long ? (Long) recIDVal : Long.valueOf((String) recIDVal)) : null;
        }
        Resultant mainResultant = referencer.getResultant();
        switch (taskName)
        {
            case "THISAPP.BLUEPRINT.CHANGESTAGE" ->
            {
                return blueprintChangeStage(mainResultant, formID, blueprintWfID, stageOrTransitionId, recID, functionExpression.getLine());
            }
            case "THISAPP.BLUEPRINT.EXECUTETRANSITION" ->
            {
                return blueprintExecuteTransition(mainResultant, formID, blueprintWfID, stageOrTransitionId, recID, functionExpression.getLine());
            }
            default -> throw new IllegalStateException("Unexpected value: " + taskName);
        }
    }

    private String evalLocalizationTask(String taskName)
    {
        if (taskName.equals("THISAPP.LOCALIZATION.LANGUAGE"))
        {
            return getSystemProperties().getLanguage();
        }
        // Any other localization task name gives null.
        return null;
    }

    public void incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey usageKey)
    {
        // The first call for a key stores 1. Keys are enum names, so each usage key has one
        // counter per instance.
        criteriaUsageCounter.compute(usageKey.name(), (k, existingCount) -> existingCount == null ? 1 : existingCount + 1);
    }

    /**
     * Returns the criteria-usage counter map owned by this {@link DelugeImpl} instance.
     * Map keys are {@link DelugeConstants.CriteriaUsageKey#name()} values; values represent usage counts.
     */
    public Map<String, Integer> getCriteriaUsageCounter()
    {
        // This is the live field, so callers see later increments and any changes they make to it.
        return criteriaUsageCounter;
    }

    /**
     * Counts criteria patterns on multi-select, lookup and group fields. It never throws: failures
     * are logged, so criteria evaluation goes on.
     */
    private void trackInvalidOperatorUsage(ZCDelugeForm form, CommonTree fieldTree, String operator, Object expressionVal)
    {
        try
        {
            if (fieldTree == null)
            {
                return;
            }

            CommonTree normalizedFieldTree = getNormalizedCriteriaFieldTree(fieldTree);
            ZCDelugeField rootField = getRootFieldFromCriteriaTree(form, normalizedFieldTree);
            if (rootField == null)
            {
                return;
            }

            // This case is checked before the null guard below because it needs a null value: a
            // group field with no subfield compared with != null.
            boolean isGroupFieldNotEqualNullCriteria = rootField.isGroupField() && normalizedFieldTree.getChildCount() == 0 && "!=".equals(operator) && expressionVal == null;
            if (isGroupFieldNotEqualNullCriteria)
            {
                incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.NAME_NOT_EQUAL_NULL_CPA);
                return;
            }

            // Every remaining rule needs a non-null value.
            if (expressionVal == null)
            {
                return;
            }

            boolean isListValue = expressionVal instanceof List;
            boolean isMSLookup = rootField.isLookup() && rootField.isMultiSelectComponent();
            boolean isMSLookupSubfield = isMSLookup && normalizedFieldTree.getChildCount() > 0;

            // This counts without returning. Since "in" is not a range operator, the range check
            // below then ends the method.
            if (!isListValue && isMSLookup && "in".equalsIgnoreCase(operator))
            {
                if (isMSLookupSubfield)
                {
                    incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_SUBFIELD_IN_SINGLE_VALUE_CPA);
                }
                else
                {
                    incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_IN_SINGLE_VALUE_CPA);
                }
            }

            if (!isRangeOperator(operator))
            {
                return;
            }

            if (isMSLookup && isListValue)
            {
                incrementCriteriaUsageCount(isMSLookupSubfield ? DelugeConstants.CriteriaUsageKey.MS_LOOKUP_SUBFIELD_RANGE_LIST_VALUE_CPA : DelugeConstants.CriteriaUsageKey.MS_LOOKUP_RANGE_LIST_VALUE_CPA);
                return;
            }

            // Only non-lookup multi-select fields get here with both list and single values. A
            // multi-select lookup with a single range value is not counted.
            if (rootField.isMultiSelectComponent() && !rootField.isLookup())
            {
                incrementCriteriaUsageCount(isListValue ? DelugeConstants.CriteriaUsageKey.MS_RANGE_LIST_VALUE_CPA : DelugeConstants.CriteriaUsageKey.MS_RANGE_SINGLE_VALUE_CPA);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception in trackInvalidOperatorUsage: ", e);
        }
    }

    /**
     * Counts contains-with-list and isEmpty uses on multi-select fields. Exceptions are logged and
     * not rethrown.
     */
    private void trackInvalidFnOperatorUsage(ZCDelugeForm form, CommonTree fieldTree, String functionName, Object expressionVal)
    {
        try
        {
            if (fieldTree == null || functionName == null)
            {
                return;
            }

            CommonTree normalizedFieldTree = getNormalizedCriteriaFieldTree(fieldTree);
            ZCDelugeField rootField = getRootFieldFromCriteriaTree(form, normalizedFieldTree);
            if (rootField == null)
            {
                return;
            }

            boolean isContainsWithList = "contains".equalsIgnoreCase(functionName) && expressionVal instanceof List;
            boolean isEmpty = "isEmpty".equalsIgnoreCase(functionName);
            if (!isContainsWithList && !isEmpty)
            {
                return;
            }

            if (!rootField.isMultiSelectComponent())
            {
                return;
            }

            // For lookups, isEmpty is counted only on a subfield. A contains with a list is
            // counted on both the subfield and the root field.
            if (rootField.isLookup())
            {
                if (normalizedFieldTree.getChildCount() > 0)
                {
                    if (isContainsWithList)
                    {
                        incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_SUBFIELD_CONTAINS_LIST_CPA);
                    }
                    if (isEmpty)
                    {
                        incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_SUBFIELD_IS_EMPTY_CPA);
                    }
                }
                else if (isContainsWithList)
                {
                    incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_LOOKUP_CONTAINS_LIST_CPA);
                }
                return;
            }

            if (isContainsWithList)
            {
                incrementCriteriaUsageCount(DelugeConstants.CriteriaUsageKey.MS_CONTAINS_LIST_CPA);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception in trackInvalidFnOperatorUsage: ", e);
        }
    }

    private boolean isRangeOperator(String operator)
    {
        return ">".equals(operator) || ">=".equals(operator) || "<".equals(operator) || "<=".equals(operator);
    }

    private CommonTree getNormalizedCriteriaFieldTree(CommonTree fieldTree)
    {
        CommonTree normalizedFieldTree = fieldTree;
        // Unwrap a wrapping node to reach the field reference beneath it
        if (normalizedFieldTree.getType() == 191 || normalizedFieldTree.getType() == 28)
        {
            normalizedFieldTree = (CommonTree) normalizedFieldTree.getChild(0);
        }
        // Only one wrapping level is removed. Anything that is not then a node of type 815 gives
        // null, and callers stop tracking.
        return normalizedFieldTree != null && normalizedFieldTree.getType() == 815 ? normalizedFieldTree : null;
    }

    private ZCDelugeField getRootFieldFromCriteriaTree(ZCDelugeForm form, CommonTree normalizedFieldTree)
    {
        // The node text is parsed as a numeric field id. Non-numeric text throws
        // NumberFormatException, which the tracking methods catch and log.
        return normalizedFieldTree == null ? null : form.getFormField(Long.valueOf(normalizedFieldTree.getText()));
    }
}
