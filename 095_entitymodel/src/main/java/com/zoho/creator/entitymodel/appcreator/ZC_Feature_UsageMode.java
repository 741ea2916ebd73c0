/*
 * Maps one row of the ZC_Feature_UsageMode table to an in-memory entity with eight nullable
 * columns, and builds query, filter and join objects for that table. Data comes in through
 * update(Row), update(EntityRow) or readExternal. It goes out through get, toString and
 * writeExternal, and updateRelations then links the entity to its ZC_Account in the shared parent
 * data set. Identity rests on USAGE_ID alone: the nested key class, equals, hashCode,
 * getPrimaryKey and getPrimaryKeyCriteria use only that column. evaluate and the static
 * BeanPredicate factories share one set of numeric comparator codes, so a predicate built here can
 * be checked in memory against these fields.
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
 * As an Externalizable, the class is serialized only through writeExternal and readExternal, and
 * deserialization needs the public no-argument constructor.
 */
public class ZC_Feature_UsageMode implements Entity,Externalizable{
	
	/**
	 * Fixed serial version; the stream layout itself is set by writeExternal, so changing field
	 * order or encodings there breaks old streams even while this value stays the same.
	 */
	static final long serialVersionUID = 371315321l;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it so that each
	 * instance, copies included, computes from its own usageId.
	 */
	private int hashCode=-1;									
	/**
	 * Data set that owns this entity; updateRelations looks up the referenced ZC_Account here and
	 * records the link in its relation index.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Value key over USAGE_ID alone, used to look entities up in a data set; the hash is computed
	 * once in the constructor because usageId is final.
	 */
	public static class ZCFeatureUsageModeEntityKey implements EntityKey{
		private final int hashCode;
		private final long usageId;
		
		/**
		 * Takes a primitive long, so a caller passing a Long must make sure it is non-null or
		 * unboxing throws NullPointerException. Long.hashCode folds the high and low 32 bits
		 * together, so for example 42 hashes to 42.
		 */
		public ZCFeatureUsageModeEntityKey(long usageId) {
			this.usageId = usageId;
			this.hashCode = Long.hashCode(usageId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Uses getClass rather than instanceof, so only keys of exactly this class can be
			// equal, never a key of another class holding the same number.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}			
			ZCFeatureUsageModeEntityKey passedEntityKey = (ZCFeatureUsageModeEntityKey) object;
			if(this.usageId != passedEntityKey.usageId) {
				return false;
			}			
			return true;
		}		
		@Override
		public int hashCode() {
			return hashCode;
		}	
		@Override
		public String toString() {
			// Prints just the id in brackets, for example [42].
			return "["+this.usageId+"]";
		}	
	}
	/**
	 * Used by Externalizable deserialization, which creates the object here before readExternal
	 * fills the fields; parentDataSet stays null until it is set.
	 */
	public  ZC_Feature_UsageMode() {
		this.hashCode = -1;
	}

