/*
 * Holds one row of the Backup_Restore_Log table as a mutable bean with eleven nullable columns,
 * keyed by LOG_ID alone. Values come in three ways: through the setters, through update from a
 * persistence Row matched by column name, or through update from an EntityRow matched by positions
 * 0 to 10. They go out through the getters, get by column name, toString and writeExternal. The
 * static factories build BeanPredicate objects that carry a table name, column name, value and
 * comparator code, and evaluate answers those same column-and-code pairs against this bean's
 * values. Identity rests on logId only in equals, hashCode, the nested key class, getRowWithPK and
 * getPrimaryKeyCriteria, and hashCode caches its result in an instance field. writeExternal and
 * readExternal must walk the columns in the same order, which is also the order update uses for
 * EntityRow positions.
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
 * Implements Entity for the entity layer and Externalizable, so serialization goes only through
 * writeExternal and readExternal. Those two carry the eleven column values but not parentDataSet
 * or the cached hash.
 */
public class Backup_Restore_Log implements Entity , Externalizable
{

	/**
	 * Id
	 */

	static final long serialVersionUID = 2022969706;

	/**
	 * Cached result of hashCode, where -1 means not yet computed. It is filled lazily from logId,
	 * and neither setLogId nor either update method resets it.
	 */
	private int hashCode = -1 ;
	/**
	 * Data set this entity belongs to. writeExternal does not write it, so a deserialized instance
	 * has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor. Externalizable deserialization creates the instance through
	 * it before readExternal fills the fields.
	 */
	public Backup_Restore_Log()
	{

		hashCode = -1 ;
	}

	/**
	 * Creates an empty entity bound to the given data set, with every column starting null.
	 */
	public Backup_Restore_Log(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1 ;
	}

	/**
	 * Copy constructor used by getCopy. It binds the copy to the passed data set, not the
	 * source's, and copies every column through the getters. The values are Long, Integer or
	 * String, all immutable, so later setter calls on either object do not affect the other.
	 */
	public Backup_Restore_Log(EntityDataSet parentDataSet,Backup_Restore_Log backup_Restore_Log)
	{
		this.parentDataSet = parentDataSet;
		// The cached hash is not carried over, so the copy recomputes it from logId on first use.
		hashCode = -1 ;
		this.logId = backup_Restore_Log.getLogId();
		this.zuid = backup_Restore_Log.getZuid();
		this.time = backup_Restore_Log.getTime();
		this.instanceId = backup_Restore_Log.getInstanceId();
		this.appname = backup_Restore_Log.getAppname();
		this.taskName = backup_Restore_Log.getTaskName();
		this.backupId = backup_Restore_Log.getBackupId();
		this.status = backup_Restore_Log.getStatus();
		this.statusCode = backup_Restore_Log.getStatusCode();
		this.message = backup_Restore_Log.getMessage();
		this.stackTrace = backup_Restore_Log.getStackTrace();
	}

	/**
	 * Key object returned by getPrimaryKey. Two keys are equal exactly when both are this exact
	 * class and their logId values match.
	 */
	public static class BackupRestoreLogEntityKey implements Entity.EntityKey
	{
		/**
		 * Computed once in the constructor because logId is final, so hashCode is only a field
		 * read.
		 */
		private final int hashCode;
		private final long logId;

		public BackupRestoreLogEntityKey(long logId)
		{
			this.logId = logId;
			// Long.hashCode folds the high and low 32 bits together with XOR, so a logId of 5
			// gives 5.
			this.hashCode  = Long.hashCode(logId)	;
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Compares with getClass rather than instanceof, so a key of a subclass never equals a
			// key of this class.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			BackupRestoreLogEntityKey passedEntityKey = (BackupRestoreLogEntityKey)object;

							if(logId != passedEntityKey.logId)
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
		 * Renders as the logId in square brackets, for example [42].
		 */
		@Override
		public String toString()
		{
			return "[" + logId + "]" ;
		}
	}

	/**
	 * Returns a new instance with the same column values, bound to the given parentDataSet; this
	 * instance is left untouched.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{

		return new Backup_Restore_Log(parentDataSet,this);
	}

	/**
	 * The same literal table name is repeated in getRowWithPK, getPrimaryKeyCriteria, the update
	 * checks and every predicate factory, so renaming the table means changing all of them.
	 */
	public String getTableNameInDataBase()
	{
		return "Backup_Restore_Log";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds a fresh key on each call. The key constructor takes a primitive long, so a null logId
	 * is unboxed and throws NullPointerException; logId must be set first.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new BackupRestoreLogEntityKey(this.logId);
	}

