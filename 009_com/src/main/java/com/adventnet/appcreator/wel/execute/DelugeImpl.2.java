package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.execute.EvalBuiltInFunction;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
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

/**
 * Builds FieldCriteria from Deluge criteria syntax trees for fetch tasks.
 */
public class DelugeImpl implements ExternalInterface {

    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
    
    /**
     * Turns a Deluge criteria syntax tree into a FieldCriteria, covering logical
     * combinations, date-based filters, function-style filters and plain
     * comparisons, with the value converted to the type of the target field.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer,EvalExpression exprEvaluator, NView refNView, CommonTree criteriaTree, boolean isNegate) {

		FieldCriteria fieldCriteria = null;
		// With no criteria tree, the result is "ID not equal to 0".
		if (criteriaTree == null) {
			Long compId = refNView.getNViewCompDetail("ID").getComponentID();
			FormField formField = FormField.getInstance(compId);
			fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
			return fieldCriteria;
		}

		// A type 8 node is unwrapped to its first child before dispatch.
		criteriaTree = criteriaTree.getType() == 8 ? (CommonTree) criteriaTree.getChild(0) : criteriaTree;
		// Only nodes with exactly two children combine the two sides. Type 645 joins them with
		// and, type 644 with or. Each side is built with the same isNegate.
		if (criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 645 || criteriaTree.getType() == 644)) {
			FieldCriteria leftCri = getDelugeCriteria(referencer,exprEvaluator,refNView, (CommonTree) criteriaTree.getChild(0),isNegate);
			FieldCriteria rightCri = getDelugeCriteria(referencer,exprEvaluator,refNView, (CommonTree) criteriaTree.getChild(1),isNegate);
			if (criteriaTree.getType() == 645) {
				fieldCriteria = leftCri.and(rightCri);
			} else {
				fieldCriteria = leftCri.or(rightCri);
			}
		} else if (criteriaTree.getType() == 137) {
			/*
			 * criteriaTree.getChild(0) and criteriaTree.getChild(1) together
			 * name the built-in criteria, criteriaTree.getChild(2) holds its
			 * arguments
			 */
			String criteriaString = criteriaTree.getChild(0).getText() + " " + criteriaTree.getChild(1).getText();
			// When the name is not a valid criteria, fieldCriteria stays null and null is
			// returned, unless isNegate is set.
			if (BuiltInFunctions.isValidCriteria(criteriaString)) {

				/* process the arguments */
				CommonTree argTree = (CommonTree) criteriaTree.getChild(2);
				CommonTree countTree = (CommonTree) argTree.getFirstChildWithType(138);
				// count is null when the arguments hold no type 138 node. Any case that uses count
				// then receives null. The value must print as an integer, or parsing throws.
				Long count = countTree == null ? null : Long.parseLong(exprEvaluator.evaluateExpression((CommonTree) countTree.getChild(0)).toString());

				CommonTree fieldTree = (CommonTree) argTree.getFirstChildWithType(16).getChild(0);
				HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, fieldTree);
				Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
				logger.log(Level.SEVERE,"Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}",oprInt);
				String appTimeZone = referencer.getSymbolTable().getTimeZone();
				String dbTimeZone = getTimeZone();
				EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(), this.getTimeZone(), appTimeZone,referencer.getSymbolTable().is24HrFormat());
				Timestamp now = new Timestamp(System.currentTimeMillis());
				// The current instant is moved from the database zone to the app zone, so day,
				// week, month and year boundaries follow the app's calendar. Boundaries are moved
				// back to the database zone only for date-time columns; date columns are compared
				// with the app-zone values as they are.
				Timestamp appNow = DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
				NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
				boolean isDateTimeColumn = nviewComp.isDateTimeComponent();
				FieldCriteria cri1 = null;
				FieldCriteria cri2 = null;
				Timestamp start = null, end = null;
				// Every operator that reaches this switch needs a case. Otherwise cri1 stays null
				// and the and() call below fails. oprInt is unboxed here, so it must not be null.
				switch (oprInt) {
				case 376:
					start = evalBuiltinFunc.setTimeToZero(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subday(start, count), BasicFieldOperator.GREATER_EQUAL);
					break;
				case 377:
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = evalBuiltinFunc.setTimeToZero(appNow);
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, count), BasicFieldOperator.GREATER_EQUAL);
					break;
				case 378:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					start = evalBuiltinFunc.submonth(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = evalBuiltinFunc.setTimeToZero(appNow);
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					break;
				case 379:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = evalBuiltinFunc.subyear(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = evalBuiltinFunc.setTimeToZero(appNow);
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					break;
				case 380:
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, new Long(1)), BasicFieldOperator.GREATER_EQUAL);
					break;
				case 381:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					end = evalBuiltinFunc.submonth(start, new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL);
					break;
				case 382:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start, new Long(1)), BasicFieldOperator.GREATER_EQUAL);
					break;
				case 383:
					start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, new Long(1)));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = evalBuiltinFunc.addday(start, count);
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					break;
				case 384:
					start = evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow), new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count), BasicFieldOperator.LESS_THAN);
					break;
				case 385:
					start = evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow), new Long(1));
					end = evalBuiltinFunc.addmonth(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					break;
				case 386:
					start = evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow), new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN);
					break;
				case 387:
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(1)), BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(2)), BasicFieldOperator.LESS_THAN);
					break;
				case 388:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					end = evalBuiltinFunc.addmonth(start, new Long(2));
					start = evalBuiltinFunc.addmonth(start, new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					break;
				case 389:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, new Long(1)), BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, new Long(2)), BasicFieldOperator.LESS_THAN);
					break;
				case 390:
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 391:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					end = evalBuiltinFunc.addmonth(start, new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					break;
				case 392:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 393:
					start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow, count));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addday(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 394:
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = evalBuiltinFunc.subweek(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 395:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					start = evalBuiltinFunc.submonth(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addmonth(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 396:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = evalBuiltinFunc.subyear(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				}
				// The two bounds always apply together, as a half-open range.
				fieldCriteria = cri1.and(cri2);
			}

		} else if (criteriaTree.getType() == 28) {
			CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
			String functionName = functionTree.getText();
			CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(31);
			Object expressionVal = argumentsTree != null ? exprEvaluator.evaluateExpression((CommonTree) argumentsTree.getChild(0)) : null;
			expressionVal = exprEvaluator.getFetchVal(expressionVal);
			CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(29);
			CommonTree fieldTree = appNameVar != null ? (CommonTree) appNameVar.getChild(0) : (CommonTree) functionTree.getChild(0);
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, fieldTree);
			NViewComponent nviewComponent = getNViewComponent(fieldTree, refNView);
			// The text is matched case-sensitively only for startsWith and endsWith; the function
			// name itself is compared ignoring case.
			boolean caseSensitive = functionName.equalsIgnoreCase("startsWith") || functionName.equalsIgnoreCase("endsWith");
			fieldCriteria = getFunctionCPACriteriaForFetchTask(nviewComponent, functionTree, caseSensitive, expressionVal, formFieldMap, isNegate);
		} else if (criteriaTree.getType() == 646) {
			CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
			fieldCriteria = getDelugeCriteria(referencer,exprEvaluator, refNView, functionTree, Boolean.TRUE);
		} else if (criteriaTree.getChildCount() == 0 && criteriaTree.getType() == 707 || criteriaTree.getChildCount()==1 && criteriaTree.getType() == 176 ) {
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView,criteriaTree);
			fieldCriteria = buildCPACriteria(formFieldMap, 1,BasicFieldOperator.EQUAL);
		} else {
			CommonTree expression = (CommonTree) criteriaTree.getChild(1);
			try {
				// A load failure is only logged, and building continues with whatever details are
				// present.
				refNView.loadNViewCompDetails();
			} catch (Exception e) {
				logger.severe("Unable to load form fields while constructColumnObj for the form " +  refNView.getFormLinkName());
			}
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(0));
			Object expressionVal = null;
			// Type 707 text must parse as a number, or Long.valueOf throws. When it names a
			// component of this view, the value is a FormField rather than a literal, which makes
			// this a field-to-field comparison.
			if (expression.getType() == 707 && refNView.hasNViewComp(Long.valueOf(expression.getText()))) {
				HashMap<String, Object> exprformFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(1));
				List<Long> formFields = (List<Long>) exprformFieldMap.get("FormFields");
				RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
				Long formCompId = formFields.get(0);
				expressionVal = FormField.getInstance(relationshipPath, formCompId);
			} else {
				CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
				NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
				// With a runtime form present, a field reference is read from that form rather
				// than evaluated.
				if (expression.getType() == 707 && referencer.getRunTimeForm() != null) {
					expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
				} else {
					expressionVal = exprEvaluator.evaluateExpression(expression);
				}
				if (nviewComp.isSystemLookup() && expressionVal != null) {
					List val = getUserIDs(fieldTree, true, expressionVal, nviewComp);
					if (expressionVal instanceof List) {
						// If a non-empty input resolves to no user IDs, a placeholder keeps it
						// from becoming an empty list or null. An empty input list stays empty.
						if(val.isEmpty() && !((List) expressionVal).isEmpty()){
							val.add(OperatorConstants.INVALID_USER_NAME);
						}
						expressionVal = val;
					} else {
						// A single value that resolves to no user ID is replaced by the same
						// placeholder.
						expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
					}
				}

				DelugeType delugeDataType = DelugeType.fromStringType(nviewComp.getDataType());
				try {
					if (expressionVal instanceof ValueInterface) {
						NViewComponent refComponent = ((ValueInterface) expressionVal).getNViewComponent();
						DelugeType dataType = DelugeType.LIST;
						if (refComponent != null) {
							NViewComponent originalComponent = refComponent;
							if (refComponent.isGroupComponent()) {
								expressionVal = ((ValueInterface) expressionVal).getPKs();
							} else {
								// For a lookup, the type comes from the field it points to in the
								// referenced form. A load failure is only logged, and the null
								// check below covers a missing component.
								if (refComponent.isLookup()) {
									NView tempRefComp = refComponent.getRefNView(); 
								    try {
								       tempRefComp.loadNViewCompDetails();
								       }catch(Exception ex) {
								        logger.log(Level.INFO, "Unable to load refForm");
								       }
								    refComponent = tempRefComp.getNViewCompDetail(refComponent.getRefNViewComp());
								}
								if(refComponent != null) {
									dataType = DelugeType.fromStringType(refComponent.getDataType());
									ValueInterface valObj = (ValueInterface)expressionVal;
									List lookupValList = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
									expressionVal = lookupValList;
									// For single-select, non-collection lookups, the first
									// looked-up value is used, or null if there is none. Otherwise
									// the value stays a list cast as LIST.
									if (!originalComponent.isMultiSelectComponent() && !valObj.isCollection()) {
										if (lookupValList != null && lookupValList.size() > 0) {
											expressionVal = lookupValList.get(0);
										} else {
											expressionVal = null;
										}
									} else {
										dataType = DelugeType.LIST;
									}
								}
							}
						} else {
							// With no component attached, the values are taken from the referenced
							// form's ID column, and dataType stays LIST.
							refComponent = ((ValueInterface) expressionVal).getReferenceForm().getNViewCompDetail(((ValueInterface) expressionVal).getReferenceForm().getBasedIDColumn());
							expressionVal = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
						}
						expressionVal = expressionVal != null ? DataTypesUtil.typeCast(expressionVal, dataType, referencer) : null;
					}
					// A list-typed field compared with one scalar receives a one-element list.
					if (delugeDataType == DelugeType.LIST && expressionVal != null && !(expressionVal instanceof List)) {
						List temp = new ArrayList();
						temp.add(expressionVal);
						expressionVal = temp;
					} else if (expressionVal instanceof Boolean) {
						// Booleans are compared as true = 1 and false = 0.
						expressionVal = ((Boolean) expressionVal).booleanValue() ? 1 : 0;
					} else if (expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
						try {
							expressionVal = (Timestamp) validateAndGetValue(nviewComp, expressionVal, false, false);
						} catch (Exception e) {
							logger.log(Level.INFO, "Unable to convert Date {0}", new Object[] { e.getMessage() });
						}
					} else if (expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
						// The cast and unboxing require formFieldMap to hold a Boolean under
						// "isEncrypted".
						boolean isEncryted = (Boolean) formFieldMap.get("isEncrypted");
						Date dt = (Date) expressionVal;
						Timestamp time1 = new Timestamp(dt.getTime());
						try {
							time1 = (Timestamp) validateAndGetValue(nviewComp, time1, false, false);
						} catch (Exception e) {
							logger.log(Level.INFO, "Unable to convert Date {0}", new Object[] { e.getMessage() });
						}
						// Apart from ">", a date compared with a non-encrypted date-time field
						// becomes a range. For an encrypted field, the normalised instant is
						// compared on its own.
						if (!criteriaTree.getText().equals(">") && !isEncryted) {
							// a date compared with a date-time field covers the whole day
							expressionVal = new Timestamp(time1.getTime() + 86400000L - 1L);
							fieldCriteria = buildCPACriteria(formFieldMap, time1, ">=").and(buildCPACriteria(formFieldMap, expressionVal, "<"));
							// For "not equal", the whole range is negated, so only values outside
							// that day match.
							if (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) {
								fieldCriteria = fieldCriteria.negate();
							}
						} else if (isEncryted) {
							expressionVal = time1;
						}
					} else {
						if (expressionVal != null) {
							DelugeType delugeValType = DelugeType.getDataType(expressionVal);
							// When the value's own type differs from the field's type, and is not
							// NVIEW, the value is cast to its own type instead. A text value
							// compared with a number field therefore stays text.
							if(delugeValType != null && !delugeValType.equals(DelugeType.NVIEW) && !(delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString()))){
								delugeDataType = delugeValType;
							}
							expressionVal = DataTypesUtil.typeCast(expressionVal, delugeDataType, referencer);
						}
						try {
								// A lookup whose target is a date-time field is normalised as that
								// target field.
								if (nviewComp.isLookup()) {
									refNView = nviewComp.getRefNView();
									// Range is [midnight today minus count days, midnight today).
									// With count 3, that is the three whole days before today.
									refNView.loadNViewCompDetails();
									NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
									if (refComp.isDateTimeComponent()) {
										nviewComp = refComp;
									}
								}
								if (nviewComp.isTimeComponent()) {
									// Range is [midnight tomorrow, midnight tomorrow plus count
									// days). With count 2, that covers tomorrow and the day after.
									expressionVal = expressionVal == null ? expressionVal : extractcdaTimeValue(expressionVal, nviewComp.getNView().getSymbolTable().getDateFormat());
								}
								if (nviewComp.isDateComponent() || nviewComp.isDateTimeComponent()) {
									if (expressionVal instanceof List) {
										List<Object> temp = new ArrayList<Object>();
										for (Object eachElement : (List) expressionVal) {
												// A Long reaching a type 22 component is only
												// logged. It is still passed on for validation.
												if (nviewComp.getComponentType() == 22 && eachElement instanceof Long) {
													logger.log(Level.SEVERE,
															"DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}",
															new Object[] { referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID() });
												}
											Object validatedValue = validateAndGetValue(nviewComp, eachElement, false, false);
											temp.add(validatedValue);
										}
										expressionVal = temp;
									} else {
										if (nviewComp.getComponentType() == 22 && expressionVal instanceof Long) {
											logger.log(Level.SEVERE,"DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[] { referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID() });
										}
										expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
									}
								} else if (nviewComp.isLinkField() && expressionVal != null) {
									ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
									if (expressionVal instanceof String) {
										expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
									} else if (expressionVal instanceof List) {
										List<ZCMFormPicklistOption> optionsList = new ArrayList();
										List<String> optionValues = (List<String>) expressionVal;
										for (String optionVal : optionValues) {
											optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
										}
										expressionVal = optionsList.toArray();
									}
								}
						} catch (Exception e) {
							logger.log(Level.INFO, "Unable to type cast {0} to  {1} based on the field type", new Object[] { expressionVal == null ? null : expressionVal.getClass(), delugeDataType });
						}
					}
				} catch (ParseException e) {
					logger.log(Level.INFO, "Unable to type cast {0} to  {1}", new Object[] { expressionVal.getClass(), delugeDataType });
				}
			}
			// A range built in the date branch is kept. Otherwise a single comparison uses the
			// tree's own text as the operator.
			fieldCriteria = fieldCriteria == null ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;
		}
		// The negation is applied after whichever branch ran. The recursive calls above also
		// receive isNegate, and the type 646 branch passes true to its child.
		fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		return fieldCriteria;
	}

    
    
}
