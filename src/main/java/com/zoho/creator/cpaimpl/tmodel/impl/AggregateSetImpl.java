/*
 * Collects the rows of an aggregate query result one cell at a time, then serves them back through
 * 1-based row and column getters and an iterator of AggregateRow views. Callers add cells with
 * addValue in column order and close each row with addRow. iterator() must run before the indexed
 * getters, because it fixes the row count that those getters check against. Group-by user-field
 * values are gathered into per-template ID sets, which initializeUserDataCache resolves in one
 * pass through the shared MetaCacheHolder. For lookup columns, display values are fetched on first
 * demand with one query against the referenced form, then cached per form component.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.formatter.AggregateSetDataFormatter;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpaimpl.access.CPADataSet;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableSelectQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.FieldColumn;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AggregateSetImpl implements AggregateSet, Cloneable {

    private static final Logger LOGGER = Logger.getLogger(AggregateSetImpl.class.getName());

    /**
     * Each SimpleDataFormatter attached to this object receives this same holder, so the formatter
     * and the user-data precomputation work from one cache instance.
     */
    private final MetaCacheHolder metaCacheHolder = new MetaCacheHolder();

    private AggregateSetDataFormatter dataFormatter;

    /**
     * These sets are filled while rows are added and lookups are filled, and
     * initializeUserDataCache drains them; a set keeps an ID only once, however many rows repeat
     * it.
     */
    private final Set<Long> userIdsForUserName = new HashSet<>();
    private final Set<Long> userIdsForEmailId = new HashSet<>();
    private final Set<Long> userIdsForMobileNo = new HashSet<>();
    private final Set<Long> userIdsForName = new HashSet<>();
    private final Set<Long> userIdsForFirstAndLastName = new HashSet<>();

    private List<Object[]> rows = new ArrayList<Object[]>();

    private ZCFormField[] formFields;
    /**
     * Key is a lookup field's form component ID; the value holds one array of display values per
     * result row, built lazily on the first getDisplayValue or getRelatedValues call for that
     * field.
     */
    private Map<Long, Object[][]> lookupCompVsRows = new HashMap<>();

    private int noOfGroupByColumns;
    private int noOfColumns;
    /**
     * Stays 0 until iterator() copies rows.size() into it, and every row bounds check uses it.
     */
    private int noOfRows;

    /**
     * This is the row under construction; colIndex is the next slot addValue writes, reset by
     * addRow.
     */
    private Object[] currRow;
    private int colIndex;

    public AggregateSetImpl() {
        this.noOfGroupByColumns = 0;
        this.noOfColumns = 0;
        this.colIndex = 0;
        this.formFields = null;
        this.dataFormatter = new SimpleDataFormatter();
        ((SimpleDataFormatter)this.dataFormatter).setMetaCacheHolder(metaCacheHolder);
    }

    /**
     * formComps has one entry per column, and the first noOfGroupByColumns entries are the
     * group-by columns. A null entry leaves that column without field meta, so its values are
     * always returned unformatted.
     */
    public AggregateSetImpl(int noOfGroupByColumns, Long[] formComps) {
        this.noOfGroupByColumns = noOfGroupByColumns;
        this.noOfColumns = formComps.length;
        this.colIndex = 0;
        this.dataFormatter = new SimpleDataFormatter();
        ((SimpleDataFormatter)this.dataFormatter).setMetaCacheHolder(metaCacheHolder);
        try {
            this.formFields = new ZCFormField[noOfColumns];
            for(int i=0; i<noOfColumns; ++i) {
                Long val = formComps[i];
                this.formFields[i] = val == null ? null : metaCacheHolder.getFormField(val);
            }
        } catch(Exception ex) {
            // Any failure to load a field's meta is wrapped as a runtime exception, so no
            // partially built instance is returned.
            throw new CPARuntimeException(ex,CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"Unable to get meta in the constructor of AggregateSetImpl"});
        }
    }

    /**
     * Writes the next column of the current row, creating the row on the first call. No more than
     * noOfColumns values may be added before addRow.
     */
    public void addValue(Object value) throws DataAccessException, MissingMetaObjectException
    {
        if(this.currRow== null) {
           this.currRow = new Object[noOfColumns];
        }
        this.currRow[colIndex] = value;
        ZCFormField formField = formFields[colIndex];
        // User IDs are collected only from group-by columns; aggregated columns are skipped even
        // when their field is a user field.
        if(isGroupByColumn() && formField != null && CPAImplUtil.isUserField(formField )) {
            addUserFieldValues(formField.getSystemLookupTemplate(), value);
        }
        colIndex++;
    }

    private boolean isGroupByColumn() {
        return colIndex < this.noOfGroupByColumns;
    }

    /**
     * This appends the current row and rewinds to column 0, so the next addValue starts a fresh
     * row.
     */
    public void addRow(){
        this.rows.add(currRow);
        this.currRow=null;
        this.colIndex= 0;
    }

    public void setNoOfColumns(int noOfColumns) {
        this.noOfColumns = noOfColumns;
    }

    public int getNoOfColumns() {
        return this.noOfColumns;
    }

    /**
     * Only a SimpleDataFormatter gets the shared holder; any other formatter works without it.
     */
    public void setDataFormatter(AggregateSetDataFormatter dataFormatter) {
      this.dataFormatter = dataFormatter;
      if(this.dataFormatter instanceof SimpleDataFormatter) {
        ((SimpleDataFormatter)this.dataFormatter).setMetaCacheHolder(metaCacheHolder);
      }
    }

    public AggregateSetDataFormatter getDataFormatter() {
        return this.dataFormatter;
    }

    @Override
    public Iterator<AggregateRow> iterator() {
        // This snapshots the row count. Rows added later stay out of reach of the getters and new
        // iterators until iterator() is called again.
        noOfRows = rows.size();
        return new ExternalIter();
    }

    @Override
    public AggregateSetImpl clone() throws CloneNotSupportedException{
        AggregateSetImpl copy = (AggregateSetImpl)super.clone();
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AggregateSet: \n noOfRows:"+noOfRows+"\n ");
        builder.append("noOfColumns:"+noOfColumns+"\n ");
        builder.append("noOfGroupByColumns:"+noOfGroupByColumns+"\n ");
        builder.append("formComps:("+toStringFormCompIds()+")\n ");
        int i=0;
        for(Object[] row:this.rows){
            builder.append("row "+(++i)+":"+Arrays.toString(row));
            builder.append("\n ");
        }
        for(Map.Entry<Long, Object[][]> entry:this.lookupCompVsRows.entrySet()) {
            builder.append("Lookup FormComponent Id:"+entry.getKey()+"\n ");
            Object[][] rows = entry.getValue();
            for(int m=0; m<rows.length; ++m) {
                builder.append("row "+(m+1)+":[");
                for(int n=0; n<rows[m].length; ++n) {
                    builder.append(rows[m][n]+", ");
                }
                builder.append("]\n ");
            }
        }
        return builder.toString();
    }

    public Long getFormComponent(int column)
    {
        // Columns are 1-based: getFormComponent(1) reads formFields[0].
        column--;
        checkColumnIndex(column);
        ZCFormField formField = this.formFields[column];
        return formField == null ? null : formField.getFormComponentId();
    }

    public Object getValue(int row, int column)
    {
        row--;
        column--;
        // Rows and columns are 1-based, so getValue(1, 1) reads rows.get(0)[0]. Because noOfRows
        // is 0 before iterator() runs, every row index fails this check until then.
        checkRowAndColumnIndex(row, column);

        return rows.get(row)[column];
    }

    public Object getFormattedValue(int row, int column) throws Exception
    {
        row--;
        column--;
        checkRowAndColumnIndex(row, column);
        ZCFormField formField = this.formFields[column];
        // A column with no field meta skips the formatter and returns the raw stored value.
        if (formField == null) {
            return rows.get(row)[column];
        } else {
            return dataFormatter.getFormattedValue(rows.get(row)[column], formField);
        }
    }

    /**
     * Reads the row through the given AggregateRow. Before delegating to the formatter with the
     * 1-based column restored, this makes sure the lookup cache for that column exists.
     */
    public Object getDisplayValue(AggregateRow aggRow, int column) throws Exception
    {
        column--;
        checkColumnIndex(column);
        ZCFormField formField = this.formFields[column];
        if(formField == null) {
            return aggRow.getValue(column+1);
        }
        if(formField.isLookupField()) {
            Object[][] lookupRows = lookupCompVsRows.get(formField.getFormComponentId());
            // The cache is built only once per lookup component; later calls for any row reuse it.
            if(lookupRows == null) {
                Map<Object, Integer> refValueVsRowIndex = getRefValueVsRowIndexMap(column);
                fillLookupDisplayValues(formField, refValueVsRowIndex);
                copyLookupRowsForSharedValues(formField.getFormComponentId(), column, refValueVsRowIndex);
            }
        }
        return dataFormatter.getDisplayValue(aggRow, column+1);
    }

    /**
     * Returns every display-field value of the referenced record for that cell, in the order of
     * getCombinedLookupComponents. A column that is not a lookup field raises
     * DataValidationException.
     */
    public Object[] getRelatedValues(int row, int column) throws Exception
    {
        row--;
        column--;
        checkRowAndColumnIndex(row, column);
        ZCFormField formField = this.formFields[column];
        if(formField == null || !formField.isLookupField()) {
            throw new DataValidationException("Only Lookup Field will come under getRelatedValues. Given FormCompID :"+(formField == null ? null : formField.getFormComponentId()));
        }
        Long formCompId = formField.getFormComponentId();
        Object[][] lookupRows = lookupCompVsRows.get(formCompId);
        if(lookupRows == null) {
            Map<Object, Integer> refValueVsRowIndex = getRefValueVsRowIndexMap(column);
            fillLookupDisplayValues(formField, refValueVsRowIndex);
            copyLookupRowsForSharedValues(formCompId, column, refValueVsRowIndex);
            lookupRows = lookupCompVsRows.get(formCompId);
        }
        // The cached array itself is returned, so a caller changing it changes what later calls
        // see.
        return lookupRows[row];
    }
    
    /**
     * Each set is cleared only after all five precompute calls succeed. On failure, the error is
     * logged and rethrown, and the sets keep their IDs.
     */
    public void initializeUserDataCache(){
    	try{
	    	metaCacheHolder.preComputeUserNames(userIdsForUserName);
	    	metaCacheHolder.preComputeEmailIds(userIdsForEmailId);
	    	metaCacheHolder.preComputeMobileNos(userIdsForMobileNo);
	    	metaCacheHolder.preComputeNames(userIdsForName);
	    	metaCacheHolder.preComputeFirstAndLastNames(userIdsForFirstAndLastName);
	    	
	    	userIdsForUserName.clear();
	    	userIdsForEmailId.clear();
	    	userIdsForMobileNo.clear();
	    	userIdsForName.clear();
	    	userIdsForFirstAndLastName.clear();
    	}
    	catch(Exception e){
    		LOGGER.log(Level.SEVERE, "Error during initializeUserDataCache", e);
    		throw new DataProcessRuntimeException(e, new Object[]{"Error during initializeUserDataCache"});
    	}

    }

    private class ExternalIter implements Iterator<AggregateRow>{

        /**
         * This is fixed when the iterator is created, so rows added afterwards are not visited.
         */
        private int size = noOfRows;
        private int cursor;

        @Override
        public boolean hasNext()
        {
            return cursor != size;
        }

        @Override
        public AggregateRow next()
        {
            if(cursor >= size) {
                throw new NoSuchElementException();
            }
            // The pre-increment yields 1-based row numbers, so the first next() returns row 1 and
            // the last returns row size.
            return AggregateRowImpl.getInstance(AggregateSetImpl.this, ++cursor); // TBD: check for co-modification ?
        }

        @Override
        public void remove()
        {
            throw new DataProcessRuntimeException(new Object[]{"Remove in AggregateSet Iterator is not supported"});
        }
    }

    private void checkRowAndColumnIndex(int row, int column)
    {
        if(row >= noOfRows || column >= noOfColumns) {
            throw new NoSuchElementException();
        }
    }

    private void checkColumnIndex(int column)
    {
        if(column >= noOfColumns) {
            throw new NoSuchElementException();
        }
    }

    /**
     * Routes a user ID to the set matching how the field shows users. FIRSTNAME, LASTNAME and
     * LASTNAME_FIRSTNAME share one set, and other templates are ignored. The value is cast to
     * Long.
     */
    private void addUserFieldValues(FieldEnums.SystemLookUpTemplate template, Object value) throws DataAccessException, MissingMetaObjectException
    {
        Long userId = (Long)value;
        switch (template) {
            case USERNAME:
                this.userIdsForUserName.add(userId);
                break;
            case EMAILID:
                this.userIdsForEmailId.add(userId);
                break;
            case MOBILENUMBER:
                this.userIdsForMobileNo.add(userId);
                break;
            case NAME:
                this.userIdsForName.add(userId);
                break;
            case FIRSTNAME:
            case LASTNAME:
            case LASTNAME_FIRSTNAME:
                this.userIdsForFirstAndLastName.add(userId);
                break;

            default:
        }
    }

    /**
     * If several rows share a value, a later row overwrites an earlier one. For column values [5,
     * 7, 5] the map is {5→2, 7→1}, so row 0 is later filled from row 2.
     */
    private Map<Object, Integer> getRefValueVsRowIndexMap(int column) {
        Map<Object, Integer> refValueVsRowIndex = new HashMap<>();
        int i = 0;
        for(Object[] row : rows) {
            refValueVsRowIndex.put(row[column], i++);
        }
        return refValueVsRowIndex;
    }

    /**
     * Gives every row the display values of the row its value was mapped to. With column values
     * [5, 7, 5] and map {5→2, 7→1}, only rows 2 and 1 were filled. At i=0 the source is 2, so row
     * 0 gets a clone of row 2's array; at i=1 and i=2 the source is the row itself, so nothing is
     * copied. Each row gets its own clone, so rows never share one array.
     */
    private void copyLookupRowsForSharedValues(Long formCompId, int column, Map<Object, Integer> refValueVsRowIndex) {
        Object[][] lookupRows = lookupCompVsRows.get(formCompId);
        for(int i = 0; i < lookupRows.length && i < rows.size(); ++i) {
            Integer src = refValueVsRowIndex.get(rows.get(i)[column]);
            if(src != null && src != i) {
                lookupRows[i] = lookupRows[src].clone();
            }
        }
    }

    private void fillLookupDisplayValues(ZCFormField formField, Map<Object, Integer> refValueVsRowIndex) throws Exception {
        // A large number of distinct values is only logged; all of them are still queried.
        if(refValueVsRowIndex.size() > 200) {
            LOGGER.log(Level.SEVERE, "Number of objects returned in Aggregate Query is large. The value is {0}", new Object[]{refValueVsRowIndex.size()});
        }
        List<Form_Select_Fields> formSelFields = formField.getCombinedLookupComponents();
        int noOfDispFields = formSelFields.size();
        // One slot per result row, but only the row indices stored in the map are filled here; the
        // other rows are filled afterwards by copyLookupRowsForSharedValues.
        Object[][] lookupRows = new Object[noOfRows][noOfDispFields];

        // When the only display field is the referenced field itself, the stored reference value
        // already is the display value, so no query is run.
        if(noOfDispFields == 1 && formSelFields.iterator().next().getFormComponentId().equals(formField.getRefFormComponentId())) {
            for (Map.Entry<Object, Integer> entry : refValueVsRowIndex.entrySet()) {
                lookupRows[entry.getValue()][0] =  entry.getKey();
            }
            
            lookupCompVsRows.put(formField.getFormComponentId(), lookupRows);
            return;
        }

        boolean hasUserField = false;
        // This builds a tree of the referenced form with one child per display field. The first
        // executable query split from it supplies both the SQL and the column order of the
        // results.
        FormNode selectFieldsTree = new FormNode(null, formField.getRefFormID(), Boolean.TRUE);
        for(Form_Select_Fields formSelField : formSelFields) {
            Long formSelCompId = formSelField.getFormComponentId();
            selectFieldsTree.addChild(formSelCompId);
            ZCFormField formSelFormField = metaCacheHolder.getFormField(formSelCompId);
            if(hasUserField == false && CPAImplUtil.isUserField(formSelFormField)) {
                hasUserField = true;
            }
        }
        ExecutableSelectQuery executableSelectQuery = TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree).get(0);
        List<ZCField> selFields = new ArrayList<>();
        for(FieldColumn formCol : executableSelectQuery.getFieldColumns()) {
            selFields.add(formCol.getZCField());
        }
        Map<Long, Integer> fieldIdVsIndex = new HashMap<>(selFields.size());
        // Maps each display field's component ID to its position in the query's field list;
        // position 0 is left out of the map.
        for(int i=1; i<selFields.size(); ++i) {
            ZCFormField field = (ZCFormField)selFields.get(i);
            fieldIdVsIndex.put(field.getFormComponentId(), i);
        }
        int[] displayFieldIndices = new int[noOfDispFields];
        for(int i=0; i<noOfDispFields; ++i) {
            Long fieldId = formSelFields.get(i).getFormComponentId();
            displayFieldIndices[i] = fieldIdVsIndex.get(fieldId);
        }
        SelectQuery selQuery = executableSelectQuery.getSelectQuery();
        Column refCol = Column.getColumn(formField.getRefFormTableName(), formField.getRefFieldColumnName());
        // Restricts the query to the distinct reference values present in this result set.
        selQuery.setCriteria(ZCCriteria.get(refCol, refValueVsRowIndex.keySet().toArray(), 8));

        try (CPADataSet dataSet = new CPADataSet(selQuery, selFields);) {
            
        // selFields positions are 0-based while the dataset reads 1-based, so every read adds 1.
        int refFieldIndex = selFields.indexOf(formField.getRefFormField());
        while(dataSet.next()) {
            Object refValue = dataSet.getValue(refFieldIndex +1);
            Integer row = refValueVsRowIndex.get(refValue);
            // A returned record whose reference value maps to no result row is logged and skipped.
            if(row == null) {
                LOGGER.log(Level.WARNING, "Row index not found for ref value: {0}. This may happen if the ref value is not mapped in the parent record.", refValue);
                continue;
            }
            for(int i=0; i<displayFieldIndices.length; ++i) {
                int fieldIdx = displayFieldIndices[i];
                Object val = dataSet.getValue(fieldIdx+1);
                lookupRows[row][i] = val;
                // User IDs found among the display values are collected here and resolved in one
                // batch after the dataset is closed.
                if(hasUserField) {
                    ZCFormField zcField = (ZCFormField)selFields.get(fieldIdx);
                    if(CPAImplUtil.isUserField(zcField)) {
                        addUserFieldValues(zcField.getSystemLookupTemplate(), val);
                    }
                }
            }
        }
        } 
        if(hasUserField) {
            initializeUserDataCache();
        }

        // The cache is stored only after the query finishes. If an exception is thrown before this
        // point, nothing is cached and the next call queries again.
        lookupCompVsRows.put(formField.getFormComponentId(), lookupRows);
    }

    /**
     * Lists each column as label|componentId, or null when the column has no meta. A meta error is
     * logged, and whatever was built so far is returned.
     */
    private StringBuilder toStringFormCompIds() {
        StringBuilder builder = new StringBuilder();
        try {
            for(int i=0; i<formFields.length; ++i) {
                ZCFormField formField = formFields[i];
                if(formField == null) {
                    builder.append("null");
                } else {
                    builder.append(formField.getLabelName()+"|"+formField.getFormComponentId());
                }
                if(i != formFields.length-1) {
                    builder.append(",");
                }
            }
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormCompIds of the class AggregateSetImpl", e);
        }
        return builder;
    }
    
}
