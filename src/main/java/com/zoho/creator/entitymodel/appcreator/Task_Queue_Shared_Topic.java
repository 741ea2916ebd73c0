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

public class Task_Queue_Shared_Topic implements Entity, Externalizable 
{
	/**
	 * Externalizable streams still check this value, so changing it makes previously written
	 * streams unreadable.
	 */
	static final long serialVersionUID=-1090024375L;
					
	
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Required public no-arg constructor for Externalizable; leaves parentDataSet null until
	 * setParentDataSet is called.
	 */
	public Task_Queue_Shared_Topic()
	{
		this.hashCode=-1;
	}
	public Task_Queue_Shared_Topic(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the five column values. The relation bean is not copied and stays null until
	 * updateRelations runs on the copy, and the hash cache starts fresh at -1.
	 */
	public Task_Queue_Shared_Topic(EntityDataSet parentDataSet, Task_Queue_Shared_Topic paramTask_Queue_Shared_Topic)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.sharedTopicId = paramTask_Queue_Shared_Topic.getSharedTopicId();
		this.zcAccountId = paramTask_Queue_Shared_Topic.getZcAccountId();
		this.topicName = paramTask_Queue_Shared_Topic.getTopicName();
		this.type = paramTask_Queue_Shared_Topic.getType();
		this.status = paramTask_Queue_Shared_Topic.getStatus();
	}
	
	/**
	 * The copy is attached to the given data set, not to this bean's.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{				
		return new Task_Queue_Shared_Topic(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Task_Queue_Shared_Topic";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Unboxes sharedTopicId into the key's primitive long, so calling this before an id is set
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new TaskQueueSharedTopicEntityKey(this.sharedTopicId);
	}

	/**
	 * Only the key column is set. The row identifies the record and carries none of its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row rowVal = new Row( "Task_Queue_Shared_Topic" );
		
		rowVal.set("SHARED_TOPIC_ID", this.sharedTopicId);
		
		return rowVal;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column SHARED_TOPIC_IDColumn = new Column( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID");
		// Criteria on the single key column with operator 0, the same code this file uses for
		// equality.
		pkCriteria = new Criteria( SHARED_TOPIC_IDColumn , this.sharedTopicId , 0 );

		return pkCriteria;
	}

	/**
	 * Value key for looking up this entity by primary key in a data set. Keys are equal only when
	 * they are of exactly this class and their ids match.
	 */
	public static class TaskQueueSharedTopicEntityKey implements EntityKey
	{
		private final long sharedTopicId;
		private final int hashCode;
		
		public TaskQueueSharedTopicEntityKey(long sharedTopicId)
		{
			this.sharedTopicId = sharedTopicId;
			// Computed once, since the id is final.
			hashCode = Long.hashCode(sharedTopicId);
		}
		
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			
			if(object == null || getClass() != object.getClass()) 
			{
				return false; 
			}
			
			TaskQueueSharedTopicEntityKey passedEntityKey = (TaskQueueSharedTopicEntityKey)object;
			if(this.sharedTopicId != passedEntityKey.sharedTopicId)
			{
				return false;
			}
			
			return true;
		}
		
		public int hashCode()
		{
			return this.hashCode;
		}
		
