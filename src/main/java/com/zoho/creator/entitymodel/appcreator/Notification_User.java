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
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Notification_User implements Entity,Externalizable
{
	/**
	 * Checked when a stream is read back, so changing it makes previously written streams
	 * unreadable by this class.
	 */
	static final long serialVersionUID=-1576872533L;
	private int hashCode=-1;
	
	/**
	*Clears hashcode for the object
	*/
	public Notification_User()
	{
		// Externalizable needs this public no-arg constructor to rebuild instances before
		// readExternal fills them; -1 marks the hash as not yet computed.
		hashCode=-1;
	}
	
	/**
	*Creates new and empty instance for Notification_User
	*@param parentDataSet	The parent dataset for this entity
	*/
	public Notification_User(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	*Creates new instance for Notification_User, derived from passed object
	*@param parentDataSet	The parent dataset for this entity
	*@param notificationUser	The entity which is used to initialize this entity
	*/
	public Notification_User(EntityDataSet parentDataSet,Notification_User notificationUser)
	{
		// Only the six column values are copied. notificationIdBean is not, so the copy has no
		// resolved reference until updateRelations runs, and its hash starts over from -1.
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.notificationCompositeId=notificationUser.getNotificationCompositeId();
		this.userId=notificationUser.getUserId();
		this.channel=notificationUser.getChannel();
		this.notificationId=notificationUser.getNotificationId();
		this.modifiedTime=notificationUser.getModifiedTime();
		this.clickedReadStatus=notificationUser.getClickedReadStatus();
	}
	
	/**
	*Returns a new instance of Notification_User from the passed Notification_User entity
	*@param parentDataSet	The parent dataset for this new entity
	*@return		Entity		A new instance of Notification_User initialized with passed object
	*/
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Notification_User(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Notification_User";
	}
	
	private EntityDataSet parentDataSet;
	
	/**
	 *Returns the dataset to which the entity belongs
	 *@return	EntityDataSet	The dataset related to this entity
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 *Sets the dataset to which the entity belongs
	 *@param	parentDataSet The parentDataSet for this entity
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 *Static class used for getting EntityKey class
	 */
	public static class NotificationUserEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long notificationCompositeId;
		/**
		 *Creates EntityKey with given primary keys
		 *@param notificationCompositeId	Primary key for this entity
		 */
		public NotificationUserEntityKey(long notificationCompositeId)
		{
			this.notificationCompositeId=notificationCompositeId;
			// Long.hashCode folds the two 32-bit halves together with XOR, so id 5 hashes to 5.
			// The key is immutable, so the hash is fixed at construction.
			this.hashCode=Long.hashCode(notificationCompositeId);
		}
		
		/** Returns true id the two arguments are equal. Otherwise returns false.
		 *@param object	An object to compare with this object.
		 *@return boolean true if the object is the same as the object argument; false otherwise.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// getClass is used rather than instanceof, so a key of a subclass never equals this
			// one.
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			NotificationUserEntityKey passedEntityKey=(NotificationUserEntityKey)object;
			if(!(this.notificationCompositeId==passedEntityKey.notificationCompositeId))
			{
				return false;
			}
			return true;
		}
		
		/**
		 *Returns a hash code value for the object. This method is supported for the benefit of hashtables such as those provided by HashMap.
		 *@return int	a hash code value for this object.
		 */
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		/**
		 *Returns a String representation of the PrimaryKey Values of this class
		 */
		public String toString()
		{
			StringBuilder builder=new StringBuilder();
			builder.append("[");
			builder.append(notificationCompositeId);
			builder.append("]");
			return builder.toString();
		}
	}
	
	/**
	*Return the primary key for Notification_User
	*@return EntityKey	primary key for this object
	*/
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so a null id here throws
		// NullPointerException on unboxing.
		return new NotificationUserEntityKey(this.notificationCompositeId);
	}
	
	/**
	*Returns a Row with table name as Notification_User and with its primary key columns set
	*@return Row		this instance represented in a Row
	*/
	@Override
	public Row getRowWithPK()
	{
		Row row=new Row("Notification_User");
		row.set("NOTIFICATION_COMPOSITE_ID",this.notificationCompositeId);
		return row;
	}
	
	/**
	*Returns Criteria object which uses primary key of Notification_User
	*@return Criteria
	*/
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column NOTIFICATION_COMPOSITE_IDColumn=new Column("Notification_User","NOTIFICATION_COMPOSITE_ID");
		// Operator 0 is equality, the same code the equal predicates and evaluate use.
		pkCriteria=new Criteria(NOTIFICATION_COMPOSITE_IDColumn,this.notificationCompositeId,0);
		return pkCriteria;
	}
	
	
	private static String pkColumns[]=new String[] {"NOTIFICATION_COMPOSITE_ID"};
	private Long notificationCompositeId;
	private Long userId;
	private String channel;
	private UUID notificationId;
	private Long modifiedTime;
	private Integer clickedReadStatus;
	/**
	 * Filled by updateRelations or setNotificationIdBean. It takes no part in equals, hashCode,
	 * toString or the serialized form.
	 */
	private com.zoho.creator.entitymodel.appcreator.Notification notificationIdBean;
	
	/**
	 *Return primary key columns for Notification_User
	 *@return string array containing primary key columns
	 */
	public static String[] getPKColumnDetails()
	{
		// The shared static array itself is returned, so writing into it changes what isPrimaryKey
		// accepts.
		return pkColumns;
	}
	
	/**
	 *Check if passed columns are primary keys or not
	 *@return true if passed columns are primary keys,otherwise returns false
	 */
	public static boolean isPrimaryKey(String... pks)
	{
		// With no arguments the loop does not run and the result is true; a single name outside
		// pkColumns makes it false.
		for(int i=0;i<pks.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,pks[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 *Returns the value of the passed field
	 *@param columnName	The columnName of the field whose value is returned
	 *@return Object	Value of the column
	 */
	@Override
	public Object get(String columnName)
	{
		// An unknown column name returns null, the same as a known column whose value is null.
		if("NOTIFICATION_COMPOSITE_ID".equals(columnName))
		{
			return getNotificationCompositeId();
		}
		else if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		else if("CHANNEL".equals(columnName))
		{
			return getChannel();
		}
		else if("NOTIFICATION_ID".equals(columnName))
		{
			return getNotificationId();
		}
		else if("MODIFIED_TIME".equals(columnName))
		{
			return getModifiedTime();
		}
		else if("CLICKED_READ_STATUS".equals(columnName))
		{
			return getClickedReadStatus();
		}
		return null;
	}
	
	/**
	 *Sets a value to the NOTIFICATION_COMPOSITE_ID field
	 *@param notificationCompositeId The value for NotificationCompositeId for this entity
	 */
	public void setNotificationCompositeId(Long notificationCompositeId)
	{
		this.notificationCompositeId=notificationCompositeId;
	}
	
	/**
	 *Returns the value of the NOTIFICATION_COMPOSITE_ID field
	 *@return Long an Object representing the notificationCompositeId
	 */
	public Long getNotificationCompositeId()
	{
		return notificationCompositeId;
	}
	
	/**
	 *Sets a value to the USER_ID field
	 *@param userId The value for UserId for this entity
	 */
	public void setUserId(Long userId)
	{
		this.userId=userId;
	}
	
	/**
	 *Returns the value of the USER_ID field
	 *@return Long an Object representing the userId
	 */
	public Long getUserId()
	{
		return userId;
	}
	
	/**
	 *Sets a value to the CHANNEL field
	 *@param channel The value for Channel for this entity
	 */
	public void setChannel(String channel)
	{
		this.channel=channel;
	}
	
	/**
	 *Returns the value of the CHANNEL field
	 *@return String an Object representing the channel
	 */
	public String getChannel()
	{
		return channel;
	}
	
	/**
	 *Sets a value to the NOTIFICATION_ID field
	 *@param notificationId The value for NotificationId for this entity
	 */
	public void setNotificationId(UUID notificationId)
	{
		this.notificationId=notificationId;
	}
	
	/**
	 *Returns the value of the NOTIFICATION_ID field
	 *@return UUID an Object representing the notificationId
	 */
	public UUID getNotificationId()
	{
		return notificationId;
	}
	
	/**
	 *Sets a value to the MODIFIED_TIME field
	 *@param modifiedTime The value for ModifiedTime for this entity
	 */
	public void setModifiedTime(Long modifiedTime)
	{
		this.modifiedTime=modifiedTime;
	}
	
	/**
	 *Returns the value of the MODIFIED_TIME field
	 *@return Long an Object representing the modifiedTime
	 */
	public Long getModifiedTime()
	{
		return modifiedTime;
	}
	
	/**
	 *Sets a value to the CLICKED_READ_STATUS field
	 *@param clickedReadStatus The value for ClickedReadStatus for this entity
	 */
	public void setClickedReadStatus(Integer clickedReadStatus)
	{
		this.clickedReadStatus=clickedReadStatus;
	}
	
	/**
	 *Returns the value of the CLICKED_READ_STATUS field
	 *@return Integer an Object representing the clickedReadStatus
	 */
	public Integer getClickedReadStatus()
	{
		return clickedReadStatus;
	}
	
	/**
	 *Sets the corresponding bean object for this entity
	 */
	public void setNotificationIdBean(com.zoho.creator.entitymodel.appcreator.Notification notificationIdBean)
	{
		this.notificationIdBean=notificationIdBean;
	}
	
	/**
	 *Returns the referenced Notification entity, or null if it has not been set
	 */
	public com.zoho.creator.entitymodel.appcreator.Notification getNotificationIdBean()
	{
		return this.notificationIdBean;
	}
	
	/**
	 * Get Predicates based on primary key columns
	 */
	public static Predicate getPKPredicate(Long notificationCompositeId)
	{
		// With a single predicate, allPredicate gives the same result as that predicate alone.
		return PredicateUtils.allPredicate(new Predicate[] {notificationCompositeIdEqual(notificationCompositeId)});
	}
	
	/** 
	 *To update values of an entity based on the provided Row Object
	 *@param row	Row object that is to be used to update the entity's values
	 */ 
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is a no-op. A row whose original table is not Notification_User is rejected
		// before any field changes.
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten from the row. A value of another type than the cast expects
		// throws ClassCastException, possibly after earlier fields were already set.
		setNotificationCompositeId((Long)row.get("NOTIFICATION_COMPOSITE_ID"));
		setUserId((Long)row.get("USER_ID"));
		setChannel((String)row.get("CHANNEL"));
		setNotificationId((UUID)row.get("NOTIFICATION_ID"));
		setModifiedTime((Long)row.get("MODIFIED_TIME"));
		setClickedReadStatus((Integer)row.get("CLICKED_READ_STATUS"));
	}
	
	/** 
	 *To update values of an entity based on the provided EntityRow Object
	 *@param eRow	EntityRow object that is to be used to update the entity's values
	 *@throws SQLException
	 */ 
	@Override
	public void update(EntityRow eRow) throws SQLException
	{
		if(eRow==null)
		{
			return;
		}
		if(!eRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 5 follow the column order NOTIFICATION_COMPOSITE_ID, USER_ID, CHANNEL,
		// NOTIFICATION_ID, MODIFIED_TIME, CLICKED_READ_STATUS; reordering the columns means
		// changing these indexes.
		if(eRow.allColumnValuesPresent())
		{
			setNotificationCompositeId((Long)eRow.get(0));
			setUserId((Long)eRow.get(1));
			setChannel((String)eRow.get(2));
			setNotificationId((UUID)eRow.get(3));
			setModifiedTime((Long)eRow.get(4));
			setClickedReadStatus((Integer)eRow.get(5));
		}
		else
		{
			// For a partial row only the present columns are set; the others keep their current
			// values.
			if(eRow.isColumnValuePresent(0))
			{
				setNotificationCompositeId((Long)eRow.get(0));
			}
			if(eRow.isColumnValuePresent(1))
			{
				setUserId((Long)eRow.get(1));
			}
			if(eRow.isColumnValuePresent(2))
			{
				setChannel((String)eRow.get(2));
			}
			if(eRow.isColumnValuePresent(3))
			{
				setNotificationId((UUID)eRow.get(3));
			}
			if(eRow.isColumnValuePresent(4))
			{
				setModifiedTime((Long)eRow.get(4));
			}
			if(eRow.isColumnValuePresent(5))
			{
				setClickedReadStatus((Integer)eRow.get(5));
			}
		}
	}
	
	/**
	 *Updates the relation entities and also saves its reference entity
	 */
	@Override
	public void updateRelations()
	{
		Notification notificationUserFkEntity=null;
		// A null notificationId skips the lookup entirely. With a non-null id, parentDataSet must
		// already be set, or the lookup throws NullPointerException.
		if(this.notificationId!=null)
		{
			// When NOTIFICATION_ID is a key column of Notification, the referenced entity is
			// fetched directly by key. Otherwise the dataset is searched with an equality
			// predicate on that column.
			if(com.zoho.creator.entitymodel.appcreator.Notification.isPrimaryKey("NOTIFICATION_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Notification.NotificationEntityKey notificationUserFkEntityKey=new com.zoho.creator.entitymodel.appcreator.Notification.NotificationEntityKey(this.notificationId);
				notificationUserFkEntity=(com.zoho.creator.entitymodel.appcreator.Notification)parentDataSet.getEntity("Notification",notificationUserFkEntityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate notificationUserFkPredicate=com.zoho.creator.entitymodel.appcreator.Notification.notificationIdEqual(this.notificationId);
				notificationUserFkEntity=(com.zoho.creator.entitymodel.appcreator.Notification)parentDataSet.getEntity(notificationUserFkPredicate);
			}
			
		}
		// If no referenced entity is found, the bean and the relation index are left as they were,
		// not cleared.
		if(notificationUserFkEntity!=null)
		{
			setNotificationIdBean(notificationUserFkEntity);
			parentDataSet.updateRelationIndex(notificationUserFkEntity,this,"NOTIFICATION_ID");
		}
	}
	
	/**
	 * To evaluate values of this entity based on the given parameters
	 *@param columnName	the String name of the column whose value is to be checked
	 *@param obj		the object whose value is to be checked with the entity's value
	 *@param op			an integer code of the comparison operator
	 *@return boolean	true if the entity satisfies the passed parameters,otherwise returns false
	 */
	@Override
	public boolean evaluate(String columnName,Object obj,int op)
	{
		if("NOTIFICATION_COMPOSITE_ID".equals(columnName))
		{
			// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
			// equal, 7 less, 8 in and 9 not in, the same codes the static predicate factories
			// below pass. An unknown column or an unhandled code, such as 2 or 3, falls through to
			// false.
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getNotificationCompositeId(),obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getNotificationCompositeId(),obj);
				case 4:
					// obj must be a Long for the range operators and a Collection for 8 and 9; any
					// other type throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getNotificationCompositeId(),(Long)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getNotificationCompositeId(),(Long)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNotificationCompositeId(),(Long)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getNotificationCompositeId(),(Long)obj);
				case 8:
					return BeanPredicateUtil.in(this.getNotificationCompositeId(),(java.util.Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getNotificationCompositeId(),(java.util.Collection)obj);
			}
		}
		else if("USER_ID".equals(columnName))
		{
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getUserId(),obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getUserId(),obj);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getUserId(),(Long)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getUserId(),(Long)obj);
				case 8:
					return BeanPredicateUtil.in(this.getUserId(),(java.util.Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getUserId(),(java.util.Collection)obj);
			}
		}
		else if("CHANNEL".equals(columnName))
		{
			// Only this string column also accepts 10 starts with, 11 ends with, 12 contains and
			// 13 not contains.
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getChannel(),obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getChannel(),obj);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getChannel(),(String)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getChannel(),(String)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getChannel(),(String)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getChannel(),(String)obj);
				case 8:
					return BeanPredicateUtil.in(this.getChannel(),(java.util.Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getChannel(),(java.util.Collection)obj);
				case 10:
					return BeanPredicateUtil.startsWith(this.getChannel(),(String)obj);
				case 11:
					return BeanPredicateUtil.endsWith(this.getChannel(),(String)obj);
				case 12:
					return BeanPredicateUtil.contains(this.getChannel(),(String)obj);
				case 13:
					return BeanPredicateUtil.notContains(this.getChannel(),(String)obj);
			}
		}
		else if("NOTIFICATION_ID".equals(columnName))
		{
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getNotificationId(),obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getNotificationId(),obj);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getNotificationId(),(UUID)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getNotificationId(),(UUID)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNotificationId(),(UUID)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getNotificationId(),(UUID)obj);
				case 8:
					return BeanPredicateUtil.in(this.getNotificationId(),(java.util.Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getNotificationId(),(java.util.Collection)obj);
			}
		}
		else if("MODIFIED_TIME".equals(columnName))
		{
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedTime(),obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedTime(),obj);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedTime(),(Long)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedTime(),(Long)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedTime(),(Long)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedTime(),(Long)obj);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedTime(),(java.util.Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedTime(),(java.util.Collection)obj);
			}
		}
		else if("CLICKED_READ_STATUS".equals(columnName))
		{
			switch(op)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getClickedReadStatus(),obj);
				case 1:
					return BeanPredicateUtil.notEqual(this.getClickedReadStatus(),obj);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getClickedReadStatus(),(Integer)obj);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getClickedReadStatus(),(Integer)obj);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getClickedReadStatus(),(Integer)obj);
				case 7:
					return BeanPredicateUtil.lessThan(this.getClickedReadStatus(),(Integer)obj);
				case 8:
					return BeanPredicateUtil.in(this.getClickedReadStatus(),(java.util.Collection)obj);
				case 9:
					return BeanPredicateUtil.notIn(this.getClickedReadStatus(),(java.util.Collection)obj);
			}
		}
		return false;
	}
	
	/**
	*Returns true if the passed object is a Notification_User with the same primary key. Otherwise returns false
	*@param object	the reference object with which to compare.
	*@return boolean	true if this object is the same as the obj argument; false otherwise
	*/
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
		return true;
		}
		if(!(object instanceof Notification_User))
		{
			return false;
		}
		Notification_User passedNotification_User=(Notification_User)object;
		boolean isPassedNotificationCompositeIdNull=passedNotification_User.getNotificationCompositeId()==null;
		boolean isThisNotificationCompositeIdNull=this.notificationCompositeId==null;
		// Ids are compared only when both are set. If exactly one is null the entities differ, and
		// two null ids count as equal. Only the key column takes part; the other five columns are
		// ignored.
		if(!(isPassedNotificationCompositeIdNull || isThisNotificationCompositeIdNull))
		{
			if(!(passedNotification_User.getNotificationCompositeId().equals(this.notificationCompositeId)))
			{
				return false;
			}
		}
		else if(!(isPassedNotificationCompositeIdNull==isThisNotificationCompositeIdNull))
		{
			return false;
		}
		return true;
	}
	
	/**
	*Returns a hash code value for the object. This method is supported for the benefit of hashtables such as those provided by HashMap.
	*@return int a hash code value for this object.
	*/
	@Override
	public int hashCode()
	{
		// The hash is cached in this field. It starts at -1 and, once an id is present, becomes -1
		// plus the id's hash, so id 5 gives 4. Id 0 also gives -1 and is simply recomputed on each
		// call. A null id keeps -1, which agrees with equals treating two null ids as equal.
		if(hashCode==-1 && this.notificationCompositeId!=null)
		{
			hashCode+=this.notificationCompositeId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	*Returns the String representation of the Entity instance.
	*@return	string		string representation of the instance
	*/
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("NOTIFICATION_COMPOSITE_ID").append(equal).append(this.getNotificationCompositeId());
		sb.append(comma);
		sb.append("USER_ID").append(equal).append(this.getUserId());
		sb.append(comma);
		sb.append("CHANNEL").append(equal).append(this.getChannel());
		sb.append(comma);
		sb.append("NOTIFICATION_ID").append(equal).append(this.getNotificationId());
		sb.append(comma);
		sb.append("MODIFIED_TIME").append(equal).append(this.getModifiedTime());
		sb.append(comma);
		sb.append("CLICKED_READ_STATUS").append(equal).append(this.getClickedReadStatus());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	*Writes each field to the stream, preceded by a marker byte ('p' for null, 's' for a present value)
	*@param out		the stream to write the object into
	*@throws		IOException		Includes any I/O exceptions that may occur
	*/
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, followed by its value only when it is non-null.
		// The field order here must match readExternal exactly, or every later field is read from
		// the wrong bytes.
		if(notificationCompositeId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(notificationCompositeId);
		}
		if(userId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(userId);
		}
		if(channel==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded channel is longer than 65535
			// bytes.
			out.writeUTF(channel);
		}
		if(notificationId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(notificationId);
		}
		if(modifiedTime==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedTime);
		}
		if(clickedReadStatus==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(clickedReadStatus);
		}
	}
	
	/**
	*Restores the fields from the stream written by writeExternal; a 'p' marker leaves the field unset
	*@param in		the stream to read data from in order to restore the object
	*@throws ClassNotFoundException  if the class for an object being restored cannot be found
	*@throws IOException	IOException Includes any I/O exceptions that may occur
	*/
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a present value. A 'p' field is left untouched, so
		// on an instance built with the no-arg constructor it stays null. parentDataSet and
		// notificationIdBean are not in the stream and stay null after reading.
		if(in.readByte()!='p')
		{
			this.notificationCompositeId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.userId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.channel=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.notificationId=(UUID)in.readObject();
		}
		if(in.readByte()!='p')
		{
			this.modifiedTime=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.clickedReadStatus=in.readInt();
		}
	}
	
	public static BeanPredicate notificationCompositeIdEqual(Long notificationCompositeId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_COMPOSITE_ID",notificationCompositeId,0);
	}
	
	public static BeanPredicate notificationCompositeIdGreaterThanOrEqual(Long notificationCompositeId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_COMPOSITE_ID",notificationCompositeId,4);
	}
	
	public static BeanPredicate notificationCompositeIdGreaterThan(Long notificationCompositeId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_COMPOSITE_ID",notificationCompositeId,5);
	}
	
	
	public static BeanPredicate notificationCompositeIdIn(List<Long> notificationCompositeId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_COMPOSITE_ID",notificationCompositeId,8);
	}
	
	
	public static BeanPredicate notificationCompositeIdLessThanOrEqual(Long notificationCompositeId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_COMPOSITE_ID",notificationCompositeId,6);
	}
	
	public static BeanPredicate notificationCompositeIdLessThan(Long notificationCompositeId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_COMPOSITE_ID",notificationCompositeId,7);
	}
	
	public static BeanPredicate notificationCompositeIdNotEqual(Long notificationCompositeId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_COMPOSITE_ID",notificationCompositeId,1);
	}
	
	
	public static BeanPredicate notificationCompositeIdNotIn(List<Long> notificationCompositeId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_COMPOSITE_ID",notificationCompositeId,9);
	}
	
	
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("Notification_User","USER_ID",userId,0);
	}
	
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("Notification_User","USER_ID",userId,4);
	}
	
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("Notification_User","USER_ID",userId,5);
	}
	
	
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("Notification_User","USER_ID",userId,8);
	}
	
	
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("Notification_User","USER_ID",userId,6);
	}
	
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("Notification_User","USER_ID",userId,7);
	}
	
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("Notification_User","USER_ID",userId,1);
	}
	
	
	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("Notification_User","USER_ID",userId,9);
	}
	
	
	public static BeanPredicate channelContains(String channel)
	{
		return new BeanPredicate("Notification_User","CHANNEL",channel,12);
	}
	
	public static BeanPredicate channelEndsWith(String channel)
	{
		return new BeanPredicate("Notification_User","CHANNEL",channel,11);
	}
	
	public static BeanPredicate channelNotContains(String channel)
	{
		return new BeanPredicate("Notification_User","CHANNEL",channel,13);
	}
	
	public static BeanPredicate channelStartsWith(String channel)
	{
		return new BeanPredicate("Notification_User","CHANNEL",channel,10);
	}
	
	public static BeanPredicate channelEqual(String channel)
	{
		return new BeanPredicate("Notification_User","CHANNEL",channel,0);
	}
	
	
	public static BeanPredicate channelIn(List<String> channel)
	{
		return new BeanPredicate("Notification_User","CHANNEL",channel,8);
	}
	
	public static BeanPredicate channelNotEqual(String channel)
	{
		return new BeanPredicate("Notification_User","CHANNEL",channel,1);
	}
	
	
	public static BeanPredicate channelNotIn(List<String> channel)
	{
		return new BeanPredicate("Notification_User","CHANNEL",channel,9);
	}
	
	
	public static BeanPredicate notificationIdEqual(UUID notificationId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_ID",notificationId,0);
	}
	
	public static BeanPredicate notificationIdGreaterThanOrEqual(UUID notificationId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_ID",notificationId,4);
	}
	
	public static BeanPredicate notificationIdGreaterThan(UUID notificationId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_ID",notificationId,5);
	}
	
	
	public static BeanPredicate notificationIdIn(List<UUID> notificationId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_ID",notificationId,8);
	}
	
	
	public static BeanPredicate notificationIdLessThanOrEqual(UUID notificationId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_ID",notificationId,6);
	}
	
	public static BeanPredicate notificationIdLessThan(UUID notificationId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_ID",notificationId,7);
	}
	
	public static BeanPredicate notificationIdNotEqual(UUID notificationId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_ID",notificationId,1);
	}
	
	
	public static BeanPredicate notificationIdNotIn(List<UUID> notificationId)
	{
		return new BeanPredicate("Notification_User","NOTIFICATION_ID",notificationId,9);
	}
	
	
	public static BeanPredicate modifiedTimeEqual(Long modifiedTime)
	{
		return new BeanPredicate("Notification_User","MODIFIED_TIME",modifiedTime,0);
	}
	
	public static BeanPredicate modifiedTimeGreaterThanOrEqual(Long modifiedTime)
	{
		return new BeanPredicate("Notification_User","MODIFIED_TIME",modifiedTime,4);
	}
	
	public static BeanPredicate modifiedTimeGreaterThan(Long modifiedTime)
	{
		return new BeanPredicate("Notification_User","MODIFIED_TIME",modifiedTime,5);
	}
	
	
	public static BeanPredicate modifiedTimeIn(List<Long> modifiedTime)
	{
		return new BeanPredicate("Notification_User","MODIFIED_TIME",modifiedTime,8);
	}
	
	
	public static BeanPredicate modifiedTimeLessThanOrEqual(Long modifiedTime)
	{
		return new BeanPredicate("Notification_User","MODIFIED_TIME",modifiedTime,6);
	}
	
	public static BeanPredicate modifiedTimeLessThan(Long modifiedTime)
	{
		return new BeanPredicate("Notification_User","MODIFIED_TIME",modifiedTime,7);
	}
	
	public static BeanPredicate modifiedTimeNotEqual(Long modifiedTime)
	{
		return new BeanPredicate("Notification_User","MODIFIED_TIME",modifiedTime,1);
	}
	
	
	public static BeanPredicate modifiedTimeNotIn(List<Long> modifiedTime)
	{
		return new BeanPredicate("Notification_User","MODIFIED_TIME",modifiedTime,9);
	}
	
	
	public static BeanPredicate clickedReadStatusEqual(Integer clickedReadStatus)
	{
		return new BeanPredicate("Notification_User","CLICKED_READ_STATUS",clickedReadStatus,0);
	}
	
	public static BeanPredicate clickedReadStatusGreaterThanOrEqual(Integer clickedReadStatus)
	{
		return new BeanPredicate("Notification_User","CLICKED_READ_STATUS",clickedReadStatus,4);
	}
	
	public static BeanPredicate clickedReadStatusGreaterThan(Integer clickedReadStatus)
	{
		return new BeanPredicate("Notification_User","CLICKED_READ_STATUS",clickedReadStatus,5);
	}
	
	
	public static BeanPredicate clickedReadStatusIn(List<Integer> clickedReadStatus)
	{
		return new BeanPredicate("Notification_User","CLICKED_READ_STATUS",clickedReadStatus,8);
	}
	
	
	public static BeanPredicate clickedReadStatusLessThanOrEqual(Integer clickedReadStatus)
	{
		return new BeanPredicate("Notification_User","CLICKED_READ_STATUS",clickedReadStatus,6);
	}
	
	public static BeanPredicate clickedReadStatusLessThan(Integer clickedReadStatus)
	{
		return new BeanPredicate("Notification_User","CLICKED_READ_STATUS",clickedReadStatus,7);
	}
	
	public static BeanPredicate clickedReadStatusNotEqual(Integer clickedReadStatus)
	{
		return new BeanPredicate("Notification_User","CLICKED_READ_STATUS",clickedReadStatus,1);
	}
	
	
	public static BeanPredicate clickedReadStatusNotIn(List<Integer> clickedReadStatus)
	{
		return new BeanPredicate("Notification_User","CLICKED_READ_STATUS",clickedReadStatus,9);
	}
	
	
	public static Join getNotificationIdJoin(int joinType)
	{
		String baseColumns[]=new String[] {"NOTIFICATION_ID"};
		String refColumns[]=new String[] {"NOTIFICATION_ID"};
		// Notification is the base table and Notification_User the referring one, joined on
		// NOTIFICATION_ID on both sides; the reversed form swaps the two tables.
		return new Join("Notification","Notification_User",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedNotificationIdJoin(int joinType)
	{
		String refColumns[]=new String[] {"NOTIFICATION_ID"};
		String baseColumns[]=new String[] {"NOTIFICATION_ID"};
		return new Join("Notification_User","Notification",baseColumns,refColumns,joinType);
	}
	
	public static Join getNotificationIdJoin(int joinType,String baseTableAlias,String referToTableAlias)
	{
		String baseColumns[]=new String[] {"NOTIFICATION_ID"};
		String refColumns[]=new String[] {"NOTIFICATION_ID"};
		Table baseTable;
		Table referToTable;
		// A null or empty alias leaves that table unaliased.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Notification",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Notification");
		}
		if(referToTableAlias!=null && !referToTableAlias.isEmpty())
		{
			referToTable=new Table("Notification_User",referToTableAlias);
		}
		else
		{
			referToTable=new Table("Notification_User");
		}
		return new Join(baseTable,referToTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedNotificationIdJoin(int joinType,String baseTableAlias,String referToTableAlias)
	{
		String refColumns[]=new String[] {"NOTIFICATION_ID"};
		String baseColumns[]=new String[] {"NOTIFICATION_ID"};
		Table baseTable;
		Table referToTable;
		
		// In the reversed join the alias arguments follow the swapped roles: referToTableAlias
		// names Notification and baseTableAlias names Notification_User.
		if(referToTableAlias!=null &&!referToTableAlias.isEmpty())
		{
			referToTable=new Table("Notification",referToTableAlias);
		}
		else
		{
			referToTable=new Table("Notification");
		}
		
		if(baseTableAlias!=null &&!baseTableAlias.isEmpty())
		{
			baseTable=new Table("Notification_User",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Notification_User");
		}
		
		return new Join(baseTable,referToTable,baseColumns,refColumns,joinType);
	}
}
