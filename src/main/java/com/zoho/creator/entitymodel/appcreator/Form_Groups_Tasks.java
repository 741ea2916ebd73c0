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
 * This class is an implementation of the Entity interface representing Form_Groups_Tasks entity.
 *
 * @see com.zoho.creator.entitymodel.Entity
 */
public class Form_Groups_Tasks implements Entity, Externalizable
{
    /**
     * Instances are written through Externalizable streams, so changing this value makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = -1618406422L;
    

    /**
     * Primary key column names
     */
    private static String[] pkColumns = {
    	"GROUP_ID",
    	"TASK_ID",
    };

    /**
     * -1 means the hash has not been computed yet; see hashCode.
     */
    private int hashCode = -1;

    private EntityDataSet parentDataSet;

    /**
     * Get method for parent entity data set.
     *
     * @return entityDataSet object
     */
    public EntityDataSet getParentDataSet()
    {
    	return this.parentDataSet;
    }

    /**
     * Set method for parent entity data set.
     *
     * @param parentDataSet entity data set to be set
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
    	this.parentDataSet = parentDataSet;
    }

    /**
     * Constructs a new Form_Groups_Tasks object. This object is initialized with default values. 
     *
     */
    public Form_Groups_Tasks()
    {
    	// Externalizable needs this public no-argument constructor to create the instance before
    	// readExternal fills it. The -1 marks the hash as not yet computed.
    	this.hashCode = -1;
    }

    /**
     * Constructs a new Form_Groups_Tasks object. This object is initialized with specified set object. 
     *
     */
    public Form_Groups_Tasks(EntityDataSet presentDataSet)
    {
    	this.parentDataSet = presentDataSet;
    	this.hashCode = -1;
    }

    /**
     * Constructs a new Form_Groups_Tasks object. This object is initialized with specified set object and object of this type.
     *
     * @param Form_Groups_TasksVal object of this type from which members are copied
     */
    public Form_Groups_Tasks(EntityDataSet presentDataSet, Form_Groups_Tasks Form_Groups_TasksVal)
    {
        // Only the two ids are copied. The parent beans stay null until updateRelations runs
        // against the new data set.
        this.parentDataSet = presentDataSet;
        this.hashCode = -1;
        this.groupId = Form_Groups_TasksVal.getGroupId();
        this.taskId = Form_Groups_TasksVal.getTaskId();
    }
    
    /**
     * Gets the copy of this entity.
     *
     * @param desDataSet parent entity data set
     * @return entity gets the copy of this entity with mentioned parent entity data set
     */
    public Entity getCopy(EntityDataSet desDataSet){
    	return new Form_Groups_Tasks(desDataSet,this);
    }

    /**
     * Gets the name of the table in database.
     *
     * @return String gets the name of the table in database.
     *
     * @see com.zoho.creator.entitymodel.Entity#getTableNameInDataBase() 
     */
    public String getTableNameInDataBase()
    {
    	return "Form_Groups_Tasks";
    }
    
    
    /**
     * Holds the primary key of entity either singular or compound primary keys.
     */
    public static class FormGroupsTasksEntityKey implements EntityKey
    {
        /**
         * Both ids are final primitives and the hash is fixed at construction, so a key's equality
         * and hash never change after it is built.
         */
        private final int hashcode;
        private final long groupId;
        private final long taskId;
        

    	/**
    	 * getPrimaryKey uses this constructor; the public constructor below takes the ids
    	 * directly.
    	 */
    	protected FormGroupsTasksEntityKey(Object... pkColArray)
    	{
            // Exactly two values are expected, GROUP_ID first and TASK_ID second, matching
            // pkColumns. Each is cast to Long and unboxed, so a null element throws
            // NullPointerException and a non-Long element throws ClassCastException.
            if(pkColArray.length != 2)
    		{
    			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
    		}
    		else
    		{
    			this.groupId = (Long) pkColArray[0];
    			this.taskId = (Long) pkColArray[1];
    			// Same formula as the entity's hashCode: -1 plus Long.hashCode of each id, so ids
    			// 5 and 7 give 11. The sum does not depend on order, so the keys [5,7] and [7,5]
    			// share a hash and only equals tells them apart.
    			int hashValue = -1;
    			hashValue += Long.hashCode(groupId);
    			hashValue += Long.hashCode(taskId);
                hashcode = hashValue;
            }
        }