	/**
	 * Builds a Row for this table that holds only the LOG_ID column, enough to identify the record
	 * without its other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Backup_Restore_Log");
		row.set("LOG_ID", logId);
		return row;
	}

	/**
	 * Builds a criteria on Backup_Restore_Log.LOG_ID with this entity's logId and comparator code
	 * 0, the same code logIdEqual uses. The null initial value is always replaced before the
	 * method returns.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LOG_IDColumn = new Column("Backup_Restore_Log","LOG_ID");
		pkCriteria = new Criteria(LOG_IDColumn,logId,0);
		return pkCriteria;
	}


	/**
	 * Names of the primary key columns, here just LOG_ID, shared by getPKColumnDetails and
	 * isPrimaryKey.
	 */
	private static String[] pkColumns = {"LOG_ID" ,};

	/**
	 * Primary key value and the only column compared by equals and used by hashCode and the key
	 * methods. It may be null on the bean, but getPrimaryKey then throws.
	 */
	private Long logId ;

	private Long zuid ;

	private Long time ;

	private Long instanceId ;

	private String appname ;

	private String taskName ;

	private Long backupId ;

	private String status ;

	private Integer statusCode ;

	private String message ;

	private String stackTrace ;

	/**
	 * Fetches the pk column details of table.
	 * @return {@link java.lang.String} <code>[]</code>
	 */
	public static String[] getPKColumnDetails()
	{

		// Returns the shared static array itself, so a caller that writes into it also changes
		// what isPrimaryKey reports.
		return pkColumns;
	}
	/**
	 * Checks if the column name passed is a PK column or not.
	 * @param columnNames - {@link java.lang.String} <code>...</code> Pass one or more columns.
	 * @return {@link boolean} <code>true</code> is returned only if the column name passed is a PK column.
	 * Returns <code>false</code> if any one of the column is not a PK column.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		// Each name must be found in pkColumns by case-sensitive equals, and the first miss
		// returns false. For example ("LOG_ID") gives true, while ("LOG_ID", "ZUID") gives false
		// at the second name.
		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		// Reached when every name matched, including when no names are passed, so an empty call
		// returns true.
		return true;
	}


	/**
	 * Maps an upper-case column name to its getter by exact string match, testing the names in
	 * table column order.
	 */
	public Object get(String columnName)
	{
		if("LOG_ID".equals(columnName))
		{
			return getLogId();
		}
		else if("ZUID".equals(columnName))
		{
			return getZuid();
		}
		else if("TIME".equals(columnName))
		{
			return getTime();
		}
		else if("INSTANCE_ID".equals(columnName))
		{
			return getInstanceId();
		}
		else if("APPNAME".equals(columnName))
		{
			return getAppname();
		}
		else if("TASK_NAME".equals(columnName))
		{
			return getTaskName();
		}
		else if("BACKUP_ID".equals(columnName))
		{
			return getBackupId();
		}
		else if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		else if("STATUS_CODE".equals(columnName))
		{
			return getStatusCode();
		}
		else if("MESSAGE".equals(columnName))
		{
			return getMessage();
		}
		else if("STACK_TRACE".equals(columnName))
		{
			return getStackTrace();
		}
		else
		{
			// Unknown or differently cased names land here, so a null result can mean either an
			// unset column or an unrecognized name.
			return null;
		}
	}

	public  void setLogId(Long logId)
	{
		 this.logId = logId;
	}

	public  Long getLogId()
	{
		return this.logId;
	}

	public  void setZuid(Long zuid)
	{
		 this.zuid = zuid;
	}

	public  Long getZuid()
	{
		return this.zuid;
	}

	public  void setTime(Long time)
	{
		 this.time = time;
	}

	public  Long getTime()
	{
		return this.time;
	}

	public  void setInstanceId(Long instanceId)
	{
		 this.instanceId = instanceId;
	}

	public  Long getInstanceId()
	{
		return this.instanceId;
	}

	public  void setAppname(String appname)
	{
		 this.appname = appname;
	}

	public  String getAppname()
	{
		return this.appname;
	}

	public  void setTaskName(String taskName)
	{
		 this.taskName = taskName;
	}

	public  String getTaskName()
	{
		return this.taskName;
	}

	public  void setBackupId(Long backupId)
	{
		 this.backupId = backupId;
	}

	public  Long getBackupId()
	{
		return this.backupId;
	}

	public  void setStatus(String status)
	{
		 this.status = status;
	}

	public  String getStatus()
	{
		return this.status;
	}

	public  void setStatusCode(Integer statusCode)
	{
		 this.statusCode = statusCode;
	}

	public  Integer getStatusCode()
	{
		return this.statusCode;
	}

	public  void setMessage(String message)
	{
		 this.message = message;
	}

	public  String getMessage()
	{
		return this.message;
	}

	public  void setStackTrace(String stackTrace)
	{
		 this.stackTrace = stackTrace;
	}

	public  String getStackTrace()
	{
		return this.stackTrace;
	}

