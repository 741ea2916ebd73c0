/*
 * Converts a parsed Deluge criteria tree into a FieldCriteria for the CPA query layer, resolving
 * each field reference against the form described by an NView. getCPACriteria picks a path by node
 * kind. A null tree becomes a match-all on the ID column. Unary nodes negate a subtree or test a
 * field for 1. Binary nodes split into logical AND/OR (built recursively), relative date filters,
 * function calls such as isEmpty or contains, and plain comparisons. Plain comparisons pass the
 * right-hand value through several conversions in a fixed order before an operator is chosen.
 * Every leaf ends in buildCPACriteria, which joins one sub-criterion per form field ID.
 */
package com.zoho.creator.deluge.cpa;

import com.adventnet.appcreator.wel.execute.DelugeCPAConstants;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalBuiltInFunction;
import com.zoho.deluge.query.BinaryCriteriaFormer;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.CriteriaOperator;
import com.zoho.deluge.query.FCIDContainer;
import com.zoho.deluge.query.FilterCriteriaFormer;
import com.zoho.deluge.query.FilterCriteriaOperator;
import com.zoho.deluge.query.FunctionCriteriaFormer;
import com.zoho.deluge.query.LogicalCriteriaFormer;
import com.zoho.deluge.query.LogicalCriteriaOperator;
import com.zoho.deluge.query.UnaryCriteriaFormer;
import com.zoho.deluge.query.UnaryCriteriaOperator;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CPACriteriaBuilder {
	private static final Logger LOGGER = Logger.getLogger(CPACriteriaBuilder.class.getName());
	/**
	 * Recursive entry point used by the unary and logical branches. It returns null for a non-null
	 * node that is neither unary nor binary.
	 */
	public static FieldCriteria getCPACriteria(NView refNView,CriteriaFormer criteriaFormer,DelugeAppBean appBean,DelugeImpl external)
	{

		
		if(criteriaFormer == null)
		{
			// An absent criteria expression means every record, expressed by getAllCriteria as a
			// condition on the ID column.
			return getAllCriteria(refNView);
		}
		else if(criteriaFormer instanceof UnaryCriteriaFormer)
		{
			return getUnaryCriteria(refNView,criteriaFormer,appBean,external);
		}
		else if(criteriaFormer instanceof BinaryCriteriaFormer)
		{
			return getBinaryCriteria(refNView,criteriaFormer,appBean,external);
		}
		
		
		return null;
	}
	
	
	/**
	 * Builds the match-all condition ID != 0 on the form's "ID" component, typed BIGINT and with
	 * no Deluge operator attached, so every record whose ID is not 0 matches.
	 */
	public static FieldCriteria getAllCriteria(NView refNView)
	{
		Long compId = refNView.getNViewCompDetail("ID").getComponentID();
		FormField formField = FormField.getInstance(compId);
		return CPACriteriaUtil.buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL,"BIGINT",null);
	}
	/**
	 * NEGATE builds the operand's criteria recursively and negates it. IS_TRUE compares the
	 * referenced field with 1, the same encoding convertValueBasedOnNviewCompType uses for Boolean
	 * true. Any other unary operator yields null.
	 */
	public static FieldCriteria getUnaryCriteria(NView refNView,CriteriaFormer criteriaFormer,DelugeAppBean appBean,DelugeImpl external)
	{
		FieldCriteria fieldCriteria = null;
		UnaryCriteriaOperator opr = (UnaryCriteriaOperator) criteriaFormer.getCriteriaOperator();
		
		if(opr == UnaryCriteriaOperator.NEGATE)
		{
			return getCPACriteria(refNView, (CriteriaFormer) criteriaFormer.getleftOperand(),appBean,external).negate();
		}
		else if(opr == UnaryCriteriaOperator.IS_TRUE)
		{
			FormCriteriaBean formFieldMap = CPACriteriaUtil.getFormCriteriaBean(refNView, (FCIDContainer) criteriaFormer.getleftOperand());
			// The value 1 matches records whose boolean field holds true, because true values are
			// compared as 1 elsewhere in this class.
			fieldCriteria = buildCPACriteria(formFieldMap,1, BasicFieldOperator.EQUAL, opr);
			return fieldCriteria;
		}
		else
		{
			return fieldCriteria;
		}
		
	}
	
	/**
	 * The order of the instanceof checks matters. Logical, filter and function formers are tested
	 * first, so any other BinaryCriteriaFormer subclass falls through to getNormalCriteria and is
	 * treated as a field comparison.
	 */
	public static FieldCriteria getBinaryCriteria(NView refNView,CriteriaFormer criteriaFormer,DelugeAppBean appBean,DelugeImpl external)
	{
		if(criteriaFormer instanceof LogicalCriteriaFormer)
		{
			// Both operands are built recursively before the operator is read. The left result is
			// the receiver, so A && B becomes leftCri.and(rightCri).
			FieldCriteria leftCri = getCPACriteria(refNView, (CriteriaFormer) criteriaFormer.getleftOperand(),appBean,external);
			FieldCriteria rightCri = getCPACriteria(refNView, (CriteriaFormer) criteriaFormer.getrightOperand(),appBean,external);
			
			CriteriaOperator opr = criteriaFormer.getCriteriaOperator();
			
			if(opr == LogicalCriteriaOperator.LOGICALAND)
			{
				return leftCri.and(rightCri);
			}
			else if(opr == LogicalCriteriaOperator.LOGICALOR)
			{
				return leftCri.or(rightCri);
			}
			else
			{
				// Logical operators other than AND and OR produce no criteria.
				return null;
			}
			
		}
		else if(criteriaFormer instanceof FilterCriteriaFormer)
		{
			return getFilterCriteria(refNView, (FilterCriteriaFormer)criteriaFormer,appBean,external);
		}
		else if(criteriaFormer instanceof FunctionCriteriaFormer)
		{
			return getFunctionCriteria(refNView,criteriaFormer);
		}
		else
		{
			
			return getNormalCriteria(refNView, criteriaFormer,appBean,external);
			
		}
	
	}
	
	/**
	 * Turns relative date filters (last or next N days, weeks, months or years, and N units ago)
	 * into a range lower <= field < upper, built as two criteria joined with AND. Boundaries such
	 * as start of day or month are computed on the app-zone clock. For date-time columns each
	 * boundary is converted back to the database zone; plain date columns keep the app-zone value.
	 */
	private static  FieldCriteria getFilterCriteria(NView refNView, FilterCriteriaFormer criteriaFormer,DelugeAppBean appBean,DelugeImpl external)
	{
		FieldCriteria cri1 = null;
		FieldCriteria cri2 = null;
		// N for the plural filters and the "ago" filters. Fixed periods such as LAST_WEEK or
		// THIS_MONTH ignore it.
		Long count = (Long) criteriaFormer.getrightOperand();
		FormCriteriaBean formFieldMap = CPACriteriaUtil.getFormCriteriaBean(refNView, (FCIDContainer) criteriaFormer.getleftOperand());
		String appTimeZone = appBean.getTimeZone();
		String dbTimeZone = external.getTimeZone();
		EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(appBean.getDateFormat(),dbTimeZone,appTimeZone,appBean.is24HrFormat(),external.loadAndGetBuiltInLimitations());
		
		Timestamp start = null;
		Timestamp end 	= null; 
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The current instant is treated as database-zone time and shifted to the app zone, so
		// "today" and "this month" follow the app's calendar.
		Timestamp appNow = DataTypes.convertTimeZone(now,dbTimeZone,appTimeZone);
		
		NViewComponent nviewComp = CPACriteriaUtil.getNViewComponent((FCIDContainer) criteriaFormer.getleftOperand(),refNView);
		// Decides, for every case below, whether the computed boundaries are shifted back to the
		// database zone.
		boolean isDateTimeColumn = nviewComp.isDateTimeComponent();
		 
		switch((FilterCriteriaOperator)criteriaFormer.getCriteriaOperator())
		{
		// Lower bound is today 00:00 minus count days, upper bound is today 00:00 (exclusive), so
		// today itself is left out. On day D with count 3 this covers D-3, D-2 and D-1.
		case LAST_DAYS:
			start = evalBuiltinFunc.setTimeToZero(appNow);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,evalBuiltinFunc.subday(start, count),BasicFieldOperator.GREATER_EQUAL,criteriaFormer.getCriteriaOperator());
			break;
		
		// Starts at tomorrow 00:00 and runs count days. With count 2 it covers tomorrow and the
		// day after.
		case NEXT_DAYS:
			start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, new Long(1)));
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			end   = evalBuiltinFunc.addday(start, count);
			cri1  = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, end ,BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			break;
		
		// The full previous week: from one week before the start of this week up to the start of
		// this week.
		case LAST_WEEK:
			start = evalBuiltinFunc.tostartofweek(appNow);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, start ,BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, new Long(1)),BasicFieldOperator.GREATER_EQUAL,criteriaFormer.getCriteriaOperator());
			break;
		
		// From the start of this week up to one week later.
		case THIS_WEEK:
			start = evalBuiltinFunc.tostartofweek(appNow);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(1)), BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			break;
			
		// From one week after the start of this week up to two weeks after it.
		case NEXT_WEEK:
			start = evalBuiltinFunc.tostartofweek(appNow);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(1)),BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(2)),BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			break;
			
		
		// Lower bound is the start of this week minus count weeks; upper bound is today 00:00. The
		// days of the current week before today are therefore included too. With count 2 on the
		// third day of a week it covers two full weeks plus the first two days of this one.
		case LAST_WEEKS :
			start = evalBuiltinFunc.tostartofweek(appNow);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			end = evalBuiltinFunc.setTimeToZero(appNow);
			end = isDateTimeColumn?DataTypes.convertTimeZone(end,appTimeZone,dbTimeZone):end;
			cri1  = buildCPACriteria(formFieldMap,end,BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,evalBuiltinFunc.subweek(start, count),BasicFieldOperator.GREATER_EQUAL,criteriaFormer.getCriteriaOperator());
			break;
			
		// From the start of next week, running count weeks.
		case NEXT_WEEKS:
			start = evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow),new Long(1));
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count),BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			break;
			
		// Here start holds the start of this month and is used as the exclusive upper bound, while
		// end holds the month before and is the lower bound. Unlike the week cases, both are
		// computed before the zone shift.
		case LAST_MONTH:
			start = evalBuiltinFunc.tostartofmonth(appNow);
			end   = evalBuiltinFunc.submonth(start, new Long(1));
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			end = isDateTimeColumn?DataTypes.convertTimeZone(end,appTimeZone,dbTimeZone):end;
			cri1  = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL,criteriaFormer.getCriteriaOperator());
			break;
		
		// From the start of this month up to the start of the next month.
		case THIS_MONTH:
			start = evalBuiltinFunc.tostartofmonth(appNow);
			end   = evalBuiltinFunc.addmonth(start, new Long(1));
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			end = isDateTimeColumn?DataTypes.convertTimeZone(end,appTimeZone,dbTimeZone):end;
			cri1  = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			break;
			
		// end is taken as the start of this month plus two months before start is moved forward by
		// one. Reassigning start first would push end three months out.
		case NEXT_MONTH:
			start = evalBuiltinFunc.tostartofmonth(appNow);
			end = evalBuiltinFunc.addmonth(start, new Long(2));
			start = evalBuiltinFunc.addmonth(start, new Long(1));
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			end = isDateTimeColumn?DataTypes.convertTimeZone(end,appTimeZone,dbTimeZone):end;
			cri1  = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,  end, BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			break;
			
		// Lower bound is the start of this month minus count months; upper bound is today 00:00.
		// With count 1 in mid-month it covers last month plus the days of this month before today.
		case LAST_MONTHS :
			start = evalBuiltinFunc.tostartofmonth(appNow); 
			start = evalBuiltinFunc.submonth(start, count);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			end = evalBuiltinFunc.setTimeToZero(appNow);
			end = isDateTimeColumn?DataTypes.convertTimeZone(end,appTimeZone,dbTimeZone):end;
			cri1  = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,start,BasicFieldOperator.GREATER_EQUAL,criteriaFormer.getCriteriaOperator());
			break;
		
		// From the start of next month, running count months.
		case NEXT_MONTHS:
			start = evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow),new Long(1));
			end   = evalBuiltinFunc.addmonth(start,count);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			end = isDateTimeColumn?DataTypes.convertTimeZone(end,appTimeZone,dbTimeZone):end;
			cri1  = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			break;
		
		// The full previous year: from one year before the start of this year up to the start of
		// this year.
		case LAST_YEAR:
			start = evalBuiltinFunc.tostartofyear(appNow);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, start,BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL,criteriaFormer.getCriteriaOperator());
			break;
		
		// From the start of this year up to the start of the next one.
		case THIS_YEAR:
			start = evalBuiltinFunc.tostartofyear(appNow);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start,new Long(1)), BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			break;
		
		// From one year after the start of this year up to two years after it.
		case NEXT_YEAR:
			start = evalBuiltinFunc.tostartofyear(appNow);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start,new Long(2)), BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			break;
			
		
		// Lower bound is the start of this year minus count years; upper bound is today 00:00.
		// Like LAST_MONTHS, this includes the part of the current year before today.
		case LAST_YEARS:	
			start = evalBuiltinFunc.tostartofyear(appNow);
			start = evalBuiltinFunc.subyear(start, count);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			end = evalBuiltinFunc.setTimeToZero(appNow);
			end = isDateTimeColumn?DataTypes.convertTimeZone(end,appTimeZone,dbTimeZone):end;
			cri1  = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,start, BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			break;
		
		// From the start of next year, running count years.
		case NEXT_YEARS:
			start = evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow),new Long(1));
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			break;
			
		// A single day: count days before now, truncated to 00:00, up to the following 00:00. A
		// count of 0 selects today.
		case DAYS_AGO:
			start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow, count));
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap,start,BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,evalBuiltinFunc.addday(start, new Long(1)), BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			break;
			
		// The single calendar month count months before the current one; count 1 is last month.
		case MONTHS_AGO:
			start = evalBuiltinFunc.tostartofmonth(appNow);
			start = evalBuiltinFunc.submonth(start, count);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap,start,BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,evalBuiltinFunc.addmonth(start, new Long(1)), BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			break;
			
		// The single calendar year count years before the current one.
		case YEARS_AGO:
			start = evalBuiltinFunc.tostartofyear(appNow);
			start = evalBuiltinFunc.subyear(start, count);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap,start,BasicFieldOperator.GREATER_EQUAL, criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,evalBuiltinFunc.addyear(start, new Long(1)), BasicFieldOperator.LESS_THAN, criteriaFormer.getCriteriaOperator());
			break;
			
		// The single week count weeks before the current one, starting at a start-of-week
		// boundary.
		case WEEKS_AGO:
			start = evalBuiltinFunc.tostartofweek(appNow);
			start = evalBuiltinFunc.subweek(start, count);
			start = isDateTimeColumn?DataTypes.convertTimeZone(start,appTimeZone,dbTimeZone):start;
			cri1  = buildCPACriteria(formFieldMap,start,BasicFieldOperator.GREATER_EQUAL,criteriaFormer.getCriteriaOperator());
			cri2  = buildCPACriteria(formFieldMap,evalBuiltinFunc.addweek(start,new Long(1)),BasicFieldOperator.LESS_THAN,criteriaFormer.getCriteriaOperator());
			break;
		}
		
		// The two bounds must both hold, so the range is their AND.
		return cri1.and(cri2);	
	}
	
	/**
	 * Handles function-style criteria such as field.isEmpty() or field.contains(x). The function
	 * name comes from the operator's criteria string and the argument from the right operand.
	 * Branches by component kind: user lookup fields, group fields, link fields, and all others.
	 * Returns null when the component cannot be resolved, or when a link field receives a function
	 * none of its branches handles.
	 */
	private static  FieldCriteria getFunctionCriteria(NView refNView,CriteriaFormer criteriaFormer)
	{
		String functionName  = criteriaFormer.getCriteriaOperator().getCriteriaString();
		Object expressionVal = criteriaFormer.getrightOperand();
		
		FCIDContainer fcidContainer = (FCIDContainer)criteriaFormer.getleftOperand();
		NViewComponent nviewComponent = CPACriteriaUtil.getNViewComponent(fcidContainer,refNView);
		FormCriteriaBean formCriteriaBean = CPACriteriaUtil.getFormCriteriaBean(refNView, fcidContainer);
		FieldCriteria cri = null;
		if(nviewComponent != null)
		{	
			
			boolean isMultiSelect = formCriteriaBean.isMultiSelect();
			if(nviewComponent.isSystemLookup())
			{
				// User names are resolved to user IDs and only the first ID is used. When none is
				// found, the OperatorConstants placeholder still lets a criterion be built.
				List val = CPACriteriaUtil.getUserIDsForOrdinary(fcidContainer, expressionVal, nviewComponent,criteriaFormer.getCriteriaOperator());
				expressionVal  = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
				// Multi-select user fields use CONTAINS_ANY; single-value ones use IN with the one
				// resolved value.
				cri = isMultiSelect?buildCPACriteria(formCriteriaBean, expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY,criteriaFormer.getCriteriaOperator()):buildCPACriteria(formCriteriaBean, expressionVal, BasicFieldOperator.IN,criteriaFormer.getCriteriaOperator());
			}
			else if(nviewComponent.isGroupField())
			{	
				// The function name is matched case-sensitively here, while the link-field and
				// default branches use equalsIgnoreCase.
				if(functionName.equals("isEmpty"))
				{
					cri =  isMultiSelect?buildCPACriteria(formCriteriaBean, expressionVal, MultiSelectDeprecatedOperator.IS_NULL,criteriaFormer.getCriteriaOperator()):buildCPACriteria(formCriteriaBean, expressionVal, BasicFieldOperator.EQUAL,criteriaFormer.getCriteriaOperator());
				}
				else if(functionName.equals("contains"))
				{
					cri = buildCPACriteria(formCriteriaBean, expressionVal, CPACriteriaOperator.getOperator(functionName, expressionVal, isMultiSelect),criteriaFormer.getCriteriaOperator()); 
				}
				else
				{
					// Group fields accept only isEmpty and contains; anything else raises error
					// 103 with the function name as the message argument.
					throw ExecutionException.getInstance(103, "invalidfunctionforgroupfield", "invalidfunctionforgroupfield", new String[]{functionName}, -1);	
				}
			}	
			else if(nviewComponent.isLinkField())
			{
				// isEmpty on any link field becomes an equality with null. The separate AR block
				// below maps text functions directly to CONTAINS, STARTS_WITH and ENDS_WITH.
				if(functionName.equalsIgnoreCase("isEmpty"))
				{
					cri =  buildCPACriteria(formCriteriaBean, null, BasicFieldOperator.EQUAL,criteriaFormer.getCriteriaOperator());
				}
				if(nviewComponent.isARField())
				{
					if(functionName.equalsIgnoreCase("contains"))
					{
						cri =  buildCPACriteria(formCriteriaBean, expressionVal, BasicFieldOperator.CONTAINS,criteriaFormer.getCriteriaOperator());
					}
					else if(functionName.equalsIgnoreCase("startswith"))
					{
						cri =  buildCPACriteria(formCriteriaBean, expressionVal, BasicFieldOperator.STARTS_WITH,criteriaFormer.getCriteriaOperator());
					}
					else if(functionName.equalsIgnoreCase("endswith"))
					{
						cri =  buildCPACriteria(formCriteriaBean, expressionVal, BasicFieldOperator.ENDS_WITH,criteriaFormer.getCriteriaOperator());
					}
				}
			}
			else 
			{
				if(functionName.equalsIgnoreCase("isEmpty"))
				{
					// Multi-select fields test emptiness with IS_NULL. Single-value fields treat
					// both an empty string and null as empty and join the two checks with OR.
					if(isMultiSelect)
					{
						cri = buildCPACriteria(formCriteriaBean, null,MultiSelectDeprecatedOperator.IS_NULL, criteriaFormer.getCriteriaOperator());
					}
					else
					{
						cri = buildCPACriteria(formCriteriaBean,"", BasicFieldOperator.EQUAL, criteriaFormer.getCriteriaOperator());
						cri = cri.or(buildCPACriteria(formCriteriaBean, null, BasicFieldOperator.EQUAL,criteriaFormer.getCriteriaOperator()));
					}	
				}
				else
				{
					// All other functions are mapped by CPACriteriaOperator from the name, the
					// argument and the multi-select flag.
					cri =  buildCPACriteria(formCriteriaBean, expressionVal, CPACriteriaOperator.getOperator(functionName, expressionVal, isMultiSelect),criteriaFormer.getCriteriaOperator());
				}	
				
			}
		}

		return cri;	
	}
	
	/**
	 * Handles a plain comparison of a field with a value or with another field. A field on the
	 * right is compared as a FormField. A literal value passes, in order, through user-name
	 * lookup, type alignment, date-time range building and field-type conversion. If range
	 * building produced criteria those are returned; otherwise the operator string picks a
	 * FieldOperator and buildCPACriteria makes the result.
	 */
	public static FieldCriteria getNormalCriteria(NView refNView,CriteriaFormer criteriaFormer,DelugeAppBean appBean,DelugeImpl external)
	{
		FieldCriteria cri = null;
		String oprStr = criteriaFormer.getCriteriaOperator().getCriteriaString();
		
		try
		{
			// Component details must be loaded before the lookups below. A failure is only logged,
			// and the lookups then run on whatever was loaded.
			refNView.loadNViewCompDetails();
		}
		catch(Exception e)
		{
			 LOGGER.severe("Unable to load form fields while constructColumnObj for the form "+refNView.getFormLinkName());
		}
		FCIDContainer leftExpr = (FCIDContainer) criteriaFormer.getleftOperand();
		FormCriteriaBean formFieldMap = CPACriteriaUtil.getFormCriteriaBean(refNView, leftExpr);
		Object expressionVal = criteriaFormer.getrightOperand();
		if(expressionVal instanceof FCIDContainer)
		{
			FormCriteriaBean exprformFieldMap = CPACriteriaUtil.getFormCriteriaBean(refNView, (FCIDContainer) expressionVal);
			List<Long> formFields = exprformFieldMap.getFormfiledIDs();
			RelationshipPath relationshipPath = exprformFieldMap.getRelationshipPath();
			// Only the first form field ID of the right-hand reference is used, combined with its
			// relationship path.
			expressionVal = FormField.getInstance(relationshipPath,formFields.get(0));
		} 
		else
		{
			NViewComponent nviewComp = CPACriteriaUtil.getNViewComponent(leftExpr, refNView);
			expressionVal = convertUserValueToDBValue(nviewComp,expressionVal,leftExpr);
			DataTypes.DelugeType delugeDataType = DelugeType.fromStringType(nviewComp.getDataType());
			// The value is aligned first so that the next step sees a Date or Timestamp when the
			// column is date-time.
			expressionVal = convertValueBasedOnNviewCompType(delugeDataType,expressionVal,nviewComp,cri,criteriaFormer.getCriteriaOperator(),formFieldMap,appBean,external);
			// Returns non-null only for = or != on a date-time column with a Date value, which
			// becomes a whole-day range.
			cri = buildcriteriaBasedOnNViewCompType(delugeDataType,expressionVal,nviewComp,cri,criteriaFormer.getCriteriaOperator(),formFieldMap,appBean,external);
			expressionVal = convertUserTypeToDBType(refNView,nviewComp,expressionVal,delugeDataType,external);
		}
		
		if(cri == null)
		{
			// The multi-select flag is passed because the same operator string can map to a
			// different operator on multi-select fields.
			FieldOperator operator = CPACriteriaOperator.getOperator(oprStr,expressionVal,formFieldMap.isMultiSelect());
			cri = buildCPACriteria(formFieldMap, expressionVal, operator,criteriaFormer.getCriteriaOperator());
		}
			
		return cri;
	}
	
	/**
	 * For = or != on a non-encrypted date-time column with a Date value (Timestamp included, as it
	 * extends Date), builds a whole-day match. The value is validated to time1, then the range
	 * time1 <= field < time1 + 86400000 - 1 is built, and != negates that range. A value at
	 * 00:00:00.000 gives an exclusive upper bound of 23:59:59.999. If validation throws, the
	 * unvalidated timestamp is used.
	 */
	private static FieldCriteria buildcriteriaBasedOnNViewCompType(DelugeType delugeDataType,Object expressionVal,NViewComponent nviewComp,FieldCriteria cri,CriteriaOperator opr,FormCriteriaBean formfieldMap,DelugeAppBean appBean,DelugeImpl external)
	{
		FieldOperator tempOpr = DelugeCPAConstants.getBasicCPACriteriaOperator(opr.getCriteriaString());
		if(expressionVal instanceof Date && nviewComp.isDateTimeComponent()&& ((tempOpr == BasicFieldOperator.EQUAL) || (tempOpr == BasicFieldOperator.NOT_EQUAL)) && formfieldMap.isEncrypted() == false){
			Date dt = (Date)expressionVal;
			Timestamp time1 = new Timestamp(dt.getTime());
			try
			{
				time1 = (Timestamp)external.validateAndGetValue(nviewComp,time1,false,true);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.INFO, "Unable to convert Date {0}", new Object[]{e.getMessage()});
			}
			Timestamp time2 = new Timestamp((time1.getTime() + 86400000) - 1);
			FieldOperator opr1 = CPACriteriaOperator.getOperator(">=", time1, formfieldMap.isMultiSelect());
			FieldOperator opr2 = CPACriteriaOperator.getOperator("<", time2, formfieldMap.isMultiSelect());
			cri = buildCPACriteria(formfieldMap,time1,opr1,opr).and(buildCPACriteria(formfieldMap,time2,opr2,opr));
		   if(tempOpr == BasicFieldOperator.NOT_EQUAL){
			   cri = cri.negate();
		   }
		}
		return cri;
	}
	/**
	 * For user lookup fields, replaces user names with IDs. A list gives a list of IDs; if nothing
	 * resolves from a non-empty list, the list holds only the placeholder, and an empty input list
	 * stays empty. A single value becomes the first ID or the placeholder. Null values and other
	 * field kinds pass through unchanged.
	 */
	public static Object convertUserValueToDBValue(NViewComponent nviewComp,Object expressionVal,FCIDContainer leftExpr)
	{
		if(nviewComp.isSystemLookup() && expressionVal != null)
		{
			List val = CPACriteriaUtil.getUserIDsForOrdinary(leftExpr, expressionVal, nviewComp,null);
			if(expressionVal instanceof List)
			{
				if(val.isEmpty() && !((List) expressionVal).isEmpty())
				{
					val.add(OperatorConstants.INVALID_USER_NAME);
				}
				expressionVal = val;
			}
			else
			{
				expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
			}	
		}
		return expressionVal;
	}
	
	/**
	 * Aligns the value with the column's Deluge type; only the first matching branch applies. A
	 * LIST column wraps a single value in a one-element list. Booleans become 1 or 0. A Timestamp
	 * compared with = or != on a date-time column is validated. A Date in the same situation is
	 * validated only for encrypted fields, leaving the others as Date for whole-day range
	 * building. Any other non-null value is type-cast. Cast failures are logged and the value is
	 * returned as it was.
	 */
	public static Object convertValueBasedOnNviewCompType(DelugeType delugeDataType,Object expressionVal,NViewComponent nviewComp,FieldCriteria cri,CriteriaOperator opr,FormCriteriaBean formfieldMap,DelugeAppBean appBean,DelugeImpl external)
	{
		try
		{
			FieldOperator tempOpr = DelugeCPAConstants.getBasicCPACriteriaOperator(opr.getCriteriaString());
			if(delugeDataType == DelugeType.LIST && expressionVal != null && expressionVal instanceof List == false)
			{
				List temp = new ArrayList();
				temp.add(expressionVal);
				expressionVal = temp;
			}
			else if(expressionVal instanceof Boolean)
			{
				expressionVal = (Boolean)expressionVal ==  true ? 1: 0;
			}
			else if(expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && ((tempOpr == BasicFieldOperator.EQUAL) || (tempOpr == BasicFieldOperator.NOT_EQUAL))){
				try
				{
					expressionVal = (Timestamp)external.validateAndGetValue(nviewComp,expressionVal,false,true);
				}
				catch(Exception e)
				{
					LOGGER.log(Level.INFO, "Unable to convert Date {0}", new Object[]{e.getMessage()});
				}
			}
			else if(expressionVal instanceof Date && nviewComp.isDateTimeComponent()&& ((tempOpr == BasicFieldOperator.EQUAL) || (tempOpr == BasicFieldOperator.NOT_EQUAL))){
				if(formfieldMap.isEncrypted() == true){	
					Date dt = (Date)expressionVal;
					Timestamp time = new Timestamp(dt.getTime());
					try
					{
						expressionVal = (Timestamp)external.validateAndGetValue(nviewComp,time,false,true);
					}
					catch(Exception e)
					{
						LOGGER.log(Level.INFO, "Unable to convert Date {0}", new Object[]{e.getMessage()});
					}
				}
			}
			else if(expressionVal!= null)
			{
				DelugeType delugeValType = DelugeType.getDataType(expressionVal);
				// When the value's own type differs from the column type and is not NVIEW, the
				// cast targets the value's type instead of the column's.
				if(delugeValType != null && delugeValType.equals(DelugeType.NVIEW) == false && delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString()) == false)
				{
					delugeDataType = delugeValType;
				}	
				expressionVal=  CPACriteriaUtil.typeCast(expressionVal,delugeDataType,appBean,external);
			}
		}
		catch(ParseException e)
		{
			LOGGER.log(Level.INFO, "Unable to type cast {0} to  {1}", new Object[]{expressionVal.getClass(),delugeDataType});
		}
		
		
		return expressionVal;
		
	}
	
	/**
	 * Final conversion into the form the query layer compares against. A lookup whose referenced
	 * field is date-time is treated as that referenced component. For non-date/time components
	 * only link fields change: AR fields become a String or Object[], and other link fields become
	 * picklist option objects. Date, date-time and time components have each value, or each list
	 * element, validated by external. Any exception is logged and the value converted so far is
	 * returned. A failure inside a list returns the original list.
	 */
	public static Object convertUserTypeToDBType(NView refNView,NViewComponent nviewComp,Object expressionVal,DelugeType delugeDataType,DelugeImpl external)
	{
		try
		{
			if(nviewComp.isLookup())
			{
				// Reassigning refNView only affects this method's local copy.
				refNView = nviewComp.getRefNView();
				refNView.loadNViewCompDetails();
				NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
				if(refComp.isDateTimeComponent())
				{
					nviewComp = refComp;
				}
			}
			if(!nviewComp.isDateComponent() && !nviewComp.isDateTimeComponent() && !nviewComp.isTimeComponent()) {

				if(nviewComp.isLinkField() && expressionVal!= null)
				{
					if(nviewComp.isARField())
					{
						if(expressionVal instanceof List)
						{
							List<String> optionValues = (List) expressionVal;
							expressionVal = optionValues.toArray();
						}
						else {

							expressionVal = expressionVal.toString();
						}
					}
					else
					{
						Long appID = nviewComp.getNView().getAppID();
						// In blueprint v2 apps, the field's label picks the job field. NAME keeps
						// strings as they are and turns lists into arrays, CURRENT_STAGE and
						// STATUS become picklist options, and other job fields pass through
						// unchanged.
						if (BlueprintUtil.isBlueprintV2Enabled(appID)) {
							BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
							switch (jobField) {
								case NAME: {
									if (expressionVal instanceof String) {
										expressionVal = (String) expressionVal;
									} else if (expressionVal instanceof List) {
										expressionVal = ((List) expressionVal).toArray();
									}
								} break;								
								case CURRENT_STAGE:
								case STATUS: {
									ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
                                    if (expressionVal instanceof String) {
                                        expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
                                    }
                                    else if (expressionVal instanceof List) {											
                                        List<ZCMFormPicklistOption> optionsList = new ArrayList<>();
                                        List<String> optionValues = (List) expressionVal;
                                        for (String optionVal : optionValues) {													
                                            optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
                                        }
                                        expressionVal = optionsList.toArray();
                                    }
								} break;				
								default: break;
							}
						}
						else {
							// Without blueprint v2, every non-AR link field value becomes a
							// picklist option of this component, and a list becomes an array of
							// options.
							ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
							if (expressionVal instanceof String) {
								expressionVal = new ZCMFormPicklistOption(linkComp,(String)expressionVal);
							}
							else if(expressionVal instanceof List)
							{	
								List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
								List<String> optionValues = (List) expressionVal;
								for(String optionVal :optionValues) {
									optionsList.add(new ZCMFormPicklistOption(linkComp,optionVal));
								}
								expressionVal = optionsList.toArray();
							}
						}
					}
				}	

			}
			else if(expressionVal instanceof List) {

				List<Object> temp = new ArrayList<Object>();
				for(Object eachElement:((List<Object>) expressionVal)) {
					Object validatedValue = external.validateAndGetValue(nviewComp, eachElement, false, true);
					temp.add(validatedValue);
				}
				expressionVal = temp;
			}
			else {
				expressionVal = external.validateAndGetValue(nviewComp, expressionVal, false, true);
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.INFO, "Unable to type cast {0} to  {1} based on the field type", new Object[]{expressionVal == null ? null : expressionVal.getClass(),delugeDataType});
		}
		
		
		return expressionVal;
		
	}

	/**
	 * Builds the leaf criteria. It reads the column's database type from table metadata (logged
	 * and left null on failure), then builds one sub-criterion per form field ID in the bean. For
	 * CONTAINS, basic or multi-select, the sub-criteria are joined with OR; for every other
	 * operator with AND. Two IDs with EQUAL give a AND b, and with CONTAINS give a OR b. An empty
	 * ID list returns null.
	 */
	public static FieldCriteria buildCPACriteria(FormCriteriaBean formFieldMap,Object value,FieldOperator opr,CriteriaOperator delugeCriteriaOpr)
	{
		List<Long> formFields = formFieldMap.getFormfiledIDs();
		String dataType = null;
		try
		{
			String tableName = formFieldMap.getTableName();
			String columnName = formFieldMap.getColumnName();
			dataType =MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.INFO, ex.getMessage(), ex);
		}
		FieldCriteria finalCriteria = null;
		for(Long formCompId : formFields)
		{
			// Depends only on opr, so every iteration uses the same join.
			boolean isAnd = ((opr.equals(MultiSelectDeprecatedOperator.CONTAINS)) || (opr.equals(BasicFieldOperator.CONTAINS)))? Boolean.FALSE : Boolean.TRUE;
			Field formField = null;
			// Link-field name beans ignore the form field ID and target "_DisplayName" through the
			// bean's first FormRelation followed by the blueprint NAME module relation. Any
			// exception is logged and formField is left null.
			if(formFieldMap.isLinkfieldName())
			{
				try {
					RelationshipPath relPath = formFieldMap.getRelationshipPath();
					FormRelation rel = (FormRelation) relPath.getRelations()[0];
					ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
					Relation[] relation = {rel,blueprintModuleRelation};
					formField = new ModuleField(new RelationshipPath(relation), "_DisplayName");
				}
				catch(Exception ex) {
					LOGGER.log(Level.INFO, ex.getMessage(), ex);
				}
			}
			else {
				formField = FormField.getInstance(formFieldMap.getRelationshipPath(), formCompId);
			}
		FieldCriteria subCriteria = CPACriteriaUtil.buildCriteria(formField, value, opr,dataType,delugeCriteriaOpr);
		// The first sub-criterion seeds the result; each later one is joined on the right.
		finalCriteria = finalCriteria == null? subCriteria :(isAnd? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
		}	
		return finalCriteria;
	}	
}