    	public FormGroupsTasksEntityKey(long groupId, long taskId) 
    	{
    		this.groupId = groupId;
    		this.taskId = taskId;
    		int hashValue = -1;
    		hashValue += Long.hashCode(groupId);
    		hashValue += Long.hashCode(taskId);
    		hashcode = hashValue;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj == null)
            {
                return false;
            }
            if (this == obj)
            {
                return true;
            }
            if (! (obj instanceof FormGroupsTasksEntityKey))
            {
                return false;
            }
            FormGroupsTasksEntityKey limObj = (FormGroupsTasksEntityKey)obj;
            if (this.groupId != limObj.groupId)
    		{
    			return false;
            }
            if (this.taskId != limObj.taskId)
    		{
    			return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashcode;
        }

        @Override
        public String toString()
        {
            // The key is formatted as [groupId,taskId], for example [5,7].
            StringBuilder str = new StringBuilder();
            String open = "[";
            String close = "]";
            String delim = ",";
            str.append(open);
            str.append(this.groupId);
            str.append(delim);
            str.append(this.taskId);
            str.append(close);
            return str.toString();
        }
    }

    /**
     * Gets the primary key of this entity.
     *
     * @return EntityKey primary key of this entity
     *
     * @see com.zoho.creator.entitymodel.Entity#getPrimaryKey() 
     * @see com.zoho.creator.entitymodel.appcreator.Form_Groups_Tasks.FormGroupsTasksEntityKey
     */
    public EntityKey getPrimaryKey()
    {
    	// Both ids must be set before this is called, since a null id reaches the unboxing in the
    	// key constructor and throws NullPointerException.
    	Object[] pkValues = new Object[]{this.groupId,
    		this.taskId,
    	};
    	return new FormGroupsTasksEntityKey(pkValues);
    }

    /**
     * Creates a Row object for this entity.
     *
     * @return Row of this entity with primary key
     *
     * @see com.adventnet.persistence.Row
     * @see com.zoho.creator.entitymodel.Entity#getRowWithPK() 
     */
    public Row getRowWithPK()
    {
    	Row row = new Row("Form_Groups_Tasks");
    	row.set("GROUP_ID", this.groupId);
    	row.set("TASK_ID", this.taskId);
        return row;
    }

    /**
     * Gets the criteria matching the primary key values of this entity.
     *
     * @return Criteria of primary key column of this entity
     */
    public Criteria getPrimaryKeyCriteria()
    {
    	 // The two column conditions are joined with AND, so a row matches only when both ids
    	 // match.
    	 Criteria pkCriteria = null;
    	 Predicate[] pkPredicates = new Predicate[2];
    	 Column GROUP_IDColumn = new Column("Form_Groups_Tasks", "GROUP_ID");
    	 pkCriteria = new Criteria(GROUP_IDColumn, this.groupId, 0);
    	 Column TASK_IDColumn = new Column("Form_Groups_Tasks", "TASK_ID");
    	 pkCriteria = pkCriteria.and(new Criteria(TASK_IDColumn, this.taskId, 0));
    	 return pkCriteria;
    }

    /**
     * Gets the primary key column details of this entity.
     *
     * @return String[] of primary key columns of this entity
     */
    public static String[] getPKColumnDetails()
    {
    	// Callers must not modify the returned array, because it is the same array isPrimaryKey
    	// reads.
    	return pkColumns;
    }

