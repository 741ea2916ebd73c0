/*
 * Renders CPA query objects (relationship paths, form and module fields, field sets, sort,
 * group-by, aggregate and expression fields, record and aggregate queries) as readable debug
 * strings. Form and form-field ids are resolved to names through a MetaManagerBean obtained once
 * at class load. Module and module-field ids are resolved through ZCModulesParser, and each
 * resolved id is printed as "name|id". Composite printers delegate to these id printers and to the
 * operands' own toString, so printing one query can trigger several metadata lookups. A failed
 * lookup is logged and becomes null, which the StringBuilder-based callers print as the text
 * "null" instead of failing.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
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
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
 * Overrides the per-type print hooks of ToStringBuilder and keeps no instance state, so the only
 * shared state is the static metadata manager below.
 */
public class ToStringBuilderImpl extends ToStringBuilder {
	
	/**
	 * Resolved once in the static block and used for every form and form-field lookup; module
	 * lookups do not use it.
	 */
	public static final MetaManagerBean MMB;
	private static final Logger LOGGER = Logger.getLogger(ToStringBuilderImpl.class.getName());
	
	static {
		// If the manager cannot be obtained, the runtime exception thrown here escapes the static
		// initializer, so the JVM fails class initialization with ExceptionInInitializerError and
		// later uses of the class fail with NoClassDefFoundError.
		try {
			MMB = MetaManagerBeanImpl.getInstance();
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting MetaManagerBeanImpl in ToStringBuilderImpl" , e);
			throw new DataProcessRuntimeException("Exception while getting MetaManagerBeanImpl in ToStringBuilderImpl" , e);
		}
	}

	
	@Override
	public String toStringRelationshipPath (RelationshipPath relPath) {
		// Relations are joined by toStringRelations; if that returns null, the result reads
		// "relPath=(null)".
		return "relPath=("+toStringRelations(relPath.getRelations())+")";
	}
	
