/*
 * Maps one row of the two-column-key table Store_RemainderEmail_Task onto a bean that lives inside
 * an EntityDataSet. Key values arrive through the constructors, update(Row), update(EntityRow) or
 * readExternal, and go back out as a Row, a Criteria, an EntityKey, a BeanPredicate or a
 * serialized stream. updateRelations then uses those same key values to find the
 * Scheduler_Task_Input and ZCTransactionDetails entities they point at in the parent data set, and
 * records the links there. The static helpers build filter predicates and joins against those two
 * tables without needing an instance. The key fields should be set before hashCode, getPrimaryKey
 * or updateRelations is called, because each of them reads those fields.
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
 * The public no-arg constructor is required by Java serialization for an Externalizable class;
 * readExternal then fills in the key fields.
 */
public class  Store_RemainderEmail_Task implements Entity,Externalizable
{

    /**
     * Java serialization checks this value when it reads a stream back, so it must match between
     * the writer and the reader.
     */
    static final long serialVersionUID = 606770907L;
    /**
     * Caches the sum computed by hashCode(); -1 means not computed yet. Only the constructors
     * reset it, so after the first hashCode() call the cached value no longer follows later key
     * changes.
     */
    private int hashCode = -1;
	/**
	 * The data set this entity belongs to. updateRelations reads it for lookups and relation
	 * indexing, so it must be set (by a constructor or setParentDataSet) before updateRelations
	 * runs with any non-null key.
	 */
	private EntityDataSet parentDataSet;
    
    /**
     * Leaves the parent data set, keys and related beans all null.
     */
    public Store_RemainderEmail_Task()
    {
      	this.hashCode=-1;
    }


    public Store_RemainderEmail_Task(EntityDataSet parentDataSet)
    {
      	this.parentDataSet = parentDataSet;
      	this.hashCode=-1;
    }


    /**
     * Copies only the two key values. The related beans are not copied and the hash cache starts
     * again at -1, so links in the new data set exist only once updateRelations is called on the
     * copy.
     */
    public Store_RemainderEmail_Task(EntityDataSet parentDataSet,Store_RemainderEmail_Task entity)
    {
        this.parentDataSet = parentDataSet;
      	this.hashCode=-1;
        this.instanceId = entity.getInstanceId();
        this.zctransId = entity.getZctransId();
    }

    /**
     * Immutable value key built from the two key columns. Equality and hash use both values, so it
     * can serve as a map key inside the data set.
     */
    public static class StoreRemainderEmailTaskEntityKey implements EntityKey
    {
        private final int hashcode;
        private final long instanceId;
        private final long zctransId;