	public ZC_Feature_UsageMode(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the eight column values by reference, so the Timestamp objects are shared with
	 * source. zcAccountIdBean is not copied, so the copy needs updateRelations against its new
	 * data set to get the account link back.
	 */
	public ZC_Feature_UsageMode(EntityDataSet parentDataSet,ZC_Feature_UsageMode source) {	
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.usageId = source.getUsageId();
		this.zcAccountId = source.getZcAccountId();
		this.featureId = source.getFeatureId();
		this.usageMode = source.getUsageMode();
		this.version = source.getVersion();
		this.startDate = source.getStartDate();
		this.endDate = source.getEndDate();
		this.customMessage = source.getCustomMessage();
	}	
	/**
	 * Goes through the copy constructor so the copy belongs to the given data set rather than to
	 * this one's.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZC_Feature_UsageMode(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "ZC_Feature_UsageMode"; 
	}	
	public  EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}	
	/**
	 * Only the reference changes; zcAccountIdBean stays as it was until updateRelations runs
	 * against the new data set.
	 */
	public  void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}	
	/**
	 * Builds a new key on each call and unboxes usageId into it, so calling this before usageId is
	 * set throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{		
		return new ZCFeatureUsageModeEntityKey(usageId);
	}	
	/**
	 * Row carrying only the primary key column, which is enough to identify this record.
	 */
	public Row getRowWithPK() {
		Row row = new Row("ZC_Feature_UsageMode");
		row.set("USAGE_ID",getUsageId());
		return row;
	}
	/**
	 * Builds USAGE_ID compared with usageId using comparator 0, the same code that evaluate treats
	 * as equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column USAGE_IDColumn = new Column("ZC_Feature_UsageMode","USAGE_ID");
		pkCriteria = new Criteria(USAGE_IDColumn, usageId, 0);
		return pkCriteria;
	}
	
	/**
	 * USAGE_ID is the only primary key column; isPrimaryKey and getPKColumnDetails read this
	 * array.
	 */
	private static String[] pkColumns = {"USAGE_ID"};
	
	
	/**
	 * Column values; each one is nullable, and null is kept distinct from a value in equals,
	 * toString and the serialized form.
	 */
	private Long usageId;
	private Long zcAccountId;
	private Integer featureId;
	private Integer usageMode;
	private Integer version;
	private java.sql.Timestamp startDate;
	private java.sql.Timestamp endDate;
	private String customMessage;
	/**
	 * Resolved ZC_Account for zcAccountId; it is filled only by updateRelations or its setter and
	 * is never serialized, copied or compared.
	 */
	private ZC_Account  zcAccountIdBean ;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	
	/**
	 * True only if every given name is a primary key column, matched case-sensitively. For
	 * example, ("USAGE_ID") gives true and ("USAGE_ID", "FEATURE_ID") gives false. An empty
	 * argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey( String... keys)
	{
		
		for( int i = 0 ; i < keys.length ; i++ )
		{
			if( !ArrayUtils.contains( pkColumns , keys[i] ) )
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Generic read by database column name, matched exactly. A name that matches no column returns
	 * null, which looks the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
	if(USAGE_ID.equals(columnName))
			return getUsageId();
	else if(ZC_ACCOUNT_ID.equals(columnName))
			return getZcAccountId();
	else if(FEATURE_ID.equals(columnName))
			return getFeatureId();
	else if(USAGE_MODE.equals(columnName))
			return getUsageMode();
	else if(VERSION.equals(columnName))
			return getVersion();
	else if(START_DATE.equals(columnName))
			return getStartDate();
	else if(END_DATE.equals(columnName))
			return getEndDate();
	else if(CUSTOM_MESSAGE.equals(columnName))
			return getCustomMessage();
		else
			return null;
	}	
	
	
	/**
	 * Set this before the entity is hashed or placed in a hash-based collection, because hashCode
	 * computes only while its cache holds -1 and does not look at usageId again after that.
	 */
	public void setUsageId(Long usageId) {
		this.usageId =  usageId;
	}
	public Long getUsageId() {
		return this.usageId;
	}
	
	/**
	 * Foreign key to ZC_Account; setting it leaves zcAccountIdBean unchanged until updateRelations
	 * runs again.
	 */
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId =  zcAccountId;
	}
	public Long getZcAccountId() {
		return this.zcAccountId;
	}
	
	public void setFeatureId(Integer featureId) {
		this.featureId =  featureId;
	}
	public Integer getFeatureId() {
		return this.featureId;
	}
	
	public void setUsageMode(Integer usageMode) {
		this.usageMode =  usageMode;
	}
	public Integer getUsageMode() {
		return this.usageMode;
	}
	
	public void setVersion(Integer version) {
		this.version =  version;
	}
	public Integer getVersion() {
		return this.version;
	}
	
	public void setStartDate(java.sql.Timestamp startDate) {
		this.startDate =  startDate;
	}
	public java.sql.Timestamp getStartDate() {
		return this.startDate;
	}
	
	public void setEndDate(java.sql.Timestamp endDate) {
		this.endDate =  endDate;
	}
	public java.sql.Timestamp getEndDate() {
		return this.endDate;
	}
	
	public void setCustomMessage(String customMessage) {
		this.customMessage =  customMessage;
	}
	public String getCustomMessage() {
		return this.customMessage;
	}
	
	

