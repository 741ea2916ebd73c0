/*
 * Maps one row of the Backup_Task_Input table onto a bean with four nullable columns, with
 * INSTANCE_ID as the only key column. Values come in through update(Row) or update(EntityRow) and
 * go out through get, getRowWithPK, toString and a marker-byte Externalizable format. Once the
 * bean belongs to an EntityDataSet (given to a constructor or setParentDataSet), updateRelations
 * finds the Scheduler_Task_Input and WebApplication beans its two foreign-key values point to and
 * records the links in that data set. Static factories build BeanPredicate filters whose condition
 * codes evaluate interprets in memory, and Join builders connect the table to its two parent
 * tables. equals, hashCode and BackupTaskInputEntityKey all depend on instanceId alone.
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

public class Backup_Task_Input implements Entity,Externalizable
{
	/**
	 * Externalizable streams are checked against this value, so changing it makes previously
	 * written streams unreadable by this class.
	 */
	static final long serialVersionUID=-472751591;
	
	/**
	 * The data set that owns this bean; updateRelations dereferences it whenever a foreign-key
	 * value is set, so it must be assigned before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor to rebuild an instance before
	 * readExternal fills it; every field starts null, parentDataSet included.
	 */
	public Backup_Task_Input()
	{
		
	}
	
	public Backup_Task_Input(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		
	}

	/**
	 * Copies only the four column values; the related beans and the cached hash are not carried
	 * over, so updateRelations must run again in the new data set to relink the copy.
	 */
	public Backup_Task_Input(EntityDataSet parentDataSet,Backup_Task_Input beanTobeCopied)
	{
		this.parentDataSet=parentDataSet;
		
		this.instanceId = beanTobeCopied.getInstanceId();
		this.backupType = beanTobeCopied.getBackupType();
		this.retentionPeriod = beanTobeCopied.getRetentionPeriod();
		this.applicationId = beanTobeCopied.getApplicationId();
		
		
	}
	
	
	/**
	 * Key object for data-set lookups, holding the primitive key; getPrimaryKey unboxes instanceId
	 * into it, so a bean with a null instanceId throws NullPointerException there.
	 */
	public static class BackupTaskInputEntityKey implements EntityKey
	{
		
		private final long instanceId;
		/**
		 * Precomputed because instanceId is final; Long.hashCode folds the high and low 32 bits,
		 * so key 5 hashes to 5.
		 */
		private final int hashCode;
		
		public BackupTaskInputEntityKey(long instanceId)
		{
			this.instanceId=instanceId;
			this.hashCode=Long.hashCode(this.instanceId);
		}
		
		
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// getClass is compared rather than instanceof, so an instance of a subclass never
			// equals a key of this class.
			if (object==null || getClass()!=object.getClass())
			{
				return false;
			}
			
			BackupTaskInputEntityKey passedEntityKey=(BackupTaskInputEntityKey)object;
			
			if(this.instanceId!=passedEntityKey.instanceId )
			{ return false; }
			
			return true;		
		}
		
		
		public int hashCode()
		{
			
			return this.hashCode;
		}
		
		public String toString()
		{
			// Key 42 prints as "[42]".
			return "["+instanceId+"]";
		}
	}
	
	/**
	 * The copy is bound to the data set passed in, while this bean stays attached to its own.
	 */
	public Entity getCopy( EntityDataSet parentDataSet)
	{
		return new Backup_Task_Input(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Backup_Task_Input";
	}


	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Cached result of hashCode; -1 marks "not yet computed" and is also the value left when
	 * instanceId is null.
	 */
	private int hashCode=-1;
	
	public EntityKey getPrimaryKey()
	{	
		return new BackupTaskInputEntityKey(instanceId);
	}
	
	/**
	 * A row carrying only the key column, enough to identify the stored record without the other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Backup_Task_Input");
		row.set("INSTANCE_ID",this.instanceId);
		return row;
	}
	
	
	/**
	 * Criteria on the single key column, using the same code 0 that instanceIdEqual gives its
	 * predicate; it captures the key current at call time, so set instanceId first.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column INSTANCE_IDColumn = new Column("Backup_Task_Input","INSTANCE_ID");
		pkCriteria = new Criteria(INSTANCE_IDColumn,this.instanceId,0);
		
		
		return pkCriteria;
	}
	
	
	
	
	/**
	 * getPKColumnDetails returns this same array rather than a copy, so every caller shares it
	 * with isPrimaryKey.
	 */
	private static String[] pkColumns={"INSTANCE_ID"};
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every name given is a key column; order and repeats do not matter, and with
	 * no arguments the loop never runs and the result is true. isPrimaryKey("INSTANCE_ID") is
	 * true; isPrimaryKey("INSTANCE_ID","APPLICATION_ID") is false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		  int length = keys.length;
		for( int i=0;i<length ; i++ )
		{
				if(!ArrayUtils.contains(pkColumns, keys[i]))
				{
					return false;
				}
		} 
		return true;
	}
	
	
	
	/**
	 * Names must match the upper-case column names exactly; an unknown or null name returns null,
	 * the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		
		 if("INSTANCE_ID".equals(columnName))
		{
			return this.getInstanceId();
		}
		
		else if("BACKUP_TYPE".equals(columnName))
		{
			return this.getBackupType();
		}
		
		else if("RETENTION_PERIOD".equals(columnName))
		{
			return this.getRetentionPeriod();
		}
		
		else if("APPLICATION_ID".equals(columnName))
		{
			return this.getApplicationId();
		}
		
		return null;
		
	}
	
	
	/**
	 * Boxed so that null can mean "no value", which writeExternal records with a 'p' marker.
	 */
	private Long instanceId;
	private Integer backupType;
	private Long retentionPeriod;
	private Long applicationId;
	
	
	
	/**
	 * Filled by updateRelations with the Scheduler_Task_Input bean whose SCHEDULE_ID equals
	 * instanceId, the pairing the instance-id joins below also use.
	 */
	private Scheduler_Task_Input instanceIdBean;
	
	/**
	 * Filled by updateRelations with the WebApplication bean whose APPLICATION_ID equals
	 * applicationId.
	 */
	private WebApplication applicationIdBean;
	
	/**
	 * Setting the key resets neither the cached hash nor instanceIdBean, so after changing it call
	 * updateRelations again to relink the bean.
	 */
	public void setInstanceId(Long instanceId)
	{
		this.instanceId=instanceId;
		
		
	}
	
	public Long getInstanceId()
	{
		return instanceId;
	}
	
	public void setBackupType(Integer backupType)
	{
		this.backupType=backupType;
		
		
	}
	
	public Integer getBackupType()
	{
		return backupType;
	}
	
	public void setRetentionPeriod(Long retentionPeriod)
	{
		this.retentionPeriod=retentionPeriod;
		
		
	}
	
	public Long getRetentionPeriod()
	{
		return retentionPeriod;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId=applicationId;
		
		
	}
	
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	
	public void setInstanceIdBean(Scheduler_Task_Input instanceIdBean)
	{
		this.instanceIdBean=instanceIdBean;
	}
	
	public Scheduler_Task_Input getInstanceIdBean()
	{
		return this.instanceIdBean;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	
	/**
	 * An all-of predicate over the key columns; with INSTANCE_ID the only key it reduces to one
	 * equality test.
	 */
	public static Predicate getPKPredicate( Long instanceId )
	{
		return PredicateUtils.allPredicate
		(new Predicate[]{
				instanceIdEqual(instanceId) });
	}
	
	/**
	 * A null row leaves the bean unchanged; a row from another table throws
	 * IllegalArgumentException. Every column is overwritten, and each value must already be a Long
	 * or an Integer, or the cast throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return  ;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setInstanceId((Long)row.get("INSTANCE_ID"));
		setBackupType((Integer)row.get("BACKUP_TYPE"));
		setRetentionPeriod((Long)row.get("RETENTION_PERIOD"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		
	}
	
	/**
	 * Reads by position, 0 to 3 in the order INSTANCE_ID, BACKUP_TYPE, RETENTION_PERIOD,
	 * APPLICATION_ID, the same order get and toString use; null row and table mismatch are handled
	 * as in update(Row).
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null )
		{
			return;	
		}
		if(!row.getTableName().equals( getTableNameInDataBase() ))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present, all four are copied without testing each index.
		if(row.allColumnValuesPresent())
		{
			setInstanceId((Long)row.get( 0 ));
			setBackupType((Integer)row.get( 1 ));
			setRetentionPeriod((Long)row.get( 2 ));
			setApplicationId((Long)row.get( 3 ));
			
		}
		else
		{
			// A partial row changes only the columns it carries: a row holding only index 2
			// updates retentionPeriod and leaves the other three as they were.
			if(row.isColumnValuePresent( 0 ))
			{
				setInstanceId((Long)row.get( 0 ));
			}
			if(row.isColumnValuePresent( 1 ))
			{
				setBackupType((Integer)row.get( 1 ));
			}
			if(row.isColumnValuePresent( 2 ))
			{
				setRetentionPeriod((Long)row.get( 2 ));
			}
			if(row.isColumnValuePresent( 3 ))
			{
				setApplicationId((Long)row.get( 3 ));
			}
			
		}
	}
	
	/**
	 * Resolves both foreign keys against parentDataSet and registers each link in the set's
	 * relation index under the column name. A null key, or a key with no matching bean, leaves the
	 * earlier related bean in place rather than clearing it.
	 */
	public void updateRelations()
	{
		Scheduler_Task_Input backupTaskInputFkEntity =null;
		if (this.instanceId!= null)
		{
			// When SCHEDULE_ID alone is the parent's key, a direct key lookup by table name is
			// possible; otherwise the data set is searched with an equality predicate on that
			// column.
			if(Scheduler_Task_Input.isPrimaryKey( "SCHEDULE_ID" ))
			{
				Scheduler_Task_Input.SchedulerTaskInputEntityKey key=new Scheduler_Task_Input.SchedulerTaskInputEntityKey(this.instanceId);
				backupTaskInputFkEntity=(Scheduler_Task_Input) parentDataSet.getEntity("Scheduler_Task_Input",key);
			}
			else
			{
				BeanPredicate backupTaskInputFkPredicate=Scheduler_Task_Input.scheduleIdEqual(this.instanceId);
				backupTaskInputFkEntity=(Scheduler_Task_Input)parentDataSet.getEntity(backupTaskInputFkPredicate);
			}
			
		}
		
		if(backupTaskInputFkEntity!=null)
		{
			this.setInstanceIdBean(backupTaskInputFkEntity);
			// Records the reverse link so the parent can find this child through INSTANCE_ID.
			parentDataSet.updateRelationIndex(backupTaskInputFkEntity,this,"INSTANCE_ID");
		}
		WebApplication backupTaskInputFk2Entity =null;
		if (this.applicationId!= null)
		{
			// Same choice as above: key lookup when APPLICATION_ID is WebApplication's key,
			// predicate search otherwise.
			if(WebApplication.isPrimaryKey( "APPLICATION_ID" ))
			{
				WebApplication.WebApplicationEntityKey key=new WebApplication.WebApplicationEntityKey(this.applicationId);
				backupTaskInputFk2Entity=(WebApplication) parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				BeanPredicate backupTaskInputFk2Predicate=WebApplication.applicationIdEqual(this.applicationId);
				backupTaskInputFk2Entity=(WebApplication)parentDataSet.getEntity(backupTaskInputFk2Predicate);
			}
			
		}
		
		if(backupTaskInputFk2Entity!=null)
		{
			this.setApplicationIdBean(backupTaskInputFk2Entity);
			parentDataSet.updateRelationIndex(backupTaskInputFk2Entity,this,"APPLICATION_ID");
		}
		
	}
	
	/**
	 * In-memory test of one column against a value. Condition codes map to BeanPredicateUtil
	 * calls: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7
	 * lessThan, 8 in, 9 notIn. Any other code, 2 and 3 included, and any unknown field name give
	 * false. evaluate("BACKUP_TYPE", 3, 5) on a bean with backupType 4 calls greaterThan(4, 3).
	 */
	public boolean evaluate(String fieldName ,Object value,int condition)
	{
		if("INSTANCE_ID".equals(fieldName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getInstanceId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getInstanceId(),value);
				}
				case 4:
				{
					// Comparison codes cast value to Long here, so an Integer passed for this
					// column throws ClassCastException; codes 8 and 9 need a Collection instead.
					return BeanPredicateUtil.greaterThanOrEqual(getInstanceId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getInstanceId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getInstanceId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getInstanceId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in( getInstanceId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getInstanceId(),(Collection)value);
				}
				
				
			
				default:
					return false;
			}
		}
		
		else if("BACKUP_TYPE".equals(fieldName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getBackupType(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getBackupType(),value);
				}
				case 4:
				{
					// BACKUP_TYPE is the one Integer column, so its comparisons need an Integer
					// value, and a Long throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getBackupType(), (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getBackupType(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getBackupType(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getBackupType(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in( getBackupType(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getBackupType(),(Collection)value);
				}
				
				
			
				default:
					return false;
			}
		}
		
		else if("RETENTION_PERIOD".equals(fieldName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getRetentionPeriod(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getRetentionPeriod(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRetentionPeriod(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getRetentionPeriod(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getRetentionPeriod(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getRetentionPeriod(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in( getRetentionPeriod(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getRetentionPeriod(),(Collection)value);
				}
				
				
			
				default:
					return false;
			}
		}
		
		else if("APPLICATION_ID".equals(fieldName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getApplicationId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getApplicationId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in( getApplicationId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getApplicationId(),(Collection)value);
				}
				
				
			
				default:
					return false;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Only instanceId is compared. Two beans with different other columns but the same key are
	 * equal, and two beans whose keys are both null are equal; instanceof lets subclass instances
	 * match.
	 */
	public boolean equals( Object object )
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if (!(object instanceof Backup_Task_Input))
		{
			return false;
		}
		
		Backup_Task_Input passedBackup_Task_Input = (Backup_Task_Input)object;
		boolean isPassedInstanceIdNull = passedBackup_Task_Input.getInstanceId()==null;
		boolean isThisInstanceIdNull = this.instanceId==null ;
		
		// If either key is null, the result is true only when both are.
		if(isPassedInstanceIdNull || isThisInstanceIdNull)
		{
			if(isPassedInstanceIdNull == isThisInstanceIdNull)
			{
					return true;
			}
			return false;
		}
		
		else if(!passedBackup_Task_Input.getInstanceId().equals( this.instanceId ))
		{
			return false;
		}
		
		
		
		return true ;
	}
	
	/**
	 * Computed once from the key and cached: key 10 gives -1 + 10 = 9. A null key leaves -1
	 * without caching, so the next call tries again. Equal keys always give equal hashes, which
	 * keeps the method consistent with equals.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.instanceId!=null)
		{
			this.hashCode = this.hashCode + this.instanceId.hashCode();
		}
		return this.hashCode ;
	}
	
	
	/**
	 * Nulls print as "null", for example
	 * Backup_Task_Input={INSTANCE_ID=1,BACKUP_TYPE=null,RETENTION_PERIOD=30,APPLICATION_ID=7}.
	 */
	public String toString()
 	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("INSTANCE_ID").append(equal).append(getInstanceId()).append(comma);
		sb.append("BACKUP_TYPE").append(equal).append(getBackupType()).append(comma);
		sb.append("RETENTION_PERIOD").append(equal).append(getRetentionPeriod()).append(comma);
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order (instance id, backup type, retention period,
		// application id) that readExternal must follow exactly; parentDataSet and the related
		// beans are not written.
		if(instanceId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(instanceId);
		}
		if(backupType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(backupType);
		}
		if(retentionPeriod==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(retentionPeriod);
		}
		if(applicationId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
	}
	
	/**
	 * Reads the four markers and values in the order writeExternal wrote them. Any byte other than
	 * 'p' is taken to mean a value follows. A field marked 'p' keeps its current value, which is
	 * null on an instance built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		byte type=in.readByte();
		if(type!='p')
		{
			instanceId=in.readLong();
		}
		type=in.readByte();
		if(type!='p')
		{
			backupType=in.readInt();
		}
		type=in.readByte();
		if(type!='p')
		{
			retentionPeriod=in.readLong();
		}
		type=in.readByte();
		if(type!='p')
		{
			applicationId=in.readLong();
		}
	}
	
	
	/**
	 * Each factory tags the column with the condition code that evaluate switches on:
	 * instanceIdEqual(7L) carries code 0, which evaluate sends to BeanPredicateUtil.equal.
	 */
	public static BeanPredicate instanceIdEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,0);
	}
	
	public static BeanPredicate instanceIdGreaterThanOrEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,4);
	}
	
	public static BeanPredicate instanceIdGreaterThan(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,5);
	}
	
	/**
	 * The In and NotIn forms take a List, which evaluate later casts to Collection for codes 8 and
	 * 9.
	 */
	public static BeanPredicate instanceIdIn(List<Long> instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,8);
	}
	
	
	
	public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,6);
	}
	
	public static BeanPredicate instanceIdLessThan(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,7);
	}
	
	public static BeanPredicate instanceIdNotEqual(Long instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,1);
	}
	
	public static BeanPredicate instanceIdNotIn(List<Long> instanceId)
	{
		return new BeanPredicate("Backup_Task_Input","INSTANCE_ID",instanceId,9);
	}
	
	
	
	/**
	 * Backup-type factories take Integer values, matching the Integer casts in evaluate for this
	 * column.
	 */
	public static BeanPredicate backupTypeEqual(Integer backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,0);
	}
	
	public static BeanPredicate backupTypeGreaterThanOrEqual(Integer backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,4);
	}
	
	public static BeanPredicate backupTypeGreaterThan(Integer backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,5);
	}
	
	public static BeanPredicate backupTypeIn(List<Integer> backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,8);
	}
	
	
	
	public static BeanPredicate backupTypeLessThanOrEqual(Integer backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,6);
	}
	
	public static BeanPredicate backupTypeLessThan(Integer backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,7);
	}
	
	public static BeanPredicate backupTypeNotEqual(Integer backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,1);
	}
	
	public static BeanPredicate backupTypeNotIn(List<Integer> backupType)
	{
		return new BeanPredicate("Backup_Task_Input","BACKUP_TYPE",backupType,9);
	}
	
	
	
	/**
	 * Retention-period factories follow the same code scheme: 0, 1, 4 to 7, 8 and 9.
	 */
	public static BeanPredicate retentionPeriodEqual(Long retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,0);
	}
	
	public static BeanPredicate retentionPeriodGreaterThanOrEqual(Long retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,4);
	}
	
	public static BeanPredicate retentionPeriodGreaterThan(Long retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,5);
	}
	
	public static BeanPredicate retentionPeriodIn(List<Long> retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,8);
	}
	
	
	
	public static BeanPredicate retentionPeriodLessThanOrEqual(Long retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,6);
	}
	
	public static BeanPredicate retentionPeriodLessThan(Long retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,7);
	}
	
	public static BeanPredicate retentionPeriodNotEqual(Long retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,1);
	}
	
	public static BeanPredicate retentionPeriodNotIn(List<Long> retentionPeriod)
	{
		return new BeanPredicate("Backup_Task_Input","RETENTION_PERIOD",retentionPeriod,9);
	}
	
	
	
	/**
	 * Application-id factories filter on this table's APPLICATION_ID column, not WebApplication's.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,5);
	}
	
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,8);
	}
	
	
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Backup_Task_Input","APPLICATION_ID",applicationId,9);
	}
	
	
	/**
	 * Joins Scheduler_Task_Input, as base on SCHEDULE_ID, to this table on INSTANCE_ID; the
	 * reversed form below swaps base and referenced tables while keeping the same column pairing.
	 */
	public static Join getInstanceIdJoin(int jointype)
	{
		String[] baseColumns={"SCHEDULE_ID"};
		String[] refColumns={"INSTANCE_ID"};
		return new Join("Scheduler_Task_Input","Backup_Task_Input",baseColumns,refColumns,jointype);
	}	
	
	public static Join getReversedInstanceIdJoin(int jointype)
	{
		String[] refColumns={"SCHEDULE_ID"};
		String[] baseColumns={"INSTANCE_ID"};
		return new Join("Backup_Task_Input","Scheduler_Task_Input",baseColumns,refColumns,jointype);
	}
	
	/**
	 * A null or empty alias means the table is used under its own name; otherwise the alias is
	 * attached to that table.
	 */
	public static Join getInstanceIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"SCHEDULE_ID"};
		String[] refColumns={"INSTANCE_ID"};
		Table baseTable = ((baseTableAlias==null)||(baseTableAlias.isEmpty())) ? new Table("Scheduler_Task_Input") : new Table("Scheduler_Task_Input",baseTableAlias);
		Table refTable = ((refTableAlias==null)||(refTableAlias.isEmpty())) ? new Table("Backup_Task_Input") : new Table("Backup_Task_Input",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	
	/**
	 * Here baseTableAlias names this table and refTableAlias names Scheduler_Task_Input, the
	 * opposite of the unreversed form.
	 */
	public static Join getReversedInstanceIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"SCHEDULE_ID"};
		String[] baseColumns={"INSTANCE_ID"};
		Table refTable = ((refTableAlias==null)||(refTableAlias.isEmpty())) ? new Table("Scheduler_Task_Input") : new Table("Scheduler_Task_Input",refTableAlias);
		Table baseTable = ((baseTableAlias==null)||(baseTableAlias.isEmpty())) ? new Table("Backup_Task_Input") : new Table("Backup_Task_Input",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	
	
	/**
	 * Both sides use APPLICATION_ID, with WebApplication as base and this table as referenced.
	 */
	public static Join getApplicationIdJoin(int jointype)
	{
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};
		return new Join("WebApplication","Backup_Task_Input",baseColumns,refColumns,jointype);
	}	
	
	public static Join getReversedApplicationIdJoin(int jointype)
	{
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};
		return new Join("Backup_Task_Input","WebApplication",baseColumns,refColumns,jointype);
	}
	
	public static Join getApplicationIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};
		Table baseTable = ((baseTableAlias==null)||(baseTableAlias.isEmpty())) ? new Table("WebApplication") : new Table("WebApplication",baseTableAlias);
		Table refTable = ((refTableAlias==null)||(refTableAlias.isEmpty())) ? new Table("Backup_Task_Input") : new Table("Backup_Task_Input",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	
	/**
	 * As in the reversed instance-id join, baseTableAlias applies to this table and refTableAlias
	 * to WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};
		Table refTable = ((refTableAlias==null)||(refTableAlias.isEmpty())) ? new Table("WebApplication") : new Table("WebApplication",refTableAlias);
		Table baseTable = ((baseTableAlias==null)||(baseTableAlias.isEmpty())) ? new Table("Backup_Task_Input") : new Table("Backup_Task_Input",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
}