	/**
	 * Creates the predicate for logId
	 * @param value - {@link java.lang.Long}
	 * @return {@link org.apache.commons.collections.Predicate}
	 */
	public static Predicate getPKPredicate(Long value)
	{
		// Wraps the single logIdEqual predicate in a conjunction, so it matches exactly the beans
		// whose logId equals value.
		return PredicateUtils.allPredicate(new Predicate[]{logIdEqual(value)});
	}

		/**
		 * Copies all eleven columns from a persistence Row by column name. A null row is ignored,
		 * and a row from another table throws IllegalArgumentException. Every setter is called
		 * with whatever the Row returns for its name, unlike the partial path of the EntityRow
		 * variant.
		 */
		public void update(Row row) throws DataAccessException,IllegalArgumentException
		{
			if(row == null)
			{
				return;
			}
			// Compares against the row's original table name with String.equals, so the match is
			// exact and case-sensitive.
			if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// Each cast must match the column's Java type: Long, String or Integer here. A value
			// of another type throws ClassCastException, and the columns copied before it stay
			// changed.
			this.setLogId((Long)row.get("LOG_ID"));
			this.setZuid((Long)row.get("ZUID"));
			this.setTime((Long)row.get("TIME"));
			this.setInstanceId((Long)row.get("INSTANCE_ID"));
			this.setAppname((String)row.get("APPNAME"));
			this.setTaskName((String)row.get("TASK_NAME"));
			this.setBackupId((Long)row.get("BACKUP_ID"));
			this.setStatus((String)row.get("STATUS"));
			this.setStatusCode((Integer)row.get("STATUS_CODE"));
			this.setMessage((String)row.get("MESSAGE"));
			this.setStackTrace((String)row.get("STACK_TRACE"));
		}

		/**
		 * Copies columns by position from an EntityRow. Positions 0 to 10 follow the field order
		 * LOG_ID, ZUID, TIME, INSTANCE_ID, APPNAME, TASK_NAME, BACKUP_ID, STATUS, STATUS_CODE,
		 * MESSAGE, STACK_TRACE. A null row is ignored, and a row from another table throws
		 * IllegalArgumentException.
		 */
		public void update(EntityRow entityRow) throws SQLException
		{
			if(entityRow == null)
			{
				return;
			}
			if(!entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Fast path for a row that holds every column: all eleven setters run without
			// per-column checks.
			if(entityRow.allColumnValuesPresent())
			{
				this.setLogId((Long)entityRow.get(0));
				this.setZuid((Long)entityRow.get(1));
				this.setTime((Long)entityRow.get(2));
				this.setInstanceId((Long)entityRow.get(3));
				this.setAppname((String)entityRow.get(4));
				this.setTaskName((String)entityRow.get(5));
				this.setBackupId((Long)entityRow.get(6));
				this.setStatus((String)entityRow.get(7));
				this.setStatusCode((Integer)entityRow.get(8));
				this.setMessage((String)entityRow.get(9));
				this.setStackTrace((String)entityRow.get(10));
			}
			else
			{
				// Partial path: only positions the row reports as present are copied, and the rest
				// keep their current values. For example, a row carrying just positions 0 and 7
				// updates logId and status and leaves the other nine columns as they were.
				if(entityRow.isColumnValuePresent(0))
				{
					this.setLogId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1))
				{
					this.setZuid((Long)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2))
				{
					this.setTime((Long)entityRow.get(2));
				}
				if(entityRow.isColumnValuePresent(3))
				{
					this.setInstanceId((Long)entityRow.get(3));
				}
				if(entityRow.isColumnValuePresent(4))
				{
					this.setAppname((String)entityRow.get(4));
				}
				if(entityRow.isColumnValuePresent(5))
				{
					this.setTaskName((String)entityRow.get(5));
				}
				if(entityRow.isColumnValuePresent(6))
				{
					this.setBackupId((Long)entityRow.get(6));
				}
				if(entityRow.isColumnValuePresent(7))
				{
					this.setStatus((String)entityRow.get(7));
				}
				if(entityRow.isColumnValuePresent(8))
				{
					this.setStatusCode((Integer)entityRow.get(8));
				}
				if(entityRow.isColumnValuePresent(9))
				{
					this.setMessage((String)entityRow.get(9));
				}
				if(entityRow.isColumnValuePresent(10))
				{
					this.setStackTrace((String)entityRow.get(10));
				}
			}
		}

	/**
	 * Has an empty body, so this entity updates no related entities.
	 */
	public void updateRelations() 
	{
	}

