/*
 * Turns query-building objects into text: stores, relationship paths, relations, fields, field
 * sets, queries and bare ids. One shared builder serves every caller. On the first call,
 * getInstance asks CPAObjectProvider for a concrete subclass and caches it in a static field, and
 * later calls return that cached builder. Each abstract method maps one type to a string, so the
 * subclass decides every format.
 */
package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;

public abstract class ToStringBuilder{

	/**
	 * Null until the first getInstance call, then shared by all callers.
	 */
	private static ToStringBuilder instance;
	
	public static ToStringBuilder getInstance(){
		
		// If the provider returns null, the field stays null, and the next call asks the provider
		// again.
		if(instance == null)
			instance = CPAObjectProvider.getInstance().getToStringBuilderInstance();
		
		return instance;
		
	}
	
	public abstract String toStringRecordStore(RecordStore store);
	
	public abstract String toStringRelationshipPath(RelationshipPath path);
	
	public abstract String toStringFormRelation(FormRelation relation);
	
	public abstract String toStringModuleRelation(ModuleRelation relation);
	
	public abstract String toStringFormField(FormField field);
	
	public abstract String toStringModuleField(ModuleField field);
	
	public abstract String toStringFormFieldSet(FormFieldSet set);
	
	public abstract String toStringModuleFieldSet(ModuleFieldSet set);
	
	public abstract String toStringSortField(SortField field);
	
	public abstract String toStringAggregateField(AggregateField field);
	
	public abstract String toStringGroupByField(GroupByField field);
	
	public abstract String toStringExpressionField(ExpressionField field);
	
	public abstract String toStringRecordQuery(RecordQuery query);
	
	public abstract String toStringAggregateQuery(AggregateQuery query);
	
	/**
	 * These id overloads take a bare Long for when only the id is at hand, with no field or form
	 * object.
	 */
	public abstract String toStringFormFieldId(Long formCompId);
	
	public abstract String toStringModuleFieldId(Long moduleFieldId);
	
	public abstract String toStringFormId(Long formId);
	
	public abstract String toStringModuleId(Long moduleId);
}
