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
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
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

/**
 * Deluge external interface implementation; this part turns a parsed criteria tree into a
 * FieldCriteria query.
 */
public class DelugeImpl implements ExternalInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Recursively turns a criteria tree into a FieldCriteria; isNegate asks each leaf to negate
     * its own result, and null is returned when a date-filter string is not accepted.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, EvalExpression exprEvaluator, DelugeFormBean formBean, CommonTree criteriaTree, boolean isNegate) {
        FieldCriteria fieldCriteria = null;
        // A missing tree gives "ID not equal to 0" as a BIGINT comparison; isNegate is not applied
        // on this path.
        if (criteriaTree == null) {
            //to handle the &ID<> null case
            Long compId = formBean.getNViewCompDetail("ID").getComponentID();
            FormField formField = FormField.getInstance(compId);
            fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
            return fieldCriteria;
        }
        // A type 8 node is only a wrapper; its first child is the real criteria.
        criteriaTree = (criteriaTree.getType() == 8) ? (CommonTree) criteriaTree.getChild(0) : criteriaTree;
        // Only nodes with exactly two children are combined; isNegate is passed to both sides
        // unchanged, so each leaf applies it itself and the and/or between them is kept as is.
        if (criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 750 || criteriaTree.getType() == 749)) {
            FieldCriteria leftCri = getDelugeCriteria(referencer, exprEvaluator, formBean, (CommonTree) criteriaTree.getChild(0), isNegate);
            FieldCriteria rightCri = getDelugeCriteria(referencer, exprEvaluator, formBean, (CommonTree) criteriaTree.getChild(1), isNegate);
            // Type 750 joins the two sides with and, 749 with or.
            if (criteriaTree.getType() == 750) {
                fieldCriteria = leftCri.and(rightCri);
            } else {
                fieldCriteria = leftCri.or(rightCri);
            }
        } else if (criteriaTree.getType() == 139) {
            String criteriaString = criteriaTree.getChild(0).getText() + " " + criteriaTree.getChild(1).getText();
            // Only criteria strings that BuiltInFunctions accepts build a criteria; otherwise
            // fieldCriteria stays null and null is returned.
            if (BuiltInFunctions.isValidCriteria(criteriaString)) {
                CommonTree argTree = (CommonTree) criteriaTree.getChild(2);
                CommonTree countTree = (CommonTree) argTree.getFirstChildWithType(140);
                // count stays null when the arguments have no type 140 child; otherwise the
                // evaluated value's text must parse as a whole number or Long.parseLong throws
                // NumberFormatException.
                Long count = (countTree == null) ? null : Long.parseLong(exprEvaluator.evaluateExpression((CommonTree) countTree.getChild(0)).toString());
                CommonTree fieldTree = (CommonTree) argTree.getFirstChildWithType(17).getChild(0);
                HashMap<String, Object> formFieldMap = constructFormFieldMap(formBean, fieldTree);
                Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
                LOGGER.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
                String appTimeZone = referencer.getSymbolTable().getTimeZone();//app timezone
                String dbTimeZone = getTimeZone();//db timezone
                EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(), getTimeZone(), appTimeZone, referencer.getSymbolTable().is24HrFormat(), loadAndGetBuiltInLimitations());
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // The current instant is shifted from the database zone into the app zone, so
                // start of day, week, month and year fall on the app's calendar.
                Timestamp appNow = DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
                boolean isDateTimeColumn = getFormComponent(fieldTree, formBean).isDateTimeComponent();
                FieldCriteria cri1 = null;
                FieldCriteria cri2 = null;
                // date filter operator codes as returned by BuiltInFunctions
                switch (oprInt) {
                    // This window runs from today 00:00 minus count days up to, not including,
                    // today 00:00; with count 3 on the 10th that is 7th 00:00 to 10th 00:00. The
                    // day subtraction uses the already-converted start.
                    case 376: {
                        Timestamp start = evalBuiltinFunc.setTimeToZero(appNow);
                        // Only date-time columns are shifted back into the database zone; date
                        // columns are compared with the app-calendar value as is.
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subday(start, count), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // From the start of this week minus count weeks up to today 00:00, so today
                    // itself is outside the window.
                    case 377: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        Timestamp end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, count), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // From the start of this month minus count months up to today 00:00; here the
                    // month shift happens before the zone conversion.
                    case 378: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        start = evalBuiltinFunc.submonth(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        Timestamp end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // From the start of this year minus count years up to today 00:00.
                    case 379: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = evalBuiltinFunc.subyear(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        Timestamp end = evalBuiltinFunc.setTimeToZero(appNow);
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // The whole previous week: from one week before the start of this week up to
                    // the start of this week.
                    case 380: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, 1l), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // The previous calendar month; despite its name, end is the earlier bound
                    // (start of this month minus one month) and is the inclusive side.
                    case 381: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        Timestamp end = evalBuiltinFunc.submonth(start, 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // The previous calendar year.
                    case 382: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start, 1l), BasicFieldOperator.GREATER_EQUAL);
                        break;
                    }
                    // From tomorrow 00:00 for count days; with count 2 on the 10th that is 11th
                    // 00:00 up to, not including, 13th 00:00.
                    case 383: {
                        Timestamp start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, 1l));
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        Timestamp end = evalBuiltinFunc.addday(start, count);
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // From the start of next week for count weeks.
                    case 384: {
                        Timestamp start = evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow), 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // From the start of next month for count months.
                    case 385: {
                        Timestamp start = evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow), 1l);
                        Timestamp end = evalBuiltinFunc.addmonth(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // From the start of next year for count years.
                    case 386: {
                        Timestamp start = evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow), 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // Next calendar week only, from one to two weeks after the start of this week.
                    case 387: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1l), BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 2l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // Next calendar month; end is taken from the unshifted month start before
                    // start is moved forward one month.
                    case 388: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        Timestamp end = evalBuiltinFunc.addmonth(start, 2l);
                        start = evalBuiltinFunc.addmonth(start, 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // Next calendar year only.
                    case 389: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1l), BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 2l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The current week, from its start up to the start of next week.
                    case 390: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The current calendar month.
                    case 391: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        Timestamp end = evalBuiltinFunc.addmonth(start, 1l);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The current calendar year.
                    case 392: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // The single day count days ago; with count 1 on the 10th that is 9th 00:00 up
                    // to 10th 00:00.
                    case 393: {
                        Timestamp start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow, count));
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addday(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // One whole week, the one starting count weeks before this week's start.
                    case 394: {
                        Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                        start = evalBuiltinFunc.subweek(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // One whole month, count months before this one.
                    case 395: {
                        Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                        start = evalBuiltinFunc.submonth(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addmonth(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                    // One whole year, count years before this one.
                    case 396: {
                        Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                        start = evalBuiltinFunc.subyear(start, count);
                        start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
                        cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                        cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, 1l), BasicFieldOperator.LESS_THAN);
                        break;
                    }
                }
                // Both bounds are joined with and, so the negation below excludes the whole window
                // rather than one bound.
                fieldCriteria = cri1.and(cri2);
                fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
            }
        } else if (criteriaTree.getType() == 29) {//function criteria like contains
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
            String functionName = functionTree.getText();
            CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(33);
            // Without an arguments child the compared value is null before getFetchVal runs.
            Object expressionVal = (argumentsTree != null) ? exprEvaluator.evaluateExpression((CommonTree) argumentsTree.getChild(0)) : null;
            expressionVal = exprEvaluator.getFetchVal(expressionVal);
            CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(31);
            // With a type 31 child the field is that child's first child; otherwise the function's
            // own first child is the field.
            CommonTree fieldTree = (appNameVar != null) ? (CommonTree) appNameVar.getChild(0) : (CommonTree) functionTree.getChild(0);
            HashMap<String, Object> formFieldMap = constructFormFieldMap(formBean, fieldTree);
            DelugeFormComponentBean nviewComponent = getFormComponent(fieldTree, formBean);
            // A type 38 component is only logged; the criteria is built the same way.
            if (nviewComponent.getComponentType().intValue() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}", getSystemProperties().getAdminZuID().toString());
            }
            // Only startswith and endswith, matched ignoring case, pass true; every other function
            // name, such as contains, passes false.
            boolean caseSensitive = functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith");
            fieldCriteria = getFunctionCPACriteriaForFetchTask(nviewComponent, functionTree, caseSensitive, expressionVal, formFieldMap, isNegate, referencer);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        } else if (criteriaTree.getType() == 751) {//not function like not(statment)
            CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
            // The flag is set to true, not toggled, so a not nested inside another not still gives
            // negated leaves.
            fieldCriteria = getDelugeCriteria(referencer, exprEvaluator, formBean, functionTree, Boolean.TRUE.booleanValue());
        } else if ((criteriaTree.getChildCount() == 0 && criteriaTree.getType() == 812) || (criteriaTree.getChildCount() == 1 && criteriaTree.getType() == 190)) {
            //to handle the &ID.ZohoID or &ID case
            HashMap<String, Object> formFieldMap = constructFormFieldMap(formBean, criteriaTree);
            // These field-only forms compare the field with 1.
            fieldCriteria = buildCPACriteria(formFieldMap, Integer.valueOf(1), BasicFieldOperator.EQUAL);
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        } else {
            CommonTree expression = (CommonTree) criteriaTree.getChild(1);
            try {//To load the form fields if not loaded
                // A load failure is only logged; the method goes on with whatever component
                // details are already loaded.
                formBean.loadNViewCompDetails();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Unable to load form fields while constructColumnObj for the form {0}", formBean.getFormLinkName());
                LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
            }
            HashMap<String, Object> formFieldMap = constructFormFieldMap(formBean, (CommonTree) criteriaTree.getChild(0));
            Object expressionVal;
            // When the right side is a component of this same form it is compared as another
            // field, not as a value; only the first entry of FormFields is used.
            if (expression.getType() == 812 && formBean.hasNViewComp(Long.valueOf(expression.getText()))) {
                HashMap<String, Object> exprformFieldMap = constructFormFieldMap(formBean, (CommonTree) criteriaTree.getChild(1));
                List<Long> formFields = (List) exprformFieldMap.get("FormFields");
                RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
                Long formCompId = formFields.get(0);
                expressionVal = FormField.getInstance(relationshipPath, formCompId);
            } else {
                CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
                DelugeFormComponentBean nviewComp = getFormComponent(fieldTree, formBean);
                if (nviewComp.getComponentType().intValue() == 38) {
                    LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}", getSystemProperties().getAdminZuID().toString());
                }
                // With a runtime form the referenced field's value is read from it instead of
                // being evaluated.
                if (expression.getType() == 812 && referencer.getRunTimeForm() != null) {
                    expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
                } else {
                    expressionVal = exprEvaluator.evaluateExpression(expression);
                }
                // System lookup values are replaced by resolved user IDs: null takes the resolved
                // list, a list stays a list, and a single value becomes the first ID or
                // INVALID_USER_NAME.
                if (nviewComp.isSystemLookup()) {
                    List val = getUserIDs(fieldTree, true, expressionVal, nviewComp);
                    if (expressionVal == null) {
                        expressionVal = val;
                    } else if (expressionVal instanceof List) {
                        // A non-empty list that resolves to no users gets INVALID_USER_NAME, so it
                        // never turns into an empty list.
                        if (val.isEmpty() && !((List) expressionVal).isEmpty()) {
                            val.add(OperatorConstants.INVALID_USER_NAME);
                        }
                        expressionVal = val;
                    } else {
                        expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
                    }
                }
                DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(nviewComp.getDataType());
                try {
                    // dataType starts as LIST and changes only when a referenced component is
                    // found and the value is single-valued.
                    if (expressionVal instanceof LocalValueObject) {
                        NViewComponent refComponent = ((ValueInterface) expressionVal).getNViewComponent();
                        DataTypes.DelugeType dataType = DataTypes.DelugeType.LIST;
                        if (refComponent != null) {//might be a reference lookup
                            NViewComponent originalComponent = refComponent;
                            if (refComponent.isGroupField()) {
                                // Group fields are compared by their primary keys, cast as a LIST
                                // below.
                                expressionVal = ((ValueInterface) expressionVal).getPKs();
                            } else {
                                if (refComponent.isLookup()) {
                                    DelugeFormBean tempRefComp = (DelugeFormBean) refComponent.getRefNView();
                                    try {
                                        tempRefComp.loadNViewCompDetails();
                                    } catch (Exception ex) {
                                        LOGGER.log(Level.SEVERE, "Unable to load refForm. Exception captured ::::", ex);
                                    }
                                    // For a lookup the type comes from the component it points to
                                    // in the referenced form.
                                    refComponent = tempRefComp.getNViewCompDetail(refComponent.getRefNViewComp());
                                }
                                if (refComponent != null) {
                                    dataType = DataTypes.DelugeType.fromStringType(refComponent.getDataType());
                                    ValueInterface valObj = (ValueInterface) expressionVal;
                                    List lookupValList = exprEvaluator.getLookupFieldValues(valObj);
                                    expressionVal = lookupValList;
                                    // A single-valued source keeps only the first lookup value, or
                                    // null when there is none; multi-select or collection values
                                    // stay a list.
                                    if (!(originalComponent.isMultiSelectComponent() || valObj.isCollection())) {
                                        if (lookupValList != null && lookupValList.size() > 0) {
                                            expressionVal = lookupValList.get(0);
                                        } else {
                                            expressionVal = null;
                                        }
                                    } else {
                                        dataType = DataTypes.DelugeType.LIST;
                                    }
                                }
                            }
                        } else {//lookup field
                            // Without a component the value's reference form and its based ID
                            // column are used, and dataType stays LIST.
                            refComponent = ((ValueInterface) expressionVal).getReferenceForm().getNViewCompDetail(((ValueInterface) expressionVal).getReferenceForm().getBasedIDColumn());
                            expressionVal = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
                        }
                        expressionVal = (expressionVal != null) ? DataTypesUtil.typeCast(expressionVal, dataType, referencer) : null;
                    }
                    // A list-typed field given a single value gets it wrapped in a one-element
                    // list.
                    if (delugeDataType == DataTypes.DelugeType.LIST && expressionVal != null && !(expressionVal instanceof List)) {
                        List temp = new ArrayList();
                        temp.add(expressionVal);
                        expressionVal = temp;
                    } else if (expressionVal instanceof Boolean) {
                        // Booleans are compared as integers, true as 1 and false as 0.
                        expressionVal = ((Boolean) expressionVal).booleanValue() ? 1 : 0;
                    } else if (expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
                        try {
                            expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::", e);
                        }
                    } else if (expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
                        //if = and != operator is used for date time field, it should convert exact date as returning timestamp value
                        boolean isEncryted = (Boolean) formFieldMap.get("isEncrypted");
                        Date dt = (Date) expressionVal;
                        Timestamp time1 = new Timestamp(dt.getTime());
                        try {
                            time1 = (Timestamp) validateAndGetValue(nviewComp, time1, false, false);
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::", e);
                        }
                        if (!criteriaTree.getText().equals(">") && !isEncryted) {
                            // The upper bound is the day start plus 86,399,999 ms (24*60*60*1000 -
                            // 1), so 10th 00:00:00.000 gives 10th 23:59:59.999; fieldCriteria is
                            // set here, so the generic build at the end is skipped.
                            expressionVal = new Timestamp(time1.getTime() + 24 * 60 * 60 * 1000 - 1);
                            fieldCriteria = buildCPACriteria(formFieldMap, time1, ">=").and(buildCPACriteria(formFieldMap, expressionVal, "<"));
                            // For != the day range is negated here, and a true isNegate negates it
                            // again at the end.
                            if (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) {
                                fieldCriteria = fieldCriteria.negate();
                            }
                        } else if (isEncryted) {//encrypted fields are compared against the exact timestamp
                            expressionVal = time1;
                        }
                    } else {
                        if (expressionVal != null) {
                            DataTypes.DelugeType delugeValType = DataTypes.DelugeType.getDataType(expressionVal);
                            // When the value's own type differs from the field's and is not NVIEW,
                            // the value's type wins and the cast keeps it in that type.
                            if (delugeValType != null && !delugeValType.equals(DataTypes.DelugeType.NVIEW) && !delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString())) {
                                delugeDataType = delugeValType;
                            }
                            expressionVal = DataTypesUtil.typeCast(expressionVal, delugeDataType, referencer);
                        }
                        try {
                            // A lookup is swapped for its referenced component only when that
                            // component is date-time, so the date validation below applies to it.
                            if (nviewComp.isLookup()) {
                                formBean = nviewComp.getRefNView();
                                formBean.loadNViewCompDetails();
                                DelugeFormComponentBean refComp = formBean.getNViewCompDetail(nviewComp.getRefNViewComp());
                                if (refComp.isDateTimeComponent()) {
                                    nviewComp = refComp;
                                }
                            }
                            if (nviewComp.isTimeComponent()) {
                                // Time values are parsed with the date format of the component's
                                // own form.
                                expressionVal = (expressionVal == null) ? expressionVal : extractcdaTimeValue(expressionVal, nviewComp.getNView().getSymbolTable().getDateFormat());
                            }
                            if (nviewComp.isDateComponent() || nviewComp.isDateTimeComponent()) {
                                //date and date time values are validated against the field
                                if (expressionVal instanceof List) {
                                    List<Object> temp = new ArrayList<>();
                                    for (Object eachElement : (List) expressionVal) {
                                        // This only logs a Long reaching a type 22 component; the
                                        // value is still validated like any other.
                                        if (nviewComp.getComponentType().intValue() == 22 && eachElement instanceof Long) {
                                            LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), Integer.valueOf(referencer.getSystemProperties().getActionType()), referencer.getFileID()});
                                        }
                                        Object validatedValue = validateAndGetValue(nviewComp, eachElement, false, false);
                                        temp.add(validatedValue);
                                    }
                                    expressionVal = temp;
                                } else {
                                    if (nviewComp.getComponentType().intValue() == 22 && expressionVal instanceof Long) {
                                        LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), Integer.valueOf(referencer.getSystemProperties().getActionType()), referencer.getFileID()});
                                    }
                                    expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
                                }
                            } else if (nviewComp.isLinkField() && expressionVal != null) {
                                // For this kind of field a list is passed as an array and anything
                                // else as its string form.
                                if (nviewComp.isARField()) {
                                    if (expressionVal instanceof List) {
                                        List<String> optionValues = (List) expressionVal;
                                        expressionVal = optionValues.toArray();
                                    } else {
                                        expressionVal = expressionVal.toString();
                                    }

                                } else {
                                    Long appID = nviewComp.getNView().getAppID();
                                    // Only STATUS, CURRENT_STAGE and NAME are handled; other job
                                    // fields leave the value unchanged.
                                    if (BlueprintUtil.isBlueprintV2Enabled(appID)) {
                                        BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean) (Object) nviewComp).getLabelName());
                                        switch (jobField) {
                                            case STATUS:
                                            case CURRENT_STAGE: {
                                                // Status and stage values become picklist options of
                                                // this component, and a list becomes an array of
                                                // them.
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
                                            break;

                                            case NAME: {
                                                // NAME compares the _DisplayName of the blueprint
                                                // module reached by appending its module relation to
                                                // the first relation of this field's path;
                                                // fieldCriteria is set here, so the generic build at
                                                // the end is skipped.
                                                RelationshipPath relPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
                                                FormRelation rel = (FormRelation) relPath.getRelations()[0];
                                                ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
                                                Relation relation[] = {rel, blueprintModuleRelation};
                                                ModuleField blueprintField = new ModuleField(new RelationshipPath(relation), "_DisplayName");
                                                if (expressionVal instanceof List) {
                                                    expressionVal = ((List) expressionVal).toArray();
                                                }
                                                FieldOperator operator = findCPAOperator((Boolean) formFieldMap.get("isMultiSelect"), expressionVal, criteriaTree.getText());
                                                fieldCriteria = new FieldCriteria(blueprintField, expressionVal, operator);
                                            }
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
                        } catch (Exception e) {
                            // Cast and validation failures are only logged; the value keeps
                            // whatever form it had when the exception was thrown.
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
                if (expressionVal == null || (expressionVal != null && (expressionVal instanceof List) && ((List) expressionVal).isEmpty())) {
                    LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{criteriaTree.getText()});
                }
            } catch (Exception exp) {
                LOGGER.log(Level.SEVERE, "Unable to get stats cast ::::", exp);
            }
            // Only paths that have not set fieldCriteria yet build one from the operator text;
            // negation is then applied to either.
            fieldCriteria = (fieldCriteria == null) ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;
            fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
        }
        return fieldCriteria;
    }

}
