package com.zoho.creator.entitymodel.workengine;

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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Workflow_Instances implements Entity , Externalizable {
   
    /**
     * Java serialization checks this value even for Externalizable classes. Changing it makes
     * previously written streams fail to read with InvalidClassException.
     */
    static final long serialVersionUID = 113487306;
    private int hashCode = -1;

    private EntityDataSet parentDataSet;

    /**
     * Used by Externalizable, which creates the instance through this public no-arg constructor
     * before calling readExternal. parentDataSet stays null until setParentDataSet is called.
     */
    public Workflow_Instances() {
        hashCode = -1; 
    }

    public Workflow_Instances(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet; 
        hashCode = -1;
    }

    /**
     * Copies the four column values into a new instance that belongs to the given data set. The
     * values are shared by reference, so the mutable Timestamp is the same object in both
     * instances. The Instances reference is not carried over, and the hash cache starts fresh.
     */
    public Workflow_Instances(EntityDataSet parentDataSet,Workflow_Instances entity) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        wfInstanceId = entity.getWfInstanceId(); 
        ownerId = entity.getOwnerId(); 
        creationDate = entity.getCreationDate(); 
        workflowState = entity.getWorkflowState(); 
    }

     /**
      * Immutable primary-key value for this table. Equality and hash depend only on
      * WF_INSTANCE_ID, so two keys built from the same id match in hash-based lookups.
      */
     public static class WorkflowInstancesEntityKey implements EntityKey
     {
  
          private final long wfInstanceId;
  
          
          private final int hashCode;

		  public WorkflowInstancesEntityKey(long wfInstanceId)
		  {
		          this.wfInstanceId=wfInstanceId;
		          // The id is final, so the hash can be computed once here and never goes stale.
		          hashCode=Long.hashCode(wfInstanceId);
		  }
  
          @Override
          public boolean equals(Object object)
          {
                  if(this==object)
                  {
                          return true;
                  }
                  // This compares classes rather than using instanceof, so a key of any other
                  // class, including a subclass, is never equal to this one.
                  if(object==null || (getClass()!=object.getClass()))
                  {
                          return false;
                  }
                  WorkflowInstancesEntityKey passedEntityKey=(WorkflowInstancesEntityKey)object;
                  if(this.wfInstanceId != passedEntityKey.wfInstanceId )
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
  
          @Override
          public String toString()
          {
                  return "["+this.wfInstanceId+"]";  // No I18N
          }
     }
   

    /**
     * The copy belongs to the data set passed in, not to this instance's parent.
     */
    public Entity getCopy(EntityDataSet parentDataSet) 
    {
        return new Workflow_Instances(parentDataSet,this);
    }

    public String getTableNameInDataBase() 
    {
        return "Workflow_Instances";
    }

    public EntityDataSet getParentDataSet() 
    {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) 
    {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey() 
    {
    	// The key constructor takes a primitive long. A null WF_INSTANCE_ID therefore throws
    	// NullPointerException on unboxing, so the id must be set before a key is requested.
    	return new WorkflowInstancesEntityKey(this.wfInstanceId);
    }


    public Row getRowWithPK() 
    {
    	// The row carries only the key column, which is enough to identify this record to the
    	// persistence layer.
    	Row row = new Row("Workflow_Instances");
    	row.set("WF_INSTANCE_ID",this.wfInstanceId);
    	return row;
    }

    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria pkCriteria = null;
        // The criteria matches on the single key column, so it selects at most the one row with
        // this id.
        Column WF_INSTANCE_IDColumn = new Column("Workflow_Instances", "WF_INSTANCE_ID");
        // 0 is the equality comparator
        pkCriteria = new Criteria(WF_INSTANCE_IDColumn, this.wfInstanceId, 0); 
        
        return pkCriteria;
    }


    /**
     * The table has a single primary-key column. getRowWithPK, getPrimaryKeyCriteria,
     * getPKPredicate and the entity key all build on this one column.
     */
    private static String [] pkColumns = { "WF_INSTANCE_ID" };
    
        private Long wfInstanceId;
       private Long ownerId;
   private java.sql.Timestamp creationDate;
     private String workflowState;
	


       /**
        * Returns the shared static array itself, not a copy. A caller that changes its contents
        * changes what isPrimaryKey accepts.
        */
       public static String[] getPKColumnDetails()
       {
           return pkColumns;
       }

   /**
    * Returns true only when every given name is a primary-key column. Names must match exactly,
    * including case. An empty argument list returns true, and a null array throws
    * NullPointerException.
    */
   public static boolean isPrimaryKey(String... columnName)
   {
       for(int i=0;i<columnName.length;i++)
       {
           if(!ArrayUtils.contains(pkColumns, columnName[i]))
           {
               return false;
           }
       }
       return true;
   }

    
   /**
    * Method to return the column value of this entity.
    * @param columnName - The qualified name of the column whose value is to be returned.
    * @return - The value of the column as an Object, or null if the column name is not a part of the entity.
    */
    public Object get(String columnName)
    {
        if("WF_INSTANCE_ID".equals(columnName))
        {
                return getWfInstanceId();
        }
        if("OWNER_ID".equals(columnName))
        {
                return getOwnerId();
        }
        if("CREATION_DATE".equals(columnName))
        {
                return getCreationDate();
        }
        if("WORKFLOW_STATE".equals(columnName))
        {
                return getWorkflowState();
        }
        return null;
    }


	/**
	 * Method to set the value of the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The value to be stored as the column value.
	 */
	public void setWfInstanceId(Long wfInstanceId)
	{
		this.wfInstanceId = wfInstanceId;
	}

	
	/**
	 * Method to return the column value of WF_INSTANCE_ID for this entity.
	 * @return - The column value as a Long
	 */

	public Long getWfInstanceId()
	{
		return wfInstanceId;
	}
	

	/**
	 * Method to set the value of the column - OWNER_ID for this entity.
	 * @param ownerId - The value to be stored as the column value.
	 */
	public void setOwnerId(Long ownerId)
	{
		this.ownerId = ownerId;
	}

	
	/**
	 * Method to return the column value of OWNER_ID for this entity.
	 * @return - The column value as a Long
	 */

	public Long getOwnerId()
	{
		return ownerId;
	}
	

	/**
	 * Method to set the value of the column - CREATION_DATE for this entity.
	 * @param creationDate - The value to be stored as the column value.
	 */
	public void setCreationDate(java.sql.Timestamp creationDate)
	{
		this.creationDate = creationDate;
	}

	
	/**
	 * Method to return the column value of CREATION_DATE for this entity.
	 * @return - The column value as a java.sql.Timestamp
	 */

	public java.sql.Timestamp getCreationDate()
	{
		return creationDate;
	}
	

	/**
	 * Method to set the value of the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The value to be stored as the column value.
	 */
	public void setWorkflowState(String workflowState)
	{
		this.workflowState = workflowState;
	}

	
	/**
	 * Method to return the column value of WORKFLOW_STATE for this entity.
	 * @return - The column value as a String
	 */

	public String getWorkflowState()
	{
		return workflowState;
	}
	

        /**
         * Set only through updateRelations or its setter. A copy or a deserialized instance starts
         * with null here until relations are updated again.
         */
        private Instances wfInstanceIdBean;      

	/**
	 * Method to set the reference to the entity - Instances for WF_INSTANCE_ID for this entity.
	 * @param wfInstanceIdBean - The reference to the entity.
	 */
        public void setWfInstanceIdBean(Instances wfInstanceIdBean) {
        	this.wfInstanceIdBean = wfInstanceIdBean;
        }


	/**
	 * Method to get the reference to the entity - Instances for WF_INSTANCE_ID for this entity.
	 * @return - The reference to the entity.
	 */
	public Instances getWfInstanceIdBean()
	{
		return this.wfInstanceIdBean;
	}
	



        /**
         * With one key column, allPredicate wraps a single equality test. A null id still produces
         * that test, comparing against null.
         */
        public static Predicate getPKPredicate(Long wfInstanceId)
        {
            Predicate predicate = null;
            ArrayList<Predicate> predicates = new ArrayList<Predicate>();
            predicates.add(wfInstanceIdEqual(wfInstanceId));
            predicate = PredicateUtils.allPredicate(predicates);
            return predicate;
        }
    /**
     * A null row is ignored. A row whose original table name differs is rejected before any field
     * changes. The casts throw ClassCastException if the stored values are not Long, Timestamp and
     * String. A failing cast leaves the fields set before it already changed.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException 
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setWfInstanceId((Long)row.get("WF_INSTANCE_ID"));
        this.setOwnerId((Long)row.get("OWNER_ID"));
        this.setCreationDate((java.sql.Timestamp)row.get("CREATION_DATE"));
        this.setWorkflowState((String)row.get("WORKFLOW_STATE"));
    }

    /**
     * Positions 0 to 3 follow the column order WF_INSTANCE_ID, OWNER_ID, CREATION_DATE,
     * WORKFLOW_STATE. A row laid out in another order would put values into the wrong fields or
     * fail the casts. A null row is ignored, and a row from another table is rejected before any
     * change.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        if(row.allColumnValuesPresent())
        {
            this.setWfInstanceId((Long)row.get(0));
            this.setOwnerId((Long)row.get(1));
            this.setCreationDate((java.sql.Timestamp)row.get(2));
            this.setWorkflowState((String)row.get(3));
        }
        else
        {
            // In a partial row only the columns reported present are copied. Absent columns keep
            // their current values rather than being cleared.
            if(row.isColumnValuePresent(0))
            {
                this.setWfInstanceId((Long)row.get(0));
            }

            if(row.isColumnValuePresent(1))
            {
                this.setOwnerId((Long)row.get(1));
            }

            if(row.isColumnValuePresent(2))
            {
                this.setCreationDate((java.sql.Timestamp)row.get(2));
            }

            if(row.isColumnValuePresent(3))
            {
                this.setWorkflowState((String)row.get(3));
            }

        }
    }
    
    /**
     * Links this row to the Instances entity whose INSTANCE_ID equals WF_INSTANCE_ID, then records
     * the link in the parent data set's relation index under WF_INSTANCE_ID. parentDataSet must be
     * set whenever the id is non-null. With a null id, or when no match is found, the existing
     * bean reference is kept unchanged, not cleared.
     */
    public void updateRelations() {
    
        EntityKey workflowInstancesFkEntityKey = null;
        Instances workflowInstancesFkEntity = null;
        if(wfInstanceId != null ) {
		// A key lookup is used when Instances reports INSTANCE_ID as its primary key. Otherwise
		// the entity is found by matching a predicate.
		if(Instances.isPrimaryKey("INSTANCE_ID")) {
			workflowInstancesFkEntityKey = new Instances.InstancesEntityKey(wfInstanceId);
			workflowInstancesFkEntity = (Instances)this.parentDataSet.getEntity("Instances", workflowInstancesFkEntityKey);
		}
		else {
			BeanPredicate workflowInstancesFkPredicate = Instances.instanceIdEqual(wfInstanceId);       
			workflowInstancesFkEntity = (Instances)this.parentDataSet.getEntity(workflowInstancesFkPredicate);
		}
        }
        if(workflowInstancesFkEntity != null) {
                this.setWfInstanceIdBean(workflowInstancesFkEntity);
                this.parentDataSet.updateRelationIndex(workflowInstancesFkEntity, this,"WF_INSTANCE_ID"); // No I18N
        }
        
    }
    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    public boolean evaluate(String columnName,Object object,int operator){
        if("WF_INSTANCE_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getWfInstanceId(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getWfInstanceId(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWfInstanceId(), (Long)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWfInstanceId(), (Long)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWfInstanceId(), (Long)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getWfInstanceId(), (Long)object);
                case 8:
                     return BeanPredicateUtil.in(getWfInstanceId(), (Collection)object);
                case 9:
                     return BeanPredicateUtil.notIn(getWfInstanceId(), (Collection)object);
            }
        }
        else if("OWNER_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getOwnerId(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getOwnerId(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getOwnerId(), (Long)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getOwnerId(), (Long)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getOwnerId(), (Long)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getOwnerId(), (Long)object);
                case 8:
                     return BeanPredicateUtil.in(getOwnerId(), (Collection)object);
                case 9:
                     return BeanPredicateUtil.notIn(getOwnerId(), (Collection)object);
            }
        }
        else if("CREATION_DATE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getCreationDate(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreationDate(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(), (java.sql.Timestamp)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreationDate(), (java.sql.Timestamp)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreationDate(), (java.sql.Timestamp)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreationDate(), (java.sql.Timestamp)object);
                case 8:
                     return BeanPredicateUtil.in(getCreationDate(), (Collection)object);
                case 9:
                     return BeanPredicateUtil.notIn(getCreationDate(), (Collection)object);
            }
        }
        else if("WORKFLOW_STATE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getWorkflowState(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getWorkflowState(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWorkflowState(), (String)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWorkflowState(), (String)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWorkflowState(), (String)object);
                case 7:
                    return BeanPredicateUtil.lessThan(getWorkflowState(), (String)object);
                case 8:
                     return BeanPredicateUtil.in(getWorkflowState(), (Collection)object);
                case 9:
                     return BeanPredicateUtil.notIn(getWorkflowState(), (Collection)object);
                case 10:
                     return BeanPredicateUtil.startsWith(getWorkflowState(), (String)object);
                case 11:
                     return BeanPredicateUtil.endsWith(getWorkflowState(), (String)object);
                case 12:
                     return BeanPredicateUtil.contains(getWorkflowState(), (String)object);
                case 13:
                     return BeanPredicateUtil.notContains(getWorkflowState(), (String)object);
            }
        }
        return false;
    }
    
    /**
     * Equality rests on WF_INSTANCE_ID alone, which keeps it consistent with hashCode. Two
     * instances that both lack an id compare equal. A null id against a set id compares unequal.
     * Because the check uses instanceof, a subclass instance can compare equal to this one.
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
        if(!(object instanceof Workflow_Instances))
        {
            return false;
        }
        Workflow_Instances passedWorkflow_Instances = (Workflow_Instances)object;
        boolean isPassedWfInstanceIdNull = (passedWorkflow_Instances.getWfInstanceId()== null);
        boolean isThisWfInstanceIdNull = (this.wfInstanceId == null);
        if (!(isPassedWfInstanceIdNull || isThisWfInstanceIdNull))
        {
            if (!(passedWorkflow_Instances.getWfInstanceId().equals(this.wfInstanceId)))
            {
                return false;
            }
        }
        else
        {
            if(isPassedWfInstanceIdNull != isThisWfInstanceIdNull)
            {
                return false;
            }
        }
        return true;
    }
    

    public int hashCode()
    {
        // The field doubles as a cache, with -1 meaning "not computed yet". The sum starts from
        // -1, so an id of 5 (Long hash 5) caches 4. An id whose hash is 0, such as 0, leaves the
        // field at -1, so it is recomputed on every call with the same result. A null id always
        // yields -1.
        if(this.hashCode == -1)
        {
            if(wfInstanceId != null)
            {
                this.hashCode += wfInstanceId.hashCode();
            }

        }
        return this.hashCode;
    }

    /**
     * Produces text such as
     * Workflow_Instances={WF_INSTANCE_ID=5,OWNER_ID=7,CREATION_DATE=null,WORKFLOW_STATE=null}.
     * Null fields print as the word null.
     */
    public String toString() 
    {
        String equal = "="; // No I18N
        String comma = ",";  // No I18N
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(getTableNameInDataBase());
        stringbuilder.append(equal);
        stringbuilder.append("{"); // No I18N
        stringbuilder.append("WF_INSTANCE_ID"); // No I18N
        stringbuilder.append(equal);
        stringbuilder.append(this.getWfInstanceId());
        stringbuilder.append(comma);
        stringbuilder.append("OWNER_ID"); // No I18N
        stringbuilder.append(equal);
        stringbuilder.append(this.getOwnerId());
        stringbuilder.append(comma);
        stringbuilder.append("CREATION_DATE"); // No I18N
        stringbuilder.append(equal);
        stringbuilder.append(this.getCreationDate());
        stringbuilder.append(comma);
        stringbuilder.append("WORKFLOW_STATE"); // No I18N
        stringbuilder.append(equal);
        stringbuilder.append(this.getWorkflowState());
        stringbuilder.append("}"); // No I18N
        return stringbuilder.toString();
    }

    /**
     * Each field is written as a marker byte followed by its value: 'p' means null, and 's' means
     * a value follows. The order is fixed as WF_INSTANCE_ID, OWNER_ID, CREATION_DATE,
     * WORKFLOW_STATE, and readExternal must consume them in the same order. parentDataSet, the
     * Instances reference and the cached hash are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(wfInstanceId == null)
        {
                out.writeByte('p'); // No I18N
        }
        else
        {
                out.writeByte('s'); // No I18N
                out.writeLong(wfInstanceId);
        }
        if(ownerId == null)
        {
                out.writeByte('p'); // No I18N
        }
        else
        {
                out.writeByte('s'); // No I18N
                out.writeLong(ownerId);
        }
        if(creationDate == null)
        {
                out.writeByte('p'); // No I18N
        }
        else
        {
                out.writeByte('s'); // No I18N
                out.writeObject(creationDate);
        }
        if(workflowState == null)
        {
                out.writeByte('p'); // No I18N
        }
        else
        {
                out.writeByte('s'); // No I18N
                // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
                // state is longer than 65535 bytes.
                out.writeUTF(workflowState);
        }

    }

    /**
     * Any marker other than 'p' is taken to mean a value follows. A field marked 'p' is left
     * untouched, which is null on an instance built by the public no-arg constructor that
     * Externalizable uses.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 'p') // No I18N
        {
                this.wfInstanceId = in.readLong();
        }
        if(in.readByte() != 'p') // No I18N
        {
                this.ownerId = in.readLong();
        }
        if(in.readByte() != 'p') // No I18N
        {
                // If the stream holds an object of another type at this position, the cast throws
                // ClassCastException.
                this.creationDate = (java.sql.Timestamp)in.readObject();
        }
        if(in.readByte() != 'p') // No I18N
        {
                this.workflowState = in.readUTF();
        }

    }



	/**
	 * Method to create a Predicate for the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The value to compare
	 * @return - A predicate to check equality of WF_INSTANCE_ID with a value.
	 */
	public static BeanPredicate wfInstanceIdEqual(Long wfInstanceId)
	{
		// The operator codes passed by these factories are the same ones evaluate switches on.
		return new BeanPredicate("Workflow_Instances","WF_INSTANCE_ID",wfInstanceId,0); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The value to compare
	 * @return - A predicate to check the specified value is less than or equal to value of WF_INSTANCE_ID.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate wfInstanceIdGreaterThanOrEqual(Long wfInstanceId)
	{
		return new BeanPredicate("Workflow_Instances","WF_INSTANCE_ID",wfInstanceId,4); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The value to compare
	 * @return - A predicate to check the specified value is less than value of WF_INSTANCE_ID.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate wfInstanceIdGreaterThan(Long wfInstanceId)
	{
		return new BeanPredicate("Workflow_Instances","WF_INSTANCE_ID",wfInstanceId,5); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The values to compare
	 * @return - A predicate to check if the value of WF_INSTANCE_ID is in the specified values.
	 */
	public static BeanPredicate wfInstanceIdIn(List<Long> wfInstanceId)
	{
		return new BeanPredicate("Workflow_Instances","WF_INSTANCE_ID",wfInstanceId,8); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The value to compare
	 * @return - A predicate to check the specified value is greater than or equal to value of WF_INSTANCE_ID.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate wfInstanceIdLessThanOrEqual(Long wfInstanceId)
	{
		return new BeanPredicate("Workflow_Instances","WF_INSTANCE_ID",wfInstanceId,6); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The value to compare
	 * @return - A predicate to check the specified value is greater than value of WF_INSTANCE_ID.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate wfInstanceIdLessThan(Long wfInstanceId)
	{
		return new BeanPredicate("Workflow_Instances","WF_INSTANCE_ID",wfInstanceId,7); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The value to compare
	 * @return - A predicate to check the inequality of WF_INSTANCE_ID with a value.
	 */
	public static BeanPredicate wfInstanceIdNotEqual(Long wfInstanceId)
	{
		return new BeanPredicate("Workflow_Instances","WF_INSTANCE_ID",wfInstanceId,1); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WF_INSTANCE_ID for this entity.
	 * @param wfInstanceId - The values to compare
	 * @return - A predicate to check if the value of WF_INSTANCE_ID is not in the specified values.
	 */
	public static BeanPredicate wfInstanceIdNotIn(List<Long> wfInstanceId)
	{
		return new BeanPredicate("Workflow_Instances","WF_INSTANCE_ID",wfInstanceId,9); // No I18N
	}


	


	/**
	 * Method to create a Predicate for the column - OWNER_ID for this entity.
	 * @param ownerId - The value to compare
	 * @return - A predicate to check equality of OWNER_ID with a value.
	 */
	public static BeanPredicate ownerIdEqual(Long ownerId)
	{
		return new BeanPredicate("Workflow_Instances","OWNER_ID",ownerId,0); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - OWNER_ID for this entity.
	 * @param ownerId - The value to compare
	 * @return - A predicate to check the specified value is less than or equal to value of OWNER_ID.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate ownerIdGreaterThanOrEqual(Long ownerId)
	{
		return new BeanPredicate("Workflow_Instances","OWNER_ID",ownerId,4); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - OWNER_ID for this entity.
	 * @param ownerId - The value to compare
	 * @return - A predicate to check the specified value is less than value of OWNER_ID.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate ownerIdGreaterThan(Long ownerId)
	{
		return new BeanPredicate("Workflow_Instances","OWNER_ID",ownerId,5); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - OWNER_ID for this entity.
	 * @param ownerId - The values to compare
	 * @return - A predicate to check if the value of OWNER_ID is in the specified values.
	 */
	public static BeanPredicate ownerIdIn(List<Long> ownerId)
	{
		return new BeanPredicate("Workflow_Instances","OWNER_ID",ownerId,8); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - OWNER_ID for this entity.
	 * @param ownerId - The value to compare
	 * @return - A predicate to check the specified value is greater than or equal to value of OWNER_ID.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate ownerIdLessThanOrEqual(Long ownerId)
	{
		return new BeanPredicate("Workflow_Instances","OWNER_ID",ownerId,6); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - OWNER_ID for this entity.
	 * @param ownerId - The value to compare
	 * @return - A predicate to check the specified value is greater than value of OWNER_ID.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate ownerIdLessThan(Long ownerId)
	{
		return new BeanPredicate("Workflow_Instances","OWNER_ID",ownerId,7); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - OWNER_ID for this entity.
	 * @param ownerId - The value to compare
	 * @return - A predicate to check the inequality of OWNER_ID with a value.
	 */
	public static BeanPredicate ownerIdNotEqual(Long ownerId)
	{
		return new BeanPredicate("Workflow_Instances","OWNER_ID",ownerId,1); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - OWNER_ID for this entity.
	 * @param ownerId - The values to compare
	 * @return - A predicate to check if the value of OWNER_ID is not in the specified values.
	 */
	public static BeanPredicate ownerIdNotIn(List<Long> ownerId)
	{
		return new BeanPredicate("Workflow_Instances","OWNER_ID",ownerId,9); // No I18N
	}


	


	/**
	 * Method to create a Predicate for the column - CREATION_DATE for this entity.
	 * @param creationDate - The value to compare
	 * @return - A predicate to check equality of CREATION_DATE with a value.
	 */
	public static BeanPredicate creationDateEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Workflow_Instances","CREATION_DATE",creationDate,0); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - CREATION_DATE for this entity.
	 * @param creationDate - The value to compare
	 * @return - A predicate to check the specified value is less than or equal to value of CREATION_DATE.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate creationDateGreaterThanOrEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Workflow_Instances","CREATION_DATE",creationDate,4); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - CREATION_DATE for this entity.
	 * @param creationDate - The value to compare
	 * @return - A predicate to check the specified value is less than value of CREATION_DATE.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate creationDateGreaterThan(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Workflow_Instances","CREATION_DATE",creationDate,5); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - CREATION_DATE for this entity.
	 * @param creationDate - The values to compare
	 * @return - A predicate to check if the value of CREATION_DATE is in the specified values.
	 */
	public static BeanPredicate creationDateIn(List<java.sql.Timestamp> creationDate)
	{
		return new BeanPredicate("Workflow_Instances","CREATION_DATE",creationDate,8); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - CREATION_DATE for this entity.
	 * @param creationDate - The value to compare
	 * @return - A predicate to check the specified value is greater than or equal to value of CREATION_DATE.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate creationDateLessThanOrEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Workflow_Instances","CREATION_DATE",creationDate,6); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - CREATION_DATE for this entity.
	 * @param creationDate - The value to compare
	 * @return - A predicate to check the specified value is greater than value of CREATION_DATE.
	 */
	@SuppressWarnings("unused")
	public static BeanPredicate creationDateLessThan(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Workflow_Instances","CREATION_DATE",creationDate,7); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - CREATION_DATE for this entity.
	 * @param creationDate - The value to compare
	 * @return - A predicate to check the inequality of CREATION_DATE with a value.
	 */
	public static BeanPredicate creationDateNotEqual(java.sql.Timestamp creationDate)
	{
		return new BeanPredicate("Workflow_Instances","CREATION_DATE",creationDate,1); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - CREATION_DATE for this entity.
	 * @param creationDate - The values to compare
	 * @return - A predicate to check if the value of CREATION_DATE is not in the specified values.
	 */
	public static BeanPredicate creationDateNotIn(List<java.sql.Timestamp> creationDate)
	{
		return new BeanPredicate("Workflow_Instances","CREATION_DATE",creationDate,9); // No I18N
	}


	


	/**
	 * Method to create a Predicate for the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The value to compare
	 * @return - A predicate to check if WORKFLOW_STATE contains a value.
	 */
	public static BeanPredicate workflowStateContains(String workflowState)
	{
		return new BeanPredicate("Workflow_Instances","WORKFLOW_STATE",workflowState,12); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The value to compare
	 * @return - A predicate to check if WORKFLOW_STATE ends with a value.
	 */
	public static BeanPredicate workflowStateEndsWith(String workflowState)
	{
		return new BeanPredicate("Workflow_Instances","WORKFLOW_STATE",workflowState,11); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The value to compare
	 * @return - A predicate to check if WORKFLOW_STATE does not contain a value.
	 */
	public static BeanPredicate workflowStateNotContains(String workflowState)
	{
		return new BeanPredicate("Workflow_Instances","WORKFLOW_STATE",workflowState,13); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The value to compare
	 * @return - A predicate to check if WORKFLOW_STATE starts with a value.
	 */
	public static BeanPredicate workflowStateStartsWith(String workflowState)
	{
		return new BeanPredicate("Workflow_Instances","WORKFLOW_STATE",workflowState,10); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The value to compare
	 * @return - A predicate to check equality of WORKFLOW_STATE with a value.
	 */
	public static BeanPredicate workflowStateEqual(String workflowState)
	{
		return new BeanPredicate("Workflow_Instances","WORKFLOW_STATE",workflowState,0); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The values to compare
	 * @return - A predicate to check if the value of WORKFLOW_STATE is in the specified values.
	 */
	public static BeanPredicate workflowStateIn(List<String> workflowState)
	{
		return new BeanPredicate("Workflow_Instances","WORKFLOW_STATE",workflowState,8); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The value to compare
	 * @return - A predicate to check the inequality of WORKFLOW_STATE with a value.
	 */
	public static BeanPredicate workflowStateNotEqual(String workflowState)
	{
		return new BeanPredicate("Workflow_Instances","WORKFLOW_STATE",workflowState,1); // No I18N
	}


	
	/**
	 * Method to create a Predicate for the column - WORKFLOW_STATE for this entity.
	 * @param workflowState - The values to compare
	 * @return - A predicate to check if the value of WORKFLOW_STATE is not in the specified values.
	 */
	public static BeanPredicate workflowStateNotIn(List<String> workflowState)
	{
		return new BeanPredicate("Workflow_Instances","WORKFLOW_STATE",workflowState,9); // No I18N
	}


	


	/**
	 * Method to get a Join proxy for the reference field WF_INSTANCE_ID with the referred entity.
         * @param jointype - The type of join to be done.
         * @return - A Join proxy to join with the referred entity.
	 */
	public static Join getWfInstanceIdJoin(int jointype)
	{
		String [] baseTableColumns 		= {"INSTANCE_ID"}; // No I18N
		String [] foreignTableColumns 	= {"WF_INSTANCE_ID"}; // No I18N

		return new Join("Instances","Workflow_Instances",baseTableColumns,foreignTableColumns,jointype); // No I18N
	}


	
	/**
	 * Method to get a Join proxy for the reference field WF_INSTANCE_ID with the referred entity.
         * (Same as {@link #getWfInstanceIdJoin(int)} with reversed table names in join)
         * @param jointype - The type of join to be done.
         * @return - A Join proxy to join with the referred entity.
	 */
	public static Join getReversedWfInstanceIdJoin(int jointype)
	{
		String [] baseTableColumns 		= {"INSTANCE_ID"}; // No I18N
		String [] foreignTableColumns 	= {"WF_INSTANCE_ID"}; // No I18N
		return new Join("Workflow_Instances","Instances",foreignTableColumns,baseTableColumns,jointype); // No I18N
	}


	
	/**
	 * Method to get a Join proxy for the reference field WF_INSTANCE_ID with the referred entity.
         * @param jointype - The type of join to be done.
         * @return - A Join proxy to join with the referred entity.
	 * @param baseTableAlias - Alias for base table Instances
	 * @param referenceTableAlias - Alias for referenced table Workflow_Instances
	 */
	public static Join getWfInstanceIdJoin(int jointype, String baseTableAlias, String referenceTableAlias)
	{
		String [] baseTableColumns 		= {"INSTANCE_ID"}; // No I18N
		String [] foreignTableColumns 	= {"WF_INSTANCE_ID"}; // No I18N
		Table baseTable = null;
		// A null or empty alias means the table is used under its own name.
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Instances"); // No I18N
		}
		else
		{
			baseTable = new Table("Instances",baseTableAlias); // No I18N
		}
		Table referredTable = null;
		if((referenceTableAlias == null) || (referenceTableAlias.isEmpty()))
		{
			referredTable = new Table("Workflow_Instances"); // No I18N
		}
		else
		{
			referredTable = new Table("Workflow_Instances",referenceTableAlias); // No I18N
		}

		return new Join(baseTable,referredTable,baseTableColumns,foreignTableColumns,jointype); // No I18N
	}


	
	/**
	 * Method to get a Join proxy for the reference field WF_INSTANCE_ID with the referred entity.
         * (Same as {@link #getWfInstanceIdJoin(int)} with reversed table names in join)
         * @param jointype - The type of join to be done.
         * @return - A Join proxy to join with the referred entity.
	 * @param baseTableAlias - Alias for base table Workflow_Instances
	 * @param referenceTableAlias - Alias for referenced table Instances
	 */
	public static Join getReversedWfInstanceIdJoin(int jointype, String baseTableAlias, String referenceTableAlias)
	{
		String [] baseTableColumns 		= {"INSTANCE_ID"}; // No I18N
		String [] foreignTableColumns 	= {"WF_INSTANCE_ID"}; // No I18N
		Table baseTable = null;
		if((referenceTableAlias == null) || (referenceTableAlias.isEmpty()))
		{
			baseTable = new Table("Instances"); // No I18N
		}
		else
		{
			baseTable = new Table("Instances",referenceTableAlias); // No I18N
		}
		Table referredTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			referredTable = new Table("Workflow_Instances"); // No I18N
		}
		else
		{
			referredTable = new Table("Workflow_Instances",baseTableAlias); // No I18N
		}
		return new Join(referredTable,baseTable,foreignTableColumns,baseTableColumns,jointype); // No I18N
	}


	
    }