	/**
	 * Tests one column against a value using a numeric comparator code, the same codes the
	 * BeanPredicate factories below carry. The column name picks the getter and the code picks the
	 * BeanPredicateUtil call. Code 0 is equal and 1 is notEqual; 4 to 7 are the ordered
	 * comparisons; 8 and 9 are in and notIn; 10 to 13 are the substring checks, on String columns
	 * only.
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("LOG_ID".equals(columnName))
		{
			// Codes 2 and 3 have no case for any column, so they fall through to the final return
			// false.
			switch(comparator)
			{
				case 0 :
					// equal and notEqual take the raw value with no cast, so any type can be
					// passed; only the ordered codes cast to the column's type.
					return BeanPredicateUtil.equal(getLogId(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getLogId(),value);

				case 4 :
					// The cast runs before the comparison, so passing a value of another type,
					// such as an Integer here, throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(getLogId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getLogId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLogId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getLogId(), (Long)value);

				case 8 :
					// Codes 8 and 9 require value to be a Collection of candidates; the List
					// accepted by logIdIn and logIdNotIn satisfies this.
					return BeanPredicateUtil.in(getLogId(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getLogId(),(Collection)value);
			}
		}
		else if("ZUID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getZuid(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getZuid(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZuid(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getZuid(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZuid(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getZuid(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getZuid(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getZuid(),(Collection)value);
			}
		}
		else if("TIME".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getTime(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getTime(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTime(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getTime(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTime(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getTime(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getTime(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getTime(),(Collection)value);
			}
		}
		else if("INSTANCE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getInstanceId(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getInstanceId(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getInstanceId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getInstanceId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getInstanceId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getInstanceId(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getInstanceId(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getInstanceId(),(Collection)value);
			}
		}
		else if("APPNAME".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getAppname(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getAppname(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAppname(), (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getAppname(), (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getAppname(), (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getAppname(), (String)value);

				case 8 :
					return BeanPredicateUtil.in(getAppname(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getAppname(),(Collection)value);

				// Only String columns accept codes 10 to 13; on numeric columns those codes fall
				// through to false.
				case 10 :
					return BeanPredicateUtil.startsWith(getAppname(), (String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(getAppname(), (String)value);

				case 12 :
					return BeanPredicateUtil.contains(getAppname(), (String)value);

				case 13 :
					return BeanPredicateUtil.notContains(getAppname(), (String)value);
			}
		}
		else if("TASK_NAME".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getTaskName(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getTaskName(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTaskName(), (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getTaskName(), (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTaskName(), (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getTaskName(), (String)value);

				case 8 :
					return BeanPredicateUtil.in(getTaskName(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getTaskName(),(Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(getTaskName(), (String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(getTaskName(), (String)value);

				case 12 :
					return BeanPredicateUtil.contains(getTaskName(), (String)value);

				case 13 :
					return BeanPredicateUtil.notContains(getTaskName(), (String)value);
			}
		}
		else if("BACKUP_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getBackupId(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getBackupId(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getBackupId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getBackupId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBackupId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getBackupId(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(getBackupId(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getBackupId(),(Collection)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getStatus(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getStatus(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getStatus(), (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getStatus(), (String)value);

				case 8 :
					return BeanPredicateUtil.in(getStatus(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getStatus(),(Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(getStatus(), (String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(getStatus(), (String)value);

				case 12 :
					return BeanPredicateUtil.contains(getStatus(), (String)value);

				case 13 :
					return BeanPredicateUtil.notContains(getStatus(), (String)value);
			}
		}
		else if("STATUS_CODE".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getStatusCode(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getStatusCode(),value);

				// STATUS_CODE is the only Integer column, so its ordered comparisons cast to
				// Integer. For example, evaluate("STATUS_CODE", 200L, 4) throws ClassCastException
				// because 200L is a Long.
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getStatusCode(), (Integer)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getStatusCode(), (Integer)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getStatusCode(), (Integer)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getStatusCode(), (Integer)value);

				case 8 :
					return BeanPredicateUtil.in(getStatusCode(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getStatusCode(),(Collection)value);
			}
		}
		else if("MESSAGE".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getMessage(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getMessage(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getMessage(), (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getMessage(), (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getMessage(), (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getMessage(), (String)value);

				case 8 :
					return BeanPredicateUtil.in(getMessage(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getMessage(),(Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(getMessage(), (String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(getMessage(), (String)value);

				case 12 :
					return BeanPredicateUtil.contains(getMessage(), (String)value);

				case 13 :
					return BeanPredicateUtil.notContains(getMessage(), (String)value);
			}
		}
		else if("STACK_TRACE".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getStackTrace(),value);

				case 1 :
					return BeanPredicateUtil.notEqual(getStackTrace(),value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getStackTrace(), (String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(getStackTrace(), (String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getStackTrace(), (String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(getStackTrace(), (String)value);

				case 8 :
					return BeanPredicateUtil.in(getStackTrace(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(getStackTrace(),(Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(getStackTrace(), (String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(getStackTrace(), (String)value);

				case 12 :
					return BeanPredicateUtil.contains(getStackTrace(), (String)value);

				case 13 :
					return BeanPredicateUtil.notContains(getStackTrace(), (String)value);
			}
		}
		// Reached for an unknown column name, or for a comparator code with no case in that
		// column's switch; both yield false rather than an exception.
		return false;
	}
	/**
	 * Checks whether the passed entity is equal to this entity or not
	 * @param passedEntity - {@link java.lang.Object}
	 * @return <code>true</code> if passedEntity is equal to the original entity. 
	 * <code>false</code> if passedEntity is not equal to the original entity.
	 */
	public boolean equals(Object passedEntity)
	{
		// Two entities are equal when both are Backup_Restore_Log instances and their logId values
		// are equal or both null. No other column is compared.
		if(passedEntity == null)
		{
			return false;
		}
		if(this == passedEntity)
		{
			return true;
		}
		// Uses instanceof, so unlike the nested key class, a subclass instance can compare equal
		// to an instance of this class.
		if(!(passedEntity instanceof Backup_Restore_Log))
		{
			return false;
		}
			Backup_Restore_Log passedBackup_Restore_Log = (Backup_Restore_Log)passedEntity;
			boolean isPassedLogIdNull = passedBackup_Restore_Log.getLogId()==null;
			boolean isThisLogIdNull = this.logId==null;
			// Both-null counts as equal, so two entities without a logId are equal to each other
			// even if every other column differs.
			if(isPassedLogIdNull || isThisLogIdNull )
			{
				// Exactly one side null means not equal.
				if(isPassedLogIdNull!=isThisLogIdNull)
				{
					return false;
				}
			}
			else if(!passedBackup_Restore_Log.getLogId().equals(this.logId))
			{
				return false;
			}
		return true;
	}
	/**
	 * Derives the hash from logId and keeps it in the hashCode field. For logId 5, Long.hashCode
	 * gives 5 and the field becomes -1 + 5 = 4. A null logId returns -1 and leaves the field ready
	 * to compute later. Once a value is cached, changing logId does not change the result.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.logId != null)
		{
			// Adds to -1 rather than assigning, so the stored value is one less than
			// logId.hashCode(). When logId.hashCode() is 0, the sum stays -1 and is recomputed on
			// each call, giving the same result.
			this.hashCode += this.logId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Lists every column as NAME=value in field order, inside braces after the table name, for
	 * example Backup_Restore_Log={LOG_ID=5,ZUID=null,...,STACK_TRACE=null}. StringBuilder prints
	 * unset columns as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LOG_ID");
		sb.append(equal);
		sb.append(this.getLogId());
		sb.append(comma);
		sb.append("ZUID");
		sb.append(equal);
		sb.append(this.getZuid());
		sb.append(comma);
		sb.append("TIME");
		sb.append(equal);
		sb.append(this.getTime());
		sb.append(comma);
		sb.append("INSTANCE_ID");
		sb.append(equal);
		sb.append(this.getInstanceId());
		sb.append(comma);
		sb.append("APPNAME");
		sb.append(equal);
		sb.append(this.getAppname());
		sb.append(comma);
		sb.append("TASK_NAME");
		sb.append(equal);
		sb.append(this.getTaskName());
		sb.append(comma);
		sb.append("BACKUP_ID");
		sb.append(equal);
		sb.append(this.getBackupId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("STATUS_CODE");
		sb.append(equal);
		sb.append(this.getStatusCode());
		sb.append(comma);
		sb.append("MESSAGE");
		sb.append(equal);
		sb.append(this.getMessage());
		sb.append(comma);
		sb.append("STACK_TRACE");
		sb.append(equal);
		sb.append(this.getStackTrace());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the eleven columns in field order. Each is one marker byte, 112 for null or 115 for a
	 * value, followed by the value only when present. For example, logId 7 with zuid null starts
	 * the stream with 115, the eight bytes of 7, then 112.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.logId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.logId);
		}
		if(this.zuid==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.zuid);
		}
		if(this.time==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.time);
		}
		if(this.instanceId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.instanceId);
		}
		if(this.appname==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes, which bounds every String column, including message and stackTrace.
			out.writeUTF(this.appname);
		}
		if(this.taskName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.taskName);
		}
		if(this.backupId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.backupId);
		}
		if(this.status==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.status);
		}
		if(this.statusCode==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// STATUS_CODE is written as a four-byte int, the only column written as neither a long
			// nor a string.
			out.writeInt(this.statusCode);
		}
		if(this.message==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.message);
		}
		if(this.stackTrace==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.stackTrace);
		}
	}

	/**
	 * Reads the columns back in exactly the order writeExternal wrote them; reordering either
	 * method shifts every later field. Only marker 112 means null; any other byte counts as
	 * present, and the typed value is read next.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// A null column is skipped here and keeps its current value, which is null on an instance
		// just built by the no-argument constructor.
		if(in.readByte()!=112)
		{
			this.logId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.zuid = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.time = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.instanceId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.appname = in.readUTF();
		}
		if(in.readByte()!=112)
		{
			this.taskName = in.readUTF();
		}
		if(in.readByte()!=112)
		{
			this.backupId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.status = in.readUTF();
		}
		if(in.readByte()!=112)
		{
			this.statusCode = in.readInt();
		}
		if(in.readByte()!=112)
		{
			this.message = in.readUTF();
		}
		if(in.readByte()!=112)
		{
			this.stackTrace = in.readUTF();
		}
	}

	/**
	 * Each factory packs the table name, column name, value and a comparator code into a
	 * BeanPredicate. The codes are the ones evaluate switches on; here the code is 0, which
	 * evaluate routes to equal.
	 */
	public static BeanPredicate logIdEqual(Long logId)
	{
		return new BeanPredicate("Backup_Restore_Log","LOG_ID",logId,0);
	}