		public String toString()
		{
			return "["+this.sharedTopicId+"]";
		}

	}
	
	//Primary Key columns
	private static String[] pkColumns = {"SHARED_TOPIC_ID"};

	private  Long sharedTopicId;
	private  Long zcAccountId;
	private  String topicName;
	private  Integer type;
	private  Integer status;
	
	//Parent entity or single relations beans		
	private  ZC_Account zcAccountIdBean;
			 	
	/**
	 * Returns the primary key column names.
	 *
	 * @return primary key columns.
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so a caller that writes into it changes the key
		// columns for every other caller.
		return pkColumns;
	}
	
	/**
	 * True only when every name given is a key column, compared case-sensitively. Calling it with
	 * no arguments returns true.
	 */
	public static boolean isPrimaryKey(String ... args)
	{
		for(int i=0; i<args.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, args[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column names must match exactly. An unknown name returns null, which cannot be told apart
	 * from a null column value.
	 */
	public Object get(String columnName)
	{
		if("SHARED_TOPIC_ID".equals(columnName))
		{
			return getSharedTopicId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		if("TOPIC_NAME".equals(columnName))
		{
			return getTopicName();
		}
		if("TYPE".equals(columnName))
		{
			return getType();
		}
		if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		
		
		return null;
	}
			
	/**
	 * Setter for property SHARED_TOPIC_ID.
	 *
	 * @param sharedTopicId Long value.
	 */
			 	
	public void setSharedTopicId(Long sharedTopicId) 
	{
		this.sharedTopicId = sharedTopicId;
	}
	
	/**
	 * Getter for property SHARED_TOPIC_ID. 
	 *
	 * @return Long value.
	 */
	public Long getSharedTopicId() 
	{
		return sharedTopicId;
	}
	
	/**
	 * Setter for property ZC_ACCOUNT_ID.
	 *
	 * @param zcAccountId Long value.
	 */
			 	
	public void setZcAccountId(Long zcAccountId) 
	{
		this.zcAccountId = zcAccountId;
	}
	
	/**
	 * Getter for property ZC_ACCOUNT_ID. 
	 *
	 * @return Long value.
	 */
	public Long getZcAccountId() 
	{
		return zcAccountId;
	}
	
			 	
	/**
	 * Setter for property TOPIC_NAME.
	 *
	 * @param topicName String value.
	 */
			 	
	public void setTopicName(String topicName) 
	{
		this.topicName = topicName;
	}
	
	/**
	 * Getter for property TOPIC_NAME. 
	 *
	 * @return String value.
	 */
	public String getTopicName() 
	{
		return topicName;
	}
	
			 	
	/**
	 * Setter for property TYPE.
	 *
	 * @param type Integer value.
	 */
			 	
	public void setType(Integer type) 
	{
		this.type = type;
	}
	
	/**
	 * Getter for property TYPE. 
	 *
	 * @return Integer value.
	 */
	public Integer getType() 
	{
		return type;
	}
	
			 	
	/**
	 * Setter for property STATUS.
	 *
	 * @param status Integer value.
	 */
			 	
	public void setStatus(Integer status) 
	{
		this.status = status;
	}
	
	/**
	 * Getter for property STATUS. 
	 *
	 * @return Integer value.
	 */
	public Integer getStatus() 
	{
		return status;
	}
	
	 
	/**
	 * Setter for property ZCACCOUNTID relation.
	 *
	 * @param zcAccountIdBean ZC_Account value.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) 
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	/**
	 * Getter for property ZCACCOUNTID relation. 
	 *
	 * @return ZC_Account value.
	 */
	public ZC_Account getZcAccountIdBean() 
	{
		return zcAccountIdBean;
	}
 
	/**
	 * 
	 * @param sharedTopicId
	 * @return predicate matching the primary key
	 */
	public static Predicate getPKPredicate(Long sharedTopicId)
	{
		// With one key column, the combined predicate holds exactly when sharedTopicIdEqual does.
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{ sharedTopicIdEqual(sharedTopicId) });

		return pkPredicate;
	}
		
	/**
	 * 
	 * @param row
	 * @throws DataAccessException
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return ;
		}
		// The check uses the row's original table name, so the row must come from this table.
		if( !row.getOriginalTableName().equals( this.getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setSharedTopicId((Long) row.get("SHARED_TOPIC_ID"));
		this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		this.setTopicName((String) row.get("TOPIC_NAME"));
		this.setType((Integer) row.get("TYPE"));
		this.setStatus((Integer) row.get("STATUS"));
	}
	
	/**
	 * 
	 * @param row
	 * @throws SQLException 
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null) 
		{
			return;
		}
		// A row from another table is rejected before any field changes.
		if( !row.getTableName().equals( this.getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}		
		else if(row.allColumnValuesPresent()) 
		{			
			this.setSharedTopicId((Long) row.get(0));
			this.setZcAccountId((Long) row.get(1));
			this.setTopicName((String) row.get(2));
			this.setType((Integer) row.get(3));
			this.setStatus((Integer) row.get(4));
		} 	
		else
		{
			if( row.isColumnValuePresent(0) ) 
			{		
				this.setSharedTopicId((Long) row.get(0));
			}
			if( row.isColumnValuePresent(1) ) 
			{		
				this.setZcAccountId((Long) row.get(1));
			}
			if( row.isColumnValuePresent(2) ) 
			{		
				this.setTopicName((String) row.get(2));
			}
			if( row.isColumnValuePresent(3) ) 
			{		
				this.setType((Integer) row.get(3));
			}
			if( row.isColumnValuePresent(4) ) 
			{		
				this.setStatus((Integer) row.get(4));
			}
		}		
	}
	
	/**
	 * Resolves ZC_ACCOUNT_ID to the owning ZC_Account bean within parentDataSet. That data set
	 * must be set whenever zcAccountId is non-null.
	 */
	public void updateRelations()
	{
		ZC_Account taskQueueSharedTopicFkEntity = null;		
		if(zcAccountId != null)
		{
			// Uses the keyed lookup when ZC_ACCOUNT_ID is the account's primary key, and otherwise
			// falls back to matching by predicate.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{			
				ZC_Account.ZCAccountEntityKey key =  new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				taskQueueSharedTopicFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate taskQueueSharedTopicFkPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				taskQueueSharedTopicFkEntity = (ZC_Account) parentDataSet.getEntity(taskQueueSharedTopicFkPredicate);
			}
		}
		// When zcAccountId is null or no account is found, any previously set relation bean is
		// left as it was, not cleared.
		if(taskQueueSharedTopicFkEntity != null)
		{
			this.setZcAccountIdBean(taskQueueSharedTopicFkEntity);
			this.parentDataSet.updateRelationIndex(taskQueueSharedTopicFkEntity, this, "ZC_ACCOUNT_ID");	
		}
		
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("SHARED_TOPIC_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
			   			return BeanPredicateUtil.equal( this.getSharedTopicId(), value);
				case 1:
			   			return BeanPredicateUtil.notEqual( this.getSharedTopicId(), value);
				case 4:
				 		// Ordering operators cast the value to the column's own type. For example,
				 		// passing an Integer for a Long column throws ClassCastException rather
				 		// than returning false. Equal and not-equal take any Object, and in/not-in
				 		// require a Collection.
				 		return BeanPredicateUtil.greaterThanOrEqual( this.getSharedTopicId(), (Long) value);
				case 5:
					 	return BeanPredicateUtil.greaterThan( this.getSharedTopicId(), (Long) value);
				case 6:
		   				return BeanPredicateUtil.lessThanOrEqual( this.getSharedTopicId(), (Long) value);
				case 7:
 					 	return BeanPredicateUtil.lessThan( this.getSharedTopicId(), (Long) value);
				case 8:
			   			return BeanPredicateUtil.in( this.getSharedTopicId(), (Collection) value );
				case 9:
			   			return BeanPredicateUtil.notIn( this.getSharedTopicId(), (Collection) value );
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
			   			return BeanPredicateUtil.equal( this.getZcAccountId(), value);
				case 1:
			   			return BeanPredicateUtil.notEqual( this.getZcAccountId(), value);
				case 4:
				 		return BeanPredicateUtil.greaterThanOrEqual( this.getZcAccountId(), (Long) value);
				case 5:
					 	return BeanPredicateUtil.greaterThan( this.getZcAccountId(), (Long) value);
				case 6:
		   				return BeanPredicateUtil.lessThanOrEqual( this.getZcAccountId(), (Long) value);
				case 7:
 					 	return BeanPredicateUtil.lessThan( this.getZcAccountId(), (Long) value);
				case 8:
			   			return BeanPredicateUtil.in( this.getZcAccountId(), (Collection) value );
				case 9:
			   			return BeanPredicateUtil.notIn( this.getZcAccountId(), (Collection) value );
			}
		}
		else if("TOPIC_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
			   			return BeanPredicateUtil.equal( this.getTopicName(), value);
				case 1:
			   			return BeanPredicateUtil.notEqual( this.getTopicName(), value);
				case 4:
				 		return BeanPredicateUtil.greaterThanOrEqual( this.getTopicName(), (String) value);
				case 5:
					 	return BeanPredicateUtil.greaterThan( this.getTopicName(), (String) value);
				case 6:
		   				return BeanPredicateUtil.lessThanOrEqual( this.getTopicName(), (String) value);
				case 7:
 					 	return BeanPredicateUtil.lessThan( this.getTopicName(), (String) value);
				case 8:
			   			return BeanPredicateUtil.in( this.getTopicName(), (Collection) value );
				case 9:
			   			return BeanPredicateUtil.notIn( this.getTopicName(), (Collection) value );
				case 10:
			   			return BeanPredicateUtil.startsWith( this.getTopicName(), (String) value );
				case 11:
			   			return BeanPredicateUtil.endsWith( this.getTopicName(), (String) value );
				case 12:
			   			return BeanPredicateUtil.contains( this.getTopicName(), (String) value );
				case 13:
	   				return BeanPredicateUtil.notContains( this.getTopicName(), (String) value );
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
			   			return BeanPredicateUtil.equal( this.getType(), value);
				case 1:
			   			return BeanPredicateUtil.notEqual( this.getType(), value);
				case 4:
				 		return BeanPredicateUtil.greaterThanOrEqual( this.getType(), (Integer) value);
				case 5:
					 	return BeanPredicateUtil.greaterThan( this.getType(), (Integer) value);
				case 6:
		   				return BeanPredicateUtil.lessThanOrEqual( this.getType(), (Integer) value);
				case 7:
 					 	return BeanPredicateUtil.lessThan( this.getType(), (Integer) value);
				case 8:
			   			return BeanPredicateUtil.in( this.getType(), (Collection) value );
				case 9:
			   			return BeanPredicateUtil.notIn( this.getType(), (Collection) value );
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
			   			return BeanPredicateUtil.equal( this.getStatus(), value);
				case 1:
			   			return BeanPredicateUtil.notEqual( this.getStatus(), value);
				case 4:
				 		return BeanPredicateUtil.greaterThanOrEqual( this.getStatus(), (Integer) value);
				case 5:
					 	return BeanPredicateUtil.greaterThan( this.getStatus(), (Integer) value);
				case 6:
		   				return BeanPredicateUtil.lessThanOrEqual( this.getStatus(), (Integer) value);
				case 7:
 					 	return BeanPredicateUtil.lessThan( this.getStatus(), (Integer) value);
				case 8:
			   			return BeanPredicateUtil.in( this.getStatus(), (Collection) value );
				case 9:
			   			return BeanPredicateUtil.notIn( this.getStatus(), (Collection) value );
			}
		}

		return false;
	}
	
	/**
	 * Identity is the primary key alone; the other columns are ignored. Two beans whose ids are
	 * both null count as equal, which agrees with both of them hashing to -1.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
	  	{
			return false;
		}
		if(this == object)
 		{
			return true;
		}
		if(!(object instanceof Task_Queue_Shared_Topic) )
 		{
			return false;
		}         
		
	  	Task_Queue_Shared_Topic passedTask_Queue_Shared_Topic  =  (Task_Queue_Shared_Topic) object;
	
		boolean isPassedSharedTopicIdNull = ( passedTask_Queue_Shared_Topic.getSharedTopicId() == null );
		boolean isThisSharedTopicIdNull = ( this.sharedTopicId == null );
	  	if(!isPassedSharedTopicIdNull && !isThisSharedTopicIdNull)
	{
		if (!passedTask_Queue_Shared_Topic.getSharedTopicId().equals( this.sharedTopicId ) )
			{
				return  false;
			}
		}
		else if(isPassedSharedTopicIdNull != isThisSharedTopicIdNull)
		{
			return false;
		}
		
	return true;
	}
	
	/**
	 * The hash is cached in the field, with -1 meaning "not yet computed". The result is -1 plus
	 * the id's hash, so an id of 5 gives 4. With a null id the cache stays at -1 and every call
	 * returns -1.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.sharedTopicId != null)
			{
				// setSharedTopicId does not clear this cache. The id must therefore be final
				// before the first hashCode call, or hash-based collections will file the bean
				// under a stale value.
				this.hashCode = this.hashCode+this.sharedTopicId.hashCode();
			}
		}
		
		return this.hashCode;
	}
 

 
	/**
	 * Method to read the values of bean object.
	 *
	 * @return the values of bean object.
	 */
 
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("SHARED_TOPIC_ID");
		sb.append( equal );
		sb.append( getSharedTopicId() );
		sb.append( comma );
	
		sb.append("ZC_ACCOUNT_ID");
		sb.append( equal );
		sb.append( getZcAccountId() );
		sb.append( comma );
	
		sb.append("TOPIC_NAME");
		sb.append( equal );
		sb.append( getTopicName() );
		sb.append( comma );
	
		sb.append("TYPE");
		sb.append( equal );
		sb.append( getType() );
		sb.append( comma );
	
		sb.append("STATUS");
		sb.append( equal );
		sb.append( getStatus() );
		
		sb.append("}");
		
		return sb.toString();
	}
 
	/**
	 * Each field is written as a marker byte followed by its value: 'p' alone means null, 's'
	 * means a value follows. The field order here must match readExternal exactly, since the
	 * stream carries no column names. parentDataSet, the relation bean and the cached hash are
	 * never written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
		if(this.sharedTopicId == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.sharedTopicId);
		}
		
		if(this.zcAccountId == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcAccountId);
		}
		
		if(this.topicName == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes, so
			// longer topic names cannot be serialized this way.
			out.writeUTF(this.topicName);
		}
		
		if(this.type == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.type);
		}
		
		if(this.status == null) 
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.status);
		}		
 	}
 
	/**
	 * Reads fields in the same order writeExternal wrote them. Any marker other than 'p' is taken
	 * as "value follows". A null marker leaves the field untouched, which is null only because
	 * serialization builds the bean through the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		if(in.readByte() != 'p')
		{
			this.sharedTopicId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.zcAccountId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			this.topicName = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			this.type = in.readInt();
		}
		
		if(in.readByte() != 'p')
		{
			this.status = in.readInt();
		}		
 	}

	/**
	* 	Common method to form Predicate with params SharedTopicId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate sharedTopicIdEqual(Long sharedTopicId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID", sharedTopicId , 0 ) );
	}
	
	/**
	* 	Common method to form Predicate with params SharedTopicId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate sharedTopicIdGreaterThanOrEqual(Long sharedTopicId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID", sharedTopicId , 4 ) );
	}
	
	/**
	* 	Common method to form Predicate with params SharedTopicId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate sharedTopicIdGreaterThan(Long sharedTopicId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID", sharedTopicId , 5 ) );
	}
	
	/**
	* 	Common method to form Predicate with params SharedTopicId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate sharedTopicIdIn(List<Long> sharedTopicId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID", sharedTopicId , 8 ) );
	}
	
	/**
	* 	Common method to form Predicate with params SharedTopicId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate sharedTopicIdLessThanOrEqual(Long sharedTopicId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID", sharedTopicId , 6 ) );
	}
	
	/**
	* 	Common method to form Predicate with params SharedTopicId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate sharedTopicIdLessThan(Long sharedTopicId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID", sharedTopicId , 7 ) );
	}
	
	/**
	* 	Common method to form Predicate with params SharedTopicId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate sharedTopicIdNotEqual(Long sharedTopicId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID", sharedTopicId , 1 ) );
	}
	
	/**
	* 	Common method to form Predicate with params SharedTopicId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate sharedTopicIdNotIn(List<Long> sharedTopicId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "SHARED_TOPIC_ID", sharedTopicId , 9 ) );
	}
	
	/**
	* 	Common method to form Predicate with params ZcAccountId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "ZC_ACCOUNT_ID", zcAccountId , 0 ) );
	}
	
	/**
	* 	Common method to form Predicate with params ZcAccountId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "ZC_ACCOUNT_ID", zcAccountId , 4 ) );
	}
	
	/**
	* 	Common method to form Predicate with params ZcAccountId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "ZC_ACCOUNT_ID", zcAccountId , 5 ) );
	}
	
	/**
	* 	Common method to form Predicate with params ZcAccountId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "ZC_ACCOUNT_ID", zcAccountId , 8 ) );
	}
	
	/**
	* 	Common method to form Predicate with params ZcAccountId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "ZC_ACCOUNT_ID", zcAccountId , 6 ) );
	}
	
	/**
	* 	Common method to form Predicate with params ZcAccountId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "ZC_ACCOUNT_ID", zcAccountId , 7 ) );
	}
	
	/**
	* 	Common method to form Predicate with params ZcAccountId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "ZC_ACCOUNT_ID", zcAccountId , 1 ) );
	}
	
	/**
	* 	Common method to form Predicate with params ZcAccountId
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "ZC_ACCOUNT_ID", zcAccountId , 9 ) );
	}
	
	/**
	* 	Common method to form Predicate with params TopicName
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate topicNameContains(String topicName) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TOPIC_NAME", topicName , 12 ) );
	}
	
	/**
	* 	Common method to form Predicate with params TopicName
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate topicNameEndsWith(String topicName) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TOPIC_NAME", topicName , 11 ) );
	}
	
	/**
	* 	Common method to form Predicate with params TopicName
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate topicNameNotContains(String topicName) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TOPIC_NAME", topicName , 13 ) );
	}
	
	/**
	* 	Common method to form Predicate with params TopicName
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate topicNameStartsWith(String topicName) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TOPIC_NAME", topicName , 10 ) );
	}
	
	/**
	* 	Common method to form Predicate with params TopicName
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate topicNameEqual(String topicName) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TOPIC_NAME", topicName , 0 ) );
	}
	
	/**
	* 	Common method to form Predicate with params TopicName
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate topicNameIn(List<String> topicName) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TOPIC_NAME", topicName , 8 ) );
	}
	
	/**
	* 	Common method to form Predicate with params TopicName
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate topicNameNotEqual(String topicName) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TOPIC_NAME", topicName , 1 ) );
	}
	
	/**
	* 	Common method to form Predicate with params TopicName
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate topicNameNotIn(List<String> topicName) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TOPIC_NAME", topicName , 9 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Type
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate typeEqual(Integer type) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TYPE", type , 0 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Type
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate typeGreaterThanOrEqual(Integer type) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TYPE", type , 4 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Type
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate typeGreaterThan(Integer type) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TYPE", type , 5 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Type
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate typeIn(List<Integer> type) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TYPE", type , 8 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Type
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate typeLessThanOrEqual(Integer type) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TYPE", type , 6 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Type
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate typeLessThan(Integer type) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TYPE", type , 7 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Type
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate typeNotEqual(Integer type) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TYPE", type , 1 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Type
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate typeNotIn(List<Integer> type) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "TYPE", type , 9 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Status
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate statusEqual(Integer status) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "STATUS", status , 0 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Status
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate statusGreaterThanOrEqual(Integer status) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "STATUS", status , 4 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Status
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate statusGreaterThan(Integer status) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "STATUS", status , 5 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Status
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate statusIn(List<Integer> status) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "STATUS", status , 8 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Status
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate statusLessThanOrEqual(Integer status) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "STATUS", status , 6 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Status
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate statusLessThan(Integer status) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "STATUS", status , 7 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Status
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate statusNotEqual(Integer status) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "STATUS", status , 1 ) );
	}
	
	/**
	* 	Common method to form Predicate with params Status
	* 
	* @return  BeanPredicate
	*/
	public static BeanPredicate statusNotIn(List<Integer> status) 
	{
		return (  new BeanPredicate( "Task_Queue_Shared_Topic", "STATUS", status , 9 ) );
	}
	
	/**
	* 	Common method to get the zcAccountIdJoin join
	* 
	* @return Join
	*/
	public static Join getZcAccountIdJoin(	int joinType)
	{
		String[] baseColumns = 
				{ 
			"ZC_ACCOUNT_ID"
 				};
		String[] refColumns =
				{
			"ZC_ACCOUNT_ID"

			 	};
		return new Join("ZC_Account","Task_Queue_Shared_Topic", baseColumns, refColumns, joinType);
	}
	
	/**
	* 	Common method to get the reversed zcAccountIdJoin join
	* 
	* @return Join
	*/
	public static Join getReversedZcAccountIdJoin(int joinType) 
	{
		String[] refColumns = 
				{ 
			"ZC_ACCOUNT_ID"
 				};
		String[] baseColumns =
				{
			"ZC_ACCOUNT_ID"

			 	};
		return new Join("Task_Queue_Shared_Topic","ZC_Account", baseColumns, refColumns, joinType);
	}
	
	/**
	* Method to get the zcAccountIdJoin join with parameters that replaces the
	* tables with their aliases.
	* 
	* @param joinType.
	* @param baseTableAlias - Alias name of the ZC_Account table.
	* @param refTableAlias - Alias name of the Task_Queue_Shared_Topic table.
	* @return Join.
	*/
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = 
				{ 
							"ZC_ACCOUNT_ID"
					 		};

		String[] refColumns = new String[]{
				"ZC_ACCOUNT_ID"
					 	};

		// A null or empty alias falls back to the plain table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()  ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()  ? new Table("Task_Queue_Shared_Topic",refTableAlias) : new Table("Task_Queue_Shared_Topic");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	* Method to get the reversed zcAccountIdJoin join with parameters that replaces the
	* tables with their aliases.
	* 
	* @param joinType.
	* @param baseTableAlias - Alias name of the Task_Queue_Shared_Topic table.
	* @param refTableAlias - Alias name of the ZC_Account table.
	* @return Join.
	*/
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = 
				{ 
							"ZC_ACCOUNT_ID"
					 		};

		String[] baseColumns = new String[]{
				"ZC_ACCOUNT_ID"
					 	};

		// Here the aliases are the reverse of the forward join: baseTableAlias names this table
		// and refTableAlias names ZC_Account.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()  ? new Table("ZC_Account",refTableAlias) : new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()  ? new Table("Task_Queue_Shared_Topic",baseTableAlias) : new Table("Task_Queue_Shared_Topic");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


}