    /**
     * Returns true only if every given name is GROUP_ID or TASK_ID, matched case-sensitively. An
     * empty argument list returns true.
     */
    public static boolean isPrimaryKey(String... primaryKeyCol)
    {
    	for(int i=0;i<primaryKeyCol.length;i++)
    	{
    		if(!ArrayUtils.contains(pkColumns, primaryKeyCol[i]))
    		{
    			return false;
    		}
    	}
    	return true;
    }

    /**
     * Variables for storing data of its columns.
     */
    private Long groupId;
    private Long taskId;

    /**
     * Variables for storing parent entity beans.
     */
    private Form_Groups groupIdBean;
    private Form_Tasks taskIdBean;

    /**
     * Gets the value of mentioned field in an Entity
     *
     * @param fieldName name of the field
     * @return Object value of the field
     */
    public Object get(String fieldName)
    {
        // An unknown field name yields null, the same as a known column whose value is null.
        Object val = null;
        if ("GROUP_ID".equals(fieldName))
    	{
    		val = getGroupId();
    	}
    	else if ("TASK_ID".equals(fieldName))
    	{
    		val = getTaskId();
    	}
        return val;
    }

    /**
     * Set method for GROUP_ID.
     *
     * @param groupId value to be set
     */
    public void setGroupId(Long groupId)
    {
        this.groupId=groupId;
        this.hashCode = -1;
    }

    /**
     * Gets the value of GROUP_ID.
     *
     * @return Long value of GROUP_ID
     */
    public Long getGroupId()
    {
        return this.groupId;
    }

    /**
     * Set method for TASK_ID.
     *
     * @param taskId value to be set
     */
    public void setTaskId(Long taskId)
    {
        this.taskId=taskId;
        this.hashCode = -1;
    }

    /**
     * Gets the value of TASK_ID.
     *
     * @return Long value of TASK_ID
     */
    public Long getTaskId()
    {
        return this.taskId;
    }

    /**
     * Set method for groupIdBean.
     *
     * @param groupIdBean value to be set
     *
     * @see com.zoho.creator.entitymodel.appcreator.Form_Groups
     */
    public void setGroupIdBean(Form_Groups groupIdBean)
    {
    	this.groupIdBean = groupIdBean;
    }

    /**
     * Gets the parent bean for groupIdBean.
     *
     * @return groupIdBean parent bean
     *
     * @see com.zoho.creator.entitymodel.appcreator.Form_Groups
     */
    public Form_Groups getGroupIdBean()
    {
    	return this.groupIdBean;
    }

    /**
     * Set method for taskIdBean.
     *
     * @param taskIdBean value to be set
     *
     * @see com.zoho.creator.entitymodel.appcreator.Form_Tasks
     */
    public void setTaskIdBean(Form_Tasks taskIdBean)
    {
    	this.taskIdBean = taskIdBean;
    }

    /**
     * Gets the parent bean for taskIdBean.
     *
     * @return taskIdBean parent bean
     *
     * @see com.zoho.creator.entitymodel.appcreator.Form_Tasks
     */
    public Form_Tasks getTaskIdBean()
    {
    	return this.taskIdBean;
    }

	public static Predicate getPKPredicate( Long groupId, Long taskId)
	{
		// Matches only when both the GROUP_ID condition and the TASK_ID condition hold.
		return PredicateUtils.allPredicate( new Predicate[]{groupIdEqual( groupId ), taskIdEqual( taskId )});
	}

