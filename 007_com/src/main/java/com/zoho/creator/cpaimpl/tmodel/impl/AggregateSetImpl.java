/*
 * Collects the results of an aggregate query into an in-memory table and serves raw, formatted and
 * lookup display values by 1-based row and column. Callers push cells with addValue in column
 * order and close each row with addRow. iterator() records the row count that every row check
 * uses, so row reads fail with NoSuchElementException until it has been called. User ids seen in
 * group-by user columns, and in user-type lookup display fields, are gathered per template and
 * handed in batches to the shared MetaCacheHolder. Lookup display values are fetched lazily, one
 * query per lookup column, and cached in lookupCompVsRows.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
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
import com.zoho.creator.cpaimpl.tracking.ReadUsageCode;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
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
	 * Used only to record the select query and column positions when reading lookup rows fails
	 * with an invalid column index.
	 */
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

	// row, column and group by counts and the current column position
	private int noOfRows, noOfColumns, noOfGroupByColumns, colIndex;
	// stores values row wise
	private Object[] currRow;
	/**
	 * Each entry holds one row in addValue order, with noOfColumns slots indexed by 0-based
	 * column.
	 */
	private List<Object[]> rows;
	// lookup display rows against form component ids of the lookup fields
	private Map<Long, Object[][]> lookupCompVsRows;
	/**
	 * Indexed by 0-based column; a null entry marks a column with no form field, whose raw value
	 * is returned unformatted.
	 */
	private ZCFormField[] formFields;
	private AggregateSetDataFormatter dataFormatter;
	// Quick reference - meta objects & derived values
	private final MetaCacheHolder metaCacheHolder;
	/**
	 * Filled by addValue and by lookup filling, drained by initializeUserDataCache, which clears
	 * them so each batch fetches only ids collected since the last call.
	 */
	private final Set<Long> userIdsForUserName, userIdsForEmailId, userIdsForMobileNo;
	private final Set<Long> userIdsForName, userIdsForFirstAndLastName;

	/**
	 * Starts with zero counts and a null formFields, so any accessor that reads a column's field
	 * needs the other constructor.
	 */
	public AggregateSetImpl() {
		metaCacheHolder = new MetaCacheHolder();
		userIdsForUserName = new HashSet<>();
		userIdsForEmailId = new HashSet<>();
		userIdsForMobileNo = new HashSet<>();
		userIdsForName = new HashSet<>();
		userIdsForFirstAndLastName = new HashSet<>();

		rows = new ArrayList<>();
		lookupCompVsRows = new HashMap<>();
		noOfGroupByColumns = noOfColumns = colIndex = 0;
		formFields = null;
		dataFormatter = new SimpleDataFormatter();
		((SimpleDataFormatter) dataFormatter).setMetaCacheHolder(metaCacheHolder);
	}
	
	/**
	 * The column count is the length of formComps, and the first noOfGroupByColumns columns are
	 * group-by columns. For example, formComps {11L, null} with one group-by column gives two
	 * columns: column 1 is backed by field 11 and column 2 has no field. Any metadata lookup
	 * failure is wrapped in a CPARuntimeException.
	 */
	public AggregateSetImpl(int noOfGroupByColumns, Long[] formComps) {
		metaCacheHolder = new MetaCacheHolder();
		userIdsForUserName = new HashSet<>();
		userIdsForEmailId = new HashSet<>();
		userIdsForMobileNo = new HashSet<>();
		userIdsForName = new HashSet<>();
		userIdsForFirstAndLastName = new HashSet<>();

		rows = new ArrayList<>();
		lookupCompVsRows = new HashMap<>();
		this.noOfGroupByColumns = noOfGroupByColumns;
		noOfColumns = formComps.length;
		colIndex = 0;
		dataFormatter = new SimpleDataFormatter();
		((SimpleDataFormatter) dataFormatter).setMetaCacheHolder(metaCacheHolder);
		try {
			formFields = new ZCFormField[noOfColumns];
			for(int i = 0; i < noOfColumns; i++) {
				Long val = formComps[i];
				formFields[i] = val == null ? null : metaCacheHolder.getFormField(val);
			}
		} catch(Exception ex) {
			throw new CPARuntimeException(ex, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"Unable to get meta in the constructor of AggregateSetImpl"});
		}
	}

	/**
	 * Writes value at the current column and advances it; a row is allocated on the first value.
	 * More than noOfColumns calls before addRow overrun the row array.
	 */
	public void addValue(Object value) throws DataAccessException, MissingMetaObjectException {
		if (currRow == null) {
			currRow = new Object[noOfColumns];
		}
		currRow[colIndex] = value;
		ZCFormField formField = formFields[colIndex];
		if(isGroupByColumn() && formField != null && CPAImplUtil.isUserField(formField)) {
			// The value is cast to Long in addUserFieldValues, so a group-by user column must hold
			// Long ids or null.
			addUserFieldValues(formField.getSystemLookupTemplate(), value);
		}
		colIndex++;
	}

	/**
	 * With noOfGroupByColumns = 2, column positions 0 and 1 count as group-by columns and position
	 * 2 does not.
	 */
	private boolean isGroupByColumn() {
		return colIndex < noOfGroupByColumns;
	}

	/**
	 * Resets the column position for the next row; if no value was added since the last call, a
	 * null row is appended.
	 */
	public void addRow() {
		rows.add(currRow);
		currRow = null;
		colIndex = 0;
	}

	/**
	 * Only the count changes; formFields keeps its size, and each new row is allocated with the
	 * new count.
	 */
	public void setNoOfColumns(int noOfColumns) {
		this.noOfColumns = noOfColumns;
	}

	public int getNoOfColumns() {
		return noOfColumns;
	}

	public void setDataFormatter(AggregateSetDataFormatter dataFormatter) {
		// A custom SimpleDataFormatter is rebound to this instance's cache holder; other formatter
		// types keep their own.
		this.dataFormatter = dataFormatter;
		if (this.dataFormatter instanceof SimpleDataFormatter) {
			((SimpleDataFormatter) this.dataFormatter).setMetaCacheHolder(metaCacheHolder);
		}
	}

	public AggregateSetDataFormatter getDataFormatter() {
		return dataFormatter;
	}

	@Override
	public Iterator<AggregateRow> iterator() {
		// Snapshots the row count used by index checks and lookup array sizing; rows added later
		// stay out of range until iterator is called again.
		noOfRows = rows.size();
		return new ExternalIter();
	}

	@Override
	public AggregateSetImpl clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so the copy shares rows, the lookup cache, the formatter and
		// the user id sets with this instance.
		AggregateSetImpl copy = (AggregateSetImpl) super.clone();
		return copy;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AggregateSet: \n noOfRows:" + noOfRows + "\n ");
		builder.append("noOfColumns:" + noOfColumns + "\n ");
		builder.append("noOfGroupByColumns:" + noOfGroupByColumns + "\n ");
		builder.append("formComps:(" + toStringFormCompIds() + ")\n ");
		int i = 0;
		for (Object[] row : rows) {
			i++;
			builder.append("row " + i + ":" + Arrays.toString(row));
			builder.append("\n ");
		}
		for (Map.Entry<Long, Object[][]> entry : lookupCompVsRows.entrySet()) {
			builder.append("Lookup FormComponent Id:" + entry.getKey() + "\n ");
			Object[][] lookupRows = entry.getValue();
			for (int m = 0; m < lookupRows.length; m++) {
				builder.append("row " + (m + 1) + ":[");
				for (int n = 0; n < lookupRows[m].length; n++) {
					builder.append(lookupRows[m][n] + ", ");
				}
				builder.append("]\n ");
			}
		}
		return builder.toString();
	}

	/**
	 * Takes a 1-based column; only the upper bound is checked, so a column below 1 fails on the
	 * array access instead.
	 */
	public Long getFormComponent(int column) {
		column -- ;
		checkColumnIndex(column);
		ZCFormField formField = formFields[column];
		return formField == null ? null : formField.getFormComponentId();
	}

	/**
	 * Converts to 0-based indices, so getValue(1, 1) reads rows.get(0)[0].
	 */
	public Object getValue(int row, int column) {
		row -- ;
		column -- ;
		checkRowAndColumnIndex(row, column);
		return rows.get(row)[column];
	}

	public Object getFormattedValue(int row, int column) throws Exception {
		row -- ;
		column -- ;
		checkRowAndColumnIndex(row, column);
		ZCFormField formField = formFields[column];
		if (formField == null) {
			return rows.get(row)[column];
		}
		// Columns with a field go through the formatter, which receives the raw cell and its
		// field.
		return dataFormatter.getFormattedValue(rows.get(row)[column], formField);
	}

	/**
	 * Takes a 1-based column and passes it on unchanged to the formatter, after making sure a
	 * lookup column's display rows are cached.
	 */
	public Object getDisplayValue(AggregateRow aggRow, int column) throws Exception {
		column -- ;
		checkColumnIndex(column);
		ZCFormField formField = formFields[column];
		if (formField == null) {
			return aggRow.getValue(column+1);
		}
		if (formField.isLookupField()) {
			Object[][] lookupRows = lookupCompVsRows.get(formField.getFormComponentId());
			if (lookupRows == null) {
				//the Lookup data is not filled
				fillLookupDisplayValuesForColumn(formField, column);
			}
		}
		return dataFormatter.getDisplayValue(aggRow, column+1);
	}
	
	/**
	 * Returns the stored array for that row, holding one value per combined lookup component in
	 * their list order; changes to it change the cache.
	 */
	public Object[] getRelatedValues(int row, int column) throws Exception {
		row -- ;
		column -- ;
		checkRowAndColumnIndex(row, column);
		ZCFormField formField = formFields[column];
		// Only lookup columns have related values; a column with no field or a non-lookup field is
		// rejected.
		if (formField == null || !formField.isLookupField()) {
			throw new DataValidationException("Only Lookup Field will come under getRelatedValues. Given FormCompID :"
							+ (formField == null ? null : formField.getFormComponentId()));
		}
		Long formCompId = formField.getFormComponentId();
		Object[][] lookupRows = lookupCompVsRows.get(formCompId);
		if (lookupRows == null) {
			// the Lookup data is not filled
			fillLookupDisplayValuesForColumn(formField, column);
			lookupRows = lookupCompVsRows.get(formCompId);
		}
		return lookupRows[row];
	}
	
	public void initializeUserDataCache() {
		try {
			// Each set is resolved in one batch by the cache holder; any failure is logged and
			// rethrown as a DataProcessRuntimeException.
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
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error during initializeUserDataCache", e);
			throw new DataProcessRuntimeException(e, new Object[]{"Error during initializeUserDataCache"});
		}
	}

	private void checkRowAndColumnIndex(int row, int column) {
		// Both values are 0-based here; only the upper bounds are checked.
		if (row >= noOfRows || column >= noOfColumns) {
			throw new NoSuchElementException();
		}
	}
	
	private void checkColumnIndex(int column) {
		if (column >= noOfColumns) {
			throw new NoSuchElementException();
		}
	}
	
	/**
	 * The first, last and last-first name templates share one set; templates not listed are
	 * ignored.
	 */
	private void addUserFieldValues(FieldEnums.SystemLookUpTemplate template, Object value) throws DataAccessException, MissingMetaObjectException {
		Long userId = (Long)value;
		switch (template) {
			case USERNAME:
				userIdsForUserName.add(userId);
				break;
			case EMAILID:
				userIdsForEmailId.add(userId);
				break;
			case MOBILENUMBER:
				userIdsForMobileNo.add(userId);
				break;
			case NAME:
				userIdsForName.add(userId);
				break;
			case FIRSTNAME:
			case LASTNAME:
			case LASTNAME_FIRSTNAME:
				userIdsForFirstAndLastName.add(userId);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Duplicate reference values keep only the last row. If the same value is in rows 0 and 3, it
	 * maps to 3, so the query fills row 3 and row 0 copies it afterwards.
	 */
	private Map<Object, Integer> getRefValueVsRowIndexMap(int column) {
		Map<Object, Integer> refValueVsRowIndex = new HashMap<>();
		int i = 0;
		for (Object[] row : rows) {
			// A null reference value becomes a key too, since HashMap accepts a null key.
			refValueVsRowIndex.put(row[column], i++);
		}
		return refValueVsRowIndex;
	}

	private void fillLookupDisplayValuesForColumn(ZCFormField formField, int column) throws Exception {
		// Queries once per distinct reference value, then copies results to rows that share a
		// value.
		Map<Object, Integer> refValueVsRowIndex = getRefValueVsRowIndexMap(column);
		fillLookupDisplayValues(formField, refValueVsRowIndex);
		Object[][] lookupRows = lookupCompVsRows.get(formField.getFormComponentId());
		// lookupRows has noOfRows entries, so only rows counted by the last iterator call are
		// filled.
		for (int i = 0; i < lookupRows.length; i++) {
			Integer src = refValueVsRowIndex.get(rows.get(i)[column]);
			if (src != null && src != i) {
				// Cloned so that duplicate rows do not share one array through getRelatedValues.
				lookupRows[i] = lookupRows[src].clone();
			}
		}
	}
	
	private void fillLookupDisplayValues(ZCFormField formField, Map<Object, Integer> refValueVsRowIndex) throws Exception {
		// Only logged; the query still runs for every distinct value.
		if (refValueVsRowIndex.size() > 200) {
			LOGGER.log(Level.SEVERE, "Number of objects returned in Aggregate Query is large. The value is {0}", refValueVsRowIndex.size());
		}
		List<Form_Select_Fields> formSelFields = formField.getCombinedLookupComponents();
		int noOfDispFields = formSelFields.size();
		// One slot per row and display field; a row whose reference value has no match keeps
		// nulls.
		Object[][] lookupRows = new Object[noOfRows][noOfDispFields];
		
		if(noOfDispFields == 1) {
			// When the reference field is the only display field, the reference value is itself
			// the display value, so no query is needed.
			if(formSelFields.iterator().next().getFormComponentId().equals(formField.getRefFormComponentId())) {
				//only reference field is added in combined lookup components. 
				//hence display values of lookup field is same as its ref column values
				for (Map.Entry<Object, Integer> entry : refValueVsRowIndex.entrySet()) {
					lookupRows[entry.getValue()][0] = entry.getKey();
				}
				lookupCompVsRows.put(formField.getFormComponentId(), lookupRows);
				return;
			}
		}
		
		boolean hasUserField = false;
		// The select tree is rooted on the referenced form and has one child per display field.
		FormNode selectFieldsTree = new FormNode(null, formField.getRefFormID(), Boolean.TRUE);
		for (Form_Select_Fields formSelField : formSelFields) {
			Long formSelCompId = formSelField.getFormComponentId();
			selectFieldsTree.addChild(formSelCompId);
			ZCFormField formSelFormField = metaCacheHolder.getFormField(formSelCompId);
			if(!hasUserField && CPAImplUtil.isUserField(formSelFormField)) {
				hasUserField = true;
			}
		}
		
		// Only the first query produced from the tree is used.
		ExecutableSelectQuery executableSelectQuery = TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree).get(0);
		List<FieldColumn> fieldColumns = executableSelectQuery.getFieldColumns();
		List<ZCField> selFields = new ArrayList<>(fieldColumns.size());
		Map<Long, Integer> selFieldIdVsIndex = new HashMap<>(fieldColumns.size());
		// selFields keeps the query's column order; columns with no field are left out of the
		// id-to-position map.
		for(int i=0; i<fieldColumns.size(); i++) {
			ZCField zcField = fieldColumns.get(i).getZCField();
			//Select field might be System field also
			selFields.add(zcField);
			if(zcField != null) {
				selFieldIdVsIndex.put(((ZCFormField)zcField).getFormComponentId(), i);
			}
		}
		
		// Each display field must appear among the selected columns, otherwise its values could
		// not be placed and filling stops.
		Integer[] displayFieldIndices = new Integer[noOfDispFields];
		for(int i=0; i<noOfDispFields; i++) {
			Long displayFieldId = formSelFields.get(i).getFormComponentId();
			displayFieldIndices[i] = selFieldIdVsIndex.get(displayFieldId); 
			if(displayFieldIndices[i] == null) {
				LOGGER.log(Level.SEVERE, "[CPA_AGG_QUERY] Display FieldId: {0} not found in selectField map : {1} while filling lookup display values in AggregateSetImpl", new Object[]{displayFieldId.toString(), selFieldIdVsIndex});
				throw new DataProcessRuntimeException(new Object[]{"Display FieldId: "+ displayFieldId +" not found in selectField map while filling lookup display values in AggregateSetImpl"});
			}
		}
		// The reference field must also be selected so that each result row can be matched back to
		// a row of this set.
		Long refFormComponentId = formField.getRefFormComponentId();
		Integer refFieldIdx = selFieldIdVsIndex.get(refFormComponentId);
		if(refFieldIdx == null) {
			LOGGER.log(Level.SEVERE, "[CPA_AGG_QUERY] Reference FormComponentId: {0} not found in selectField map : {1} while filling lookup display values in AggregateSetImpl", new Object[]{refFormComponentId.toString(), selFieldIdVsIndex});
			throw new DataProcessRuntimeException(new Object[]{"Reference FormComponentId: "+ refFormComponentId +" not found in selectField map while filling lookup display values in AggregateSetImpl"});
		}
		
		SelectQuery selQuery = executableSelectQuery.getSelectQuery();
		Column refCol = Column.getColumn(formField.getRefFormTableName(), formField.getRefFieldColumnName());
		// Restricts the query to the distinct reference values of this column.
		selQuery.setCriteria(ZCCriteria.get(refCol, refValueVsRowIndex.keySet().toArray(), 8));
		Integer fieldIdx = null;
		// Positions are 0-based and dataSet.getValue is 1-based, so a reference field at position
		// 0 is read with getValue(1).
		try (CPADataSet dataSet = new CPADataSet(selQuery, selFields)) {
			while (dataSet.next()) {
				// fieldIdx holds the last position read, which is reported if the read fails.
				fieldIdx = refFieldIdx;
				Object refValue = dataSet.getValue(fieldIdx+1);
				Integer row = refValueVsRowIndex.get(refValue);
				// A result that matches no row is logged and skipped.
				if (row == null) {
					LOGGER.log(Level.WARNING, "[CPA_AGG_QUERY] Row index not found for ref value: {0}. This may happen if the ref value is not mapped in the parent record.", refValue);
				} else {
					for(int i=0; i<displayFieldIndices.length; i++) {
						fieldIdx = displayFieldIndices[i];
						Object val = dataSet.getValue(fieldIdx+1);
						lookupRows[row][i] = val;
						// User ids found in display fields are gathered so their names can be
						// precomputed below.
						if(hasUserField) {
							ZCFormField zcField = (ZCFormField) selFields.get(fieldIdx);
							if(CPAImplUtil.isUserField(zcField)) {
								addUserFieldValues(zcField.getSystemLookupTemplate(), val);
							}
						}
					}
				}
			}
		}catch(ZCLSQLException zclsqlException) {
			Throwable cause = zclsqlException.getCause();
			// Only an invalid column index failure is tracked; every ZCLSQLException is rethrown
			// either way.
			if(cause instanceof SQLException && cause.getMessage().contains("Invalid column index")) {
				USAGE_LOGGER.trackWithoutQueryParams(ReadUsageCode.AGG_QUERY_INVALID_COLUMN_INDEX, selQuery
						, selFieldIdVsIndex, refFormComponentId.toString(), Arrays.toString(displayFieldIndices)
						, fieldIdx != null ? fieldIdx+1 : null);
			}
			throw zclsqlException;
		}
		// Runs after the query so the ids gathered from display values are resolved before any
		// formatting.
		if(hasUserField) {
			initializeUserDataCache();
		}
		// The cache entry is stored only on success, so after a failure the next request runs the
		// query again.
		lookupCompVsRows.put(formField.getFormComponentId(), lookupRows);
	}
	
	private StringBuilder toStringFormCompIds() {
		StringBuilder builder = new StringBuilder();
		// A metadata failure, or a null formFields, is logged and whatever was built so far is
		// returned.
		try {
			for (int i = 0; i < formFields.length; i++) {
				ZCFormField formField = formFields[i];
				if (formField == null) {
					builder.append("null");
				} else {
					builder.append(formField.getLabelName() + "|" + formField.getFormComponentId());
				}
				if (i != formFields.length - 1) {
					builder.append(",");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormCompIds of the class AggregateSetImpl", e);
		}
		return builder;
	}

	/**
	 * Iterates over the rows counted when the iterator was created, passing each row's 1-based
	 * position to AggregateRowImpl; removal is not supported.
	 */
	private class ExternalIter implements Iterator<AggregateRow> {
		private int size;
		private int cursor;
		
		// instance initializer
		{
			size = noOfRows;
		}

		@Override
		public boolean hasNext() {
			// cursor starts at 0 and counts the rows returned so far.
			return cursor != size;
		}

		@Override
		public AggregateRow next() {
			if (cursor >= size) {
				throw new NoSuchElementException();
			}
			// Pre-increment gives the first row position 1, which matches the 1-based accessors.
			return AggregateRowImpl.getInstance(AggregateSetImpl.this, ++cursor);
		}

		@Override
		public void remove() {
			throw new DataProcessRuntimeException(new Object[]{"Remove in AggregateSet Iterator is not supported"});
		}
	}

}