        /**
         * Expects exactly two elements, in the order INSTANCE_ID then ZCTRANS_ID. A null element
         * fails with NullPointerException when it is unboxed, and a non-Long element fails with
         * ClassCastException.
         */
        protected StoreRemainderEmailTaskEntityKey(Object ...pkColArray)
        {
            if(pkColArray.length!=2){
              throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.instanceId = (Long)pkColArray[0];
            this.zctransId = (Long)pkColArray[1];
            // Starts at -1 and adds each Long.hashCode, which is (int)(v ^ (v >>> 32)); for (5, 7)
            // the result is -1 + 5 + 7 = 11. An int overflow wraps around silently.
            int hashValue = -1;
            hashValue += Long.hashCode(this.instanceId);
            hashValue += Long.hashCode(this.zctransId);
            this.hashcode = hashValue;
        }


        /**
         * Computes the hash in the same way as the varargs constructor, so a key built by either
         * path is equal to, and hashes the same as, a key built by the other.
         */
        public StoreRemainderEmailTaskEntityKey( long instanceId,long zctransId)
        { 
            this.instanceId = instanceId;
            this.zctransId = zctransId;
            int hashValue = -1;
            hashValue += Long.hashCode(this.instanceId);
            hashValue += Long.hashCode(this.zctransId);
            this.hashcode = hashValue;
        }


        /**
         * Compares the primitive fields directly, which keeps equals consistent with the
         * precomputed hash.
         */
        @Override
        public boolean equals(Object object)
        {
            if (object == null)
                {
                    return false;
                }
            if (this == object)
                {
                    return true;
                }
            if (!(object instanceof StoreRemainderEmailTaskEntityKey))
                {
                    return false;
                }
            StoreRemainderEmailTaskEntityKey passedEntityKey = (StoreRemainderEmailTaskEntityKey) object;
            if (this.instanceId != passedEntityKey.instanceId)
                {
                    return false;
                }
            if (this.zctransId != passedEntityKey.zctransId)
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

        /**
         * Renders both values in key order, for example "[5,7]".
         */
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            String leftSquareBracket = "[";
            String rightSquareBracket = "]";
            String comma = ",";
            sb.append(leftSquareBracket);
            sb.append(this.instanceId);
            sb.append(comma);
            sb.append(this.zctransId);
            sb.append(rightSquareBracket);
            return sb.toString();
        }
    }
    /**
     * Delegates to the copy constructor, so the copy carries the keys but not the related beans.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
      	return new Store_RemainderEmail_Task(parentDataSet,this);
    }
    public String getTableNameInDataBase(){
      	return "Store_RemainderEmail_Task";
    }
    public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet) {
    	this.parentDataSet = parentDataSet;
    }
    /**
     * Both key fields must be non-null: they are boxed into the array, and the key constructor's
     * unboxing throws NullPointerException on a null value.
     */
    public EntityKey getPrimaryKey()
    {
        Object [] pkValues = {this.instanceId,this.zctransId};
        return new StoreRemainderEmailTaskEntityKey(pkValues);
    }


    /**
     * Builds a Row that holds only the key columns; a null field is passed to Row.set as null.
     */
    public Row getRowWithPK(){
    	Row row = new Row("Store_RemainderEmail_Task");
        row.set("INSTANCE_ID", this.instanceId);
        row.set("ZCTRANS_ID", this.zctransId);
        return row;
    }


    /**
     * ANDs an equality criterion (operator 0, the same code that evaluate treats as equal) on each
     * key column. The result selects at most this row.
     */
    public Criteria getPrimaryKeyCriteria()
    { 
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
      	Column INSTANCE_IDColumn = new Column("Store_RemainderEmail_Task","INSTANCE_ID");
        pkCriteria = new Criteria(INSTANCE_IDColumn,this.instanceId,0);
      	Column ZCTRANS_IDColumn = new Column("Store_RemainderEmail_Task","ZCTRANS_ID");
        pkCriteria = pkCriteria.and(new Criteria(ZCTRANS_IDColumn,this.zctransId,0));
        return pkCriteria;}

    /**
     * The order here matches the EntityRow indexes used in update(EntityRow), where 0 is
     * INSTANCE_ID and 1 is ZCTRANS_ID, and also the argument order of the key constructor.
     */
    private static String pkColumns[] ={"INSTANCE_ID","ZCTRANS_ID"};
	private Long instanceId;
	private Long zctransId;
  	/**
  	 * Filled by updateRelations with the Scheduler_Task_Input whose SCHEDULE_ID equals instanceId;
  	 * stays null until a match is found.
  	 */
  	private Scheduler_Task_Input instanceIdBean;
  	/**
  	 * Filled by updateRelations with the ZCTransactionDetails whose ZCTRANS_ID equals zctransId.
  	 */
  	private ZCTransactionDetails zctransIdBean;


    /**
     * Returns the shared static array itself, not a copy.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }


    /**
     * Returns true when every given name is a key column, using case-sensitive equals. A subset
     * such as ("INSTANCE_ID") gives true, ("INSTANCE_ID", "X") gives false, and an empty argument
     * list gives true.
     */
    public static boolean isPrimaryKey(String ...filterColumns)
    {
      	for(int i=0;i<filterColumns.length;i++){
          if(!ArrayUtils.contains(pkColumns,filterColumns[i])){
            return false;
          }
        }
      	return true;
    }


