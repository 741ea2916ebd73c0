package com.adventnet.appcreator.wel.execute;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.ZCDLinkField;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.expression.ExpressionUtil;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeImpl implements ExternalInterface {

	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	/**
	 * Builds the criteria for a field, converting the expression value to the type of the field first.
	 */
	private FieldCriteria getFieldCriteria(Object expressionVal, ExecutionReferencer referencer, ZCDelugeField nviewComp, String operator, DataTypes.DelugeType delugeDataType, ZCDelugeForm formBean, HashMap<String, Object> formFieldMap, FieldCriteria fieldCriteria, boolean isNegate) {
		try {
			// Local references are resolved to their actual values before any field-type
			// conversion. The default target type is LIST.
			if (expressionVal instanceof LocalValueObject) {
				NViewComponent refComponent = ((ValueInterface)expressionVal).getNViewComponent();
				DataTypes.DelugeType dataType = DataTypes.DelugeType.LIST;
				if (refComponent != null) {
					NViewComponent origialComponent = refComponent;
					// Group fields compare by primary keys, not by displayed values.
					if ( refComponent.isGroupField() ) {
						expressionVal = ValueInterface.class.cast(expressionVal).getPKs();
					} else {
						// For a lookup, the data type comes from the field it displays in the
						// referenced form.
						if (refComponent.isLookup()) {
							ZCDelugeForm tempRefComp=(ZCDelugeForm) refComponent.getRefNView();
							refComponent = tempRefComp.getFormField(refComponent.getRefNViewComp());
						}
						if (refComponent != null) {
							dataType = DataTypes.DelugeType.fromStringType(refComponent.getDataType());
							ValueInterface valObj = (ValueInterface) expressionVal;
							List lookupValList = ExpressionUtil.getLookupFieldValues(valObj, referencer);
							expressionVal = lookupValList;
							// Multi-select sources and collections keep every value. Otherwise
							// only the first value is used, and an empty result becomes null.
							if (origialComponent.isMultiSelectComponent() || valObj.isCollection()) {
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
					expressionVal = ExpressionUtil.getLookupFieldValues((ValueInterface) expressionVal,referencer);
				}
				expressionVal = expressionVal != null ? DataTypesUtil.typeCast(expressionVal, dataType,referencer):null;
			}
			// A single value compared against a LIST field is wrapped in a one-element list. An
			// existing list is left unchanged.
			if (delugeDataType == DataTypes.DelugeType.LIST && (expressionVal != null && ! (expressionVal instanceof List))) {
				List temp = new ArrayList();
				temp.add(expressionVal);
				expressionVal = temp;
			} else if (expressionVal instanceof Boolean) {
				// Booleans are compared as 1 or 0.
				expressionVal = ((Boolean)expressionVal) ? 1 : 0;
			} else if( expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.NOT_EQUAL)){
				try {
					expressionVal = (Object) validateAndGetValue(nviewComp, expressionVal, false, false );
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::",e);
				}
			} else if(expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.NOT_EQUAL)){
				boolean isEncryted = (Boolean)formFieldMap.get("isEncrypted");
				Date dt = (java.util.Date) expressionVal;
				Timestamp time1 = new Timestamp(dt.getTime());
				try {
					time1 = (Timestamp) validateAndGetValue(nviewComp, time1, false, false );
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Unable to convert Date. Exception captured ::::",e);
				}
				// For ">" on an unencrypted field the original Date is left as the value, and the
				// criteria is built from it below. An encrypted field gets a single
				// exact-timestamp comparison instead of a range.
				if(!(operator.equals(">")) && !(isEncryted)){
					// a date compared to a date-time field covers the whole day
					expressionVal = new Timestamp(time1.getTime() + 86400000 -1);
					// The range is start-inclusive and end-exclusive, so it runs from time1 up to
					// but not including time1 + 86399999 ms.
					fieldCriteria = buildCPACriteria(formFieldMap, time1, ">=").and(buildCPACriteria(formFieldMap, expressionVal , "<"));
					// For NOT_EQUAL the whole-day range is negated, so it matches values outside
					// that day. isNegate is applied again at the end, on top of this.
					if (DelugeCPAConstants.getBasicCPACriteriaOperator(operator) == BasicFieldOperator.NOT_EQUAL) {
						fieldCriteria = fieldCriteria.negate();
					}
				}else if(isEncryted){
					expressionVal = time1;
				}
			}else {
				if (expressionVal != null) {
					DataTypes.DelugeType delugeValType = DataTypes.DelugeType.getDataType(expressionVal);
					// The value's own type overrides the field's type unless it is NVIEW or
					// unknown.
					if(delugeValType != null && !delugeValType.equals(DataTypes.DelugeType.NVIEW) && !delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString())){
						delugeDataType = delugeValType;
					}
					expressionVal = DataTypesUtil.typeCast(expressionVal,delugeDataType,referencer);
				}
				try {
					// A lookup that shows a date-time field is validated as that date-time field.
					if (nviewComp.isLookup()) {
						formBean = (ZCDelugeForm)nviewComp.getReferencedForm();
						ZCDelugeField refComp = formBean.getFormField(nviewComp.getRefNViewComp());
						if (refComp.isDateTimeComponent()) {
							nviewComp = refComp;
						}
					}
					if (nviewComp.isTimeComponent()) {
						expressionVal = expressionVal==null?expressionVal:extractcdaTimeValue(expressionVal);
					}
					if ((nviewComp.isDateComponent() || nviewComp.isDateTimeComponent())) {
						if(expressionVal instanceof List) {
							List<Object> temp = new ArrayList<Object>();
							for (Object eachElement : (List<Object>)expressionVal) {
								// This only logs the case. The element is still validated below.
								if(nviewComp.getComponentType().intValue() == 22 && eachElement instanceof Long) {
									LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
								}
								Object validatedValue = validateAndGetValue(nviewComp, eachElement, false, false);
								temp.add(validatedValue);
							}
							expressionVal = temp;
						} else{
							if(nviewComp.getComponentType().intValue() == 22 && expressionVal instanceof Long) {
								LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
							}
							expressionVal = (Object) validateAndGetValue(nviewComp, expressionVal, false, false );
						}
					} else if (nviewComp.isLinkField() && expressionVal != null) {
						// AR link fields compare by plain strings, or by an array of strings for a
						// list.
						if(nviewComp.isARField()) {
							if(expressionVal instanceof List) {
								List<String> optionValues = (List<String>)expressionVal;
								expressionVal = optionValues.toArray();
							} else {
								expressionVal = expressionVal.toString();
							}
						} else {
							Long appID = nviewComp.getNView().getAppID();
							// With blueprint V2, stage and status values become picklist options
							// of this link component. NAME builds its own criteria on the display
							// name reached through the form's first relation.
							if (BlueprintUtil.isBlueprintV2Enabled(appID)) {
								BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((ZCDLinkField)nviewComp).getLabelName());
								switch (jobField) {
									case CURRENT_STAGE:
									case STATUS: {
										ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
										if (expressionVal instanceof String) {
											expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
										} else if(expressionVal instanceof List){
											List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
											List<String> optionValues = (List<String>)expressionVal;
											for (String optionVal : optionValues) {
												optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
											}
											expressionVal = optionsList.toArray();
										}			
										break;
									}
									case NAME: {
										RelationshipPath relPath = (RelationshipPath)formFieldMap.get("RelationshipPath");
										FormRelation rel = (FormRelation)(relPath.getRelations()[0]);
										ModuleRelation blueprintModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
										Relation[] relation = {rel, blueprintModuleRelation};
										ModuleField blueprintField = new ModuleField(new RelationshipPath(relation), "_DisplayName");
										// Lists are passed as arrays to the CPA criteria.
										if(expressionVal instanceof List){
											expressionVal = ((List<Object>)expressionVal).toArray();
										}
										FieldOperator fieldOperator = findCPAOperator((Boolean)formFieldMap.get("isMultiSelect"), expressionVal, operator);
										fieldCriteria = new FieldCriteria(blueprintField, expressionVal, fieldOperator);
										break;
									}
									default:
										break;
								}
							} else {
								ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
								if (expressionVal instanceof String) {
									expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
								}
								else if(expressionVal instanceof List){
									List<ZCMFormPicklistOption> optionsList = new ArrayList<ZCMFormPicklistOption>();
									List<String> optionValues = (List<String>)expressionVal;
									for (String optionVal : optionValues) {
										optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
									}
									expressionVal = optionsList.toArray();
								}
							}
						}
					}					
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Unable to type cast {0} to  {1} based on the field type.",new Object[]{expressionVal.getClass(),delugeDataType});
					LOGGER.log(Level.SEVERE, "Exception captured ::::",e);
				}
			}			
		}
		catch (ParseException e) {
			LOGGER.log(Level.SEVERE, "Unable to type cast {0} to  {1} based on the field type.",new Object[]{expressionVal.getClass(),delugeDataType});
			LOGGER.log(Level.SEVERE, "Exception captured ::::",e);
		}

		try{
			// An empty or null value is only logged. A criteria is still built with it.
			if(expressionVal == null || expressionVal != null && expressionVal instanceof List && ((List)expressionVal).isEmpty()){
				LOGGER.log(Level.SEVERE, "::: rightexpval is empty {0}:::", new Object[]{operator});
			}
		}catch(Exception exp){
			LOGGER.log(Level.SEVERE, "Unable to get stats cast ::::",exp);
		}
		// A criteria already built here (the date range or the blueprint NAME case) is kept.
		// Otherwise one is built from the converted value and operator.
		fieldCriteria=fieldCriteria==null?buildCPACriteria(formFieldMap, expressionVal, operator):fieldCriteria;
		// Negation is applied last, so it also covers criteria built in the special branches.
		fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		return fieldCriteria;
	}
}
