/*
 * Maps one row of the ZC_Task_Config table to a mutable entity with two columns:
 * ZC_TASK_CONFIG_ID, the sole primary key column, and TASK_NAME. The update overloads check the
 * table name, then copy values by column name from a Row or by position from an EntityRow,
 * position 0 being the id and 1 the name. get and evaluate read the fields back by column name;
 * the nested key class, getRowWithPK, getPrimaryKeyCriteria, equals and hashCode use only the id.
 * Static factories build BeanPredicate filters with evaluate's condition codes, and the
 * Externalizable methods stream both fields in a fixed order, each behind a null marker byte.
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

//B_START
//B_MAIN
//B_EXTERNALIZABLE
public class ZC_Task_Config implements Entity, Externalizable
{
  static final long serialVersionUID=1194005402L;
  //B_CONSTRUCTOR
  public ZC_Task_Config()
  {
    
    // -1 marks the cached hash as not yet computed; hashCode() fills it in only while the field
    // still holds -1.
    hashCode = -1;
  }
  public ZC_Task_Config( EntityDataSet parentDataSet )
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  /**
   * Copy constructor behind getCopy: both column values come from e, the parent data set comes
   * from the argument, and the hash is left for the copy to compute.
   */
  public ZC_Task_Config(EntityDataSet parentDataSet, ZC_Task_Config e)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    //B_COPY
    zcTaskConfigId = e.getZcTaskConfigId();
    taskName = e.getTaskName();
  }
  //B_PRIMARY_KEY
  public static class ZCTaskConfigEntityKey implements EntityKey
  {
    //B_PRIMARYKEY_CONSTRUCTOR
    public ZCTaskConfigEntityKey(long zcTaskConfigId)
    {
      //B_PRIMARY_VALUES
      this.zcTaskConfigId = zcTaskConfigId;
      // The hash is fixed once from the primitive id; Long.hashCode folds the high and low 32
      // bits, so id 7 gives 7.
      hashCode = Long.hashCode( this.zcTaskConfigId );
    }
    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      // Exact class match, so a subclass instance never equals this key.
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }
      ZCTaskConfigEntityKey passedEntityKey = (ZCTaskConfigEntityKey) object;
      //B_EQUALS_PK       
      if(zcTaskConfigId != passedEntityKey.zcTaskConfigId)
      {
        return false;
      }
      return true;
    }
    @Override
    public int hashCode()
    {
      return hashCode;
    }
    
    @Override
    public String toString()
    {
      //B_PRIMARYKEY_TOSTRING
      return "["+zcTaskConfigId+"]";
    }
    private final int hashCode;
    //B_PRIMARY_VARIABLE
    private final long zcTaskConfigId;
  }
  //B_AS_IS_METHODS
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // The copy gets the same id value and the same task name String, which is immutable, but binds
    // to the data set passed here.
    return new ZC_Task_Config(parentDataSet,this);
  }
  public String getTableNameInDataBase()
  {
    return "ZC_Task_Config";
  }
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  //B_PUBLIC_GETPRIMARYKEY
  @Override
  public EntityKey getPrimaryKey()
  {
    // The key takes a primitive long, so a null zcTaskConfigId is unboxed here and throws
    // NullPointerException; set the id before asking for the key.
    return new ZCTaskConfigEntityKey(zcTaskConfigId);
  }
  
  @Override
  public Row getRowWithPK()
  {
    // Only the key column goes into the row; TASK_NAME is not set, since it is not a key column.
    Row pkRow = new Row("ZC_Task_Config");
    //B_PRIMARY_KEY_CRITERIA_VALUE
    pkRow.set("ZC_TASK_CONFIG_ID",zcTaskConfigId);
    return pkRow;
  }
  //B_PRIMARY_KEY_CRITERIA
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column ZC_TASK_CONFIG_IDColumn=new Column("ZC_Task_Config","ZC_TASK_CONFIG_ID");
    // Criterion on ZC_TASK_CONFIG_ID alone, built from the id value at call time.
    pkCriteria = new Criteria(ZC_TASK_CONFIG_IDColumn,zcTaskConfigId,0);
    return pkCriteria;
  }
  
  private EntityDataSet parentDataSet;
  /**
   * Cached hash; -1 means not computed.
   */
  private int hashCode = -1;
  /**
   * Only ZC_TASK_CONFIG_ID is listed, so isPrimaryKey("TASK_NAME") is false.
   */
  private static String[] pkColumns = new String[]
  {
    //B_PK_COLUMNS
    "ZC_TASK_CONFIG_ID"
  };
  /**************************************
  *To get the primaryKey column details  *
  ***************************************/
  public static String[] getPKColumnDetails()
  {
    // Returns the static array itself, not a copy; it is the list isPrimaryKey tests against.
    return pkColumns;
  }
  
  /***********************************************
  *To check whether the column is primarykey.    *
  *pks  -  column Name                            *
  ************************************************/
  public static boolean isPrimaryKey(String...pks)
  {
    // All names passed must be key columns: ("ZC_TASK_CONFIG_ID") gives true,
    // ("ZC_TASK_CONFIG_ID", "TASK_NAME") returns false at the second name, and an empty call
    // returns true without looping.
    for (int i = 0; i < pks.length; i++)
    {
      if( !(ArrayUtils.contains(pkColumns, pks[i])))
      {
        return false;
      }
    }
    return true;
  }
  
  //B_ENTRY_GET
  public Object get(String columnName)
  {
    //B_GET_COLUMN_VALUES
    if ("ZC_TASK_CONFIG_ID".equals(columnName))
    {
      return getZcTaskConfigId();
    }
    if ("TASK_NAME".equals(columnName))
    {
      return getTaskName();
    }
    // An unknown column name yields null, which cannot be told apart from a known column whose
    // value is unset.
    return null;
  }
  
  //B_MEMBER_VARIABLES
  private Long zcTaskConfigId;
  /**
   * taskName is carried and streamed but is not part of the key, equals or hashCode.
   */
  private String taskName;
  
  //B_SET_AND_GET_VALUES
  public void setZcTaskConfigId(Long zcTaskConfigId)
  {
    this.zcTaskConfigId=zcTaskConfigId;
  }
  public Long getZcTaskConfigId()
  {
    return zcTaskConfigId;
  }
  public void setTaskName(String taskName)
  {
    this.taskName=taskName;
  }
  public String getTaskName()
  {
    return taskName;
  }
  
  //B_PKPredicate
  public static Predicate getPKPredicate(Long zcTaskConfigId)
  {
    // A one-element all-of predicate that matches exactly when ZC_TASK_CONFIG_ID equals the given
    // id; TASK_NAME is not consulted.
    return PredicateUtils.allPredicate(new Predicate[]{zcTaskConfigIdEqual(zcTaskConfigId)});
  }
  
  //B_UPDATE
  @Override
  //B_UPDATEROW
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    //B_NULL_CHECK
    if(row==null)
    {
      // A null row is ignored and leaves both fields unchanged.
      return;
    }
    //B_VALIDATE_TABLE_NAME
    if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
    {
      //B_RUNTIME_EXCEPTION
      throw new IllegalArgumentException("Tablenames do not match");
    }
    //B_ROW_SET_VALUES
    setZcTaskConfigId((Long) row.get("ZC_TASK_CONFIG_ID"));
    // The id is set before this cast, so a TASK_NAME value that is not a String throws
    // ClassCastException after the id has already changed.
    setTaskName((String) row.get("TASK_NAME"));
  }
  //B_UPDATECUSTOM
  @Override
  public void update(EntityRow row) throws SQLException
  {
    //B_NULL_CHECK
    if(row==null)
    {
      // Null is ignored as in update(Row); values are then read by position, 0 for the id and 1
      // for the name.
      return;
    }
    //B_VALIDATE_TABLE_NAME
    if(!(row.getTableName().equals(this.getTableNameInDataBase())))
    {
      //B_RUNTIME_EXCEPTION
      throw new IllegalArgumentException("Table names do not match");
    }
    //B_FIXED_INDEX
    //B_GET_ALL_COLUMN_VALUES
    if(row.allColumnValuesPresent())
    {
      //B_ROW_SET_DIRECTLY_FROM_VALUES_CUSTOM
      //B_UPDATE_DIRECTLY_FROM_VALUES_ZC_TASK_CONFIG_ID
      setZcTaskConfigId((Long)row.get(0));
      //B_UPDATE_DIRECTLY_FROM_VALUES_TASK_NAME
      setTaskName((String)row.get(1));
    }
    //B_CHECK_PRESENT_VALUES
    //B_ELSE
    else
    {
      //B_GET_IF_COLUMN_VALUE_CUSTOM_ZC_TASK_CONFIG_ID
      if (row.isColumnValuePresent(0))
      {
        // When only some values are present, each field is set only if its own position was
        // supplied: a row carrying position 1 alone updates the name and keeps the current id.
        setZcTaskConfigId((Long)row.get(0));
      }
      //B_GET_IF_COLUMN_VALUE_CUSTOM_TASK_NAME
      if (row.isColumnValuePresent(1))
      {
        setTaskName((String)row.get(1));
      }
    }
  }
  //B_UPDATE_RELATIONS
  @Override
  public void updateRelations() {}
  
  //B_EVALUATE_ENTITY
  @Override
  public boolean evaluate(String columnName,Object value, int condition) 
  {
    // condition codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    //B_ENTRY_EVALUATE
    if("ZC_TASK_CONFIG_ID".equals(columnName))
    {
      // For the id, codes 2, 3 and 10 to 13 fall out of the switch and return false. The value
      // must be a Long for codes 4 to 7 and a Collection for 8 and 9, or the cast throws
      // ClassCastException.
      switch (condition) 
      {
        //B_LONG_EVALUATE_FIELD
        case 0:
        return BeanPredicateUtil.equal(getZcTaskConfigId(),value);
        case 1:
        return BeanPredicateUtil.notEqual(getZcTaskConfigId(),value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getZcTaskConfigId(),(Long)value);
        case 5:
        return BeanPredicateUtil.greaterThan(getZcTaskConfigId(),(Long)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getZcTaskConfigId(),(Long)value);
        case 7:
        return BeanPredicateUtil.lessThan(getZcTaskConfigId(),(Long)value);
        case 8:
        //B_IN_EVALUATE
        return BeanPredicateUtil.in(getZcTaskConfigId(),(Collection)value);
        case 9:
        //B_NOT_IN_EVALUATE
        return BeanPredicateUtil.notIn(getZcTaskConfigId(),(Collection)value);
        //B_LONG_END_EVALUATE_FIELD
      }
    }
    //B_MID_EVALUATE
    //B_ENTRY_EVALUATE
    else if("TASK_NAME".equals(columnName))
    {
      // TASK_NAME also takes the text codes 10 to 13. The value must be a String for codes 4 to 7
      // and 10 to 13, and a Collection for 8 and 9. Codes 2, 3 and above 13 end in the false
      // below, as does any other column name.
      switch (condition) 
      {
        //B_STRING_EVALUATE_FIELD
        case 0:
        return BeanPredicateUtil.equal(getTaskName(),value);
        case 1:
        return BeanPredicateUtil.notEqual(getTaskName(),value);
        case 4:
        //B_STRING_GREATER_EQUALS_EVALUATE
        return BeanPredicateUtil.greaterThanOrEqual(getTaskName(),(String)value);
        case 5:
        //B_STRING_GREATER_THAN_EVALUATE
        return BeanPredicateUtil.greaterThan(getTaskName(),(String)value);
        case 6:
        //B_STRING_LESS_EQUALS_EVALUATE
        return BeanPredicateUtil.lessThanOrEqual(getTaskName(),(String)value);
        case 7:
        //B_STRING_LESS_THAN_EVALUATE
        return BeanPredicateUtil.lessThan(getTaskName(),(String)value);
        case 8:
        //B_IN_EVALUATE
        return BeanPredicateUtil.in(getTaskName(),(Collection)value);
        case 9:
        //B_NOT_IN_EVALUATE
        return BeanPredicateUtil.notIn(getTaskName(),(Collection)value);
        // Text matching delegates to BeanPredicateUtil with the current name, so the handling of a
        // null name is decided there.
        case 10:
        //B_STRING_START_WITH_EVALUATE
        return BeanPredicateUtil.startsWith(getTaskName(),(String)value);
        case 11:
        //B_STRING_END_WITH_EVALUATE
        return BeanPredicateUtil.endsWith(getTaskName(),(String)value);
        case 12:
        //B_STRING_CONTAINS_EVALUATE
        return BeanPredicateUtil.contains(getTaskName(),(String)value);
        case 13:
        //B_STRING_NOT_CONTAINS_EVALUATE
        return BeanPredicateUtil.notContains(getTaskName(),(String)value);
        //B_STRING_END_EVALUATE_FIELD
      }
    }
    //B_MID_EVALUATE
    //B_MID_EVALUATE
    return false;
  }
  
  /**
   * Equality rests on the id alone: two configs with the same id but different task names are
   * equal, two null ids are equal, and one null id against a set one is not.
   */
  @Override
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
    if(!(object instanceof ZC_Task_Config ))
    {
      return false;
    }
    ZC_Task_Config passedZC_Task_Config=(ZC_Task_Config)object;
    //B_ENTRY_EQUALS
    boolean isPassedZcTaskConfigIdNull = (passedZC_Task_Config.getZcTaskConfigId() == null);
    boolean isThisZcTaskConfigIdNull = (this.zcTaskConfigId == null);
    if (isPassedZcTaskConfigIdNull || isThisZcTaskConfigIdNull )
    {
      if(isPassedZcTaskConfigIdNull != isThisZcTaskConfigIdNull)
      {
        return false;
      }
    }
    else if(!(passedZC_Task_Config.getZcTaskConfigId().equals(this.zcTaskConfigId)))
    {
      return false;
    }
    //B_END_EQUALS
    return true;
  }
  @Override
  public int hashCode()
  {
    //B_ENTRY_HASHCODE
    if(hashCode == -1)
    {
      // Starting from -1, a set id adds its hash: id 7 gives -1 + 7 = 6, which is kept and
      // returned unchanged on later calls; the task name never enters the sum, matching equals.
      if(zcTaskConfigId != null)
      {
        hashCode += zcTaskConfigId.hashCode();
      }
    }
    //B_END_HASHCODE
    return hashCode;
  }
  
  //B_TO_STRING
  public String toString()
  {
    // For id 7 and name report the result is
    // ZC_Task_Config={ZC_TASK_CONFIG_ID=7,TASK_NAME=report}; unset fields print as null.
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    //B_ENTRY_TOSTRING
    sb.append(this.getTableNameInDataBase());
    sb.append(equal); 
    sb.append("{"); 
    sb.append("ZC_TASK_CONFIG_ID");
    sb.append(equal); 
    sb.append(getZcTaskConfigId());
    sb.append(comma); 
    sb.append("TASK_NAME");
    sb.append(equal); 
    sb.append(getTaskName());
    sb.append("}");
    return sb.toString();
  }
  //B_WRITE_EXTERNAL
  public void writeExternal(ObjectOutput out) throws IOException {
    // Each field is written behind its own marker byte, id first and name second: 'p' alone for
    // null, or 's' followed by the value.
    if (zcTaskConfigId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(zcTaskConfigId);
    }
    if (taskName == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded name
      // exceeds 65535 bytes.
      out.writeUTF(taskName);
    }
  }
  //B_READ_EXTERNAL
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    // Markers are read in the order they were written, id then name, and reordering either side
    // misaligns the stream. A 'p' marker leaves that field as it was.
    if (in.readByte() != 'p') {
      zcTaskConfigId = in.readLong();
    }
    if (in.readByte() != 'p') {
      // The parent data set is not streamed, so a deserialized config has none until
      // setParentDataSet is called.
      taskName = in.readUTF();
    }
  }
  

  /***********************************************
  * The method returns the zcTaskConfigId BeanPredicate to
  *@param zcTaskConfigId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate zcTaskConfigIdEqual(Long zcTaskConfigId)
  {
    Object valueObject = (Object) zcTaskConfigId;
    // Each factory below pairs the table and a column with the given value and evaluate's
    // condition code, here 0 for equal on the id; the value is passed without checks, null
    // included.
    return new BeanPredicate("ZC_Task_Config", "ZC_TASK_CONFIG_ID", valueObject, 0);
  }

  /***********************************************
  * The method returns the zcTaskConfigId BeanPredicate to
  *@param zcTaskConfigId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate zcTaskConfigIdGreaterThanOrEqual(Long zcTaskConfigId)
  {
    Object valueObject = (Object) zcTaskConfigId;
    return new BeanPredicate("ZC_Task_Config", "ZC_TASK_CONFIG_ID", valueObject, 4);
  }

  /***********************************************
  * The method returns the zcTaskConfigId BeanPredicate to
  *@param zcTaskConfigId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate zcTaskConfigIdGreaterThan(Long zcTaskConfigId)
  {
    Object valueObject = (Object) zcTaskConfigId;
    return new BeanPredicate("ZC_Task_Config", "ZC_TASK_CONFIG_ID", valueObject, 5);
  }

  /***********************************************
  * The method returns the zcTaskConfigId BeanPredicate to
  *@param zcTaskConfigId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate zcTaskConfigIdIn(List<Long> zcTaskConfigId)
  {
   // The List is passed as the value with code 8, which evaluate reads as a Collection.
   Object valueObject = (Object) zcTaskConfigId;
    return new BeanPredicate("ZC_Task_Config", "ZC_TASK_CONFIG_ID", valueObject, 8);
  }

  /***********************************************
  * The method returns the zcTaskConfigId BeanPredicate to
  *@param zcTaskConfigId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate zcTaskConfigIdLessThanOrEqual(Long zcTaskConfigId)
  {
    Object valueObject = (Object) zcTaskConfigId;
    return new BeanPredicate("ZC_Task_Config", "ZC_TASK_CONFIG_ID", valueObject, 6);
  }

  /***********************************************
  * The method returns the zcTaskConfigId BeanPredicate to
  *@param zcTaskConfigId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate zcTaskConfigIdLessThan(Long zcTaskConfigId)
  {
    Object valueObject = (Object) zcTaskConfigId;
    return new BeanPredicate("ZC_Task_Config", "ZC_TASK_CONFIG_ID", valueObject, 7);
  }

  /***********************************************
  * The method returns the zcTaskConfigId BeanPredicate to
  *@param zcTaskConfigId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate zcTaskConfigIdNotEqual(Long zcTaskConfigId)
  {
    Object valueObject = (Object) zcTaskConfigId;
    return new BeanPredicate("ZC_Task_Config", "ZC_TASK_CONFIG_ID", valueObject, 1);
  }

  /***********************************************
  * The method returns the zcTaskConfigId BeanPredicate to
  *@param zcTaskConfigId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate zcTaskConfigIdNotIn(List<Long> zcTaskConfigId)
  {
    Object valueObject = (Object) zcTaskConfigId;
    // Code 9, not in, the counterpart of zcTaskConfigIdIn.
    return new BeanPredicate("ZC_Task_Config", "ZC_TASK_CONFIG_ID", valueObject, 9);
  }

  /***********************************************
  * The method returns the taskName BeanPredicate to
  *@param taskName 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate taskNameContains(String taskName)
  {
    Object valueObject = (Object) taskName;
    // Code 12, contains, is among the text codes that evaluate accepts only for TASK_NAME.
    return new BeanPredicate("ZC_Task_Config", "TASK_NAME", valueObject, 12);
  }

  /***********************************************
  * The method returns the taskName BeanPredicate to
  *@param taskName 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate taskNameEndsWith(String taskName)
  {
    Object valueObject = (Object) taskName;
    // Code 11, ends with.
    return new BeanPredicate("ZC_Task_Config", "TASK_NAME", valueObject, 11);
  }

  /***********************************************
  * The method returns the taskName BeanPredicate to
  *@param taskName 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate taskNameNotContains(String taskName)
  {
    Object valueObject = (Object) taskName;
    // Code 13, does not contain.
    return new BeanPredicate("ZC_Task_Config", "TASK_NAME", valueObject, 13);
  }

  /***********************************************
  * The method returns the taskName BeanPredicate to
  *@param taskName 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate taskNameStartsWith(String taskName)
  {
    Object valueObject = (Object) taskName;
    // Code 10, starts with.
    return new BeanPredicate("ZC_Task_Config", "TASK_NAME", valueObject, 10);
  }

  /***********************************************
  * The method returns the taskName BeanPredicate to
  *@param taskName 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate taskNameEqual(String taskName)
  {
    Object valueObject = (Object) taskName;
    return new BeanPredicate("ZC_Task_Config", "TASK_NAME", valueObject, 0);
  }

  /***********************************************
  * The method returns the taskName BeanPredicate to
  *@param taskName 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate taskNameIn(List<String> taskName)
  {
   Object valueObject = (Object) taskName;
    // A List of names with code 8, tested for membership by evaluate.
    return new BeanPredicate("ZC_Task_Config", "TASK_NAME", valueObject, 8);
  }

  /***********************************************
  * The method returns the taskName BeanPredicate to
  *@param taskName 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate taskNameNotEqual(String taskName)
  {
    Object valueObject = (Object) taskName;
    return new BeanPredicate("ZC_Task_Config", "TASK_NAME", valueObject, 1);
  }

  /***********************************************
  * The method returns the taskName BeanPredicate to
  *@param taskName 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate taskNameNotIn(List<String> taskName)
  {
    Object valueObject = (Object) taskName;
    // Code 9, the not-in counterpart of taskNameIn.
    return new BeanPredicate("ZC_Task_Config", "TASK_NAME", valueObject, 9);
  }
}
//B_END
