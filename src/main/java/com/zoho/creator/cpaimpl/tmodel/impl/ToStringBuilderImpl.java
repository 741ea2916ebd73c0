/*
 * Renders the query-model objects of this package as readable text through one shared instance:
 * field references, field sets, relations, expression fields, sort, group-by and aggregate fields,
 * record stores and whole queries. Form, field and module ids are resolved against metadata
 * lookups so they print as name|id, or as the bare id when the lookup finds nothing. Composite
 * renderings call the smaller ones: queries render their record store, fields render their
 * relationship path, and a relationship path joins each relation's own string form. In the methods
 * wrapped in try blocks, exceptions are logged and that piece becomes null rather than
 * propagating.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.ToStringBuilder;
import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CharFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.DateTimeFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.NumericFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state apart from the logger: every method builds its text in a local StringBuilder, so
 * the single instance can serve any number of callers.
 */
public class ToStringBuilderImpl extends ToStringBuilder {

	private static final Logger LOGGER = Logger.getLogger(ToStringBuilderImpl.class.getName());
	/**
	 * Created once in the static initializer when the class loads; the private constructor keeps
	 * this the only instance.
	 */
	private static final ToStringBuilder INSTANCE;
	static {
		INSTANCE = new ToStringBuilderImpl();
	}
	
	private ToStringBuilderImpl() {
		//No Implementation
	}
	
	/**
	 * Returns the same instance on every call.
	 */
	public static ToStringBuilder getInstance() {
		return INSTANCE;
	}
	
	@Override
	public String toStringRelationshipPath(RelationshipPath relPath) {
		return "relPath=(" + toStringRelations(relPath.getRelations()) + ")";
	}

