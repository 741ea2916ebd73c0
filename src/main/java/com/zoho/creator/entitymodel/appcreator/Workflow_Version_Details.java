/*
 * Holds one row of the Workflow_Version_Details table in memory: two nullable Long columns,
 * WORKFLOW_ID (the only primary key column) and FILE_ID. Values come in through update(Row) or
 * update(EntityRow), and updateRelations then finds the Workflow_Files entity with the same
 * WORKFLOW_ID in the owning EntityDataSet and links it, so the parent data set must be set before
 * that call. get and evaluate give generic access by column name, and evaluate reads the same
 * integer condition codes the static BeanPredicate factories produce. Static helpers build joins
 * to Workflow_Files on WORKFLOW_ID, and writeExternal and readExternal store each column behind a
 * one-byte null marker.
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

public class Workflow_Version_Details implements Entity,Externalizable{

  static final long serialVersionUID = 312357039L;
  /**
   * Caches the hash, with -1 meaning not yet computed; setWorkflowId does not reset it, so set the
   * key before the bean is hashed or stored in a hash-based collection.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  public Workflow_Version_Details()
  {
    hashCode = -1;
  }
  public Workflow_Version_Details(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the two column values; workflowIdBean is left null and the hash cache is reset, so
   * updateRelations must run against the new data set to restore the link.
   */
  public Workflow_Version_Details(EntityDataSet parentDataSet, Workflow_Version_Details e)
  {
    this.parentDataSet=parentDataSet;
    hashCode = -1;
    workflowId =e.getWorkflowId();
    fileId =e.getFileId();
  }
  /**
   * Key used for primary-key lookups; equality and hash depend only on workflowId, and the hash is
   * computed once because the field is final.
   */
  public static class WorkflowVersionDetailsEntityKey implements Entity.EntityKey
  {
    private final long workflowId;
    private final int hashCode;

    public WorkflowVersionDetailsEntityKey(long workflowId)
    {
      this.workflowId=workflowId;

      hashCode = Long.hashCode(workflowId);
    }
    public boolean equals(Object object)
    {
      if(this == object)
      {
        return true;
      }
      if ((object == null) || (getClass() != object.getClass()))
      {
        return false;
      }
      final WorkflowVersionDetailsEntityKey passedEntityKey = (WorkflowVersionDetailsEntityKey) object;
      if(workflowId != passedEntityKey.workflowId)
      {
        return  false;
      }

      return true;
    }

    public int hashCode()
    {
      return hashCode;
    }

    public String toString()
    {
      // Prints the key in brackets, for example "[42]" for workflowId 42.
      return  "["+workflowId+"]";
    }
  }
  /**
   * The copy is attached to the given data set, not to this bean's parent.
   */
  public Entity getCopy(EntityDataSet dataSet)
  {
    return new Workflow_Version_Details(dataSet,this);

  }
  public String getTableNameInDataBase(){
      return "Workflow_Version_Details";
    }
  public EntityDataSet getParentDataSet(){
      return parentDataSet;
    }
  public void setParentDataSet(EntityDataSet eventSnapShot){
      this.parentDataSet=eventSnapShot;
    }
  /**
   * The key constructor takes a primitive long, so the boxed workflowId is unboxed here and a null
   * workflowId throws NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey(){
      return new WorkflowVersionDetailsEntityKey( workflowId);
    }
  public Row getRowWithPK()
  {
    Row row = new Row("Workflow_Version_Details");
    row.set("WORKFLOW_ID",this.workflowId);
    return row;
  }
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
      Column WORKFLOW_IDColumn = new Column("Workflow_Version_Details" , "WORKFLOW_ID");
      pkCriteria = new Criteria(WORKFLOW_IDColumn ,(Object)workflowId , 0);
      return pkCriteria;
  }
  private static String[]  pkColumns = new String[] {
    "WORKFLOW_ID"
    };

/**
 * Returns the shared static array itself, so a caller that writes into it changes what
 * isPrimaryKey accepts for every caller.
 */
public static String[] getPKColumnDetails()
{
    return pkColumns;
}
/**
 * True only if every name given is a key column; with no arguments the loop never runs and the
 * result is true, while ("WORKFLOW_ID", "FILE_ID") gives false because FILE_ID is not a key.
 */
public static boolean isPrimaryKey(String ... keys)
{
    for(int i=0;i<keys.length;i++)
    {
        if(!ArrayUtils.contains(pkColumns, keys[i]))
        {
            return false;
        }
    }
    return true;
}
/**
 * Column names must match exactly, case included; an unknown name returns null, just as a known
 * column holding null does.
 */
