/*
 * Represents one row of the CR_PK_Fetch_Criteria_Info table, keyed by a query details id and a
 * batch number, and holding a last record primary key and a string of last record sort values.
 * Rows come in through update, either from a persistence Row by column name or from an EntityRow
 * by position. They go out as a primary key Criteria, a Row holding only the key, or a compact
 * Externalizable byte stream. Once the entity sits in an EntityDataSet, updateRelations finds the
 * CR_Query_Details entity with the same id in that data set and records the link both on this
 * object and in the data set's relation index. The static BeanPredicate factories build in-memory
 * filters using the same operator codes that evaluate dispatches on, and the Join factories link
 * this table to CR_Query_Details through the shared id column.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing use only the two key columns, so two entities with the same key but
 * different last-record values count as equal.
 */
public class CR_PK_Fetch_Criteria_Info implements Entity, Externalizable {
	static final long serialVersionUID = -770249407; 
	/**
	 * Owning data set, through which updateRelations resolves the linked CR_Query_Details, so it
	 * must be set before that call whenever the id is non-null. It is not written by
	 * writeExternal.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash value; -1 means not yet computed, and hashCode fills it in on first use.
	 */
	private int hashCode = -1;
	
	public CR_PK_Fetch_Criteria_Info()
	{
		// Leaves parentDataSet null, so setParentDataSet must be called before updateRelations;
		// during deserialization readExternal fills the fields after this constructor runs.
		this.hashCode = -1;
	}
	