	@Override
	public String toStringFormRelation(FormRelation formRelation) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("FormRelation[");
			Long childRecordStoreId = formRelation.getChildRecordStoreId();
			// The child form part is optional: with a null child id the output is only
			// FormRelation[fieldName = x]; otherwise the id is resolved to linkName|id through
			// toStringFormId.
			if (childRecordStoreId != null) {
				builder.append("childForm = ").append(toStringFormId(childRecordStoreId)).append(", ");
			}
			builder.append("fieldName = ").append(formRelation.getFieldName());
			builder.append("]");
			return builder.toString();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormRelation of the class ToStringBuilderImpl", e);
		}
		return null;
	}
	
	@Override
	public String toStringModuleRelation(ModuleRelation moduleRelation) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("ModuleRelation[");
			Long childRecordStoreId = moduleRelation.getChildRecordStoreId();
			// The child module part is optional and is resolved to moduleName|id through
			// toStringModuleId, which prints just the id when no module is found.
			if (childRecordStoreId != null) {
				builder.append("childModule = ").append(toStringModuleId(childRecordStoreId)).append(", ");
			}
			builder.append("fieldName = ").append(moduleRelation.getFieldName());
			builder.append("]");
			return builder.toString();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormRelation of the class ToStringBuilderImpl", e);
		}
		return null;
	}

	@Override
	public String toStringFormField(FormField formField) {
		StringBuilder builder = new StringBuilder();
		// Starts with the runtime class name rather than a fixed label, so each concrete field
		// type shows as itself.
		builder.append(formField.getClass().getName()).append(" {");
		
		RelationshipPath relPath = formField.getRelationshipPath();
		// The path text is appended directly before the field part with no separator, e.g.
		// relPath=(R)fieldId=(Amount|42)}.
		if (relPath != null) {
			builder.append(toStringRelationshipPath(relPath));
		}
		
		// A component id takes precedence: when present only the resolved label|id is printed and
		// the name branch is skipped; otherwise the field is identified by name, with the parent
		// field name first for compound subfields.
		if (formField.getFormCompId() != null) {
			builder.append("fieldId=(").append(toStringFormFieldId(formField.getFormCompId())).append(")}");
		} else {
			if (formField instanceof CompoundSubField) {
				builder.append("parentFieldName=(").append(((CompoundSubField) formField).getParentFieldName()).append("), ");
			}
			builder.append("fieldName=(").append(formField.getFieldName()).append(")}");
		}
		return builder.toString();
	}

	@Override
	public String toStringModuleField(ModuleField moduleField) {
		StringBuilder builder = new StringBuilder();
		// Module fields are identified by name only; unlike form fields there is no id branch, and
		// the label is fixed rather than taken from the runtime class.
		builder.append("ModuleField {");
		
		RelationshipPath relPath = moduleField.getRelationshipPath();
		if (relPath != null) {
			builder.append(toStringRelationshipPath(relPath));
		}
		
		builder.append("fieldName=(").append(moduleField.getFieldName()).append(")}");
		return builder.toString();
	}

	@Override
	public String toStringFormFieldSet(FormFieldSet formFieldSet) {
		StringBuilder builder = new StringBuilder();
		builder.append(formFieldSet.getClass().getName()).append(" {");
		
		RelationshipPath relPath = formFieldSet.getRelationshipPath();
		if (relPath != null) {
			builder.append(toStringRelationshipPath(relPath));
		}
		
		// Mirrors toStringFormField for a set: with ids present each id is resolved and joined,
		// e.g. ids 42 and 43 give fieldId=(Amount|42, Qty|43)}; otherwise the names are joined.
		if (formFieldSet.getFormCompIds() != null) {
			builder.append("fieldId=(").append(toStringFormCompIds(formFieldSet.getFormCompIds())).append(")}");
		} else {
			if (formFieldSet instanceof CompoundSubFieldSet) {
				builder.append("parentFieldName=(").append(((CompoundSubFieldSet) formFieldSet).getParentFieldName()).append("), ");
			}
			builder.append("fieldName=(").append(toStringFieldNames(formFieldSet.getFieldNames())).append(")}");
		}
		return builder.toString();
	}
	
	@Override
	public String toStringModuleFieldSet(ModuleFieldSet moduleFieldSet) {
		StringBuilder builder = new StringBuilder();
		builder.append("ModuleFieldSet {");
		
		RelationshipPath relPath = moduleFieldSet.getRelationshipPath();
		if (relPath != null) {
			builder.append(toStringRelationshipPath(relPath));
		}
		
		// toStringFieldNames has no null guard, so a null names array throws here and reaches the
		// caller.
		builder.append("fieldName=(").append(toStringFieldNames(moduleFieldSet.getFieldNames())).append(")}");
		return builder.toString();
	}
	
	@Override
	public String toStringSortField(SortField sortField) {
		StringBuilder sortBuilder = new StringBuilder();
		// The field is appended through its own toString, and the direction suffix yields e.g.
		// SortField(X-ASC) or SortField(X-DESC).
		sortBuilder.append(sortField.getField());
		if (sortField.isAsc()) {
			sortBuilder.append("-ASC");
		}
		else {
			sortBuilder.append("-DESC");
		}
		return "SortField" + "(" + sortBuilder + ")";
	}

	@Override
	public String toStringAggregateField(AggregateField aggField) {
		StringBuilder builder = new StringBuilder();
		builder.append("AggregateField" + "(");
		Field field = aggField.getField();
		builder.append(aggField.getOperation()).append(" of ");
		builder.append("(");
		// A null inner field is shown as *, giving AggregateField(<operation> of (*)); the two
		// closing parentheses below close the inner and then the outer group.
		if (field != null) {
			builder.append(field);
		}
		else {
			builder.append("*");
		}
		builder.append(")");
		builder.append(")");
		return builder.toString();
	}
	
	@Override
	public String toStringGroupByField(GroupByField groupByField) {
		return "GroupByField" + "(" + groupByField.getField() + ", caseSensitive=" + groupByField.isCaseSensitive() + ")";
	}

	@Override
	public String toStringExpressionField(ExpressionField expField) {
		StringBuilder builder = new StringBuilder();
		builder.append("ExpressionField" + "(");
		
		// Only one level is expanded here: an operation's arguments are appended through their own
		// string form, unlike traverseExpFieldRecursively, which recurses and parenthesizes nested
		// operations.
		if (expField instanceof ExpOperation) {
			ExpOperation expOper = (ExpOperation) expField;
			
			Object lhsArg = expOper.getLHSArgument();
			builder.append(lhsArg);
			
			String operator = null;
			ExpressionField.Operation operation = expOper.getOperation();
			// A null or unmapped operation leaves operator null, which StringBuilder appends as
			// the text null, e.g. a null operation between a and 5 gives a null 5.
			if (operation != null) {
				switch(operation) {
					case ADD:
						operator = "+";
						break;
					case MODULO:
						operator = "%";
						break;
					case DIVIDE:
						operator = "/";
						break;
					case MULTIPLY:
						operator = "*";
						break;
					case SUBTRACT:
						operator = "-";
						break;
					default:
						break;
				}
			}
			builder.append(" ").append(operator).append(" ");
			
			Object rhsArg = expOper.getRHSArgument();
			builder.append(rhsArg);
		}
		else if (expField instanceof ExpFunction) {
			ExpFunction expFunc = (ExpFunction) expField;
			String funcName = null;
			ExpressionField.Function function = expFunc.getFunction();
			if (function != null) {
				funcName = function.name();
			}
			// A null function makes the call name print as null.
			builder.append(funcName);
			builder.append("(");
			
			// The branch is chosen by the function's category, and the params object is cast to
			// the matching params type; params of another type throw ClassCastException and null
			// params throw on getComponentField. Nothing in this method catches either, so they
			// reach the caller.
			if (function instanceof ExpressionField.NumericFunction) {
				ComponentField compField = ((NumericFunctionParams) expFunc.getFunctionParams()).getComponentField();
				builder.append(compField);
			}
			else if (function instanceof ExpressionField.DateFunction) {
				ComponentField compField = ((DateFunctionParams) expFunc.getFunctionParams()).getComponentField();
				builder.append(compField);
			}
			else if (function instanceof ExpressionField.TimeFunction) {
				ComponentField compField = ((TimeFunctionParams) expFunc.getFunctionParams()).getComponentField();
				builder.append(compField);
			}
			else if (function instanceof ExpressionField.DateTimeFunction) {
				DateTimeFunctionParams dateTimeFunctionParams = (DateTimeFunctionParams) expFunc.getFunctionParams();
				TimeZone toTimeZone = dateTimeFunctionParams.getTimeZone();
				builder.append(dateTimeFunctionParams.getComponentField());
				// The from zone is the constant default zone, not read from the params; only the
				// target zone comes from the params and prints by its id, e.g. F,
				// fromTimeZone=<default>, toTimeZone=UTC. Without a target zone the text is F,
				// null.
				if (toTimeZone != null) {
					builder.append(", fromTimeZone=").append(DataModelConstants.DEFAULTTIMEZONE);
					builder.append(", toTimeZone=").append(toTimeZone.getID());
				}
				else {
					builder.append(", null");
				}
			}
			else if (function instanceof ExpressionField.CharFunction) {
				ExpressionField.CharFunction charFunction = (ExpressionField.CharFunction) function;
				// Only FIRST_N_CHARS adds arguments; any other char function prints with empty
				// parentheses.
				switch(charFunction) {
					case FIRST_N_CHARS: {
						FirstNCharsFunctionParams firstNCharsFunctionParams = (FirstNCharsFunctionParams) expFunc
								.getFunctionParams();
						ComponentField componentField = firstNCharsFunctionParams.getComponentField();
						int numOfCharacters = firstNCharsFunctionParams.getNumOfCharacters();
						builder.append(componentField);
						builder.append(", numOfCharacters=").append(numOfCharacters);
						break;
					}			
					default:
						break;
				}
			}
			else if (function instanceof ExpressionField.AdvancedFunction) {
				ExpressionField.AdvancedFunction adFunction = (ExpressionField.AdvancedFunction) function;
				// CUSTOM_SORT prints the field followed by each extra argument, e.g. field F with
				// args 1 and 2 gives F, 1, 2; GREAT_CIRCLE_DISTANCE prints its named parameters;
				// other advanced functions print with empty parentheses.
				switch(adFunction) {
					case CUSTOM_SORT: {
						CustomSortParams customSortParams = (CustomSortParams) expFunc.getFunctionParams();
						ComponentField compField = customSortParams.getComponentField();
						Object args[] = customSortParams.getArguments();
						builder.append(compField);
						for (int i = 0; i < args.length; i++ ) {
							builder.append(", ").append(args[i]);
						}
						break;
					}
					case GREAT_CIRCLE_DISTANCE: {
						GreatCircleDistanceParams greatCircleDistanceParams = (GreatCircleDistanceParams) expFunc.getFunctionParams();
						Number centerLatitude = greatCircleDistanceParams.getCenterLatitude();
						Number centerLongitude = greatCircleDistanceParams.getCenterLongitude();
						CPAEnums.RadiusOfEarthUnit radiusUnit = greatCircleDistanceParams.getRadiusUnit();
						ComponentField latitudeField = greatCircleDistanceParams.getLatitudeField();
						ComponentField longitudeField = greatCircleDistanceParams.getLongitudeField();
						builder.append("centreLatitude=").append(centerLatitude);
						builder.append(", centreLongitude=").append(centerLongitude);
						builder.append(", radiusUnit=").append(radiusUnit);
						builder.append(", latitudeField=").append(latitudeField);
						builder.append(", longitudeField=").append(longitudeField);
						break;
					}	
					default:
						break;
				}
			}
			// Closes the function's argument list; the append after the if-chain closes the outer
			// ExpressionField( group.
			builder.append(")");
		}
		else {
			// Any other subtype is logged and rendered as an empty ExpressionField().
			LOGGER.log(Level.SEVERE, "Invalid instance of ExpressionField is found in toStringExpressionField");
		}
		builder.append(")");
		return builder.toString();
	}

	@Override
	public String toStringRecordQuery(RecordQuery recQuery) {
		Set<ComponentFieldSet> selectFields=recQuery.getSelectFields();
		StringBuilder selBuilder=new StringBuilder();
		// An empty select set prints as null; otherwise each field set goes on its own line after
		// the selectFields: label. getSelectFields must not return null, since isEmpty is called
		// on it directly.
		if(selectFields.isEmpty()){
			selBuilder.append("null");
		}
		else{
		for(ComponentFieldSet compFieldSet:selectFields){
			selBuilder.append("\n");
			selBuilder.append(compFieldSet);
		}
		}
		// The record store is the only part rendered through this class; the other parts rely on
		// the string form of whatever the query's getters return.
		return "\n RecordQuery:\n"+
	   "   "+toStringRecordStore(recQuery.getRecordStore())+"\n"+
	   "   selectFields:"+selBuilder+"\n"+
	   "   expressionFields:"+recQuery.getExpressionFields()+"\n"+
	   "   sortFields:"+recQuery.getSortFields()+"\n"+
	   "   criteria:"+recQuery.getCriteria()+"\n"+
	   "   fieldCriteria:"+recQuery.getFieldCriteria()+"\n"+
	   "   range:"+recQuery.getRange()+"\n"+
	   "   isDBSortOrderAsc:"+recQuery.isDBSortOrderAsc()+"\n";
	}

	@Override
	public String toStringAggregateQuery(AggregateQuery aggQuery) {
		// Same layout as toStringRecordQuery, built from the aggregate query's own parts.
		return "\n AggregateQuery:\n"+
				"   "+toStringRecordStore(aggQuery.getRecordStore())+"\n"+
			    "   aggregateFields:"+aggQuery.getAggregateFields()+"\n"+
			    "   groupByFields:"+aggQuery.getGroupByFields()+"\n"+
			    "   criteria:"+aggQuery.getCriteria()+"\n"+
				"   whereCriteria:"+aggQuery.getWhereCriteria()+"\n"+
				"   havingCriteria:"+aggQuery.getHavingCriteria()+"\n"+
				"\tsortFields:"+aggQuery.getSortFields()+"\n"+
				"\tlimit:"+aggQuery.getLimit()+"\n";
	}

	@Override
	public String toStringRecordStore(RecordStore recordStore) {
		// A null store fails the instanceof test and falls to the module branch, where its null id
		// prints as ModuleRecordStore [null]; every store that is not a form store is labeled as a
		// module store.
		if (recordStore instanceof FormRecordStore) {
			return "FormRecordStore [" + toStringFormId(recordStore.getId()) + "]";
		}
		return "ModuleRecordStore [" + toStringModuleId(recordStore == null ? null : recordStore.getId()) + "]";
	}

	@Override
	public String toStringFormFieldId(Long formCompId) {
		StringBuilder builder = new StringBuilder();
		try {
			// No null check on the id here, unlike toStringFormId. The lookup result is cast to
			// ZCFormField, so an object of another type throws and is logged like any lookup
			// failure; a found field prints as label|id, e.g. Amount|42, and a missing one as the
			// bare id.
			ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
			if (zcFormField != null) {
				builder.append(zcFormField.getLabelName()).append("|");
			}
			builder.append(formCompId);
			return builder.toString();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormFieldId of the class ToStringBuilderImpl", e);
		}
		return null;
	}

	@Override
	public String toStringModuleFieldId(Long moduleFieldId) {
		StringBuilder builder = new StringBuilder();
		try {
			// Prints fieldName|id when module field metadata is found, else only the id; failures
			// are logged and give null.
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(moduleFieldId);
			if (zcModuleField != null) {
				builder.append(zcModuleField.getFieldName()).append("|");
			}
			builder.append(moduleFieldId);
			return builder.toString();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringModuleFieldId of the class ToStringBuilderImpl", e);
		}
		return null;
	}
	
	private String toStringRelations(Relation[] relations) {
		StringBuilder builder = new StringBuilder();
		try {
			// A null array throws inside the try and is logged, returning null; an empty array
			// gives an empty string. The separator follows every element except the last, so R1
			// and R2 become R1, R2.
			for (int i=0; i<relations.length; i++) {
				 Relation relation = relations[i];
				builder.append(relation.toString());
				if (i != (relations.length-1)) {
					builder.append(", ");
				}
			}
			return builder.toString();	
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormCompIds of the class ToStringBuilderImpl", e);
		}
		return null;
	}
	
	private String toStringFormCompIds(Long[] formCompIds) {
		StringBuilder builder = new StringBuilder();
		try {
			// Each id is resolved separately, so an id whose lookup fails contributes the text
			// null while the others still print.
			for (int i=0; i<formCompIds.length; i++) {
				Long formCompId = formCompIds[i];
				builder.append(toStringFormFieldId(formCompId));
				if (i != (formCompIds.length-1)) {
					builder.append(", ");
				}
			}
			return builder.toString();	
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormCompIds of the class ToStringBuilderImpl", e);
		}
		return null;
	}
	
	private String toStringFieldNames(String[] formCompNames) {
		StringBuilder builder = new StringBuilder();
		// There is no try block: a null array throws NullPointerException to the caller, while a
		// null element prints as null.
		for (int i=0; i<formCompNames.length; i++) {
			builder.append(formCompNames[i]);
			if (i != (formCompNames.length-1)) {
				builder.append(", ");
			}
		}
		return builder.toString();
	}
	
	@Override
	public String toStringFormId(Long formId) {
		// A null id short-circuits to the text null before any lookup, which toStringRecordStore
		// relies on for a null store.
		if(Objects.isNull(formId)) {
            return "null";
        }    
		StringBuilder builder = new StringBuilder();
		try {
			// Prints linkName|id when the form is found, else only the id; lookup failures are
			// logged and give null.
			ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
			if (zcForm != null) {
				builder.append(zcForm.getFormLinkName()).append("|");
			}
			builder.append(formId);
			return builder.toString();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormId of the class ToStringBuilderImpl", e);
		}
		return null;
	}
	
	@Override
	public String toStringModuleId(Long moduleId) {
		// Same null short-circuit as toStringFormId, so a missing module id prints as null instead
		// of reaching the metadata lookup.
		if(Objects.isNull(moduleId)) {
            return "null";
        }
		StringBuilder builder = new StringBuilder();
		try {
			// A found module contributes its module name as the prefix, e.g. name|id; otherwise
			// only the id is printed.
			ZCModule module = ZCModulesParser.getModuleMeta(moduleId);
			if (module != null) {
				builder.append(module.getModuleName()).append("|");
			}
			builder.append(moduleId);
			return builder.toString();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringModuleId of the class ToStringBuilderImpl", e);
		}
		return null;
	}
	
	/**
	 * Writes the expression in infix form into the caller's builder, without the ExpressionField(
	 * wrapper. Nested operations on either side are wrapped in parentheses and recursed into,
	 * while nested functions are recursed without parentheses, so an operation multiplying (a + b)
	 * by c prints as (a + b) * c and a + F(x) stays flat.
	 */
	private void traverseExpFieldRecursively(ExpressionField expField, StringBuilder builder) {
		if (expField instanceof ExpOperation) {
			ExpOperation expOper = (ExpOperation) expField;
			
			Object lhsArg = expOper.getLHSArgument();
			if (lhsArg instanceof ExpressionField) {
				if (lhsArg instanceof ExpOperation) {
					builder.append("(");
				}
				traverseExpFieldRecursively((ExpressionField) lhsArg, builder);
				if (lhsArg instanceof ExpOperation) {
					builder.append(")");
				}
			}
			else {
				builder.append(lhsArg);
			}
			
			String operator = null;
			ExpressionField.Operation operation = expOper.getOperation();
			if (operation != null) {
				switch(operation) {
					case ADD:
						operator = "+";
						break;
					case MODULO:
						operator = "%";
						break;
					case DIVIDE:
						operator = "/";
						break;
					case MULTIPLY:
						operator = "*";
						break;
					case SUBTRACT:
						operator = "-";
						break;
					default:
						break;
				}
			}
			builder.append(" ").append(operator).append(" ");
			
			Object rhsArg = expOper.getRHSArgument();
			if (rhsArg instanceof ExpressionField) {
				if (rhsArg instanceof ExpOperation) {
					builder.append("(");
				}
				traverseExpFieldRecursively((ExpressionField) rhsArg, builder);
				if (rhsArg instanceof ExpOperation) {
					builder.append(")");
				}
			}
			else {
				builder.append(rhsArg);
			}
		}
		else if (expField instanceof ExpFunction) {
			ExpFunction expFunc = (ExpFunction) expField;
			String funcName = null;
			ExpressionField.Function function = expFunc.getFunction();
			if (function != null) {
				funcName = function.name();
			}
			builder.append(funcName);
			builder.append("(");
			
			// Unlike toStringExpressionField, the branch is chosen by the params' runtime type
			// rather than by the function, so no cast can fail, and absent params print as null
			// inside the parentheses, e.g. NAME(null).
			FunctionParams functionParams = expFunc.getFunctionParams();
			if (functionParams != null) {
				if (functionParams instanceof NumericFunctionParams) {
					NumericFunctionParams numericFunctionParams = (NumericFunctionParams) functionParams;
					builder.append(numericFunctionParams.getComponentField());
				}
				else if (functionParams instanceof DateFunctionParams) {
					DateFunctionParams dateFunctionParams = (DateFunctionParams) functionParams;
					builder.append(dateFunctionParams.getComponentField());
				}
				else if (functionParams instanceof TimeFunctionParams) {
					TimeFunctionParams timeFunctionParams = (TimeFunctionParams) functionParams;
					builder.append(timeFunctionParams.getComponentField());
				}
				else if (functionParams instanceof DateTimeFunctionParams) {
					DateTimeFunctionParams dateTimeFunctionParams = (DateTimeFunctionParams) functionParams;
					TimeZone toTimeZone = dateTimeFunctionParams.getTimeZone();
					builder.append(dateTimeFunctionParams.getComponentField());
					if (toTimeZone != null) {
						builder.append(", fromTimeZone=").append(DataModelConstants.DEFAULTTIMEZONE);
						builder.append(", toTimeZone=").append(toTimeZone.getID());
					}
					else {
						builder.append(", null");
					}
				}
				else if (functionParams instanceof CharFunctionParams) {
					// Char and advanced params that are not one of the listed subtypes leave the
					// parentheses empty.
					if (functionParams instanceof FirstNCharsFunctionParams) {
						FirstNCharsFunctionParams firstNCharsFunctionParams = (FirstNCharsFunctionParams) functionParams;
						builder.append(firstNCharsFunctionParams.getComponentField());
						builder.append(", numOfCharacters=").append(firstNCharsFunctionParams.getNumOfCharacters());
					}
				}
				else if (functionParams instanceof AdvancedFunctionParams) {
					if (functionParams instanceof CustomSortParams) {
						CustomSortParams customSortParams = (CustomSortParams) functionParams;
						builder.append(customSortParams.getComponentField());
						Object args[] = customSortParams.getArguments();
						for (Object arg : args) {
							builder.append(", ").append(arg);
						}
					}
					else if (functionParams instanceof GreatCircleDistanceParams) {
						GreatCircleDistanceParams greatCircleDistanceParams = (GreatCircleDistanceParams) functionParams;
						builder.append("centreLatitude=").append(greatCircleDistanceParams.getCenterLatitude());
						builder.append(", centreLongitude=").append(greatCircleDistanceParams.getCenterLongitude());
						builder.append(", radiusUnit=").append(greatCircleDistanceParams.getRadiusUnit());
						builder.append(", latitudeField=").append(greatCircleDistanceParams.getLatitudeField());
						builder.append(", longitudeField=").append(greatCircleDistanceParams.getLongitudeField());
					}
				}
			}
			else {
				builder.append("null");
			}
			builder.append(")");
		}
		else {
			// Other subtypes are only logged; nothing is appended for them, so the caller's
			// builder is left unchanged.
			LOGGER.log(Level.SEVERE, "Invalid instance of ExpressionField is found in traverseExpFieldRecursively");
		}
	}
}
