/*
 * Holds the description of a record fetch against one RecordStore: the field sets and expression
 * fields to select, sort fields and DB sort direction, legacy Criteria or FieldCriteria, range,
 * limit, batch size and two context maps. Callers fill it through add and set calls in any order,
 * and nothing here runs the query. Getters hand back the stored objects themselves. Equality and
 * hashing cover every field except contextInfo, and toString delegates to a builder supplied by
 * CPAObjectProvider.
 */
package com.zoho.creator.cpa.query;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RecordQuery {

	private final RecordStore recordStore;
	private com.adventnet.ds.query.Range range;
	private Integer limit;
	private Criteria criteria;
	private FieldCriteria fieldCriteria;
	/**
	 * Kept as the enum's int value; getBatchSize turns it back into the enum on each call.
	 */
	private Integer batchSize;
	/**
	 * Insertion-ordered, so selection order follows the add calls, and an element equal to one
	 * already present is dropped.
	 */
	private Set<ComponentFieldSet> selectFields = new LinkedHashSet<ComponentFieldSet>();
	private Set<ExpressionField> expFields = new LinkedHashSet<ExpressionField>();
	private Set<SortField> sortFields = new LinkedHashSet<SortField>();
	@Deprecated
	private final Map<CPAEnums.IntegrationContextKey, Object> integrationContextInfo = new HashMap<CPAEnums.IntegrationContextKey, Object>();
	/**
	 * Tri-state: null means no DB sort direction was set, distinct from true or false.
	 */
	private Boolean isDBSortOrderAsc;

	public RecordQuery(RecordStore recordStore) {
		this.recordStore = recordStore;
	}

	@Deprecated
	public static RecordQuery getInstance(Long formId) {
		return new RecordQuery(new FormRecordStore(formId));
	}

	@Deprecated
	public Long getFormId() {
		// Any store that is not a FormRecordStore yields null rather than its id.
		return (recordStore instanceof FormRecordStore) ? recordStore.getId() : null;
	}

	public RecordStore getRecordStore() {
		return recordStore;
	}

	public void addSelectField(ComponentFieldSet componentFieldSet) {
		// All three overloads add to this one set, which works because FormFieldSet and
		// ModuleFieldSet must be ComponentFieldSet types for these adds to compile.
		selectFields.add(componentFieldSet);
	}

	public void addSelectField(FormFieldSet formFieldSet) {
		selectFields.add(formFieldSet);
	}

	public void addSelectField(ModuleFieldSet simpleFieldSet) {
		selectFields.add(simpleFieldSet);
	}

	public Set<ComponentFieldSet> getSelectFields() {
		// The live set is returned, so a caller's changes alter this query and its hashCode.
		return selectFields;
	}

	public void addExpressionField(ExpressionField expField) {
		expFields.add(expField);
	}

	public Set<ExpressionField> getExpressionFields() {
		return expFields;
	}

	public void addSortField(SortField sortField) {
		sortFields.add(sortField);

	}

	public Set<SortField> getSortFields() {
		return sortFields;
	}

	public void setDBSortOrder(Boolean isAsc) {
		isDBSortOrderAsc = isAsc;
	}

	public Boolean isDBSortOrderAsc() {
		return isDBSortOrderAsc;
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
	 * Stored apart from the legacy Criteria, so both can be set at once and neither clears the
	 * other.
	 */
	public void setCriteria(FieldCriteria fieldCriteria) {
		this.fieldCriteria = fieldCriteria;
	}

	public FieldCriteria getFieldCriteria() {
		return fieldCriteria;
	}

	public void setRange(int startIndex, int numOfObjects) {
		// Each call replaces any earlier range.
		range = new com.adventnet.ds.query.Range(startIndex, numOfObjects);
	}

	public com.adventnet.ds.query.Range getRange() {
		return range;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	@Deprecated
	public void addIntegrationContextInfo(CPAEnums.IntegrationContextKey key, Object value) {
		integrationContextInfo.put(key, value);
	}

	@Deprecated
	public Set<Map.Entry<CPAEnums.IntegrationContextKey, Object>> getIntegrationContextInfos() {
		return integrationContextInfo.entrySet();
	}

	@Deprecated
	public Object getIntegrationContextInfo(CPAEnums.IntegrationContextKey key) {
		return integrationContextInfo.get(key);
	}

	public CPAEnums.BatchSize getBatchSize() {
		// A batch size round-trips as enum to int to enum through fromIntValue.
		return batchSize != null ? CPAEnums.BatchSize.fromIntValue(batchSize) : null;
	}

	public void setBatchSize(CPAEnums.BatchSize batchSize) {
		// A null argument is ignored, so once set, the batch size cannot be cleared back to null
		// through this setter.
		if (batchSize != null) {
			this.batchSize = batchSize.getIntValue();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		RecordQuery that = (RecordQuery) o;

		// Sets and the map compare by content, so two queries built with the same adds in any
		// order are equal.
		return Objects.equals(recordStore, that.recordStore) &&
				Objects.equals(range, that.range) &&
				Objects.equals(limit, that.limit) &&
				Objects.equals(criteria, that.criteria) &&
				Objects.equals(fieldCriteria, that.fieldCriteria) &&
				Objects.equals(batchSize, that.batchSize) &&
				Objects.equals(selectFields, that.selectFields) &&
				Objects.equals(expFields, that.expFields) &&
				Objects.equals(sortFields, that.sortFields) &&
				Objects.equals(integrationContextInfo, that.integrationContextInfo) &&
				Objects.equals(isDBSortOrderAsc, that.isDBSortOrderAsc);
	}

	@Override
	public int hashCode() {
		return Objects.hash(recordStore, range, limit, criteria, fieldCriteria, batchSize, selectFields, expFields, sortFields, integrationContextInfo, isDBSortOrderAsc);
	}

	@Override
	public String toString() {
		try {
			// Any exception from the provider or builder is rethrown as an unchecked
			// CPARuntimeException, so toString itself can fail.
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringRecordQuery(this);
		} catch (Exception e) {
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
		}
	}

	public Map<String, Object> getContextInfo() {
		return contextInfo;
	}

	public void setContextInfo(Map<String, Object> contextInfo){
		// Replaces the map by reference; a null argument is stored and later returned by
		// getContextInfo.
		this.contextInfo = contextInfo;
	}

	/**
	 * Though declared last, this initializer runs before the constructor body, so a new query
	 * starts with an empty map.
	 */
	private Map<String, Object> contextInfo = new HashMap<String, Object>();
}