	public static BeanPredicate logIdGreaterThanOrEqual(Long logId)
	{
		return new BeanPredicate("Backup_Restore_Log","LOG_ID",logId,4);
	}

	public static BeanPredicate logIdGreaterThan(Long logId)
	{
		return new BeanPredicate("Backup_Restore_Log","LOG_ID",logId,5);
	}

	/**
	 * The list becomes the predicate's value for code 8, which evaluate casts to a Collection.
	 */
	public static BeanPredicate logIdIn(List<Long> logId)
	{
		return new BeanPredicate("Backup_Restore_Log","LOG_ID",logId,8);
	}

	public static BeanPredicate logIdLessThanOrEqual(Long logId)
	{
		return new BeanPredicate("Backup_Restore_Log","LOG_ID",logId,6);
	}

	public static BeanPredicate logIdLessThan(Long logId)
	{
		return new BeanPredicate("Backup_Restore_Log","LOG_ID",logId,7);
	}

	public static BeanPredicate logIdNotEqual(Long logId)
	{
		return new BeanPredicate("Backup_Restore_Log","LOG_ID",logId,1);
	}

	public static BeanPredicate logIdNotIn(List<Long> logId)
	{
		return new BeanPredicate("Backup_Restore_Log","LOG_ID",logId,9);
	}

