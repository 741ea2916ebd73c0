/*
 * Holds one row of the Batch_Process_Schedule table as a bean with two Long columns:
 * BATCH_PROCESS_ID, which is both the primary key and the link to On_Schedule_Batch_Process, and
 * SCHEDULE_ID. Values come in through update from a Row or an EntityRow, and updateRelations then
 * resolves the linked On_Schedule_Batch_Process through the parent data set and records the link
 * there. In-memory filtering uses evaluate, together with static factories that build
 * BeanPredicate objects with the same numeric operator codes. Identity, meaning equals, hashCode
 * and the key and criteria builders, rests on BATCH_PROCESS_ID alone. Externalizable serialization
 * writes both columns with a presence marker byte before each one.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Batch_Process_Schedule implements Entity,Externalizable
{
	 /**
	  * Externalizable writes its own field data, but this id still has to match between writer and
	  * reader for a stream to load.
	  */
	 static final long serialVersionUID = -1054127712L;
	/**
	 * -1 means "not yet computed"; hashCode() fills it lazily, and each constructor resets it.
	 */
	private int hashCode = -1;

    private EntityDataSet parentDataSet;
    
  /**
   * Externalizable needs this public no-arg constructor; readExternal then fills the two ids, and
   * the parent data set stays null until setParentDataSet is called.
   */
  public Batch_Process_Schedule()
  {
      hashCode = -1;
  }
 
  public Batch_Process_Schedule(EntityDataSet parentDataSet)
  {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
  }
  
  /**
   * Copies only the two column values; the linked bean is not copied, so call updateRelations on
   * the copy against its new data set to restore it.
   */
  public Batch_Process_Schedule(EntityDataSet parentDataSet,Batch_Process_Schedule batchProcessSchedule)
  {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
      this.batchProcessId = batchProcessSchedule.getBatchProcessId();
      this.scheduleId = batchProcessSchedule.getScheduleId();
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
      return new Batch_Process_Schedule(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
      return "Batch_Process_Schedule";
  }
  
  @Override
  public EntityDataSet getParentDataSet() {
      return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey()
  {
      // The key wraps only batchProcessId, which may be null if the bean has not been loaded yet.
      Object pkValue = batchProcessId ;
      return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }
  
  @Override
  public Row getRowWithPK()
  {
      Row row = new Row("Batch_Process_Schedule");
      row.set("BATCH_PROCESS_ID",batchProcessId );
      return row; 
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
      Criteria pkCriteria = null ;
      Column BATCH_PROCESS_IDColumn = new Column("Batch_Process_Schedule", "BATCH_PROCESS_ID");
      // Operator 0 is passed as the comparison code, which gives a criteria on BATCH_PROCESS_ID
      // alone that matches the single row this bean stands for.
      pkCriteria = new Criteria(BATCH_PROCESS_IDColumn , batchProcessId  , 0);
      return pkCriteria;
  }

  /**
   * The getter returns this same array, so a caller that changes it also changes what isPrimaryKey
   * accepts for every instance.
   */
  private static String[] pkColumns = {"BATCH_PROCESS_ID"};
  
  private Long batchProcessId ;
 private Long scheduleId ;
  
  /**
   * Set by updateRelations; it stays null until a matching On_Schedule_Batch_Process is found in
   * the parent data set.
   */
  private On_Schedule_Batch_Process batchProcessIdBean;
  
  public static String[] getPKColumnDetails(){
  return pkColumns;
  }
  
  /**
   * Returns true only if every name given is in pkColumns, and true when no names are passed. For
   * example, ("BATCH_PROCESS_ID") gives true, while ("BATCH_PROCESS_ID", "SCHEDULE_ID") gives
   * false at the second name.
   */
  public static boolean isPrimaryKey(String... columnNames) {
      for(int i=0;i<columnNames.length;i++) {
      if(!ArrayUtils.contains(pkColumns, columnNames[i])){
          return false;
      }
      }
      return true;
  }
  
    @Override
  public Object get(String columnName) {
  if("BATCH_PROCESS_ID".equals(columnName)) {
  return getBatchProcessId ();
  }
  if("SCHEDULE_ID".equals(columnName)) {
  return getScheduleId ();
  }
 return null;
  }
    public void setBatchProcessId (Long batchProcessId )
    {
        this.batchProcessId = batchProcessId ;
    }

    public Long getBatchProcessId ()
    {
        return this.batchProcessId ;
    }
public void setScheduleId (Long scheduleId )
    {
        this.scheduleId = scheduleId ;
    }

    public Long getScheduleId ()
    {
        return this.scheduleId ;
    }
public void setBatchProcessIdBean(On_Schedule_Batch_Process batchProcessIdBean)
{
   this.batchProcessIdBean = batchProcessIdBean;
}
public On_Schedule_Batch_Process getBatchProcessIdBean()
{
return this.batchProcessIdBean;
}
  public static Predicate getPKPredicate(Long batchProcessId)
  {
  // allPredicate over a one-element array holds exactly when batchProcessIdEqual holds, so the
  // result matches on the key column alone.
  return PredicateUtils.allPredicate(new Predicate[]{batchProcessIdEqual(batchProcessId)});
  }
  	

@Override
      public void update (Row row) throws DataAccessException,IllegalArgumentException{
          // A null row is ignored and leaves both fields unchanged.
          if(row == null){
                  return;
          }
          // Compares against the row's original table name, so a row taken from another table is
          // rejected before any field is touched.
          if(! row.getOriginalTableName().equals(getTableNameInDataBase())){
              throw new IllegalArgumentException("Tablenames do not match");
          }
          
  // Both casts assume the row stores Long values; any other type throws ClassCastException, and if
  // the first cast throws, neither field has been set yet.
  setBatchProcessId ( (Long) row.get( "BATCH_PROCESS_ID"));
  setScheduleId ( (Long) row.get( "SCHEDULE_ID"));
         
      }

      @Override
      public void update(EntityRow row) throws SQLException
      {
          if(row != null)
          {
              if(!row.getTableName().equals(getTableNameInDataBase()))
              {
                  throw new IllegalArgumentException("Table names do not match");
              }
              // Position 0 is BATCH_PROCESS_ID and position 1 is SCHEDULE_ID, the same order the
              // read code and toString use.
              if(row.allColumnValuesPresent())
              {
              setBatchProcessId ( (Long) row.get( 0) );
              setScheduleId ( (Long) row.get( 1) );
              }
              else
              {
                  // For a partial row only the columns that are present overwrite fields, so an
                  // absent column keeps its earlier value rather than being set to null.
                  if(row.isColumnValuePresent(0)==true)
                  {
                      setBatchProcessId ( (Long) row.get( 0) );
                  }
                  if(row.isColumnValuePresent(1)==true)
                  {
                      setScheduleId ( (Long) row.get( 1) );
                  }
              }
          }
      }

      @Override
  public void updateRelations()
{
    // When no match is found, the current batchProcessIdBean is kept, not cleared.
    On_Schedule_Batch_Process batchProcessScheduleFk1Entity = null ;
    // A null batchProcessId skips the lookup entirely; otherwise parentDataSet must be set, or the
    // lookup throws NullPointerException.
    if(batchProcessId != null)
    {
        // If BATCH_PROCESS_ID is the other entity's primary key, a direct key lookup is enough;
        // otherwise the data set is searched with an equality predicate on that column.
        if(On_Schedule_Batch_Process.isPrimaryKey("BATCH_PROCESS_ID"))
        {
            EntityKey key = new com.zoho.creator.entitymodel.EntityKey(batchProcessId);
            batchProcessScheduleFk1Entity = (On_Schedule_Batch_Process) parentDataSet.getEntity("On_Schedule_Batch_Process", key);
        }
        else
        {
        BeanPredicate batchProcessScheduleFk1Predicate = On_Schedule_Batch_Process.batchProcessIdEqual(batchProcessId);
        batchProcessScheduleFk1Entity = (On_Schedule_Batch_Process) parentDataSet.getEntity(batchProcessScheduleFk1Predicate);
        }
    }
    if(batchProcessScheduleFk1Entity != null)
    {
        setBatchProcessIdBean(batchProcessScheduleFk1Entity);
        // Registers this bean under the found entity for the BATCH_PROCESS_ID relation, so the
        // data set can find the row that references it.
        parentDataSet.updateRelationIndex(batchProcessScheduleFk1Entity,this,"BATCH_PROCESS_ID");
    }
  }
      // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
      @Override
      public boolean evaluate(String columnName,Object value,int operator)
      {
          // Range operators cast value to Long and in/not-in cast it to Collection, so a value of
          // the wrong type throws ClassCastException instead of returning false.
          if("BATCH_PROCESS_ID".equals(columnName))
          {
              switch(operator)
          {
              case 0 :
                  return BeanPredicateUtil.equal(getBatchProcessId(),value);
              case 4 :
                  return BeanPredicateUtil.greaterThanOrEqual(getBatchProcessId(),(Long)value);
              case 5 :
                  return BeanPredicateUtil.greaterThan(getBatchProcessId(),(Long)value);
              case 8 :
                  return BeanPredicateUtil.in(getBatchProcessId(),(Collection)value);
              case 6 :
                  return BeanPredicateUtil.lessThanOrEqual(getBatchProcessId(),(Long)value);
              case 7 :
                  return BeanPredicateUtil.lessThan(getBatchProcessId(),(Long)value);
              case 1 :
                  return BeanPredicateUtil.notEqual(getBatchProcessId(),value);
              case 9 :
                  return BeanPredicateUtil.notIn(getBatchProcessId(),(Collection)value);
              default :
                  break;
  }
}
else if("SCHEDULE_ID".equals(columnName))
          {
              switch(operator)
          {
              case 0 :
                  return BeanPredicateUtil.equal(getScheduleId(),value);
              case 4 :
                  return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(),(Long)value);
              case 5 :
                  return BeanPredicateUtil.greaterThan(getScheduleId(),(Long)value);
              case 8 :
                  return BeanPredicateUtil.in(getScheduleId(),(Collection)value);
              case 6 :
                  return BeanPredicateUtil.lessThanOrEqual(getScheduleId(),(Long)value);
              case 7 :
                  return BeanPredicateUtil.lessThan(getScheduleId(),(Long)value);
              case 1 :
                  return BeanPredicateUtil.notEqual(getScheduleId(),value);
              case 9 :
                  return BeanPredicateUtil.notIn(getScheduleId(),(Collection)value);
              default :
                  break;
  }
}
// Reached for an unknown column name, or for an operator code outside the listed set (for example
// 2 or 3), and both count as no match.
return false;
      }	
       @Override
      public boolean equals(Object object) {
      
      if(object == null) {
          return false;
      }
      
      if(this == object) {
          return true;
      }
      
      if (!(object instanceof Batch_Process_Schedule)) {
          return false;
      }
      // Equality uses batchProcessId only, so two rows with the same id but different scheduleId
      // are equal, and two beans whose ids are both null are equal.
      Batch_Process_Schedule passedBatch_Process_Schedule  = (Batch_Process_Schedule ) object;
      boolean isPassedBatchProcessIdNull = passedBatch_Process_Schedule.getBatchProcessId() == null; 
          boolean isThisBatchProcessIdNull = batchProcessId == null ; 
          if((!isPassedBatchProcessIdNull && !isThisBatchProcessIdNull))
          {
                        if(!passedBatch_Process_Schedule.getBatchProcessId().equals(batchProcessId))
                {
                    return false;
                }
          }
          else if(isPassedBatchProcessIdNull != isThisBatchProcessIdNull)
          {
                        return false;
          }
      return true;
  }
  
 @Override
  public int hashCode() {
      // The hash is -1 plus batchProcessId.hashCode(). For id 42 the Long hash is 42, so the
      // result is 41 and stays cached. Setters do not reset the cache, so a later id change does
      // not alter the cached hash. A null id leaves -1, and id 0 also gives -1, so both are
      // recomputed on each call with the same result.
      if(hashCode == -1) {
          if(batchProcessId != null) {
              hashCode += batchProcessId.hashCode() ;
          }
      }   
      return hashCode;
  }
      @Override
      public String toString(){
          String equal = "=";
          String comma = ",";
          StringBuilder sb = new StringBuilder();
          sb.append(getTableNameInDataBase());
          sb.append(equal);
          sb.append("{");
          sb.append("BATCH_PROCESS_ID" );
          sb.append(equal);
          sb.append(getBatchProcessId() );
          sb.append(comma);
          sb.append("SCHEDULE_ID" );
          sb.append(equal);
          sb.append(getScheduleId() );
          sb.append("}");
          return sb.toString();
      }

            @Override
            public void writeExternal(ObjectOutput ro) throws IOException {
            // Each field is written as a marker byte, 'p' when the field is null, or 's' followed
            // by the long value. The field order here must match readExternal.
            if(batchProcessId == null) {
            ro.writeByte('p');
        }
        else {
            ro.writeByte('s');
                ro.writeLong(batchProcessId);
        }
            if(scheduleId == null) {
            ro.writeByte('p');
        }
        else {
            ro.writeByte('s');
                ro.writeLong(scheduleId);
        }
            }

            @Override
            public void readExternal(ObjectInput ri) throws IOException, ClassNotFoundException {
            // Any byte other than 'p' is read as "value follows", so the reader does not check for
            // 's'. A null field keeps its prior value, which is null after the no-arg constructor.
            if(ri.readByte() != 'p'){
            batchProcessId = ri.readLong();
        }
            if(ri.readByte() != 'p'){
            scheduleId = ri.readLong();
        }
            }

        /**
         * The factory operator codes match the cases in evaluate (0 equal, 4 at least, 5 greater,
         * 8 in, 6 at most, 7 less, 1 not equal, 9 not in), so each predicate is tested through
         * that method.
         */
        public static BeanPredicate batchProcessIdEqual(Long batchProcessId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "BATCH_PROCESS_ID" , batchProcessId , 0);
            }
            public static BeanPredicate batchProcessIdGreaterThanOrEqual(Long batchProcessId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "BATCH_PROCESS_ID" , batchProcessId , 4);
            }
            public static BeanPredicate batchProcessIdGreaterThan(Long batchProcessId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "BATCH_PROCESS_ID" , batchProcessId , 5);
            }
            /**
             * The in/not-in factories take a List, which evaluate reads back through a Collection
             * cast.
             */
            public static BeanPredicate batchProcessIdIn(List<Long> batchProcessId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "BATCH_PROCESS_ID" , batchProcessId , 8);
            }
            public static BeanPredicate batchProcessIdLessThanOrEqual(Long batchProcessId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "BATCH_PROCESS_ID" , batchProcessId , 6);
            }
            public static BeanPredicate batchProcessIdLessThan(Long batchProcessId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "BATCH_PROCESS_ID" , batchProcessId , 7);
            }
            public static BeanPredicate batchProcessIdNotEqual(Long batchProcessId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "BATCH_PROCESS_ID" , batchProcessId , 1);
            }
            public static BeanPredicate batchProcessIdNotIn(List<Long> batchProcessId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "BATCH_PROCESS_ID" , batchProcessId , 9);
            }
            public static BeanPredicate scheduleIdEqual(Long scheduleId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "SCHEDULE_ID" , scheduleId , 0);
            }
            public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "SCHEDULE_ID" , scheduleId , 4);
            }
            public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "SCHEDULE_ID" , scheduleId , 5);
            }
            public static BeanPredicate scheduleIdIn(List<Long> scheduleId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "SCHEDULE_ID" , scheduleId , 8);
            }
            public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "SCHEDULE_ID" , scheduleId , 6);
            }
            public static BeanPredicate scheduleIdLessThan(Long scheduleId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "SCHEDULE_ID" , scheduleId , 7);
            }
            public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "SCHEDULE_ID" , scheduleId , 1);
            }
            public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId)
            {
                return new BeanPredicate("Batch_Process_Schedule", "SCHEDULE_ID" , scheduleId , 9);
            }
               
        /**
         * On_Schedule_Batch_Process is the base table and this table the referencing one, both
         * joined on BATCH_PROCESS_ID; joinType is passed through unchecked.
         */
        public static Join getBatchProcessIdJoin(int joinType)
        {
            String[] baseColumns = {"BATCH_PROCESS_ID"};    
            String[] refColumns = {"BATCH_PROCESS_ID"};
            return new Join("On_Schedule_Batch_Process","Batch_Process_Schedule", baseColumns, refColumns, joinType);
        }
        /**
         * The same column pair as getBatchProcessIdJoin, but with this table as the base and
         * On_Schedule_Batch_Process as the referenced side.
         */
        public static Join getReversedBatchProcessIdJoin(int joinType)
        {
            String[] refColumns = {"BATCH_PROCESS_ID"};    
            String[] baseColumns = {"BATCH_PROCESS_ID"};
            return new Join("Batch_Process_Schedule","On_Schedule_Batch_Process", baseColumns, refColumns, joinType);
        }
        public static Join getBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias)
        {
            String[] baseColumns = {"BATCH_PROCESS_ID"};    
            String[] refColumns = {"BATCH_PROCESS_ID"};
            // A null or empty alias means the plain table name is used, so only a non-empty alias
            // changes how the table is referred to in the query.
            Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("On_Schedule_Batch_Process") : new Table("On_Schedule_Batch_Process", baseTableAlias);
            Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Batch_Process_Schedule") : new Table("Batch_Process_Schedule", refTableAlias);
            return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        }
        public static Join getReversedBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias)
        {
            String[] refColumns = {"BATCH_PROCESS_ID"};    
            String[] baseColumns = {"BATCH_PROCESS_ID"};
            // The aliases keep their roles after the swap: baseTableAlias now names this table and
            // refTableAlias names On_Schedule_Batch_Process.
            Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("On_Schedule_Batch_Process") : new Table("On_Schedule_Batch_Process", refTableAlias);
            Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Batch_Process_Schedule") : new Table("Batch_Process_Schedule", baseTableAlias);
            return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        }
  }