public Object get(String columnName){
    if(("WORKFLOW_ID").equals(columnName))
    {
    return getWorkflowId();
    }
  
    if(("FILE_ID").equals(columnName))
    {
    return getFileId();
    }
  

return null;
}
  private Long workflowId;
  public void setWorkflowId(Long  workflowId){
       this.workflowId=workflowId;
  }
  public Long getWorkflowId(){
      return workflowId;
  }
  private Long fileId;
  public void setFileId(Long  fileId){
       this.fileId=fileId;
  }
  public Long getFileId(){
      return fileId;
  }
  
  /**
   * Filled only by updateRelations; equals, hashCode, toString and serialization all leave it out.
   */
  private Workflow_Files workflowIdBean;
  public void setWorkflowIdBean(Workflow_Files workflowIdBean){
       this.workflowIdBean=workflowIdBean;
  }
  public Workflow_Files getWorkflowIdBean(){
      return workflowIdBean;
  }
   
  /**
   * Wraps the single WORKFLOW_ID equality predicate in an all-predicate, so it matches exactly
   * when that equality holds.
   */
  public static Predicate getPKPredicate(Long workflowId ){
	  return PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual(workflowId)});
  }
  

/**
 * A null row is ignored, and a row from another table is rejected; both fields are then
 * overwritten, with null when the row holds null, and a non-Long value throws ClassCastException.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
    if(row == null)
    {
        return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
        throw new IllegalArgumentException("Tablenames do not match");
    }
  this.setWorkflowId(( Long) row.get("WORKFLOW_ID"));
  this.setFileId(( Long) row.get("FILE_ID"));
}
/**
 * Reads by position, index 0 for WORKFLOW_ID and 1 for FILE_ID; when only some values are present,
 * the missing ones keep this bean's current values, which allows partial updates.
 */
public void update(EntityRow row) throws SQLException
{
    if(row == null)
    {
        return;
    }
  if(!row.getTableName().equals(this.getTableNameInDataBase()))
  {
    throw new IllegalArgumentException("Table names do not match");
  }
  if(row.allColumnValuesPresent())
  {
    setWorkflowId((Long)row.get(0));
    setFileId((Long)row.get(1));
  }
  else
  {
    if(row.isColumnValuePresent(0))
    {
        setWorkflowId((Long)row.get(0));
    }
    if(row.isColumnValuePresent(1))
    {
        setFileId((Long)row.get(1));
    }
  }
}

/**
 * Looks up the parent Workflow_Files entity only when workflowId is non-null, so parentDataSet
 * must be non-null in that case; when nothing is found, the existing workflowIdBean stays
 * unchanged.
 */
public void updateRelations()
{
    
            Workflow_Files workflowVersionDetailsFk1Entity = null;
            if(workflowId!=null)
            { 
            // Uses a direct key lookup when Workflow_Files reports WORKFLOW_ID as its primary key,
            // and otherwise finds the entity by matching a WORKFLOW_ID equality predicate.
            if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
            {
                Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(workflowId );
                workflowVersionDetailsFk1Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
            }
            else
            {
                BeanPredicate workflowVersionDetailsFk1Predicate = Workflow_Files.workflowIdEqual(workflowId);
                workflowVersionDetailsFk1Entity = (Workflow_Files)parentDataSet.getEntity(workflowVersionDetailsFk1Predicate);
            }

            }
            if(workflowVersionDetailsFk1Entity!=null)
            {
            this.setWorkflowIdBean(workflowVersionDetailsFk1Entity);
            // Records the link in the data set's relation index under the column name, next to the
            // bean reference set just above.
            parentDataSet.updateRelationIndex(workflowVersionDetailsFk1Entity,this,"WORKFLOW_ID");
            }

}
/**
 * Condition codes map as 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and
 * 9 not in; codes 4 to 7 cast the value to Long and 8 and 9 to Collection, so a value of the wrong
 * type throws ClassCastException.
 */
