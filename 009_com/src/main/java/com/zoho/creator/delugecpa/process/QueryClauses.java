/*
 * Gathers the parts of one query: the source form id, selected fields and field sets, sort fields,
 * where and having criteria, and group-by fields. It can be filled by chained adders and setters,
 * or copied from an AggregateQuery. Every adder ignores a null argument and returns this, so calls
 * can be chained. The getters return the live lists, so a caller that changes a returned list
 * changes this object.
 */
package com.zoho.creator.delugecpa.process;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class QueryClauses {
	private static final Logger LOGGER = Logger.getLogger(QueryClauses.class.getName());
	
	private Long fromFormId;
	private List<Field> selectFields;
	private List<FormFieldSet> selectFormFieldSets;
	private List<SortField> sortFields;
	private FieldCriteria whereCriteria;
	private FieldCriteria havingCriteria;
	private List<GroupByField> groupByFields;
	
	/**
	 * Every list starts empty rather than null, so readers such as QueryInvolvedEntities can
	 * iterate the getters without null checks.
	 */
	public QueryClauses() {
		this.selectFields = new ArrayList<>();
		this.selectFormFieldSets = new ArrayList<>();
		this.sortFields = new ArrayList<>();
		this.groupByFields = new ArrayList<>();
	}
	
	/**
	 * Calls this() first so the lists exist before the adders run. Aggregate fields are added one
	 * at a time through addSelectField(Field), so any null entry among them is dropped.
	 */
	public QueryClauses(AggregateQuery aggregateQuery) {
		this();
		setFromFormId(aggregateQuery.getFormId());
		setWhereCriteria(aggregateQuery.getWhereCriteria());
		setHavingCriteria(aggregateQuery.getHavingCriteria());
		addSortFields(aggregateQuery.getSortFields());
		for (Field field : aggregateQuery.getAggregateFields()) {
			addSelectField(field);
		}
		addGroupByField(aggregateQuery.getGroupByFields());
	}
	
	public Long getFromFormId() {
		return fromFormId;
	}

	public QueryClauses setFromFormId(Long fromFormId) {
		this.fromFormId = fromFormId;
		return this;
	}

	public List<Field> getSelectFields() {
		return selectFields;
	}

	public QueryClauses addSelectField(Field field) {
		if(field != null) {
			selectFields.add(field);
		}
		return this;
	}
	
	/**
	 * Only a null list is ignored; its elements are appended as given, in list order.
	 */
	public QueryClauses addSelectField(List<Field> fields) {
		if(fields != null) {
			selectFields.addAll(fields);
		}
		return this;
	}

	public List<FormFieldSet> getSelectFormFieldSets() {
		return selectFormFieldSets;
	}

	public QueryClauses addSelectFormFieldSets(FormFieldSet formFieldSet) {
		if(formFieldSet != null) {
			selectFormFieldSets.add(formFieldSet);
		}
		return this;
	}
	
	public QueryClauses addSelectFormFieldSets(List<FormFieldSet> formFieldSets) {
		if(formFieldSets != null) {
			selectFormFieldSets.addAll(formFieldSets);
		}
		return this;
	}

	public List<SortField> getSortFields() {
		return sortFields;
	}

	/**
	 * Appends in the set's iteration order. Fields added in separate calls are not deduplicated,
	 * because the target is a list.
	 */
	public QueryClauses addSortFields(Set<SortField> sortFields) {
		if(sortFields != null) {
			this.sortFields.addAll(sortFields);
		}
		return this;
	}
	
	/**
	 * Elements are appended in array order; a null array is ignored.
	 */
	public QueryClauses addSortFields(SortField[] sortFields) {
		if(sortFields != null) {
			for (SortField sortField : sortFields) {
				this.sortFields.add(sortField);
			}
		}
		return this;
	}

	public FieldCriteria getWhereCriteria() {
		return whereCriteria;
	}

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
			groupByFields.add(groupByField);
		}
		return this;
	}
	
	/**
	 * Only a null list is ignored; its elements are appended in list order.
	 */
	public QueryClauses addGroupByField(List<GroupByField> groupByFields) {
		if(groupByFields != null) {
			this.groupByFields.addAll(groupByFields);
		}
		return this;
	}
}