	/**
	 * The ZUID factories mirror the LOG_ID set, with codes 0, 1, 4 to 7, 8 and 9 and no
	 * string-matching codes.
	 */
	public static BeanPredicate zuidEqual(Long zuid)
	{
		return new BeanPredicate("Backup_Restore_Log","ZUID",zuid,0);
	}

	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid)
	{
		return new BeanPredicate("Backup_Restore_Log","ZUID",zuid,4);
	}

	public static BeanPredicate zuidGreaterThan(Long zuid)
	{
		return new BeanPredicate("Backup_Restore_Log","ZUID",zuid,5);
	}

	public static BeanPredicate zuidIn(List<Long> zuid)
	{
		return new BeanPredicate("Backup_Restore_Log","ZUID",zuid,8);
	}

	public static BeanPredicate zuidLessThanOrEqual(Long zuid)
	{
		return new BeanPredicate("Backup_Restore_Log","ZUID",zuid,6);
	}

	public static BeanPredicate zuidLessThan(Long zuid)
	{
		return new BeanPredicate("Backup_Restore_Log","ZUID",zuid,7);
	}

	public static BeanPredicate zuidNotEqual(Long zuid)
	{
		return new BeanPredicate("Backup_Restore_Log","ZUID",zuid,1);
	}

	public static BeanPredicate zuidNotIn(List<Long> zuid)
	{
		return new BeanPredicate("Backup_Restore_Log","ZUID",zuid,9);
	}

	public static BeanPredicate timeEqual(Long time)
	{
		return new BeanPredicate("Backup_Restore_Log","TIME",time,0);
	}

	public static BeanPredicate timeGreaterThanOrEqual(Long time)
	{
		return new BeanPredicate("Backup_Restore_Log","TIME",time,4);
	}

	public static BeanPredicate timeGreaterThan(Long time)
	{
		return new BeanPredicate("Backup_Restore_Log","TIME",time,5);
	}

	public static BeanPredicate timeIn(List<Long> time)
	{
		return new BeanPredicate("Backup_Restore_Log","TIME",time,8);
	}

	public static BeanPredicate timeLessThanOrEqual(Long time)
	{
		return new BeanPredicate("Backup_Restore_Log","TIME",time,6);
	}

	public static BeanPredicate timeLessThan(Long time)
	{
		return new BeanPredicate("Backup_Restore_Log","TIME",time,7);
	}

	public static BeanPredicate timeNotEqual(Long time)
	{
		return new BeanPredicate("Backup_Restore_Log","TIME",time,1);
	}

	public static BeanPredicate timeNotIn(List<Long> time)
	{
		return new BeanPredicate("Backup_Restore_Log","TIME",time,9);
	}