    /**
     * Sets the values from a row in database having the same table structure with same value.
     * @param row the row having this table name to set
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
    	// A null row is ignored and leaves the entity unchanged. A row from another table is
    	// rejected before any field is touched.
    	if(row == null)
    	{
    		return;
    	}
    	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
    	setGroupId((Long)row.get("GROUP_ID"));
    	setTaskId((Long)row.get("TASK_ID"));
    }
   
    /**
     * Sets the values from a row in database having the same table structure with same value.
     * @param row the row having this table name to set
     * @exception SQLException occurs while retrieval data from row
     */
    public void update(EntityRow row) throws SQLException
    {
    	if(row != null)
    	{
    		if(!row.getTableName().equals(getTableNameInDataBase()))
    		{
    			throw new IllegalArgumentException("Table names do not match");
    		}
    		// Positions 0 and 1 follow the pkColumns order, GROUP_ID then TASK_ID. When the row is
    		// only partly filled, only the present columns are copied and the other field keeps
    		// its current value.
    		if(row.allColumnValuesPresent())
    		{
    			setGroupId((Long)row.get(0));
    			setTaskId((Long)row.get(1));
    		}
    		else
    		{
    			if(row.isColumnValuePresent(0))
    			{
    				setGroupId((Long)row.get(0));
    			}
    			if(row.isColumnValuePresent(1))
    			{
    				setTaskId((Long)row.get(1));
    			}
    		}
    	}
    }

    /**
    * Updates the Beans with values in parent DataSet.
    */
    public void updateRelations()
    {
        // parentDataSet must be set whenever either id is non-null. When a referenced parent is
        // not found, the existing bean is kept, not cleared.
        Entity entity = null;
    	if(this.groupId!=null)
    	{
    		// Lookup by EntityKey is used when GROUP_ID is the primary key of Form_Groups;
    		// otherwise the data set is searched with a predicate.
    		if(Form_Groups.isPrimaryKey("GROUP_ID"))
    		{
    			EntityKey key = new Form_Groups.FormGroupsEntityKey(this.groupId);
    			entity = (Form_Groups)this.parentDataSet.getEntity("Form_Groups", key);
    		}
    		else
    		{
    			BeanPredicate bPredicate = Form_Groups.groupIdEqual(this.groupId);
    			entity = (Form_Groups)this.parentDataSet.getEntity(bPredicate);
    		}
    	}
    	if(entity != null)
    	{
    		this.setGroupIdBean((Form_Groups)entity);
    		this.parentDataSet.updateRelationIndex(entity,this,"GROUP_ID");
    	}
        // This reset keeps a Form_Groups match from the first lookup from being taken as the
        // Form_Tasks parent when taskId is null.
        entity = null;
    	if(this.taskId!=null)
    	{
    		if(Form_Tasks.isPrimaryKey("TASK_ID"))
    		{
    			EntityKey key = new Form_Tasks.FormTasksEntityKey(this.taskId);
    			entity = (Form_Tasks)this.parentDataSet.getEntity("Form_Tasks", key);
    		}
    		else
    		{
    			BeanPredicate bPredicate = Form_Tasks.taskIdEqual(this.taskId);
    			entity = (Form_Tasks)this.parentDataSet.getEntity(bPredicate);
    		}
    	}
    	if(entity != null)
    	{
    		this.setTaskIdBean((Form_Tasks)entity);
    		this.parentDataSet.updateRelationIndex(entity,this,"TASK_ID");
    	}
	}

