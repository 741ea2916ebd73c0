/*
 * Maps rows of the Schedules_To_Module table to a bean that holds SCHEDULE_ID, the primary key,
 * and MODULE_ID, and maps the bean back to rows. Rows come in through the update methods.
 * updateRelations then resolves MODULE_ID to a Module entity in the owning EntityDataSet and
 * records the link, so the parent data set must be set before it runs. The static BeanPredicate
 * factories supply the same numeric operator codes that evaluate switches on, and the Join
 * builders link this table to Module on MODULE_ID. equals, hashCode and getPrimaryKey depend on
 * SCHEDULE_ID alone, and externalization writes only the two ids.
 */
package com.zoho.creator.entitymodel.deluge;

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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This class is used as a bean class for the table named <code>Schedules_To_Module</code>.<br>
 */
public class Schedules_To_Module implements Entity,Externalizable 
{
	//Serial Version for Externalizable object.
    static final long serialVersionUID = 1122181398L;
	/**
	 * Cached hash value, where -1 means not yet computed; each constructor resets it to -1.
	 */
	private int hashCode=-1;
	
    /**
     * Data set that owns this bean; updateRelations reads it to find the related Module and to
     * register the link, so it must be non-null before that call whenever moduleId is set.
     */
    private EntityDataSet parentDataSet;
    
	public Schedules_To_Module() 
	{
	    
		hashCode=-1;
	}
    
    public Schedules_To_Module(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	    
		hashCode=-1;
	}
	