	/**
	 * Does not touch zcAccountId, so the bean and the id can disagree if they are set separately.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean() {
		return this.zcAccountIdBean;
	}
	
	/**
	 * Combines the predicates for all key columns with AND; with USAGE_ID as the only key column,
	 * this comes down to the usageIdEqual check.
	 */
	public static Predicate getPKPredicate( Long usageId)
	{
		return PredicateUtils.allPredicate( new Predicate[] { usageIdEqual( usageId) } ); 
	}	
	/**
	 * Loads all eight columns from a persistence Row by column name. A null row is ignored, and a
	 * row from another table throws before any field is touched.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Each value is cast to its field type: the two id columns must arrive as Long, the three
		// integer columns as Integer. A mismatch throws ClassCastException part-way through, with
		// the earlier fields already changed.
		setUsageId((Long)row.get("USAGE_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setFeatureId((Integer)row.get("FEATURE_ID"));
		setUsageMode((Integer)row.get("USAGE_MODE"));
		setVersion((Integer)row.get("VERSION"));
		setStartDate((java.sql.Timestamp)row.get("START_DATE"));
		setEndDate((java.sql.Timestamp)row.get("END_DATE"));
		setCustomMessage((String)row.get("CUSTOM_MESSAGE"));
	}
	
	
	/**
	 * Loads from a positional EntityRow whose indices 0 to 7 follow the column order USAGE_ID,
	 * ZC_ACCOUNT_ID, FEATURE_ID, USAGE_MODE, VERSION, START_DATE, END_DATE, CUSTOM_MESSAGE.
	 * Reordering the columns means changing every index here.
	 */
	public void update(EntityRow row) throws SQLException {
		
		if(row == null)
		{
			return;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When the row carries every column, all eight fields are overwritten without checking
		// each index.
		if(row.allColumnValuesPresent())
		{
			setUsageId((Long)row.get(0));
			setZcAccountId((Long)row.get(1));
			setFeatureId((Integer)row.get(2));
			setUsageMode((Integer)row.get(3));
			setVersion((Integer)row.get(4));
			setStartDate((java.sql.Timestamp)row.get(5));
			setEndDate((java.sql.Timestamp)row.get(6));
			setCustomMessage((String)row.get(7));
		}
		else
		{
			// Partial row: only the columns present are assigned and the rest keep their current
			// values, so a row holding just index 3 changes usageMode alone.
			if(row.isColumnValuePresent(0))
			{
				setUsageId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setZcAccountId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setFeatureId((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setUsageMode((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setVersion((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setStartDate((java.sql.Timestamp)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setEndDate((java.sql.Timestamp)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				setCustomMessage((String)row.get(7));
			}
		}
	}
	/**
	 * Resolves zcAccountId to the ZC_Account held in the parent data set and records the link.
	 * Nothing happens when zcAccountId is null or the account is not found, and any earlier
	 * zcAccountIdBean is then left in place. parentDataSet must be set whenever zcAccountId is
	 * non-null.
	 */
	public void updateRelations() {
		
		ZC_Account zcFeatureUsagemodeFkEntity = null;
		
		if(zcAccountId != null) {
		  	// If ZC_ACCOUNT_ID is the account table's whole primary key, a direct key lookup is
		  	// used; otherwise the data set is searched with a predicate on that column.
		  	if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				EntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);	
				zcFeatureUsagemodeFkEntity =  (ZC_Account)parentDataSet.getEntity("ZC_Account" ,key);
	  		}
		  	else {			
				BeanPredicate zcFeatureUsagemodeFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				zcFeatureUsagemodeFkEntity =  (ZC_Account)parentDataSet.getEntity(zcFeatureUsagemodeFkPredicate);		
			} 
		}
			
		
		// Sets the bean and registers this entity under the ZC_ACCOUNT_ID relation in the data set
		// in the same step, so the two are only ever written together.
		if(zcFeatureUsagemodeFkEntity != null) {
			
			setZcAccountIdBean(zcFeatureUsagemodeFkEntity);
		 	parentDataSet.updateRelationIndex(zcFeatureUsagemodeFkEntity, this, "ZC_ACCOUNT_ID");  
		}
	}
	
	/**
	 * Checks one column against a value using a numeric comparator: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. For CUSTOM_MESSAGE it
	 * also takes 10 starts with, 11 ends with, 12 contains and 13 not contains. Example:
	 * evaluate("VERSION", 3, 4) is true when version is 3 or more.
	 */
	public boolean evaluate(String columnName, Object value, int comparatorValue)
	{
			if(USAGE_ID.equals(columnName))
			{
				switch(comparatorValue)
				{
					case 0:
					return BeanPredicateUtil.equal(this.getUsageId(), value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getUsageId(), value);
					case 4:
					// The ordering comparators cast value to the column type, so a value of
					// another type throws ClassCastException, while equal and notEqual accept any
					// Object.
					return BeanPredicateUtil.greaterThanOrEqual(this.getUsageId(), (Long)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getUsageId(), (Long)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUsageId(), (Long)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getUsageId(), (Long)value);
					case 8:
					// in and notIn expect a Collection, such as the List passed to usageIdIn.
					return BeanPredicateUtil.in(this.getUsageId(), (Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getUsageId(), (Collection)value);
				}
			}
			else if(ZC_ACCOUNT_ID.equals(columnName))
			{
				switch(comparatorValue)
				{
					case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(), value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)value);
					case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)value);
				}
			}
			else if(FEATURE_ID.equals(columnName))
			{
				switch(comparatorValue)
				{
					case 0:
					return BeanPredicateUtil.equal(this.getFeatureId(), value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getFeatureId(), value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFeatureId(), (Integer)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getFeatureId(), (Integer)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFeatureId(), (Integer)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getFeatureId(), (Integer)value);
					case 8:
					return BeanPredicateUtil.in(this.getFeatureId(), (Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getFeatureId(), (Collection)value);
				}
			}
			else if(USAGE_MODE.equals(columnName))
			{
				switch(comparatorValue)
				{
					case 0:
					return BeanPredicateUtil.equal(this.getUsageMode(), value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getUsageMode(), value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUsageMode(), (Integer)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getUsageMode(), (Integer)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUsageMode(), (Integer)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getUsageMode(), (Integer)value);
					case 8:
					return BeanPredicateUtil.in(this.getUsageMode(), (Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getUsageMode(), (Collection)value);
				}
			}
			else if(VERSION.equals(columnName))
			{
				switch(comparatorValue)
				{
					case 0:
					return BeanPredicateUtil.equal(this.getVersion(), value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getVersion(), value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersion(), (Integer)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getVersion(), (Integer)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVersion(), (Integer)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getVersion(), (Integer)value);
					case 8:
					return BeanPredicateUtil.in(this.getVersion(), (Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getVersion(), (Collection)value);
				}
			}
			else if(START_DATE.equals(columnName))
			{
				switch(comparatorValue)
				{
					case 0:
					return BeanPredicateUtil.equal(this.getStartDate(), value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getStartDate(), value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStartDate(), (java.sql.Timestamp)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getStartDate(), (java.sql.Timestamp)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStartDate(), (java.sql.Timestamp)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getStartDate(), (java.sql.Timestamp)value);
					case 8:
					return BeanPredicateUtil.in(this.getStartDate(), (Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getStartDate(), (Collection)value);
				}
			}
			else if(END_DATE.equals(columnName))
			{
				switch(comparatorValue)
				{
					case 0:
					return BeanPredicateUtil.equal(this.getEndDate(), value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getEndDate(), value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEndDate(), (java.sql.Timestamp)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getEndDate(), (java.sql.Timestamp)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEndDate(), (java.sql.Timestamp)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getEndDate(), (java.sql.Timestamp)value);
					case 8:
					return BeanPredicateUtil.in(this.getEndDate(), (Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getEndDate(), (Collection)value);
				}
			}
			else if(CUSTOM_MESSAGE.equals(columnName))
			{
				switch(comparatorValue)
				{
					case 0:
					return BeanPredicateUtil.equal(this.getCustomMessage(), value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getCustomMessage(), value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCustomMessage(), (String)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getCustomMessage(), (String)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCustomMessage(), (String)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getCustomMessage(), (String)value);
					case 8:
					return BeanPredicateUtil.in(this.getCustomMessage(), (Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getCustomMessage(), (Collection)value);
					// Codes 10 to 13 exist only for this text column; on any other column they
					// fall through to false.
					case 10:
					return BeanPredicateUtil.startsWith(this.getCustomMessage(), (String)value);
					case 11:
					return BeanPredicateUtil.endsWith(this.getCustomMessage(), (String)value);
					case 12:
					return BeanPredicateUtil.contains(this.getCustomMessage(), (String)value);
					case 13:
					return BeanPredicateUtil.notContains(this.getCustomMessage(), (String)value);
				}
			}
		// Reached for an unknown column, or for a comparator such as 2 or 3 that the matched
		// column has no case for.
		return false;
	}
	
	/**
	 * Equality uses usageId only, so the other columns are ignored and two instances whose usageId
	 * is null are equal. It uses instanceof, unlike the key class, so instances of subclasses can
	 * compare equal too.
	 */
	public boolean equals(Object object) {        
		if( object == null)
		{	
			return false;
		}	
		if( this == object)
			return true;
		if(!( object instanceof ZC_Feature_UsageMode))
			return false;
		
		ZC_Feature_UsageMode passedZC_Feature_UsageMode = (ZC_Feature_UsageMode ) object;
		boolean isPassedUsageIdNull = ( passedZC_Feature_UsageMode.getUsageId() == null );	
		boolean isThisUsageIdNull = (this.usageId == null);
		if(!isPassedUsageIdNull && !isThisUsageIdNull)
		{
			if(!passedZC_Feature_UsageMode.getUsageId().equals(this.usageId))
			{
				return false;
			}
		}
		else if(isPassedUsageIdNull != isThisUsageIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Computed once from usageId and cached: the stored value is -1 plus usageId.hashCode(), so
	 * usageId 42 gives 41. With usageId null it returns -1 and tries again on the next call.
	 */
	public int hashCode() {
		if(this.hashCode == -1 && this.usageId != null)
		{
			this.hashCode += this.usageId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	 * Produces ZC_Feature_UsageMode={USAGE_ID=42,ZC_ACCOUNT_ID=7,...,CUSTOM_MESSAGE=null}. Columns
	 * appear in column order, null values print as null, and no comma follows the last column.
	 */
	public String toString() {
		
		String equal = "=";
		String comma = ",";		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(this.getTableNameInDataBase());
		stringBuilder.append(equal);		
		stringBuilder.append("{");		
		
		stringBuilder.append(USAGE_ID);
		stringBuilder.append(equal);
		stringBuilder.append(getUsageId());
		stringBuilder.append(comma);
		
		stringBuilder.append(ZC_ACCOUNT_ID);
		stringBuilder.append(equal);
		stringBuilder.append(getZcAccountId());
		stringBuilder.append(comma);
		
		stringBuilder.append(FEATURE_ID);
		stringBuilder.append(equal);
		stringBuilder.append(getFeatureId());
		stringBuilder.append(comma);
		
		stringBuilder.append(USAGE_MODE);
		stringBuilder.append(equal);
		stringBuilder.append(getUsageMode());
		stringBuilder.append(comma);
		
		stringBuilder.append(VERSION);
		stringBuilder.append(equal);
		stringBuilder.append(getVersion());
		stringBuilder.append(comma);
		
		stringBuilder.append(START_DATE);
		stringBuilder.append(equal);
		stringBuilder.append(getStartDate());
		stringBuilder.append(comma);
		
		stringBuilder.append(END_DATE);
		stringBuilder.append(equal);
		stringBuilder.append(getEndDate());
		stringBuilder.append(comma);
		
		stringBuilder.append(CUSTOM_MESSAGE);
		stringBuilder.append(equal);
		stringBuilder.append(getCustomMessage());

		stringBuilder.append("}");		
		
		return stringBuilder.toString();	
	}	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// Fields go out in the fixed column order that readExternal reads back. The id and integer
		// columns use fixed-width primitive writes, the Timestamps go through writeObject and the
		// message through writeUTF.
		if(usageId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( usageId );
		}
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( zcAccountId );
		}
		if(featureId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt( featureId );
		}
		if(usageMode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt( usageMode );
		}
		if(version == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt( version );
		}
		if(startDate == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject( startDate );
		}
		if(endDate == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject( endDate );
		}
		if(customMessage == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores modified UTF-8 behind a two-byte length, so a message longer than
			// 65535 encoded bytes throws UTFDataFormatException.
			out.writeUTF( customMessage );
		}
	}	
	/**
	 * Reads back the exact order and encodings written by writeExternal, and takes any marker byte
	 * other than 'p' as a value being present. On a 'p' marker the field is not assigned and keeps
	 * its current value, which is null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
	
		byte isUsageIdNonNull = in.readByte();

		if(isUsageIdNonNull != 'p' )
		{
			usageId = in.readLong();
		}
		byte isZcAccountIdNonNull = in.readByte();

		if(isZcAccountIdNonNull != 'p' )
		{
			zcAccountId = in.readLong();
		}
		byte isFeatureIdNonNull = in.readByte();

		if(isFeatureIdNonNull != 'p' )
		{
			featureId = in.readInt();
		}
		byte isUsageModeNonNull = in.readByte();

		if(isUsageModeNonNull != 'p' )
		{
			usageMode = in.readInt();
		}
		byte isVersionNonNull = in.readByte();

		if(isVersionNonNull != 'p' )
		{
			version = in.readInt();
		}
		byte isStartDateNonNull = in.readByte();

		if(isStartDateNonNull != 'p' )
		{
			// The Timestamp comes back through readObject, which is why this method can throw
			// ClassNotFoundException.
			startDate = (java.sql.Timestamp)in.readObject();
		}
		byte isEndDateNonNull = in.readByte();

		if(isEndDateNonNull != 'p' )
		{
			endDate = (java.sql.Timestamp)in.readObject();
		}
		byte isCustomMessageNonNull = in.readByte();

		if(isCustomMessageNonNull != 'p' )
		{
			customMessage = in.readUTF();
		}
	}	
	/**
	 * Column-name constants used by get, evaluate and toString; they must match the literal names
	 * used in the Row, EntityRow and BeanPredicate code of this class.
	 */
	private static final String USAGE_ID = "USAGE_ID";
	private static final String ZC_ACCOUNT_ID = "ZC_ACCOUNT_ID";
	private static final String FEATURE_ID = "FEATURE_ID";
	private static final String USAGE_MODE = "USAGE_MODE";
	private static final String VERSION = "VERSION";
	private static final String START_DATE = "START_DATE";
	private static final String END_DATE = "END_DATE";
	private static final String CUSTOM_MESSAGE = "CUSTOM_MESSAGE";

		


			/**
			 * The factories below build BeanPredicates on this table using the same comparator
			 * codes that evaluate handles, so code 0 here matches case 0 there.
			 */
			public static BeanPredicate usageIdEqual(Long usageId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID",usageId,0);
			}	
			
		
			public static BeanPredicate usageIdGreaterThanOrEqual(Long usageId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID",usageId,4);
			}
				
			
			public static BeanPredicate usageIdGreaterThan(Long usageId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID",usageId,5);
			}
				
			
			/**
			 * In and NotIn take a List, which evaluate receives as the Collection for codes 8 and
			 * 9.
			 */
			public static BeanPredicate usageIdIn(List<Long> usageId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID",usageId,8);
			}
				
			
			public static BeanPredicate usageIdLessThanOrEqual(Long usageId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID",usageId,6);
			}
				
			
			public static BeanPredicate usageIdLessThan(Long usageId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID",usageId,7);
			}
				
			
			public static BeanPredicate usageIdNotEqual(Long usageId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID",usageId,1);
			}	
			
		
			public static BeanPredicate usageIdNotIn(List<Long> usageId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_ID",usageId,9);
			}
				
			

	
			/**
			 * Filters on the account foreign key; updateRelations builds the same kind of
			 * predicate through ZC_Account when that column is not the account table's key.
			 */
			public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID",zcAccountId,0);
			}	
			
		
			public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID",zcAccountId,4);
			}
				
			
			public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID",zcAccountId,5);
			}
				
			
			public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID",zcAccountId,8);
			}
				
			
			public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID",zcAccountId,6);
			}
				
			
			public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID",zcAccountId,7);
			}
				
			
			public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID",zcAccountId,1);
			}	
			
		
			public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID",zcAccountId,9);
			}
				
			

	
			public static BeanPredicate featureIdEqual(Integer featureId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID",featureId,0);
			}	
			
		
			public static BeanPredicate featureIdGreaterThanOrEqual(Integer featureId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID",featureId,4);
			}
				
			
			public static BeanPredicate featureIdGreaterThan(Integer featureId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID",featureId,5);
			}
				
			
			public static BeanPredicate featureIdIn(List<Integer> featureId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID",featureId,8);
			}
				
			
			public static BeanPredicate featureIdLessThanOrEqual(Integer featureId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID",featureId,6);
			}
				
			
			public static BeanPredicate featureIdLessThan(Integer featureId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID",featureId,7);
			}
				
			
			public static BeanPredicate featureIdNotEqual(Integer featureId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID",featureId,1);
			}	
			
		
			public static BeanPredicate featureIdNotIn(List<Integer> featureId)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "FEATURE_ID",featureId,9);
			}
				
			

	
			public static BeanPredicate usageModeEqual(Integer usageMode)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE",usageMode,0);
			}	
			
		
			public static BeanPredicate usageModeGreaterThanOrEqual(Integer usageMode)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE",usageMode,4);
			}
				
			
			public static BeanPredicate usageModeGreaterThan(Integer usageMode)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE",usageMode,5);
			}
				
			
			public static BeanPredicate usageModeIn(List<Integer> usageMode)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE",usageMode,8);
			}
				
			
			public static BeanPredicate usageModeLessThanOrEqual(Integer usageMode)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE",usageMode,6);
			}
				
			
			public static BeanPredicate usageModeLessThan(Integer usageMode)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE",usageMode,7);
			}
				
			
			public static BeanPredicate usageModeNotEqual(Integer usageMode)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE",usageMode,1);
			}	
			
		
			public static BeanPredicate usageModeNotIn(List<Integer> usageMode)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "USAGE_MODE",usageMode,9);
			}
				
			

	
			public static BeanPredicate versionEqual(Integer version)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "VERSION",version,0);
			}	
			
		
			public static BeanPredicate versionGreaterThanOrEqual(Integer version)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "VERSION",version,4);
			}
				
			
			public static BeanPredicate versionGreaterThan(Integer version)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "VERSION",version,5);
			}
				
			
			public static BeanPredicate versionIn(List<Integer> version)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "VERSION",version,8);
			}
				
			
			public static BeanPredicate versionLessThanOrEqual(Integer version)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "VERSION",version,6);
			}
				
			
			public static BeanPredicate versionLessThan(Integer version)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "VERSION",version,7);
			}
				
			
			public static BeanPredicate versionNotEqual(Integer version)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "VERSION",version,1);
			}	
			
		
			public static BeanPredicate versionNotIn(List<Integer> version)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "VERSION",version,9);
			}
				
			

	
			public static BeanPredicate startDateEqual(java.sql.Timestamp startDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE",startDate,0);
			}	
			
		
			public static BeanPredicate startDateGreaterThanOrEqual(java.sql.Timestamp startDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE",startDate,4);
			}
				
			
			public static BeanPredicate startDateGreaterThan(java.sql.Timestamp startDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE",startDate,5);
			}
				
			
			public static BeanPredicate startDateIn(List<java.sql.Timestamp> startDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE",startDate,8);
			}
				
			
			public static BeanPredicate startDateLessThanOrEqual(java.sql.Timestamp startDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE",startDate,6);
			}
				
			
			public static BeanPredicate startDateLessThan(java.sql.Timestamp startDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE",startDate,7);
			}
				
			
			public static BeanPredicate startDateNotEqual(java.sql.Timestamp startDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE",startDate,1);
			}	
			
		
			public static BeanPredicate startDateNotIn(List<java.sql.Timestamp> startDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "START_DATE",startDate,9);
			}
				
			

	
			public static BeanPredicate endDateEqual(java.sql.Timestamp endDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE",endDate,0);
			}	
			
		
			public static BeanPredicate endDateGreaterThanOrEqual(java.sql.Timestamp endDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE",endDate,4);
			}
				
			
			public static BeanPredicate endDateGreaterThan(java.sql.Timestamp endDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE",endDate,5);
			}
				
			
			public static BeanPredicate endDateIn(List<java.sql.Timestamp> endDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE",endDate,8);
			}
				
			
			public static BeanPredicate endDateLessThanOrEqual(java.sql.Timestamp endDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE",endDate,6);
			}
				
			
			public static BeanPredicate endDateLessThan(java.sql.Timestamp endDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE",endDate,7);
			}
				
			
			public static BeanPredicate endDateNotEqual(java.sql.Timestamp endDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE",endDate,1);
			}	
			
		
			public static BeanPredicate endDateNotIn(List<java.sql.Timestamp> endDate)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "END_DATE",endDate,9);
			}
				
			

	
			/**
			 * Only the text column gets the text-matching predicates, codes 10 to 13, matching the
			 * extra cases evaluate has for CUSTOM_MESSAGE.
			 */
			public static BeanPredicate customMessageContains(String customMessage)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE",customMessage,12);
			}
		
			
			public static BeanPredicate customMessageEndsWith(String customMessage)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE",customMessage,11);
			}
				
			
			public static BeanPredicate customMessageNotContains(String customMessage)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE",customMessage,13);
			}
		
			
			public static BeanPredicate customMessageStartsWith(String customMessage)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE",customMessage,10);
			}
				
			
			public static BeanPredicate customMessageEqual(String customMessage)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE",customMessage,0);
			}	
			
		
			public static BeanPredicate customMessageIn(List<String> customMessage)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE",customMessage,8);
			}
				
			
			public static BeanPredicate customMessageNotEqual(String customMessage)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE",customMessage,1);
			}	
			
		
			public static BeanPredicate customMessageNotIn(List<String> customMessage)
			{
				return new BeanPredicate("ZC_Feature_UsageMode", "CUSTOM_MESSAGE",customMessage,9);
			}
				
			


	
		/**
		 * Joins ZC_Account, as the base table, to this table, as the referenced table, on equal
		 * ZC_ACCOUNT_ID, and passes joinType through unchanged.
		 */
		public static Join getZcAccountIdJoin(int joinType)
		{
				String[] baseColumns = {"ZC_ACCOUNT_ID"};
				String[] refColumns = {"ZC_ACCOUNT_ID"};
				return new Join("ZC_Account", "ZC_Feature_UsageMode", baseColumns, refColumns, joinType);
		}  		
				
		/**
		 * Same column pair with the tables swapped, for queries that start from this table and
		 * pull in the account.
		 */
		public static Join getReversedZcAccountIdJoin(int joinType)
		{
				String[] refColumns = {"ZC_ACCOUNT_ID"};
				String[] baseColumns = {"ZC_ACCOUNT_ID"};
				return new Join("ZC_Feature_UsageMode", "ZC_Account", baseColumns, refColumns, joinType);
		}  		
		/**
		 * Alias variant: a null or empty alias leaves that table unaliased, so (type, null, "m")
		 * aliases only this table as m.
		 */
		public static Join getZcAccountIdJoin(int joinType , String baseTableAlias, String refTableAlias)
		{
				String[] baseColumns = {"ZC_ACCOUNT_ID"};
				String[] refColumns = {"ZC_ACCOUNT_ID"};
				Table baseTable = 	baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ZC_Account") :new Table("ZC_Account",baseTableAlias); 
				Table refTable = 	refTableAlias == null || refTableAlias.isEmpty() ? new Table("ZC_Feature_UsageMode") :new Table("ZC_Feature_UsageMode",refTableAlias); 
				return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}  		
				
		/**
		 * In this reversed form baseTableAlias names this table and refTableAlias names the
		 * account table, the opposite of the non-reversed alias method.
		 */
		public static Join getReversedZcAccountIdJoin(int joinType , String baseTableAlias, String refTableAlias)
		{
				String[] refColumns = {"ZC_ACCOUNT_ID"};
				String[] baseColumns = {"ZC_ACCOUNT_ID"};
				Table refTable = 	refTableAlias == null || refTableAlias.isEmpty() ? new Table("ZC_Account") :new Table("ZC_Account",refTableAlias); 
				Table baseTable = 	baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ZC_Feature_UsageMode") :new Table("ZC_Feature_UsageMode",baseTableAlias); 
				return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}  		



}