	@Override
	public String toStringFormRelation (FormRelation formRelation) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("FormRelation[");
			// The child form part is optional: with no child store id, the text starts directly
			// with the field part, e.g. "FormRelation[fieldName = x]".
			Long childRecordStoreId = formRelation.getChildRecordStoreId();
			if (childRecordStoreId != null) {
				builder.append("childForm = ").append(toStringFormId(childRecordStoreId)).append(", ");
			}
			// A field id is preferred over a field name; an id is resolved to "label|id" through
			// the metadata manager, while the name is printed as stored, even if it is null.
			if (formRelation.getFieldId() != null) {
				builder.append("field = ").append(toStringFormFieldId(formRelation.getFieldId()));
			}
			else {
				builder.append("fieldName = ").append(formRelation.getFieldName());
			}
			builder.append("]");
			return builder.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting Meta in the method toStringFormRelation of the class ToStringBuilderImpl" , e);
		}
		return null;
	}
	
	@Override
	public String toStringModuleRelation (ModuleRelation moduleRelation) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("ModuleRelation[");
			Long childRecordStoreId = moduleRelation.getChildRecordStoreId();
			if (childRecordStoreId != null) {
				builder.append("childModule = ").append(toStringModuleId(childRecordStoreId)).append(", ");
			}
			// Unlike the form variant, module relations always print the raw field name; there is
			// no id branch.
			builder.append("fieldName = ").append(moduleRelation.getFieldName());
			builder.append("]");
			return builder.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting Meta in the method toStringFormRelation of the class ToStringBuilderImpl" , e);
		}
		return null;
	}

	@Override
	public String toStringFormField(FormField formField) {
		StringBuilder builder = new StringBuilder();
		builder.append("FormField {");
		
		RelationshipPath relPath = formField.getRelationshipPath();
		// The path text is followed directly by the field part with no separator, e.g. "FormField
		// {relPath=(r1)fieldId=(Amount|42)}".
		if (relPath != null) {
			builder.append(toStringRelationshipPath(relPath));
		}

		// toStringFormFieldId returns null when a lookup fails, and append prints that as "null"
		// inside the parentheses, so this method itself does not return null.
		if (formField.getFormCompId() != null) {
			builder.append("fieldId=(")
				.append(toStringFormFieldId(formField.getFormCompId()))
				.append(")}");
		}
		else {
			builder.append("fieldName=(").append(formField.getFieldName()).append(")}");
		}
		return builder.toString();
	}
	
	@Override
	public String toStringModuleField(ModuleField moduleField) {
		StringBuilder builder = new StringBuilder();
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
		builder.append("FormFieldSet {");
		
		RelationshipPath relPath = formFieldSet.getRelationshipPath();
		if (relPath != null) {
			builder.append(toStringRelationshipPath(relPath));
		}
		
		// A non-null id array wins even if names are also set; the names are printed only when ids
		// are absent. If any one id fails to resolve, the whole id list prints as "null".
		if (formFieldSet.getFormCompIds() != null) {
			builder.append("fieldId=(")
				.append(toStringFormCompIds(formFieldSet.getFormCompIds()))
				.append(")}");
		}
		else {
			builder.append("fieldName=(")
				.append(toStringFieldNames(formFieldSet.getFieldNames()))
				.append(")}");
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
		
		// toStringFieldNames has no try block, so a null names array propagates to the caller as a
		// NullPointerException.
		builder.append("fieldName=(")
			.append(toStringFieldNames(moduleFieldSet.getFieldNames()))
			.append(")}");
		return builder.toString();
	}

	@Override
	public String toStringSortField(SortField sortField) {
		StringBuilder sortBuilder = new StringBuilder();
		sortBuilder.append(sortField.getField());
		// The direction is joined to the field text with a hyphen, so an ascending field f prints
		// as "SortField(f-ASC)".
		if (sortField.isAsc()) {
			sortBuilder.append("-ASC");
		} else {
			sortBuilder.append("-DESC");
		}
		return "SortField("+sortBuilder.toString()+")";
	}

	@Override
	public String toStringAggregateField(AggregateField aggField) {
		StringBuilder builder = new StringBuilder();
		builder.append("AggregateField(");
		// traverseAggFieldRecursively writes the nested operations into this same builder, so the
		// closing parenthesis must be appended only after it returns.
		traverseAggFieldRecursively(aggField, builder);
		builder.append(")");
		return builder.toString();
	}

	@Override
	public String toStringGroupByField(GroupByField groupByField) {
		return "GroupByField("+groupByField.getField()+", caseSensitive="+groupByField.isCaseSensitive() + ")";
	}

	@Override
	@SuppressWarnings("incomplete-switch")
	public String toStringExpressionField(ExpressionField expField) {
		StringBuilder builder = new StringBuilder();
		builder.append("ExpressionField(");
		// Only one level is printed here: operands and function arguments are rendered through
		// their own toString rather than walked as nested expressions.
		if (expField instanceof ExpOperation) {
			ExpOperation expOper = (ExpOperation)expField;
			Object lhsArg = expOper.getLHSArgument();
				builder.append(lhsArg);
				
				// operator stays null when the operation is null or is not one of the five listed,
				// and StringBuilder prints a null String as "null", e.g. "ExpressionField(a null
				// b)".
				String operator = null;
				ExpressionField.Operation operation = expOper.getOperation();
				if (operation != null) {
					switch(operation) {
						case ADD :
							operator ="+";
							break;
						case SUBTRACT :
							operator="-";
							break;
						case MULTIPLY :
							operator="*";
							break;
						case DIVIDE :
							operator="/";
							break;
						case MODULO :
							operator="%";
							break;
					}
				}
				builder.append(" ").append(operator).append(" ");
				
				Object rhsArg = expOper.getRHSArgument();
				builder.append(rhsArg);
		}
		else if (expField instanceof ExpFunction) {
			ExpFunction expFunc = (ExpFunction)expField;
			String funcName = null;
			ExpressionField.Function function = expFunc.getFunction();
			if (function != null) {
				funcName = function.name();
			}
			builder.append(funcName);
			builder.append("(");
			Object[] args = expFunc.getArguments();
			// Numeric, date and time functions print only their first argument, cast to
			// ComponentField; any further arguments are not shown.
			if (function instanceof ExpressionField.NumericFunction) {
				ComponentField compField = (ComponentField)args[0];
				builder.append(compField);
			}
			else if (function instanceof ExpressionField.DateFunction) {
				ComponentField compField = (ComponentField)args[0];
				builder.append(compField);
			}
			else if (function instanceof ExpressionField.TimeFunction) {
				ComponentField compField = (ComponentField)args[0];
				builder.append(compField);
			}
			else if (function instanceof ExpressionField.DateTimeFunction) {
				ComponentField compField = (ComponentField)args[0];
				TimeZone toTimeZone = (TimeZone)args[1];
				builder.append(compField);
				// The source time zone is always the fixed default constant and is not taken from
				// the arguments; only the target zone comes from args[1], printed by its ID or as
				// "null".
				builder.append(", fromTimeZone=").append(DataModelConstants.DEFAULTTIMEZONE);
				builder.append(", toTimeZone=");
				if (toTimeZone != null) {
					builder.append(toTimeZone.getID());
				}
				else {
					builder.append("null");
				}
			}
			else if (function instanceof ExpressionField.AdvancedFunction) {
				// Switches on the same function already tested above; an advanced function outside
				// these two cases prints nothing between the parentheses.
				switch((ExpressionField.AdvancedFunction)expFunc.getFunction()) {
					case CUSTOM_SORT :
						ComponentField compField = (ComponentField)args[0];
						builder.append(compField);
						// CUSTOM_SORT prints the field first and then every remaining argument in
						// order, e.g. args {f, "b", "a"} prints "f, b, a".
						for (int i=1; i<args.length; i++) {
							builder.append(", ").append(args[i]);
						}
						break;
					case GREAT_CIRCLE_DISTANCE :
						// GREAT_CIRCLE_DISTANCE reads its arguments by position: latitude,
						// longitude, radius unit, then the latitude and longitude fields; an
						// argument of the wrong type at any position fails the cast with
						// ClassCastException.
						Number centerLatitude = (Number)args[0];
						Number centerLongitude = (Number)args[1];
						CPAEnums.RadiusOfEarthUnit radiusUnit = (CPAEnums.RadiusOfEarthUnit)args[2];
						ComponentField latitudeField = (ComponentField)args[3];
						ComponentField longitudeField = (ComponentField)args[4];
						builder.append("centreLatitude=").append(centerLatitude);
						builder.append(", centreLongitude=").append(centerLongitude);
						builder.append(", radiusUnit=").append(radiusUnit);
						builder.append(", latitudeField=").append(latitudeField);
						builder.append(", longitudeField=").append(longitudeField);
						break;
				}
			}
			// Closes the function's argument list; the parenthesis appended after the if chain
			// closes "ExpressionField(" for every branch, so the logged invalid case yields
			// "ExpressionField()".
			builder.append(")");
		}
		else {
			LOGGER.log(Level.SEVERE,"Invalid instance of ExpressionField is found in toStringExpressionField");
		}
		builder.append(")");
	
		return builder.toString();
	}

	
	@Override
	public String toStringRecordQuery(RecordQuery recQuery) {
		Set<ComponentFieldSet> selectFields = recQuery.getSelectFields();
		StringBuilder selBuilder = new StringBuilder();
		// An empty select set prints "null"; otherwise each field set starts on its own line under
		// "selectFields:".
		if (selectFields.isEmpty()) {
			selBuilder.append("null");
		}
		else {
			for (ComponentFieldSet compFieldSet : selectFields) {
				selBuilder.append("\n").append(compFieldSet);
			}
		}
		// Only the record store is rendered by this class directly; the other parts rely on the
		// toString of the returned objects and collections.
		return "\n RecordQuery:\n   "
				+ toStringRecordStore(recQuery.getRecordStore())
				+"\n   selectFields:" +  selBuilder
				+"\n   expressionFields:" + recQuery.getExpressionFields()
				+"\n   sortFields:" + recQuery.getSortFields()
				+"\n   criteria:" + recQuery.getCriteria()
				+"\n   fieldCriteria:" + recQuery.getFieldCriteria()
				+"\n   range:" + recQuery.getRange()
				+"\n   isDBSortOrderAsc:" + recQuery.isDBSortOrderAsc()
				+"\n";
	}
	
	@Override
	public String toStringAggregateQuery(AggregateQuery aggQuery) {
		// Every part is printed whether or not it is set, and string concatenation turns a missing
		// part into the text null.
		return "\n AggregateQuery:\n   "
				+ toStringRecordStore(aggQuery.getRecordStore())
				+ "\n   aggregateFields:" + aggQuery.getAggregateFields()
				+ "\n   groupByFields:" + aggQuery.getGroupByFields()
				+ "\n   criteria:" + aggQuery.getCriteria()
				+ "\n   whereCriteria:" + aggQuery.getWhereCriteria()
				+ "\n   havingCriteria:" + aggQuery.getHavingCriteria()
				+ "\n\tsortFields:" + aggQuery.getSortFields()
				+ "\n\tlimit:" + aggQuery.getLimit()
				+ "\n";
	}
	

	@Override
	public String toStringRecordStore(RecordStore recordStore) {
		// Any store that is not a FormRecordStore is printed as a module store, with its id
		// resolved through ZCModulesParser.
		if (recordStore instanceof FormRecordStore) {
			return "FormRecordStore [" + toStringFormId(recordStore.getId())+"]";
		}
		return "ModuleRecordStore [" + toStringModuleId(recordStore.getId())+"]";

	}
	
	@Override
	public String toStringFormFieldId (Long formCompId) {
		StringBuilder builder = new StringBuilder();
		try {
			// If the lookup throws, or returns null so that getLabelName throws, the exception is
			// logged and null is returned; on success, field 42 labelled Amount prints as
			// "Amount|42".
			ZCFormField zcFormField = MMB.getFormField(formCompId);
			builder.append(zcFormField.getLabelName()).append("|").append(formCompId);
			return builder.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting Meta in the method toStringFormFieldId of the class ToStringBuilderImpl" , e);
		}
		return null;
	}
	
	@Override
	public String toStringModuleFieldId (Long moduleFieldId) {
		StringBuilder builder = new StringBuilder();
		try {
			// Same shape as the form field variant but resolved through ZCModulesParser and
			// printed by field name, e.g. field 7 named total gives "total|7".
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(moduleFieldId);
			builder.append(zcModuleField.getFieldName()).append("|").append(moduleFieldId);
			return builder.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting Meta in the method toStringModuleFieldId of the class ToStringBuilderImpl" , e);
		}
		return null;
	}
	
	private String toStringRelations(Relation[] relations) {
		StringBuilder builder = new StringBuilder();
		try {
			// Joins with ", " and adds no trailing separator; an empty array gives "", and a null
			// array or a null element throws inside the try, which is logged and returns null.
			for (int i = 0 ; i < relations.length ; i++) {
				Relation relation = relations[i];
				builder.append(relation.toString());
				if (i != relations.length-1) {
					builder.append(", ");
				}
			}
			return builder.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting Meta in the method toStringFormCompIds of the class ToStringBuilderImpl" , e);
		}
		return null;
	}
	
	private String toStringFormCompIds(Long[] formCompIds) {
		StringBuilder builder = new StringBuilder();
		try {
			// All-or-nothing: a failure on any id discards what has been built so far and returns
			// null.
			for (int i = 0 ; i < formCompIds.length ; i++) {
				Long formCompId = formCompIds[i];
				ZCFormField zcFormField = MMB.getFormField(formCompId);
				builder.append(zcFormField.getLabelName()).append("|").append(formCompId);
				if (i != formCompIds.length-1) {
					builder.append(", ");
				}
			}
			return builder.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting Meta in the method toStringFormCompIds of the class ToStringBuilderImpl" , e);
		}
		return null;
	}
	
	private String toStringFieldNames(String[] formCompNames) {
		StringBuilder builder = new StringBuilder();
		// Null elements print as "null", e.g. {"a", null} gives "a, null"; an empty array gives
		// "".
		for (int i = 0 ; i < formCompNames.length ; i++) {
			builder.append(formCompNames[i]);
			if (i != formCompNames.length-1) {
				builder.append(", ");
			}
		}
		return builder.toString();
	}

	@Override
	public String toStringFormId(Long formId) {
		// A null id short-circuits to the literal "null" with no lookup, unlike
		// toStringFormFieldId, which passes the id straight to the manager.
		if (Objects.isNull(formId)) {
			return "null";
		}
		StringBuilder builder = new StringBuilder();
		try {
			ZCForm zcForm = MMB.getForm(formId);
			// Forms are labelled by link name, e.g. form 5 with link name orders prints
			// "orders|5".
			builder.append(zcForm.getFormLinkName()).append("|").append(formId);
			return builder.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting Meta in the method toStringFormId of the class ToStringBuilderImpl" , e);
		}
		return null;
	}
	
	@Override
	public String toStringModuleId(Long moduleId) {
		if (Objects.isNull(moduleId)) {
			return "null";
		}
		StringBuilder builder = new StringBuilder();
		try {
			// A missing module, or a lookup that throws, is logged and gives null; module 3 named
			// Leads prints as "Leads|3".
			ZCModule module = ZCModulesParser.getModuleMeta(moduleId);
			builder.append(module.getModuleName()).append("|").append(moduleId);
			return builder.toString();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE , "Exception while getting Meta in the method toStringModuleId of the class ToStringBuilderImpl" , e);
		}
		return null;
	
	}
	
		
	private  void traverseAggFieldRecursively (AggregateField aggField, StringBuilder builder) {
		// The aggregate is a chain linked through getLeftAggregateField; only the innermost link
		// has its component field printed.
		AggregateField leftAggField = aggField.getLeftAggregateField();
		
		if (leftAggField == null) { 
			ComponentField compField = aggField.getComponentField();
			
			// At the leaf, a missing component field prints as "*", e.g. a leaf whose operation
			// prints as COUNT gives "COUNT of (*)".
			builder.append(aggField.getOperation()).append(" of ");
			
			builder.append("(");
			if (compField != null) {
				builder.append(compField);	
			}
			else {
				builder.append("*");
			}
			builder.append(")");
			
			return;
		}
		
		// Each outer level adds its operation and then recurses, so an outer level printing as SUM
		// above that leaf yields "SUM of COUNT of (*)"; component fields on outer levels are
		// ignored.
		builder.append(aggField.getOperation()).append(" of ");
		traverseAggFieldRecursively(leftAggField, builder);
	}
	
	@SuppressWarnings("incomplete-switch")
	private void traverseExpFieldRecursively(ExpressionField expField, StringBuilder builder) {
		if (expField instanceof ExpOperation) {
			ExpOperation expOper = (ExpOperation)expField;
			Object lhsArg = expOper.getLHSArgument();
			if (lhsArg instanceof ExpressionField) {
				if(lhsArg instanceof ExpOperation) {
					builder.append("(");
				}
				traverseExpFieldRecursively((ExpressionField)lhsArg, builder);
				if(lhsArg instanceof ExpOperation) {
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
					case ADD :
						operator ="+";
						break;
					case SUBTRACT :
						operator="-";
						break;
					case MULTIPLY :
						operator="*";
						break;
					case DIVIDE :
						operator="/";
						break;
					case MODULO :
						operator="%";
						break;
				}
			}
			builder.append(" ").append(operator).append(" ");
			
			Object rhsArg = expOper.getRHSArgument();
			if (rhsArg instanceof ExpressionField) {
				if(rhsArg instanceof ExpOperation) {
					builder.append("(");
				}
				traverseExpFieldRecursively((ExpressionField)rhsArg, builder);
				if(rhsArg instanceof ExpOperation) {
					builder.append(")");
				}
			}
			else {
				builder.append(rhsArg);
			}
		}
		else if (expField instanceof ExpFunction) {
			ExpFunction expFunc = (ExpFunction)expField;
			String funcName = null;
			ExpressionField.Function function = expFunc.getFunction();
			if (function != null) {
				funcName = function.name();
			}
			builder.append(funcName);
			builder.append("(");
			Object[] args = expFunc.getArguments();
			if (args != null) {
				for (int i=0; i<args.length; i++) {
					if (i>0) {
						builder.append(",");
					}
					Object arg = args[i];
					if (arg instanceof ExpressionField) {
						if(arg instanceof ExpOperation) {
							builder.append("(");
						}
						traverseExpFieldRecursively((ExpressionField)arg, builder);
						if(arg instanceof ExpOperation) {
							builder.append(")");
						}
					}
					else {
						builder.append(arg);
					}
				}
			}
			else {
				builder.append("null");
			}
			builder.append(")");
		}
		else {
			LOGGER.log(Level.SEVERE,"Invalid instance of ExpressionField is found in traverseExpFieldRecursively");
		}
	}
}
