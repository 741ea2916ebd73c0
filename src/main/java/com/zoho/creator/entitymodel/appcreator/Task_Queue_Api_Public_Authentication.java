/*
 * Maps one row of the Task_Queue_Api_Public_Authentication table onto a bean with five nullable
 * columns, keyed by TASK_QUEUE_ID. Values come in from persistence rows through the two update
 * methods and go out through get, toString and the externalized byte form. They are tested in
 * memory by evaluate, using the operator codes that the static predicate factories embed.
 * updateRelations then uses the owning EntityDataSet to find the related
 * Task_Queue_Api_Authentication, ZC_Account and MyUsers entities, so column values must be loaded
 * before it is called. Static helpers build primary-key criteria, predicates and joins for queries
 * against the same table.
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
 * Entity identity is the TASK_QUEUE_ID value alone: equals, hashCode, getPrimaryKey and the key
 * criteria and predicate read only that column, while the other four columns are plain data.
 */
public class Task_Queue_Api_Public_Authentication implements Entity,Externalizable
{
 	/**
 	 * Fixed stream version identifier; changing it makes previously serialized instances fail to
 	 * deserialize with InvalidClassException.
 	 */
 	static final long serialVersionUID = -1691027563L;

 	/**
 	 * -1 marks the hash as not yet computed; hashCode adds the key's hash to this starting value,
 	 * and every constructor resets it to -1.
 	 */
 	private int hashCode = -1;
 
 	/**
 	 * Owning data set; updateRelations looks up related entities and registers relation indexes
 	 * here, so it must be set before that call whenever any foreign key column is non-null.
 	 */
 	private EntityDataSet parentDataSet;
	
 	/**
 	 * Java's Externalizable mechanism needs this public no-argument constructor before
 	 * readExternal fills the fields; parentDataSet stays null until setParentDataSet is called.
 	 */
 	public Task_Queue_Api_Public_Authentication()
  	{
		hashCode = -1;
  	}
  	
 	/**
 	 * Creates an empty entity bound to a data set; all columns stay null until an update call or
 	 * the setters fill them.
 	 */
 	public Task_Queue_Api_Public_Authentication(EntityDataSet parentDataSet)
 	{
  		this.parentDataSet = parentDataSet ;
 		hashCode = -1;
 	}
 	
  	/**
  	 * Copies the five column values from e but not its related bean references, which stay null
  	 * until updateRelations runs against the new data set; the cached hash starts over instead of
  	 * being taken from e.
  	 */
  	public Task_Queue_Api_Public_Authentication(EntityDataSet parentDataSet,Task_Queue_Api_Public_Authentication e) 
 	{
  		this.parentDataSet = parentDataSet;
 		hashCode = -1;
		taskQueueId  = e.getTaskQueueId ();
		zcAccountId  = e.getZcAccountId ();
		publicKey  = e.getPublicKey ();
		publishedDatetime  = e.getPublishedDatetime ();
		publishedBy  = e.getPublishedBy ();
	}
	/**
	 * Hashable primary-key value for this table, returned by getPrimaryKey and handed to data-set
	 * lookups; its hash is fixed at construction because the key field is final.
	 */
	public  static  class TaskQueueApiPublicAuthenticationEntityKey implements EntityKey
	{
		private final int hashCode;
		
		/**
		 * Takes a primitive long, so passing a null Long auto-unboxes and throws
		 * NullPointerException; for example, key 42 gets hash Long.hashCode(42) = 42.
		 */
		public TaskQueueApiPublicAuthenticationEntityKey(long taskQueueId)
		{
			
			this.taskQueueId = taskQueueId;
			hashCode = Long.hashCode(taskQueueId);
		}
		
		private  final  long taskQueueId;

		@Override
		public boolean equals(Object object) {
			// Identity first, then the null and exact-class checks, then the id value decide
			// equality; getClass is used rather than instanceof, so an instance of any subclass
			// never equals a key of this class.
			if(this == object)
			{
				return true;
			}
			else if (object == null || getClass () != object.getClass ())
			{
				return false;
			}
				TaskQueueApiPublicAuthenticationEntityKey passedEntityKey =((TaskQueueApiPublicAuthenticationEntityKey) object);
			if(taskQueueId != passedEntityKey.taskQueueId)
	          {
	          	return false;
	          }
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		/**
		 * Renders just the id in brackets, so key 42 prints as [42].
		 */
		public String toString()
		{
			return "[" + taskQueueId + "]";
		}
	}
	
