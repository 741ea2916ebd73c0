/*
 * Describes one record fetch against a RecordStore: selected field sets, expression fields, sort
 * fields, criteria, range, limit, batch size, a context map and a database sort direction. Callers
 * build it through the add and set methods and then hand it on; nothing here runs a query. The
 * collection getters return the live sets, so edits made through them change this query. Equality
 * and hashing cover every field, and toString delegates to the ToStringBuilder supplied by
 * CPAObjectProvider.
 */
package com.zoho.creator.cpa.query;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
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

public class RecordQuery
{
    /**
     * The only final field; everything else can be changed after construction.
     */
    private final RecordStore recordStore;
    private Range range;
    private Integer limit;
    private Criteria criteria;
    private FieldCriteria fieldCriteria;
    /**
     * Stored as the enum's integer value; getBatchSize and setBatchSize convert between the two
     * forms.
     */
    private Integer batchSize;

    /**
     * LinkedHashSet keeps insertion order and silently drops an entry equal to one already added.
     */
    private Set<ComponentFieldSet> selectFields = new LinkedHashSet<>();
    private Set<ExpressionField> expFields = new LinkedHashSet<>();
    private Set<SortField> sortFields = new LinkedHashSet<>();
    private Map<String,Object> contextInfo = new HashMap<>();
	/**
	 * Null means no direction has been set, a third state besides true and false.
	 */
	private Boolean isDBSortOrderAsc;
    
	/**
	 * A null store is accepted here, in which case getFormId returns null.
	 */
	public RecordQuery(RecordStore recordStore) {
    		this.recordStore = recordStore;
        }

        @Deprecated
        public static RecordQuery getInstance(Long formId){
                return new RecordQuery(new FormRecordStore(formId));
        }

        @Deprecated
        public Long getFormId()
        {
    		// Gives the store's id only when the query targets a FormRecordStore; any other store
    		// type gives null.
    		return (recordStore instanceof FormRecordStore) ? recordStore.getId() : null;
        }

        public RecordStore getRecordStore()
        {
                return recordStore;
        }

    public void addSelectField(ComponentFieldSet componentFieldSet){
        selectFields.add(componentFieldSet);
    }

    /**
     * Both narrower overloads add to the same set as the ComponentFieldSet overload, so calls
     * across all three keep one shared insertion order.
     */
    public void addSelectField(FormFieldSet formFieldSet){
        selectFields.add(formFieldSet);
    }

    public void addSelectField(ModuleFieldSet simpleFieldSet){
        selectFields.add(simpleFieldSet);
    }

    public Set<ComponentFieldSet> getSelectFields()
    {
        return this.selectFields;
    }

    public void addExpressionField(ExpressionField expField)
    {
        this.expFields.add(expField);
    }

    public Set<ExpressionField> getExpressionFields()
    {
        return this.expFields;
    }

    public void addSortField(SortField sortField)
    {
        this.sortFields.add(sortField);
    }

    public Set<SortField> getSortFields()
    {
        return this.sortFields;
    }
				
	/**
	 * Null is accepted and puts the query back to having no direction set.
	 */
	public void setDBSortOrder(Boolean isAsc)
	{
		this.isDBSortOrderAsc = isAsc;
	}
				
	public Boolean isDBSortOrderAsc()
	{
		return this.isDBSortOrderAsc;
	}				

    @Deprecated
    public void setCriteria(Criteria criteria)
    {
        this.criteria = criteria;
    }


    @Deprecated
    public Criteria getCriteria()
    {
        return this.criteria;
    }

    public void setCriteria(FieldCriteria fieldCriteria)
    {
        this.fieldCriteria = fieldCriteria;
    }

    public FieldCriteria getFieldCriteria()
    {
        return this.fieldCriteria;
    }

    /**
     * Replaces any earlier range; both arguments go to Range unchanged, with no check here.
     */
    public void setRange(int startIndex,int numOfObjects)
    {
        this.range = new Range(startIndex, numOfObjects);
    }

    public Range getRange()
    {
        return this.range;
    }

    public Integer getLimit()
    {
        return this.limit;
    }

    public void setLimit(Integer noOfObjects)
    {
        this.limit = noOfObjects;
    }

	/**
	 * Keeps the caller's map itself, replacing the empty map created with the object; passing null
	 * makes getContextInfo return null.
	 */
	public void setContextInfo(Map<String,Object> contextInfo)
	{
		this.contextInfo = contextInfo;
	}
        
	public Map<String,Object> getContextInfo()
	{
		return this.contextInfo;
	}

    /**
     * Converts the stored integer back through fromIntValue, and returns null when no batch size
     * was ever set.
     */
    public CPAEnums.BatchSize getBatchSize()
    {
    		if(batchSize != null)
    		{
    			return CPAEnums.BatchSize.fromIntValue(batchSize);
    		}
        return null;
    }

    /**
     * A null argument is ignored, so an earlier batch size stays in place and cannot be cleared
     * through this method.
     */
    public void setBatchSize(CPAEnums.BatchSize batchSize)
    {
    		if(batchSize != null)
    		{
    			this.batchSize = batchSize.getIntValue();
    		}
    }

    /**
     * Compares all eleven fields. The sets compare by content, so the same fields added in a
     * different order still count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordQuery that = (RecordQuery) o;
        return Objects.equals(recordStore, that.recordStore) && Objects.equals(range, that.range) && Objects.equals(limit, that.limit) && Objects.equals(criteria, that.criteria) && Objects.equals(fieldCriteria, that.fieldCriteria) && Objects.equals(batchSize, that.batchSize) && Objects.equals(selectFields, that.selectFields) && Objects.equals(expFields, that.expFields) && Objects.equals(sortFields, that.sortFields) && Objects.equals(contextInfo, that.contextInfo) && Objects.equals(isDBSortOrderAsc, that.isDBSortOrderAsc);
    }

    /**
     * Hashes the same fields that equals compares; because they are mutable, changing a query
     * after using it as a hash key changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(recordStore, range, limit, criteria, fieldCriteria, batchSize, selectFields, expFields, sortFields, contextInfo, isDBSortOrderAsc);
    }

    @Override
    public String toString() {
        // Any exception raised while building the text is rethrown wrapped in CPARuntimeException.
        try {
            return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringRecordQuery(this);
        } catch (Exception e) {
            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
        }
    }
}
