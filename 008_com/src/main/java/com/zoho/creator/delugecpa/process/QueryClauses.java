/*
 * Mutable holder for the parts of a query: the source form id, selected fields and field sets,
 * sort fields, where and having criteria, and group-by fields. It is filled either from an
 * AggregateQuery or piece by piece through setters and adders that return this, so calls can be
 * chained. QueryInvolvedEntities reads these clauses to work out which forms and relations a query
 * touches. Getters return the live lists, so changes a caller makes to them change the clauses.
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

	private Long							fromFormId;
	private List<Field>						selectFields				= new ArrayList<>();
	private List<FormFieldSet>				selectFormFieldSets			= new ArrayList<>();
	private List<SortField>					sortFields					= new ArrayList<>();
	private FieldCriteria					whereCriteria;
	private FieldCriteria					havingCriteria;
	private List<GroupByField> groupByFields = new ArrayList<>();

	public QueryClauses() {
		super();
	}

	/**
	 * Copies the form id, both criteria, sort fields, aggregate fields as select fields, and
	 * group-by fields from the query; getAggregateFields is iterated directly, so it must not
	 * return null, while null entries in it are skipped by addSelectField.
	 */
	public QueryClauses(AggregateQuery aggregateQuery) {
		super();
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

	/**
	 * A null field is ignored, and a repeated field is added again because the list keeps
	 * duplicates.
	 */
	public QueryClauses addSelectField(Field field) {
		if(field != null) {
			selectFields.add(field);
		}
		return this;
	}

	/**
	 * Only a null list is ignored; addAll copies any null entries inside the list unchanged.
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
	 * New sort fields are appended after existing ones in the set's iteration order, and that
	 * order becomes the order of the list.
	 */
	public QueryClauses addSortFields(Set<SortField> sortFields) {
		if(sortFields != null) {
			this.sortFields.addAll(sortFields);
		}
		return this;
	}

	/**
	 * Array elements are appended in index order, and null elements are not filtered out.
	 */
	public QueryClauses addSortFields(SortField[] sortFields) {
		if(sortFields != null) {
			for(SortField sortField : sortFields) {
				this.sortFields.add(sortField);
			}
		}
		return this;
	}

	public FieldCriteria getWhereCriteria() {
		return whereCriteria;
	}

	/**
	 * Replaces any earlier criteria; passing null clears the where clause.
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
			groupByFields.add(groupByField);
		}
		return this;
	}

	public QueryClauses addGroupByField(List<GroupByField> groupByFields) {
		if(groupByFields != null) {
			this.groupByFields.addAll(groupByFields);
		}
		return this;
	}
}