    /**
     * Compares the value of mentioned column in this Entity with the given value.
     *
     * @param columnName name of the field/column
     * @param val value for comparison
     * @param comparator operator of comparison
     * @return boolean result of comparison
     */
    public boolean evaluate(String columnName, Object val, int comparator)
    {
        // Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
        // 7 less, 8 in, 9 not in. Any other code, and any other column name, yields false. Codes 4
        // to 7 cast val to Long and codes 8 and 9 cast it to Collection, so a value of another
        // type throws ClassCastException.
        if ("GROUP_ID".equals(columnName))
    	{
	    	switch (comparator)
	    	{
                    case 0 :
                           return BeanPredicateUtil.equal(getGroupId(),val);
                    case 1 :
                           return BeanPredicateUtil.notEqual(getGroupId(), val);
	            case 4 :
	                   return BeanPredicateUtil.greaterThanOrEqual(getGroupId(), (Long)val);
	            case 5 :
	                   return BeanPredicateUtil.greaterThan(getGroupId(), (Long)val);
	            case 6 :
	                   return BeanPredicateUtil.lessThanOrEqual(getGroupId(), (Long)val);
	            case 7 :
	                   return BeanPredicateUtil.lessThan(getGroupId(), (Long)val);
	            case 8 :
	                   return BeanPredicateUtil.in( getGroupId(), (Collection) val);
	            case 9  :
	            	return BeanPredicateUtil.notIn( getGroupId(), (Collection)val);
	    	}
    	}
    	else if ("TASK_ID".equals(columnName))
    	{
	    	switch (comparator)
	    	{
                    case 0 :
                           return BeanPredicateUtil.equal(getTaskId(),val);
                    case 1 :
                           return BeanPredicateUtil.notEqual(getTaskId(), val);
	            case 4 :
	                   return BeanPredicateUtil.greaterThanOrEqual(getTaskId(), (Long)val);
	            case 5 :
	                   return BeanPredicateUtil.greaterThan(getTaskId(), (Long)val);
	            case 6 :
	                   return BeanPredicateUtil.lessThanOrEqual(getTaskId(), (Long)val);
	            case 7 :
	                   return BeanPredicateUtil.lessThan(getTaskId(), (Long)val);
	            case 8 :
	                   return BeanPredicateUtil.in( getTaskId(), (Collection) val);
	            case 9  :
	            	return BeanPredicateUtil.notIn( getTaskId(), (Collection)val);
	    	}
    	}
        return false;
    }

