/*
 * Collects the rows of a grouped (aggregate) query result one cell at a time and serves them back
 * by 1-based row and column numbers, as raw, formatted or lookup display values. addValue fills
 * the current row and records user ids found in group-by user fields, addRow commits the row, and
 * setDataFormatter then resolves the recorded ids into the formatter's user name, email and name
 * maps. Row bounds checks use a count that iterator() records, so iterator must be called after
 * all rows are added and before any row access. Lookup display values are loaded lazily, per
 * lookup field, by one query on the referenced table and cached in lookupCompVsRows.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.formatter.AbstractDataFormatter;
import com.zoho.creator.cpa.formatter.AggregateSetDataFormatter;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpaimpl.access.EARDataSet;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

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

public class AggregateSetImpl implements AggregateSet , Cloneable
{
	
private static final Logger LOGGER = Logger.getLogger(AggregateSetImpl.class.getName());		

	/**
	 * Committed rows in insertion order; list index is the 1-based row number minus one.
	 */
	private List<Object[]> rows = new ArrayList<Object[]>();
	private ZCFormField[] formFields;
	/**
	 * Cache keyed by a lookup field's form component id; each value is indexed [0-based
	 * row][display field], with display fields in getCombinedLookupComponents order.
	 */
	private Map<Long, Object[][]> lookupCompVsRows = new HashMap<Long, Object[][]>();
	/**
	 * 0-based slot that the next addValue writes in the current row; addRow resets it to 0.
	 */
	private int colIndex;
	private Object[] currRow;
	/**
	 * Row count captured by iterator(); checkRowAndColumnIndex and toString read this, not
	 * rows.size().
	 */
	private int noOfRows;
	private int noOfColumns;
	/**
	 * The leading columns of each row are the group-by columns; only those have their user ids
	 * collected.
	 */
	private int noOfGroupByColumns;
	private AggregateSetDataFormatter dataFormatter;
	/**
	 * Ids collected while rows are added, split by the field's lookup template so each set can be
	 * resolved in one bulk call.
	 */
	private Set<Long> userIdsForUserName;
	private Set<Long> userIdsForEmailId;
	private Set<Long> userIdsForName;
	
	public AggregateSetImpl(){
		userIdsForUserName = new HashSet<Long>();
		userIdsForEmailId = new HashSet<Long>();
		userIdsForName = new HashSet<Long>();
		noOfGroupByColumns = 0;
		noOfColumns = 0;
		colIndex = 0;
		formFields = null;
	}
	/**
	 * Resolves each component id to its field meta; a null id leaves a null field, and such
	 * columns are returned raw by the value getters.
	 */
	public AggregateSetImpl(int noOfGroupByColumns, Long[] formComps){
		this();
		this.noOfGroupByColumns = noOfGroupByColumns;
		noOfColumns = formComps.length;
		formFields = new ZCFormField[noOfColumns];
		colIndex = 0;
		try {
			for (int i = 0; i < noOfColumns; i++) {
				Long val = formComps[i];
				ZCFormField formField = val == null ? null : CPAImplUtil.MMB.getFormField(val);
				formFields[i] = formField;
			}
		} catch (DataAccessException | MissingMetaObjectException ex) {
			// The original exception is not attached; only this message reaches the caller.
			throw new RuntimeException("Unable to get meta in the constructor of AggregateSetImpl");
		}
	}
	
	
	
	/**
	 * There is no bounds check, so more than noOfColumns values before addRow throws
	 * ArrayIndexOutOfBoundsException; a user field value must be a Long because of the cast
	 * downstream.
	 */
	public void addValue(Object value) throws DataAccessException, MissingMetaObjectException{
		if(currRow == null){
			currRow = new Object[noOfColumns];
		}
		currRow[colIndex] = value; 
		ZCFormField formField = formFields[colIndex];
		// For example, with 2 group-by columns, values at slots 0 and 1 are checked for user
		// fields and aggregate values at slot 2 and beyond are not.
		if(isGroupByColumn() && formField != null){
			if(CPAImplUtil.isUserField(formField)){
				addUserFieldValues(formField.getSystemLookupTemplate(), value);
			}
		}
		colIndex++;
	}
	
	private boolean isGroupByColumn(){
		return colIndex < noOfGroupByColumns;
	}
	
	/**
	 * If no value was added since the last call, currRow is null and a null entry is stored.
	 */
	public void addRow(){
		rows.add(currRow);
		currRow = null;
		colIndex = 0;
	}
	
	/**
	 * Changes only the length of new rows and the bound used in checks; formFields keeps the
	 * length set by the constructor.
	 */
	public void setNoOfColumns(int noOfColumns){
		this.noOfColumns = noOfColumns;
	}
	
	public int getNoOfColumns(){
		return noOfColumns;
	}
	
	/**
	 * Resolves only the ids collected so far, so it must follow the last addRow; the formatter
	 * must be an AbstractDataFormatter or the cast in setMyUsersDataMaps fails.
	 */
	public void setDataFormatter(AggregateSetDataFormatter dataFormatter){
		this.dataFormatter = dataFormatter;
		setMyUsersDataMaps();
	}

	public AggregateSetDataFormatter getDataFormatter(){
		return dataFormatter;
	}
	
	/**
	 * Each call re-captures the row count, so rows added after an iterator is created are not seen
	 * by it.
	 */
	public Iterator<AggregateRow> iterator() {
		noOfRows = rows.size();
		return new ExternalIter();
	}

	@Override
	public AggregateSetImpl clone() throws CloneNotSupportedException{
		// Object.clone is shallow: the copy shares the rows list, field array, lookup cache and id
		// sets with this instance.
		AggregateSetImpl copy = (AggregateSetImpl) super.clone();
		return copy;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// Shows 0 rows until iterator() has been called, even when rows exist.
		sb.append("AggregateSet: \n noOfRows:" + noOfRows + "\n ");
		sb.append("noOfColumns:" + noOfColumns + "\n ");
		sb.append("noOfGroupByColumns:" + noOfGroupByColumns + "\n ");
		sb.append("formComps:(" + toStringFormCompIds() + ")\n ");
		int i = 0;
		for(Object[] row : rows){
			sb.append("row " + ++i + ":" + Arrays.toString(row));
			sb.append("\n ");
		}
		
		for(Map.Entry<Long, Object[][]> entry : lookupCompVsRows.entrySet()){
			sb.append("Lookup FormComponent Id:" + entry.getKey() + "\n ");
			Object[][] lookupRows = entry.getValue();
			for(int m=0; m<lookupRows.length; m++){
				sb.append("row "+ (m+1) + ":[");
				for(int n=0; n<lookupRows[m].length; n++){
					sb.append(lookupRows[m][n] + ", ");
				}
				sb.append("]\n ");
			}
		}
		return sb.toString();
	}
	
	//The absolute column idx must be passed. Column idx must start with 1
	public Long getFormComponent(int column){
		// For example, column 1 reads formFields[0]; column 0 becomes -1, passes the upper-bound
		// check and then fails on the array access.
		column--;
		checkColumnIndex(column);
		ZCFormField formField = formFields[column];
		return formField == null ? null : formField.getFormComponentId();
	}
	
	//Column index must start with 1 always. So, converting them internally to zero based
	public Object getValue(int row, int column){
		row--;
		column--;
		checkRowAndColumnIndex(row, column);
		return rows.get(row)[column];
	}
	
	//Column index must start with 1 always. So, converting them internally to zero based
	public Object getFormattedValue(int row, int column) throws Exception{
		row--;
		column--;
		checkRowAndColumnIndex(row, column);
		ZCFormField formField = formFields[column]; 
		if(formField == null){
			return rows.get(row)[column];
		}
		return dataFormatter.getFormattedValue(rows.get(row)[column], formField.getFormComponentId());
	}
	
	/**
	 * Takes the row object rather than a row number; for lookup columns it fills the cache for
	 * that column if empty, then delegates to the formatter.
	 */
	public Object getDisplayValue(AggregateRow aggRow, int column) throws Exception{
		column--;
		checkColumnIndex(column);
		ZCFormField formField = formFields[column];
		if(formField == null){
			return aggRow.getValue(column+1);
		}
		if(formField.isLookupField()){
			Object[][] lookupRows = lookupCompVsRows.get(formField.getFormComponentId());
			if(lookupRows == null){
				fillLookupDiplayValues(formField, getRefValueVsRowIndexMap(column));
			}
		}
		return dataFormatter.getDisplayValue(aggRow, column+1);
	}
	
	//Column index must start with 1 always. So, converting them internally to zero based
	public Object[] getRelatedValues(int row, int column) throws Exception{
		row--;
		column--;
		checkRowAndColumnIndex(row, column);
		ZCFormField formField = formFields[column]; 
		if(formField == null || (!formField.isLookupField())){
			throw new DataValidationException("Only Lookup Field will come under getRelatedValues", (Long)null, formField == null ? null : formField.getFormComponentId());
		}
		Long formCompId = formField.getFormComponentId();
		Object[][] lookupRows = lookupCompVsRows.get(formCompId);
		if(lookupRows == null){
			fillLookupDiplayValues(formField, getRefValueVsRowIndexMap(column));
			lookupRows = lookupCompVsRows.get(formCompId);
		}
		return lookupRows[row];
	}
	
	/**
	 * Only upper bounds are checked; indexes below zero fail later in the list or array access.
	 */
	private void checkRowAndColumnIndex(int row, int column){
		if(row >= noOfRows || column >= noOfColumns){
			throw new NoSuchElementException();
		}
	}
	
	private void checkColumnIndex(int column){
		if(column >= noOfColumns){
			throw new NoSuchElementException();
		}
	}
	
	/**
	 * Templates other than the listed ones are ignored, so such ids are never resolved.
	 */
	private void addUserFieldValues(ZCFormField.SystemLookUpTemplate template, Object value)
			throws DataAccessException, MissingMetaObjectException{
		Long userId = (Long) value;
		
		switch(template){
		case USERNAME:
			userIdsForUserName.add(userId);
			break;
		case EMAILID:
			userIdsForEmailId.add(userId);
			break;
		case FIRSTNAME:
		case LASTNAME:
		case FIRSTNAME_LASTNAME:
		case LASTNAME_FIRSTNAME:
			userIdsForName.add(userId);
			break;
		}
	}
	
	/**
	 * Adds an id to the batch set only when the master set lacks it, so the batch holds just new
	 * ids; for example, master {5} and values 5, 7 give batch {7} and master {5, 7}.
	 */
	private void addUserFieldValues(ZCFormField.SystemLookUpTemplate template, Object value, Set<Long> userIdsForUserNameT, Set<Long> userIdsForEmailIdT, Set<Long> userIdsForNameT)
			throws DataAccessException, MissingMetaObjectException{
		Long userId = (Long) value;
		switch(template){
		case USERNAME:
			if(!userIdsForUserName.contains(userId)){
				userIdsForUserName.add(userId);
				userIdsForUserNameT.add(userId);
			}
			break;
		case EMAILID:
			if(!userIdsForEmailId.contains(userId)){
				userIdsForEmailId.add(userId);
				userIdsForEmailIdT.add(userId);
			}
			break;
		case FIRSTNAME:
		case LASTNAME:
		case FIRSTNAME_LASTNAME:
		case LASTNAME_FIRSTNAME:
			if(!userIdsForName.contains(userId)){
				userIdsForName.add(userId);
				userIdsForNameT.add(userId);
			}
			break;
		}
	}
	
	/**
	 * Replaces the formatter's maps with lookups for every collected id; any failure is logged and
	 * rethrown as DataProcessRuntimeException.
	 */
	private void setMyUsersDataMaps(){
		AbstractDataFormatter abstractDF = (AbstractDataFormatter)dataFormatter;
		try {
			ZCAccountUsers acctUsers = ZCAccountUsers.getInstance();
			abstractDF.setUserNamesMap(acctUsers.getUserNames(userIdsForUserName));
			abstractDF.setEmailIdsMap(acctUsers.getEmailIds(userIdsForEmailId));
			abstractDF.setNamesMap(acctUsers.getNames(userIdsForName));
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "Failed in setting UserNames or EmailIds or Names in setMyUsersDataMaps of AggregateSetImpl", e);
			throw new DataProcessRuntimeException("Failed in setting UserNames or EmailIds or Names in setMyUsersDataMaps of AggregateSetImpl", e);
		}
	}
	
	/**
	 * Merges the results into the formatter's existing maps instead of replacing them, keeping ids
	 * resolved earlier.
	 */
	private void putAllMyUsersDataMaps(Set<Long> userIdsForUserNameT, Set<Long> userIdsForEmailIdT, Set<Long> userIdsForNameT){
		AbstractDataFormatter abstractDF = (AbstractDataFormatter)dataFormatter;
		try {
			ZCAccountUsers acctUsers = ZCAccountUsers.getInstance();
			abstractDF.putAllUserNames(acctUsers.getUserNames(userIdsForUserNameT));
			abstractDF.putAllEmailIds(acctUsers.getEmailIds(userIdsForEmailIdT));
			abstractDF.putAllNames(acctUsers.getNames(userIdsForNameT));
		} catch(Exception e){
			LOGGER.log(Level.SEVERE, "Failed in setting UserNames or EmailIds or Names in putAllMyUsersDataMaps of AggregateSetImpl", e);
			throw new DataProcessRuntimeException("Failed in setting UserNames or EmailIds or Names in putAllMyUsersDataMaps of AggregateSetImpl", e);
		}
	}
	
	/**
	 * Maps each row's value in the column to its 0-based row index. Repeated values keep the last
	 * row. For example, values A, B, A give {A=2, B=1}, and row 0 then gets a copy of row 2's lookup values.
	 */
	private Map<Object, Integer> getRefValueVsRowIndexMap(int column){
		Map<Object, Integer> refValueVsRowIndex = new HashMap<Object, Integer>();
		int i = 0;
		for(Object[] row : rows){
			refValueVsRowIndex.put(row[column], i++);
		}
		return refValueVsRowIndex;
	}
	
	/**
	 * Builds a grid of display values sized noOfRows by display field count, filled either
	 * straight from the reference values or from one query on the referenced table, then copies
	 * rows for repeated values and caches the grid.
	 */
	private void fillLookupDiplayValues(ZCFormField formField, Map<Object, Integer> refValueVsRowIndex) throws Exception{
		// Large sets are only logged; the query still runs with all values.
		if(refValueVsRowIndex.size() >200){
			LOGGER.log(Level.SEVERE, "Number of objects returned in Aggregate Query is large. The value is {0}", new Object[] {refValueVsRowIndex.size()});
		}
		List<Form_Select_Fields> formSelFields = formField.getCombinedLookupComponents();
		int noOfDispFields = formSelFields.size();
		Object[][] lookupRows = new Object[noOfRows][noOfDispFields];
		// With a single display field that is the referenced field itself, no query is needed.
		if(noOfDispFields == 1 && formSelFields.iterator().next().getFormComponentId().equals(formField.getRefFormComponentId())){
			// The only display field is the referenced field itself, so the reference value is the display value
			for (Map.Entry<Object, Integer> entry : refValueVsRowIndex.entrySet()) {
				int row = entry.getValue();
				Object value = entry.getKey();
				lookupRows[row][0] = value;
			}
		}else{		
			// The select list is the reference column first and then each display field; selFields
			// is kept parallel, so display value i comes from result column i+2 and its meta from
			// selFields index i+1.
			String refTableName = formField.getRefFormTableName();
			Table table = Table.getTable(refTableName);
			SelectQuery selQuery = new SelectQueryImpl(table);
			List<ZCField> selFields = new ArrayList<ZCField>();
			Column refCol = Column.getColumn(refTableName, formField.getRefFieldColumnName());
			selQuery.addSelectColumn(refCol);
			selFields.add(formField.getRefFormField());
			boolean hasUserField = false;
			for(Form_Select_Fields formSelField : formField.getCombinedLookupComponents()){
				Long formSelComp = formSelField.getFormComponentId();
				ZCFormField formSelFormField = CPAImplUtil.MMB.getFormField(formSelComp);
				selQuery.addSelectColumn(Column.getColumn(refTableName, formSelFormField.getColumnName()));
				selFields.add(formSelFormField);
				if(!hasUserField && CPAImplUtil.isUserField(formSelFormField)){
					hasUserField = true;
				}
			}
			// Restricts the query to records whose reference column matches one of the distinct
			// values in this column.
			Criteria crit = CDACriteria.get(refCol, refValueVsRowIndex.keySet().toArray(), 8);
			selQuery.setCriteria(crit);
			
			Set<Long> userIdsForUserNameT = null;
			Set<Long> userIdsForEmailIdT = null;
			Set<Long> userIdsForNameT = null;
			
			if(hasUserField){
				userIdsForUserNameT = new HashSet<Long>();
				userIdsForEmailIdT = new HashSet<Long>();
				userIdsForNameT = new HashSet<Long>();
			}
			
			EARDataSet dataSet = new EARDataSet(selQuery, selFields);
			// Try-with-resources closes the data set even when reading a row throws.
			try(EARDataSet ds = dataSet){
				while (ds.next()) {
					Object refValue = dataSet.getValue(1);
					// Each result record fills the row index recorded for its reference value,
					// which for repeated values is the last row holding it.
					int row = refValueVsRowIndex.get(refValue);
					for(int i=0; i<noOfDispFields; i++){
						Object val = dataSet.getValue(i+2);
						lookupRows[row][i] = val;
						ZCFormField selField = (ZCFormField) selFields.get(i+1);
						if(hasUserField && CPAImplUtil.isUserField(selField)){
							addUserFieldValues(selField.getSystemLookupTemplate(), val, userIdsForUserNameT, userIdsForEmailIdT, userIdsForNameT);
						}
					}
				}
			}
			// New user ids found in display fields are resolved in bulk and merged into the
			// formatter's maps.
			if(hasUserField){
				putAllMyUsersDataMaps(userIdsForUserNameT, userIdsForEmailIdT, userIdsForNameT);
			}
		}
		// Locates the column again from the field, then gives every row that repeats a value a
		// copy of the filled row; for example values A, B, A fill rows 2 and 1, and row 0 gets a
		// clone of row 2.
		int column = Arrays.asList(formFields).indexOf(formField);
		for(int r=0; r<lookupRows.length && r<rows.size(); r++){
			Integer srcRow = refValueVsRowIndex.get(rows.get(r)[column]);
			if(srcRow != null && srcRow != r){
				lookupRows[r] = lookupRows[srcRow].clone();
			}
		}
		// Later calls for this field read this cache and never re-run the query.
		lookupCompVsRows.put(formField.getFormComponentId(), lookupRows);
	}
	
	/**
	 * A meta failure is logged and the text built so far is returned.
	 */
	private StringBuilder toStringFormCompIds(){
		StringBuilder sb = new StringBuilder();
		try {
			for(int i=0; i<formFields.length; i++){
				ZCFormField formField = formFields[i];
				if(formField == null){
					sb.append("null");
				}else{
					sb.append(formField.getLabelName() + "|" + formField.getFormComponentId());
				}
				if(i != formFields.length-1){
					sb.append(",");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormCompIds of the class AggregateSetImpl", e);
		}
		return sb;
	}
	
	/**
	 * Yields one AggregateRow per committed row, counting a cursor up to the size captured at
	 * creation and passing the 1-based row number, so the first next() gives row 1.
	 */
	private class ExternalIter implements Iterator<AggregateRow>{
		
		private int size = noOfRows;
		private int cursor;
		
		public boolean hasNext(){
			return cursor != size;
		}

		@Override
		public AggregateRow next() {
			if (cursor >= size)
				throw new NoSuchElementException();
			return AggregateRowImpl.getInstance(AggregateSetImpl.this, ++cursor);
		}

		@Override
		public void remove() {
			// Rows cannot be removed through the iterator; the row list changes only through
			// addRow.
			throw new UnsupportedOperationException("Remove in AggregateSet Iterator is not supported");		
		}
	}
}
