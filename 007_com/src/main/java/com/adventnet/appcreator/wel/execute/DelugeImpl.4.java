package com.adventnet.appcreator.wel.execute;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalBuiltInFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.FetchCriteria;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.util.TransactionUtil;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

/**
 * Implements ExternalInterface by turning Deluge date-range operators and fetch-task functions
 * into FieldCriteria.
 */
public class DelugeImpl implements ExternalInterface {
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Builds a date-range criteria for the field from the operator code, relative to now in the
     * app time zone. Where a case uses count, it is the number of days, weeks, months or years.
     * Lower bounds are inclusive and upper bounds exclusive.
     */
    private FieldCriteria getFilterCriteria(ExecutionReferencer referencer, DelugeExpression fieldExpr, CommonTree fieldTree,Integer oprInt, Long count, boolean isNegate, HashMap<String, Object> formFieldMap,ZCDelugeForm formBean)
    {
        // A non-null tree selects the tree-based path; otherwise the field is resolved from
        // fieldExpr.
        boolean isTreeBasedExecution = fieldTree != null;
        String appTimeZone  = referencer.getSymbolTable().getTimeZone();
        String dbTimeZone   = getTimeZone();
        // The built-in functions take the app zone, so week, month and year starts fall on
        // app-zone calendar days.
        EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(),getTimeZone(), appTimeZone,referencer.getSymbolTable().is24HrFormat(), loadAndGetBuiltInLimitations());    	
        // appNow is the current moment in app time, and every bound below is derived from it.
        Timestamp now = new Timestamp(System.currentTimeMillis());    
        Timestamp appNow=DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
        boolean isDateTimeColumn=(isTreeBasedExecution ? getFormComponent(fieldTree, formBean) : getFormComponent(fieldExpr, formBean)).isDateTimeComponent();
        FieldCriteria cri1 = null;FieldCriteria cri2 = null;
        // each operator code maps to a date range bounded by cri1 and cri2
        switch(oprInt)
        {
            case 376 :
            {
                // The range runs from count days before today up to today, both at app-zone
                // midnight. With count 3 it covers the three whole days before today and excludes
                // today.
                Timestamp start=evalBuiltinFunc.setTimeToZero(appNow);
                // For date-time columns the app-zone midnight is shifted into the database zone.
                // With the app at UTC+5:30 and the database at UTC, midnight becomes 18:30 of the
                // previous day. Date-only columns keep the app-zone calendar value.
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.subday(start, count), BasicFieldOperator.GREATER_EQUAL);
                break;
            }
            case 377 :
            {
                // The range starts count weeks before the start of this week and ends at today's
                // midnight, so today itself is excluded.
                Timestamp start=evalBuiltinFunc.tostartofweek(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                Timestamp end=evalBuiltinFunc.setTimeToZero(appNow);
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, count), BasicFieldOperator.GREATER_EQUAL);            	  	
                break;
            }   
            case 378 :
            {
                Timestamp start=evalBuiltinFunc.tostartofmonth(appNow);
                // The month step is taken before the zone shift, so the lower bound is the first
                // of a month in app time. With count 2 the range runs from the start of the month
                // two months back up to today's midnight.
                start  = evalBuiltinFunc.submonth(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                Timestamp end=evalBuiltinFunc.setTimeToZero(appNow);
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);              
                break;
            }
            case 379 :
            {
                Timestamp start=evalBuiltinFunc.tostartofyear(appNow);
                start=evalBuiltinFunc.subyear(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                Timestamp end=evalBuiltinFunc.setTimeToZero(appNow);
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);              
                break;
            }
            case 380 :
            {
                // The range is the whole previous week, from one week before the start of this
                // week up to that start.
                Timestamp start=evalBuiltinFunc.tostartofweek(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, Long.valueOf(1l)), BasicFieldOperator.GREATER_EQUAL);
                break;
            }
            case 381 :
            {
                Timestamp start=evalBuiltinFunc.tostartofmonth(appNow);
                // Here end is one month before the start of this month and serves as the lower
                // bound, so the range is the whole previous month. Both bounds are shifted after
                // the month step.
                Timestamp end=evalBuiltinFunc.submonth(start, 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL);
                break;
            }
            case 382 :
            {
                // The range is the whole previous year.
                Timestamp start=evalBuiltinFunc.tostartofyear(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start, Long.valueOf(1l)), BasicFieldOperator.GREATER_EQUAL);
                break;
            }
            case 383 :
            {
                // The range starts at tomorrow's midnight and spans count days, so today is
                // excluded. With count 1 only tomorrow matches.
                Timestamp start=evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, 1l));
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                Timestamp end=evalBuiltinFunc.addday(start, count);
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 384 :
            {
                // The range covers count weeks, starting with next week.
                Timestamp start=evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow), 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count), BasicFieldOperator.LESS_THAN);              
                break;
            }  
            case 385 :
            {
                // The range covers count months, starting with next month. The upper bound is
                // computed before the zone shift, like the lower one.
                Timestamp start=evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow), 1l);
                Timestamp end=evalBuiltinFunc.addmonth(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);             
                break;
            }
            case 386 :
            {
                // The range covers count years, starting with next year.
                Timestamp start=evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow), 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN);              
                break;
            }   
            case 387 :
            {
                // Only next week matches, from its start up to the start of the week after.
                Timestamp start= evalBuiltinFunc.tostartofweek(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, Long.valueOf(1l)), BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, Long.valueOf(2l)), BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 388 :
            {
                // Only next month matches.
                Timestamp start=evalBuiltinFunc.tostartofmonth(appNow);
                Timestamp end=evalBuiltinFunc.addmonth(start, 2l);
                start=evalBuiltinFunc.addmonth(start, 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1=buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
                break;
            }   
            case 389 :
            {
                // Only next year matches.
                Timestamp start=evalBuiltinFunc.tostartofyear(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1=buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, Long.valueOf(1l)), BasicFieldOperator.GREATER_EQUAL);
                cri2=buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, Long.valueOf(2l)), BasicFieldOperator.LESS_THAN);              
                break;
            }   
            case 390 :
            {
                // The range is the current week, including the days after today.
                Timestamp start=evalBuiltinFunc.tostartofweek(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 391 :
            {
                // The range is the current month.
                Timestamp start=evalBuiltinFunc.tostartofmonth(appNow);
                Timestamp end=evalBuiltinFunc.addmonth(start, 1l);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                end=isDateTimeColumn?DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone):end;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 392 :
            {
                // The range is the current year.
                Timestamp start=evalBuiltinFunc.tostartofyear(appNow);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);              
                break;
            }
            case 393 :
            {
                // The range is a single whole day, count days before today. With count 0 that day
                // is today.
                Timestamp start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow,count));
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addday(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);                
                break;
            }
            case 394 :
            {
                // The range is a single week, count weeks before this one.
                Timestamp start = evalBuiltinFunc.tostartofweek(appNow);
                start = evalBuiltinFunc.subweek(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);                
                break;
            }
            case 395 :
            {
                // The range is a single month, count months before this one.
                Timestamp start = evalBuiltinFunc.tostartofmonth(appNow);
                start = evalBuiltinFunc.submonth(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addmonth(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);                
                break;
            }
            case 396 :
            {
                // The range is a single year, count years before this one.
                Timestamp start = evalBuiltinFunc.tostartofyear(appNow);
                start = evalBuiltinFunc.subyear(start, count);
                start=isDateTimeColumn?DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone):start;
                cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
                cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, Long.valueOf(1l)), BasicFieldOperator.LESS_THAN);    
                break;
            }
        }
        // Both bounds are combined unconditionally, so oprInt must be one of the codes handled
        // above. A null oprInt already fails on unboxing at the switch.
        FieldCriteria fieldCriteria=cri1.and(cri2);
        // Negation applies to the whole range, so it matches values outside either bound.
        fieldCriteria=isNegate?fieldCriteria.negate():fieldCriteria;
        return fieldCriteria;
    }

    /**
     * Returns a Time for the time of day in value. Values that are not a Timestamp go to Time.from
     * as their string form, and a null value fails at toString.
     */
    private Object extractcdaTimeValue(Object value) throws Exception {
        String newTime = value.toString();
        if (value instanceof Timestamp) {
            // keep only the time of day from a full timestamp
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            // parse reads only the leading part of the string, so the fractional seconds that
            // Timestamp.toString appends are ignored. Formatters are created per call because
            // SimpleDateFormat is not thread-safe.
            Date date = new SimpleDateFormat(format).parse(newTime);
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        return Time.from(newTime);
    }

    /**
     * Maps a fetch-task function such as contains or isEmpty on the field to a criteria. It
     * returns null when field is null or when no branch below matches the function.
     */
    public FieldCriteria getFunctionCPACriteriaForFetchTask(ZCDelugeField field,CommonTree functionTree, FetchCriteria<?, ?> fetchCriteria, boolean caseSensitive, Object expressionVal,HashMap<String, Object> formFieldMap, boolean isNegate, ExecutionReferencer reference) {
        FieldCriteria cri = null;
        boolean isTreeBasedFlow = functionTree != null;
        String functionName =isTreeBasedFlow?functionTree.getText():fetchCriteria.getOperator();
        if (field != null) {
            // formFieldMap must hold a Boolean under isMultiSelect, because a missing entry fails
            // on unboxing.
            boolean isMultiSelect = (Boolean) formFieldMap.get("isMultiSelect");
            if (field.isSystemLookup()) {
                expressionVal = isTreeBasedFlow?getUserIDs(functionTree,caseSensitive, expressionVal, field):getUserIDs(fetchCriteria,caseSensitive, expressionVal, field);
                // With no matching users the criteria matches empty values instead of an IN over
                // an empty list.
                if (((List) expressionVal).isEmpty()) {
                    LOGGER.log(Level.SEVERE,"logger for userfield case");
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL): buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                } else {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY) : buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.IN);
                }
            } else if (field.isGroupField()) {
                // Group fields support only contains and isEmpty, matched case-sensitively. Other
                // functions leave cri null.
                if (functionName.equals("contains")) {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS, false, false) : buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.CONTAINS, false, false);
                } else if (functionName.equals("isEmpty")) {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL, false, true) :
                            buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true);
                }
            } else if (field.isLinkField()) {
                // Link fields support isEmpty, and only AR fields also get the text functions
                // below. Any other function leaves cri null.
                if (functionName.equalsIgnoreCase("isEmpty")) {
                    cri = buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                }
                if (field.isARField()) {
                    if (functionName.equalsIgnoreCase("contains")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.CONTAINS);
                    } else if (functionName.equalsIgnoreCase("startswith")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.STARTS_WITH);
                    } else if (functionName.equalsIgnoreCase("endswith")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.ENDS_WITH);
                    }
                }
            } else if (functionName.equalsIgnoreCase("isEmpty")) {
                if (isMultiSelect) {
                    cri = buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL);
                }
                else {
                    // Single-value isEmpty matches both an empty string and null.
                    cri = buildCPACriteria(formFieldMap, "", BasicFieldOperator.EQUAL, false, true);
                    cri=cri.or(buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true));
                }
            } else {
                if (isMultiSelect) {
                    // A list with contains on a multi-select uses HAS_ALL, so every listed value
                    // must be present. Each such use is logged with the app and component.
                    if (functionName.equals("contains") && expressionVal instanceof List) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, MultiSelectOperator.HAS_ALL, caseSensitive, true);
                        Long appID = reference.getRunTimeApp() != null ? reference.getRunTimeApp().getAppID() : null;
                        LOGGER.log(Level.SEVERE,"HAS_ALL USED IN CRITERIA:: LIST SIZE = {0} :: Value = {1,e}  :: FileID ={2} :: AppID = {3} :: CompID = {4} :: CompName ={5} ::",
                                new Object[]{((List) expressionVal).size(),expressionVal.toString(),reference.getFileID(),appID, field.getComponentID(), field.getLinkName()});
                    } else {
                        // All other functions map through DelugeCPAConstants, for multi-select and
                        // single fields alike.
                        cri = buildCPACriteria(formFieldMap, expressionVal,
                                DelugeCPAConstants.getMultiCPACriteriaOperator(functionName), caseSensitive, true);
                    }
                } else {
                    cri = buildCPACriteria(formFieldMap, expressionVal,
                            DelugeCPAConstants.getBasicCPACriteriaOperator(functionName), caseSensitive, true);
                }
            }
        }
        return cri;
    }
    
}