	/**
	 * Clones the entity into another data set; the copy constructor decides what is carried over
	 * and what is not.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
 	{
 		return new Task_Queue_Api_Public_Authentication(parentDataSet,this);
 	}
 	
	/**
	 * Table name that both update methods check against and that toString prints first; the static
	 * helpers repeat the same literal.
	 */
	public String getTableNameInDataBase()
	{
		return "Task_Queue_Api_Public_Authentication";
	}
 	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet ;
	}
	/**
	 * Builds a new key object on each call; when taskQueueId is null, unboxing it into the key's
	 * long constructor throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new TaskQueueApiPublicAuthenticationEntityKey(taskQueueId);
	}
	
	
	/**
	 * Returns a Row that carries only the key column, which is enough to address this record
	 * without the other four values.
	 */
	public Row getRowWithPK()
  	{ 
  		Row row = new Row("Task_Queue_Api_Public_Authentication");
  		row.set("TASK_QUEUE_ID",taskQueueId);
  		return row;
    }
  	
	/**
	 * Builds a criteria on the single key column with the current taskQueueId; the null initial
	 * value is always replaced before the return.
	 */
	public Criteria getPrimaryKeyCriteria()
 	{ 
 		Criteria pkCriteria = null;
 		Column TASK_QUEUE_IDColumn = new Column("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID");
 		pkCriteria = new Criteria(TASK_QUEUE_IDColumn,taskQueueId,0);
 		return pkCriteria;
 	}
 	/**
 	 * Single-column primary key, shared by getPKColumnDetails and isPrimaryKey.
 	 */
 	private static String[] pkColumns = {"TASK_QUEUE_ID"};

	/**
	 * Primary-key column; equals, hashCode and the key helpers read only this field.
	 */
	private Long taskQueueId  ;

	/**
	 * Foreign key that updateRelations resolves to a ZC_Account bean.
	 */
	private Long zcAccountId  ;

	/**
	 * The only string column: it alone supports the prefix, suffix and substring operators in
	 * evaluate, and it is serialized with writeUTF.
	 */
	private String publicKey  ;

	/**
	 * Plain Long value that evaluate compares numerically; updateRelations resolves no related
	 * entity for it.
	 */
	private Long publishedDatetime  ;

	/**
	 * Foreign key matched against the USER_ID column of MyUsers, both in updateRelations and in
	 * the published-by joins.
	 */
	private Long publishedBy  ;

	
	/**
	 * Related entities filled by updateRelations or the bean setters; they are not copied, not
	 * serialized, and take no part in equals or toString.
	 */
	private Task_Queue_Api_Authentication taskQueueIdBean;

	private ZC_Account zcAccountIdBean;

	private MyUsers publishedByBean;
	
	/**
	 * Returns the shared static array itself, so any change to its contents would also be seen by
	 * isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
  	{
		return pkColumns;
  	}  
  	
	/**
	 * True when every given name is a key column: isPrimaryKey("TASK_QUEUE_ID") is true, adding
	 * "PUBLIC_KEY" makes it false, and an empty argument list skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... columns)
  	{
		for(int i=0;i<columns.length;i++)
		{
  			if(!ArrayUtils.contains(pkColumns,columns[i]))
  			{
  				return false;
  			}
		}
		return true;
  	} 
	/**
	 * Reads a column by its database name; an unknown or null name returns null, which callers
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String fieldName)
	{
		if("TASK_QUEUE_ID".equals(fieldName))
		{
			return getTaskQueueId();
		}
		else if("ZC_ACCOUNT_ID".equals(fieldName))
		{
			return getZcAccountId();
		}
		else if("PUBLIC_KEY".equals(fieldName))
		{
			return getPublicKey();
		}
		else if("PUBLISHED_DATETIME".equals(fieldName))
		{
			return getPublishedDatetime();
		}
		else if("PUBLISHED_BY".equals(fieldName))
		{
			return getPublishedBy();
		}
		return null;
	}	

	/**
	 * Setting the key after hashCode has run leaves the cached hash unchanged, since only a stored
	 * value of -1 triggers recomputation.
	 */
	public void setTaskQueueId(Long taskQueueId)
	{
		this.taskQueueId = taskQueueId;
	}
	public Long getTaskQueueId()
	{
		return this.taskQueueId;
	}

	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	public void setPublicKey(String publicKey)
	{
		this.publicKey = publicKey;
	}
	public String getPublicKey()
	{
		return this.publicKey;
	}

	public void setPublishedDatetime(Long publishedDatetime)
	{
		this.publishedDatetime = publishedDatetime;
	}
	public Long getPublishedDatetime()
	{
		return this.publishedDatetime;
	}

