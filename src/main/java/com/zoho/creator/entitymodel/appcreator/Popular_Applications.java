package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity bound to the Popular_Applications table, with one field per column and POPULAR_APP_ID as
 * the single-column primary key. The column order POPULAR_APP_ID, OWNER_NAME, APPLICATION_NAME,
 * CREATION_DATE, LINK_NAME, SEQUENCE_NUMBER, IS_COPY_ALLOWED is the index order used by
 * update(EntityRow). It is also the field order in writeExternal/readExternal.
 */
public class Popular_Applications implements Entity,Externalizable
{
	/**
	 * Serialized instances carry this value. Changing it makes streams written before the change
	 * unreadable.
	 */
	static final long serialVersionUID = -244042115L;

	/**
	 * Externalizable requires this public no-arg constructor, because deserialization creates the
	 * object through it before calling readExternal. Removing or hiding it breaks reading
	 * serialized instances.
	 */
	public Popular_Applications(){
		
		hashCode =-1;
		
	}
	
	/**
	 * The entity is attached to the given data set. The no-arg constructor leaves the data set
	 * null until setParentDataSet is called.
	 */
	public Popular_Applications(EntityDataSet paramEntityDataSet)
	{
		parentDataSet = paramEntityDataSet;
		hashCode =-1;
	}
	
	/**
	 * Copies each column value from entityRef and attaches the copy to the given data set. The
	 * cached hash is reset rather than copied. entityRef must not be null.
	 */
	public Popular_Applications(EntityDataSet paramEntityDataSet , Popular_Applications entityRef){
		
		this.parentDataSet = paramEntityDataSet;
		this.hashCode=-1;
		this.popularAppId=entityRef.getPopularAppId();
 		this.ownerName=entityRef.getOwnerName();
 		this.applicationName=entityRef.getApplicationName();
 		this.creationDate=entityRef.getCreationDate();
 		this.linkName=entityRef.getLinkName();
 		this.sequenceNumber=entityRef.getSequenceNumber();
 		this.isCopyAllowed=entityRef.getIsCopyAllowed();
		
	}
	
	/**
	 * Returns a new instance with the same column values, owned by the given data set rather than
	 * this one's.
	 */
	public Entity getCopy(EntityDataSet paramEntityDataSet){
		
		return new Popular_Applications(paramEntityDataSet, this);
	}
	
	public String getTableNameInDataBase() {
		return "Popular_Applications";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet paramEntityDataSet) {
		parentDataSet = paramEntityDataSet;
	}
	
	/**
	 * Wraps the id as it is now, including null when no id has been set.
	 */
	public EntityKey getPrimaryKey() {
		Object localObject = popularAppId;
		return new com.zoho.creator.entitymodel.EntityKey(localObject);
	}
	
	/**
	 * The returned row carries only the primary key column. It is meant to identify the record,
	 * not to hold its data.
	 */
	public Row getRowWithPK() {
		Row localRow = new Row("Popular_Applications");
		localRow.set("POPULAR_APP_ID", popularAppId);
		return localRow;
	}
	
