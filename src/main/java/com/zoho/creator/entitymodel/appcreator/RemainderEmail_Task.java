/*
 * Holds one row of the RemainderEmail_Task table, keyed by two Long columns, INSTANCE_ID and
 * ZC_MANUAL_TRANS_ID. Values arrive through update(Row), update(EntityRow) or the copy
 * constructor, and leave as key objects, key rows, criteria, predicates, strings or serialized
 * bytes. updateRelations looks up INSTANCE_ID in the parent data set to find the matching
 * Scheduler_Task_Input and registers that link, so parentDataSet must be set first. The operator
 * codes in evaluate match the codes the static predicate factories pass to BeanPredicate, for
 * example 0 for equal and 8 for in.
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

public class RemainderEmail_Task implements Entity, Externalizable
   {
   static final long serialVersionUID = 1016996953L;
   /**
    * Cache for hashCode(); -1 means the hash has not been computed yet.
    */
   private int hashCode = -1;
  
   /**
    * Data set that owns this entity; updateRelations searches it and records relation indexes in
    * it.
    */
   private EntityDataSet parentDataSet;

   public RemainderEmail_Task()
   {
     hashCode = -1;
   }
   public RemainderEmail_Task(EntityDataSet parentDataSet)
   {
     this.parentDataSet = parentDataSet;
     hashCode = -1;
   }

   public Entity getCopy(EntityDataSet parentDataSet)
   {
     return new RemainderEmail_Task(parentDataSet,this);
   }

   /**
    * Copies only the two key ids; instanceIdBean is not carried over, and the hash cache starts
    * again at -1.
    */
   public RemainderEmail_Task(EntityDataSet parentDataSet, RemainderEmail_Task values)
   {
     this.parentDataSet = parentDataSet;
     hashCode = -1;
     instanceId = values.getInstanceId();
     zcManualTransId = values.getZcManualTransId();
   }

  /**
   * Immutable key over the two ids, compared by value; the hash is computed once, when the key is
   * built.
   */
  public static class RemainderEmailTaskEntityKey implements Entity.EntityKey
  {
    private final int hashcode;
    private final long instanceId;
    private final long zcManualTransId;

    /**
     * Values must be given in pkColumns order. Each is cast to Long and unboxed, so a null entry
     * throws NullPointerException and a non-Long entry throws ClassCastException.
     */
    protected RemainderEmailTaskEntityKey(Object...pkColArray)
    {
      int numberOfPrimaryKeys = 2;
      if(pkColArray.length != numberOfPrimaryKeys)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.instanceId=(Long)pkColArray[0];
      this.zcManualTransId=(Long)pkColArray[1];

      // Starts at -1 and adds the hash of each id. For ids 5 and 7, Long.hashCode gives 5 and 7,
      // so the hash is -1+5+7=11, the same value the entity's hashCode() gives for the same ids.
      int hashValue = -1;
      hashValue += java.lang.Long.hashCode(instanceId);
      hashValue += java.lang.Long.hashCode(zcManualTransId);
      hashcode = hashValue;
    }
    
    public RemainderEmailTaskEntityKey(long instanceId,long zcManualTransId)
    {
        this.instanceId=instanceId;
        this.zcManualTransId=zcManualTransId;
        int hashValue = -1;
        hashValue += java.lang.Long.hashCode(instanceId);
        hashValue += java.lang.Long.hashCode(zcManualTransId);
        hashcode = hashValue;
    }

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
      if(!(object instanceof RemainderEmailTaskEntityKey))
      {
        return false;
      }
      RemainderEmailTaskEntityKey passedEntityKey = (RemainderEmailTaskEntityKey)object;
      if(this.instanceId != passedEntityKey.instanceId)
      {
       return false;
      }
      if(this.zcManualTransId != passedEntityKey.zcManualTransId)
      {
       return false;
      }
      return true;
    }

    public int hashCode()
    {
     return hashcode;
    }

    /**
     * Renders the ids as "[instanceId,zcManualTransId]", for example "[5,7]".
     */
    public java.lang.String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[", rightBrace="]",comma=",";
      sb.append(leftBrace);
      sb.append(instanceId);
      sb.append(comma);
      sb.append(zcManualTransId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

   public String getTableNameInDataBase()
   {
      return "RemainderEmail_Task";
   }
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

   /**
    * Both ids must be non-null, because the key constructor unboxes them.
    */
   public Entity.EntityKey getPrimaryKey()
   {
     Object[] pkValues = new Object[]{instanceId,zcManualTransId};
     RemainderEmailTaskEntityKey key=new  RemainderEmailTaskEntityKey(pkValues);
     return key;
   }
   
   public com.adventnet.persistence.Row getRowWithPK()
   {
     Row row = new Row("RemainderEmail_Task");
     row.set("INSTANCE_ID", instanceId);
     row.set("ZC_MANUAL_TRANS_ID", zcManualTransId);
     return row;
   }

   /**
    * Builds one criterion per key column with comparator 0 and joins them with and(), in the same
    * column order as pkColumns.
    */
   public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
   {
     Criteria criteria = null;
     Predicate[] p1 = new Predicate[2];
     Column INSTANCE_IDColumn =new Column("RemainderEmail_Task", "INSTANCE_ID");
            criteria = new Criteria(INSTANCE_IDColumn,instanceId ,0); 
          Column ZC_MANUAL_TRANS_IDColumn =new Column("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID");
            criteria = criteria.and(new Criteria(ZC_MANUAL_TRANS_IDColumn,zcManualTransId ,0)); 
     return criteria;
   }

   /**
    * The index of each name matches the EntityRow positions read in update(EntityRow): 0 is
    * INSTANCE_ID and 1 is ZC_MANUAL_TRANS_ID.
    */
   private static String[] pkColumns = {"INSTANCE_ID","ZC_MANUAL_TRANS_ID"};

   /**
    * Returns the shared static array itself, so a caller that writes into it changes pkColumns for
    * every user of this class.
    */
   public static String[] getPKColumnDetails()
   {
     return pkColumns;
   }

   /**
    * True when every given name is a key column, even if only some key columns are given.
    * ("INSTANCE_ID") gives true, ("INSTANCE_ID","X") gives false, and an empty argument list gives
    * true.
    */
   public static boolean isPrimaryKey(String... cols)
   {
      for(int i=0;i<cols.length;i++)
     {
       if(!ArrayUtils.contains(pkColumns,cols[i]))
       {
         return false;
       }
     }
     return true;
   }
   private Long instanceId;
   private Long zcManualTransId;


   /**
    * Parent Scheduler_Task_Input row that INSTANCE_ID refers to; it is filled only by
    * updateRelations or by the setter.
    */
   private Scheduler_Task_Input instanceIdBean;

  /**
   * An unknown column name also returns null, so the result alone cannot tell a null value from a
   * wrong name.
   */
  public Object get(String columnName)
  {
    if("INSTANCE_ID".equals(columnName))
      return instanceId;
    if("ZC_MANUAL_TRANS_ID".equals(columnName))
      return zcManualTransId;
    return null;
  }

  public void setInstanceId(Long instanceId)
  {
    this.instanceId=instanceId;
  }

  public Long getInstanceId()
  {
    return instanceId;
  }

  public void setZcManualTransId(Long zcManualTransId)
  {
    this.zcManualTransId=zcManualTransId;
  }

  public Long getZcManualTransId()
  {
    return zcManualTransId;
  }


  public void setInstanceIdBean(Scheduler_Task_Input instanceIdBean)
  {
    this.instanceIdBean = instanceIdBean;
  }

  public Scheduler_Task_Input getInstanceIdBean()
  {
    return instanceIdBean;
  }

    /**
     * The predicate is true only when both the INSTANCE_ID and the ZC_MANUAL_TRANS_ID equality
     * predicates hold.
     */
    public static Predicate getPKPredicate(Long instanceId,Long zcManualTransId)
    {
      Predicate p1 = PredicateUtils.allPredicate(new Predicate[]{instanceIdEqual(instanceId), zcManualTransIdEqual(zcManualTransId)});
      return p1;
    }
   /**
    * A null row is ignored. A row from another table throws before any field changes. Both columns
    * are overwritten, with null if the row lacks them.
    */
   public void update(Row row) throws DataAccessException, IllegalArgumentException
   {
     if(row == null)
         return;
   if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
      throw new IllegalArgumentException("Tablenames do not match");
     setInstanceId((Long)row.get("INSTANCE_ID"));
     setZcManualTransId((Long)row.get("ZC_MANUAL_TRANS_ID"));
   }
    /**
     * Unlike update(Row), a partly filled row overwrites only the columns it holds and keeps the
     * others. Index 0 is INSTANCE_ID and index 1 is ZC_MANUAL_TRANS_ID.
     */
    public void update(EntityRow row) throws SQLException
    {
      if(row == null)
         return;
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
          throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent())
      {
        //Row is fully filled. 
        setInstanceId((Long)row.get(0));
        setZcManualTransId((Long)row.get(1));
      }
      else
      {
          if(row.isColumnValuePresent(0))
          {
              setInstanceId((Long)row.get(0));
          }
          if(row.isColumnValuePresent(1))
          {
              setZcManualTransId((Long)row.get(1));
          }
      }
    }

   /**
    * Resolves the parent Scheduler_Task_Input whose SCHEDULE_ID equals instanceId. If instanceId
    * is null or no parent is found, instanceIdBean keeps its previous value and no index is
    * updated.
    */
   public void updateRelations()
   {
     Scheduler_Task_Input remainderemailTaskFk1Entity = null;

     if(instanceId != null )
     {
      // When SCHEDULE_ID is a key column of Scheduler_Task_Input, the lookup goes by key;
      // otherwise it falls back to a predicate search over the data set.
      if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID"))
      {
        Scheduler_Task_Input.SchedulerTaskInputEntityKey key=new Scheduler_Task_Input.SchedulerTaskInputEntityKey(instanceId);
        remainderemailTaskFk1Entity =  (Scheduler_Task_Input )parentDataSet.getEntity("Scheduler_Task_Input",key);
      }
      else
      {
        BeanPredicate remainderemailTaskFk1Predicate = Scheduler_Task_Input.scheduleIdEqual(instanceId);
        remainderemailTaskFk1Entity = (Scheduler_Task_Input)parentDataSet.getEntity(remainderemailTaskFk1Predicate);
      }
     }

     if(remainderemailTaskFk1Entity != null )
     {
       setInstanceIdBean(remainderemailTaskFk1Entity );
       // Records the link in the data set under the INSTANCE_ID column name.
       parentDataSet.updateRelationIndex(remainderemailTaskFk1Entity, this, "INSTANCE_ID");
     }
   }
    /**
     * Operator codes 2, 3 and any others without a case, as well as unknown column names, return
     * false. The range operators cast value to Long and the in and not-in operators cast it to
     * Collection, so a value of the wrong type throws ClassCastException.
     */
    public boolean evaluate(String columnName, Object value, int operator)
   {
     if("INSTANCE_ID".equals(columnName))
     {
       switch(operator)
       {
         case 0:
           return BeanPredicateUtil.equal(getInstanceId(), value);
         case 1:
           return BeanPredicateUtil.notEqual(getInstanceId(), value);
         case 4:
           return BeanPredicateUtil.greaterThanOrEqual(getInstanceId(), (Long)value);
         case 5:
           return BeanPredicateUtil.greaterThan(getInstanceId(), (Long)value);
         case 6:
           return BeanPredicateUtil.lessThanOrEqual(getInstanceId(), (Long)value);
         case 7:
           return BeanPredicateUtil.lessThan(getInstanceId(), (Long)value);
         case 8:
           return BeanPredicateUtil.in(getInstanceId(), (Collection)value);
         case 9:
           return BeanPredicateUtil.notIn(getInstanceId(), (Collection)value);
       }
     }
     else if("ZC_MANUAL_TRANS_ID".equals(columnName))
     {
       switch(operator)
       {
         case 0:
           return BeanPredicateUtil.equal(getZcManualTransId(), value);
         case 1:
           return BeanPredicateUtil.notEqual(getZcManualTransId(), value);
         case 4:
           return BeanPredicateUtil.greaterThanOrEqual(getZcManualTransId(), (Long)value);
         case 5:
           return BeanPredicateUtil.greaterThan(getZcManualTransId(), (Long)value);
         case 6:
           return BeanPredicateUtil.lessThanOrEqual(getZcManualTransId(), (Long)value);
         case 7:
           return BeanPredicateUtil.lessThan(getZcManualTransId(), (Long)value);
         case 8:
           return BeanPredicateUtil.in(getZcManualTransId(), (Collection)value);
         case 9:
           return BeanPredicateUtil.notIn(getZcManualTransId(), (Collection)value);
       }
     }
     return false;
   }

     /**
      * Compares the two ids with null-safe equality: two nulls match, and a null never matches a
      * value. instanceIdBean and parentDataSet are not compared.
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
      if(!(object instanceof RemainderEmail_Task))
      {
        return false;
      }
      RemainderEmail_Task passedRemainderEmail_Task = (RemainderEmail_Task) object;
      boolean isPassedInstanceIdNull = (passedRemainderEmail_Task.getInstanceId() == null);
      boolean isThisInstanceIdNull = (this.instanceId == null);
      if(isPassedInstanceIdNull || isThisInstanceIdNull)
      {
        if(isPassedInstanceIdNull != isThisInstanceIdNull)
        {
          return false;
        }
      }
      else if(!passedRemainderEmail_Task.getInstanceId().equals(this.instanceId))
      {
       return false;
      }
      boolean isPassedZcManualTransIdNull = (passedRemainderEmail_Task.getZcManualTransId() == null);
      boolean isThisZcManualTransIdNull = (this.zcManualTransId == null);
      if(isPassedZcManualTransIdNull || isThisZcManualTransIdNull)
      {
        if(isPassedZcManualTransIdNull != isThisZcManualTransIdNull)
        {
          return false;
        }
      }
      else if(!passedRemainderEmail_Task.getZcManualTransId().equals(this.zcManualTransId))
      {
       return false;
      }
     return true;
     }

     /**
      * Adds the id hashes to the -1 start and caches the sum in the field. For ids 5 and 7 the
      * result is -1+5+7=11. If the sum comes out as -1 again, as it does when both ids are null,
      * the hash is recomputed on the next call.
      */
     public int hashCode()
     {
       if(hashCode == -1)
       {
        if(instanceId != null)
        {
         hashCode +=instanceId.hashCode(); 
        }
        if(zcManualTransId != null)
        {
         hashCode +=zcManualTransId.hashCode(); 
        }
       }
       return hashCode;
     }

     /**
      * Produces text such as "RemainderEmail_Task={INSTANCE_ID=5,ZC_MANUAL_TRANS_ID=7}"; a null id
      * prints as "null".
      */
     public java.lang.String toString()
     {
       String equal="=",comma = ",";
       StringBuilder sb = new StringBuilder();
       sb.append(getTableNameInDataBase());
       sb.append(equal);
       sb.append("{");
       sb.append("INSTANCE_ID").append(equal).append(getInstanceId());
       sb.append(comma);
       sb.append("ZC_MANUAL_TRANS_ID").append(equal).append(getZcManualTransId());
       sb.append("}");
       return sb.toString();
     }
   /**
    * Each id is written as a marker byte followed, only when the id is non-null, by an 8-byte
    * long. The order must stay INSTANCE_ID then ZC_MANUAL_TRANS_ID, because readExternal reads in
    * the same order.
    */
   public void writeExternal(ObjectOutput out) throws IOException
   {
     final byte NULL = (byte)'p';
     final byte NOT_NULL = (byte)'s';
     if(instanceId == null)
     {
       out.writeByte(NULL);
     }
     else
     {
       out.writeByte(NOT_NULL);
       out.writeLong(instanceId);
     }
     if(zcManualTransId == null)
     {
       out.writeByte(NULL);
     }
     else
     {
       out.writeByte(NOT_NULL);
       out.writeLong(zcManualTransId);
     }
   }
   /**
    * Any marker other than the NULL byte means a long follows. On the NULL marker the field is
    * left unchanged, which is null on an instance made by the no-argument constructor that
    * Externalizable needs.
    */
   public void readExternal(ObjectInput in) throws IOException,java.lang.ClassNotFoundException
   {
     final byte NULL = (byte)'p';
     if(in.readByte() != NULL)
     {
       instanceId = in.readLong();
     }
     if(in.readByte() != NULL)
     {
       zcManualTransId = in.readLong();
     }
   }
  /**
   * The factories below pass the same operator codes that evaluate switches on, for example 0 for
   * equal, 4 to 7 for the range comparisons, and 8 and 9 for in and not-in.
   */
  public static BeanPredicate instanceIdEqual(Long instanceId)
  {
     return new BeanPredicate("RemainderEmail_Task", "INSTANCE_ID", instanceId, 0);
  }
  public static BeanPredicate instanceIdGreaterThanOrEqual(Long instanceId)
  {
     return new BeanPredicate("RemainderEmail_Task", "INSTANCE_ID", instanceId, 4);
  }
  public static BeanPredicate instanceIdGreaterThan(Long instanceId)
  {
     return new BeanPredicate("RemainderEmail_Task", "INSTANCE_ID", instanceId, 5);
  }
  public static BeanPredicate instanceIdIn(List<Long> instanceId)
  {
     return new BeanPredicate("RemainderEmail_Task", "INSTANCE_ID", instanceId, 8);
  }
  public static BeanPredicate instanceIdLessThanOrEqual(Long instanceId)
  {
     return new BeanPredicate("RemainderEmail_Task", "INSTANCE_ID", instanceId, 6);
  }
  public static BeanPredicate instanceIdLessThan(Long instanceId)
  {
     return new BeanPredicate("RemainderEmail_Task", "INSTANCE_ID", instanceId, 7);
  }
  public static BeanPredicate instanceIdNotEqual(Long instanceId)
  {
     return new BeanPredicate("RemainderEmail_Task", "INSTANCE_ID", instanceId, 1);
  }
  public static BeanPredicate instanceIdNotIn(List<Long> instanceId)
  {
     return new BeanPredicate("RemainderEmail_Task", "INSTANCE_ID", instanceId, 9);
  }
  public static BeanPredicate zcManualTransIdEqual(Long zcManualTransId)
  {
     return new BeanPredicate("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 0);
  }
  public static BeanPredicate zcManualTransIdGreaterThanOrEqual(Long zcManualTransId)
  {
     return new BeanPredicate("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 4);
  }
  public static BeanPredicate zcManualTransIdGreaterThan(Long zcManualTransId)
  {
     return new BeanPredicate("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 5);
  }
  public static BeanPredicate zcManualTransIdIn(List<Long> zcManualTransId)
  {
     return new BeanPredicate("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 8);
  }
  public static BeanPredicate zcManualTransIdLessThanOrEqual(Long zcManualTransId)
  {
     return new BeanPredicate("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 6);
  }
  public static BeanPredicate zcManualTransIdLessThan(Long zcManualTransId)
  {
     return new BeanPredicate("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 7);
  }
  public static BeanPredicate zcManualTransIdNotEqual(Long zcManualTransId)
  {
     return new BeanPredicate("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 1);
  }
  public static BeanPredicate zcManualTransIdNotIn(List<Long> zcManualTransId)
  {
     return new BeanPredicate("RemainderEmail_Task", "ZC_MANUAL_TRANS_ID", zcManualTransId, 9);
  }
  /**
   * Joins Scheduler_Task_Input as the base table to this table, with SCHEDULE_ID matched to
   * INSTANCE_ID.
   */
  public static Join getInstanceIdJoin(int joinType)
  {
    String baseTableName = "Scheduler_Task_Input";
    String referredTableName = "RemainderEmail_Task";
    String baseColName[] = {"SCHEDULE_ID"};
    String referredColName[] = {"INSTANCE_ID"};
    return new Join(baseTableName, referredTableName, baseColName, referredColName, joinType);
  }

  /**
   * The same link as getInstanceIdJoin with the direction reversed: this table is the base and
   * Scheduler_Task_Input is the referred table.
   */
  public static Join getReversedInstanceIdJoin(int joinType)
  {
    String baseTableName = "RemainderEmail_Task";
    String referredTableName = "Scheduler_Task_Input";
    String baseColName[] = {"INSTANCE_ID"};
    String referredColName[] = {"SCHEDULE_ID"};
    return new Join(baseTableName, referredTableName, baseColName, referredColName, joinType);
  }
    /**
     * A null or empty alias gives a table with no alias, so each side can be aliased on its own,
     * for example when the same table appears twice in one query.
     */
    public static Join getInstanceIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
        String baseColName[] = {"SCHEDULE_ID"};
        String referredColName[] = {"INSTANCE_ID"};
        Table baseTableObj;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTableObj=new Table("Scheduler_Task_Input");
        }
        else
        {
            baseTableObj=new Table("Scheduler_Task_Input",baseTableAlias);
        }
        Table referredTableObj;
        if(referredTableAlias==null || referredTableAlias.isEmpty())
        {
            referredTableObj=new Table("RemainderEmail_Task");
        }
        else
        {
            referredTableObj=new Table("RemainderEmail_Task",referredTableAlias);
        }   
        return new Join(baseTableObj, referredTableObj, baseColName, referredColName, joinType);
    }
    /**
     * The alias parameters follow the reversed direction: baseTableAlias names RemainderEmail_Task
     * and referredTableAlias names Scheduler_Task_Input.
     */
    public static Join getReversedInstanceIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
        String referredColName[] = {"SCHEDULE_ID"};
        String baseColName[] = {"INSTANCE_ID"};
        Table referredTableObj;
        if(referredTableAlias==null || referredTableAlias.isEmpty())
        {
            referredTableObj=new Table("Scheduler_Task_Input");
        }
        else
        {
            referredTableObj=new Table("Scheduler_Task_Input",referredTableAlias);
        }
        Table baseTableObj;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTableObj=new Table("RemainderEmail_Task");
        }
        else
        {
            baseTableObj=new Table("RemainderEmail_Task",baseTableAlias);
        }   
        return new Join(baseTableObj, referredTableObj, baseColName, referredColName, joinType);
    }
}