	/**
	 * Copies only the two id values, not moduleIdBean, so a copy has no Module bean until
	 * updateRelations runs against the new parent data set.
	 */
	public Schedules_To_Module(EntityDataSet parentDataSet,Schedules_To_Module other) 
	{
		Schedules_To_Module tableObj = other;
		this.parentDataSet = parentDataSet;
	    
		hashCode=-1;
		
		this.scheduleId = tableObj.getScheduleId();
		this.moduleId = tableObj.getModuleId();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Schedules_To_Module(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Schedules_To_Module";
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
	 * The key wraps scheduleId alone, which may be null if the id was never set.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.scheduleId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * The returned row carries only SCHEDULE_ID; MODULE_ID is not set on it.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Schedules_To_Module");
		row.set("SCHEDULE_ID",this.scheduleId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SCHEDULE_IDColumn = new Column("Schedules_To_Module", "SCHEDULE_ID");
		pkCriteria = new Criteria(SCHEDULE_IDColumn,this.scheduleId,0);
        return pkCriteria;
	}
	
	/**
	 * SCHEDULE_ID is the sole primary key column; isPrimaryKey and getPKColumnDetails both read
	 * this array.
	 */
	private static String[] pkColumns = {
			"SCHEDULE_ID"
	};
	
	/**
	 * Returns the shared static array itself, so any change made through it is also seen by
	 * isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is in pkColumns, compared case-sensitively; for
	 * example ("SCHEDULE_ID") gives true, ("SCHEDULE_ID","MODULE_ID") gives false, and a call with
	 * no names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnsToCheck)
	{
		for(int i=0;i < columnsToCheck.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnsToCheck[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	private Long scheduleId;
	private Long moduleId;
	/**
	 * Module entity resolved from moduleId by updateRelations; it is not serialized and is not
	 * carried over by the copy constructor.
	 */
	private com.zoho.creator.entitymodel.persistence.Module moduleIdBean;
	
	/**
	 * Unknown column names also return null, so a null result does not show whether the column
	 * exists or its value is null.
	 */
	public Object get(String columnName)
	{
		if("SCHEDULE_ID".equals(columnName))
		{
			return getScheduleId();
		}
		else if("MODULE_ID".equals(columnName))
		{
			return getModuleId();
		}
		return null;
	}
	
	public void setScheduleId(Long scheduleId)
	{
		this.scheduleId = scheduleId;
	}
	
	public Long getScheduleId()
	{
		return this.scheduleId;
	}
	
	public void setModuleId(Long moduleId)
	{
		this.moduleId = moduleId;
	}
	
	public Long getModuleId()
	{
		return this.moduleId;
	}
	
	
	public void setModuleIdBean(com.zoho.creator.entitymodel.persistence.Module moduleIdBean)
	{
		this.moduleIdBean=moduleIdBean;
	}
	
	public com.zoho.creator.entitymodel.persistence.Module getModuleIdBean()
	{
		return this.moduleIdBean;
	}
	
	/**
	 * With a single member, the all-predicate is true exactly when scheduleIdEqual(scheduleId) is
	 * true.
	 */
	public static Predicate getPKPredicate(Long scheduleId)
	{
		return PredicateUtils.allPredicate(new Predicate[]
				{
					scheduleIdEqual(scheduleId)
				});
	}
	
	/**
	 * A null row is ignored, but a row from another table throws. Both values are cast to Long, so
	 * a row holding another type fails with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setScheduleId((Long)row.get("SCHEDULE_ID"));
		this.setModuleId((Long)row.get("MODULE_ID"));
		
	}
	
	/**
	 * Reads values by position: index 0 is SCHEDULE_ID and index 1 is MODULE_ID. When some values
	 * are absent, only the present ones are copied and the rest keep their current values.
	 */
	public void update(EntityRow row) throws java.sql.SQLException
	{
	    if(row != null)
		{
		    if(!row.getTableName().equals(this.getTableNameInDataBase()))
	        {
	            throw new IllegalArgumentException("Table names do not match");
	        }
	    
		    if(row.allColumnValuesPresent())
            {
		        this.setScheduleId((Long)row.get(0));
		        this.setModuleId((Long)row.get(1));
            }
	        else
	        {
	            if(row.isColumnValuePresent(0))
	            {
	                this.setScheduleId((Long)row.get(0));
	            }
	            
	            if(row.isColumnValuePresent(1))
	            {
	                this.setModuleId((Long)row.get(1));
	            }
	        }
    	}
	}
	
	/**
	 * Resolves the Module that MODULE_ID points to. If Module reports MODULE_ID as its key, the
	 * lookup is a direct key lookup; otherwise the data set is searched with a predicate. When
	 * moduleId is null or nothing matches, moduleIdBean keeps whatever value it had before.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.persistence.Module schedulesToModuleFk2Entity = null;
		if(this.moduleId!=null)
		{
			if(com.zoho.creator.entitymodel.persistence.Module.isPrimaryKey("MODULE_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.moduleId);
				schedulesToModuleFk2Entity = (com.zoho.creator.entitymodel.persistence.Module)this.parentDataSet.getEntity("Module", key);
			}
			else
			{
				BeanPredicate schedulesToModuleFk2Predicate = com.zoho.creator.entitymodel.persistence.Module.moduleIdEqual(this.moduleId);
				schedulesToModuleFk2Entity = (com.zoho.creator.entitymodel.persistence.Module)this.parentDataSet.getEntity(schedulesToModuleFk2Predicate);
			}
		}
		if(schedulesToModuleFk2Entity != null)
		{
			this.setModuleIdBean(schedulesToModuleFk2Entity);
			// Registers this bean under MODULE_ID against the found Module in the data set's
			// relation index.
			this.parentDataSet.updateRelationIndex(schedulesToModuleFk2Entity,this,"MODULE_ID");
		}
	}
	
	/**
	 * Filters the bean in memory by operator code: 0 equal, 1 not equal, 4 at least, 5 greater, 6
	 * at most, 7 less, 8 in a Collection, 9 not in. Any other code or column returns false. For
	 * example, with scheduleId 5, evaluate("SCHEDULE_ID", 3L, 5) calls greaterThan(5, 3).
	 */
	public boolean evaluate(String columnName,Object columnValue,int predicateType)
	{
		if("SCHEDULE_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getScheduleId(),columnValue);
				case 1:
						return BeanPredicateUtil.notEqual(this.getScheduleId(),columnValue);
				case 4:
						// Codes 4 to 7 cast columnValue to Long, so passing any other type throws
						// ClassCastException.
						return BeanPredicateUtil.greaterThanOrEqual(this.getScheduleId(),(Long)columnValue);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getScheduleId(),(Long)columnValue);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getScheduleId(),(Long)columnValue);
				case 7:
						return BeanPredicateUtil.lessThan(this.getScheduleId(),(Long)columnValue);
				case 8:
						return BeanPredicateUtil.in(this.getScheduleId(),(java.util.Collection)columnValue);
				case 9:
						return BeanPredicateUtil.notIn(this.getScheduleId(),(java.util.Collection)columnValue);
			}
		}
		else if("MODULE_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
						return BeanPredicateUtil.equal(this.getModuleId(),columnValue);
				case 1:
						return BeanPredicateUtil.notEqual(this.getModuleId(),columnValue);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getModuleId(),(Long)columnValue);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getModuleId(),(Long)columnValue);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getModuleId(),(Long)columnValue);
				case 7:
						return BeanPredicateUtil.lessThan(this.getModuleId(),(Long)columnValue);
				case 8:
						return BeanPredicateUtil.in(this.getModuleId(),(java.util.Collection)columnValue);
				case 9:
						return BeanPredicateUtil.notIn(this.getModuleId(),(java.util.Collection)columnValue);
			}
		}
		return false;
	}
	
	/**
	 * Only SCHEDULE_ID is compared, so two beans with different MODULE_ID values but the same
	 * schedule id are equal, and two beans that both have a null schedule id are also equal.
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
        
		if(!(object instanceof Schedules_To_Module))
		{
    	    return false;
		}
        
		Schedules_To_Module passedSchedules_To_Module = (Schedules_To_Module)object;
		
		boolean isPassedScheduleIdNull = passedSchedules_To_Module.getScheduleId()==null;
		boolean isThisScheduleIdNull = this.scheduleId==null;
		
		if(isPassedScheduleIdNull==isThisScheduleIdNull)
		{
			if(!isPassedScheduleIdNull && !isThisScheduleIdNull)
			{
				if(!passedSchedules_To_Module.getScheduleId().equals(this.scheduleId))
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Adds the Long hash to the -1 starting value; for example, scheduleId 10 gives -1 + 10 = 9.
	 * The sum is stored in the field, so later calls return it without recomputing. A null id
	 * leaves -1.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.scheduleId != null)
			{
				this.hashCode+=this.scheduleId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * For example, ids 7 and 3 give "Schedules_To_Module={SCHEDULE_ID=7,MODULE_ID=3}"; a null id
	 * prints as null.
	 */
	public String toString()
  	{
		String equal="=";
		String comma=",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SCHEDULE_ID");
		sb.append(equal);
		sb.append(this.getScheduleId());
		sb.append(comma);
		sb.append("MODULE_ID");
		sb.append(equal);
		sb.append(this.getModuleId());
		sb.append("}");
		
	    return sb.toString();
  	}
	
	/**
	 * This method will write the fields of this object to the passed in ObjectOutput stream
	 *
	 * @param objectOutput  the ObjectOutput stream to which the fields of this object are to be written
	 *
	 * @throws IOException - If any I/O error occurs while writing to the ObjectOutput stream
	 *
	 * @see ObjectOutput
	 */
	
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
        // Write NULL for the field if it is null
   		if(this.scheduleId == null)
		{
			// The marker 'p' alone stands for a null field, so a null field takes 1 byte and a set
			// field takes 9 (a marker plus an 8-byte long). For example, scheduleId 7 with a null
			// moduleId writes 10 bytes in all.
			objectOutput.writeByte('p');
		}
		else
		{
			//Write main type of the field
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.scheduleId);
		}
        // Write NULL for the field if it is null
   		if(this.moduleId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			//Write main type of the field
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.moduleId);
		}
	}

	/**
	 * This method will read and initialize the fields of this object with the data from the passed in ObjectInput stream
	 *
	 * @param objectInput - the ObjectInput stream from which the fields of this object are to be read
	 *
	 * @throws IOException - If any I/O error occurs while reading from the ObjectInput stream
	 *
	 * @see ObjectInput
	 */
	
	public void readExternal(ObjectInput objectInput) throws IOException,ClassNotFoundException
	{
        // Check for null field value
        if(objectInput.readByte()!='p')
		{
			// Any marker other than 'p' is read as present, and fields must be read in the same
			// order writeExternal wrote them. On a 'p' marker the field keeps its current value,
			// which is null on a freshly constructed bean.
			scheduleId = objectInput.readLong();
		}
        // Check for null field value
        if(objectInput.readByte()!='p')
		{
			moduleId = objectInput.readLong();
		}
	}
	
	/**
	 * Each factory below stores the operator code that evaluate maps to the same comparison; for
	 * example, scheduleIdGreaterThan uses 5, which evaluate routes to greaterThan.
	 */
	public static BeanPredicate scheduleIdEqual(Long scheduleId)
	{
		return new BeanPredicate("Schedules_To_Module","SCHEDULE_ID",scheduleId,0);
	}

	public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
	{
		return new BeanPredicate("Schedules_To_Module","SCHEDULE_ID",scheduleId,4);
	}

	public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
	{
		return new BeanPredicate("Schedules_To_Module","SCHEDULE_ID",scheduleId,5);
	}

	/**
	 * The list is passed as the value for code 8, which evaluate treats as a Collection.
	 */
	public static BeanPredicate scheduleIdIn(java.util.List<Long> scheduleId)
	{
		return new BeanPredicate("Schedules_To_Module","SCHEDULE_ID",scheduleId,8);
	}

	public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
	{
		return new BeanPredicate("Schedules_To_Module","SCHEDULE_ID",scheduleId,6);
	}

	public static BeanPredicate scheduleIdLessThan(Long scheduleId)
	{
		return new BeanPredicate("Schedules_To_Module","SCHEDULE_ID",scheduleId,7);
	}

	public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
	{
		return new BeanPredicate("Schedules_To_Module","SCHEDULE_ID",scheduleId,1);
	}

	public static BeanPredicate scheduleIdNotIn(java.util.List<Long> scheduleId)
	{
		return new BeanPredicate("Schedules_To_Module","SCHEDULE_ID",scheduleId,9);
	}

	public static BeanPredicate moduleIdEqual(Long moduleId)
	{
		return new BeanPredicate("Schedules_To_Module","MODULE_ID",moduleId,0);
	}

	public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId)
	{
		return new BeanPredicate("Schedules_To_Module","MODULE_ID",moduleId,4);
	}

	public static BeanPredicate moduleIdGreaterThan(Long moduleId)
	{
		return new BeanPredicate("Schedules_To_Module","MODULE_ID",moduleId,5);
	}

	public static BeanPredicate moduleIdIn(java.util.List<Long> moduleId)
	{
		return new BeanPredicate("Schedules_To_Module","MODULE_ID",moduleId,8);
	}

	public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId)
	{
		return new BeanPredicate("Schedules_To_Module","MODULE_ID",moduleId,6);
	}

	public static BeanPredicate moduleIdLessThan(Long moduleId)
	{
		return new BeanPredicate("Schedules_To_Module","MODULE_ID",moduleId,7);
	}

	public static BeanPredicate moduleIdNotEqual(Long moduleId)
	{
		return new BeanPredicate("Schedules_To_Module","MODULE_ID",moduleId,1);
	}

	public static BeanPredicate moduleIdNotIn(java.util.List<Long> moduleId)
	{
		return new BeanPredicate("Schedules_To_Module","MODULE_ID",moduleId,9);
	}

	/**
	 * Module is the base table and Schedules_To_Module the referencing table, joined on MODULE_ID
	 * on both sides.
	 */
	public static Join getModuleIdJoin(int joinType)
	{
		String[] baseColumns = {"MODULE_ID" };
		String[] refColumns = {"MODULE_ID" };
		return new Join("Module", "Schedules_To_Module",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same MODULE_ID pairing as getModuleIdJoin, with the two tables swapped so that
	 * Schedules_To_Module is the base.
	 */
	public static Join getReversedModuleIdJoin(int joinType)
	{
		String[] refColumns = {"MODULE_ID" };
		String[] baseColumns = {"MODULE_ID" };
		return new Join("Schedules_To_Module", "Module",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be left out.
	 */
	public static Join getModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"MODULE_ID" };
		String[] refColumns = {"MODULE_ID" };
		Table baseTable;
 		if((baseTableAlias==null) || (baseTableAlias.isEmpty()))
 		{
 			baseTable = new Table("Module");
		}
		else
		{
			baseTable = new Table("Module",baseTableAlias);
		}
		Table refTable;
 		if((refTableAlias==null) || (refTableAlias.isEmpty()))
 		{
 			refTable = new Table("Schedules_To_Module");
		}
		else
		{
			refTable = new Table("Schedules_To_Module",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Here baseTableAlias applies to Schedules_To_Module and refTableAlias applies to Module, the
	 * reverse of getModuleIdJoin.
	 */
	public static Join getReversedModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"MODULE_ID" };
		String[] baseColumns = {"MODULE_ID" };
		Table refTable;
 		if((refTableAlias==null) || (refTableAlias.isEmpty()))
 		{
 			refTable = new Table("Module");
		}
		else
		{
			refTable = new Table("Module",refTableAlias);
		}
		Table baseTable;
 		if((baseTableAlias==null) || (baseTableAlias.isEmpty()))
 		{
 			baseTable = new Table("Schedules_To_Module");
		}
		else
		{
			baseTable = new Table("Schedules_To_Module",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Passes its key values straight to EntityKey without adding any state of its own.
	 */
	public static class SchedulesToModuleEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public SchedulesToModuleEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
