/*
 * Collects the parts of an aggregate query (select fields and field sets, where and having
 * criteria, sort fields and group-by fields) around one base form id. It can be filled from an
 * AggregateQuery or built up step by step through chained add and set calls. Every add method
 * skips a null argument and returns this. The getters hand out the live lists, which
 * QueryInvolvedEntities then walks to find the forms a query touches.
 */
package com.zoho.creator.delugecpa.process;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * A container class to represent and encapsulate all the clauses of a {@link AggregateQuery}
 */
public class QueryClauses {
	private static final Logger LOGGER = Logger.getLogger(QueryClauses.class.getName());
	
	/**
	 * Form that every relationship path in the query starts from; it is null when the object is
	 * built with a null id.
	 */
	private final Long baseFormId;
	
	private final List<Field> selectFields = new ArrayList<>();
	private final List<FormFieldSet> selectFormFieldSets = new ArrayList<>();
	private FieldCriteria whereCriteria;
	private FieldCriteria havingCriteria;
	private final List<SortField> sortFields = new ArrayList<>();
	private final List<GroupByField> groupByFields = new ArrayList<>();
	
	public QueryClauses(Long formId) {
		this.baseFormId = formId;
	}

	/**
	 * Copies the where and having criteria, sort fields, aggregate fields and group-by fields from
	 * the query. The aggregate fields go into the select list, so an object built here has no
	 * select field sets.
	 */
	public QueryClauses(AggregateQuery aggregateQuery) {
		this.baseFormId = aggregateQuery.getFormId();
		this.setWhereCriteria(aggregateQuery.getWhereCriteria());
		this.setHavingCriteria(aggregateQuery.getHavingCriteria());
		this.addSortFields(aggregateQuery.getSortFields());
		
		// adding aggregate fields and normal fields
		for(Field field : aggregateQuery.getAggregateFields()) {
			// addSelectField drops null entries, so a null aggregate field never reaches the
			// select list.
			this.addSelectField(field);
		}
		this.addGroupByFields(aggregateQuery.getGroupByFields());
	}
	
	public Long getBaseFormId() {
		return baseFormId;
	}

	/**
	 * This is the live list, so a caller's changes to it show up in later reads of this object.
	 */
	public List<Field> getSelectFields() {
		return selectFields;
	}
	
	public QueryClauses addSelectField(Field field) {
		if(field != null) {
			this.selectFields.add(field);
		}
		
		return this;
	}
	
	public QueryClauses addSelectFields(List<Field> fields) {
		if(fields != null) {
			this.selectFields.addAll(fields);
		}
		
		return this;
	}

	public List<FormFieldSet> getSelectFormFieldSets() {
		return selectFormFieldSets;
	}
	
	public QueryClauses addSelectFormFieldSet(FormFieldSet formFieldSet) {
		if(formFieldSet != null ) {
			this.selectFormFieldSets.add(formFieldSet);
		}
		
		return this;
	}
	
	public QueryClauses addSelectFormFieldSets(List<FormFieldSet> formFieldSets) {
		if(formFieldSets != null) {
			this.selectFormFieldSets.addAll(formFieldSets);
		}
		
		return this;
	}

	public List<SortField> getSortFields() {
		return sortFields;
	}
	
	/**
	 * Appends in the set's iteration order and keeps any entries already in the list; a null set
	 * adds nothing.
	 */
	public QueryClauses addSortFields(Set<SortField> sortFields) {
		if(sortFields != null) {
			this.sortFields.addAll(sortFields);
		}
		
		return this;
	}
	
	public QueryClauses addSortFields(SortField[] sortFields) {
		if(sortFields != null) {
			this.sortFields.addAll(Arrays.asList(sortFields));
		}
		
		return this;
	}

	public FieldCriteria getWhereCriteria() {
		return whereCriteria;
	}

	/**
	 * Replaces any earlier criteria instead of combining with it; passing null clears it.
	 */
	public QueryClauses setWhereCriteria(FieldCriteria whereCriteria) {
		this.whereCriteria = whereCriteria;
		return this;
	}

	public FieldCriteria getHavingCriteria() {
		return havingCriteria;
	}

	public QueryClauses setHavingCriteria(FieldCriteria havingCriteria) {
		this.havingCriteria = havingCriteria;
		return this;
	}

	public List<GroupByField> getGroupByFields() {
		return groupByFields;
	}
	
	public QueryClauses addGroupByField(GroupByField groupByField) {
		if(groupByField != null) {
			this.groupByFields.add(groupByField);
		}
		
		return this;
	}
	
	public QueryClauses addGroupByFields(List<GroupByField> groupByFields) {
		if(groupByFields != null) {
			this.groupByFields.addAll(groupByFields);
		}
		
		return this;
	}

}