	public CR_PK_Fetch_Criteria_Info(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Creates a copy of the given entity that belongs to the given data set.
	*/
	public CR_PK_Fetch_Criteria_Info(EntityDataSet parentDataSet, CR_PK_Fetch_Criteria_Info crpkfetchcriteriainfo)
	{
		this.parentDataSet = parentDataSet;
		// The hash starts out uncomputed, so the copy works it out from its own fields rather than
		// reusing the source's cached value.
		this.hashCode = -1;
		// Only the four column values are copied; the linked CR_Query_Details bean stays null
		// until updateRelations runs against the new data set.
		this.crQueryDetailsId = crpkfetchcriteriainfo.getCrQueryDetailsId();
		this.batchNumber = crpkfetchcriteriainfo.getBatchNumber();
		this.lastRecordPk = crpkfetchcriteriainfo.getLastRecordPk();
		this.lastRecordSortValues = crpkfetchcriteriainfo.getLastRecordSortValues();
	}
	
	/**
	 * Primary key of a CR_PK_Fetch_Criteria_Info row.
	 */
	public static class CRPKFetchCriteriaInfoEntityKey implements Entity.EntityKey{
		
		/**
		 * Computed once in the constructor from both key values, which is possible because the key
		 * fields are final.
		 */
		private final int hashcode;
		
		private final long crQueryDetailsId;
		
		private final int batchNumber;
		
		/**
		 * Builds the key from the primary key values, given in column order.
		*/
		protected CRPKFetchCriteriaInfoEntityKey(Object... pkColArray)
		{
			// Exactly two values are required, in the order CR_QUERY_DETAILS_ID then BATCH_NUMBER.
			// The casts throw ClassCastException for other types, and unboxing a null throws
			// NullPointerException.
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			} 
			this.crQueryDetailsId = (Long)pkColArray[0];
			this.batchNumber = (Integer)pkColArray[1];
			// The hash is -1 plus the hash of each part. For id 5 and batch 2 that is -1 + 5 + 2 =
			// 6, the same value the entity's own hashCode gives for those fields.
			int hashValue = -1;
			hashValue += Long.hashCode(crQueryDetailsId);
			hashValue += Integer.hashCode(batchNumber);
			hashcode = hashValue;
		}
		
		/**
		 * Produces the same key and hash as the varargs constructor, but takes primitives, so no
		 * cast or length check is needed.
		 */
		public CRPKFetchCriteriaInfoEntityKey( long crQueryDetailsId, int batchNumber){
			this.crQueryDetailsId = crQueryDetailsId;
			this.batchNumber = batchNumber;
			
			int hashValue = -1;
			hashValue += Long.hashCode(crQueryDetailsId);
			hashValue += Integer.hashCode(batchNumber);
			hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(object==null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof CRPKFetchCriteriaInfoEntityKey))
			{
				return false;
			}
			CRPKFetchCriteriaInfoEntityKey passedEntityKey = (CRPKFetchCriteriaInfoEntityKey)object;
			// Keys match only when both primitive parts are equal.
			if(this.crQueryDetailsId != passedEntityKey.crQueryDetailsId)
			{
				return false;
			}
			if(this.batchNumber != passedEntityKey.batchNumber)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		@Override
		public String toString()
		{
			// Renders the key as [id,batch], for example [5,2].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.crQueryDetailsId);
			sb.append(comma);
			sb.append(this.batchNumber);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the copy shares neither the hash cache nor the
		// relation bean with this entity.
		return new CR_PK_Fetch_Criteria_Info(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "CR_PK_Fetch_Criteria_Info";
	}
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// Both key fields must be non-null here, because the key constructor unboxes them into
		// primitives.
		Object[] pkValues = new Object[]{getCrQueryDetailsId(),getBatchNumber()};
		return new CRPKFetchCriteriaInfoEntityKey(pkValues);
	}
	
	/**
	 * Return a Row object with its primary key columns set. 
	 *
	 * @return a Row with PK columns set
	*/
	@Override
	public Row getRowWithPK() {
		Row row = new Row("CR_PK_Fetch_Criteria_Info");
		// Only the two key columns are set; the other columns are left out of the Row.
		row.set("CR_QUERY_DETAILS_ID", this.crQueryDetailsId);
		row.set("BATCH_NUMBER", this.batchNumber);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column CR_QUERY_DETAILS_IDColumn = new Column("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID");
		// Builds a condition with comparator 0 on each key column and joins the two with and, so
		// the criteria selects the row with this id and this batch number.
		pkCriteria = new Criteria(CR_QUERY_DETAILS_IDColumn, this.crQueryDetailsId, 0);
		Column BATCH_NUMBERColumn = new Column("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER");
		pkCriteria = pkCriteria.and(new Criteria(BATCH_NUMBERColumn, this.batchNumber, 0));
		return pkCriteria;
	}
	
	/*
	* Return the primary key column details.
	* Primary Key Column:CRQueryDetailsId,batchNumber
	*/
	private static String[] pkColumns = {"CR_QUERY_DETAILS_ID","BATCH_NUMBER",};
	/**
	 * Returns the shared static array itself, so a caller that changes its elements also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String... keys) {
	  // Every given name must be one of the two key columns. A call with no names returns true
	  // because the loop never runs, and repeated names are accepted.
	  for(int i=0;i<keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
			return false;
		   }
	  }
	  return true;
	}
	private Long crQueryDetailsId;
	
	//primary key,foreign key
	public Long getCrQueryDetailsId(){
		return this.crQueryDetailsId;
	}
	
	
	private Integer batchNumber;
	
	//primary key
	public Integer getBatchNumber(){
		return this.batchNumber;
	}
	
	
	private Long lastRecordPk;
	
	public Long getLastRecordPk(){
		return this.lastRecordPk;
	}
	
	
	/**
	 * Stored and compared as a plain string; the text operators 10 to 13 in evaluate apply only to
	 * this column.
	 */
	private String lastRecordSortValues;
	
	public String getLastRecordSortValues(){
		return this.lastRecordSortValues;
	}
	
	
	@Override
	public Object get(String columnName)
	{
		// Maps a database column name to its getter. A name that matches none of the four columns
		// returns null, just as a column whose value is null does.
		if("CR_QUERY_DETAILS_ID".equals(columnName))
		{
			return this.getCrQueryDetailsId();
		}
		if("BATCH_NUMBER".equals(columnName))
		{
			return this.getBatchNumber();
		}
		if("LAST_RECORD_PK".equals(columnName))
		{
			return this.getLastRecordPk();
		}
		if("LAST_RECORD_SORT_VALUES".equals(columnName))
		{
			return this.getLastRecordSortValues();
		}
		return null;
	}
	
	/**
	 * Setters only assign; they refresh neither the cached hash nor the relation bean, so
	 * updateRelations must run again after the id changes.
	 */
	public void setCrQueryDetailsId(Long crQueryDetailsId)
	{
		this.crQueryDetailsId = crQueryDetailsId;
	}
	
	public void setBatchNumber(Integer batchNumber)
	{
		this.batchNumber = batchNumber;
	}
	
	public void setLastRecordPk(Long lastRecordPk)
	{
		this.lastRecordPk = lastRecordPk;
	}
	
	public void setLastRecordSortValues(String lastRecordSortValues)
	{
		this.lastRecordSortValues = lastRecordSortValues;
	}
	
	
	/**
	 * The CR_Query_Details entity that updateRelations found for crQueryDetailsId; it is neither
	 * serialized nor copied by the copy constructor.
	 */
	private CR_Query_Details crQueryDetailsIdBean;
	public void setCrQueryDetailsIdBean(CR_Query_Details crQueryDetailsIdBean)
	{
		this.crQueryDetailsIdBean = crQueryDetailsIdBean;
	}
	
	public CR_Query_Details getCrQueryDetailsIdBean()
	{
		return crQueryDetailsIdBean;
	}
	
	/**
	 * Get predicate with primary key values
	 * @return predicate
	 */
	public static Predicate getPKPredicate(final Long crQueryDetailsId, final Integer batchNumber) {
		
		// allPredicate is true only when both the id predicate and the batch number predicate are
		// true, so this matches a single key.
		return PredicateUtils.allPredicate(new Predicate[]{ crQueryDetailsIdEqual(crQueryDetailsId), batchNumberEqual(batchNumber)  });
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the entity unchanged.
		if(row == null)
		{
			return;
		}
		// The row must come from this table, judged by its original table name; otherwise
		// IllegalArgumentException is thrown before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are copied by name, and each cast requires the stored type: Long,
		// Integer, Long, then String.
		setCrQueryDetailsId( (Long) row.get( "CR_QUERY_DETAILS_ID" ));
		setBatchNumber( (Integer) row.get( "BATCH_NUMBER" ));
		setLastRecordPk( (Long) row.get( "LAST_RECORD_PK" ));
		setLastRecordSortValues( (String) row.get( "LAST_RECORD_SORT_VALUES" ));
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order CR_QUERY_DETAILS_ID, BATCH_NUMBER,
		// LAST_RECORD_PK, LAST_RECORD_SORT_VALUES.
		if(row.allColumnValuesPresent()) {
			setCrQueryDetailsId((Long)row.get(0));
			setBatchNumber((Integer)row.get(1));
			setLastRecordPk((Long)row.get(2));
			setLastRecordSortValues((String)row.get(3));
		}
		else {
			// For a partial row only the present positions are copied, so a row carrying just
			// position 2 updates lastRecordPk and keeps the other three fields as they were.
			if(row.isColumnValuePresent(0)) {
				setCrQueryDetailsId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setBatchNumber((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setLastRecordPk((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setLastRecordSortValues((String)row.get(3));
			}
		}
	}
	@Override
	public void updateRelations()
	{
	
	// Stays null when the id is null, which skips the link step below.
	CR_Query_Details crPkFetchCriteriaInfoFkEntity = null;
	if(this.crQueryDetailsId!=null)
	{
		
		// When CR_QUERY_DETAILS_ID is the primary key of CR_Query_Details, the lookup goes by key;
		// otherwise it falls back to a predicate search on that column.
		if(CR_Query_Details.isPrimaryKey("CR_QUERY_DETAILS_ID")) {
			CR_Query_Details.CRQueryDetailsEntityKey key = new CR_Query_Details.CRQueryDetailsEntityKey(this.crQueryDetailsId);
			crPkFetchCriteriaInfoFkEntity = (CR_Query_Details)parentDataSet.getEntity("CR_Query_Details",key);
		}
		else {
			BeanPredicate crPkFetchCriteriaInfoFkPredicate = CR_Query_Details.crQueryDetailsIdEqual(this.crQueryDetailsId);
			crPkFetchCriteriaInfoFkEntity = (CR_Query_Details)parentDataSet.getEntity(crPkFetchCriteriaInfoFkPredicate);
		}
	}
	
	// If no matching CR_Query_Details is found, any bean set earlier is kept and the relation
	// index is not touched.
	if(crPkFetchCriteriaInfoFkEntity != null)
	{
		this.setCrQueryDetailsIdBean(crPkFetchCriteriaInfoFkEntity);
		// Registers this entity under the found parent for the CR_QUERY_DETAILS_ID relation in the
		// data set.
		parentDataSet.updateRelationIndex(crPkFetchCriteriaInfoFkEntity,this,"CR_QUERY_DETAILS_ID");
	}
	}
	
	@Override
	public boolean evaluate(String columnName,Object value,int operator) {
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in. Codes 10 to 13 (starts with, ends with, contains, not
		// contains) exist only for LAST_RECORD_SORT_VALUES.
		if("CR_QUERY_DETAILS_ID".equals(columnName))
	   	{
	   		switch(operator)
	   		{
	   			case 0:
				{
	   				return BeanPredicateUtil.equal(this.getCrQueryDetailsId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCrQueryDetailsId(),value);
				}
				case 4:
				{
					// The value must be a Long for the ordering operators and a Collection for
					// codes 8 and 9, or the cast throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getCrQueryDetailsId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCrQueryDetailsId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCrQueryDetailsId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCrQueryDetailsId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCrQueryDetailsId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCrQueryDetailsId(),(Collection<Long>)value);
				}
	   		}
	   	}
		else if("BATCH_NUMBER".equals(columnName))
	   	{
	   		switch(operator)
	   		{
	   			case 0:
				{
	   				return BeanPredicateUtil.equal(this.getBatchNumber(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getBatchNumber(),value);
				}
				case 4:
				{
					// The ordering operators need an Integer value here, matching the column type.
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchNumber(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getBatchNumber(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchNumber(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getBatchNumber(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getBatchNumber(),(Collection<Integer>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getBatchNumber(),(Collection<Integer>)value);
				}
	   		}
	   	}
		else if("LAST_RECORD_PK".equals(columnName))
	   	{
	   		switch(operator)
	   		{
	   			case 0:
				{
	   				return BeanPredicateUtil.equal(this.getLastRecordPk(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getLastRecordPk(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLastRecordPk(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getLastRecordPk(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getLastRecordPk(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getLastRecordPk(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getLastRecordPk(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getLastRecordPk(),(Collection<Long>)value);
				}
	   		}
	   	}
		else if("LAST_RECORD_SORT_VALUES".equals(columnName))
	   	{
	   		switch(operator)
	   		{
	   			case 0:
				{
	   				return BeanPredicateUtil.equal(this.getLastRecordSortValues(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getLastRecordSortValues(),value);
				}
				case 4:
				{
					// String ordering is delegated to BeanPredicateUtil with the value cast to
					// String.
					return BeanPredicateUtil.greaterThanOrEqual(this.getLastRecordSortValues(),(String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getLastRecordSortValues(),(String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getLastRecordSortValues(),(String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getLastRecordSortValues(),(String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getLastRecordSortValues(),(Collection<String>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getLastRecordSortValues(),(Collection<String>)value);
				}
	   			case 10:
				{
					return BeanPredicateUtil.startsWith(this.getLastRecordSortValues(),(String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getLastRecordSortValues(),(String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getLastRecordSortValues(),(String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getLastRecordSortValues(),(String)value);
				}
	   		}
	   	}
		// Reached for an unknown column name, or for an operator code that the column's switch
		// does not list, such as 2 or 3.
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
	 	}
		if(!(object instanceof CR_PK_Fetch_Criteria_Info))
		{
			return false;
		}
		
		CR_PK_Fetch_Criteria_Info passedCR_PK_Fetch_Criteria_Info = (CR_PK_Fetch_Criteria_Info)object;
		// Only the two key fields are compared. Each pair matches when both are null, or both are
		// non-null and equal, so id 5 with a null batch equals another id 5 with a null batch.
		boolean isPassedCrQueryDetailsIdNull = passedCR_PK_Fetch_Criteria_Info.getCrQueryDetailsId() == null;
		boolean isThisCrQueryDetailsIdNull = this.crQueryDetailsId == null;
		if(!isPassedCrQueryDetailsIdNull && !isThisCrQueryDetailsIdNull)
		{
			if(!passedCR_PK_Fetch_Criteria_Info.getCrQueryDetailsId().equals(this.crQueryDetailsId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedCrQueryDetailsIdNull != isThisCrQueryDetailsIdNull)
			{
				return false;
			}
		}
		boolean isPassedBatchNumberNull = passedCR_PK_Fetch_Criteria_Info.getBatchNumber() == null;
		boolean isThisBatchNumberNull = this.batchNumber == null;
		if(!isPassedBatchNumberNull && !isThisBatchNumberNull)
		{
			if(!passedCR_PK_Fetch_Criteria_Info.getBatchNumber().equals(this.batchNumber))
			{
				return false;
			}
		}
		else
		{
			if(isPassedBatchNumberNull != isThisBatchNumberNull)
			{
				return false;
			}
		}
		
		return true;
	}
	
	
	@Override
	public int hashCode()
	{
		// Computed on the first call and kept afterwards, so setting a key field later does not
		// change the result. With id 5 and batch 2 it is -1 + 5 + 2 = 6, and a null field adds
		// nothing.
		if(this.hashCode == -1)
		{
			
			if(this.crQueryDetailsId != null)
			{
				hashCode+=crQueryDetailsId.hashCode();
			}			
			if(this.batchNumber != null)
			{
				hashCode+=batchNumber.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		// Produces text such as
		// CR_PK_Fetch_Criteria_Info={CR_QUERY_DETAILS_ID=5,BATCH_NUMBER=2,LAST_RECORD_PK=null,LAST_RECORD_SORT_VALUES=null}.
		StringBuilder sb = new StringBuilder();
		sb.append((this.getTableNameInDataBase()));
		sb.append(equal);
		sb.append("{");
		sb.append("CR_QUERY_DETAILS_ID");
		sb.append(equal);
		sb.append(this.getCrQueryDetailsId());
		sb.append(comma);
		sb.append("BATCH_NUMBER");
		sb.append(equal);
		sb.append(this.getBatchNumber());
		sb.append(comma);
		sb.append("LAST_RECORD_PK");
		sb.append(equal);
		sb.append(this.getLastRecordPk());
		sb.append(comma);
		sb.append("LAST_RECORD_SORT_VALUES");
		sb.append(equal);
		sb.append(this.getLastRecordSortValues());
		sb.append("}");
		return sb.toString();
	}
	// Each field is written as a flag byte, 'p' for null or 's' followed by the value.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Fields are written in the fixed order id, batch, last record pk, sort values, and
		// readExternal must read them in the same order. parentDataSet, the cached hash and the
		// relation bean are not written.
		if(this.crQueryDetailsId == null)
		{
			out.writeByte('p');
		}
		else
		{
			// The flag comes before the value, so a null id takes one byte and a present id takes
			// one flag byte plus eight value bytes.
			out.writeByte('s');
			out.writeLong(this.crQueryDetailsId);
		}
		if(this.batchNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.batchNumber);
		}
		if(this.lastRecordPk == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.lastRecordPk);
		}
		if(this.lastRecordSortValues == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the string's encoded form exceeds 65535
			// bytes.
			out.writeUTF(this.lastRecordSortValues);
		}
	
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// Any flag other than 'p' is read as present. A 'p' leaves the field at its current value,
		// which is null on an object made by the no-argument constructor.
		byte crQueryDetailsIdFlag = in.readByte();
		if(crQueryDetailsIdFlag !='p')
		{
			this.crQueryDetailsId = (Long)in.readLong();
		}
		byte batchNumberFlag = in.readByte();
		if(batchNumberFlag !='p')
		{
			this.batchNumber = (Integer)in.readInt();
		}
		byte lastRecordPkFlag = in.readByte();
		if(lastRecordPkFlag !='p')
		{
			this.lastRecordPk = (Long)in.readLong();
		}
		byte lastRecordSortValuesFlag = in.readByte();
		if(lastRecordSortValuesFlag !='p')
		{
			this.lastRecordSortValues = (String)in.readUTF();
		}
	
	}
	
	/**
	 * Each factory builds a BeanPredicate on this table and column, with the operator code that
	 * evaluate uses for the same comparison. The In and NotIn variants pass a List, which evaluate
	 * casts to a Collection.
	 */
	public static BeanPredicate crQueryDetailsIdEqual(Long crQueryDetailsId){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID",crQueryDetailsId,0);
	}
	
	public static BeanPredicate crQueryDetailsIdGreaterThanOrEqual(Long crQueryDetailsId){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID",crQueryDetailsId,4);
	}
	
	public static BeanPredicate crQueryDetailsIdGreaterThan(Long crQueryDetailsId){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID",crQueryDetailsId,5);
	}
	
	public static BeanPredicate crQueryDetailsIdIn(List<Long> crQueryDetailsId){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID",crQueryDetailsId,8);
	}
	
	public static BeanPredicate crQueryDetailsIdLessThanOrEqual(Long crQueryDetailsId){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID",crQueryDetailsId,6);
	}
	
	public static BeanPredicate crQueryDetailsIdLessThan(Long crQueryDetailsId){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID",crQueryDetailsId,7);
	}
	
	public static BeanPredicate crQueryDetailsIdNotEqual(Long crQueryDetailsId){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID",crQueryDetailsId,1);
	}
	
	public static BeanPredicate crQueryDetailsIdNotIn(List<Long> crQueryDetailsId){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","CR_QUERY_DETAILS_ID",crQueryDetailsId,9);
	}
	
	
	public static BeanPredicate batchNumberEqual(Integer batchNumber){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER",batchNumber,0);
	}
	
	public static BeanPredicate batchNumberGreaterThanOrEqual(Integer batchNumber){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER",batchNumber,4);
	}
	
	public static BeanPredicate batchNumberGreaterThan(Integer batchNumber){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER",batchNumber,5);
	}
	
	public static BeanPredicate batchNumberIn(List<Integer> batchNumber){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER",batchNumber,8);
	}
	
	public static BeanPredicate batchNumberLessThanOrEqual(Integer batchNumber){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER",batchNumber,6);
	}
	
	public static BeanPredicate batchNumberLessThan(Integer batchNumber){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER",batchNumber,7);
	}
	
	public static BeanPredicate batchNumberNotEqual(Integer batchNumber){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER",batchNumber,1);
	}
	
	public static BeanPredicate batchNumberNotIn(List<Integer> batchNumber){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","BATCH_NUMBER",batchNumber,9);
	}
	
	
	public static BeanPredicate lastRecordPkEqual(Long lastRecordPk){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_PK",lastRecordPk,0);
	}
	
	public static BeanPredicate lastRecordPkGreaterThanOrEqual(Long lastRecordPk){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_PK",lastRecordPk,4);
	}
	
	public static BeanPredicate lastRecordPkGreaterThan(Long lastRecordPk){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_PK",lastRecordPk,5);
	}
	
	public static BeanPredicate lastRecordPkIn(List<Long> lastRecordPk){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_PK",lastRecordPk,8);
	}
	
	public static BeanPredicate lastRecordPkLessThanOrEqual(Long lastRecordPk){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_PK",lastRecordPk,6);
	}
	
	public static BeanPredicate lastRecordPkLessThan(Long lastRecordPk){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_PK",lastRecordPk,7);
	}
	
	public static BeanPredicate lastRecordPkNotEqual(Long lastRecordPk){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_PK",lastRecordPk,1);
	}
	
	public static BeanPredicate lastRecordPkNotIn(List<Long> lastRecordPk){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_PK",lastRecordPk,9);
	}
	
	
	/**
	 * The text-match factories use codes 10 to 13, which evaluate accepts only for this column.
	 */
	public static BeanPredicate lastRecordSortValuesContains(String lastRecordSortValues){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_SORT_VALUES",lastRecordSortValues,12);
	}
	public static BeanPredicate lastRecordSortValuesEndsWith(String lastRecordSortValues){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_SORT_VALUES",lastRecordSortValues,11);
	}
	public static BeanPredicate lastRecordSortValuesNotContains(String lastRecordSortValues){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_SORT_VALUES",lastRecordSortValues,13);
	}
	
	public static BeanPredicate lastRecordSortValuesStartsWith(String lastRecordSortValues){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_SORT_VALUES",lastRecordSortValues,10);
	}
	
	public static BeanPredicate lastRecordSortValuesEqual(String lastRecordSortValues){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_SORT_VALUES",lastRecordSortValues,0);
	}
	
	public static BeanPredicate lastRecordSortValuesIn(List<String> lastRecordSortValues){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_SORT_VALUES",lastRecordSortValues,8);
	}
	
	public static BeanPredicate lastRecordSortValuesNotEqual(String lastRecordSortValues){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_SORT_VALUES",lastRecordSortValues,1);
	}
	
	public static BeanPredicate lastRecordSortValuesNotIn(List<String> lastRecordSortValues){
		return new BeanPredicate("CR_PK_Fetch_Criteria_Info","LAST_RECORD_SORT_VALUES",lastRecordSortValues,9);
	}
	
	
		
	/**
	 * CR_Query_Details is the base table and this table the referenced one, joined where their
	 * CR_QUERY_DETAILS_ID columns are equal.
	 */
	public static Join getCrQueryDetailsIdJoin(int joinType){
			String[] baseColumns = new String[]{"CR_QUERY_DETAILS_ID"};
			String[] refColumns = new String[]{"CR_QUERY_DETAILS_ID"};
			return new Join("CR_Query_Details","CR_PK_Fetch_Criteria_Info",baseColumns, refColumns, joinType);
		}
		
	/**
	 * Swaps the roles, making this table the base and CR_Query_Details the referenced table, on
	 * the same column.
	 */
	public static Join getReversedCrQueryDetailsIdJoin(int joinType){
			String[] refColumns = new String[]{"CR_QUERY_DETAILS_ID"};
			String[] baseColumns = new String[]{"CR_QUERY_DETAILS_ID"};
			return new Join("CR_PK_Fetch_Criteria_Info","CR_Query_Details",baseColumns, refColumns, joinType);
		}
		
	public static Join getCrQueryDetailsIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = new String[]{"CR_QUERY_DETAILS_ID"};
			String[] refColumns = new String[]{"CR_QUERY_DETAILS_ID"};
			Table baseTable;
			// A null or empty alias means the table is used under its plain name.
			if(baseTableAlias == null || baseTableAlias.isEmpty()){
				baseTable=new Table("CR_Query_Details");
			}
			else{
				baseTable=new Table("CR_Query_Details", baseTableAlias);
			}
			Table refTable;
			if(refTableAlias == null || refTableAlias.isEmpty()){
				refTable=new Table("CR_PK_Fetch_Criteria_Info");
			}
			else{
				refTable=new Table("CR_PK_Fetch_Criteria_Info", refTableAlias);
			}
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
		
	/**
	 * Here baseTableAlias names this table and refTableAlias names CR_Query_Details, the reverse
	 * of how the non-reversed alias overload assigns them.
	 */
	public static Join getReversedCrQueryDetailsIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = new String[]{"CR_QUERY_DETAILS_ID"};
			String[] baseColumns = new String[]{"CR_QUERY_DETAILS_ID"};
			Table refTable;
			if(refTableAlias == null || refTableAlias.isEmpty()){
				refTable=new Table("CR_Query_Details");
			}
			else{
				refTable=new Table("CR_Query_Details", refTableAlias);
			}
			Table baseTable;
			if(baseTableAlias == null || baseTableAlias.isEmpty()){
				baseTable=new Table("CR_PK_Fetch_Criteria_Info");
			}
			else{
				baseTable=new Table("CR_PK_Fetch_Criteria_Info", baseTableAlias);
			}
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
		
}