	public void setPublishedBy(Long publishedBy)
	{
		this.publishedBy = publishedBy;
	}
	public Long getPublishedBy()
	{
		return this.publishedBy;
	}

	
	/**
	 * The parameter names reuse the column names but hold the related entity, not the id; setting
	 * a bean does not change the matching id column.
	 */
	public void setTaskQueueIdBean(Task_Queue_Api_Authentication taskQueueId)
	{
 		this.taskQueueIdBean = taskQueueId;
	}
	
	public Task_Queue_Api_Authentication getTaskQueueIdBean()
	{
 		return taskQueueIdBean;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountId)
	{
 		this.zcAccountIdBean = zcAccountId;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
 		return zcAccountIdBean;
	}
	
	public void setPublishedByBean(MyUsers publishedBy)
	{
 		this.publishedByBean = publishedBy;
	}
	
	public MyUsers getPublishedByBean()
	{
 		return publishedByBean;
	}
	/**
	 * Builds a static predicate that matches an entity by key, by wrapping the single key-equality
	 * predicate in an all-of combination that holds exactly when that one predicate holds.
	 */
	public static Predicate getPKPredicate(Long taskQueueId)
  	{
 		Predicate taskQueueIdEqual = taskQueueIdEqual(taskQueueId);
		
 		Predicate pkPredicate=PredicateUtils.allPredicate(new Predicate[]{taskQueueIdEqual});
 		return pkPredicate;
  	}
	/**
	 * Overwrites all five columns from a persistence Row, so a null value in the row clears the
	 * field; a null row is ignored, and a row from another table throws IllegalArgumentException
	 * before any field changes.
	 */
	public void update(Row row)  throws DataAccessException , IllegalArgumentException 
 	{
		if(row == null)
		{
 			return;
 		}
 		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
 			throw new IllegalArgumentException("Tablenames do not match");
 		}
		// The casts assume the row holds Long and String values; any other type throws
		// ClassCastException after the earlier columns have already been written.
		setTaskQueueId((Long) row.get("TASK_QUEUE_ID"));
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setPublicKey((String) row.get("PUBLIC_KEY"));
		setPublishedDatetime((Long) row.get("PUBLISHED_DATETIME"));
		setPublishedBy((Long) row.get("PUBLISHED_BY"));
 	}	
	/**
	 * Positional overload: indexes 0 to 4 are TASK_QUEUE_ID, ZC_ACCOUNT_ID, PUBLIC_KEY,
	 * PUBLISHED_DATETIME and PUBLISHED_BY in that order. Unlike the Row overload, a null row is
	 * skipped without error.
	 */
	public void update(EntityRow row)  throws SQLException
 	{
		if(row != null)
		{
 			if(!row.getTableName().equals(this.getTableNameInDataBase()))
 			{
 				throw new IllegalArgumentException("Table names do not match");
 			}
 			// When every column is present, all five are copied in one pass; otherwise only the
 			// present columns are copied and the rest keep their current values, so a row carrying
 			// only index 2 changes publicKey alone.
 			if(row.allColumnValuesPresent())
 			{	
				setTaskQueueId((Long) row.get(0));
				setZcAccountId((Long) row.get(1));
				setPublicKey((String) row.get(2));
				setPublishedDatetime((Long) row.get(3));
				setPublishedBy((Long) row.get(4));
 			}
 			else
 			{
 				if(row.isColumnValuePresent(0))
 				{
					setTaskQueueId((Long) row.get(0));
				}
 				if(row.isColumnValuePresent(1))
 				{
					setZcAccountId((Long) row.get(1));
				}
 				if(row.isColumnValuePresent(2))
 				{
					setPublicKey((String) row.get(2));
				}
 				if(row.isColumnValuePresent(3))
 				{
					setPublishedDatetime((Long) row.get(3));
				}
 				if(row.isColumnValuePresent(4))
 				{
					setPublishedBy((Long) row.get(4));
				}
 			}
 		}
 	}	

	/**
	 * Resolves the three foreign keys against parentDataSet in a fixed order: task queue, then
	 * account, then publisher. Each is looked up only when its id is non-null. When the lookup
	 * finds an entity, the bean is set and the data set records the link under the column name;
	 * when it finds nothing, any earlier bean stays as it was.
	 */
	public void updateRelations()
	{
		Task_Queue_Api_Authentication taskQueueApiPublicAuthenticationFk1Entity = null;
		if(taskQueueId != null)
		{
			// Asks the target table whether the referenced column is its primary key; if so, a
			// direct key lookup is used, otherwise a predicate search on that column.
			boolean isPKUpdate = Task_Queue_Api_Authentication.isPrimaryKey("TASK_QUEUE_ID");
			if(isPKUpdate)
			{
				Task_Queue_Api_Authentication.TaskQueueApiAuthenticationEntityKey key = new Task_Queue_Api_Authentication.TaskQueueApiAuthenticationEntityKey(taskQueueId);
				// The cast expects the data set to return a Task_Queue_Api_Authentication for this
				// table name; a null result is handled by the check below.
				taskQueueApiPublicAuthenticationFk1Entity = (Task_Queue_Api_Authentication)parentDataSet.getEntity("Task_Queue_Api_Authentication",key);	
			}
			else
			{
				BeanPredicate taskQueueApiPublicAuthenticationFk1Predicate = null;
				taskQueueApiPublicAuthenticationFk1Predicate = Task_Queue_Api_Authentication.taskQueueIdEqual(taskQueueId);
				taskQueueApiPublicAuthenticationFk1Entity = (Task_Queue_Api_Authentication)parentDataSet.getEntity(taskQueueApiPublicAuthenticationFk1Predicate);
			}
		}
		if(taskQueueApiPublicAuthenticationFk1Entity != null)
		{
			setTaskQueueIdBean(taskQueueApiPublicAuthenticationFk1Entity);
			parentDataSet.updateRelationIndex(taskQueueApiPublicAuthenticationFk1Entity,this,"TASK_QUEUE_ID");
		}
		ZC_Account taskQueueApiPublicAuthenticationFk2Entity = null;
		if(zcAccountId != null)
		{
			boolean isPKUpdate = ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID");
			if(isPKUpdate)
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				taskQueueApiPublicAuthenticationFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);	
			}
			else
			{
				BeanPredicate taskQueueApiPublicAuthenticationFk2Predicate = null;
				taskQueueApiPublicAuthenticationFk2Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				taskQueueApiPublicAuthenticationFk2Entity = (ZC_Account)parentDataSet.getEntity(taskQueueApiPublicAuthenticationFk2Predicate);
			}
		}
		if(taskQueueApiPublicAuthenticationFk2Entity != null)
		{
			setZcAccountIdBean(taskQueueApiPublicAuthenticationFk2Entity);
			parentDataSet.updateRelationIndex(taskQueueApiPublicAuthenticationFk2Entity,this,"ZC_ACCOUNT_ID");
		}
		MyUsers taskQueueApiPublicAuthenticationFk3Entity = null;
		if(publishedBy != null)
		{
			// The column names differ on this link: PUBLISHED_BY here refers to USER_ID on
			// MyUsers, so publishedBy 9 looks up the MyUsers entity whose USER_ID is 9.
			boolean isPKUpdate = MyUsers.isPrimaryKey("USER_ID");
			if(isPKUpdate)
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(publishedBy);
				taskQueueApiPublicAuthenticationFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);	
			}
			else
			{
				BeanPredicate taskQueueApiPublicAuthenticationFk3Predicate = null;
				taskQueueApiPublicAuthenticationFk3Predicate = MyUsers.userIdEqual(publishedBy);
				taskQueueApiPublicAuthenticationFk3Entity = (MyUsers)parentDataSet.getEntity(taskQueueApiPublicAuthenticationFk3Predicate);
			}
		}
		if(taskQueueApiPublicAuthenticationFk3Entity != null)
		{
			setPublishedByBean(taskQueueApiPublicAuthenticationFk3Entity);
			parentDataSet.updateRelationIndex(taskQueueApiPublicAuthenticationFk3Entity,this,"PUBLISHED_BY");
		}
	}
	
	/**
	 * Tests one column against a value in memory, using the operator codes carried by the
	 * predicate factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
	 * not in, and for PUBLIC_KEY also 10 to 13. Codes 2 and 3, any other code, and unknown field
	 * names all return false.
	 */
	public boolean evaluate(String fieldName,Object value,int operator)
	{
		if("TASK_QUEUE_ID".equals(fieldName))
		{
 			switch (operator)
			{
				case 0 :
 					// The equality codes take value as an Object, while the ordering and
 					// membership codes cast it, so a value of the wrong type throws
 					// ClassCastException instead of returning false.
 					return BeanPredicateUtil.equal(getTaskQueueId(),value);
					
				case 1 :
 					return BeanPredicateUtil.notEqual(getTaskQueueId(),value);
					
				case 4 :
 					return BeanPredicateUtil.greaterThanOrEqual(getTaskQueueId(),(Long)value);
					
				case 5 :
 					return BeanPredicateUtil.greaterThan(getTaskQueueId(),(Long)value);
					
				case 6 :
 					return BeanPredicateUtil.lessThanOrEqual(getTaskQueueId(),(Long)value);
					
				case 7 :
 					return BeanPredicateUtil.lessThan(getTaskQueueId(),(Long)value);
					
				case 8 :
 					return BeanPredicateUtil.in(getTaskQueueId(),(Collection<Long>)value);
					
				case 9 :
 					return BeanPredicateUtil.notIn(getTaskQueueId(),(Collection<Long>)value);
					
				default :
 					return false;
			}
		}
		else if("ZC_ACCOUNT_ID".equals(fieldName))
		{
 			switch (operator)
			{
				case 0 :
 					return BeanPredicateUtil.equal(getZcAccountId(),value);
					
				case 1 :
 					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
					
				case 4 :
 					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
					
				case 5 :
 					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
					
				case 6 :
 					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
					
				case 7 :
 					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
					
				case 8 :
 					return BeanPredicateUtil.in(getZcAccountId(),(Collection<Long>)value);
					
				case 9 :
 					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection<Long>)value);
					
				default :
 					return false;
			}
		}
		else if("PUBLIC_KEY".equals(fieldName))
		{
 			switch (operator)
			{
				case 0 :
 					return BeanPredicateUtil.equal(getPublicKey(),value);
					
				case 1 :
 					return BeanPredicateUtil.notEqual(getPublicKey(),value);
					
				case 4 :
 					return BeanPredicateUtil.greaterThanOrEqual(getPublicKey(),(String)value);
					
				case 5 :
 					return BeanPredicateUtil.greaterThan(getPublicKey(),(String)value);
					
				case 6 :
 					return BeanPredicateUtil.lessThanOrEqual(getPublicKey(),(String)value);
					
				case 7 :
 					return BeanPredicateUtil.lessThan(getPublicKey(),(String)value);
					
				case 8 :
 					return BeanPredicateUtil.in(getPublicKey(),(Collection<String>)value);
					
				case 9 :
 					return BeanPredicateUtil.notIn(getPublicKey(),(Collection<String>)value);
					
				// The substring operators exist only for this string column; the numeric columns
				// fall through to their default case and return false for codes 10 to 13.
				case 10 :
 					return BeanPredicateUtil.startsWith(getPublicKey(),(String)value);
					
				case 11 :
 					return BeanPredicateUtil.endsWith(getPublicKey(),(String)value);
					
				case 12 :
 					return BeanPredicateUtil.contains(getPublicKey(),(String)value);
					
				case 13 :
 					return BeanPredicateUtil.notContains(getPublicKey(),(String)value);
					
				default :
 					return false;
			}
		}
		else if("PUBLISHED_DATETIME".equals(fieldName))
		{
 			switch (operator)
			{
				case 0 :
 					return BeanPredicateUtil.equal(getPublishedDatetime(),value);
					
				case 1 :
 					return BeanPredicateUtil.notEqual(getPublishedDatetime(),value);
					
				case 4 :
 					return BeanPredicateUtil.greaterThanOrEqual(getPublishedDatetime(),(Long)value);
					
				case 5 :
 					return BeanPredicateUtil.greaterThan(getPublishedDatetime(),(Long)value);
					
				case 6 :
 					return BeanPredicateUtil.lessThanOrEqual(getPublishedDatetime(),(Long)value);
					
				case 7 :
 					return BeanPredicateUtil.lessThan(getPublishedDatetime(),(Long)value);
					
				case 8 :
 					return BeanPredicateUtil.in(getPublishedDatetime(),(Collection<Long>)value);
					
				case 9 :
 					return BeanPredicateUtil.notIn(getPublishedDatetime(),(Collection<Long>)value);
					
				default :
 					return false;
			}
		}
		else if("PUBLISHED_BY".equals(fieldName))
		{
 			switch (operator)
			{
				case 0 :
 					return BeanPredicateUtil.equal(getPublishedBy(),value);
					
				case 1 :
 					return BeanPredicateUtil.notEqual(getPublishedBy(),value);
					
				case 4 :
 					return BeanPredicateUtil.greaterThanOrEqual(getPublishedBy(),(Long)value);
					
				case 5 :
 					return BeanPredicateUtil.greaterThan(getPublishedBy(),(Long)value);
					
				case 6 :
 					return BeanPredicateUtil.lessThanOrEqual(getPublishedBy(),(Long)value);
					
				case 7 :
 					return BeanPredicateUtil.lessThan(getPublishedBy(),(Long)value);
					
				case 8 :
 					return BeanPredicateUtil.in(getPublishedBy(),(Collection<Long>)value);
					
				case 9 :
 					return BeanPredicateUtil.notIn(getPublishedBy(),(Collection<Long>)value);
					
				default :
 					return false;
			}
		}
		return false;
	}

	/**
	 * Two entities are equal when both keys are null or both are equal Long values; the other four
	 * columns are ignored, so rows with the same key but different data compare equal.
	 */
	public boolean equals(Object object)
 	{
		
		if(object == null)
		{
			return false;
		}
		else if(this == object)
 		{
 			return true;
 		}
 		else if(!(object instanceof Task_Queue_Api_Public_Authentication))
		{
 			return false;
 		}
		else
 		{
			Task_Queue_Api_Public_Authentication passedTask_Queue_Api_Public_Authentication =(Task_Queue_Api_Public_Authentication) object;
 			boolean isPassedTaskQueueIdNull = passedTask_Queue_Api_Public_Authentication.getTaskQueueId() == null;
 			boolean isThisTaskQueueIdNull=this.taskQueueId == null;
 			// If exactly one key is null, the entities differ; if both are null, the method falls
 			// through and returns true.
 			if(isPassedTaskQueueIdNull || isThisTaskQueueIdNull)
 			{
 				if(isPassedTaskQueueIdNull != isThisTaskQueueIdNull)
				{
 					return false;
 				}
 			}
 			else if(!passedTask_Queue_Api_Public_Authentication.getTaskQueueId().equals(this.taskQueueId) )
			{
 				return false;
 			}
 		}
 		return true;
 	}

	/**
	 * For key 5 the result is -1 + Long.hashCode(5) = 4. With a null key it stays -1 and is
	 * re-evaluated on each call, and a key whose hash is 0 also yields -1, so it too recomputes
	 * each time with the same result.
	 */
	public int hashCode()
  	{  		
		// computed once from the primary key and cached
		if (hashCode == -1)
		{
			if (taskQueueId != null)
			{
				hashCode += taskQueueId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Prints the table name and all five columns in a fixed order, for example
	 * Task_Queue_Api_Public_Authentication={TASK_QUEUE_ID=5,ZC_ACCOUNT_ID=7,PUBLIC_KEY=null,PUBLISHED_DATETIME=null,PUBLISHED_BY=null}.
	 */
	public String toString()
  	{
		String equalstr = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equalstr);
		sb.append("{");
		sb.append("TASK_QUEUE_ID").append(equalstr).append(getTaskQueueId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID").append(equalstr).append(getZcAccountId());
		sb.append(comma);
		sb.append("PUBLIC_KEY").append(equalstr).append(getPublicKey());
		sb.append(comma);
		sb.append("PUBLISHED_DATETIME").append(equalstr).append(getPublishedDatetime());
		sb.append(comma);
		sb.append("PUBLISHED_BY").append(equalstr).append(getPublishedBy());
		sb.append("}"); 
		return sb.toString();
	}	
	/**
	 * Writes the five columns in the same order readExternal reads them, so reordering one side
	 * without the other puts values into the wrong fields; the data set link and the related beans
	 * are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
 	{
		// each field is preceded by a marker: 'p' for null, 's' when a value follows
		if(taskQueueId ==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(taskQueueId);
		}	
		if(zcAccountId ==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}	
		if(publicKey ==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
			// longer than 65535 bytes.
			out.writeUTF(publicKey);
		}	
		if(publishedDatetime ==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(publishedDatetime);
		}	
		if(publishedBy ==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(publishedBy);
		}	
 	}

	/**
	 * Reads the markers in the same order, and any byte other than 'p' is taken as a value marker.
	 * When the marker is 'p', the field is left untouched rather than set to null, which matches
	 * the null state only on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
 	{
		byte data = 0;
		data= in.readByte();
		if(data!='p')
		{
			taskQueueId = in.readLong();
		}	
		data= in.readByte();
		if(data!='p')
		{
			zcAccountId = in.readLong();
		}	
		data= in.readByte();
		if(data!='p')
		{
			publicKey = (String)in.readUTF();
		}	
		data= in.readByte();
		if(data!='p')
		{
			publishedDatetime = in.readLong();
		}	
		data= in.readByte();
		if(data!='p')
		{
			publishedBy = in.readLong();
		}	
	}
	
	/**
	 * Each factory below packs the table name, the column, the given value and an operator code
	 * that evaluate understands; this one also backs getPKPredicate.
	 */
	public static BeanPredicate taskQueueIdEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID",taskQueueId,0);
	}
	
	public static BeanPredicate taskQueueIdGreaterThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID",taskQueueId,4);
	}
	
	public static BeanPredicate taskQueueIdGreaterThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID",taskQueueId,5);
	}
	
	/**
	 * The membership factories take a List, which evaluate reads through the Collection interface
	 * for codes 8 and 9.
	 */
	public static BeanPredicate taskQueueIdIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID",taskQueueId,8);
	}
	
	public static BeanPredicate taskQueueIdLessThanOrEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID",taskQueueId,6);
	}
	
	public static BeanPredicate taskQueueIdLessThan(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID",taskQueueId,7);
	}
	
	public static BeanPredicate taskQueueIdNotEqual(Long taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID",taskQueueId,1);
	}
	
	public static BeanPredicate taskQueueIdNotIn(List<Long> taskQueueId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","TASK_QUEUE_ID",taskQueueId,9);
	}
	
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	
	/**
	 * The string-only operators 10 to 13 exist for PUBLIC_KEY alone.
	 */
	public static BeanPredicate publicKeyContains(String publicKey)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLIC_KEY",publicKey,12);
	}
	
	public static BeanPredicate publicKeyEndsWith(String publicKey)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLIC_KEY",publicKey,11);
	}
	
	public static BeanPredicate publicKeyNotContains(String publicKey)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLIC_KEY",publicKey,13);
	}
	
	public static BeanPredicate publicKeyStartsWith(String publicKey)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLIC_KEY",publicKey,10);
	}
	
	public static BeanPredicate publicKeyEqual(String publicKey)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLIC_KEY",publicKey,0);
	}
	
	public static BeanPredicate publicKeyIn(List<String> publicKey)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLIC_KEY",publicKey,8);
	}
	
	public static BeanPredicate publicKeyNotEqual(String publicKey)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLIC_KEY",publicKey,1);
	}
	
	public static BeanPredicate publicKeyNotIn(List<String> publicKey)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLIC_KEY",publicKey,9);
	}
	
	/**
	 * These comparisons on PUBLISHED_DATETIME work on raw Long values, with no unit or time zone
	 * conversion here.
	 */
	public static BeanPredicate publishedDatetimeEqual(Long publishedDatetime)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_DATETIME",publishedDatetime,0);
	}
	
	public static BeanPredicate publishedDatetimeGreaterThanOrEqual(Long publishedDatetime)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_DATETIME",publishedDatetime,4);
	}
	
	public static BeanPredicate publishedDatetimeGreaterThan(Long publishedDatetime)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_DATETIME",publishedDatetime,5);
	}
	
	public static BeanPredicate publishedDatetimeIn(List<Long> publishedDatetime)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_DATETIME",publishedDatetime,8);
	}
	
	public static BeanPredicate publishedDatetimeLessThanOrEqual(Long publishedDatetime)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_DATETIME",publishedDatetime,6);
	}
	
	public static BeanPredicate publishedDatetimeLessThan(Long publishedDatetime)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_DATETIME",publishedDatetime,7);
	}
	
	public static BeanPredicate publishedDatetimeNotEqual(Long publishedDatetime)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_DATETIME",publishedDatetime,1);
	}
	
	public static BeanPredicate publishedDatetimeNotIn(List<Long> publishedDatetime)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_DATETIME",publishedDatetime,9);
	}
	
	public static BeanPredicate publishedByEqual(Long publishedBy)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_BY",publishedBy,0);
	}
	
	public static BeanPredicate publishedByGreaterThanOrEqual(Long publishedBy)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_BY",publishedBy,4);
	}
	
	public static BeanPredicate publishedByGreaterThan(Long publishedBy)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_BY",publishedBy,5);
	}
	
	public static BeanPredicate publishedByIn(List<Long> publishedBy)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_BY",publishedBy,8);
	}
	
	public static BeanPredicate publishedByLessThanOrEqual(Long publishedBy)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_BY",publishedBy,6);
	}
	
	public static BeanPredicate publishedByLessThan(Long publishedBy)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_BY",publishedBy,7);
	}
	
	public static BeanPredicate publishedByNotEqual(Long publishedBy)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_BY",publishedBy,1);
	}
	
	public static BeanPredicate publishedByNotIn(List<Long> publishedBy)
	{
		return new BeanPredicate("Task_Queue_Api_Public_Authentication","PUBLISHED_BY",publishedBy,9);
	}
	
	/**
	 * Forward join: the referenced Task_Queue_Api_Authentication table is the base and this table
	 * is the ref side, matching TASK_QUEUE_ID to TASK_QUEUE_ID with the caller's join type.
	 */
	public static Join getTaskQueueIdJoin(int joinType)
 	{
		String[] baseColumns = {"TASK_QUEUE_ID"};
		String[] refColumns = {"TASK_QUEUE_ID"};
        	Join task_queue_id_join = new Join("Task_Queue_Api_Authentication", "Task_Queue_Api_Public_Authentication", baseColumns, refColumns, joinType);
		return task_queue_id_join;
 	}
	
	/**
	 * The reversed form swaps the roles and puts this table on the base side, so a query can start
	 * from this table.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType)
 	{
		String[] refColumns = {"TASK_QUEUE_ID"};
		String[] baseColumns = {"TASK_QUEUE_ID"};
        	Join task_queue_id_join = new Join("Task_Queue_Api_Public_Authentication", "Task_Queue_Api_Authentication", baseColumns, refColumns, joinType);
		return task_queue_id_join;
 	}	
	
	/**
	 * Alias variant: a null or empty alias leaves that table unaliased, so the aliases ("a", null)
	 * alias only Task_Queue_Api_Authentication, as a.
	 */
	public static Join getTaskQueueIdJoin(int joinType,String baseTableAlias,String refTableAlias)
 	{
		String[] baseColumns = {"TASK_QUEUE_ID"};
		String[] refColumns = {"TASK_QUEUE_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Task_Queue_Api_Authentication") : new Table("Task_Queue_Api_Authentication",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Task_Queue_Api_Public_Authentication") : new Table("Task_Queue_Api_Public_Authentication",refTableAlias);
        	Join task_queue_id_join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return task_queue_id_join;
 	}	
 
	/**
	 * Here baseTableAlias applies to this table and refTableAlias to
	 * Task_Queue_Api_Authentication, the opposite of the forward alias variant.
	 */
	public static Join getReversedTaskQueueIdJoin(int joinType,String baseTableAlias,String refTableAlias)
 	{
		String[] refColumns = {"TASK_QUEUE_ID"};
		String[] baseColumns = {"TASK_QUEUE_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Task_Queue_Api_Authentication") : new Table("Task_Queue_Api_Authentication",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Task_Queue_Api_Public_Authentication") : new Table("Task_Queue_Api_Public_Authentication",baseTableAlias);
        	Join task_queue_id_join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return task_queue_id_join;
 	}
	
	/**
	 * Same forward and reversed pattern for the account link, with ZC_ACCOUNT_ID on both sides.
	 */
	public static Join getZcAccountIdJoin(int joinType)
 	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
        	Join zc_account_id_join = new Join("ZC_Account", "Task_Queue_Api_Public_Authentication", baseColumns, refColumns, joinType);
		return zc_account_id_join;
 	}
	
	public static Join getReversedZcAccountIdJoin(int joinType)
 	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
        	Join zc_account_id_join = new Join("Task_Queue_Api_Public_Authentication", "ZC_Account", baseColumns, refColumns, joinType);
		return zc_account_id_join;
 	}	
	
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
 	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Task_Queue_Api_Public_Authentication") : new Table("Task_Queue_Api_Public_Authentication",refTableAlias);
        	Join zc_account_id_join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return zc_account_id_join;
 	}	
 
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
 	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Task_Queue_Api_Public_Authentication") : new Table("Task_Queue_Api_Public_Authentication",baseTableAlias);
        	Join zc_account_id_join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return zc_account_id_join;
 	}
	
	/**
	 * The column names differ on this link: MyUsers.USER_ID on the base side pairs with
	 * PUBLISHED_BY on this table.
	 */
	public static Join getPublishedByJoin(int joinType)
 	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"PUBLISHED_BY"};
        	Join my_users_join = new Join("MyUsers", "Task_Queue_Api_Public_Authentication", baseColumns, refColumns, joinType);
		return my_users_join;
 	}
	
	/**
	 * When reversed, the arrays swap as well, so PUBLISHED_BY becomes the base column and USER_ID
	 * the ref column.
	 */
	public static Join getReversedPublishedByJoin(int joinType)
 	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"PUBLISHED_BY"};
        	Join my_users_join = new Join("Task_Queue_Api_Public_Authentication", "MyUsers", baseColumns, refColumns, joinType);
		return my_users_join;
 	}	
	
	public static Join getPublishedByJoin(int joinType,String baseTableAlias,String refTableAlias)
 	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"PUBLISHED_BY"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Task_Queue_Api_Public_Authentication") : new Table("Task_Queue_Api_Public_Authentication",refTableAlias);
        	Join my_users_join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return my_users_join;
 	}	
 
	/**
	 * baseTableAlias names this table and refTableAlias names MyUsers, as in the other reversed
	 * alias variants.
	 */
	public static Join getReversedPublishedByJoin(int joinType,String baseTableAlias,String refTableAlias)
 	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"PUBLISHED_BY"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Task_Queue_Api_Public_Authentication") : new Table("Task_Queue_Api_Public_Authentication",baseTableAlias);
        	Join my_users_join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return my_users_join;
 	}
}