public boolean evaluate(String columnName,Object value,int condition){
    if(("WORKFLOW_ID").equals(columnName))
    {
        switch(condition)
        {
                    case 0:
                        return BeanPredicateUtil.equal(this.getWorkflowId(),value);

                    case 1:
                        return BeanPredicateUtil.notEqual(this.getWorkflowId(),value);

        case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(),(Long)value);
          
        case 5:
            return BeanPredicateUtil.greaterThan(this.getWorkflowId(),(Long)value);
         

        case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(),(Long)value);

        case 7:
            return BeanPredicateUtil.lessThan(this.getWorkflowId(),(Long)value);

        case 8:
            return BeanPredicateUtil.in(this.getWorkflowId(),(Collection)value);

        case 9:
            return BeanPredicateUtil.notIn(this.getWorkflowId(),(Collection)value);


        }
    }
   
    else if(("FILE_ID").equals(columnName))
    {
        switch(condition)
        {
                    case 0:
                        return BeanPredicateUtil.equal(this.getFileId(),value);

                    case 1:
                        return BeanPredicateUtil.notEqual(this.getFileId(),value);

        case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)value);
          
        case 5:
            return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)value);
         

        case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)value);

        case 7:
            return BeanPredicateUtil.lessThan(this.getFileId(),(Long)value);

        case 8:
            return BeanPredicateUtil.in(this.getFileId(),(Collection)value);

        case 9:
            return BeanPredicateUtil.notIn(this.getFileId(),(Collection)value);


        }
    }
  
    // Reached for an unknown column and for any code outside the switch, so evaluate("FILE_ID", x,
    // 2) is always false.
    return false;
}


/**
 * Compares only workflowId and ignores FILE_ID, so (1, 5) equals (1, 9), and two beans that both
 * have a null workflowId are equal.
 */
public boolean equals(Object object) {
    if(object == null)
    {
        return false;
    }
    if (this == object)
    {
        return true;
    }
    if (!(object instanceof Workflow_Version_Details)) {
        return false;
    }
    final Workflow_Version_Details passedWorkflow_Version_Details = (Workflow_Version_Details) object;
    boolean isPassedWorkflowIdNull= passedWorkflow_Version_Details.getWorkflowId()==null;
    boolean isThisWorkflowIdNull = workflowId==null;
    if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull)
    {
        if(!passedWorkflow_Version_Details.getWorkflowId().equals(workflowId))
        {
            return false;
        }
    }
    else if(isPassedWorkflowIdNull != isThisWorkflowIdNull )
    {
        return false;
    }
    return true;
}

/**
 * Adds to the initial -1, so workflowId 42 gives Long.hashCode 42 and a cached 41; with a null
 * workflowId it returns -1 and computes again on each call.
 */
public int hashCode() {
 if(hashCode==-1)
 {
   if (workflowId != null)
   {
     hashCode += workflowId.hashCode();

   }
 }

  return hashCode;
}

/**
 * For workflowId 42 and a null fileId this yields
 * "Workflow_Version_Details={WORKFLOW_ID=42,FILE_ID=null}".
 */
public String toString() {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("WORKFLOW_ID").append(equal).append(getWorkflowId());
    sb.append(comma);
    sb.append("FILE_ID").append(equal).append(getFileId());
    sb.append("}");
    return sb.toString();
}
/**
 * Writes each column in turn, WORKFLOW_ID then FILE_ID, as the byte 'p' for null or 's' followed
 * by an 8-byte long; workflowId 42 with a null fileId takes 10 bytes, and readExternal depends on
 * this exact order.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
    if(workflowId == null)
    {
        out.writeByte('p');
    }
    else
    {
        out.writeByte('s');
        long value = ((Long) workflowId).longValue();
        out.writeLong(value);
    }
    if(fileId == null)
    {
        out.writeByte('p');
    }
    else
    {
        out.writeByte('s');
        long value = ((Long) fileId).longValue();
        out.writeLong(value);
    }
}
/**
 * Any marker other than 'p' is read as a present value; a 'p' leaves the field as it was rather
 * than setting it to null, and parentDataSet and workflowIdBean are not restored.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
   byte temp = in.readByte();
   if(temp != 'p')
    {
        workflowId  = (Long)in.readLong();
    }
   temp = in.readByte();
   if(temp != 'p')
    {
        fileId  = (Long)in.readLong();
    }
}
 /**
  * Each factory records table, column, value and the same condition code that evaluate switches
  * on; no factory produces codes 2 or 3.
  */
 public static BeanPredicate workflowIdEqual(Long workflowId)
 {
     return new BeanPredicate("Workflow_Version_Details","WORKFLOW_ID",workflowId,0);
 }
 
 public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
 {
     return new BeanPredicate("Workflow_Version_Details","WORKFLOW_ID",workflowId,4);
 }
 
 public static BeanPredicate workflowIdGreaterThan(Long workflowId)
 {
     return new BeanPredicate("Workflow_Version_Details","WORKFLOW_ID",workflowId,5);
 }
 

 /**
  * The list is passed as the value with code 8, which evaluate then casts to Collection.
  */
 public static BeanPredicate workflowIdIn(List<Long> workflowId)
 {
     return new BeanPredicate("Workflow_Version_Details","WORKFLOW_ID",workflowId,8);
 }

 public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
 {
     return new BeanPredicate("Workflow_Version_Details","WORKFLOW_ID",workflowId,6);
 }
  
