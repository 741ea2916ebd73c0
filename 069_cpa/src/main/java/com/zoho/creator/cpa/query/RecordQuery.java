/*
 * Collects the settings of a record fetch from one record store fixed at construction: selected
 * field sets, expression fields and sort fields kept in first-added order without duplicates, a
 * deprecated Criteria and a FieldCriteria, a library Range, a limit, a batch size, a database sort
 * direction and a context map. Callers build it with the add and set methods; equals and hashCode
 * cover all eleven fields, and toString comes from the shared ToStringBuilder.
 */
package com.zoho.creator.cpa.query;

import com.adventnet.ds.query.Criteria;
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
	private Integer batchSize;
	private Set<ComponentFieldSet> selectFields = new LinkedHashSet<ComponentFieldSet>();
	private Set<ExpressionField> expFields = new LinkedHashSet<ExpressionField>();
	private Set<SortField> sortFields = new LinkedHashSet<SortField>();
	private Map<String, Object> contextInfo = new HashMap<String, Object>();
	private Boolean isDBSortOrderAsc;

	public RecordQuery(RecordStore recordStore) {
		this.recordStore = recordStore;
	}

	/**
	 * Wraps the id in a FormRecordStore, so getFormId returns the same id again.
	 */
	@Deprecated
	public static RecordQuery getInstance(Long formId) {
		return new RecordQuery(new FormRecordStore(formId));
	}


	@Deprecated
	public Long getFormId() {
		return recordStore instanceof FormRecordStore ? recordStore.getId() : null;
	}
	public RecordStore getRecordStore() {
		return recordStore;
	}

	public void addSelectField(ComponentFieldSet componentFieldSet) {
		selectFields.add(componentFieldSet);
	}

	/**
	 * FormFieldSet and ModuleFieldSet go into the same set as ComponentFieldSet, so all three
	 * kinds share one selection order.
	 */
	@SuppressWarnings("deprecation")
	public void addSelectField(FormFieldSet formFieldSet) {
		selectFields.add(formFieldSet);
	}

	@SuppressWarnings("deprecation")
	public void addSelectField(ModuleFieldSet simpleFieldSet) {
		selectFields.add(simpleFieldSet);
	}
	
	public Set<ComponentFieldSet> getSelectFields() {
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

	/**
	 * Left null until set; callers must handle null apart from true and false, since unboxing it
	 * would throw.
	 */
	public void setDBSortOrder(Boolean isAsc)
	{
		this.isDBSortOrderAsc = isAsc;
	}

	public Boolean isDBSortOrderAsc()
	{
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

	public void setCriteria(FieldCriteria fieldCriteria) {
		this.fieldCriteria = fieldCriteria;
	}

	public FieldCriteria getFieldCriteria() {
		return fieldCriteria;
	}

	/**
	 * Builds a library Range directly from the two ints, e.g. setRange(20, 10) passes start 20 and
	 * count 10; this package's own Range class is not involved.
	 */
	public void setRange(int startIndex, int numOfObjects) {
		range = new com.adventnet.ds.query.Range(startIndex,numOfObjects);
	}

	public com.adventnet.ds.query.Range getRange() {
		return range;
	}

	public Integer  getLimit()
	{
		return limit;
	}

	public void setLimit(Integer noOfObjects)
	{
		this.limit = noOfObjects;
	}
	
	/**
	 * Replaces the map rather than copying its entries, so the caller's map becomes this query's
	 * context and later changes to it show here.
	 */
	public void setContextInfo(Map<String, Object> contextInfo){
		this.contextInfo = contextInfo;
	}
	
	public Map<String, Object> getContextInfo() {
		return contextInfo;
	}
	
	/**
	 * The batch size is stored as its int value and turned back into the enum on each call; the
	 * result is null when it was never set.
	 */
	public CPAEnums.BatchSize getBatchSize() {
		if (this.batchSize != null) {
			return CPAEnums.BatchSize.fromIntValue(batchSize);
		}
		return null;
	}

	public void setBatchSize(CPAEnums.BatchSize batchSize) {
		// A null argument leaves any earlier batch size in place instead of clearing it.
		if (batchSize != null) {
			this.batchSize = batchSize.getIntValue();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		RecordQuery that = (RecordQuery) o;
		return Objects.equals(recordStore, that.recordStore) && Objects.equals(range, that.range) && Objects.equals(limit, that.limit) && Objects.equals(criteria, that.criteria) && Objects.equals(fieldCriteria, that.fieldCriteria) && Objects.equals(batchSize, that.batchSize) && Objects.equals(selectFields, that.selectFields) && Objects.equals(expFields, that.expFields) && Objects.equals(sortFields, that.sortFields) && Objects.equals(contextInfo, that.contextInfo) && Objects.equals(isDBSortOrderAsc, that.isDBSortOrderAsc);
	}

	@Override
	public int hashCode() {
		return Objects.hash(recordStore, range, limit, criteria, fieldCriteria, batchSize, selectFields, expFields, sortFields, contextInfo, isDBSortOrderAsc);
	}

	@Override
	public String toString() {

		try {
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringRecordQuery(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
