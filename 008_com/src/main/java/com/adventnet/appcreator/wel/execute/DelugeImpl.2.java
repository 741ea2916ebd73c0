package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalBuiltInFunction;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Builds the FieldCriteria for a parsed Deluge criteria tree against the fields of refNView.
     * The method calls itself on sub-trees. isNegate is passed down unchanged, and each leaf
     * negates its own criteria. The and/or joining two sides is not swapped when negating.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, EvalExpression exprEvaluator, NView refNView, CommonTree criteriaTree, boolean isNegate) {
        FieldCriteria fieldCriteria = null;
        // With no criteria tree, the result is ID != 0 on the BIGINT ID column, so every record
        // with a non-zero ID matches.
        if (criteriaTree == null) {
            Long compId = refNView.getNViewCompDetail("ID").getComponentID();
            FormField formField = FormField.getInstance(compId);
            fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
            return fieldCriteria;
        }
        // A type-8 node is only a wrapper; the real criteria is its first child.
        criteriaTree = criteriaTree.getType() == 8 ? (CommonTree) criteriaTree.getChild(0) : criteriaTree;
        // Only a node with exactly two children of type 717 or 716 is treated as a combination.
        // 717 joins the sides with and, 716 with or.
        if (criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 717 || criteriaTree.getType() == 716)) {
            FieldCriteria leftCri = getDelugeCriteria(referencer, exprEvaluator, refNView, (CommonTree) criteriaTree.getChild(0), isNegate);
            FieldCriteria rightCri = getDelugeCriteria(referencer, exprEvaluator, refNView, (CommonTree) criteriaTree.getChild(1), isNegate);
            if (criteriaTree.getType() == 717) {
                fieldCriteria = leftCri.and(rightCri);
            } else {
                fieldCriteria = leftCri.or(rightCri);
            }
        } 
        // date range criteria relative to the current date
        else if (criteriaTree.getType() == 139) {
            String criteriaString = criteriaTree.getChild(0).getText() + " " + criteriaTree.getChild(1).getText();
            // When the two-token criteria text is not recognised, no criteria is built.
            // fieldCriteria stays null and null is returned.
            if (BuiltInFunctions.isValidCriteria(criteriaString)) {
                CommonTree argTree = (CommonTree) criteriaTree.getChild(2);
                CommonTree countTree = (CommonTree) argTree.getFirstChildWithType(140);
                // The count argument (child type 140) is optional, and count stays null when it is
                // absent. Its evaluated value goes through toString and Long.parseLong, so a
                // non-integer value throws NumberFormatException.
                Long count = countTree == null ? null : Long.parseLong(exprEvaluator.evaluateExpression((CommonTree) countTree.getChild(0)).toString());
                CommonTree fieldTree = (CommonTree) argTree.getFirstChildWithType(17).getChild(0);
                HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, fieldTree);
                //get operator
                Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
                LOGGER.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
                // All period boundaries are worked out on "now" in the app's time zone, so day,
                // week, month and year edges follow the app's calendar. Each boundary is converted
                // back to the database zone only for date-time columns. Date-only columns are
                // compared with the app-zone value as it is.
                String appTimeZone = referencer.getSymbolTable().getTimeZone();
                String dbTimeZone = getTimeZone();
                EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(), getTimeZone(), appTimeZone, referencer.getSymbolTable().is24HrFormat(), loadAndGetBuiltInLimitations());
                Timestamp now = new Timestamp(System.currentTimeMillis());
                Timestamp appNow = DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
                NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
                boolean isDateTimeColumn = nviewComp.isDateTimeComponent();

                FieldCriteria cri1 = null, cri2 = null;
                // oprInt is unboxed by the switch, so a null from getBuiltInInt throws
                // NullPointerException here.
                switch (oprInt) {
                    // Worked example: with count 7 the range is the seven days before today, and
                    // today itself is excluded.
                    case 376:
                        //xyz < startofday(today()), xyz >= subday(startofday(today()), count)
                        Timestamp start = evalBuiltinFunc.setTimeToZero(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subday(start, count), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    // Unlike case 380, the upper bound is the start of today, not the start of
                    // this week. The current week up to yesterday is therefore included.
                    case 377:
                        //xyz < startofday(today()), xyz >= subweek(startofweek(today()), count)
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        Timestamp end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, count), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 378:
                        //xyz < startofday(today()), xyz >= submonth(startofmonth(today()), count)
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        // Here the month is subtracted before the zone conversion, so the
                        // arithmetic runs on the app-zone date. In the day and week cases the
                        // subtraction runs on the already converted start instead.
                        start = evalBuiltinFunc.submonth(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 379:
                        //xyz < startofday(today()), xyz >= subyear(startofyear(today()), count)
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = evalBuiltinFunc.subyear(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 380:
                        //xyz < startofweek(today()), xyz >= subweek(startofweek(today()),1)
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, 1L), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 381:
                        //xyz < startofmonth(today()), xyz >= submonth(startofmonth(today()),1)
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        // In this case "end" holds the earlier bound (start of last month) and is
                        // used with GREATER_EQUAL. "start" is the later bound, used with
                        // LESS_THAN.
                        end = evalBuiltinFunc.submonth(start, 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    case 382:
                        //xyz < startofyear(today()), xyz >= subyear(startofyear(today()),1)
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start, 1L), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    // Worked example: with count 3 the range is tomorrow and the two days after
                    // it. The end bound is added after the zone conversion.
                    case 383:
                        //xyz >= startofday(tomorrow), xyz < addday(startofday(tomorrow),lexp);
                        start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, 1L));
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = evalBuiltinFunc.addday(start, count);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    case 384:
                        //xyz >= addweek(startofweek(today()),1), xyz < addweek(addweek(startofweek(today()),1),lexp);
                        start = evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow), 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count), BasicFieldOperator.LESS_THAN);
                        break;
                    // The end is derived from the shifted start before both are converted. With
                    // count 2 this gives next month and the month after.
                    case 385:
                        //xyz >= addmonth(startofmonth(today()),1), xyz < addmonth(startofmonth(today()),1+count);
                        start = evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow), 1L);
                        end = evalBuiltinFunc.addmonth(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    case 386:
                        //xyz >= addyear(startofyear(today()),1), xyz < addyear(addyear(startofyear(today()),1),lexp);
                        start = evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow), 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN);
                        break;
                    // This is a fixed one-period window: the next week, month or year, with no
                    // count used.
                    case 387:
                        //xyz >= addweek(startofweek(today()),1), xyz < addweek(startofweek(today()),2);
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1L), BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 2L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 388:
                        //xyz >= addmonth(startofmonth(today()),1), xyz < addmonth(startofmonth(today()),2);
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        end = evalBuiltinFunc.addmonth(start, 2L);
                        start = evalBuiltinFunc.addmonth(start, 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    case 389:
                        //xyz >= addyear(startofyear(today()),1), xyz < addyear(startofyear(today()),2);
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1L), BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 2L), BasicFieldOperator.LESS_THAN);
                        break;
                    // This is the current week, month or year, from its start up to the start of
                    // the next one.
                    case 390:
                        //xyz >= startofweek(today()), xyz < addweek(startofweek(today()),1);
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 391:
                        //xyz >= startofmonth(today()), xyz < addmonth(startofmonth(today()),1);
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        end = evalBuiltinFunc.addmonth(start, 1L);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        end = !isDateTimeColumn ? end : DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    case 392:
                        //xyz >= startofyear(today()), xyz < addyear(startofyear(today()),1);
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    // This is a single period, count units back. With count 2 it is the day before
                    // yesterday, from midnight to midnight.
                    case 393:
                        //xyz >= startofday(subday(today(), lexp)), xyz < addday(startofday(subday(today(), lexp)),1);
                        start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow, count));
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addday(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 394:
                        //xyz >= subweek(startofweek(today()), lexp), xyz < addweek(subweek(startofweek(today()), lexp),1);
                        start = evalBuiltinFunc.tostartofweek(appNow);
                        start = evalBuiltinFunc.subweek(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 395:
                        //xyz >= submonth(startofmonth(today()), lexp), xyz < addmonth(submonth(startofmonth(today()), lexp),1);
                        start = evalBuiltinFunc.tostartofmonth(appNow);
                        start = evalBuiltinFunc.submonth(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addmonth(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    case 396:
                        //xyz >= subyear(startofyear(today()), lexp), xyz < addyear(subyear(startofyear(today()), lexp),1);
                        start = evalBuiltinFunc.tostartofyear(appNow);
                        start = evalBuiltinFunc.subyear(start, count);
                        start = !isDateTimeColumn ? start : DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1L), BasicFieldOperator.LESS_THAN);
                        break;
                    default:
                        break;
                }
                // Both bounds are joined into one range, and isNegate negates the whole range. An
                // operator without a case leaves cri1 null, so the and() call here throws.
                fieldCriteria = cri1.and(cri2);
                fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
            }
        } else if (criteriaTree.getType() == 29) {
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);

            String functionName = functionTree.getText();
            CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(33);
            // The first child of the type-33 arguments node is the value; with no arguments node
            // the value is null.
            Object expressionVal = argumentsTree != null ? exprEvaluator.evaluateExpression((CommonTree) argumentsTree.getChild(0)) : null;
            expressionVal = exprEvaluator.getFetchVal(expressionVal);

            CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(31);
            // The field sits under a type-31 child when present, otherwise it is the function's
            // first child.
            CommonTree fieldTree = appNameVar != null ? (CommonTree) appNameVar.getChild(0) : (CommonTree) functionTree.getChild(0);
            //form field used in function
            HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, fieldTree);
            //Check for Record Status Field component
            NViewComponent nviewComponent = getNViewComponent(fieldTree, refNView);
            // Component type 38 is only logged; it does not change the criteria built.
            if (nviewComponent.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}", getSystemProperties().getAdminZuID().toString());
            }
            // Only startswith and endswith are built case-sensitively; the name match itself
            // ignores case.
            boolean caseSensitive = functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith");
            fieldCriteria = getFunctionCPACriteriaForFetchTask(nviewComponent, functionTree, caseSensitive, expressionVal, formFieldMap, isNegate, referencer);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        } else if (criteriaTree.getType() == 718) {
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
            fieldCriteria = getDelugeCriteria(referencer, exprEvaluator, refNView, functionTree, Boolean.TRUE);
        } else if ((criteriaTree.getChildCount() == 0 && criteriaTree.getType() == 779) || (criteriaTree.getChildCount() == 1 && criteriaTree.getType() == 190)) {
            HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, criteriaTree);
            fieldCriteria = buildCPACriteria(formFieldMap, Integer.valueOf(1), BasicFieldOperator.EQUAL);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        } else {
            // Child 0 is the field, child 1 the value expression, and the node text is the
            // operator.
            CommonTree expression = (CommonTree) criteriaTree.getChild(1);
            try {
                // A failure to load the form's components is only logged, and building the
                // criteria continues.
                refNView.loadNViewCompDetails();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Unable to load form fields while constructColumnObj for the form {0}", refNView.getFormLinkName());
                LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
            }
            //form field used in criteria
            HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(0));
            Object expressionVal;
            // When the right side is another component of the same form, the comparison is field
            // to field. The value is a FormField on the right side's relationship path and its
            // first form field.
            if ((expression.getType() == 779) && refNView.hasNViewComp(Long.valueOf(expression.getText()))) {
                //If the operation is field-field, then execute the code to override default behavior.
                HashMap<String, Object> exprformFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(1));
                List<Long> formFields = (List) exprformFieldMap.get("FormFields");
                RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
                Long formCompId = formFields.get(0);
                expressionVal = FormField.getInstance(relationshipPath, formCompId);
            } else {
                CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
                NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
                if (nviewComp.getComponentType().intValue() == 38) {
                    LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}", getSystemProperties().getAdminZuID().toString());
                }
                // If a runtime form is present, a field reference on the right takes that field's
                // current value instead of being evaluated.
                if (expression.getType() == 779 && referencer.getRunTimeForm() != null) { //No I18N
                    expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
                } else {
                    expressionVal = exprEvaluator.evaluateExpression(expression);
                }

                // For system lookup fields the value is turned into user IDs. An empty ID result
                // from non-empty input is replaced by INVALID_USER_NAME, so the filter is not
                // built from an empty value. A null input takes whatever list getUserIDs returns.
                if (nviewComp.isSystemLookup()) {
                    List val = getUserIDs(fieldTree, true, expressionVal, nviewComp);
                    if (expressionVal == null) {
                        expressionVal = val;
                    } else if (expressionVal instanceof List) {
                        if (val.isEmpty() && !((List) expressionVal).isEmpty()) {
                            val.add(OperatorConstants.INVALID_USER_NAME);
                        }
                        expressionVal = val;
                    } else {
                        expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
                    }
                }

                //get the datatype of the column
                DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(nviewComp.getDataType());
                try {
                    // A LocalValueObject is reduced to plain values. A group field gives its PKs.
                    // A lookup resolves to the referenced form's display component and its data
                    // type. A multi-select source or a collection keeps a list; otherwise the
                    // first value (or null) is used.
                    if (expressionVal instanceof LocalValueObject) {
                        //If expressionVal is LocalValueObject, see to it that Deluge related Filters are given a cleaner object
                        NViewComponent refComponent = ((ValueInterface) expressionVal).getNViewComponent();
                        DataTypes.DelugeType dataType = DataTypes.DelugeType.LIST;
                        if (refComponent != null) {
                            NViewComponent originalComponent = refComponent;
                            if (refComponent.isGroupField()) {
                                expressionVal = ((ValueInterface) expressionVal).getPKs();
                            } else {
                                if (refComponent.isLookup()) {
                                    NView tempRefComp = refComponent.getRefNView();
                                    try {
                                        tempRefComp.loadNViewCompDetails();
                                    } catch (Exception ex) {
                                        LOGGER.log(Level.SEVERE, "Unable to load refForm. Exception captured ::::", ex);
                                    }
                                    refComponent = tempRefComp.getNViewCompDetail(refComponent.getRefNViewComp());
                                }
                                if (refComponent != null) {
                                    dataType = DataTypes.DelugeType.fromStringType(refComponent.getDataType());
                                    ValueInterface valObj = (ValueInterface) expressionVal;
                                    List lookupValList = exprEvaluator.getLookupFieldValues(valObj);
                                    expressionVal = lookupValList;
                                    if (originalComponent.isMultiSelectComponent() || valObj.isCollection()) {
                                        dataType = DataTypes.DelugeType.LIST;
                                    } else {
                                        if (lookupValList != null && lookupValList.size() > 0) {
                                            expressionVal = lookupValList.get(0);
                                        } else {
                                            expressionVal = null;
                                        }
                                    }
                                }
                            }
                        } else {
                            refComponent = ((ValueInterface) expressionVal).getReferenceForm().getNViewCompDetail(((ValueInterface) expressionVal).getReferenceForm().getBasedIDColumn());
                            expressionVal = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
                        }
                        expressionVal = expressionVal != null ? DataTypesUtil.typeCast(expressionVal, dataType, referencer) : null;
                    }
                    //type cast the expression value to the type of the field.
                    if (delugeDataType == DataTypes.DelugeType.LIST && expressionVal != null && !(expressionVal instanceof List)) {
                        List temp = new ArrayList();
                        temp.add(expressionVal);
                        expressionVal = temp;
                    } else if (expressionVal instanceof Boolean) {
                        expressionVal = ((Boolean) expressionVal) ? 1 : 0;
                    } else if (expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
                        try {
                            expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::", e);
                        }
                    } else if (expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
                        // isEncrypted is unboxed, so the field map must carry it for this branch.
                        // A missing entry throws NullPointerException here.
                        boolean isEncryted = (Boolean) formFieldMap.get("isEncrypted");
                        Date dt = (Date) expressionVal;
                        Timestamp time1 = new Timestamp(dt.getTime());
                        try {
                            time1 = (Timestamp) validateAndGetValue(nviewComp, time1, false, false);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::", e);
                        }
                        //match the whole day as a range unless the field is encrypted
                        if (!criteriaTree.getText().equals(">") && !isEncryted) {
                            expressionVal = new Timestamp(time1.getTime() + 24 * 60 * 60 * 1000 - 1); // last millisecond of the day
                            fieldCriteria = buildCPACriteria(formFieldMap, time1, ">=").and(buildCPACriteria(formFieldMap, expressionVal, "<"));
                            if (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) {
                                fieldCriteria = fieldCriteria.negate();
                            }
                        } else if (isEncryted) {
                            expressionVal = time1;
                        }
                    } else {
                        // When the value's own type differs from the field's type, and is not
                        // NVIEW, the value is cast to its own type rather than the field's.
                        if (expressionVal != null) {
                            DataTypes.DelugeType delugeValType = DataTypes.DelugeType.getDataType(expressionVal);
                            if (delugeValType != null && !(delugeValType.equals(DataTypes.DelugeType.NVIEW)) && !delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString())) {
                                delugeDataType = delugeValType;
                            }
                            expressionVal = DataTypesUtil.typeCast(expressionVal, delugeDataType, referencer);
                        }
                        try {
                            // A lookup pointing at a date-time field is handled as that target
                            // field, so the date conversions below apply to it.
                            if (nviewComp.isLookup()) {
                                refNView = nviewComp.getRefNView();
                                refNView.loadNViewCompDetails();
                                NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
                                if (refComp.isDateTimeComponent()) {
                                    nviewComp = refComp;
                                }
                            }
                            // Time fields keep only the time part, extracted using the form's date
                            // format.
                            if (nviewComp.isTimeComponent()) {
                                expressionVal = (expressionVal == null) ? expressionVal : extractcdaTimeValue(expressionVal, nviewComp.getNView().getSymbolTable().getDateFormat());
                            }
                            // Outside date and date-time fields, only link fields are converted;
                            // other values pass on as already cast.
                            if (!nviewComp.isDateComponent() && !nviewComp.isDateTimeComponent()) {
                                if (nviewComp.isLinkField() && expressionVal != null) {
                                    // AR link fields take a list as an array and anything else as
                                    // a String.
                                    if (nviewComp.isARField()) {
                                        if (expressionVal instanceof List) {
                                            List<String> optionValues = (List) expressionVal;
                                            expressionVal = optionValues.toArray();
                                        } else {
                                            expressionVal = expressionVal.toString();
                                        }
                                    } else {
                                        Long appID = nviewComp.getNView().getAppID();
                                        if (BlueprintUtil.isBlueprintV2Enabled(appID)) {
                                            // With blueprint v2, STATUS and CURRENT_STAGE values
                                            // become picklist options of the link component. NAME
                                            // builds its own criteria on "_DisplayName" across the
                                            // form's first relation followed by the blueprint
                                            // module relation. Other job fields are left
                                            // unchanged.
                                            BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) nviewComp).getLabelName());
                                            switch (jobField) {
                                                case STATUS:
                                                case CURRENT_STAGE:
                                                    ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
                                                    if (expressionVal instanceof String) {
                                                        expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
                                                    } else if (expressionVal instanceof List) {
                                                        List<ZCMFormPicklistOption> optionsList = new ArrayList<>();
                                                        List<String> optionValues = (List) expressionVal;
                                                        for (String optionVal : optionValues) {
                                                            optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
                                                        }
                                                        expressionVal = optionsList.toArray();
                                                    }
                                                    break;
                                                case NAME:
                                                    RelationshipPath relPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
                                                    FormRelation rel = (FormRelation) relPath.getRelations()[0];
                                                    ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
                                                    Relation relation[] = {(Relation) rel, blueprintModuleRelation};
                                                    ModuleField blueprintField = new ModuleField(new RelationshipPath(relation), "_DisplayName"); //No I18N
                                                    if (expressionVal instanceof List) {
                                                        expressionVal = ((List) expressionVal).toArray();
                                                    }
                                                    FieldOperator operator = findCPAOperator((Boolean) formFieldMap.get("isMultiSelect"), expressionVal, criteriaTree.getText());
                                                    fieldCriteria = new FieldCriteria(blueprintField, expressionVal, operator);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
                                            if (expressionVal instanceof String) {
                                                expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
                                            } else if (expressionVal instanceof List) {
                                                List<ZCMFormPicklistOption> optionsList = new ArrayList<>();
                                                List<String> optionValues = (List) expressionVal;
                                                for (String optionVal : optionValues) {
                                                    optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
                                                }
                                                expressionVal = optionsList.toArray();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Date and date-time values are validated one by one. A list keeps
                                // its order, and component type 22 with a Long value is only
                                // logged.
                                if (expressionVal instanceof List) {
                                    List<Object> temp = new ArrayList<>();
                                    for (Object eachElement : (List) expressionVal) {
                                        if (nviewComp.getComponentType().intValue() == 22 && eachElement instanceof Long) {
                                            LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
                                        }
                                        Object validatedValue = validateAndGetValue(nviewComp, eachElement, false, false);
                                        temp.add(validatedValue);
                                    }
                                    expressionVal = temp;
                                } else {
                                    if (nviewComp.getComponentType().intValue() == 22 && expressionVal instanceof Long) {
                                        LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
                                    }
                                    expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
                                }
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to type cast {0} to  {1} based on the field type.", new Object[]{expressionVal.getClass(), delugeDataType});
                            LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
                        }
                    }
                } catch (ParseException e) {
                    LOGGER.log(Level.SEVERE, "Unable to type cast {0} to  {1} based on the field type.", new Object[]{expressionVal.getClass(), delugeDataType});
                    LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
                }
            }
            try {
                // A null or empty value is only logged; the criteria is still built with it.
                if ((expressionVal == null) || (expressionVal != null && expressionVal instanceof List && ((List) expressionVal).isEmpty())) {
                    LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{criteriaTree.getText()});
                }
            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "Unable to get stats cast ::::", exp);
            }
            // The criteria is built from the node text as operator, unless a branch above already
            // built one.
            fieldCriteria = fieldCriteria == null ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;
            // Negation is applied last, on top of any criteria built by a branch above.
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        }
        return fieldCriteria;
    }

}
