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

public class DelugeImpl implements ExternalInterface{

	private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
	
	/**
	 * Turns a parsed criteria subtree into a FieldCriteria, recursing through and/or and negation
	 * nodes. Negation is passed down as isNegate and applied at each leaf, not to a combined
	 * result. It returns null for a date-range node whose criteria string fails validation.
	 */
	public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, EvalExpression exprEvaluator,NView refNView, CommonTree criteriaTree, boolean isNegate )
	{
		FieldCriteria fieldCriteria = null;
		if(criteriaTree == null)
		{
			// With no criteria tree, the filter is ID != 0 on the form's ID component.
			Long compId = refNView.getNViewCompDetail("ID").getComponentID();
			FormField formField = FormField.getInstance(compId);
			fieldCriteria = buildCriteria(formField,0,BasicFieldOperator.NOT_EQUAL,false, "BIGINT");
			return fieldCriteria;
		}
		
		criteriaTree = criteriaTree.getType() == 8 ? (CommonTree) criteriaTree.getChild(0) : criteriaTree; // Expression(8) will be the root if Expression is in the first level of tree.
		// Type 699 joins both sides with and, and 698 with or. Both children inherit the same
		// isNegate.
		if(criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 699 || criteriaTree.getType() == 698))
		{
			FieldCriteria leftCri = this.getDelugeCriteria(referencer, exprEvaluator, refNView, (CommonTree) criteriaTree.getChild(0), isNegate);
			FieldCriteria rightCri = this.getDelugeCriteria(referencer, exprEvaluator, refNView, (CommonTree) criteriaTree.getChild(1), isNegate);
			
			if(criteriaTree.getType() == 699) 
			{
				fieldCriteria = leftCri.and(rightCri);
			}
			else 
			{
				fieldCriteria = leftCri.or(rightCri);
			}
		}
		else if(criteriaTree.getType() == 138){ // date range criteria
			String criteriaString = criteriaTree.getChild(0).getText()+" "+criteriaTree.getChild(1).getText();
				if(BuiltInFunctions.isValidCriteria(criteriaString))
				{
					
					CommonTree argTree =(CommonTree) (((CommonTree) (criteriaTree.getChild(2))));
					CommonTree countTree = (CommonTree) argTree.getFirstChildWithType(139);//COUNT
					Long count = countTree == null ? null : Long.parseLong(exprEvaluator.evaluateExpression((CommonTree) countTree.getChild(0)).toString());
					CommonTree fieldTree = (CommonTree) ((CommonTree) argTree.getFirstChildWithType(16)).getChild(0);
					HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView,fieldTree);

					Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
					logger.log(Level.SEVERE, "Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}", oprInt);
					String appTimeZone = referencer.getSymbolTable().getTimeZone();
					String dbTimeZone = this.getTimeZone();
					EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(),getTimeZone(),appTimeZone,referencer.getSymbolTable().is24HrFormat(),loadAndGetBuiltInLimitations());
					// "Now" is moved from the db zone into the app zone so that start of day,
					// week, month and year follow the app's calendar. Bounds are moved back to the
					// db zone only for date-time columns, because date columns carry no time zone.
					Timestamp now = new Timestamp(System.currentTimeMillis());
					Timestamp appNow = DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
					NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
					boolean isDateTimeColumn = nviewComp.isDateTimeComponent();
					FieldCriteria cri1 = null, cri2 = null;
					Timestamp start = null,end = null;
					// Every case builds a half-open range, lower bound inclusive with
					// GREATER_EQUAL and upper bound exclusive with LESS_THAN. The two halves are
					// and-ed below. count is read only from the COUNT child and is null when it is
					// absent, so only the "N" cases rely on it.
					switch (oprInt) {
						case 376: // last N days
							start = evalBuiltinFunc.setTimeToZero(appNow); 
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							// Last N days excludes today. For example, count 7 gives [today 00:00
							// - 7 days, today 00:00).
							cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, ((Timestamp) evalBuiltinFunc.subday(start,count)), BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 377: // last N weeks
							start = evalBuiltinFunc.tostartofweek(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							// For last N weeks and last N months or years, the upper bound is
							// today 00:00. The range therefore covers the earlier part of the
							// current period but not today.
							end = evalBuiltinFunc.setTimeToZero(appNow);
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.subweek(start,count),BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 378: // last N months
							start = evalBuiltinFunc.tostartofmonth(appNow);
							start = ((Timestamp) evalBuiltinFunc.submonth(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = evalBuiltinFunc.setTimeToZero(appNow);
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 379: // last N years
							start = evalBuiltinFunc.tostartofyear(appNow);
							start = ((Timestamp) evalBuiltinFunc.subyear(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = evalBuiltinFunc.setTimeToZero(appNow);
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 380: // last week
							start = evalBuiltinFunc.tostartofweek(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.subweek(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 381: // last month
							start = evalBuiltinFunc.tostartofmonth(appNow);
							// In this case start is the exclusive upper bound (start of this
							// month) and end is the inclusive lower bound (one month earlier).
							end = (Timestamp)(evalBuiltinFunc.submonth(start,new Long(1)));  
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 382: // last year
							start = evalBuiltinFunc.tostartofyear(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.LESS_THAN);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.subyear(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL);  
							break;
		
						case 383: // next N days
							// Next N days begins tomorrow 00:00. For example, count 3 gives
							// [tomorrow, tomorrow + 3 days).
							start = evalBuiltinFunc.setTimeToZero((Timestamp)evalBuiltinFunc.addday(appNow,new Long(1)));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = (Timestamp) evalBuiltinFunc.addday(start,count);
							cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);  
							break;
		
						case 384: // next N weeks
							start = (Timestamp)evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow),new Long(1));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,count),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 385: // next N months
							start = (Timestamp)evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow),new Long(1));
							end = (Timestamp)evalBuiltinFunc.addmonth(start,count);	
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 386: // next N years
							start = (Timestamp)evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow),new Long(1));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,count),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 387: // next week
							start = evalBuiltinFunc.tostartofweek(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL);
							// Next week is [start of this week + 1 week, start of this week + 2
							// weeks).
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,new Long(2)),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 388: // next month
							start = (Timestamp)evalBuiltinFunc.tostartofmonth(appNow);
							end = (Timestamp)(evalBuiltinFunc.addmonth(start,new Long(2)));  
							start =  (Timestamp)(evalBuiltinFunc.addmonth(start,new Long(1)));  
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 389: // next year
							start = (Timestamp)evalBuiltinFunc.tostartofyear(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,new Long(1)),BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,new Long(2)),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 390: // this week
							start = evalBuiltinFunc.tostartofweek(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,new Long(1)),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 391: // this month
							start = (Timestamp)evalBuiltinFunc.tostartofmonth(appNow);
							end = (Timestamp)evalBuiltinFunc.addmonth(start,new Long(1));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, end,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 392: // this year
							start = (Timestamp)evalBuiltinFunc.tostartofyear(appNow);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,new Long(1)),BasicFieldOperator.LESS_THAN);  
							break;
		
						case 393: // the single day that lies count days back
							// Only the one day lying count days back is matched. For example,
							// count 2 gives [the day before yesterday 00:00, +1 day).
							start = (Timestamp) evalBuiltinFunc.subday(appNow, count);
							start = evalBuiltinFunc.setTimeToZero(start);
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addday(start,new Long(1))
																	,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 394: // the single week that lies count weeks back
							start = (Timestamp)evalBuiltinFunc.tostartofweek(appNow);
							start = ((Timestamp) evalBuiltinFunc.subweek(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addweek(start,new Long(1))
																	,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 395: // the single month that lies count months back
							start = evalBuiltinFunc.tostartofmonth(appNow);
							start = ((Timestamp) evalBuiltinFunc.submonth(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addmonth(start,new Long(1))
																	,BasicFieldOperator.LESS_THAN);  
							break;
		
						case 396: // the single year that lies count years back
							start = evalBuiltinFunc.tostartofyear(appNow);
							start = ((Timestamp) evalBuiltinFunc.subyear(start,count));
							start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
							cri1 = buildCPACriteria(formFieldMap, start,BasicFieldOperator.GREATER_EQUAL);
							cri2 = buildCPACriteria(formFieldMap, (Timestamp)evalBuiltinFunc.addyear(start,new Long(1))
																	,BasicFieldOperator.LESS_THAN);  
							break;
						default: break;
					}
					
					fieldCriteria = cri1.and(cri2);
					fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
				}
		}
		else if(criteriaTree.getType() == 28)
		{		
			CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
			String functionName = functionTree.getText();
			
			
			CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(32); 	   //Arguments = 32
			Object expressionVal = argumentsTree != null ? exprEvaluator.evaluateExpression((CommonTree)argumentsTree.getChild(0)) : null;
			expressionVal	     = (Object) exprEvaluator.getFetchVal(expressionVal);
			
			CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(30);
			CommonTree fieldTree = appNameVar != null ? (CommonTree)appNameVar.getChild(0) : (CommonTree)functionTree.getChild(0);
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView,fieldTree);
			
			NViewComponent nviewComponent = getNViewComponent(fieldTree, refNView);
			// Component type 38 is only logged. The criteria is built the same way as for any
			// other field.
			if(nviewComponent.getComponentType().intValue() == 38)
			{
				logger.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN FUNCTION CRITEIRIA :::: SCOPE ID - {0}", this.getSystemProperties().getAdminZuID().toString());
			}
			
			// Only startswith and endswith request case-sensitive matching. Every other function
			// passes false.
			boolean caseSensitive = functionName.equalsIgnoreCase("startswith") || functionName.equalsIgnoreCase("endswith");
			
			fieldCriteria = this.getFunctionCPACriteriaForFetchTask(nviewComponent, functionTree, caseSensitive, expressionVal, formFieldMap, isNegate);
			
			fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		}
		else if(criteriaTree.getType() == 700)//negated criteria
		{
			CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
			// The child subtree is always built with isNegate true, whatever value this call
			// received.
			fieldCriteria = this.getDelugeCriteria(referencer, exprEvaluator, refNView, functionTree, Boolean.TRUE);
		}
		else if((criteriaTree.getChildCount() == 0 && criteriaTree.getType()== 760) || (criteriaTree.getChildCount() == 1 && criteriaTree.getType() == 188)) //VAR or UNARY_MAP
		{
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, criteriaTree);
			fieldCriteria = buildCPACriteria(formFieldMap, 1, BasicFieldOperator.EQUAL);
			fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		}
		else
		{
			CommonTree expression = (CommonTree) criteriaTree.getChild(1);
			try {
				// A load failure is only logged, and building continues with whatever components
				// are already loaded.
				refNView.loadNViewCompDetails();
			}catch(Exception e) {
				logger.severe("Unable to load form fields while constructColumnObj for the form "+refNView.getFormLinkName());
			}
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(0));
			Object expressionVal = null;
			// When the right side is a field of this form, the comparison is field against field.
			// The value is a FormField built from that side's relationship path and first form
			// field.
			if(expression.getType() == 760 && refNView.hasNViewComp(Long.valueOf(expression.getText())))//comparing to a particular field
			{
				HashMap<String, Object> exprformFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(1));
				List<Long> formFields = (List<Long>) exprformFieldMap.get("FormFields");
				RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
				Long formCompId = formFields.get(0);
				expressionVal = FormField.getInstance(relationshipPath,formCompId);
			}
			else
			{
				CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
				NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
				if(nviewComp.getComponentType().intValue() == 38)
				{
					logger.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN NORMAL CRITEIRIA :::: SCOPE ID - {0}", this.getSystemProperties().getAdminZuID().toString());
				}
				
				// A field reference is read from the running form when one is present, instead of
				// being evaluated as an expression.
				if(expression.getType() == 760 && referencer.getRunTimeForm() != null) {
					expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
				}else {
					expressionVal = exprEvaluator.evaluateExpression(expression);
				}
				
				
				// User names are mapped to user IDs. When a non-empty input maps to no IDs,
				// INVALID_USER_NAME stands in, so the value is not left empty.
				if(nviewComp.isSystemLookup() &&  expressionVal != null){
					List val = this.getUserIDs(fieldTree, true, expressionVal, nviewComp);
					if (expressionVal instanceof List) {
						if (val.isEmpty() && !((List) expressionVal).isEmpty()) {
							val.add(OperatorConstants.INVALID_USER_NAME);
						}
						expressionVal = val;
					}//For any other type convert
					else {
						expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
					}
				}
				DataTypes.DelugeType delugeDataType = DataTypes.DelugeType.fromStringType(nviewComp.getDataType());
				
				try{
					
					// Record and lookup values are replaced by the values they refer to. Group
					// components give their primary keys, and lookups are resolved to the target
					// form's referenced component so that its data type drives the cast.
					if (expressionVal != null && ( expressionVal instanceof LocalValueObject ))//record type or lookup
					{
						NViewComponent refComponent = ((ValueInterface) expressionVal ).getNViewComponent();
						DataTypes.DelugeType dataType = DataTypes.DelugeType.LIST;
						if(refComponent != null) //for record type
						{
							NViewComponent originalComponent = refComponent;
							if(refComponent.isGroupComponent()){
								expressionVal = ((ValueInterface) expressionVal ).getPKs();
							}
							else{
								if(refComponent.isLookup()){
									NView tempRefComp = refComponent.getRefNView();
									try{
										tempRefComp.loadNViewCompDetails();
									}catch(Exception ex){
										logger.log(Level.INFO, "Unable to load refForm");
									}
									refComponent = tempRefComp.getNViewCompDetail(refComponent.getRefNViewComp());
								}
								
								if (refComponent != null) {
									dataType = DataTypes.DelugeType.fromStringType(refComponent.getDataType());
									ValueInterface valObj = (ValueInterface) expressionVal;
									List lookupValList = exprEvaluator.getLookupFieldValues(valObj);
									expressionVal = lookupValList;
									// Multi-select fields and collections keep the whole list. A
									// single lookup keeps only its first value, or null when there
									// is none.
									if (originalComponent.isMultiSelectComponent() || (valObj.isCollection())){//this is to verify whether it a multiselect field or an action script based collection
										dataType = DataTypes.DelugeType.LIST;
									}else if(lookupValList != null && lookupValList.size() > 0) {
										expressionVal = lookupValList.get(0);
									}
									else {
										expressionVal = null;
									}
								}
							}
						}
						else//for lookup
						{
							refComponent = ( (ValueInterface) expressionVal ).getReferenceForm().getNViewCompDetail(((ValueInterface) expressionVal ).getReferenceForm().getBasedIDColumn());
							expressionVal = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
						}
						expressionVal = expressionVal != null ? DataTypesUtil.typeCast(expressionVal, dataType, referencer) : null;
					}
					// A list-typed field always receives a list, so a single value is wrapped.
					if(delugeDataType == DataTypes.DelugeType.LIST && expressionVal != null && ! (expressionVal instanceof List)){
						List temp = new ArrayList();
						temp.add(expressionVal);
						expressionVal = temp;
					}
					else if(expressionVal instanceof Boolean) {
						expressionVal = ((Boolean) expressionVal) == true ? 1 : 0;
					}
					else if(expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) )
					{
						try {
							expressionVal =  (Timestamp) this.validateAndGetValue(nviewComp, expressionVal, false, false);
						}
						catch(Exception e) {
							logger.log(Level.INFO, "Unable to convert Date {0}", new Object[] {e.getMessage()});
						}
					}
					else if(expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) )
					{
						boolean isEncryted = (Boolean) formFieldMap.get("isEncrypted");						
						Date dt = (Date) expressionVal;
						Timestamp time1 = new Timestamp(dt.getTime());
						
						try {
							time1 =  (Timestamp) this.validateAndGetValue(nviewComp, time1, false, false);
						}
						catch(Exception e) {
							logger.log(Level.INFO, "Unable to convert Date {0}", new Object[] {e.getMessage()});
						}
						
						// With ">" the comparison keeps the value unchanged, and encrypted fields
						// compare against the single validated timestamp. Only the remaining cases
						// get the day range.
						if(criteriaTree.getText().equals(">") || isEncryted)
						{
							if(isEncryted)
							{
								expressionVal = time1;
							}
						}
						else
						{
							// For == and != against a date-time field, a plain Date becomes a
							// whole-day range starting at time1. For example, 1000*60*60*24 - 1 =
							// 86,399,999 ms, so 00:00:00.000 maps to 23:59:59.999 of the same day.
							// NOT_EQUAL negates that range.
							expressionVal = new Timestamp(time1.getTime() + (1000*60*60*24) - 1);
							
							fieldCriteria = ((this.buildCPACriteria(formFieldMap, time1, ">=")).and(this.buildCPACriteria(formFieldMap, expressionVal, "<")));
							if(DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL){
								fieldCriteria = fieldCriteria.negate();
							}
						}
					}
					else
					{
						if(expressionVal != null)
						{
							DataTypes.DelugeType delugeValType = DataTypes.DelugeType.getDataType(expressionVal);
							// The value's own type overrides the field type whenever the two
							// differ, except for NVIEW values. The cast then keeps the value's
							// type.
							if(delugeValType != null && !delugeValType.equals(DataTypes.DelugeType.NVIEW) && !delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString())){
								delugeDataType = delugeValType;
							}
							expressionVal = DataTypesUtil.typeCast(expressionVal, delugeDataType, referencer);
						}
						try {
							if (nviewComp.isLookup()) {
								// For a lookup to a date-time field, the target component is used,
								// so the date-time validation below applies to the referenced
								// field. Reassigning refNView here affects only this call.
								refNView = nviewComp.getRefNView();//this is to get the actual DATE_TIME component
								refNView.loadNViewCompDetails();
								NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
								if (refComp.isDateTimeComponent()) {
									nviewComp = refComp;
								}
							}
							if (nviewComp.isTimeComponent()) {
								expressionVal = expressionVal == null ? expressionVal : extractcdaTimeValue(expressionVal, nviewComp.getNView().getSymbolTable().getDateFormat());
							}
							if (nviewComp.isDateComponent() || nviewComp.isDateTimeComponent()) {
								// Each list element is validated on its own, so "in" lists get the
								// same conversion as single values. Type 22 with a Long value is
								// only logged, and the value is still validated.
								if (expressionVal instanceof List) {
									List<Object> temp = new ArrayList<>();
									for (Object eachElement : (List<Object>) expressionVal)
									{
										if (nviewComp.getComponentType().intValue() == 22 && eachElement instanceof Long) 
										{
											logger.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", 
												new Object[] {referencer.getSystemProperties().getAppName(),referencer.getSystemProperties().getActionType(),referencer.getFileID()});
										}
	
										Object validatedValue = this.validateAndGetValue(nviewComp, eachElement, false, false);
										temp.add(validatedValue);
									}
									expressionVal = temp;
								}
								else 
								{
									if(nviewComp.getComponentType().intValue() == 22 && expressionVal instanceof Long)
									{
										logger.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", 
											new Object[] {referencer.getSystemProperties().getAppName(),referencer.getSystemProperties().getActionType(),referencer.getFileID()});
									}
									expressionVal = this.validateAndGetValue(nviewComp, expressionVal, false, false);
								}
							}
							else if (nviewComp.isLinkField() && expressionVal != null) 
							{
								// For this kind of link field, lists become arrays and single
								// values become strings.
								if(nviewComp.isARField()) 
								{
									if(expressionVal instanceof List) 
									{
										List<String> optionValues = (List<String>) expressionVal;
										expressionVal = optionValues.toArray();
									}
									else 
									{
										expressionVal = expressionVal.toString();
									}
								}
								else 
								{
									Long appID = nviewComp.getNView().getAppID();
									if(BlueprintUtil.isBlueprintV2Enabled(appID))
									{
										// With blueprint V2, STATUS and CURRENT_STAGE values
										// become picklist options of this component. NAME builds
										// its own criteria on the "_DisplayName" module field,
										// reached through this form's first relation followed by
										// the blueprint NAME relation.
										BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
										switch (jobField) 
										{
											case STATUS:
											case CURRENT_STAGE:
												ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
												if (expressionVal instanceof String) 
												{
													expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
												}
												else if (expressionVal instanceof List) 
												{
													List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
													List<String> optionValues = (List<String>) expressionVal;
													for (String optionVal : optionValues)
													{
														optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
													}
													expressionVal = optionsList.toArray();
												}
												break;

											case NAME:
												RelationshipPath relPath = (RelationshipPath) formFieldMap.get("RelationshipPath");
												FormRelation rel = (FormRelation) relPath.getRelations()[0];
												ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
												Relation[] relation = {rel,blueprintModuleRelation};
												ModuleField blueprintField = new ModuleField(new RelationshipPath(relation),"_DisplayName");
												
												if(expressionVal instanceof String)
												{
													expressionVal = (String) expressionVal;
												}
												else if(expressionVal instanceof List)
												{
													expressionVal = ((List) expressionVal).toArray();
												}
												FieldOperator operator = findCPAOperator((Boolean)formFieldMap.get("isMultiSelect"), expressionVal, criteriaTree.getText());
												fieldCriteria = new FieldCriteria(blueprintField,expressionVal, operator);
												break;
												
											default:
												break;
										}
									}
									else
									{
										// Without blueprint V2, every link field value is wrapped
										// as a picklist option of this component. Lists become
										// arrays of options.
										ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
										if (expressionVal instanceof String) 
										{
											expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
										}
										else if (expressionVal instanceof List) 
										{
											List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
											List<String> optionValues = (List<String>) expressionVal;
											for (String optionVal : optionValues)
											{
												optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
											}
											expressionVal = optionsList.toArray();
										}
									}
								}
							}
						}
						catch(Exception e) {
							logger.log(Level.INFO, "Unable to type cast {0} to  {1} based on the field type", new Object[] {expressionVal.getClass(), delugeDataType});//No I18N
						}
					}
				}
				catch(ParseException e) {
					logger.log(Level.INFO, "Unable to type cast {0} to  {1}", new Object[] {expressionVal.getClass(), delugeDataType});//No I18N
				}
			}
			try {
				// An empty or null right-hand value is logged, but a criteria is still built with
				// it.
				if(expressionVal == null || ((expressionVal != null && (expressionVal instanceof List && ((List)expressionVal).isEmpty())))) {
					logger.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[] {criteriaTree.getText()});
				}
			} catch (Exception exp) {
				logger.log(Level.FINE, "Unable to get stats cast", exp);
			}
			
			// A criteria already built above (the day range or the blueprint NAME criteria) is
			// kept as it is. Only when none was built is one made from the operator text and the
			// converted value.
			fieldCriteria = fieldCriteria == null ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;//No I18N
			fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		}
		return fieldCriteria;
	}

}