    /**
     * Compares this object with specified one. It returns true if the values of all fields are same.
     *
     * @param obj object to be compared
     * @return boolean true if the values of all fields are same
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
    	{
            return false;
        }
        if (this == obj)
    	{
            return true;
        }
    	if (!(obj instanceof Form_Groups_Tasks))
    	{
    		return false;
    	}
        Form_Groups_Tasks Obj = (Form_Groups_Tasks)obj;
    	boolean isCurrentGROUP_IDNull = false;
        boolean isObjectGROUP_IDNull = false;
        isObjectGROUP_IDNull =  Obj.getGroupId()==null?true:false;
        isCurrentGROUP_IDNull  =  this.groupId==null? true :false;
        // Two null ids count as equal, while a null id and a non-null id do not.
        if(!isObjectGROUP_IDNull && ! isCurrentGROUP_IDNull)
    	{
    	    if (!Obj.getGroupId().equals(this.groupId))
    		{
    			return false;
            }
    	}
        else if(isObjectGROUP_IDNull != isCurrentGROUP_IDNull)
        {
            return false;
        }
    	boolean isCurrentTASK_IDNull = false;
        boolean isObjectTASK_IDNull = false;
        isObjectTASK_IDNull =  Obj.getTaskId()==null?true:false;
        isCurrentTASK_IDNull  =  this.taskId==null? true :false;
        if(!isObjectTASK_IDNull && ! isCurrentTASK_IDNull)
    	{
    	    if (!Obj.getTaskId().equals(this.taskId))
    		{
    			return false;
            }
    	}
        else if(isObjectTASK_IDNull != isCurrentTASK_IDNull)
        {
            return false;
        }
    	return true;
    }

    /**
     * Returns the hash code of this object.
     *
     * @return int hash code of this object
     */
    public int hashCode()
    {
        // The hash starts from -1 and adds the hash of each non-null id. This is the same sum
        // FormGroupsTasksEntityKey uses, so an entity and its key hash alike. For groupId 5 and
        // taskId 7 the result is -1 + 5 + 7 = 11. When the sum comes out as -1, as with both ids
        // null, it is recomputed on every call.
        if(this.hashCode == -1)
    	{
            if(this.groupId != null)
    		{
            	this.hashCode+= this.groupId.hashCode();
            }
            if(this.taskId != null)
    		{
            	this.hashCode+= this.taskId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Returns a string representation of this bean.
     *
     * @return String string representation of this bean
     */
    public String toString()
    {
        // The entity is formatted as Form_Groups_Tasks={GROUP_ID=5,TASK_ID=7}, and a null id
        // prints as null.
        String colDelim = "=";
        String columnDelim = ",";
        StringBuilder str = new StringBuilder();
    	str.append(getTableNameInDataBase());
    	str.append(colDelim);
        str.append("{");
        str.append("GROUP_ID");
        str.append(colDelim);
        str.append(getGroupId());
        str.append(columnDelim);
        str.append("TASK_ID");
        str.append(colDelim);
        str.append(getTaskId());
        str.append("}");
        return str.toString();
    }

    /**
     * Writes this object to an ObjectOutput. Each column is written as a marker byte
     * (112 for null, 115 for a value) followed by the value when present.
     *
     * @param out stream to write to
     * @exception IOException if I/O errors occur while writing from this object to stream
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The field order here must match readExternal exactly: GROUP_ID marker and value first,
        // then TASK_ID. A present value takes 9 bytes and a null one takes 1, so two set ids write
        // 18 bytes and two null ids write 2.
        if (this.groupId == null)
    	{
            out.writeByte(112);
        }
        else 
    	{
            out.writeByte(115);
            long val = this.groupId.longValue();
            out.writeLong(val);
        }
        if (this.taskId == null)
    	{
            out.writeByte(112);
        }
        else 
    	{
            out.writeByte(115);
            long val = this.taskId.longValue();
            out.writeLong(val);
        }
    }

    /**
     * Reads data from objectInput and populates the values in the Form_Groups_Tasks object.
     *
     * @param in stream to read from
     * @exception IOException if I/O errors occur while reading from the stream into this object
     * @exception ClassNotFoundException declared by Externalizable
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        byte type = -1;
        type = in.readByte();
        // Any marker other than 112 is taken to mean a long follows. On a 112 marker nothing is
        // assigned, so the field keeps whatever value the object already holds.
        if (type != 112)
        {
            long val = in.readLong();
            this.groupId = Long.valueOf(val);
        }
        type = in.readByte();
        if (type != 112)
        {
            long val = in.readLong();
            this.taskId = Long.valueOf(val);
        }
    }

    /**
     * Returns the BeanPredicate with the condition GROUP_ID = groupId.
     * @param groupId value of field GROUP_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate groupIdEqual(Long groupId)
    {
    	// Code 0 is the equality code handled in evaluate; the other builders use the same codes
    	// listed there.
    	return new BeanPredicate("Form_Groups_Tasks", "GROUP_ID", groupId, 0);
    }

    /**
     * Returns the BeanPredicate with the condition GROUP_ID >= groupId.
     * @param groupId value of field GROUP_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "GROUP_ID", groupId, 4);
    }

    /**
     * Returns the BeanPredicate with the condition GROUP_ID > groupId.
     * @param groupId value of field GROUP_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate groupIdGreaterThan(Long groupId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "GROUP_ID", groupId, 5);
    }

    /**
     * Returns the BeanPredicate with the condition GROUP_ID = given in the collection.
     * @param groupId values of field GROUP_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate groupIdIn(List<Long> groupId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "GROUP_ID", groupId, 8);
    }

    /**
     * Returns the BeanPredicate with the condition GROUP_ID <= groupId.
     * @param groupId value of field GROUP_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate groupIdLessThanOrEqual(Long groupId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "GROUP_ID", groupId, 6);
    }

    /**
     * Returns the BeanPredicate with the condition GROUP_ID < groupId.
     * @param groupId value of field GROUP_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate groupIdLessThan(Long groupId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "GROUP_ID", groupId, 7);
    }


    /**
     * Returns the BeanPredicate with the condition GROUP_ID != groupId.
     * @param groupId value of field GROUP_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate groupIdNotEqual(Long groupId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "GROUP_ID", groupId, 1);
    }

    /**
     * Returns the BeanPredicate with the condition GROUP_ID != given values in the collection.
     * @param groupId values of field GROUP_ID which should not be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate groupIdNotIn(List<Long> groupId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "GROUP_ID", groupId, 9);
    }

    /**
     * Returns the BeanPredicate with the condition TASK_ID = taskId.
     * @param taskId value of field TASK_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate taskIdEqual(Long taskId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "TASK_ID", taskId, 0);
    }

    /**
     * Returns the BeanPredicate with the condition TASK_ID >= taskId.
     * @param taskId value of field TASK_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate taskIdGreaterThanOrEqual(Long taskId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "TASK_ID", taskId, 4);
    }

    /**
     * Returns the BeanPredicate with the condition TASK_ID > taskId.
     * @param taskId value of field TASK_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate taskIdGreaterThan(Long taskId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "TASK_ID", taskId, 5);
    }

    /**
     * Returns the BeanPredicate with the condition TASK_ID = given in the collection.
     * @param taskId values of field TASK_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate taskIdIn(List<Long> taskId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "TASK_ID", taskId, 8);
    }

    /**
     * Returns the BeanPredicate with the condition TASK_ID <= taskId.
     * @param taskId value of field TASK_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate taskIdLessThanOrEqual(Long taskId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "TASK_ID", taskId, 6);
    }

    /**
     * Returns the BeanPredicate with the condition TASK_ID < taskId.
     * @param taskId value of field TASK_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate taskIdLessThan(Long taskId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "TASK_ID", taskId, 7);
    }


    /**
     * Returns the BeanPredicate with the condition TASK_ID != taskId.
     * @param taskId value of field TASK_ID which should be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate taskIdNotEqual(Long taskId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "TASK_ID", taskId, 1);
    }

    /**
     * Returns the BeanPredicate with the condition TASK_ID != given values in the collection.
     * @param taskId values of field TASK_ID which should not be present with the BeanPredicate returned using this method
     * @return BeanPredicate
     */
    public static BeanPredicate taskIdNotIn(List<Long> taskId)
    {
    	return new BeanPredicate("Form_Groups_Tasks", "TASK_ID", taskId, 9);
    }

	/**
     * Gets the GROUP_ID join from Form_Groups to Form_Groups_Tasks using the join type.
     *
     * @param joinType Type of the join
     * @return Join join from Form_Groups to Form_Groups_Tasks
     * @see com.adventnet.ds.query.Join
     */
    public static Join getGroupIdJoin(int joinType)
    {
    	String[] baseColumns = new String[]{"GROUP_ID"};
		String[] refColumns = new String[]{"GROUP_ID"};
		// Form_Groups is the base table and Form_Groups_Tasks the referencing one, joined on
		// GROUP_ID on both sides. getReversedGroupIdJoin swaps the two tables.
		Join join = new Join("Form_Groups", "Form_Groups_Tasks", baseColumns, refColumns, joinType);
		return join;
	}

    /**
     * Gets the GROUP_ID join from Form_Groups_Tasks to Form_Groups using the join type.
     *
     * @param joinType Type of the join
     * @return Join join from Form_Groups_Tasks to Form_Groups
     * @see com.adventnet.ds.query.Join
     */
    public static Join getReversedGroupIdJoin(int joinType)
    {
    	String[] refColumns = new String[]{"GROUP_ID"};
		String[] baseColumns = new String[]{"GROUP_ID"};
		Join join = new Join("Form_Groups_Tasks", "Form_Groups", baseColumns, refColumns, joinType);
		return join;
    }

    /**
     * Gets the GROUP_ID join using the base table Form_Groups.
     *
     * @param joinType Type of the join
     * @param baseTableAlias alias for the base table
     * @param refTableAlias alias for the referenced table
     * @return Join join using the base table Form_Groups
     * @see com.adventnet.ds.query.Join
     */
    public static Join getGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] baseColumns = new String[]{"GROUP_ID"};
		String[] refColumns = new String[]{"GROUP_ID"};
		Table baseTable = null;
        // A null or empty alias falls back to the plain table name, and refTableAlias follows the
        // same rule below.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Form_Groups", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Form_Groups");
        }
		Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Form_Groups_Tasks", refTableAlias);
        }
        else
        {
            refTable = new Table("Form_Groups_Tasks");
        }
    	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

