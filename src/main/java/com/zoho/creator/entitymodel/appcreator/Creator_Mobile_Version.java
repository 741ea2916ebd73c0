/*
 * Maps one row of the Creator_Mobile_Version table (VERSION_ID, VERSION_NAME, PLATFORM,
 * VERSION_DESCRIPTION, VERSION_CREATION_DATE) onto a mutable bean that can be filled from
 * persistence rows, filtered in memory and serialized. Data enters through the two update
 * overloads or readExternal. It leaves through the getters, get(String) and writeExternal.
 * evaluate matches it using the numeric operator codes that the static BeanPredicate factories
 * embed. Identity rests on VERSION_ID alone: equals, hashCode, the nested key class, getRowWithPK
 * and getPrimaryKeyCriteria all use only that column. The owning EntityDataSet is held as a plain
 * reference, and getCopy attaches each clone to another data set.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * Implements Entity for generic data set handling and Externalizable, so that only the five column
 * values, not the parent data set or the cached hash, travel through object streams.
 */
public class Creator_Mobile_Version implements Entity,Externalizable 
{
	/**
	 * Checked against the stream's class descriptor when instances are deserialized, so changing
	 * it stops previously written data from being read.
	 */
	static final long serialVersionUID = -1202417854L;

	/**
	 * Public no-argument constructor that Externalizable needs: deserialization creates the
	 * instance through it before calling readExternal, which leaves parentDataSet null.
	 */
	public Creator_Mobile_Version()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Cached result of hashCode(), where -1 means not yet computed; every constructor resets it,
	 * so a new or copied entity computes its own value.
	 */
	private int hashCode=-1;

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object columnValue, int comparator) 
	{
		// Dispatches first on the column name and then on the operator code. An unknown column, or
		// a code the column's branch does not list (for example 10 to 13 on the numeric columns),
		// falls through to the final return false. For codes 4 to 7 the value is cast to the
		// column's Java type, and for 8 and 9 to a Collection, so a value of another type raises
		// ClassCastException instead of returning false.
		if("VERSION_ID".equals(columnName))
		{
			switch (comparator) 
			{
				case 0 :
				{
					 return BeanPredicateUtil.equal(getVersionId(), columnValue);
				}
	
				case 1 :
				{
					 return BeanPredicateUtil.notEqual(getVersionId(), columnValue);
				}
	
				case 8 :
				{
					 return BeanPredicateUtil.in(getVersionId(), (Collection)columnValue);
				}
	
				case 9 :
				{
					 return BeanPredicateUtil.notIn(getVersionId(), (Collection)columnValue);
				}
	
				case 4 :
				{
					 return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)columnValue);
				}
	
				case 5 :
				{
					 return BeanPredicateUtil.greaterThan(getVersionId(), (Long)columnValue);
				}
	
				case 6 :
				{
					 return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)columnValue);
				}
	
				case 7 :
				{
					 return BeanPredicateUtil.lessThan(getVersionId(), (Long)columnValue);
				}
					default:
						break;
			}
			
		}
		else if("VERSION_NAME".equals(columnName))
		{
			switch (comparator) 
			{
				case 0 :
				{
					 return BeanPredicateUtil.equal(getVersionName(), columnValue);
				}
	
				case 1 :
				{
					 return BeanPredicateUtil.notEqual(getVersionName(), columnValue);
				}
	
				case 8 :
				{
					 return BeanPredicateUtil.in(getVersionName(), (Collection)columnValue);
				}
	
				case 9 :
				{
					 return BeanPredicateUtil.notIn(getVersionName(), (Collection)columnValue);
				}
	
				case 4 :
				{
					 return BeanPredicateUtil.greaterThanOrEqual(getVersionName(), (String)columnValue);
				}
	
				case 5 :
				{
					 return BeanPredicateUtil.greaterThan(getVersionName(), (String)columnValue);
				}
	
				case 6 :
				{
					 return BeanPredicateUtil.lessThanOrEqual(getVersionName(), (String)columnValue);
				}
	
				case 7 :
				{
					 return BeanPredicateUtil.lessThan(getVersionName(), (String)columnValue);
				}
	
				// Only the two String columns, VERSION_NAME and VERSION_DESCRIPTION, accept the
				// text operators 10 to 13.
				case 10 :
				{
					 return BeanPredicateUtil.startsWith(getVersionName(), (String)columnValue);
				}
	
				case 11 :
				{
					 return BeanPredicateUtil.endsWith(getVersionName(), (String)columnValue);
				}
	
				case 12 :
				{
					 return BeanPredicateUtil.contains(getVersionName(), (String)columnValue);
				}
	
				case 13 :
				{
					 return BeanPredicateUtil.notContains(getVersionName(), (String)columnValue);
				}
					default:
						break;
			}
			
		}
		else if("PLATFORM".equals(columnName))
		{
			switch (comparator) 
			{
				case 0 :
				{
					 return BeanPredicateUtil.equal(getPlatform(), columnValue);
				}
	
				case 1 :
				{
					 return BeanPredicateUtil.notEqual(getPlatform(), columnValue);
				}
	
				case 8 :
				{
					 return BeanPredicateUtil.in(getPlatform(), (Collection)columnValue);
				}
	
				case 9 :
				{
					 return BeanPredicateUtil.notIn(getPlatform(), (Collection)columnValue);
				}
	
				// PLATFORM is compared as Integer, so a Long passed with codes 4 to 7 fails the
				// cast even when it is numerically equal.
				case 4 :
				{
					 return BeanPredicateUtil.greaterThanOrEqual(getPlatform(), (Integer)columnValue);
				}
	
				case 5 :
				{
					 return BeanPredicateUtil.greaterThan(getPlatform(), (Integer)columnValue);
				}
	
				case 6 :
				{
					 return BeanPredicateUtil.lessThanOrEqual(getPlatform(), (Integer)columnValue);
				}
	
				case 7 :
				{
					 return BeanPredicateUtil.lessThan(getPlatform(), (Integer)columnValue);
				}
					default:
						break;
			}
			
		}
		else if("VERSION_DESCRIPTION".equals(columnName))
		{
			switch (comparator) 
			{
				case 0 :
				{
					 return BeanPredicateUtil.equal(getVersionDescription(), columnValue);
				}
	
				case 1 :
				{
					 return BeanPredicateUtil.notEqual(getVersionDescription(), columnValue);
				}
	
				case 8 :
				{
					 return BeanPredicateUtil.in(getVersionDescription(), (Collection)columnValue);
				}
	
				case 9 :
				{
					 return BeanPredicateUtil.notIn(getVersionDescription(), (Collection)columnValue);
				}
	
				case 4 :
				{
					 return BeanPredicateUtil.greaterThanOrEqual(getVersionDescription(), (String)columnValue);
				}
	
				case 5 :
				{
					 return BeanPredicateUtil.greaterThan(getVersionDescription(), (String)columnValue);
				}
	
				case 6 :
				{
					 return BeanPredicateUtil.lessThanOrEqual(getVersionDescription(), (String)columnValue);
				}
	
				case 7 :
				{
					 return BeanPredicateUtil.lessThan(getVersionDescription(), (String)columnValue);
				}
	
				case 10 :
				{
					 return BeanPredicateUtil.startsWith(getVersionDescription(), (String)columnValue);
				}
	
				case 11 :
				{
					 return BeanPredicateUtil.endsWith(getVersionDescription(), (String)columnValue);
				}
	
				case 12 :
				{
					 return BeanPredicateUtil.contains(getVersionDescription(), (String)columnValue);
				}
	
				case 13 :
				{
					 return BeanPredicateUtil.notContains(getVersionDescription(), (String)columnValue);
				}
					default:
						break;
			}
			
		}
		else if("VERSION_CREATION_DATE".equals(columnName))
		{
			switch (comparator) 
			{
				case 0 :
				{
					 return BeanPredicateUtil.equal(getVersionCreationDate(), columnValue);
				}
	
				case 1 :
				{
					 return BeanPredicateUtil.notEqual(getVersionCreationDate(), columnValue);
				}
	
				case 8 :
				{
					 return BeanPredicateUtil.in(getVersionCreationDate(), (Collection)columnValue);
				}
	
				case 9 :
				{
					 return BeanPredicateUtil.notIn(getVersionCreationDate(), (Collection)columnValue);
				}
	
				case 4 :
				{
					 return BeanPredicateUtil.greaterThanOrEqual(getVersionCreationDate(), (Long)columnValue);
				}
	
				case 5 :
				{
					 return BeanPredicateUtil.greaterThan(getVersionCreationDate(), (Long)columnValue);
				}
	
				case 6 :
				{
					 return BeanPredicateUtil.lessThanOrEqual(getVersionCreationDate(), (Long)columnValue);
				}
	
				case 7 :
				{
					 return BeanPredicateUtil.lessThan(getVersionCreationDate(), (Long)columnValue);
				}
					default:
						break;
			}
			
		}
		// Reached both for unmatched column names and for unsupported operator codes, so false
		// does not tell a non-match apart from an unsupported query.
		return false;
	}
	
	/**
	 * Clones the field values into a new instance attached to copiedDataSet; the original keeps
	 * its own parent, and the copy's hash cache starts again at -1.
	 */
	public Entity getCopy(EntityDataSet copiedDataSet)
    {
		Creator_Mobile_Version copy = new Creator_Mobile_Version(copiedDataSet, this);
		return (Entity)copy;
    }
	
	/**
	 * Binds the entity to its owning data set, with all column fields null until an update or the
	 * setters fill them.
	 */
	public Creator_Mobile_Version(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Fixed table name, checked by both update overloads and used as the prefix of toString.
	 */
	public String getTableNameInDataBase() {
		return "Creator_Mobile_Version";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet=dataSet;
	}
	
	private EntityDataSet parentDataSet;
	
	/**
	 * Builds the lookup key from versionId, which is unboxed to long here, so calling this while
	 * versionId is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new CreatorMobileVersionEntityKey(this.versionId);
	}
	
	/**
	 * Returns a Row for this table that holds only VERSION_ID, which is enough to address this
	 * record by its key.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Creator_Mobile_Version");
		row.set("VERSION_ID",this.versionId);
		return row;
	}
	
	/**
	 * Builds an equality condition (operator 0) on Creator_Mobile_Version.VERSION_ID, using the
	 * versionId held at call time.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria=null;
			Column VERSION_IDColumn=new Column("Creator_Mobile_Version", "VERSION_ID");
			criteria=new Criteria(VERSION_IDColumn,this.versionId,0);
		return criteria;
	}
	
	
	
	/**
	 * Immutable key on the primitive versionId: equal ids give equal keys and equal hash codes, so
	 * it can serve as a map key for entities of this table.
	 */
	public static class CreatorMobileVersionEntityKey implements EntityKey
	{
		private final long versionId;
		/**
		 * Computed once in the constructor; because versionId is final, the cached value never
		 * goes stale.
		 */
		private final int hashCode;

		
		
		
		
		public CreatorMobileVersionEntityKey(final long versionId)
		{
			this.versionId = versionId;
			// Long.hashCode XORs the high and low 32-bit halves, so 5 gives 5 and 4294967296
			// (2^32) gives 1.
			hashCode = Long.hashCode(versionId);

		}
		
		
		
		
		@Override
		public boolean equals(Object passedObject)
		{
			if(this == passedObject)
			{
				return true;
			}
			// The exact class check means a subclass key with the same id is not equal, which
			// keeps equals symmetric.
			if(passedObject == null || getClass() != passedObject.getClass())
			{
				return false;
			}
			
			final CreatorMobileVersionEntityKey passedEntityKey = (CreatorMobileVersionEntityKey)passedObject;
			
					
					if(this.versionId != passedEntityKey.versionId)
					{ 
					 return false; 
					} 
			return true;

		}
		
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		
		/**
		 * Renders the id in brackets, so id 42 gives [42].
		 */
		@Override
		public String toString()
		{
			return "[" + this.versionId + "]";

		}
		

}
	
	/**
	 * The primary key is a single column, and all instances share this array.
	 */
	private static String[] pkColumns = new String[]{"VERSION_ID"};
	
	/**
	 * Returns the static array itself, not a copy, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only if every name passed is a key column. ("VERSION_ID") gives true, and
	 * ("VERSION_ID", "PLATFORM") gives false once it reaches PLATFORM. A call with no names gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
		
	/**
	 * Maps a column name to the matching getter by exact, case-sensitive comparison.
	 */
	@Override
	public Object get(String columnName) {
		if("VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		if("VERSION_NAME".equals(columnName))
		{
			return getVersionName();
		}
		if("PLATFORM".equals(columnName))
		{
			return getPlatform();
		}
		if("VERSION_DESCRIPTION".equals(columnName))
		{
			return getVersionDescription();
		}
		if("VERSION_CREATION_DATE".equals(columnName))
		{
			return getVersionCreationDate();
		}
		// An unknown column and a known column holding null both yield null.
		return null;
	}
	
	/**
	 * Column values are held as nullable wrappers, so an absent database value stays null instead
	 * of becoming a default 0.
	 */
	private Long versionId;
	private String versionName;
	private Integer platform;
	private String versionDescription;
	private Long versionCreationDate;
	
	public void setVersionId (Long versionId)  {
		this.versionId = versionId;
	}
	public Long getVersionId ()  {
		return this.versionId;
	}
	public void setVersionName (String versionName)  {
		this.versionName = versionName;
	}
	public String getVersionName ()  {
		return this.versionName;
	}
	public void setPlatform (Integer platform)  {
		this.platform = platform;
	}
	public Integer getPlatform ()  {
		return this.platform;
	}
	public void setVersionDescription (String versionDescription)  {
		this.versionDescription = versionDescription;
	}
	public String getVersionDescription ()  {
		return this.versionDescription;
	}
	public void setVersionCreationDate (Long versionCreationDate)  {
		this.versionCreationDate = versionCreationDate;
	}
	public Long getVersionCreationDate ()  {
		return this.versionCreationDate;
	}
	/**
	 * Copy constructor behind getCopy: it copies the five column references from the source, all
	 * immutable Long, Integer or String values, and takes the given data set as parent.
	 */
	public Creator_Mobile_Version(EntityDataSet parentDataSet, Creator_Mobile_Version creator_mobile_version) {
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		this.versionId = creator_mobile_version.getVersionId();
		this.versionName = creator_mobile_version.getVersionName();
		this.platform = creator_mobile_version.getPlatform();
		this.versionDescription = creator_mobile_version.getVersionDescription();
		this.versionCreationDate = creator_mobile_version.getVersionCreationDate();
	
	}
	/**
	 * Wraps the single key predicate in an all-of predicate, which passes exactly when VERSION_ID
	 * equals the given value.
	 */
	public static Predicate getPKPredicate (Long versionId)  {
		return PredicateUtils.allPredicate(new Predicate[] 
				{
				versionIdEqual(versionId)
				});
	}
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Each column is read by name and cast, so a value of a different Java type raises
	 * ClassCastException partway through, with the earlier columns already set.
	 */
	@Override
	public void update(Row persistenceRow) throws DataAccessException, IllegalArgumentException {
		if (persistenceRow == null)
		{
			return;
		}
		if (!persistenceRow.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setVersionId ((Long) persistenceRow.get("VERSION_ID"));
		setVersionName ((String) persistenceRow.get("VERSION_NAME"));
		setPlatform ((Integer) persistenceRow.get("PLATFORM"));
		setVersionDescription ((String) persistenceRow.get("VERSION_DESCRIPTION"));
		setVersionCreationDate ((Long) persistenceRow.get("VERSION_CREATION_DATE"));
	}
	/**
	 * Reads by position, so indexes 0 to 4 must follow the column order VERSION_ID, VERSION_NAME,
	 * PLATFORM, VERSION_DESCRIPTION, VERSION_CREATION_DATE. A null row is ignored and a row from
	 * another table is rejected.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites every field. A partial row overwrites only the columns it carries,
		// so a row with only index 1 present changes versionName and leaves the other four fields
		// as they were.
		if (row.allColumnValuesPresent())
		{
			setVersionId ((Long)row.get(0));
			setVersionName ((String)row.get(1));
			setPlatform ((Integer)row.get(2));
			setVersionDescription ((String)row.get(3));
			setVersionCreationDate ((Long)row.get(4));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				setVersionId ((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setVersionName ((String)row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setPlatform ((Integer)row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setVersionDescription ((String)row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				setVersionCreationDate ((Long)row.get(4));
			}
		}
	}
	
	public void updateRelations() {
	}
	
	
	
	
	
	/**
	 * Two entities are equal when their versionId values are equal or both null; the other four
	 * columns are ignored, matching hashCode, which also uses versionId alone.
	 */
	@Override
	public boolean equals(Object other)
	{
		if(other == null)
		{
			return false;
		}
		if(this == other) 
		{ 
			return true; 
		}
		if(!(other instanceof Creator_Mobile_Version))
		{ 
			return false; 
		} 
		Creator_Mobile_Version entity = (Creator_Mobile_Version)other;
		
		boolean isPassedVersionIdNull = entity.getVersionId() == null;
		boolean isThisVersionIdNull = this.versionId == null;
		if(!isPassedVersionIdNull && !isThisVersionIdNull)
		{
			if(!entity.getVersionId().equals(this.versionId))
			{
				return false;
			}
		}
		else if(isPassedVersionIdNull != isThisVersionIdNull)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Lazily computes -1 + versionId.hashCode() and caches it, so versionId 5 yields 4. With
		// versionId null, or an id whose hash is 0 such as 0L, the sum stays -1, so the check
		// reruns on each call but the result is still -1. Once another value is cached, later
		// setVersionId calls leave it unchanged, so the id has to be set before the entity is
		// placed in a hashed collection.
		if(this.hashCode == -1) 
		{
			if(versionId != null)
			{
				this.hashCode += versionId.hashCode();
			}
		}
		return hashCode;
    }
	
	/**
	 * Produces the table name, then NAME=value pairs in column order inside braces, with nulls
	 * printed as null. For example:
	 * Creator_Mobile_Version={VERSION_ID=5,VERSION_NAME=null,PLATFORM=2,VERSION_DESCRIPTION=null,VERSION_CREATION_DATE=null}.
	 */
	@Override
	public String toString() 
	{
		String COMMA = ",", EQUAL = "=";
		
		StringBuilder str = new StringBuilder();
		
		
		str.append(getTableNameInDataBase());
		str.append(EQUAL);
		str.append("{");
				str.append("VERSION_ID");
				str.append(EQUAL);
		str.append(getVersionId());
		str.append(COMMA);
				str.append("VERSION_NAME");
				str.append(EQUAL);
		str.append(getVersionName());
		str.append(COMMA);
				str.append("PLATFORM");
				str.append(EQUAL);
		str.append(getPlatform());
		str.append(COMMA);
				str.append("VERSION_DESCRIPTION");
				str.append(EQUAL);
		str.append(getVersionDescription());
		str.append(COMMA);
				str.append("VERSION_CREATION_DATE");
				str.append(EQUAL);
		str.append(getVersionCreationDate());
	
		str.append("}");
		return str.toString();
	}
	
	
	/**
	 * Writes each of the five fields in a fixed order as a marker byte: 'p' for null, or 's'
	 * followed by the value, so that nulls survive the round trip. parentDataSet and the hash
	 * cache are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(versionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong (versionId);
		}
		if(versionName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form
			// exceeds 65535 bytes; the same limit applies to versionDescription below.
			out.writeUTF (versionName);
		}
		if(platform == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(platform);
		}
		if(versionDescription == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF (versionDescription);
		}
		if(versionCreationDate == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong (versionCreationDate);
		}
		
	}

	/**
	 * Must read the fields in exactly the order writeExternal wrote them. Any marker other than
	 * 'p' is taken as a present value. For a 'p' marker the field is left untouched, which means
	 * null on an instance made by the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		if(in.readByte() != 'p')
		{
			this.versionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.versionName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.platform = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.versionDescription = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.versionCreationDate = in.readLong();
		}
		
	}
	
	/**
	 * Factories for in-memory filters: each packs the table, column, value and the operator code
	 * that evaluate switches on, here 0 for equality.
	 */
	public static BeanPredicate versionIdEqual(Long versionId) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_ID" , versionId , 0);
	}
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_ID" , versionId , 4);
	}
	public static BeanPredicate versionIdGreaterThan(Long versionId) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_ID" , versionId , 5);
	}
	/**
	 * The In and NotIn variants take a List, which evaluate later casts to Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate versionIdIn(List<Long> versionId) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_ID" , versionId , 8);
	}
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_ID" , versionId , 6);
	}
	public static BeanPredicate versionIdLessThan(Long versionId) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_ID" , versionId , 7);
	}
	public static BeanPredicate versionIdNotEqual(Long versionId) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_ID" , versionId , 1);
	}
	public static BeanPredicate versionIdNotIn(List<Long> versionId) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_ID" , versionId , 9);
	}
	
	/**
	 * String columns get the text operators 10 to 13 along with equality and membership, but no
	 * ordered-comparison factories; codes 4 to 7 on these columns have to be built through the
	 * BeanPredicate constructor directly.
	 */
	public static BeanPredicate versionNameContains(String versionName) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_NAME", versionName , 12);
	}
	public static BeanPredicate versionNameEndsWith(String versionName) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_NAME", versionName , 11);
	}
	public static BeanPredicate versionNameNotContains(String versionName) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_NAME", versionName , 13);
	}
	public static BeanPredicate versionNameStartsWith(String versionName) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_NAME", versionName , 10);
	}
	public static BeanPredicate versionNameEqual(String versionName) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_NAME", versionName , 0);
	}
	public static BeanPredicate versionNameIn(List<String> versionName) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_NAME", versionName , 8);
	}
	public static BeanPredicate versionNameNotEqual(String versionName) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_NAME", versionName , 1);
	}
	public static BeanPredicate versionNameNotIn(List<String> versionName) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_NAME", versionName , 9);
	}
	
	/**
	 * PLATFORM factories take Integer, matching the Integer cast in evaluate, so predicates built
	 * here pass that cast.
	 */
	public static BeanPredicate platformEqual(Integer platform) {
		return new BeanPredicate("Creator_Mobile_Version" , "PLATFORM" , platform , 0);
	}
	public static BeanPredicate platformGreaterThanOrEqual(Integer platform) {
		return new BeanPredicate("Creator_Mobile_Version" , "PLATFORM" , platform , 4);
	}
	public static BeanPredicate platformGreaterThan(Integer platform) {
		return new BeanPredicate("Creator_Mobile_Version" , "PLATFORM" , platform , 5);
	}
	public static BeanPredicate platformIn(List<Integer> platform) {
		return new BeanPredicate("Creator_Mobile_Version" , "PLATFORM" , platform , 8);
	}
	public static BeanPredicate platformLessThanOrEqual(Integer platform) {
		return new BeanPredicate("Creator_Mobile_Version" , "PLATFORM" , platform , 6);
	}
	public static BeanPredicate platformLessThan(Integer platform) {
		return new BeanPredicate("Creator_Mobile_Version" , "PLATFORM" , platform , 7);
	}
	public static BeanPredicate platformNotEqual(Integer platform) {
		return new BeanPredicate("Creator_Mobile_Version" , "PLATFORM" , platform , 1);
	}
	public static BeanPredicate platformNotIn(List<Integer> platform) {
		return new BeanPredicate("Creator_Mobile_Version" , "PLATFORM" , platform , 9);
	}
	
	public static BeanPredicate versionDescriptionContains(String versionDescription) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_DESCRIPTION", versionDescription , 12);
	}
	public static BeanPredicate versionDescriptionEndsWith(String versionDescription) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_DESCRIPTION", versionDescription , 11);
	}
	public static BeanPredicate versionDescriptionNotContains(String versionDescription) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_DESCRIPTION", versionDescription , 13);
	}
	public static BeanPredicate versionDescriptionStartsWith(String versionDescription) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_DESCRIPTION", versionDescription , 10);
	}
	public static BeanPredicate versionDescriptionEqual(String versionDescription) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_DESCRIPTION", versionDescription , 0);
	}
	public static BeanPredicate versionDescriptionIn(List<String> versionDescription) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_DESCRIPTION", versionDescription , 8);
	}
	public static BeanPredicate versionDescriptionNotEqual(String versionDescription) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_DESCRIPTION", versionDescription , 1);
	}
	public static BeanPredicate versionDescriptionNotIn(List<String> versionDescription) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_DESCRIPTION", versionDescription , 9);
	}
	
	/**
	 * VERSION_CREATION_DATE is held as a Long, and its factories mirror those of VERSION_ID with
	 * the same codes 0, 1 and 4 to 9.
	 */
	public static BeanPredicate versionCreationDateEqual(Long versionCreationDate) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_CREATION_DATE" , versionCreationDate , 0);
	}
	public static BeanPredicate versionCreationDateGreaterThanOrEqual(Long versionCreationDate) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_CREATION_DATE" , versionCreationDate , 4);
	}
	public static BeanPredicate versionCreationDateGreaterThan(Long versionCreationDate) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_CREATION_DATE" , versionCreationDate , 5);
	}
	public static BeanPredicate versionCreationDateIn(List<Long> versionCreationDate) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_CREATION_DATE" , versionCreationDate , 8);
	}
	public static BeanPredicate versionCreationDateLessThanOrEqual(Long versionCreationDate) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_CREATION_DATE" , versionCreationDate , 6);
	}
	public static BeanPredicate versionCreationDateLessThan(Long versionCreationDate) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_CREATION_DATE" , versionCreationDate , 7);
	}
	public static BeanPredicate versionCreationDateNotEqual(Long versionCreationDate) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_CREATION_DATE" , versionCreationDate , 1);
	}
	public static BeanPredicate versionCreationDateNotIn(List<Long> versionCreationDate) {
		return new BeanPredicate("Creator_Mobile_Version" , "VERSION_CREATION_DATE" , versionCreationDate , 9);
	}
}
