/*
 * Holds the result grid of an aggregate query in memory and serves values, formatted values and
 * display values for it by 1-based row and column numbers. Rows are built cell by cell with
 * addValue and closed with addRow. User ids found in group-by user fields are collected and sent
 * in bulk to the shared MetaCacheHolder by initializeUserDataCache. For lookup columns, display
 * values of the referenced records are fetched once per form component and cached in
 * lookupCompVsRows. iterator() fixes the row count that every row-index check uses, so row reads
 * fail until it has been called.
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
import com.zoho.creator.cpa.formatter.AggregateSetDataFormatter;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpaimpl.access.CPADataSet;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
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

public class AggregateSetImpl implements AggregateSet,Cloneable{

	private static final Logger LOGGER = Logger.getLogger(AggregateSetImpl.class.getName());
	
	/**
	 * Shared with a SimpleDataFormatter through setDataFormatter and filled with user details by
	 * initializeUserDataCache.
	 */
	private final MetaCacheHolder metaCacheHolder = new MetaCacheHolder();
	private AggregateSetDataFormatter dataFormatter;

	/**
	 * Pending user ids, one set per kind of user detail; they are cleared after each precompute so
	 * a later call sends only new ids.
	 */
	private final Set<Long> userIdsForUserName = new HashSet<>();
	private final Set<Long> userIdsForEmailId = new HashSet<>();
	private final Set<Long> userIdsForMobileNo = new HashSet<>();
	private final Set<Long> userIdsForName = new HashSet<>();
	
	private List<Object[]> rows=new ArrayList<>();
	private ZCFormField[] formFields;
	/**
	 * Keyed by lookup form component id; each value holds one display-value array per data row, in
	 * the same order as rows.
	 */
	private Map<Long,Object[][]> lookupCompVsRows=new HashMap<>();
	private int colIndex;
	private Object[] currRow;
	private int noOfRows; 
	private int noOfColumns;
	private int noOfGroupByColumns;
	/**
	 * Leaves formFields null and the column count at zero, so no column has meta and
	 * setNoOfColumns is the only way to give a count.
	 */
	public AggregateSetImpl() {
		noOfColumns=noOfGroupByColumns=0;
		colIndex=0;
		formFields=null;
	}
	/**
	 * Column i takes its meta from formComps[i]; a null id leaves that column without meta, so it
	 * is returned unformatted. The first noOfGroupByColumns columns count as group-by columns.
	 */
	public AggregateSetImpl(int noOfGroupByColumns, Long[] formComps)
	{
		this.noOfGroupByColumns=noOfGroupByColumns;
		noOfColumns=formComps.length;
		this.colIndex=0;
		try 
		{
			formFields=new ZCFormField[noOfColumns];
			for (int i = 0; i < noOfColumns; i++) 
			{
				Long val = formComps[i];
				formFields[i]=val==null?null:metaCacheHolder.getFormField(val);
			}
		}
		catch (Exception ex) 
		{
			// Any failure while loading field meta makes the object unusable, so it is wrapped in
			// a runtime exception here.
			throw new CPARuntimeException(ex, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Unable to get meta in the constructor of AggregateSetImpl");
		}
	}
	
	/**
	 * Adds a value to the current row at the next column.
	 * @param value
	 * @throws DataAccessException 
	 * @throws MissingMetaObjectException 
	 */
	public void addValue(Object value) throws DataAccessException, MissingMetaObjectException
	{
		// A fresh row array is made lazily on the first value after addRow; more values than
		// noOfColumns before addRow run past the array.
		if (currRow==null)
		{
			currRow=new Object[noOfColumns];
		}
		currRow[colIndex]=value;
		ZCFormField formField = formFields[colIndex];
		// User ids are gathered only for group-by columns, because only they hold a raw user id
		// per row.
		if (isGroupByColumn() && formField!=null && CPAImplUtil.isUserField(formField))
		{
			addUserFieldValues(formField.getSystemLookupTemplate(), value);
		}
		colIndex++;
	}
	private boolean isGroupByColumn()
	{
		return colIndex<noOfGroupByColumns;
	}
	public void addRow()
	{
		// Stores the current array itself and resets the cursor so the next addValue starts a new
		// row at column 0.
		rows.add(currRow);
		currRow=null;
		colIndex=0;
	}
	public void setNoOfColumns(int noOfColumns)
	{
		this.noOfColumns=noOfColumns;
	}
	public int getNoOfColumns()
	{
		return noOfColumns;
	}
	public void setDataFormatter(AggregateSetDataFormatter dataFormatter)
	{
		this.dataFormatter=dataFormatter;
		// Hands this set's metaCacheHolder to a SimpleDataFormatter so it reads the same cache
		// that initializeUserDataCache fills.
		if(this.dataFormatter instanceof SimpleDataFormatter)
		{
			((SimpleDataFormatter)this.dataFormatter).setMetaCacheHolder(metaCacheHolder);
		}
	}
	public AggregateSetDataFormatter getDataFormatter()
	{
		return dataFormatter;
	}
	@Override
	public Iterator<AggregateRow> iterator() {
		// Snapshots the row count here; rows added after this call are outside the index checks
		// and the iterator until iterator() is called again.
		noOfRows=rows.size();
		return new ExternalIter();
	}
	@Override
	public AggregateSetImpl clone() throws CloneNotSupportedException
	{
		// Object.clone is shallow, so the copy shares the rows list, lookup map, user-id sets and
		// meta holder with this set.
		final AggregateSetImpl copy=(AggregateSetImpl) super.clone();
		return copy;
	}
	@Override
	public String toString()
	{
		StringBuilder builder=new StringBuilder();
		// noOfRows reflects the last iterator() call, not necessarily the current rows list size.
		builder.append("AggregateSet: \n noOfRows:" +noOfRows+"\n ");
		builder.append("noOfColumns:"+noOfColumns+"\n ");
		builder.append("noOfGroupByColumns:"+noOfGroupByColumns+"\n ");
		builder.append("formComps:("+toStringFormCompIds()+")\n ");
		int i=0;
		for (Object[] row : rows) 
		{
			builder.append("row "+ ++i +":" + Arrays.toString(row));
			builder.append("\n ");
		}
		
		for (Map.Entry<Long, Object[][]> entry : lookupCompVsRows.entrySet()) 
		{
			builder.append("Lookup FormComponent Id:"+entry.getKey()+"\n ");
			Object[][] lookupRows = entry.getValue();
			for (int m = 0; m < lookupRows.length; m++) 
			{
				builder.append("row "+ (m+1) +":[" );
				for (int n = 0; n < lookupRows[m].length; n++) 
				{
					builder.append(lookupRows[m][n]+", ");
				}
				builder.append("]\n ");
			}	
		}
		return builder.toString();
	}
	private class ExternalIter implements Iterator<AggregateRow>
	{
		private int size;
		private int cursor;
		ExternalIter()
		{
			size=noOfRows;
		}

		@Override
		public boolean hasNext() {
			// size is fixed when the iterator is created.
			return cursor != size;
		}

		@Override
		public AggregateRow next() 
		{
			if (cursor >= size)
				throw new NoSuchElementException();
			// position to next index
			return AggregateRowImpl.getInstance(AggregateSetImpl.this, ++cursor);
		}

		@Override
		public void remove() 
		{
			throw new DataProcessRuntimeException("Remove in AggregateSet Iterator is not supported");
		}

	}
	
	public Long getFormComponent(int column)
	{
		// Callers pass 1-based column numbers; they are shifted to array indexes before the bounds
		// check.
		--column;
		checkColumnIndex(column);
		ZCFormField formField = formFields[column];
		return formField==null?null:formField.getFormComponentId();
	}
	public Object getValue(int row,int column)
	{
		--row;
		--column;
		// Only the upper bounds are checked, against noOfRows (from iterator()) and noOfColumns.
		checkRowAndColumnIndex(row, column);
		return rows.get(row)[column];
	}
	public Object getFormattedValue(int row,int column) throws Exception
	{
		--row;
		--column;
		checkRowAndColumnIndex(row, column);
		ZCFormField formField = formFields[column];
		if(formField==null)
			return rows.get(row)[column];
		// Uses dataFormatter, so setDataFormatter must have been called for columns that have
		// meta.
		return dataFormatter.getFormattedValue(rows.get(row)[column], formField);
	}
	
	public Object getDisplayValue(AggregateRow aggRow,int column) throws Exception
	{
		--column;
		checkColumnIndex(column);
		ZCFormField formField = formFields[column];
		// Converts back to a 1-based column number because AggregateRow reads are 1-based.
		if(formField==null)
			return aggRow.getValue(column+1);
		if(formField.isLookupField())
		{
			Object[][] lookupRows = lookupCompVsRows.get(formField.getFormComponentId());
			// Lookup display values are built lazily on first request for this form component and
			// then reused for every row.
			if(lookupRows==null)
			{
				Map<Object,Integer> refValueVsRowIndex=getRefValueVsRowIndexMap(column);
				fillLookupDiplayValues(formField,refValueVsRowIndex);
				fillRepeatedLookupRows(column,refValueVsRowIndex);
			}
		}
		// The formatter is expected to read the cached lookup rows or user data prepared above.
		return dataFormatter.getDisplayValue(aggRow, column+1);
	}
	public Object[] getRelatedValues(int row,int column) throws Exception
	{
		--row;
		--column;
		checkRowAndColumnIndex(row, column);
		ZCFormField formField = formFields[column];
		if(formField==null || !formField.isLookupField())
			throw new DataValidationException("Only Lookup Field will come under getRelatedValues. Given FormCompID :"+(formField==null?null:formField.getFormComponentId()));
		Long formCompId = formField.getFormComponentId();
		Object[][] lookupRows = lookupCompVsRows.get(formCompId);
		if(lookupRows==null)
		{
			Map<Object,Integer> refValueVsRowIndex=getRefValueVsRowIndexMap(column);
			fillLookupDiplayValues(formField,refValueVsRowIndex);
			fillRepeatedLookupRows(column,refValueVsRowIndex);
			lookupRows = lookupCompVsRows.get(formCompId);
		}
		// One array per row, one entry per display field of the lookup, in the order of
		// getCombinedLookupComponents.
		return lookupRows[row];
	}

	public void initializeUserDataCache()
	{
		try 
		{
			// Each cache is given the whole id set in one call rather than one lookup per id.
			metaCacheHolder.preComputeUserNames(userIdsForUserName);
			metaCacheHolder.preComputeEmailIds(userIdsForEmailId);
			metaCacheHolder.preComputeMobileNos(userIdsForMobileNo);
			metaCacheHolder.preComputeNames(userIdsForName);
			userIdsForUserName.clear();
			userIdsForEmailId.clear();
			userIdsForMobileNo.clear();
			userIdsForName.clear();
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error during initializeUserDataCache", e);
			throw new DataProcessRuntimeException(e, "Error during initializeUserDataCache");
		}
	}
	private void checkRowAndColumnIndex(int row,int column)
	{
		if(row>=noOfRows || column>=noOfColumns)
			throw new NoSuchElementException();
	}
	private void checkColumnIndex(int column)
	{
		if(column>=noOfColumns)
			throw new NoSuchElementException();
	}
	private void addUserFieldValues(ZCDBFormField.SystemLookUpTemplate template,Object value) throws DataAccessException, MissingMetaObjectException
	{
		// The cell value is cast to Long, so user-field cells must hold user ids.
		Long userId=(Long)value;
		switch (template) 
		{
		case USERNAME:
			userIdsForUserName.add(userId);
			break;
		case EMAILID:
			userIdsForEmailId.add(userId);
			break;
		case MOBILENUMBER:
			userIdsForMobileNo.add(userId);
		case FIRSTNAME:
		case LASTNAME:
		case FIRSTNAME_LASTNAME:
		case LASTNAME_FIRSTNAME:
			userIdsForName.add(userId);
			break;
		default:
			break;
		}
		
	}
	private Map<Object,Integer> getRefValueVsRowIndexMap(int column)
	{
		// Later rows overwrite earlier ones, so each distinct value maps to its last row. Example:
		// column values A, B, A give {A=2, B=1}.
		Map<Object,Integer> refValueVsRowIndex=new HashMap<>();
		int i=0;
		for (Object[] row : rows)
		{
			refValueVsRowIndex.put(row[column], i++);
		}
		return refValueVsRowIndex;
	}
	private void fillRepeatedLookupRows(int column,Map<Object,Integer> refValueVsRowIndex)
	{
		// Rows sharing a value get a copy of the display values filled for the mapped row.
		Object[][] lookupRows = lookupCompVsRows.get(formFields[column].getFormComponentId());
		// Continuing the example, row 0 holds A, which maps to row 2, so row 0 gets a copy of row
		// 2's display values while rows 1 and 2 keep their own.
		for (int i = 0; i < noOfRows; i++)
		{
			Integer src = refValueVsRowIndex.get(rows.get(i)[column]);
			if (src != null && src != i)
				lookupRows[i] = lookupRows[src].clone();
		}
	}
	private void fillLookupDiplayValues(ZCFormField formField,Map<Object,Integer> refValueVsRowIndex) throws Exception
	{
		// Only logs when there are more than 200 distinct values; the query below still runs with
		// all of them.
		if (refValueVsRowIndex.size()>200)
		{
			LOGGER.log(Level.SEVERE,"Number of objects returned in Aggregate Query is large. The value is {0}", new Object[]{refValueVsRowIndex.size()});
		}
		List<Form_Select_Fields> formSelFields=formField.getCombinedLookupComponents();
		int noOfDispFields = formSelFields.size();
		Object[][] lookupRows=new Object[noOfRows][noOfDispFields];//row-first 
		//column-second
		if(noOfDispFields==1 && formSelFields.iterator().next().getFormComponentId().equals(formField.getRefFormComponentId()))//Avoiding extra query
		{
			for (Map.Entry<Object, Integer> entry : refValueVsRowIndex.entrySet()) 
			{
				int row = entry.getValue();
				Object value = entry.getKey();
				// Only the mapped row per distinct value is filled here; fillRepeatedLookupRows
				// copies it to the other rows.
				lookupRows[row][0]=value;
			}
		}
		else
		{
			String refTableName = formField.getRefFormTableName();
			Table table = Table.getTable(refTableName);
			SelectQuery selQuery = new SelectQueryImpl(table);
			List<ZCField> selFields=new ArrayList<>();
			Column refCol = Column.getColumn(refTableName, formField.getRefFieldColumnName());
			selQuery.addSelectColumn(refCol);
			// The reference field sits at index 0 of selFields, so display field i is at selFields
			// index i+1 and dataset column i+2.
			selFields.add((ZCField) formField.getRefFormField());//Adding Ref Field
			boolean hasUserField=false;
			for(Form_Select_Fields formSelField:formField.getCombinedLookupComponents())
			{
				Long formSelComp = formSelField.getFormComponentId();
				ZCFormField formSelFormField = metaCacheHolder.getFormField(formSelComp);
				selQuery.addSelectColumn(Column.getColumn(refTableName, formSelFormField.getColumnName()));
				selFields.add((ZCField)formSelFormField);//Adding Each displayed Values
				if(!hasUserField && CPAImplUtil.isUserField(formSelFormField))
					hasUserField=true;
			}
			// 8 is the IN comparator
			Criteria crit=ZCCriteria.get(refCol,refValueVsRowIndex.keySet().toArray(),8);
			selQuery.setCriteria(crit);
			try(CPADataSet dataSet=new CPADataSet(selQuery,selFields)){
				while(dataSet.next())
				{
					// Dataset columns are 1-based: column 1 is the reference value, and columns 2
					// onward are the display fields. With two display fields, getValue(2) fills
					// lookupRows[row][0] and getValue(3) fills lookupRows[row][1].
					Object refValue = dataSet.getValue(1);
					int row = refValueVsRowIndex.get(refValue);
					for (int i = 0; i < noOfDispFields; i++) 
					{
						Object val = dataSet.getValue(i+2);
						lookupRows[row][i]=val;
						ZCFormField selField = (ZCFormField) selFields.get(i+1);
						if(hasUserField && CPAImplUtil.isUserField(selField))
						{
							addUserFieldValues(selField.getSystemLookupTemplate(), val);
						}
					}
				}
			}
			// User ids found among the lookup display values are sent to the cache at once, before
			// the formatter reads them.
			if (hasUserField)
				initializeUserDataCache();
		}
		// Rows whose reference value has no matching record keep arrays of nulls.
		lookupCompVsRows.put(formField.getFormComponentId(), lookupRows);
		
	}
	private StringBuilder toStringFormCompIds()
	{
		StringBuilder builder=new StringBuilder();
		try {
			// With the default constructor formFields is null; the resulting exception is logged
			// and an empty string is returned.
			for (int i = 0; i < formFields.length; i++) 
			{
				ZCFormField formField = formFields[i];
				if(formField==null)
					builder.append("null");
				else
					builder.append(formField.getLabelName()+"|"+formField.getFormComponentId());
				if(i!=formFields.length-1)
					builder.append(",");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method toStringFormCompIds of the class AggregateSetImpl", e);
		}
		return builder;
	}
	
}
