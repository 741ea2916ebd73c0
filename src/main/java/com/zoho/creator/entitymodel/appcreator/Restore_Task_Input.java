/*
 * Maps one row of the Restore_Task_Input table, with columns INSTANCE_ID, NEW_APP_NAME, BACKUP_ID
 * and LOGINUSER_ZUID, to an in-memory entity owned by an EntityDataSet. Values come in through the
 * setters or the two update methods. The get and evaluate methods read them back by column name
 * for predicate matching, and updateRelations uses parentDataSet to attach the referenced
 * Scheduler_Task_Input and Backup_Details entities. INSTANCE_ID alone is the primary key: the key
 * class, the key row and criteria, equals and hashCode depend only on it. Static factories build
 * BeanPredicate filters and Join objects for the two foreign-key links, and writeExternal and
 * readExternal carry the four column values through Java serialization.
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

public class Restore_Task_Input implements Entity,Externalizable
{
	static final long serialVersionUID = -1834035851L;
	/**
	 * Sentinel -1 means no hash has been stored yet; hashCode() replaces it on its first call once
	 * instanceId is set.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations looks up related entities through it, so it must be set
	 * before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor, because it creates the object this
	 * way before calling readExternal. parentDataSet stays null until setParentDataSet is called.
	 */
	public Restore_Task_Input() 
	{
		hashCode = -1;
	}

	public Restore_Task_Input(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values from e into a new entity owned by the given data set. The
	 * related beans and the stored hash are not copied, so updateRelations must run again on the
	 * copy to link it.
	 */
	public Restore_Task_Input(EntityDataSet parentDataSet,Restore_Task_Input e) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		instanceId=e.getInstanceId();
		newAppName=e.getNewAppName();
		backupId=e.getBackupId();
		loginuserZuid=e.getLoginuserZuid();
	}

	/**
	 * Key used for the data set's entity lookups, built from the primary key alone. Two keys are
	 * equal exactly when their instanceId values match, and the hash is computed once in the
	 * constructor.
	 */
	public static class RestoreTaskInputEntityKey implements EntityKey
	{
		private final long instanceId;
		private final int hashCode;
		public RestoreTaskInputEntityKey(long instanceId) 
		{
			this.instanceId=instanceId;
			// Long.hashCode folds the high and low 32 bits together, so for example instanceId 5
			// gives hash 5.
			this.hashCode=Long.hashCode(instanceId);
		}

		public boolean equals(Object object) 
		{
			if (this == object) 
				return true;
			// Uses an exact class match rather than instanceof, so a subclass key never equals
			// this one.
			if (object == null || getClass() != object.getClass())
				return false;
			RestoreTaskInputEntityKey passedEntityKey = (RestoreTaskInputEntityKey) object;
			if (this.instanceId!=passedEntityKey.instanceId)
				return false;
			return true;
		}

		public int hashCode() 
		{
			return this.hashCode;
		}

		/**
		 * Renders as the bracketed id, for example [42].
		 */
		public String toString() 
		{
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(instanceId);
			sb.append("]");
			return sb.toString();
		}	
	}


	/**
	 * Used to clone this entity into another data set; the copy constructor decides what is
	 * carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Restore_Task_Input(parentDataSet,this);
	}

	public String getTableNameInDataBase() 
	{
		return "Restore_Task_Input";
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
	 * Auto-unboxing the Long field into the key's long parameter throws NullPointerException if
	 * instanceId has not been set.
	 */
	public EntityKey getPrimaryKey() 
	{
		return new RestoreTaskInputEntityKey(this.instanceId);
	}

	/**
	 * Builds a row holding only the primary-key column; the other three columns are left unset.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("Restore_Task_Input");
		row.set("INSTANCE_ID",this.instanceId);
		return row;
	}

	/**
	 * Matches INSTANCE_ID against this entity's id using comparison code 0, the same code that
	 * this class's equality predicates and evaluate use for equal.
	 */
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column INSTANCE_ID = new Column("Restore_Task_Input","INSTANCE_ID");
		pkCriteria = new Criteria(INSTANCE_ID, this.instanceId, 0);
		return pkCriteria;
	}

	/**
	 * INSTANCE_ID is the single primary-key column. getPKColumnDetails hands out this same array
	 * instance, and isPrimaryKey checks against it.
	 */
	private static String[] pkColumns = new String[]
	{
		 "INSTANCE_ID"
	};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every name passed is a primary-key column. For example,
	 * isPrimaryKey("INSTANCE_ID") is true, and isPrimaryKey("INSTANCE_ID","BACKUP_ID") is false at
	 * the second name. A call with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0;i<columns.length;i++) 
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
				return false;
		}
		return true;
	}

   	/**
   	 * Column values, all nullable. A null value counts as absent and is written as the null marker
   	 * by writeExternal.
   	 */
   	private Long instanceId;
	private String newAppName;
	private Long backupId;
	private Long loginuserZuid;
	/**
	 * Related entities resolved by updateRelations from instanceId and backupId. They are not
	 * serialized, and they stay null until a match is found in the parent data set.
	 */
	private Scheduler_Task_Input instanceIdBean;
	private Backup_Details backupIdBean;
   	
	/**
	 * Column-name lookup that sits beside evaluate. Names are case-sensitive, and an unknown name
	 * returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("INSTANCE_ID".equals(columnName))
			return getInstanceId();
		if("NEW_APP_NAME".equals(columnName))
			return getNewAppName();
		if("BACKUP_ID".equals(columnName))
			return getBackupId();
		if("LOGINUSER_ZUID".equals(columnName))
			return getLoginuserZuid();
		return null;
	} 

	public void setInstanceId(Long  instanceId)
	{
		this.instanceId=instanceId;
	}

	public Long getInstanceId()
	{
		return this.instanceId;
	}

	public void setNewAppName(String  newAppName)
	{
		this.newAppName=newAppName;
	}

	public String getNewAppName()
	{
		return this.newAppName;
	}

	public void setBackupId(Long  backupId)
	{
		this.backupId=backupId;
	}

	public Long getBackupId()
	{
		return this.backupId;
	}

	public void setLoginuserZuid(Long  loginuserZuid)
	{
		this.loginuserZuid=loginuserZuid;
	}

	public Long getLoginuserZuid()
	{
		return this.loginuserZuid;
	}

	public void setInstanceIdBean(Scheduler_Task_Input instanceIdBean)
	{
		this.instanceIdBean=instanceIdBean;
	}

	public Scheduler_Task_Input getInstanceIdBean()
	{
		return this.instanceIdBean;
	}

	public void setBackupIdBean(Backup_Details backupIdBean)
	{
		this.backupIdBean=backupIdBean;
	}

	public Backup_Details getBackupIdBean()
	{
		return this.backupIdBean;
	}

	/**
	 * Wraps the single INSTANCE_ID equality predicate in an all-of predicate, so the result
	 * behaves as that one equality check.
	 */
	public static Predicate getPKPredicate(Long instanceId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { instanceIdEqual(instanceId) });
	}

	/**
	 * Copies all four columns from a persistence row. A null row is ignored, and a row from
	 * another table throws IllegalArgumentException before any field changes. Each value is cast
	 * to the field type, so a value of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if (row == null)
			return;
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		setInstanceId((Long)row.get("INSTANCE_ID"));
		setNewAppName((String)row.get("NEW_APP_NAME"));
		setBackupId((Long)row.get("BACKUP_ID"));
		setLoginuserZuid((Long)row.get("LOGINUSER_ZUID"));
	}
	
	/**
	 * Copies from an EntityRow by position: index 0 is INSTANCE_ID, 1 NEW_APP_NAME, 2 BACKUP_ID
	 * and 3 LOGINUSER_ZUID, the same order as get and toString.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
			return;
		if (!row.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");
		// When every column is present, all four fields are overwritten, including with null.
		// Otherwise only the present positions are set and the rest keep their current values, so
		// a row carrying just index 1 changes only newAppName.
		if (row.allColumnValuesPresent())
		{
			setInstanceId((Long)row.get(0));
			setNewAppName((String)row.get(1));
			setBackupId((Long)row.get(2));
			setLoginuserZuid((Long)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
				setInstanceId((Long)row.get(0));

			if(row.isColumnValuePresent(1))
				setNewAppName((String)row.get(1));

			if(row.isColumnValuePresent(2))
				setBackupId((Long)row.get(2));

			if(row.isColumnValuePresent(3))
				setLoginuserZuid((Long)row.get(3));
		}
	}

	/**
	 * Links this entity to the rows it references in parentDataSet. For each non-null id, it looks
	 * up the target by entity key when the matching column is the target's primary key, or by an
	 * equality predicate otherwise. A found target is stored in the bean field and recorded in the
	 * data set's relation index under the local column name. When nothing is found, the existing
	 * bean is left as it was.
	 */
	public void updateRelations() 
	{
		Scheduler_Task_Input restoreTaskInputFkEntity = null;
		if (this.instanceId != null)
		{
			// The key lookup requires SCHEDULE_ID to be the whole primary key of
			// Scheduler_Task_Input. The key is built from this row's INSTANCE_ID because those two
			// columns are the ones joined in getInstanceIdJoin.
			if (Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID"))
			{
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(this.instanceId);
				restoreTaskInputFkEntity = (Scheduler_Task_Input)this.parentDataSet.getEntity("Scheduler_Task_Input", key);
			}
			else
			{
				// Falls back to a predicate search on SCHEDULE_ID when that column is not the
				// target's primary key.
				BeanPredicate restoreTaskInputFkPredicate = Scheduler_Task_Input.scheduleIdEqual(this.instanceId);
				restoreTaskInputFkEntity = (Scheduler_Task_Input)this.parentDataSet.getEntity(restoreTaskInputFkPredicate);
			}
		}
		if (restoreTaskInputFkEntity != null) 
		{
			setInstanceIdBean(restoreTaskInputFkEntity);
			this.parentDataSet.updateRelationIndex(restoreTaskInputFkEntity,this,"INSTANCE_ID");
		}
		Backup_Details restoreTaskInputFk2Entity = null;
		// Applies the same key-or-predicate lookup to the Backup_Details row, matched on its
		// BACKUP_ID column.
		if (this.backupId != null)
		{
			if (Backup_Details.isPrimaryKey("BACKUP_ID"))
			{
				Backup_Details.BackupDetailsEntityKey key = new Backup_Details.BackupDetailsEntityKey(this.backupId);
				restoreTaskInputFk2Entity = (Backup_Details)this.parentDataSet.getEntity("Backup_Details", key);
			}
			else
			{
				BeanPredicate restoreTaskInputFk2Predicate = Backup_Details.backupIdEqual(this.backupId);
				restoreTaskInputFk2Entity = (Backup_Details)this.parentDataSet.getEntity(restoreTaskInputFk2Predicate);
			}
		}
		if (restoreTaskInputFk2Entity != null) 
		{
			setBackupIdBean(restoreTaskInputFk2Entity);
			this.parentDataSet.updateRelationIndex(restoreTaskInputFk2Entity,this,"BACKUP_ID");
		}
	}

	/**
	 * Tests one column against a value using an operator code: 0 equal, 1 not equal, 4 >=, 5 >, 6
	 * <=, 7 <, 8 in and 9 not in. NEW_APP_NAME also accepts 10 starts with, 11 ends with, 12
	 * contains and 13 not contains. An unknown column, or a code with no case for that column such
	 * as 2 or 3, falls past the switch and returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("INSTANCE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getInstanceId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getInstanceId(),value);
				case 4 :
					// Ordering codes cast value to Long and membership codes cast it to
					// Collection, so a value of another type throws ClassCastException. Equal and
					// not equal accept any object.
					return BeanPredicateUtil.greaterThanOrEqual(getInstanceId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getInstanceId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getInstanceId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getInstanceId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getInstanceId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getInstanceId(),(Collection)value);
			}
		}

		if ("NEW_APP_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getNewAppName(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getNewAppName(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getNewAppName(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getNewAppName(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getNewAppName(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getNewAppName(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(getNewAppName(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getNewAppName(),(Collection)value);
				// Text-match codes exist only for this String column; the same codes on the Long
				// columns return false.
				case 10 :
					return BeanPredicateUtil.startsWith(getNewAppName(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getNewAppName(),(String)value);
				case 12 :
					return BeanPredicateUtil.contains(getNewAppName(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getNewAppName(),(String)value);
			}
		}

		if ("BACKUP_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getBackupId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getBackupId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getBackupId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getBackupId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBackupId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getBackupId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getBackupId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getBackupId(),(Collection)value);
			}
		}

		if ("LOGINUSER_ZUID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getLoginuserZuid(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLoginuserZuid(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLoginuserZuid(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLoginuserZuid(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLoginuserZuid(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLoginuserZuid(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getLoginuserZuid(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getLoginuserZuid(),(Collection)value);
			}
		}

		return false;
	}

	/**
	 * Equality rests on instanceId alone. Two entities with the same id but different other
	 * columns are equal, and two entities whose ids are both null are equal to each other.
	 */
	public boolean equals(Object object) 
	{
		if (object == null)
			return false;
		if (this == object)
			return true;
		if (!(object instanceof Restore_Task_Input))
			return false;
		Restore_Task_Input passedRestore_Task_Input = (Restore_Task_Input)object;
		boolean isPassedInstanceIdNull = passedRestore_Task_Input.getInstanceId()==null;
		boolean isThisInstanceIdNull = this.instanceId==null;
		// When both ids are present, their values are compared. Otherwise the entities are equal
		// only if both ids are null, so null against 7 is unequal.
		if (!isPassedInstanceIdNull && !isThisInstanceIdNull)
		{
			if (!passedRestore_Task_Input.getInstanceId().equals(this.instanceId))
				return false;
		}
		else
		{
			if (isPassedInstanceIdNull != isThisInstanceIdNull)
				return false;
		}
		return true;
	}

	/**
	 * The hash is -1 plus the Long hash of instanceId, stored on first use. For example,
	 * instanceId 5 gives -1 + 5 = 4, and later calls return the stored 4 without reading
	 * instanceId again. With a null id, or an id whose hash is 0, the result stays -1.
	 */
	public int hashCode() 
	{
		if (this.hashCode == -1 && this.instanceId != null)
			this.hashCode += this.instanceId.hashCode();
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * Restore_Task_Input={INSTANCE_ID=5,NEW_APP_NAME=app,BACKUP_ID=9,LOGINUSER_ZUID=null}; null
	 * values print as null.
	 */
	public String toString() 
	{
		String equal = "=";
		String comma = ",";		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INSTANCE_ID");
		sb.append(equal);
		sb.append(getInstanceId());
		sb.append(comma);
		sb.append("NEW_APP_NAME");
		sb.append(equal);
		sb.append(getNewAppName());
		sb.append(comma);
		sb.append("BACKUP_ID");
		sb.append(equal);
		sb.append(getBackupId());
		sb.append(comma);
		sb.append("LOGINUSER_ZUID");
		sb.append(equal);
		sb.append(getLoginuserZuid());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Fields go out in the fixed order instanceId, newAppName, backupId, loginuserZuid, and
		// readExternal reads them in that same order, so both methods must change together.
		// Strings use writeUTF, which allows at most 65535 encoded bytes. parentDataSet, the beans
		// and the stored hash are not written.
		if(this.instanceId == null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(this.instanceId);
		}

		if(this.newAppName == null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeUTF(this.newAppName);
		}

		if(this.backupId == null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(this.backupId);
		}

		if(this.loginuserZuid == null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(this.loginuserZuid);
		}

	}

	/**
	 * Reads each marker byte and treats any value other than 112 as a present field, which it then
	 * reads with the matching method. A field whose marker is 112 is not assigned, so it keeps its
	 * current value, which is null for an object made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
	{
		if(in.readByte() != 112)
			this.instanceId=in.readLong();

		if(in.readByte() != 112)
			this.newAppName=in.readUTF();

		if(in.readByte() != 112)
			this.backupId=in.readLong();

		if(in.readByte() != 112)
			this.loginuserZuid=in.readLong();

	}

   /**
    * Predicate factories: each builds a BeanPredicate on one Restore_Task_Input column with an
    * operator code that evaluate understands. For example, instanceIdEqual(5L) pairs INSTANCE_ID,
    * 5 and code 0.
    */
   public static BeanPredicate instanceIdEqual(Long instanceId)
   {
      return new BeanPredicate("Restore_Task_Input", "INSTANCE_ID", instanceId, 0);
   }

   public static BeanPredicate instanceIdGreaterThanOrEqual(Long instanceId)
   {
      return new BeanPredicate("Restore_Task_Input", "INSTANCE_ID", instanceId, 4);
   }

   public static BeanPredicate instanceIdGreaterThan(Long instanceId)
   {
      return new BeanPredicate("Restore_Task_Input", "INSTANCE_ID", instanceId, 5);
   }

   /**
    * The in and not-in forms take a list, which fits evaluate's Collection cast for codes 8 and 9.
    */
   public static BeanPredicate instanceIdIn(List<Long> instanceId)
   {
      return new BeanPredicate("Restore_Task_Input", "INSTANCE_ID", instanceId, 8);
   }

   public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId)
   {
      return new BeanPredicate("Restore_Task_Input", "INSTANCE_ID", instanceId, 6);
   }

   public static BeanPredicate instanceIdLessThan(Long instanceId)
   {
      return new BeanPredicate("Restore_Task_Input", "INSTANCE_ID", instanceId, 7);
   }

   public static BeanPredicate instanceIdNotEqual(Long instanceId)
   {
      return new BeanPredicate("Restore_Task_Input", "INSTANCE_ID", instanceId, 1);
   }

   public static BeanPredicate instanceIdNotIn(List<Long> instanceId)
   {
      return new BeanPredicate("Restore_Task_Input", "INSTANCE_ID", instanceId, 9);
   }

   /**
    * Text-match factories, codes 10 to 13, exist only for NEW_APP_NAME, the one String column.
    */
   public static BeanPredicate newAppNameContains(String newAppName)
   {
      return new BeanPredicate("Restore_Task_Input", "NEW_APP_NAME", newAppName, 12);
   }

   public static BeanPredicate newAppNameEndsWith(String newAppName)
   {
      return new BeanPredicate("Restore_Task_Input", "NEW_APP_NAME", newAppName, 11);
   }

   public static BeanPredicate newAppNameNotContains(String newAppName)
   {
      return new BeanPredicate("Restore_Task_Input", "NEW_APP_NAME", newAppName, 13);
   }

   public static BeanPredicate newAppNameStartsWith(String newAppName)
   {
      return new BeanPredicate("Restore_Task_Input", "NEW_APP_NAME", newAppName, 10);
   }

   public static BeanPredicate newAppNameEqual(String newAppName)
   {
      return new BeanPredicate("Restore_Task_Input", "NEW_APP_NAME", newAppName, 0);
   }

   public static BeanPredicate newAppNameIn(List<String> newAppName)
   {
      return new BeanPredicate("Restore_Task_Input", "NEW_APP_NAME", newAppName, 8);
   }

   public static BeanPredicate newAppNameNotEqual(String newAppName)
   {
      return new BeanPredicate("Restore_Task_Input", "NEW_APP_NAME", newAppName, 1);
   }

   public static BeanPredicate newAppNameNotIn(List<String> newAppName)
   {
      return new BeanPredicate("Restore_Task_Input", "NEW_APP_NAME", newAppName, 9);
   }

   /**
    * BACKUP_ID predicates. updateRelations resolves the related backup with Backup_Details' own
    * backupIdEqual, not with this one.
    */
   public static BeanPredicate backupIdEqual(Long backupId)
   {
      return new BeanPredicate("Restore_Task_Input", "BACKUP_ID", backupId, 0);
   }

   public static BeanPredicate backupIdGreaterThanOrEqual(Long backupId)
   {
      return new BeanPredicate("Restore_Task_Input", "BACKUP_ID", backupId, 4);
   }

   public static BeanPredicate backupIdGreaterThan(Long backupId)
   {
      return new BeanPredicate("Restore_Task_Input", "BACKUP_ID", backupId, 5);
   }

   public static BeanPredicate backupIdIn(List<Long> backupId)
   {
      return new BeanPredicate("Restore_Task_Input", "BACKUP_ID", backupId, 8);
   }

   public static BeanPredicate backupIdLessThanOrEqual(Long backupId)
   {
      return new BeanPredicate("Restore_Task_Input", "BACKUP_ID", backupId, 6);
   }

   public static BeanPredicate backupIdLessThan(Long backupId)
   {
      return new BeanPredicate("Restore_Task_Input", "BACKUP_ID", backupId, 7);
   }

   public static BeanPredicate backupIdNotEqual(Long backupId)
   {
      return new BeanPredicate("Restore_Task_Input", "BACKUP_ID", backupId, 1);
   }

   public static BeanPredicate backupIdNotIn(List<Long> backupId)
   {
      return new BeanPredicate("Restore_Task_Input", "BACKUP_ID", backupId, 9);
   }

   /**
    * LOGINUSER_ZUID predicates use the same numeric codes as the other Long columns. This column
    * has no relation or join here.
    */
   public static BeanPredicate loginuserZuidEqual(Long loginuserZuid)
   {
      return new BeanPredicate("Restore_Task_Input", "LOGINUSER_ZUID", loginuserZuid, 0);
   }

   public static BeanPredicate loginuserZuidGreaterThanOrEqual(Long loginuserZuid)
   {
      return new BeanPredicate("Restore_Task_Input", "LOGINUSER_ZUID", loginuserZuid, 4);
   }

   public static BeanPredicate loginuserZuidGreaterThan(Long loginuserZuid)
   {
      return new BeanPredicate("Restore_Task_Input", "LOGINUSER_ZUID", loginuserZuid, 5);
   }

   public static BeanPredicate loginuserZuidIn(List<Long> loginuserZuid)
   {
      return new BeanPredicate("Restore_Task_Input", "LOGINUSER_ZUID", loginuserZuid, 8);
   }

   public static BeanPredicate loginuserZuidLessThanOrEqual(Long loginuserZuid)
   {
      return new BeanPredicate("Restore_Task_Input", "LOGINUSER_ZUID", loginuserZuid, 6);
   }

   public static BeanPredicate loginuserZuidLessThan(Long loginuserZuid)
   {
      return new BeanPredicate("Restore_Task_Input", "LOGINUSER_ZUID", loginuserZuid, 7);
   }

   public static BeanPredicate loginuserZuidNotEqual(Long loginuserZuid)
   {
      return new BeanPredicate("Restore_Task_Input", "LOGINUSER_ZUID", loginuserZuid, 1);
   }

   public static BeanPredicate loginuserZuidNotIn(List<Long> loginuserZuid)
   {
      return new BeanPredicate("Restore_Task_Input", "LOGINUSER_ZUID", loginuserZuid, 9);
   }

   /**
    * Joins Scheduler_Task_Input.SCHEDULE_ID to Restore_Task_Input.INSTANCE_ID, passing joinType
    * straight to Join. The reversed form swaps the base and reference tables along with their
    * columns.
    */
   public static Join getInstanceIdJoin(int joinType)
   {
      String baseTableName = "Scheduler_Task_Input";
      String referenceTableName = "Restore_Task_Input";
      String[] baseTableJoinColumns = new String[]{"SCHEDULE_ID"};
      String[] referenceTableJoinColumns = new String[]{"INSTANCE_ID"};
      Join restoreTaskInputScheduleIdJoin = new Join(baseTableName, referenceTableName, baseTableJoinColumns, referenceTableJoinColumns, joinType);   
      return restoreTaskInputScheduleIdJoin;
   }

   public static Join getReversedInstanceIdJoin(int joinType)
   {
      String baseTableName = "Restore_Task_Input";
      String referenceTableName = "Scheduler_Task_Input";
      String[] baseTableJoinColumns = new String[]{"INSTANCE_ID"};
      String[] referenceTableJoinColumns = new String[]{"SCHEDULE_ID"};
      Join restoreTaskInputScheduleIdJoin = new Join(baseTableName, referenceTableName, baseTableJoinColumns, referenceTableJoinColumns, joinType);   
      return restoreTaskInputScheduleIdJoin;
   }

   /**
    * Alias form: a null or empty alias uses the plain table, and any other string becomes that
    * table's alias. So getInstanceIdJoin(t, null, "r") aliases only Restore_Task_Input.
    */
   public static Join getInstanceIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
   {
	  Table baseTableName = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Scheduler_Task_Input"):new Table("Scheduler_Task_Input",baseTableAlias);
	   Table referenceTableName = (referenceTableAlias==null || referenceTableAlias.isEmpty())?new Table("Restore_Task_Input"):new Table("Restore_Task_Input",referenceTableAlias);
      String[] baseTableJoinColumns = new String[]{"SCHEDULE_ID"};
      String[] referenceTableJoinColumns = new String[]{"INSTANCE_ID"};
      Join restoreTaskInputScheduleIdJoin = new Join(baseTableName, referenceTableName, baseTableJoinColumns, referenceTableJoinColumns, joinType);   
      return restoreTaskInputScheduleIdJoin;
   }

   public static Join getReversedInstanceIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
   {
	  Table baseTableName = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Restore_Task_Input"):new Table("Restore_Task_Input",baseTableAlias);
	   Table referenceTableName = (referenceTableAlias==null || referenceTableAlias.isEmpty())?new Table("Scheduler_Task_Input"):new Table("Scheduler_Task_Input",referenceTableAlias);
      String[] baseTableJoinColumns = new String[]{"INSTANCE_ID"};
      String[] referenceTableJoinColumns = new String[]{"SCHEDULE_ID"};
      Join restoreTaskInputScheduleIdJoin = new Join(baseTableName, referenceTableName, baseTableJoinColumns, referenceTableJoinColumns, joinType);   
      return restoreTaskInputScheduleIdJoin;
   }
   /**
    * Joins on BACKUP_ID, which has the same name in Backup_Details and Restore_Task_Input; only
    * the base and reference roles differ from the reversed form.
    */
   public static Join getBackupIdJoin(int joinType)
   {
      String baseTableName = "Backup_Details";
      String referenceTableName = "Restore_Task_Input";
      String[] baseTableJoinColumns = new String[]{"BACKUP_ID"};
      String[] referenceTableJoinColumns = new String[]{"BACKUP_ID"};
      Join restoreTaskInputBackupIdJoin = new Join(baseTableName, referenceTableName, baseTableJoinColumns, referenceTableJoinColumns, joinType);   
      return restoreTaskInputBackupIdJoin;
   }

   public static Join getReversedBackupIdJoin(int joinType)
   {
      String baseTableName = "Restore_Task_Input";
      String referenceTableName = "Backup_Details";
      String[] baseTableJoinColumns = new String[]{"BACKUP_ID"};
      String[] referenceTableJoinColumns = new String[]{"BACKUP_ID"};
      Join restoreTaskInputBackupIdJoin = new Join(baseTableName, referenceTableName, baseTableJoinColumns, referenceTableJoinColumns, joinType);   
      return restoreTaskInputBackupIdJoin;
   }

   /**
    * Follows the same alias rule as the INSTANCE_ID join: a null or empty alias leaves that side
    * unaliased.
    */
   public static Join getBackupIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
   {
	  Table baseTableName = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Backup_Details"):new Table("Backup_Details",baseTableAlias);
	   Table referenceTableName = (referenceTableAlias==null || referenceTableAlias.isEmpty())?new Table("Restore_Task_Input"):new Table("Restore_Task_Input",referenceTableAlias);
      String[] baseTableJoinColumns = new String[]{"BACKUP_ID"};
      String[] referenceTableJoinColumns = new String[]{"BACKUP_ID"};
      Join restoreTaskInputBackupIdJoin = new Join(baseTableName, referenceTableName, baseTableJoinColumns, referenceTableJoinColumns, joinType);   
      return restoreTaskInputBackupIdJoin;
   }

   /**
    * Restore_Task_Input is the base table here, so baseTableAlias names it and referenceTableAlias
    * names Backup_Details.
    */
   public static Join getReversedBackupIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
   {
	  Table baseTableName = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Restore_Task_Input"):new Table("Restore_Task_Input",baseTableAlias);
	   Table referenceTableName = (referenceTableAlias==null || referenceTableAlias.isEmpty())?new Table("Backup_Details"):new Table("Backup_Details",referenceTableAlias);
      String[] baseTableJoinColumns = new String[]{"BACKUP_ID"};
      String[] referenceTableJoinColumns = new String[]{"BACKUP_ID"};
      Join restoreTaskInputBackupIdJoin = new Join(baseTableName, referenceTableName, baseTableJoinColumns, referenceTableJoinColumns, joinType);   
      return restoreTaskInputBackupIdJoin;
   }


}
