/*
 * Builds readable text for query-model objects: relations and relationship paths, form and module
 * fields and field sets, sort, aggregate, group-by and expression fields, record and aggregate
 * queries, and record stores. Form and form-field ids are looked up through the shared static
 * metadata manager, and module and module-field ids through the modules parser, giving "name|id",
 * or just the id when the lookup returns null. Higher-level methods build on lower-level ones: a
 * field string embeds the relationship-path string, and both query strings embed the record-store
 * string. Several lookup methods catch any exception, log it and return null, which a calling
 * StringBuilder then prints as the text "null".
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

public class ToStringBuilderImpl extends ToStringBuilder {

	/**
	 * Metadata manager shared by every instance; it is set once when the class is initialized.
	 */
	public static final MetaManagerBean MMB;
	
	private static final Logger LOGGER = Logger.getLogger(ToStringBuilderImpl.class.getName());
	
	static {
		// If getting the instance fails, the error is logged and rethrown unchecked, so class
		// initialization fails and the class cannot be used at all.
		try {
			MMB = MetaManagerBeanImpl.getInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting MetaManagerBeanImpl in ToStringBuilderImpl" , e);
			throw new DataProcessRuntimeException("Exception while getting MetaManagerBeanImpl in ToStringBuilderImpl" , e);
		}
	}
	
	// RelationshipPath Util
	public String toStringRelationshipPath(RelationshipPath relPath) {
		// Result is "relPath=(" plus the relations joined with ", ", then ")"; with no separator
		// after it, field strings read like "FormField {relPath=(r1, r2)fieldId=(...)}".
		StringBuilder builder = new StringBuilder();
		builder.append("relPath=(");
		
		Relation[] relations = relPath.getRelations();
		builder.append(toStringRelations(relations));
		
		builder.append(")");
		return builder.toString();
	}
	
	// FormRelation Util
	public String toStringFormRelation(FormRelation formRelation) {
		StringBuilder builder = new StringBuilder();
		// The whole build is inside the try, so a failing metadata lookup returns null instead of
		// a partial string.
		try {
			builder.append("FormRelation[");
			
			Long childRecordStoreId = formRelation.getChildRecordStoreId();
			// The child form part is optional, and its trailing ", " keeps it apart from the field
			// part, e.g. "FormRelation[childForm = orders|12, field = Amount|34]"; without a child
			// id the text starts directly with the field part.
			if (childRecordStoreId != null) {
				builder.append("childForm").append(" = ").append(toStringFormId(childRecordStoreId)).append(", ");
			}

			// A field id takes precedence over a field name; the name is printed raw, with no
			// metadata lookup.
			if(formRelation.getFieldId() != null){
				builder.append("field").append(" = ").append(toStringFormFieldId(formRelation.getFieldId()));
			}
			else{
				builder.append("fieldName").append(" = ").append(formRelation.getFieldName());
			}
			builder.append("]");
			return builder.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting Meta in the method toStringFormRelation of the class ToStringBuilderImpl" , e);
			return null;
		}
	}
	
	// ModuleRelation Util.
	public String toStringModuleRelation(ModuleRelation moduleRelation) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("ModuleRelation[");
			
			Long childRecordStoreId = moduleRelation.getChildRecordStoreId();
			// Same layout as the form relation, but the child is resolved as a module and the
			// field is always printed by name.
			if (childRecordStoreId != null) {
				builder.append("childModule").append(" = ").append(toStringModuleId(childRecordStoreId)).append(", ");
			}
			
			builder.append("fieldName").append(" = ").append(moduleRelation.getFieldName());
			builder.append("]");
			return builder.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting Meta in the method toStringFormRelation of the class ToStringBuilderImpl" , e);
			return null;
		}
	}
	
	// FormField Util
	public String toStringFormField(FormField formField) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("FormField {");
		{
			RelationshipPath relPath = formField.getRelationshipPath();
			if (relPath != null) {
				builder.append(toStringRelationshipPath(relPath));
			}
			
			// The component id takes precedence over the field name. Each branch writes its own
			// closing ")}", which also closes the "FormField {" opened above.
			if(formField.getFormCompId() != null){
				builder.append("fieldId=(");
				builder.append(toStringFormFieldId(formField.getFormCompId()));
				builder.append(")}");
			}
			else{
				builder.append("fieldName=(");
				builder.append(formField.getFieldName());
				builder.append(")}");
			}		
		}
		
		return builder.toString();
	}
	
	// ModuleField Util
	public String toStringModuleField(ModuleField moduleField) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("ModuleField {");
		{
			// A null relationship path is left out, so the string starts directly with
			// "fieldName=(".
			RelationshipPath relPath = moduleField.getRelationshipPath();
			if (relPath != null) {
				builder.append(toStringRelationshipPath(relPath));
			}	
			builder.append("fieldName=(");
			builder.append(moduleField.getFieldName());
			builder.append(")}");
		}
		
		return builder.toString();
	}
	
	// FormFieldSet Util
	public String toStringFormFieldSet(FormFieldSet formFieldSet) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("FormFieldSet {");
		{
			RelationshipPath relPath = formFieldSet.getRelationshipPath();
			if (relPath != null) {
				builder.append(toStringRelationshipPath(relPath));
			}
			// Ids take precedence over names. When the ids are null, the names array must be
			// non-null, because toStringFieldNames does not guard against null.
			if(formFieldSet.getFormCompIds() != null){
				builder.append("fieldId=(");
				builder.append(toStringFormCompIds(formFieldSet.getFormCompIds()));
				builder.append(")}");
			}
			else{
				builder.append("fieldName=(");
				builder.append(toStringFieldNames(formFieldSet.getFieldNames()));
				builder.append(")}");
			}				
		}
		
		return builder.toString();
	}
	
	// ModuleFieldset Util
	public String toStringModuleFieldSet(ModuleFieldSet moduleFieldSet) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("ModuleFieldSet {");
		{
			RelationshipPath relPath = moduleFieldSet.getRelationshipPath();
			if (relPath != null) {
				builder.append(toStringRelationshipPath(relPath));
			}				
			builder.append("fieldName=(");
			// Module field sets carry only names, so the names must be non-null here.
			builder.append(toStringFieldNames(moduleFieldSet.getFieldNames()));
			builder.append(")}");
		}
		
		return builder.toString();
	}
	
	// SortField Util
	public String toStringSortField(SortField sortField) {
		StringBuilder sortBuilder = new StringBuilder();
		
		// The field prints through its own toString, and the direction is added as a suffix, e.g.
		// a field printing as "Amount" sorted descending gives "SortField(Amount-DESC)".
		sortBuilder.append(sortField.getField());
		if (sortField.isAsc()) {
			sortBuilder.append("-ASC");
		} else {
			sortBuilder.append("-DESC");
		}
		return "SortField(" + sortBuilder + ")";
	}
	
	// AggregateField Util
	public String toStringAggregateField(AggregateField aggField) {
		StringBuilder builder = new StringBuilder();
		builder.append("AggregateField(");
		{
			Field field = aggField.getField();
			builder.append(aggField.getOperation()).append(" of ");
			builder.append("(");
			// A null field is shown as "*", giving "AggregateField(<operation> of (*))"; otherwise
			// the field's own toString goes inside the inner parentheses.
			if(field != null) {
				builder.append(field);
			} else {
				builder.append("*");
			}
			builder.append(")");
		}
		builder.append(")");
		return builder.toString();
	}
	
	// GroupByField Util
	public String toStringGroupByField(GroupByField groupByField) {
		// Prints the grouped field through its toString, with the case-sensitivity flag after it.
		String string = "GroupByField(" + groupByField.getField() + ", caseSensitive=" + groupByField.isCaseSensitive() + ")";
		return string;
	}
	
	// ExpressionField Util
	public String toStringExpressionField(ExpressionField expField) {
		StringBuilder builder = new StringBuilder();
		builder.append("ExpressionField(");
		// Only one level is shown. Each operand prints through its own toString, without the
		// parentheses the recursive walk below would add.
		if(expField instanceof ExpOperation){
			ExpOperation expOper = (ExpOperation) expField;
			Object lhsArg = expOper.getLHSArgument();
			builder.append(lhsArg);
			
			String operator = null;
			ExpressionField.Operation operation = expOper.getOperation();
			// The operator stays null for a null operation or for any constant not listed, and
			// StringBuilder then prints it as "null". For example, operands "a" and "b" with ADD
			// give "ExpressionField(a + b)".
			if (operation != null) {
				switch (operation) {
					case ADD: {
						operator = "+";
						break;
					}
					case SUBTRACT: {
						operator = "-";
						break;
					}
					case MULTIPLY: {
						operator = "*";
						break;
					}
					case DIVIDE: {
						operator = "/";
						break;
					}
					case MODULO: {
						operator = "%";
						break;
					}
				}
			}
			
			builder.append(" ").append(operator).append(" ");
			
			Object rhsArg = expOper.getRHSArgument();
			builder.append(rhsArg);
		}
		else if(expField instanceof ExpFunction){
			ExpFunction expFunc = (ExpFunction) expField;
			String funcName = null;
			ExpressionField.Function function = expFunc.getFunction();
			if (function != null) {
				funcName = function.name();
			}
			builder.append(funcName);
			builder.append("(");
			Object[] args = expFunc.getArguments();
			// The numeric, date and time function families each expect a ComponentField in
			// args[0]. A different argument layout fails with ClassCastException or
			// ArrayIndexOutOfBoundsException, which is not caught here.
			if (function instanceof ExpressionField.NumericFunction) {
				ComponentField compField = (ComponentField) args[0];
				builder.append(compField);
			}
			else if(function instanceof ExpressionField.DateFunction){
				ComponentField compField = (ComponentField) args[0];
				builder.append(compField);
			}
			else if(function instanceof ExpressionField.TimeFunction){
				ComponentField compField = (ComponentField) args[0];
				builder.append(compField);
			}
			else if (function instanceof ExpressionField.DateTimeFunction) {
				// Date-time functions expect the field in args[0] and the target TimeZone in
				// args[1]. The "from" zone always prints the default-zone constant and is never
				// read from the arguments; a null target prints as "null".
				ComponentField compField = (ComponentField) args[0];
				TimeZone toTimeZone = (TimeZone) args[1];
				builder.append(compField);
				builder.append(", fromTimeZone=");
				builder.append(DataModelConstants.DEFAULTTIMEZONE);
				builder.append(", toTimeZone=");
				if (toTimeZone != null) {
					builder.append(toTimeZone.getID());
				}
				else {
					builder.append("null");
				}
			}
			else if(function instanceof ExpressionField.AdvancedFunction){
				ComponentField compField = null;
				// This switch reads the function again from expFunc; it is the same value as the
				// local function variable, already known to be an AdvancedFunction.
				switch((ExpressionField.AdvancedFunction)expFunc.getFunction()) {
					case CUSTOM_SORT:
						// For a custom sort, args[0] is the field and every later argument is
						// appended after ", " in order.
						compField = (ComponentField) args[0];
						builder.append(compField);
						for(int i = 1; i < args.length; i++) {
							builder.append(", ").append(args[i]);
						}
						break;
					case GREAT_CIRCLE_DISTANCE:
						// Great-circle distance expects exactly this layout: centre latitude and
						// longitude as Numbers, the earth-radius unit, then the latitude field and
						// longitude field at indices 3 and 4.
						Number centreLatitude = (Number)args[0];
						Number centreLongitude = (Number)args[1];
						CPAEnums.RadiusOfEarthUnit radiusUnit = (CPAEnums.RadiusOfEarthUnit)args[2];
						
						ComponentField latitudeField = (ComponentField) args[3];
						ComponentField longitudeField = (ComponentField) args[4];
						
						builder.append("centreLatitude=").append(centreLatitude);
						builder.append(", centreLongitude=").append(centreLongitude);
						builder.append(", radiusUnit=").append(radiusUnit);
						builder.append(", latitudeField=").append(latitudeField);
						builder.append(", longitudeField=").append(longitudeField);
						break;
					// Any other advanced function prints with empty parentheses after its name.
					default: break;
				}
			}
			// Closes the function's argument list; the ")" below closes "ExpressionField(", e.g.
			// "ExpressionField(NAME(field))".
			builder.append(")");
		}
		else{
			// An unrecognized subtype is only logged, and the result is then "ExpressionField()".
			LOGGER.log(Level.SEVERE ,  "Invalid instance of ExpressionField is found in toStringExpressionField");
		}
		builder.append(")");
		
		return builder.toString();
	}
	
	// RecordQuery Util
	public String toStringRecordQuery(RecordQuery recQuery) {
		Set<ComponentFieldSet> selectFields = recQuery.getSelectFields();
		StringBuilder selBuilder = new StringBuilder();
		// getSelectFields must be non-null. An empty set prints "null", and otherwise each field
		// set goes on its own new line through its toString.
		if (selectFields.isEmpty()) {
			selBuilder.append("null");
		} else {
			for (ComponentFieldSet compFieldSet : selectFields) {
				selBuilder.append("\n");
				selBuilder.append(compFieldSet);
			}
		}
		
		// The record store is resolved to names. The other parts print through their own toString,
		// so null parts show as "null".
		String recQueryStr = "\n RecordQuery:"
				+ "\n   " + toStringRecordStore(recQuery.getRecordStore())
				+ "\n   selectFields:" + selBuilder
				+ "\n   expressionFields:" + recQuery.getExpressionFields()
				+ "\n   sortFields:" + recQuery.getSortFields() 
				+ "\n   criteria:" + recQuery.getCriteria()
				+ "\n   fieldCriteria:" + recQuery.getFieldCriteria()
				+ "\n   range:" + recQuery.getRange()
				+ "\n   isDBSortOrderAsc:" + recQuery.isDBSortOrderAsc()
				+ "\n";
		
		return recQueryStr;
	}
	
	// AggregateQuery Util
	public String toStringAggregateQuery(AggregateQuery aggQuery) {
		// Same layout as the record query, except that sort fields and limit are indented with
		// tabs instead of spaces.
		String aggQueryStr = "\n AggregateQuery:"
				+ "\n   " + toStringRecordStore(aggQuery.getRecordStore())
				+ "\n   aggregateFields:" + aggQuery.getAggregateFields()
				+ "\n   groupByFields:" + aggQuery.getGroupByFields()
				+ "\n   criteria:" + aggQuery.getCriteria()
				+ "\n   whereCriteria:" + aggQuery.getWhereCriteria()
				+ "\n   havingCriteria:" + aggQuery.getHavingCriteria()
				+ "\n\tsortFields:" + aggQuery.getSortFields()
				+ "\n\tlimit:" + aggQuery.getLimit()
				+ "\n";
		
		return aggQueryStr;
	}
	
	// RecordStore Util
	public String toStringRecordStore(RecordStore recordStore) {
		// Anything that is not a FormRecordStore is treated as a module store. The store must be
		// non-null, because getId() is called on it in both branches.
		if (recordStore instanceof FormRecordStore) {
			return "FormRecordStore [" + toStringFormId(recordStore.getId()) + "]";
		} else {
			return "ModuleRecordStore [" + toStringModuleId(recordStore.getId()) + "]";
		}
	}
	
	//FormField Util
	public String toStringFormFieldId(Long formCompId) {
		StringBuilder builder = new StringBuilder();
		try {
			// The returned object is cast to ZCFormField. A field labelled "Amount" with id 34
			// gives "Amount|34", and a null lookup result gives just "34".
			ZCFormField zcFormField = (ZCFormField) MMB.getFormField(formCompId);
			if (zcFormField != null) {
				builder.append(zcFormField.getLabelName()).append("|");
			}
			builder.append(formCompId);
			return builder.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting Meta in the method toStringFormFieldId of the class ToStringBuilderImpl" , e);
			return null;
		}
	}
	
	// ModuleField Util.
	public String toStringModuleFieldId(Long moduleFieldId) {
		StringBuilder builder = new StringBuilder();
		try {
			// Same scheme for modules, using the field name instead of a label, e.g. "status|77";
			// any exception is logged and null is returned.
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(moduleFieldId);
			if (zcModuleField != null) {
				builder.append(zcModuleField.getFieldName()).append("|");
			}
			builder.append(moduleFieldId);
			return builder.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting Meta in the method toStringModuleFieldId of the class ToStringBuilderImpl" , e);
			return null;
		}
	}
	
	/**
	 * Returns the relations joined with ", ".
	 */
	private String toStringRelations(Relation[] relations){
		StringBuilder builder = new StringBuilder();
		try {
			// No separator follows the last element. A null array or null element throws inside
			// the try, and the method then returns null instead of partial text.
			for (int i = 0; i < relations.length; i++) {
				Relation relation = relations[i];
				builder.append(relation.toString());
				if (i!= relations.length - 1) {
					builder.append(", ");
				}
			}
			return builder.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting Meta in the method toStringFormCompIds of the class ToStringBuilderImpl" , e);
			return null;
		}
	}
	
	/**
	 * Returns the form component ids, each with its label, joined with ", ".
	 */
	private String toStringFormCompIds(Long[] formCompIds){
		StringBuilder builder = new StringBuilder();
		try {
			// Each id goes through toStringFormFieldId. An id whose lookup fails contributes the
			// text "null" at its position, and the rest of the list still prints.
			for (int i = 0; i < formCompIds.length; i++) {
				Long formCompId = formCompIds[i];
				builder.append(toStringFormFieldId(formCompId));
				if (i!= formCompIds.length - 1) {
					builder.append(", ");
				}
			}
			return builder.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting Meta in the method toStringFormCompIds of the class ToStringBuilderImpl" , e);
			return null;
		}
	}
	
	/**
	 * Returns the field names joined with ", ".
	 */
	private String toStringFieldNames(String[] formCompNames){
		StringBuilder builder = new StringBuilder();
		// There is no try here, so a null array throws NullPointerException to the caller; null
		// elements print as "null".
		for (int i = 0; i < formCompNames.length; i++) {
			builder.append(formCompNames[i]);
			if (i!= formCompNames.length - 1) {
				builder.append(", ");
			}
		}
		return builder.toString();
	}
	
	// Form Util
	public String toStringFormId(Long formId) {
		// A null id returns the text "null" before any metadata lookup is tried. This differs from
		// a failed lookup, which returns a real null.
		if (Objects.isNull(formId)) {
			return "null";
		}
		StringBuilder builder = new StringBuilder();
		try {
			ZCForm zcForm = (ZCForm) MMB.getForm(formId);
			if (zcForm != null) {
				builder.append(zcForm.getFormLinkName()).append("|");
			}
			builder.append(formId);
			return builder.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting Meta in the method toStringFormId of the class ToStringBuilderImpl" , e);
			return null;
		}
	}
	
	// Module Util
	public String toStringModuleId(Long moduleId) {
		// Same as for forms: a null id gives "null"; otherwise the module name followed by "|" and
		// the id, e.g. "Leads|5", or only "5" when no module metadata is found.
		if (Objects.isNull(moduleId)) {
			return "null";
		}
		StringBuilder builder = new StringBuilder();
		try {
			ZCModule module = ZCModulesParser.getModuleMeta(moduleId);
			if (module != null) {
				builder.append(module.getModuleName()).append("|");
			}
			builder.append(moduleId);
			return builder.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE ,  "Exception while getting Meta in the method toStringModuleId of the class ToStringBuilderImpl" , e);
			return null;
		}
	}
		
	@SuppressWarnings("unused")
	private void traverseExpFieldRecursively(ExpressionField expField, StringBuilder builder) {
		if (expField instanceof ExpOperation) {
			ExpOperation expOper = (ExpOperation) expField;
			Object lhsArg = expOper.getLHSArgument();
			if (lhsArg instanceof ExpressionField) {
				if(lhsArg instanceof ExpOperation){
					builder.append("(");
				}
				traverseExpFieldRecursively((ExpressionField) lhsArg, builder);
				if(lhsArg instanceof ExpOperation){
					builder.append(")");
				}
			} else {
				builder.append(lhsArg);
			}
			
			String operator = null;
			ExpressionField.Operation operation = expOper.getOperation();
			if (operation != null) {
				switch (operation) {
					case ADD: {
						operator = "+";
						break;
					}
					case SUBTRACT: {
						operator = "-";
						break;
					}
					case MULTIPLY: {
						operator = "*";
						break;
					}
					case DIVIDE: {
						operator = "/";
						break;
					}
					case MODULO: {
						operator = "%";
						break;
					}
				}
			}
			
			builder.append(" ").append(operator).append(" ");
			
			Object rhsArg = expOper.getRHSArgument();
			if (rhsArg instanceof ExpressionField) {
				if(rhsArg instanceof ExpOperation){
					builder.append("(");
				}
				traverseExpFieldRecursively((ExpressionField) rhsArg, builder);
				if(rhsArg instanceof ExpOperation){
					builder.append(")");
				}
			} else {
				builder.append(rhsArg);
			}
		}
		else if(expField instanceof ExpFunction){
			ExpFunction expFunc = (ExpFunction) expField;
			String funcName = null;
			ExpressionField.Function function = expFunc.getFunction();
			if (function != null) {
				funcName = function.name();
			}
			builder.append(funcName);
			builder.append("(");
			Object[] args = expFunc.getArguments();
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					if (i>0) {
						builder.append(",");
					}
					Object arg = args[i];
					if (arg instanceof ExpressionField) {
						if(arg instanceof ExpOperation){
							builder.append("(");
						}
						traverseExpFieldRecursively((ExpressionField) arg, builder);
						if(arg instanceof ExpOperation){
							builder.append(")");
						}
					} else {
						builder.append(arg);
					}
				}
			} else {
				builder.append("null");
			}
			builder.append(")");
		}
		else{
			LOGGER.log(Level.SEVERE ,  "Invalid instance of ExpressionField is found in traverseExpFieldRecursively");
		}
	}
}
