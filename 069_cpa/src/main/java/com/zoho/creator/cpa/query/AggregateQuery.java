/*
 * Holds the parts of an aggregate query: the record store it reads, aggregate and group-by fields,
 * where, having and legacy criteria, ordered sort fields and a row limit. It is created by
 * getInstance and then filled in through add and set calls. The getters return the live lists and
 * set, so a caller that changes them changes this query and its equality. clone gives a copy with
 * its own collections, while equals and hashCode compare every part and treat sort order as
 * significant.
 */
package com.zoho.creator.cpa.query;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

// TODO: assuming Criteria and SortField are immutable
public class AggregateQuery implements Cloneable {
	/**
	 * Fixed at creation, since no setter replaces it.
	 */
	private RecordStore recordStore;
	private List<AggregateField> aggFields = new ArrayList<AggregateField>();
	private List<GroupByField> groupByFields = new ArrayList<GroupByField>();
	// To-Do: need to replace criteria with FieldCriteria
	private Criteria criteria;
	/**
	 * Set through the FieldCriteria overload of setCriteria and kept separate from the legacy
	 * criteria field.
	 */
	private FieldCriteria whereCriteria;
	private FieldCriteria havingCriteria;
	/**
	 * A LinkedHashSet keeps sort fields in the order they were added and drops any field equal to
	 * one already present.
	 */
	private Set<SortField> sortFields = new LinkedHashSet<SortField>();
	private Integer limit;

	/**
	 * Private, so instances come only from the getInstance factories.
	 */
	private AggregateQuery(RecordStore recordStore) {
		this.recordStore = recordStore;
	}

	@Deprecated
	public static AggregateQuery getInstance(Long formId) {
		return new AggregateQuery(new FormRecordStore(formId));
	}

	public static AggregateQuery getInstance(RecordStore recordStore) {
		return new AggregateQuery(recordStore);
	}

	@Deprecated
	public Long getFormId() {
		// Yields null when the store is any other RecordStore kind, and also when the store is
		// null.
		return recordStore instanceof FormRecordStore ? recordStore.getId() : null;
	}

	public RecordStore getRecordStore() {
		return recordStore;
	}

	public void addAggregateField(AggregateField aggField) {
		aggFields.add(aggField);
	}
	
	public List<AggregateField> getAggregateFields() {
		return aggFields;
	}
	
	public void addGroupByField(GroupByField groupByField) {
		groupByFields.add(groupByField);
	}
	
	public List<GroupByField> getGroupByFields() {
		return groupByFields;
	}
	
	/**
	 * Adding a SortField equal to an existing one leaves the set unchanged and keeps the first
	 * one's position.
	 */
	public void addSortField(SortField sortField) {
		sortFields.add(sortField);
	}
	
	public Set<SortField> getSortFields() {
		return sortFields;
	}
	
	@Deprecated
	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}
	
	@Deprecated
	public Criteria getCriteria() {
		return criteria;
	}
	
	/**
	 * Both setCriteria overloads take a reference type, so a call with a bare null literal does
	 * not compile and must be cast to pick one.
	 */
	public void setCriteria(FieldCriteria whereCriteria) {
		this.whereCriteria = whereCriteria;
	}
	
	public FieldCriteria getWhereCriteria() {
		return this.whereCriteria;
	}
	
	public void setHavingCriteria(FieldCriteria havingCriteria) {
		this.havingCriteria = havingCriteria;
	}
	

	public FieldCriteria getHavingCriteria() {
		return havingCriteria;
	}

	/**
	 * These private setters are used only by clone to give the copy its own collections.
	 */
	private void setAggregateFields(List<AggregateField> aggFields) {
		this.aggFields = aggFields;
	}
	private void setGroupByFields(List<GroupByField> groupByFields) {
		this.groupByFields = groupByFields;
	}
	private void setSortFields(Set<SortField> sortFields) {
		this.sortFields = sortFields;
	}
	
	public void setLimit(Integer limit){
		this.limit= limit;
	}
	
	public Integer getLimit(){
		return this.limit;
	}
	
	/**
	 * super.clone copies fields by reference, so the three collections are replaced with fresh
	 * copies. Adding to the clone's lists or set then leaves this query untouched, but the field
	 * objects inside them, the criteria and the store stay shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		AggregateQuery aggQuery = (AggregateQuery) super.clone();
		
		List<AggregateField> aggFields = new ArrayList<AggregateField>(this.getAggregateFields());
		List<GroupByField> groupByFields = new ArrayList<GroupByField>(this.getGroupByFields());
		Set<SortField> sortFields = new LinkedHashSet<SortField>(this.getSortFields());
		aggQuery.setAggregateFields(aggFields);
		aggQuery.setGroupByFields(groupByFields);
		aggQuery.setSortFields(sortFields);
		aggQuery.setLimit(this.limit);
		return aggQuery;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (Objects.isNull(aggFields) ? 0 : aggFields.hashCode());
		result = prime * result + (Objects.isNull(criteria) ? 0 : criteria.hashCode());
		result = prime * result + (Objects.isNull(recordStore) ? 0 : recordStore.hashCode());
		result = prime * result + (Objects.isNull(groupByFields) ? 0 : groupByFields.hashCode());
		result = prime * result + (Objects.isNull(havingCriteria) ? 0 : havingCriteria.hashCode());
		// Copied into a list so the hash follows insertion order. A Set hash alone ignores order
		// and could differ from equals below, which also compares order.
		result = prime * result + (Objects.isNull(sortFields) ? 0 : new ArrayList<SortField>(sortFields).hashCode());
		result = prime * result + (Objects.isNull(whereCriteria) ? 0 : whereCriteria.hashCode());
		result = prime * result + (Objects.isNull(limit) ? 0 : limit.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		AggregateQuery other = (AggregateQuery) obj;

		if (aggFields == null) {
			if (other.aggFields != null) return false;
		} else if (!aggFields.equals(other.aggFields)) {
			return false;
		}

		if (criteria == null) {
			if (other.criteria != null) return false;
		} else if (!criteria.equals(other.criteria)) {
			return false;
		}

		if (recordStore == null) {
			if (other.recordStore != null) return false;
		} else if (!recordStore.equals(other.recordStore)) {
			return false;
		}

		if (groupByFields == null) {
			if (other.groupByFields != null) return false;
		} else if (!groupByFields.equals(other.groupByFields)) {
			return false;
		}
		
		if (havingCriteria == null) {
			if (other.havingCriteria != null) return false;
		} else if (!havingCriteria.equals(other.havingCriteria)) {
			return false;
		}

		if (sortFields == null) {
			if (other.sortFields != null) return false;
		} else if (other.sortFields == null || !new ArrayList<SortField>(sortFields).equals(new ArrayList<SortField>(other.sortFields))) {
			return false;
		}
		if(whereCriteria == null){
			if(other.whereCriteria != null) return false;
		}else if(!whereCriteria.equals(other.whereCriteria)) {
			return false;
		}
		
		if(limit == null){
			if(other.limit != null) return false;
		} else if (!limit.equals(other.limit)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringAggregateQuery(this);
		} catch (Exception e) {
			// Any exception from the builder, checked or not, reaches the caller wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