    /**
     * An unknown or null column name returns null, which the caller cannot tell apart from a key
     * column whose value is null.
     */
    public Object get(String columnName)
    {
      	if("INSTANCE_ID".equals(columnName)){
      	  return this.getInstanceId();
		}
      	if("ZCTRANS_ID".equals(columnName)){
      	  return this.getZctransId();
		}
        return null;
    }
  
  
    public void setInstanceId(Long instanceId) 
    {
	  	this.instanceId = instanceId;
    }
  
  
    public Long getInstanceId()
    {
		return this.instanceId;
    }
  
  
    public void setZctransId(Long zctransId) 
    {
	  	this.zctransId = zctransId;
    }
  
  
    public Long getZctransId()
    {
		return this.zctransId;
    }


  	public void setInstanceIdBean(Scheduler_Task_Input instanceId){
		this.instanceIdBean = instanceId;
	}
  
	
	public Scheduler_Task_Input getInstanceIdBean(){
		return this.instanceIdBean;
	}


  
  
	public void setZctransIdBean(ZCTransactionDetails zctransId) 
    {
	  	this.zctransIdBean = zctransId;
    }
  
  
    public ZCTransactionDetails getZctransIdBean()
    {
		return this.zctransIdBean;
    }

    /**
     * Commons Collections allPredicate is true only when both equality predicates hold, so the
     * result matches an entity with exactly this key pair.
     */
    public static Predicate getPKPredicate(Long instanceId,Long zctransId)
    {
      Predicate instanceIdPredicate = instanceIdEqual(instanceId);
      Predicate zctransIdPredicate = zctransIdEqual(zctransId);
      Predicate idPredicates[] = {instanceIdPredicate,zctransIdPredicate};
      return PredicateUtils.allPredicate(idPredicates);
    }

    /**
     * A null row is ignored. A row from another table throws before any field changes. Both
     * columns are assigned as read, so a null in the row overwrites the current value, and a
     * non-Long value throws ClassCastException.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row==null){
          	return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
		}
        setInstanceId((Long)row.get("INSTANCE_ID"));
        setZctransId((Long)row.get("ZCTRANS_ID"));
    }

    /**
     * When the row carries every column, both fields are overwritten. Otherwise only the columns
     * present are copied, and absent ones keep their current values. This lets a partial row
     * update one key column without clearing the other.
     */
    public void update(EntityRow row) throws  SQLException {
        if(row!=null){
          	if(!row.getTableName().equals(this.getTableNameInDataBase())){
            	throw new IllegalArgumentException("Table names do not match");
          	}
            if(row.allColumnValuesPresent()){
                setInstanceId((Long) row.get(0));
                setZctransId((Long) row.get(1));
            }
            else{
                if(row.isColumnValuePresent(0)){
              			setInstanceId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)){
              			setZctransId((Long) row.get(1));
                }
            }
        }
    }

  /**
   * For each non-null key column, finds the referenced entity in the parent data set. The lookup
   * uses an entity key when the referenced column is that table's whole primary key, and a
   * BeanPredicate otherwise. When a match is found, it is stored as the related bean and indexed
   * under this table's column name. When no match is found, any bean set earlier is left in place
   * rather than cleared.
   */
  public void updateRelations(){

      Scheduler_Task_Input storeRemainderemailTaskFk1Entity = null;

            if(this.instanceId != null)
        {
            // The faster key lookup works only if SCHEDULE_ID alone is Scheduler_Task_Input's
            // primary key; otherwise the code falls back to a predicate match on that column.
            if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")){
        		Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(instanceId);
				storeRemainderemailTaskFk1Entity = (Scheduler_Task_Input)this.parentDataSet.getEntity("Scheduler_Task_Input",key);
            }
            else{
				BeanPredicate storeRemainderemailTaskFk1Predicate = Scheduler_Task_Input.scheduleIdEqual(instanceId);
				storeRemainderemailTaskFk1Entity = (Scheduler_Task_Input)this.parentDataSet.getEntity(storeRemainderemailTaskFk1Predicate);
            }
        }
        if(storeRemainderemailTaskFk1Entity!=null){
			this.setInstanceIdBean(storeRemainderemailTaskFk1Entity);
			// Records the link in the data set's relation index, keyed by this table's column
			// name, so the data set can map the parent entity to this child.
			this.parentDataSet.updateRelationIndex(storeRemainderemailTaskFk1Entity,this,"INSTANCE_ID");
          }			  ZCTransactionDetails storeRemainderemailTaskFk2Entity = null;