public static BeanPredicate workflowIdLessThan(Long workflowId)
 {
     return new BeanPredicate("Workflow_Version_Details","WORKFLOW_ID",workflowId,7);
 }

 public static BeanPredicate workflowIdNotEqual(Long workflowId)
 {
     return new BeanPredicate("Workflow_Version_Details","WORKFLOW_ID",workflowId,1);
 }

public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
 {
     return new BeanPredicate("Workflow_Version_Details","WORKFLOW_ID",workflowId,9);
 }

 public static BeanPredicate fileIdEqual(Long fileId)
 {
     return new BeanPredicate("Workflow_Version_Details","FILE_ID",fileId,0);
 }
 
 public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
 {
     return new BeanPredicate("Workflow_Version_Details","FILE_ID",fileId,4);
 }
 
 public static BeanPredicate fileIdGreaterThan(Long fileId)
 {
     return new BeanPredicate("Workflow_Version_Details","FILE_ID",fileId,5);
 }
 

 public static BeanPredicate fileIdIn(List<Long> fileId)
 {
     return new BeanPredicate("Workflow_Version_Details","FILE_ID",fileId,8);
 }

 public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
 {
     return new BeanPredicate("Workflow_Version_Details","FILE_ID",fileId,6);
 }
  
public static BeanPredicate fileIdLessThan(Long fileId)
 {
     return new BeanPredicate("Workflow_Version_Details","FILE_ID",fileId,7);
 }

 public static BeanPredicate fileIdNotEqual(Long fileId)
 {
     return new BeanPredicate("Workflow_Version_Details","FILE_ID",fileId,1);
 }

public static BeanPredicate fileIdNotIn(List<Long> fileId)
 {
     return new BeanPredicate("Workflow_Version_Details","FILE_ID",fileId,9);
 }
 
  /**
   * Workflow_Files is the base table and this table the referenced one, joined on WORKFLOW_ID on
   * both sides; joinType is passed through to Join unchanged.
   */
  public static Join getWorkflowIdJoin(int joinType)
  {
        String baseTableColumns[] = {"WORKFLOW_ID"};
        String refTableColumns[] = {"WORKFLOW_ID"};
        Join workflowIdjoin = new Join("Workflow_Files","Workflow_Version_Details",baseTableColumns,refTableColumns,joinType);
        return workflowIdjoin;
  }

 /**
  * Same column pair with the table roles swapped, so this table is the base.
  */
 public static Join getReversedWorkflowIdJoin(int joinType)
  {
        String refTableColumns[] = {"WORKFLOW_ID"};
        String baseTableColumns[] = {"WORKFLOW_ID"};
        Join reversedWorkflowIdJoin = new Join("Workflow_Version_Details","Workflow_Files",baseTableColumns,refTableColumns,joinType);
        return reversedWorkflowIdJoin;
  }

  /**
   * A null or empty alias leaves that table without an alias; baseTableAlias applies to
   * Workflow_Files and refTableAlias to this table.
   */
  public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
        String baseTableColumns[] = {"WORKFLOW_ID"};
        String refTableColumns[] = {"WORKFLOW_ID"};
        Table baseTable = null;
        Table refTable =null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Workflow_Files");
        }
        else 
        {
            baseTable = new Table("Workflow_Files",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable = new Table("Workflow_Version_Details");
        }
        else
        {
            refTable = new Table("Workflow_Version_Details",refTableAlias);
        }
        Join workflowIdjoin = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
        return workflowIdjoin;
  }

 /**
  * Here the alias roles follow the reversed direction: baseTableAlias names this table and
  * refTableAlias names Workflow_Files.
  */
 public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
        String refTableColumns[] = {"WORKFLOW_ID"};
        String baseTableColumns[] = {"WORKFLOW_ID"};
        Table baseTable = null;
        Table refTable =null;
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable = new Table("Workflow_Files");
        }
        else
        {
            refTable = new Table("Workflow_Files",refTableAlias);
        }
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Workflow_Version_Details");
        }
        else 
        {
            baseTable = new Table("Workflow_Version_Details",baseTableAlias);
        }
        Join reversedWorkflowIdJoin = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
        return reversedWorkflowIdJoin;
  }

}