	public static BeanPredicate instanceIdEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Restore_Log","INSTANCE_ID",instanceId,0);
	}

	public static BeanPredicate instanceIdGreaterThanOrEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Restore_Log","INSTANCE_ID",instanceId,4);
	}

	public static BeanPredicate instanceIdGreaterThan(Long instanceId)
	{
		return new BeanPredicate("Backup_Restore_Log","INSTANCE_ID",instanceId,5);
	}

	public static BeanPredicate instanceIdIn(List<Long> instanceId)
	{
		return new BeanPredicate("Backup_Restore_Log","INSTANCE_ID",instanceId,8);
	}

	public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Restore_Log","INSTANCE_ID",instanceId,6);
	}

	public static BeanPredicate instanceIdLessThan(Long instanceId)
	{
		return new BeanPredicate("Backup_Restore_Log","INSTANCE_ID",instanceId,7);
	}

	public static BeanPredicate instanceIdNotEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Restore_Log","INSTANCE_ID",instanceId,1);
	}

	public static BeanPredicate instanceIdNotIn(List<Long> instanceId)
	{
		return new BeanPredicate("Backup_Restore_Log","INSTANCE_ID",instanceId,9);
	}

	/**
	 * String columns get factories for codes 10 to 13 instead of the ordered codes 4 to 7,
	 * although evaluate also handles 4 to 7 for these columns.
	 */
	public static BeanPredicate appnameContains(String appname)
	{
		return new BeanPredicate("Backup_Restore_Log","APPNAME",appname,12);
	}

	public static BeanPredicate appnameEndsWith(String appname)
	{
		return new BeanPredicate("Backup_Restore_Log","APPNAME",appname,11);
	}

	public static BeanPredicate appnameNotContains(String appname)
	{
		return new BeanPredicate("Backup_Restore_Log","APPNAME",appname,13);
	}

	public static BeanPredicate appnameStartsWith(String appname)
	{
		return new BeanPredicate("Backup_Restore_Log","APPNAME",appname,10);
	}

	public static BeanPredicate appnameEqual(String appname)
	{
		return new BeanPredicate("Backup_Restore_Log","APPNAME",appname,0);
	}

	public static BeanPredicate appnameIn(List<String> appname)
	{
		return new BeanPredicate("Backup_Restore_Log","APPNAME",appname,8);
	}

	public static BeanPredicate appnameNotEqual(String appname)
	{
		return new BeanPredicate("Backup_Restore_Log","APPNAME",appname,1);
	}

	public static BeanPredicate appnameNotIn(List<String> appname)
	{
		return new BeanPredicate("Backup_Restore_Log","APPNAME",appname,9);
	}

	public static BeanPredicate taskNameContains(String taskName)
	{
		return new BeanPredicate("Backup_Restore_Log","TASK_NAME",taskName,12);
	}

	public static BeanPredicate taskNameEndsWith(String taskName)
	{
		return new BeanPredicate("Backup_Restore_Log","TASK_NAME",taskName,11);
	}

	public static BeanPredicate taskNameNotContains(String taskName)
	{
		return new BeanPredicate("Backup_Restore_Log","TASK_NAME",taskName,13);
	}

	public static BeanPredicate taskNameStartsWith(String taskName)
	{
		return new BeanPredicate("Backup_Restore_Log","TASK_NAME",taskName,10);
	}

	public static BeanPredicate taskNameEqual(String taskName)
	{
		return new BeanPredicate("Backup_Restore_Log","TASK_NAME",taskName,0);
	}

	public static BeanPredicate taskNameIn(List<String> taskName)
	{
		return new BeanPredicate("Backup_Restore_Log","TASK_NAME",taskName,8);
	}

	public static BeanPredicate taskNameNotEqual(String taskName)
	{
		return new BeanPredicate("Backup_Restore_Log","TASK_NAME",taskName,1);
	}

	public static BeanPredicate taskNameNotIn(List<String> taskName)
	{
		return new BeanPredicate("Backup_Restore_Log","TASK_NAME",taskName,9);
	}

	public static BeanPredicate backupIdEqual(Long backupId)
	{
		return new BeanPredicate("Backup_Restore_Log","BACKUP_ID",backupId,0);
	}

	public static BeanPredicate backupIdGreaterThanOrEqual(Long backupId)
	{
		return new BeanPredicate("Backup_Restore_Log","BACKUP_ID",backupId,4);
	}

	public static BeanPredicate backupIdGreaterThan(Long backupId)
	{
		return new BeanPredicate("Backup_Restore_Log","BACKUP_ID",backupId,5);
	}

	public static BeanPredicate backupIdIn(List<Long> backupId)
	{
		return new BeanPredicate("Backup_Restore_Log","BACKUP_ID",backupId,8);
	}

	public static BeanPredicate backupIdLessThanOrEqual(Long backupId)
	{
		return new BeanPredicate("Backup_Restore_Log","BACKUP_ID",backupId,6);
	}

	public static BeanPredicate backupIdLessThan(Long backupId)
	{
		return new BeanPredicate("Backup_Restore_Log","BACKUP_ID",backupId,7);
	}

	public static BeanPredicate backupIdNotEqual(Long backupId)
	{
		return new BeanPredicate("Backup_Restore_Log","BACKUP_ID",backupId,1);
	}

	public static BeanPredicate backupIdNotIn(List<Long> backupId)
	{
		return new BeanPredicate("Backup_Restore_Log","BACKUP_ID",backupId,9);
	}

	public static BeanPredicate statusContains(String status)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS",status,12);
	}

	public static BeanPredicate statusEndsWith(String status)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS",status,11);
	}

	public static BeanPredicate statusNotContains(String status)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS",status,13);
	}

	public static BeanPredicate statusStartsWith(String status)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS",status,10);
	}

	public static BeanPredicate statusEqual(String status)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS",status,0);
	}

	public static BeanPredicate statusIn(List<String> status)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS",status,8);
	}

	public static BeanPredicate statusNotEqual(String status)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn(List<String> status)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS",status,9);
	}

	/**
	 * The STATUS_CODE factories take Integer and List<Integer>, matching the Integer casts in
	 * evaluate.
	 */
	public static BeanPredicate statusCodeEqual(Integer statusCode)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS_CODE",statusCode,0);
	}

	public static BeanPredicate statusCodeGreaterThanOrEqual(Integer statusCode)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS_CODE",statusCode,4);
	}

	public static BeanPredicate statusCodeGreaterThan(Integer statusCode)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS_CODE",statusCode,5);
	}

	public static BeanPredicate statusCodeIn(List<Integer> statusCode)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS_CODE",statusCode,8);
	}

	public static BeanPredicate statusCodeLessThanOrEqual(Integer statusCode)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS_CODE",statusCode,6);
	}

	public static BeanPredicate statusCodeLessThan(Integer statusCode)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS_CODE",statusCode,7);
	}

	public static BeanPredicate statusCodeNotEqual(Integer statusCode)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS_CODE",statusCode,1);
	}

	public static BeanPredicate statusCodeNotIn(List<Integer> statusCode)
	{
		return new BeanPredicate("Backup_Restore_Log","STATUS_CODE",statusCode,9);
	}

	public static BeanPredicate messageContains(String message)
	{
		return new BeanPredicate("Backup_Restore_Log","MESSAGE",message,12);
	}

	public static BeanPredicate messageEndsWith(String message)
	{
		return new BeanPredicate("Backup_Restore_Log","MESSAGE",message,11);
	}

	public static BeanPredicate messageNotContains(String message)
	{
		return new BeanPredicate("Backup_Restore_Log","MESSAGE",message,13);
	}

	public static BeanPredicate messageStartsWith(String message)
	{
		return new BeanPredicate("Backup_Restore_Log","MESSAGE",message,10);
	}

	public static BeanPredicate messageEqual(String message)
	{
		return new BeanPredicate("Backup_Restore_Log","MESSAGE",message,0);
	}

	public static BeanPredicate messageIn(List<String> message)
	{
		return new BeanPredicate("Backup_Restore_Log","MESSAGE",message,8);
	}

	public static BeanPredicate messageNotEqual(String message)
	{
		return new BeanPredicate("Backup_Restore_Log","MESSAGE",message,1);
	}

	public static BeanPredicate messageNotIn(List<String> message)
	{
		return new BeanPredicate("Backup_Restore_Log","MESSAGE",message,9);
	}

	public static BeanPredicate stackTraceContains(String stackTrace)
	{
		return new BeanPredicate("Backup_Restore_Log","STACK_TRACE",stackTrace,12);
	}

	public static BeanPredicate stackTraceEndsWith(String stackTrace)
	{
		return new BeanPredicate("Backup_Restore_Log","STACK_TRACE",stackTrace,11);
	}

	public static BeanPredicate stackTraceNotContains(String stackTrace)
	{
		return new BeanPredicate("Backup_Restore_Log","STACK_TRACE",stackTrace,13);
	}

	public static BeanPredicate stackTraceStartsWith(String stackTrace)
	{
		return new BeanPredicate("Backup_Restore_Log","STACK_TRACE",stackTrace,10);
	}

	public static BeanPredicate stackTraceEqual(String stackTrace)
	{
		return new BeanPredicate("Backup_Restore_Log","STACK_TRACE",stackTrace,0);
	}

	public static BeanPredicate stackTraceIn(List<String> stackTrace)
	{
		return new BeanPredicate("Backup_Restore_Log","STACK_TRACE",stackTrace,8);
	}

	public static BeanPredicate stackTraceNotEqual(String stackTrace)
	{
		return new BeanPredicate("Backup_Restore_Log","STACK_TRACE",stackTrace,1);
	}

	/**
	 * Code 9 routes to notIn in evaluate, with the list cast to a Collection.
	 */
	public static BeanPredicate stackTraceNotIn(List<String> stackTrace)
	{
		return new BeanPredicate("Backup_Restore_Log","STACK_TRACE",stackTrace,9);
	}
}