	/**
	 * Builds a criterion on POPULAR_APP_ID with the current id and comparison code 0. The id may
	 * be null here.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria localCriteria = null;
		Column POPULAR_APP_IDColumn = new Column("Popular_Applications", "POPULAR_APP_ID");
		localCriteria = new Criteria(POPULAR_APP_IDColumn, popularAppId, 0);
		return localCriteria;
	}
	
	/**
	 * Looks up a column value by database column name, case-sensitive. An unknown name returns
	 * null, which callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String paramString) {
		if ("POPULAR_APP_ID".equals(paramString)) {
			return getPopularAppId();
		}
		if ("OWNER_NAME".equals(paramString)) {
			return getOwnerName();
		}
		if ("APPLICATION_NAME".equals(paramString)) {
			return getApplicationName();
		}
		if ("CREATION_DATE".equals(paramString)) {
			return getCreationDate();
		}
		if ("LINK_NAME".equals(paramString)) {
			return getLinkName();
		}
		if ("SEQUENCE_NUMBER".equals(paramString)) {
			return getSequenceNumber();
		}
		if ("IS_COPY_ALLOWED".equals(paramString)) {
			return getIsCopyAllowed();
		}
		return null;
	}
	
	/**
	 * A null row is a no-op. The row's original table name must equal this entity's table, or
	 * IllegalArgumentException is thrown.
	 */
	public void update(Row paramRow)
	throws DataAccessException, IllegalArgumentException
	{
		if (paramRow == null) {
			return;
		}
		if (!paramRow.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All seven columns are assigned unconditionally, so whatever the row returns for each
		// column replaces the current value. A row holding a value of another Java type throws
		// ClassCastException.
		setPopularAppId((Long)paramRow.get("POPULAR_APP_ID"));
		setOwnerName((String)paramRow.get("OWNER_NAME"));
		setApplicationName((String)paramRow.get("APPLICATION_NAME"));
		setCreationDate((Timestamp)paramRow.get("CREATION_DATE"));
		setLinkName((String)paramRow.get("LINK_NAME"));
		setSequenceNumber((Long)paramRow.get("SEQUENCE_NUMBER"));
		setIsCopyAllowed((Boolean)paramRow.get("IS_COPY_ALLOWED"));
	}
	
		/**
		 * Table names must match exactly, otherwise IllegalArgumentException is thrown. A null row
		 * is ignored.
		 */
		public void update(EntityRow paramEntityRow) throws SQLException
		{
			if (paramEntityRow != null)
			{
				// Compares with getTableName of the entity row. update(Row) instead uses the row's
				// original table name.
				if (!paramEntityRow.getTableName().equals(getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Table names do not match");
				}
				// A complete row overwrites all seven fields, in index order 0 to 6. Each index
				// must keep mapping to the column listed in the class comment, or values land in
				// the wrong field or fail the cast.
				if (paramEntityRow.allColumnValuesPresent()) {
					setPopularAppId((Long)paramEntityRow.get(0));
					setOwnerName((String)paramEntityRow.get(1));
					setApplicationName((String)paramEntityRow.get(2));
					setCreationDate((Timestamp)paramEntityRow.get(3));
					setLinkName((String)paramEntityRow.get(4));
					setSequenceNumber((Long)paramEntityRow.get(5));
					setIsCopyAllowed((Boolean)paramEntityRow.get(6));
				}
			else {
			// For a partial row, only the columns marked present are set. Absent columns keep
			// their current values, so this merges rather than replaces.
			if (paramEntityRow.isColumnValuePresent(0)) {
				setPopularAppId((Long)paramEntityRow.get(0));
				}
			if (paramEntityRow.isColumnValuePresent(1)) {
				setOwnerName((String)paramEntityRow.get(1));
				}
			if (paramEntityRow.isColumnValuePresent(2)) {
				setApplicationName((String)paramEntityRow.get(2));
				}
			if (paramEntityRow.isColumnValuePresent(3)) {
				setCreationDate((Timestamp)paramEntityRow.get(3));
				}
			if (paramEntityRow.isColumnValuePresent(4)) {
				setLinkName((String)paramEntityRow.get(4));
				}
			if (paramEntityRow.isColumnValuePresent(5)) {
				setSequenceNumber((Long)paramEntityRow.get(5));
				}
			if (paramEntityRow.isColumnValuePresent(6)) {
				setIsCopyAllowed((Boolean)paramEntityRow.get(6));
				}
			}
		}
	}
	
	/**
	 * This entity has no related entities to refresh, so the body is empty.
	 */
	public void updateRelations() {}
	
	/**
	 * Matches one column by name and one comparison code against the given value. From the switch:
	 * 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, 10 starts with, 11 ends with, 12
	 * contains, 13 not contains. Any other code, or an unknown column name, falls through to
	 * false. The column name match is case-sensitive.
	 */
	public boolean evaluate(String paramString, Object paramObject, int paramInt) {
		if ("POPULAR_APP_ID".equals(paramString)) {
			 switch( paramInt )
			{
			case 0:
                return BeanPredicateUtil.equal(getPopularAppId(),paramObject);
            
			case 1:
                return BeanPredicateUtil.notEqual(getPopularAppId(),paramObject);
            
			// The ordering codes cast the value to the column's type. A value of another type
			// throws ClassCastException instead of returning false. Codes 8 and 9 need a
			// Collection in the same way.
			case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getPopularAppId(),(Long)paramObject);
            
			case 5:
                return BeanPredicateUtil.greaterThan(getPopularAppId(),(Long)paramObject);
            
			case 6:
                return BeanPredicateUtil.lessThanOrEqual(getPopularAppId(),(Long)paramObject);
            
			case 7:
                return BeanPredicateUtil.lessThan(getPopularAppId(),(Long)paramObject);
            
			case 8:
                return BeanPredicateUtil.in(getPopularAppId(),(Collection)paramObject);
            
			case 9:
                return BeanPredicateUtil.notIn(getPopularAppId(),(Collection)paramObject);
            
           }
		}
		if ("OWNER_NAME".equals(paramString)) {
			 switch( paramInt )
			{
			case 0:
                return BeanPredicateUtil.equal(getOwnerName(),paramObject);
            
			case 1:
                return BeanPredicateUtil.notEqual(getOwnerName(),paramObject);
            
			case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getOwnerName(),(String)paramObject);
            
			case 5:
                return BeanPredicateUtil.greaterThan(getOwnerName(),(String)paramObject);
            
			case 6:
                return BeanPredicateUtil.lessThanOrEqual(getOwnerName(),(String)paramObject);
            
			case 7:
                return BeanPredicateUtil.lessThan(getOwnerName(),(String)paramObject);
            
			case 8:
                return BeanPredicateUtil.in(getOwnerName(),(Collection)paramObject);
            
			case 9:
                return BeanPredicateUtil.notIn(getOwnerName(),(Collection)paramObject);
            
			// Codes 10 to 13 exist only for the text columns (OWNER_NAME, APPLICATION_NAME,
			// LINK_NAME). On the Long, Timestamp and Boolean columns these codes give false.
			case 10:
                return BeanPredicateUtil.startsWith(getOwnerName(),(String)paramObject);
            
			case 11:
                return BeanPredicateUtil.endsWith(getOwnerName(),(String)paramObject);
            
			case 12:
                return BeanPredicateUtil.contains(getOwnerName(),(String)paramObject);
            
			case 13:
                return BeanPredicateUtil.notContains(getOwnerName(),(String)paramObject);
            
           }
		}
		if ("APPLICATION_NAME".equals(paramString)) {
			 switch( paramInt )
			{
			case 0:
                return BeanPredicateUtil.equal(getApplicationName(),paramObject);
            
			case 1:
                return BeanPredicateUtil.notEqual(getApplicationName(),paramObject);
            
			case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getApplicationName(),(String)paramObject);
            
			case 5:
                return BeanPredicateUtil.greaterThan(getApplicationName(),(String)paramObject);
            
			case 6:
                return BeanPredicateUtil.lessThanOrEqual(getApplicationName(),(String)paramObject);
            
			case 7:
                return BeanPredicateUtil.lessThan(getApplicationName(),(String)paramObject);
            
			case 8:
                return BeanPredicateUtil.in(getApplicationName(),(Collection)paramObject);
            
			case 9:
                return BeanPredicateUtil.notIn(getApplicationName(),(Collection)paramObject);
            
			case 10:
                return BeanPredicateUtil.startsWith(getApplicationName(),(String)paramObject);
            
			case 11:
                return BeanPredicateUtil.endsWith(getApplicationName(),(String)paramObject);
            
			case 12:
                return BeanPredicateUtil.contains(getApplicationName(),(String)paramObject);
            
			case 13:
                return BeanPredicateUtil.notContains(getApplicationName(),(String)paramObject);
            
           }
		}
		if ("CREATION_DATE".equals(paramString)) {
			 switch( paramInt )
			{
			case 0:
                return BeanPredicateUtil.equal(getCreationDate(),paramObject);
            
			case 1:
                return BeanPredicateUtil.notEqual(getCreationDate(),paramObject);
            
			case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(),(Timestamp)paramObject);
            
			case 5:
                return BeanPredicateUtil.greaterThan(getCreationDate(),(Timestamp)paramObject);
            
			case 6:
                return BeanPredicateUtil.lessThanOrEqual(getCreationDate(),(Timestamp)paramObject);
            
			case 7:
                return BeanPredicateUtil.lessThan(getCreationDate(),(Timestamp)paramObject);
            
			case 8:
                return BeanPredicateUtil.in(getCreationDate(),(Collection)paramObject);
            
			case 9:
                return BeanPredicateUtil.notIn(getCreationDate(),(Collection)paramObject);
            
           }
		}
		if ("LINK_NAME".equals(paramString)) {
			 switch( paramInt )
			{
			case 0:
                return BeanPredicateUtil.equal(getLinkName(),paramObject);
            
			case 1:
                return BeanPredicateUtil.notEqual(getLinkName(),paramObject);
            
			case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)paramObject);
            
			case 5:
                return BeanPredicateUtil.greaterThan(getLinkName(),(String)paramObject);
            
			case 6:
                return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)paramObject);
            
			case 7:
                return BeanPredicateUtil.lessThan(getLinkName(),(String)paramObject);
            
			case 8:
                return BeanPredicateUtil.in(getLinkName(),(Collection)paramObject);
            
			case 9:
                return BeanPredicateUtil.notIn(getLinkName(),(Collection)paramObject);
            
			case 10:
                return BeanPredicateUtil.startsWith(getLinkName(),(String)paramObject);
            
			case 11:
                return BeanPredicateUtil.endsWith(getLinkName(),(String)paramObject);
            
			case 12:
                return BeanPredicateUtil.contains(getLinkName(),(String)paramObject);
            
			case 13:
                return BeanPredicateUtil.notContains(getLinkName(),(String)paramObject);
            
           }
		}
		if ("SEQUENCE_NUMBER".equals(paramString)) {
			 switch( paramInt )
			{
			case 0:
                return BeanPredicateUtil.equal(getSequenceNumber(),paramObject);
            
			case 1:
                return BeanPredicateUtil.notEqual(getSequenceNumber(),paramObject);
            
			case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Long)paramObject);
            
			case 5:
                return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Long)paramObject);
            
			case 6:
                return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Long)paramObject);
            
			case 7:
                return BeanPredicateUtil.lessThan(getSequenceNumber(),(Long)paramObject);
            
			case 8:
                return BeanPredicateUtil.in(getSequenceNumber(),(Collection)paramObject);
            
			case 9:
                return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)paramObject);
            
           }
		}
		// The Boolean column accepts only equality and membership (0, 1, 8, 9). Ordering codes on
		// it give false.
		if ("IS_COPY_ALLOWED".equals(paramString)) {
			 switch( paramInt )
			{
			case 0:
                return BeanPredicateUtil.equal(getIsCopyAllowed(),paramObject);
            
			case 1:
                return BeanPredicateUtil.notEqual(getIsCopyAllowed(),paramObject);
            
			case 8:
                return BeanPredicateUtil.in(getIsCopyAllowed(),(Collection)paramObject);
            
			case 9:
                return BeanPredicateUtil.notIn(getIsCopyAllowed(),(Collection)paramObject);
            
           }
		}
		// Reached for an unknown column, or for a code its column does not handle.
		return false;
	}
	
	/**
	 * Identity rests on the primary key alone; the other six columns are ignored. Two entities
	 * that both have a null id are equal, which matches hashCode returning -1 for both.
	 */
	public boolean equals(Object paramObject)
	{
		if (paramObject == null)
		{
			return false;
		}
		if (this == paramObject)
		{
			return true;
		}
		if (!(paramObject instanceof Popular_Applications))
		{
			return false;
		}
		Popular_Applications passedEntity = (Popular_Applications)paramObject;
		boolean isPassedPopularAppIdNull = passedEntity.getPopularAppId() == null;
		boolean isThisPopularAppIdNull = popularAppId == null;
		if (!isPassedPopularAppIdNull && !isThisPopularAppIdNull)
		{
			if (!passedEntity.getPopularAppId().equals(popularAppId))
			{
				return false;
			}
		}
		else if (isPassedPopularAppIdNull != isThisPopularAppIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * The result is -1 plus the id's hash, computed on the first call with a non-null id and then
	 * cached in the field. For example, id 5L hashes to 5, so the result is 4. A null id leaves it
	 * at -1.
	 */
	public int hashCode()
	{
		if ((hashCode == -1) && (popularAppId != null))
		{
			// An id whose hash is 0 gives -1 + 0 = -1 again. The cache test then keeps passing,
			// but every call returns the same -1.
			hashCode += popularAppId.hashCode();
		}
		return hashCode;
	}
	
	/**
	   * Returns the String Representation of this class 
	   */
	
	public String toString()
	{
		// Output has the form
		// Popular_Applications={POPULAR_APP_ID=5,OWNER_NAME=null,...,IS_COPY_ALLOWED=true}. Null
		// fields print as the text "null", and values are neither quoted nor escaped.
		String equal = "=";
		String comma = ",";
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(getTableNameInDataBase());
		strBuilder.append(equal);
		strBuilder.append("{");
		strBuilder.append("POPULAR_APP_ID");
		strBuilder.append(equal);
		strBuilder.append(getPopularAppId());
		strBuilder.append(comma);
		strBuilder.append("OWNER_NAME");
		strBuilder.append(equal);
		strBuilder.append(getOwnerName());
		strBuilder.append(comma);
		strBuilder.append("APPLICATION_NAME");
		strBuilder.append(equal);
		strBuilder.append(getApplicationName());
		strBuilder.append(comma);
		strBuilder.append("CREATION_DATE");
		strBuilder.append(equal);
		strBuilder.append(getCreationDate());
		strBuilder.append(comma);
		strBuilder.append("LINK_NAME");
		strBuilder.append(equal);
		strBuilder.append(getLinkName());
		strBuilder.append(comma);
		strBuilder.append("SEQUENCE_NUMBER");
		strBuilder.append(equal);
		strBuilder.append(getSequenceNumber());
		strBuilder.append(comma);
		strBuilder.append("IS_COPY_ALLOWED");
		strBuilder.append(equal);
		strBuilder.append(getIsCopyAllowed());
		strBuilder.append("}");
		return strBuilder.toString();
	}
	
	/**
	 * -1 marks "not yet computed"; see hashCode. Every constructor and deserialization start from
	 * this value.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * The only primary key column. getPKColumnDetails and isPrimaryKey both read this array.
	 */
	private static String[] pkColumns = { "POPULAR_APP_ID" };

	/**
	 * Returns the shared array itself, not a copy. Writing into it changes what isPrimaryKey
	 * accepts for every caller.
	 */
	public static String[] getPKColumnDetails() { return pkColumns; }
	
	/**
	 * True only if every given name is a primary key column. Names repeated in the call are
	 * accepted, and an empty call returns true. A null array instead of names throws
	 * NullPointerException.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			// Exact, case-sensitive match against pkColumns.
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	private Long popularAppId;

	private String ownerName;

	private String applicationName;

	private Timestamp creationDate;

	private String linkName;

	private Long sequenceNumber;

	private Boolean isCopyAllowed;

	/**
    * Returns the 'PopularAppId' column value Indicates the Popular application id
    * @return Long
    */
	public Long getPopularAppId()
	{
		return popularAppId;
	}
	
     /**
	* Sets the value to the 'POPULAR_APP_ID' column 
	* @param popularAppId , Long
	*/
	
	
	
	public void setPopularAppId(Long popularAppId) 
	{
		this.popularAppId=popularAppId;
	}
	
	
	
	
	/**
    * Returns the 'OwnerName' column value Indicates the name of the owner
    * @return String
    */
	public String getOwnerName()
	{
		return ownerName;
	}
	
     /**
	* Sets the value to the 'OWNER_NAME' column 
	* @param ownerName , String
	*/
	
	
		public void setOwnerName(String ownerName) 
	{
		this.ownerName=ownerName;
	}
	
	
	
	
	/**
    * Returns the 'ApplicationName' column value Indicates the name of the application
    * @return String
    */
	public String getApplicationName()
	{
		return applicationName;
	}
	
     /**
	* Sets the value to the 'APPLICATION_NAME' column 
	* @param applicationName , String
	*/
	
	
		public void setApplicationName(String applicationName) 
	{
		this.applicationName=applicationName;
	}
	
	
	
	
	/**
    * Returns the 'CreationDate' column value Indicates the creation date of application
    * @return Timestamp
    */
	public Timestamp getCreationDate()
	{
		return creationDate;
	}
	
     /**
	* Sets the value to the 'CREATION_DATE' column 
	* @param creationDate , Timestamp
	*/
	
	
		public void setCreationDate(Timestamp creationDate) 
	{
		this.creationDate=creationDate;
	}
	
	
	
	
	/**
    * Returns the 'LinkName' column value Indicates the link name of application
    * @return String
    */
	public String getLinkName()
	{
		return linkName;
	}
	
     /**
	* Sets the value to the 'LINK_NAME' column 
	* @param linkName , String
	*/
	
	
		public void setLinkName(String linkName) 
	{
		this.linkName=linkName;
	}
	
	
	
	
	/**
    * Returns the 'SequenceNumber' column value Indicates the sequence number of each application
    * @return Long
    */
	public Long getSequenceNumber()
	{
		return sequenceNumber;
	}
	
     /**
	* Sets the value to the 'SEQUENCE_NUMBER' column 
	* @param sequenceNumber , Long
	*/
	
	
	
	public void setSequenceNumber(Long sequenceNumber) 
	{
		this.sequenceNumber=sequenceNumber;
	}
	
	
	
	
	/**
    * Returns the 'IsCopyAllowed' column value Indicates the copy option for each application
    * @return Boolean
    */
	public Boolean getIsCopyAllowed()
	{
		return isCopyAllowed;
	}
	
     /**
	* Sets the value to the 'IS_COPY_ALLOWED' column 
	* @param isCopyAllowed , Boolean
	*/
	
	
		public void setIsCopyAllowed(Boolean isCopyAllowed) 
	{
		this.isCopyAllowed=isCopyAllowed;
	}
	
	
	
	
	/**
	 * Builds a predicate matching the primary key, using the same code 0 as popularAppIdEqual. It
	 * is wrapped in an all-of list, so a composite key would need one more entry per key column.
	 */
	public static Predicate getPKPredicate(Long popularAppId) {
		return PredicateUtils.allPredicate(new Predicate[] {
		popularAppIdEqual(popularAppId),
		});
	}
	
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Neither parentDataSet nor the cached hashCode is written. A deserialized entity has no
		// parent data set and a hash of -1 until it is next computed.
		if (popularAppId == null)
		out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(popularAppId);
		}
		if (ownerName == null)
		out.writeByte(112);
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding is longer
			// than 65535 bytes. The same limit applies to applicationName and linkName.
			out.writeUTF(ownerName);
		}
		if (applicationName == null)
		out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeUTF(applicationName);
		}
		if (creationDate == null)
		out.writeByte(112);
		else
		{
			out.writeByte(115);
			// The timestamp goes through object serialization, unlike the other fields, which use
			// primitive writes. That is why readExternal needs readObject and can throw
			// ClassNotFoundException.
			out.writeObject(creationDate);
		}
		if (linkName == null)
		out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeUTF(linkName);
		}
		if (sequenceNumber == null)
		out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(sequenceNumber);
		}
		if (isCopyAllowed == null)
		out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeBoolean(isCopyAllowed);
		}
	}
	
	/**
	 * Reads the fields in exactly the order writeExternal writes them. Reordering or adding a
	 * field on one side only shifts every later value and corrupts the read. Any marker byte other
	 * than 112 counts as "value present."
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
	{
		if (in.readByte() != 112)
		popularAppId = in.readLong();
		if (in.readByte() != 112)
		ownerName = in.readUTF();
		if (in.readByte() != 112)
		applicationName = in.readUTF();
		if (in.readByte() != 112)
		creationDate = (Timestamp)in.readObject();
		if (in.readByte() != 112)
		linkName = in.readUTF();
		if (in.readByte() != 112)
		sequenceNumber = in.readLong();
		if (in.readByte() != 112)
		isCopyAllowed = in.readBoolean();
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the popularAppId column value.
	 * @param popularAppId ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate popularAppIdEqual(Long popularAppId)
	{
		// Each factory below builds a BeanPredicate on this table with one column and one
		// comparison code. The codes are those that evaluate handles: 0 equal, 1 not equal, 4 >=,
		// 5 >, 6 <=, 7 <, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not
		// contains.
		return new BeanPredicate("Popular_Applications","POPULAR_APP_ID",popularAppId , 0);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the popularAppId column value.
	 * @param popularAppId ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate popularAppIdGreaterThanOrEqual(Long popularAppId)
	{
		return new BeanPredicate("Popular_Applications","POPULAR_APP_ID",popularAppId , 4);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the popularAppId column value.
	 * @param popularAppId ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate popularAppIdGreaterThan(Long popularAppId)
	{
		return new BeanPredicate("Popular_Applications","POPULAR_APP_ID",popularAppId , 5);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the popularAppId column value.
	 * @param popularAppId ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate popularAppIdIn(List<Long> popularAppId)
	{
		// The list is passed as the value for code 8. evaluate casts it to Collection, so the list
		// itself, not an element, is the comparison value.
		return new BeanPredicate("Popular_Applications","POPULAR_APP_ID",popularAppId , 8);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the popularAppId column value.
	 * @param popularAppId ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate popularAppIdLessThanOrEqual(Long popularAppId)
	{
		return new BeanPredicate("Popular_Applications","POPULAR_APP_ID",popularAppId , 6);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the popularAppId column value.
	 * @param popularAppId ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate popularAppIdLessThan(Long popularAppId)
	{
		return new BeanPredicate("Popular_Applications","POPULAR_APP_ID",popularAppId , 7);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the popularAppId column value.
	 * @param popularAppId ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate popularAppIdNotEqual(Long popularAppId)
	{
		return new BeanPredicate("Popular_Applications","POPULAR_APP_ID",popularAppId , 1);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the popularAppId column value.
	 * @param popularAppId ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate popularAppIdNotIn(List<Long> popularAppId)
	{
		return new BeanPredicate("Popular_Applications","POPULAR_APP_ID",popularAppId , 9);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the ownerName column value.
	 * @param ownerName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate ownerNameContains(String ownerName)
	{
		// Text-match codes 10 to 13 are generated only for String columns. That matches evaluate,
		// where those codes give false on other types.
		return new BeanPredicate("Popular_Applications","OWNER_NAME",ownerName , 12);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the ownerName column value.
	 * @param ownerName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate ownerNameEndsWith(String ownerName)
	{
		return new BeanPredicate("Popular_Applications","OWNER_NAME",ownerName , 11);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the ownerName column value.
	 * @param ownerName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate ownerNameNotContains(String ownerName)
	{
		return new BeanPredicate("Popular_Applications","OWNER_NAME",ownerName , 13);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the ownerName column value.
	 * @param ownerName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate ownerNameStartsWith(String ownerName)
	{
		return new BeanPredicate("Popular_Applications","OWNER_NAME",ownerName , 10);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the ownerName column value.
	 * @param ownerName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate ownerNameEqual(String ownerName)
	{
		return new BeanPredicate("Popular_Applications","OWNER_NAME",ownerName , 0);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the ownerName column value.
	 * @param ownerName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate ownerNameIn(List<String> ownerName)
	{
		return new BeanPredicate("Popular_Applications","OWNER_NAME",ownerName , 8);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the ownerName column value.
	 * @param ownerName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate ownerNameNotEqual(String ownerName)
	{
		return new BeanPredicate("Popular_Applications","OWNER_NAME",ownerName , 1);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the ownerName column value.
	 * @param ownerName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate ownerNameNotIn(List<String> ownerName)
	{
		return new BeanPredicate("Popular_Applications","OWNER_NAME",ownerName , 9);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the applicationName column value.
	 * @param applicationName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationNameContains(String applicationName)
	{
		return new BeanPredicate("Popular_Applications","APPLICATION_NAME",applicationName , 12);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the applicationName column value.
	 * @param applicationName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationNameEndsWith(String applicationName)
	{
		return new BeanPredicate("Popular_Applications","APPLICATION_NAME",applicationName , 11);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the applicationName column value.
	 * @param applicationName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationNameNotContains(String applicationName)
	{
		return new BeanPredicate("Popular_Applications","APPLICATION_NAME",applicationName , 13);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the applicationName column value.
	 * @param applicationName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationNameStartsWith(String applicationName)
	{
		return new BeanPredicate("Popular_Applications","APPLICATION_NAME",applicationName , 10);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the applicationName column value.
	 * @param applicationName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationNameEqual(String applicationName)
	{
		return new BeanPredicate("Popular_Applications","APPLICATION_NAME",applicationName , 0);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the applicationName column value.
	 * @param applicationName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationNameIn(List<String> applicationName)
	{
		return new BeanPredicate("Popular_Applications","APPLICATION_NAME",applicationName , 8);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the applicationName column value.
	 * @param applicationName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationNameNotEqual(String applicationName)
	{
		return new BeanPredicate("Popular_Applications","APPLICATION_NAME",applicationName , 1);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the applicationName column value.
	 * @param applicationName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate applicationNameNotIn(List<String> applicationName)
	{
		return new BeanPredicate("Popular_Applications","APPLICATION_NAME",applicationName , 9);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the creationDate column value.
	 * @param creationDate ,Timestamp
	 * @return BeanPredicate
	 */
	public static BeanPredicate creationDateEqual(Timestamp creationDate)
	{
		return new BeanPredicate("Popular_Applications","CREATION_DATE",creationDate , 0);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the creationDate column value.
	 * @param creationDate ,Timestamp
	 * @return BeanPredicate
	 */
	public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate)
	{
		return new BeanPredicate("Popular_Applications","CREATION_DATE",creationDate , 4);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the creationDate column value.
	 * @param creationDate ,Timestamp
	 * @return BeanPredicate
	 */
	public static BeanPredicate creationDateGreaterThan(Timestamp creationDate)
	{
		return new BeanPredicate("Popular_Applications","CREATION_DATE",creationDate , 5);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the creationDate column value.
	 * @param creationDate ,Timestamp
	 * @return BeanPredicate
	 */
	public static BeanPredicate creationDateIn(List<Timestamp> creationDate)
	{
		return new BeanPredicate("Popular_Applications","CREATION_DATE",creationDate , 8);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the creationDate column value.
	 * @param creationDate ,Timestamp
	 * @return BeanPredicate
	 */
	public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate)
	{
		return new BeanPredicate("Popular_Applications","CREATION_DATE",creationDate , 6);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the creationDate column value.
	 * @param creationDate ,Timestamp
	 * @return BeanPredicate
	 */
	public static BeanPredicate creationDateLessThan(Timestamp creationDate)
	{
		return new BeanPredicate("Popular_Applications","CREATION_DATE",creationDate , 7);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the creationDate column value.
	 * @param creationDate ,Timestamp
	 * @return BeanPredicate
	 */
	public static BeanPredicate creationDateNotEqual(Timestamp creationDate)
	{
		return new BeanPredicate("Popular_Applications","CREATION_DATE",creationDate , 1);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the creationDate column value.
	 * @param creationDate ,Timestamp
	 * @return BeanPredicate
	 */
	public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate)
	{
		return new BeanPredicate("Popular_Applications","CREATION_DATE",creationDate , 9);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the linkName column value.
	 * @param linkName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Popular_Applications","LINK_NAME",linkName , 12);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the linkName column value.
	 * @param linkName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Popular_Applications","LINK_NAME",linkName , 11);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the linkName column value.
	 * @param linkName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Popular_Applications","LINK_NAME",linkName , 13);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the linkName column value.
	 * @param linkName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Popular_Applications","LINK_NAME",linkName , 10);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the linkName column value.
	 * @param linkName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Popular_Applications","LINK_NAME",linkName , 0);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the linkName column value.
	 * @param linkName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Popular_Applications","LINK_NAME",linkName , 8);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the linkName column value.
	 * @param linkName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Popular_Applications","LINK_NAME",linkName , 1);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the linkName column value.
	 * @param linkName ,String
	 * @return BeanPredicate
	 */
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Popular_Applications","LINK_NAME",linkName , 9);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the sequenceNumber column value.
	 * @param sequenceNumber ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate sequenceNumberEqual(Long sequenceNumber)
	{
		return new BeanPredicate("Popular_Applications","SEQUENCE_NUMBER",sequenceNumber , 0);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the sequenceNumber column value.
	 * @param sequenceNumber ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Long sequenceNumber)
	{
		return new BeanPredicate("Popular_Applications","SEQUENCE_NUMBER",sequenceNumber , 4);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the sequenceNumber column value.
	 * @param sequenceNumber ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate sequenceNumberGreaterThan(Long sequenceNumber)
	{
		return new BeanPredicate("Popular_Applications","SEQUENCE_NUMBER",sequenceNumber , 5);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the sequenceNumber column value.
	 * @param sequenceNumber ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate sequenceNumberIn(List<Long> sequenceNumber)
	{
		return new BeanPredicate("Popular_Applications","SEQUENCE_NUMBER",sequenceNumber , 8);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the sequenceNumber column value.
	 * @param sequenceNumber ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate sequenceNumberLessThanOrEqual(Long sequenceNumber)
	{
		return new BeanPredicate("Popular_Applications","SEQUENCE_NUMBER",sequenceNumber , 6);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the sequenceNumber column value.
	 * @param sequenceNumber ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate sequenceNumberLessThan(Long sequenceNumber)
	{
		return new BeanPredicate("Popular_Applications","SEQUENCE_NUMBER",sequenceNumber , 7);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the sequenceNumber column value.
	 * @param sequenceNumber ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate sequenceNumberNotEqual(Long sequenceNumber)
	{
		return new BeanPredicate("Popular_Applications","SEQUENCE_NUMBER",sequenceNumber , 1);
	}
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the sequenceNumber column value.
	 * @param sequenceNumber ,Long
	 * @return BeanPredicate
	 */
	public static BeanPredicate sequenceNumberNotIn(List<Long> sequenceNumber)
	{
		return new BeanPredicate("Popular_Applications","SEQUENCE_NUMBER",sequenceNumber , 9);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the isCopyAllowed column value.
	 * @param isCopyAllowed ,Boolean
	 * @return BeanPredicate
	 */
	public static BeanPredicate isCopyAllowedEqual(Boolean isCopyAllowed)
	{
		// The Boolean column has only equality and membership factories, matching the codes
		// evaluate accepts for IS_COPY_ALLOWED.
		return new BeanPredicate("Popular_Applications","IS_COPY_ALLOWED",isCopyAllowed , 0);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the isCopyAllowed column value.
	 * @param isCopyAllowed ,Boolean
	 * @return BeanPredicate
	 */
	public static BeanPredicate isCopyAllowedIn(List<Boolean> isCopyAllowed)
	{
		return new BeanPredicate("Popular_Applications","IS_COPY_ALLOWED",isCopyAllowed , 8);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the isCopyAllowed column value.
	 * @param isCopyAllowed ,Boolean
	 * @return BeanPredicate
	 */
	public static BeanPredicate isCopyAllowedNotEqual(Boolean isCopyAllowed)
	{
		return new BeanPredicate("Popular_Applications","IS_COPY_ALLOWED",isCopyAllowed , 1);
	}
	
	
	/**
	 * Used to get a BeanPredicate for filtering data, 
	 * where the constraint will be on the isCopyAllowed column value.
	 * @param isCopyAllowed ,Boolean
	 * @return BeanPredicate
	 */
	public static BeanPredicate isCopyAllowedNotIn(List<Boolean> isCopyAllowed)
	{
		return new BeanPredicate("Popular_Applications","IS_COPY_ALLOWED",isCopyAllowed , 9);
	}
	
}