    /**
     * Gets the GROUP_ID join using the base table Form_Groups_Tasks.
     *
     * @param joinType Type of the join
     * @param baseTableAlias alias for the base table
     * @param refTableAlias alias for the referenced table
     * @return Join join using the base table Form_Groups_Tasks
     * @see com.adventnet.ds.query.Join
     */
    public static Join getReversedGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] refColumns = new String[]{"GROUP_ID"};
		String[] baseColumns = new String[]{"GROUP_ID"};
		Table refTable = null;
        // In the reversed form Form_Groups_Tasks is the base table and Form_Groups the referenced
        // one, so each alias names the other table compared with getGroupIdJoin.
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Form_Groups", refTableAlias);
        }
        else
        {
            refTable = new Table("Form_Groups");
        }
		Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Form_Groups_Tasks", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Form_Groups_Tasks");
        }
    	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
     * Gets the TASK_ID join from Form_Tasks to Form_Groups_Tasks using the join type.
     *
     * @param joinType Type of the join
     * @return Join join from Form_Tasks to Form_Groups_Tasks
     * @see com.adventnet.ds.query.Join
     */
    public static Join getTaskIdJoin(int joinType)
    {
    	String[] baseColumns = new String[]{"TASK_ID"};
		String[] refColumns = new String[]{"TASK_ID"};
		// Same shape as getGroupIdJoin, joined on TASK_ID with Form_Tasks as the base table.
		Join join = new Join("Form_Tasks", "Form_Groups_Tasks", baseColumns, refColumns, joinType);
		return join;
	}

    /**
     * Gets the TASK_ID join from Form_Groups_Tasks to Form_Tasks using the join type.
     *
     * @param joinType Type of the join
     * @return Join join from Form_Groups_Tasks to Form_Tasks
     * @see com.adventnet.ds.query.Join
     */
    public static Join getReversedTaskIdJoin(int joinType)
    {
    	String[] refColumns = new String[]{"TASK_ID"};
		String[] baseColumns = new String[]{"TASK_ID"};
		Join join = new Join("Form_Groups_Tasks", "Form_Tasks", baseColumns, refColumns, joinType);
		return join;
    }

    /**
     * Gets the TASK_ID join using the base table Form_Tasks.
     *
     * @param joinType Type of the join
     * @param baseTableAlias alias for the base table
     * @param refTableAlias alias for the referenced table
     * @return Join join using the base table Form_Tasks
     * @see com.adventnet.ds.query.Join
     */
    public static Join getTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] baseColumns = new String[]{"TASK_ID"};
		String[] refColumns = new String[]{"TASK_ID"};
		Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Form_Tasks", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Form_Tasks");
        }
		Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Form_Groups_Tasks", refTableAlias);
        }
        else
        {
            refTable = new Table("Form_Groups_Tasks");
        }
    	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

    /**
     * Gets the TASK_ID join using the base table Form_Groups_Tasks.
     *
     * @param joinType Type of the join
     * @param baseTableAlias alias for the base table
     * @param refTableAlias alias for the referenced table
     * @return Join join using the base table Form_Groups_Tasks
     * @see com.adventnet.ds.query.Join
     */
    public static Join getReversedTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] refColumns = new String[]{"TASK_ID"};
		String[] baseColumns = new String[]{"TASK_ID"};
		Table refTable = null;
        // As in getReversedGroupIdJoin, refTableAlias names Form_Tasks here and baseTableAlias
        // names Form_Groups_Tasks.
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Form_Tasks", refTableAlias);
        }
        else
        {
            refTable = new Table("Form_Tasks");
        }
		Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Form_Groups_Tasks", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Form_Groups_Tasks");
        }
    	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
