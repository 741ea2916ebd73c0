/*
 * Holds the rows of an aggregate result, one Object array per row, where the first
 * noOfGroupByColumns columns are group-by values, and resolves each column's form component to its
 * field meta. Rows are built by calling addValue once per column and then addRow. Group-by values
 * of user fields collect user ids into three sets, which setDataFormatter then resolves into the
 * formatter's user-name, email and name maps, so all rows must be added before the formatter is
 * set. iterator() snapshots the row count that every indexed getter checks, and all public row and
 * column arguments are 1-based. Lookup columns have their display values queried from the
 * referenced table on first use and cached per form component.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.CPARuntimeException;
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
import com.zoho.creator.metaobject.ZCDBFormField;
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

public class AggregateSetImpl implements AggregateSet, Cloneable {
	
	private static final Logger LOGGER = Logger.getLogger(AggregateSetImpl.class.getName());
	/**
	 * Completed rows in insertion order; each array has noOfColumns slots.
	 */
	private List<Object[]> rows;
	/**
	 * Field meta per column, aligned by index with the row arrays; null where the column's
	 * component id was null, and the formatting getters return such columns raw.
	 */
	private ZCFormField[] formFields;
	/**
	 * Cache of lookup display values keyed by form component id; each 2D array is indexed by
	 * 0-based row, then by display field in the order of the field's combined lookup components.
	 */
	private Map<Long, Object[][]> lookupCompVsRows = new HashMap<Long, Object[][]>();
	/**
	 * 0-based slot in currRow that the next addValue writes; addRow resets it.
	 */
	private int colIndex;
	private Object[] currRow;
	/**
	 * Row count snapshot taken by iterator(); the index checks use it, so before the first
	 * iterator() call it is 0 and every indexed getter throws NoSuchElementException.
	 */
	private int noOfRows;
	private int noOfColumns;
	private int noOfGroupByColumns;
	private AggregateSetDataFormatter dataFormatter;
	/**
	 * User ids seen in user fields, split by the lookup template that decides which account data
	 * they need; the sets also record which ids were already fetched, so lookup fills query only
	 * new ones.
	 */
	private Set<Long> userIdsForUserName = new HashSet<Long>();
	private Set<Long> userIdsForEmailId = new HashSet<Long>();
	private Set<Long> userIdsForName = new HashSet<Long>();
	
	public AggregateSetImpl () {
		this.rows = new ArrayList<Object[]>();
		this.noOfGroupByColumns = 0;
		this.noOfColumns = 0;
		this.colIndex = 0;
		this.formFields = null;
	}

	/**
	 * Each component id is resolved through the meta lookup; a null id gives a null field, and a
	 * meta failure surfaces as the unchecked CPARuntimeException.
	 */
	public AggregateSetImpl (int noOfGroupByColumns, Long[] formComps) {
		this.rows = new ArrayList<Object[]>();
		this.noOfGroupByColumns = noOfGroupByColumns;
		this.noOfColumns = formComps.length;
		this.colIndex = 0;
		
		try {
			this.formFields = new ZCFormField[this.noOfColumns];
			for (int i=0; i<this.noOfColumns; i++ ) {
				Long val = formComps[i];
				this.formFields[i] = (val == null) ? null : (ZCFormField)CPAImplUtil.MMB.getFormField(val);
			}
		} catch (DataAccessException | MissingMetaObjectException ex) {

			throw new CPARuntimeException("Unable to get meta in the constructor of AggregateSetImpl", ex);
		}
	}

	/**
	 * Writes the next column of the current row and allocates the row on the first value; more
	 * than noOfColumns calls before addRow run past the array. Only group-by columns of user
	 * fields feed the user id sets, because the check runs before colIndex advances, so it tests
	 * the column just written.
	 */
	public void addValue(Object value) throws DataAccessException, MissingMetaObjectException {
		if (currRow == null) {
			currRow = new Object[this.noOfColumns];
		}

		currRow[this.colIndex] = value;
		ZCFormField formField = this.formFields[colIndex];
		if (isGroupByColumn()) {
			if ( formField != null && CPAImplUtil.isUserField(formField) ) {
				addUserFieldValues(formField.getSystemLookupTemplate(), value);
			}
		}
		this.colIndex++;
	}

	/**
	 * True while the column being written is one of the leading group-by columns; with 2 group-by
	 * columns, indices 0 and 1 qualify.
	 */
	private boolean isGroupByColumn () {
		return this.colIndex < this.noOfGroupByColumns;
	}

	/**
	 * Appends the current row as it is and starts a fresh one; with no addValue since the last
	 * row, null is appended.
	 */
	public void addRow() {
		this.rows.add(currRow);
		this.currRow = null;
		this.colIndex = 0;
	}

	public void setNoOfColumns(int noOfColumns) {
		this.noOfColumns = noOfColumns;
	}

	public int getNoOfColumns() {
		return this.noOfColumns;
	}

	/**
	 * Storing the formatter at once triggers the user data fetch for the ids collected so far and
	 * replaces the formatter's maps; ids added by later addValue calls are not resolved here.
	 */
	@Override
	public void setDataFormatter(AggregateSetDataFormatter dataFormatter) {
		this.dataFormatter = dataFormatter;
		this.setMyUsersDataMaps();
	}
	
	public AggregateSetDataFormatter getDataFormatter() {
		return this.dataFormatter;
	}

	/**
	 * Refreshes noOfRows from the row list before creating the iterator, which is what makes the
	 * indexed getters usable; rows added later stay out of range until the next call.
	 */
	public Iterator<AggregateRow> iterator() {
		this.noOfRows = this.rows.size();
		return new ExternalIter();
	}

	/**
	 * Object.clone gives a shallow copy, so the copy shares the row list, lookup cache, user id
	 * sets and formatter with this instance.
	 */
	public AggregateSetImpl clone () throws CloneNotSupportedException{
		AggregateSetImpl copy = (AggregateSetImpl)super.clone();
		return copy;
	}

	/**
	 * The noOfRows printed here is the value from the last iterator() call, not necessarily the
	 * current row count.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AggregateSet: \n noOfRows:"+this.noOfRows+"\n ");
		builder.append("noOfColumns:"+this.noOfColumns+"\n ");
		builder.append("noOfGroupByColumns:"+this.noOfGroupByColumns+"\n ");
		builder.append("formComps:("+toStringFormCompIds()+")\n ");

		int i=0;
		for (Object[] row : this.rows) {
			builder.append("row "+(++i)+":"+Arrays.toString(row));
			builder.append("\n ");
		}

		for (Map.Entry<Long, Object[][]> entry : this.lookupCompVsRows.entrySet() ) {
			builder.append("Lookup FormComponent Id:"+entry.getKey()+"\n ");
			Object[][] lookupRows = entry.getValue();
			for (int m=0; m<lookupRows.length; m++) {
				builder.append("row "+(m+1)+":[");
				for ( int n=0; n<lookupRows[m].length; n++) {
					builder.append(lookupRows[m][n]+", ");
				}
				builder.append("]\n ");
			}
		}
		return builder.toString();
	}

	/**
	 * The column is 1-based; a column without field meta returns null.
	 */
	public Long getFormComponent(int column) {
		--column;
		checkColumnIndex(column);
		ZCFormField formField = this.formFields[column];
		return  (formField == null) ? null : formField.getFormComponentId();
	}

	/**
	 * Both indices are 1-based and become 0-based before the bounds check, so getValue(1, 1) reads
	 * rows.get(0)[0].
	 */
	public Object getValue(int row, int column) {
		--row;
		--column;

		checkRowAndColumnIndex(row, column);
		return this.rows.get(row)[column];
	}

	/**
	 * Columns without field meta skip the formatter and return the stored value; the others need
	 * setDataFormatter to have been called first.
	 */
	public Object getFormattedValue(int row, int column) throws Exception {
		--row;
		--column;

		checkRowAndColumnIndex(row, column);
		ZCFormField formField = this.formFields[column];
		if (formField == null) {
			return this.rows.get(row)[column];
		}
		return this.dataFormatter.getFormattedValue(this.rows.get(row)[column], formField.getFormComponentId());
	}

	/**
	 * For a lookup column, the cached display rows are filled on first use before the formatter is
	 * asked, so the cache and any user data the fill adds to the formatter already exist; columns
	 * without field meta return the row's raw value.
	 */
	public Object getDisplayValue(AggregateRow aggRow, int column) throws Exception {
		--column;

		checkColumnIndex(column);
		ZCFormField formField = this.formFields[column];
		if (formField == null) {
			return aggRow.getValue(column+1);
		} else {
			if ( formField.isLookupField() ) {
				Object lookupRows[][] = this.lookupCompVsRows.get(formField.getFormComponentId());
				if (lookupRows == null) {
					fillLookupDiplayValues(formField, getRefValueVsRowIndexMap(column));
				}
			}
		}
		return this.dataFormatter.getDisplayValue(aggRow, column+1);
	}
	
	/**
	 * Returns the display field values of the referenced record for one row, in lookup component
	 * order; a non-lookup or meta-less column raises DataValidationException. The array returned
	 * is the cached one, so changes to it show in later calls.
	 */
	public Object[] getRelatedValues (int row, int column) throws Exception {
		--row;
		--column;
		
		checkRowAndColumnIndex(row, column);
		
		ZCFormField formField = this.formFields[column];
		if (formField == null || !formField.isLookupField() ) {
			throw new DataValidationException("Only Lookup Field will come under getRelatedValues. Given FormCompID :"+ ( (formField == null) ? null : formField.getFormComponentId() ) );
		}

		Long formCompId = formField.getFormComponentId();
		Object lookupRows[][] = this.lookupCompVsRows.get(formCompId);
		if (lookupRows == null) {
			fillLookupDiplayValues(formField, getRefValueVsRowIndexMap(column));
			lookupRows = this.lookupCompVsRows.get(formCompId);
		}
		return lookupRows[row];
	}

	/**
	 * Bounds are the 0-based row and column counts, with rows limited by the iterator() snapshot.
	 */
	private void checkRowAndColumnIndex (int row, int column) {
		if ((row >= this.noOfRows ) || (column >= this.noOfColumns) ) {
			throw new NoSuchElementException();
		}
	}

	private void checkColumnIndex (int column) {
		if ( column >= this.noOfColumns) {
			throw new NoSuchElementException();
		}
	}

	/**
	 * Casts the value to Long and files it in the set that matches the template: USERNAME and
	 * EMAILID each have their own set, the four name templates share one, and any other template
	 * is ignored.
	 */
	private void addUserFieldValues(ZCDBFormField.SystemLookUpTemplate template, Object value) throws DataAccessException, MissingMetaObjectException {
		Long userId = (Long)value;
		switch (template) {
			case USERNAME :
				this.userIdsForUserName.add(userId);
				break;
			case EMAILID :
				this.userIdsForEmailId.add(userId);
				break;
			case FIRSTNAME:
			case LASTNAME:
			case FIRSTNAME_LASTNAME:
			case LASTNAME_FIRSTNAME:
				this.userIdsForName.add(userId);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Uses the same routing, but an id goes into the temporary set only when the instance set
	 * lacks it, and is then recorded in the instance set, so the temporary sets hold just the ids
	 * not fetched before.
	 */
	private void addUserFieldValues(ZCDBFormField.SystemLookUpTemplate template, Object value, 
			Set<Long> userIdsForUserNameT, Set<Long> userIdsForEmailIdT, Set<Long> userIdsForNameT) 
			throws DataAccessException, MissingMetaObjectException {
		
		Long userId = (Long)value;
		switch (template) {
			case USERNAME :
				if (!this.userIdsForUserName.contains(userId)) {
					this.userIdsForUserName.add(userId);
					userIdsForUserNameT.add(userId);
				}
				break;
			case EMAILID :
				if (!this.userIdsForEmailId.contains(userId)) {
					this.userIdsForEmailId.add(userId);
					userIdsForEmailIdT.add(userId);
				}
				break;
			case FIRSTNAME:
			case LASTNAME:
			case FIRSTNAME_LASTNAME:
			case LASTNAME_FIRSTNAME:
				if (!this.userIdsForName.contains(userId)) {
					this.userIdsForName.add(userId);
					userIdsForNameT.add(userId);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Replaces the formatter's three user maps with data fetched for the whole id sets; the
	 * formatter must be an AbstractDataFormatter, and any failure is logged and rethrown as
	 * DataProcessRuntimeException.
	 */
	private void setMyUsersDataMaps() {
		AbstractDataFormatter abstractDF = (AbstractDataFormatter)this.dataFormatter;
		try {
			ZCAccountUsers acctUsers = ZCAccountUsers.getInstance();
			abstractDF.setUserNamesMap( acctUsers.getUserNames(this.userIdsForUserName) );
			abstractDF.setEmailIdsMap( acctUsers.getEmailIds(this.userIdsForEmailId) );
			abstractDF.setNamesMap( acctUsers.getNames(this.userIdsForName) );
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Failed in setting UserNames or EmailIds or Names in setMyUsersDataMaps of AggregateSetImpl", e);
			throw new DataProcessRuntimeException("Failed in setting UserNames or EmailIds or Names in setMyUsersDataMaps of AggregateSetImpl", e);
		}
	}

	/**
	 * Merges data for only the newly seen ids into the formatter's existing maps instead of
	 * replacing them, so names already resolved by setMyUsersDataMaps remain.
	 */
	private void putAllMyUsersDataMaps(Set<Long> userIdsForUserNameT, Set<Long> userIdsForEmailIdT, Set<Long> userIdsForNameT) {
		AbstractDataFormatter abstractDF = (AbstractDataFormatter)this.dataFormatter;
		try {
			ZCAccountUsers acctUsers = ZCAccountUsers.getInstance();
			abstractDF.putAllUserNames( acctUsers.getUserNames(userIdsForUserNameT) );
			abstractDF.putAllEmailIds( acctUsers.getEmailIds(userIdsForEmailIdT) );
			abstractDF.putAllNames( acctUsers.getNames(userIdsForNameT) );
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Failed in setting UserNames or EmailIds or Names in putAllMyUsersDataMaps of AggregateSetImpl", e);
			throw new DataProcessRuntimeException("Failed in setting UserNames or EmailIds or Names in putAllMyUsersDataMaps of AggregateSetImpl", e);
		}
	}

	/**
	 * Maps each row's value in the 0-based column to its 0-based row index; if two rows hold the
	 * same value, the later row wins, so rows [A],[B],[A] give A→2 and B→1, and row 0 gets no
	 * lookup values.
	 */
	private Map<Object, Integer> getRefValueVsRowIndexMap(int column) {
		Map<Object, Integer> refValueVsRowIndex = new HashMap<Object, Integer>();
		int i = 0;
		for (Object[] row : this.rows) {
			refValueVsRowIndex.put(row[column], i++);
		}
		return refValueVsRowIndex;
	}

	/**
	 * Builds lookupRows[row][displayField] for every row and caches it under the field's component
	 * id; rows whose value finds no match stay null.
	 */
	private void fillLookupDiplayValues (ZCFormField formField, Map<Object, Integer> refValueVsRowIndex) throws Exception {
		// A large distinct-value count is only logged; the query still runs with all of the
		// values.
		if ( refValueVsRowIndex.size() > 200 ) {
			LOGGER.log(Level.SEVERE, "Number of objects returned in Aggregate Query is large. The value is {0}", refValueVsRowIndex.size());
		}

		List<Form_Select_Fields> formSelFields = formField.getCombinedLookupComponents();
		int noOfDispFields = formSelFields.size();
		Object[][] lookupRows = new Object[this.noOfRows][noOfDispFields];
		// The only display field is the referenced field itself, so no query is needed
		if ( (noOfDispFields == 1) && ( formSelFields.iterator().next().getFormComponentId().equals(formField.getRefFormComponentId()) ) ) {
			for ( Map.Entry<Object, Integer> entry : refValueVsRowIndex.entrySet() ) {
				int row = entry.getValue();
				Object value = entry.getKey();
				lookupRows[row][0] = value;
			}
		} else {
			
			// The query selects the reference column first and then one column per display field,
			// and selFields mirrors that order with the referenced field at index 0, so dataset
			// index 1 is the reference value and index i+2 matches display field i and selFields
			// entry i+1.
			String refTableName = formField.getRefFormTableName();
			Table table = Table.getTable(refTableName);
			SelectQuery selQuery = new SelectQueryImpl(table);
			List<ZCField> selFields = new ArrayList<ZCField>();
			Column refCol = Column.getColumn(refTableName, formField.getRefFieldColumnName());
			selQuery.addSelectColumn(refCol);
			selFields.add(formField.getRefFormField());

			// Records whether any display field is a user field, so temporary id sets are created
			// and user data fetched only when needed.
			boolean hasUserField = false;
			for ( Form_Select_Fields formSelField : formField.getCombinedLookupComponents() ) {
				Long formSelComp = formSelField.getFormComponentId();
				ZCFormField formSelFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(formSelComp);
				selQuery.addSelectColumn(Column.getColumn(refTableName, formSelFormField.getColumnName()) );
				selFields.add(formSelFormField);
				if (!hasUserField && CPAImplUtil.isUserField(formSelFormField)) {
					hasUserField = true;
				}
			}
	
			// Restricts the query to the distinct reference values gathered from the rows.
			Criteria crit = ZCCriteria.get(refCol, refValueVsRowIndex.keySet().toArray(), 8);
			selQuery.setCriteria(crit);

			Set<Long> userIdsForUserNameT = null;
			Set<Long> userIdsForEmailIdT = null;
			Set<Long> userIdsForNameT = null;
			if (hasUserField) {
				userIdsForUserNameT = new HashSet<Long>();
				userIdsForEmailIdT = new HashSet<Long>();
				userIdsForNameT = new HashSet<Long>();
			}
			try (EARDataSet dataSet = new EARDataSet(selQuery, selFields)) {
				while ( dataSet.next() ) {
					Object refValue = dataSet.getValue(1);
					// The returned reference value finds its 0-based row through the map built
					// from the column.
					int row = refValueVsRowIndex.get(refValue);
					for (int i=0; i<noOfDispFields; i++) {
						Object val = dataSet.getValue(i+2);
						lookupRows[row][i] = val;
						ZCFormField selField = (ZCFormField)selFields.get(i+1);
						if (hasUserField && CPAImplUtil.isUserField(selField)) {
							addUserFieldValues(selField.getSystemLookupTemplate(), val, userIdsForUserNameT, userIdsForEmailIdT, userIdsForNameT);
						}
					}
				}
			}
			// Fetches account data only for user ids first met in this lookup and merges it into
			// the formatter.
			if (hasUserField) {
				this.putAllMyUsersDataMaps(userIdsForUserNameT, userIdsForEmailIdT, userIdsForNameT);
			}
		}
		this.lookupCompVsRows.put(formField.getFormComponentId(), lookupRows);
	}

	/**
	 * Lists each column as label|componentId, or null, separated by commas; a meta error is logged
	 * and whatever was built so far is returned.
	 */
	private StringBuilder toStringFormCompIds () {
		StringBuilder builder = new StringBuilder();
		try {
			for (int i=0; i<this.formFields.length; i++ ) {
				ZCFormField formField = this.formFields[i];
				if (formField == null) {
					builder.append("null");
				} else {
					builder.append(
						formField.getLabelName() +"|"+formField.getFormComponentId()
					);
				}
				if ( i != (this.formFields.length - 1) ) {
					builder.append(",");
				}
			}
		} catch ( Exception e ) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormCompIds of the class AggregateSetImpl", e);
		}
		return builder;
	}

	/**
	 * Iterates over 1-based row numbers up to the row count seen when it was created; each next()
	 * returns a row view bound to this set.
	 */
	private class ExternalIter implements Iterator<AggregateRow> {
		private int size;
		private int cursor;

		private ExternalIter () {
			this.size = noOfRows;
		}

		public boolean hasNext () {
			return (this.cursor != this.size);
		}

		public AggregateRow next () {
			if (this.cursor >= size) {
				throw new NoSuchElementException();
			}
			// The pre-increment makes the first row returned number 1, matching the 1-based
			// getters.
			return AggregateRowImpl.getInstance(AggregateSetImpl.this, ++this.cursor);
		}

		public void remove () {
			throw new DataProcessRuntimeException("Remove in AggregateSet Iterator is not supported");
		}
	}
}