            // Resolves the second relation in the same way, against
            // ZCTransactionDetails.ZCTRANS_ID.
            if(this.zctransId != null)
        {
            if(ZCTransactionDetails.isPrimaryKey("ZCTRANS_ID")){
        		ZCTransactionDetails.ZCTransactionDetailsEntityKey key = new ZCTransactionDetails.ZCTransactionDetailsEntityKey(zctransId);
				storeRemainderemailTaskFk2Entity = (ZCTransactionDetails)this.parentDataSet.getEntity("ZCTransactionDetails",key);
            }
            else{
				BeanPredicate storeRemainderemailTaskFk2Predicate = ZCTransactionDetails.zctransIdEqual(zctransId);
				storeRemainderemailTaskFk2Entity = (ZCTransactionDetails)this.parentDataSet.getEntity(storeRemainderemailTaskFk2Predicate);
            }
        }
        if(storeRemainderemailTaskFk2Entity!=null){
			this.setZctransIdBean(storeRemainderemailTaskFk2Entity);
			this.parentDataSet.updateRelationIndex(storeRemainderemailTaskFk2Entity,this,"ZCTRANS_ID");
          }      }


     /**
      * Operation codes follow the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6
      * <=, 7 <, 8 in, 9 not in. Any other code or column name falls through to false. The range
      * cases cast value to Long and the in/not-in cases cast it to Collection, so a mismatched
      * value throws ClassCastException.
      */
     public boolean evaluate(String columnName,Object value,int operation)
     {
      	if("INSTANCE_ID".equals(columnName)){
          switch (operation){
            case 0: return BeanPredicateUtil.equal(this.getInstanceId(),value);
			case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getInstanceId(),(java.lang.Long)value);
            case 5: return BeanPredicateUtil.greaterThan(this.getInstanceId(),(java.lang.Long)value);
            case 6: return BeanPredicateUtil.lessThanOrEqual(this.getInstanceId(),(java.lang.Long)value);
            case 7: return BeanPredicateUtil.lessThan(this.getInstanceId(),(java.lang.Long)value);
            case 8: return BeanPredicateUtil.in(this.getInstanceId(),(Collection<Long>)value);
            case 9: return BeanPredicateUtil.notIn(this.getInstanceId(),(Collection<Long>)value);
            case 1: return BeanPredicateUtil.notEqual(this.getInstanceId(),value);
           }
        }
      	if("ZCTRANS_ID".equals(columnName)){
          switch (operation){
            case 0: return BeanPredicateUtil.equal(this.getZctransId(),value);
			case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZctransId(),(java.lang.Long)value);
            case 5: return BeanPredicateUtil.greaterThan(this.getZctransId(),(java.lang.Long)value);
            case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZctransId(),(java.lang.Long)value);
            case 7: return BeanPredicateUtil.lessThan(this.getZctransId(),(java.lang.Long)value);
            case 8: return BeanPredicateUtil.in(this.getZctransId(),(Collection<Long>)value);
            case 9: return BeanPredicateUtil.notIn(this.getZctransId(),(Collection<Long>)value);
            case 1: return BeanPredicateUtil.notEqual(this.getZctransId(),value);
           }
        }
        return false;
      }
  /**
   * Two entities are equal when, for each key column, both values are null or both are equal. The
   * parent data set and related beans are ignored, which matches hashCode's use of the key fields
   * only.
   */
  public boolean equals(Object object)
    {
     
    if(object == null){
      return false;
    }
    if(this == object){
      return true;
    }
    if(!(object instanceof Store_RemainderEmail_Task)){
      return false;
    }
    Store_RemainderEmail_Task passedStore_RemainderEmail_Task = (Store_RemainderEmail_Task)object;
            boolean isPassedInstanceIdNull = passedStore_RemainderEmail_Task.getInstanceId() == null;
            boolean isThisInstanceIdNull = this.instanceId==null;
            if(!(isPassedInstanceIdNull || isThisInstanceIdNull)){
              if(!passedStore_RemainderEmail_Task.getInstanceId().equals(this.instanceId)){
                return false;
              }
            }
            else if(isPassedInstanceIdNull!=isThisInstanceIdNull){
              return false;
            }
            boolean isPassedZctransIdNull = passedStore_RemainderEmail_Task.getZctransId() == null;
            boolean isThisZctransIdNull = this.zctransId==null;
            if(!(isPassedZctransIdNull || isThisZctransIdNull)){
              if(!passedStore_RemainderEmail_Task.getZctransId().equals(this.zctransId)){
                return false;
              }
            }
            else if(isPassedZctransIdNull!=isThisZctransIdNull){
              return false;
            }
      return true;
	}


    /**
     * Sums the hashes of the non-null keys onto -1 on the first call; for keys 5 and 7 this caches
     * -1 + 5 + 7 = 11. If both keys are null the sum stays -1, so it is recomputed on each call
     * with the same result.
     */
    public int hashCode(){
      if(this.hashCode == -1)
        {
            if(this.instanceId != null)
                {
                    this.hashCode += this.instanceId.hashCode();
                }
            if(this.zctransId != null)
                {
                    this.hashCode += this.zctransId.hashCode();
                }
        }
      return this.hashCode;
    }


    /**
     * For keys 5 and 7 this produces "Store_RemainderEmail_Task={INSTANCE_ID=5,ZCTRANS_ID=7}"; a
     * null key prints as "null".
     */
    public String toString(){
        String equal = "=";
        String leftSquareBracket = "{";
        String rightSquareBracket = "}";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append(leftSquareBracket);
        sb.append("INSTANCE_ID");
        sb.append(equal);
        sb.append(getInstanceId());
        sb.append(comma);
        sb.append("ZCTRANS_ID");
        sb.append(equal);
        sb.append(getZctransId());
        sb.append(rightSquareBracket);
        return sb.toString();
	}
  
  
    /**
     * Writes, for each key in a fixed order, a marker byte ('p' when null, 's' when present)
     * followed by the long when present. The parent data set, related beans and hash cache are not
     * written, and readExternal must read the fields back in this same order.
     */
    public void writeExternal( ObjectOutput out ) throws IOException
    {
		if(instanceId == null){
          out.writeByte('p');
        }
        else{
          out.writeByte('s');
          out.writeLong( instanceId);
        }
		if(zctransId == null){
          out.writeByte('p');
        }
        else{
          out.writeByte('s');
          out.writeLong( zctransId);
        }
    }
  
  
    /**
     * Any marker other than 'p' is treated as a present value, so a long is then read. A 'p'
     * marker leaves the field as it was, which is null after no-arg construction.
     */
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {
		if(in.readByte()!='p'){
			instanceId = in.readLong();
        }
		if(in.readByte()!='p'){
			zctransId = in.readLong();
        }
    }

    /**
     * Each factory below wraps the table, the column, the value and an operation code that
     * evaluate interprets for in-memory filtering.
     */
    public static BeanPredicate instanceIdEqual(Long instanceId)
    {
        return new BeanPredicate("Store_RemainderEmail_Task","INSTANCE_ID",instanceId,0);
    }


    public static BeanPredicate instanceIdGreaterThanOrEqual( Long instanceId )
    {
        return new BeanPredicate("Store_RemainderEmail_Task","INSTANCE_ID",instanceId, 4);
    }


    public static BeanPredicate instanceIdGreaterThan( Long instanceId )
    {
        return new BeanPredicate("Store_RemainderEmail_Task","INSTANCE_ID",instanceId, 5);
    }


    /**
     * The in and not-in variants take a List, and evaluate reads it through the Collection
     * interface.
     */
    public static BeanPredicate instanceIdIn( List<Long> instanceId )
    {
        return new BeanPredicate("Store_RemainderEmail_Task","INSTANCE_ID",instanceId, 8);
    }
    public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId)
    {
        return new BeanPredicate("Store_RemainderEmail_Task","INSTANCE_ID",instanceId, 6);
    }


    public static BeanPredicate instanceIdLessThan(Long instanceId)
    {
        return new BeanPredicate("Store_RemainderEmail_Task","INSTANCE_ID",instanceId, 7);
    }


    public static BeanPredicate instanceIdNotEqual(Long instanceId)
    {
        return new BeanPredicate("Store_RemainderEmail_Task","INSTANCE_ID",instanceId, 1);
    }
    public static BeanPredicate instanceIdNotIn( List<Long> instanceId )
    {
        return new BeanPredicate("Store_RemainderEmail_Task","INSTANCE_ID",instanceId, 9);
    }

 
    public static BeanPredicate zctransIdEqual(Long zctransId)
    {
        return new BeanPredicate("Store_RemainderEmail_Task","ZCTRANS_ID",zctransId,0);
    }


    public static BeanPredicate zctransIdGreaterThanOrEqual( Long zctransId )
    {
        return new BeanPredicate("Store_RemainderEmail_Task","ZCTRANS_ID",zctransId, 4);
    }


    public static BeanPredicate zctransIdGreaterThan( Long zctransId )
    {
        return new BeanPredicate("Store_RemainderEmail_Task","ZCTRANS_ID",zctransId, 5);
    }


    public static BeanPredicate zctransIdIn( List<Long> zctransId )
    {
        return new BeanPredicate("Store_RemainderEmail_Task","ZCTRANS_ID",zctransId, 8);
    }
    public static BeanPredicate zctransIdLessThanOrEqual(Long zctransId)
    {
        return new BeanPredicate("Store_RemainderEmail_Task","ZCTRANS_ID",zctransId, 6);
    }


    public static BeanPredicate zctransIdLessThan(Long zctransId)
    {
        return new BeanPredicate("Store_RemainderEmail_Task","ZCTRANS_ID",zctransId, 7);
    }


    public static BeanPredicate zctransIdNotEqual(Long zctransId)
    {
        return new BeanPredicate("Store_RemainderEmail_Task","ZCTRANS_ID",zctransId, 1);
    }
    public static BeanPredicate zctransIdNotIn( List<Long> zctransId )
    {
        return new BeanPredicate("Store_RemainderEmail_Task","ZCTRANS_ID",zctransId, 9);
    }


      /**
       * Builds a join with Scheduler_Task_Input as the base table, matching its SCHEDULE_ID
       * against this table's INSTANCE_ID; joinType is passed through unchanged.
       */
      public static Join getInstanceIdJoin(int joinType)
    {
       
      String[] baseColumns = {"SCHEDULE_ID"};
      String[] refColumns = {"INSTANCE_ID"};
      Join instanceIdJoin = new Join("Scheduler_Task_Input","Store_RemainderEmail_Task",baseColumns,refColumns,joinType);
      return instanceIdJoin;
    }

      /**
       * Builds the same column pairing with this table on the base side, for queries that start
       * from Store_RemainderEmail_Task.
       */
      public static Join getReversedInstanceIdJoin(int joinType)
    {
       String[] refColumns = {"SCHEDULE_ID"};
       String[] baseColumns = {"INSTANCE_ID"};
      Join reversedInstanceIdJoin = new Join("Store_RemainderEmail_Task","Scheduler_Task_Input",baseColumns,refColumns,joinType);
      return reversedInstanceIdJoin;
    }

      /**
       * A null or empty alias leaves the table unaliased; otherwise the alias is applied to the
       * table on that side.
       */
      public static Join getInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
       
      String[] baseColumns = {"SCHEDULE_ID"};
      String[] refColumns = {"INSTANCE_ID"};
        Table baseTable = null;
      if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Scheduler_Task_Input",baseTableAlias);
        }
      else
        {
            baseTable = new Table("Scheduler_Task_Input");
        }
        Table referencedTable = null;
      if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            referencedTable = new Table("Store_RemainderEmail_Task",refTableAlias);
        }
      else
        {
            referencedTable = new Table("Store_RemainderEmail_Task");
        }
      Join instanceIdJoin = new Join(baseTable,referencedTable,baseColumns,refColumns,joinType);
      return instanceIdJoin;
    }

      /**
       * baseTableAlias is applied to Store_RemainderEmail_Task and refTableAlias to
       * Scheduler_Task_Input, because in the reversed join this table comes first. Each alias
       * therefore follows its position in the join, not the table it named in the forward variant.
       */
      public static Join getReversedInstanceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
       String[] refColumns = {"SCHEDULE_ID"};
       String[] baseColumns = {"INSTANCE_ID"};
        Table baseTable = null;
      if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            baseTable = new Table("Scheduler_Task_Input",refTableAlias);
        }
      else
        {
            baseTable = new Table("Scheduler_Task_Input");
        }
        Table referencedTable = null;
      if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            referencedTable = new Table("Store_RemainderEmail_Task",baseTableAlias);
        }
      else
        {
            referencedTable = new Table("Store_RemainderEmail_Task");
        }
      Join reversedInstanceIdJoin = new Join(referencedTable,baseTable,baseColumns,refColumns,joinType);
      return reversedInstanceIdJoin;
    }



      /**
       * Both tables use the column name ZCTRANS_ID, so the base and referenced column arrays hold
       * the same name.
       */
      public static Join getZctransIdJoin(int joinType)
    {
       
      String[] baseColumns = {"ZCTRANS_ID"};
      String[] refColumns = {"ZCTRANS_ID"};
      Join zctransIdJoin = new Join("ZCTransactionDetails","Store_RemainderEmail_Task",baseColumns,refColumns,joinType);
      return zctransIdJoin;
    }

      public static Join getReversedZctransIdJoin(int joinType)
    {
       String[] refColumns = {"ZCTRANS_ID"};
       String[] baseColumns = {"ZCTRANS_ID"};
      Join reversedZctransIdJoin = new Join("Store_RemainderEmail_Task","ZCTransactionDetails",baseColumns,refColumns,joinType);
      return reversedZctransIdJoin;
    }

      public static Join getZctransIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
       
      String[] baseColumns = {"ZCTRANS_ID"};
      String[] refColumns = {"ZCTRANS_ID"};
        Table baseTable = null;
      if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("ZCTransactionDetails",baseTableAlias);
        }
      else
        {
            baseTable = new Table("ZCTransactionDetails");
        }
        Table referencedTable = null;
      if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            referencedTable = new Table("Store_RemainderEmail_Task",refTableAlias);
        }
      else
        {
            referencedTable = new Table("Store_RemainderEmail_Task");
        }
      Join zctransIdJoin = new Join(baseTable,referencedTable,baseColumns,refColumns,joinType);
      return zctransIdJoin;
    }

      /**
       * As in the reversed instance join, baseTableAlias goes to this table and refTableAlias goes
       * to ZCTransactionDetails.
       */
      public static Join getReversedZctransIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
       String[] refColumns = {"ZCTRANS_ID"};
       String[] baseColumns = {"ZCTRANS_ID"};
        Table baseTable = null;
      if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            baseTable = new Table("ZCTransactionDetails",refTableAlias);
        }
      else
        {
            baseTable = new Table("ZCTransactionDetails");
        }
        Table referencedTable = null;
      if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            referencedTable = new Table("Store_RemainderEmail_Task",baseTableAlias);
        }
      else
        {
            referencedTable = new Table("Store_RemainderEmail_Task");
        }
      Join reversedZctransIdJoin = new Join(referencedTable,baseTable,baseColumns,refColumns,joinType);
      return reversedZctransIdJoin;
    }


}
