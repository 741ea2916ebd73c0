/*
 * Maps one row of the ZC_Scheduler_Components table to a mutable entity. The table has one column,
 * COMPONENT_ID, and that column is also the primary key. The two update overloads check the table
 * name and then copy the column value into the componentId field; get and evaluate read it back by
 * column name, evaluate applying a numeric condition code. The nested key class, getRowWithPK and
 * getPrimaryKeyCriteria all describe the key from the current id, and getPrimaryKey unboxes it, so
 * the id must be set first. Static factories build BeanPredicate filters with the same condition
 * codes, and writeExternal and readExternal stream the id behind a one-byte null marker.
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
public class ZC_Scheduler_Components implements Entity, Externalizable
{
  static final long serialVersionUID=-390497604L;
  //B_CONSTRUCTOR
  public ZC_Scheduler_Components()
  {
    
    // -1 marks the cached hash as not yet computed; hashCode() fills it in only while the field
    // still holds -1.
    hashCode = -1;
  }
  public ZC_Scheduler_Components( EntityDataSet parentDataSet )
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  /**
   * Copy constructor used by getCopy: it takes the id from e, binds the copy to the given data set
   * rather than e's, and leaves the hash uncomputed so the copy works out its own.
   */
  public ZC_Scheduler_Components(EntityDataSet parentDataSet, ZC_Scheduler_Components e)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    //B_COPY
    componentId = e.getComponentId();
  }
  //B_PRIMARY_KEY
  public static class ZCSchedulerComponentsEntityKey implements EntityKey
  {
    //B_PRIMARYKEY_CONSTRUCTOR
    public ZCSchedulerComponentsEntityKey(long componentId)
    {
      //B_PRIMARY_VALUES
      this.componentId = componentId;
      // The key's hash is fixed once from the primitive id; Long.hashCode folds the high and low
      // 32 bits, so id 5 gives 5.
      hashCode = Long.hashCode( this.componentId );
    }
    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      // Requires the exact same class, so an instance of a subclass never equals this key.
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }
      ZCSchedulerComponentsEntityKey passedEntityKey = (ZCSchedulerComponentsEntityKey) object;
      //B_EQUALS_PK       
      if(componentId != passedEntityKey.componentId)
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
      return "["+componentId+"]";
    }
    private final int hashCode;
    //B_PRIMARY_VARIABLE
    private final long componentId;
  }
  //B_AS_IS_METHODS
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new ZC_Scheduler_Components(parentDataSet,this);
  }
  public String getTableNameInDataBase()
  {
    return "ZC_Scheduler_Components";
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
    // The key constructor takes a primitive long, so a null componentId is unboxed here and throws
    // NullPointerException; the id must be set before a key is requested.
    return new ZCSchedulerComponentsEntityKey(componentId);
  }
  
  @Override
  public Row getRowWithPK()
  {
    // Only the key column is set, which is enough to identify the record.
    Row pkRow = new Row("ZC_Scheduler_Components");
    //B_PRIMARY_KEY_CRITERIA_VALUE
    pkRow.set("COMPONENT_ID",componentId);
    return pkRow;
  }
  //B_PRIMARY_KEY_CRITERIA
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column COMPONENT_IDColumn=new Column("ZC_Scheduler_Components","COMPONENT_ID");
    // Single-column criterion on COMPONENT_ID built from the id as it stands when called, so it
    // has to be rebuilt after the id changes.
    pkCriteria = new Criteria(COMPONENT_IDColumn,componentId,0);
    return pkCriteria;
  }
  
  private EntityDataSet parentDataSet;
  /**
   * Cached hash shared by the constructors and hashCode(); -1 means not computed.
   */
  private int hashCode = -1;
  private static String[] pkColumns = new String[]
  {
    //B_PK_COLUMNS
    "COMPONENT_ID"
  };
  /**************************************
  *To get the primaryKey column details  *
  ***************************************/
  public static String[] getPKColumnDetails()
  {
    // Returns the static array itself rather than a copy; it is the same list isPrimaryKey tests
    // against.
    return pkColumns;
  }
  
  /***********************************************
  *To check whether the column is primarykey.    *
  *pks  -  column Name                            *
  ************************************************/
  public static boolean isPrimaryKey(String...pks)
  {
    // Every name passed must be a key column: isPrimaryKey("COMPONENT_ID") is true,
    // isPrimaryKey("COMPONENT_ID", "X") stops at "X" and returns false, and a call with no names
    // skips the loop and returns true.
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
    if ("COMPONENT_ID".equals(columnName))
    {
      return getComponentId();
    }
    // An unknown column name yields null, the same result as a known column whose value is unset.
    return null;
  }
  
  //B_MEMBER_VARIABLES
  private Long componentId;
  
  //B_SET_AND_GET_VALUES
  public void setComponentId(Long componentId)
  {
    this.componentId=componentId;
  }
  public Long getComponentId()
  {
    return componentId;
  }
  
  //B_PKPredicate
  public static Predicate getPKPredicate(Long componentId)
  {
    // The all-of wrapper holds a single equality predicate, so it matches exactly when
    // COMPONENT_ID equals the given id.
    return PredicateUtils.allPredicate(new Predicate[]{componentIdEqual(componentId)});
  }
  
  //B_UPDATE
  @Override
  //B_UPDATEROW
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    //B_NULL_CHECK
    if(row==null)
    {
      // A null row is ignored and leaves the entity unchanged.
      return;
    }
    //B_VALIDATE_TABLE_NAME
    if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
    {
      //B_RUNTIME_EXCEPTION
      throw new IllegalArgumentException("Tablenames do not match");
    }
    //B_ROW_SET_VALUES
    setComponentId((Long) row.get("COMPONENT_ID"));
  }
  //B_UPDATECUSTOM
  @Override
  public void update(EntityRow row) throws SQLException
  {
    //B_NULL_CHECK
    if(row==null)
    {
      // As with update(Row), null is ignored; values are then read by position, where position 0
      // is COMPONENT_ID.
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
      //B_UPDATE_DIRECTLY_FROM_VALUES_COMPONENT_ID
      setComponentId((Long)row.get(0));
    }
    //B_CHECK_PRESENT_VALUES
    //B_ELSE
    else
    {
      //B_GET_IF_COLUMN_VALUE_CUSTOM_COMPONENT_ID
      if (row.isColumnValuePresent(0))
      {
        // When only some values are present, the id is set only if position 0 was supplied, so
        // otherwise the current id is kept.
        setComponentId((Long)row.get(0));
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
    // condition codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    //B_ENTRY_EVALUATE
    if("COMPONENT_ID".equals(columnName))
    {
      // Codes 2 and 3, and any code above 9, fall out of the switch and return false. The value
      // must be a Long for codes 4 to 7 and a Collection for 8 and 9, or the cast throws
      // ClassCastException.
      switch (condition) 
      {
        //B_LONG_EVALUATE_FIELD
        case 0:
        return BeanPredicateUtil.equal(getComponentId(),value);
        case 1:
        return BeanPredicateUtil.notEqual(getComponentId(),value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getComponentId(),(Long)value);
        case 5:
        return BeanPredicateUtil.greaterThan(getComponentId(),(Long)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getComponentId(),(Long)value);
        case 7:
        return BeanPredicateUtil.lessThan(getComponentId(),(Long)value);
        case 8:
        //B_IN_EVALUATE
        return BeanPredicateUtil.in(getComponentId(),(Collection)value);
        case 9:
        //B_NOT_IN_EVALUATE
        return BeanPredicateUtil.notIn(getComponentId(),(Collection)value);
        //B_LONG_END_EVALUATE_FIELD
      }
    }
    //B_MID_EVALUATE
    return false;
  }
  
  /**
   * Equality rests on componentId alone: two null ids are equal, one null id and one set id are
   * not, and otherwise Long.equals decides, so the parent data set plays no part.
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
    if(!(object instanceof ZC_Scheduler_Components ))
    {
      return false;
    }
    ZC_Scheduler_Components passedZC_Scheduler_Components=(ZC_Scheduler_Components)object;
    //B_ENTRY_EQUALS
    boolean isPassedComponentIdNull = (passedZC_Scheduler_Components.getComponentId() == null);
    boolean isThisComponentIdNull = (this.componentId == null);
    if (isPassedComponentIdNull || isThisComponentIdNull )
    {
      if(isPassedComponentIdNull != isThisComponentIdNull)
      {
        return false;
      }
    }
    else if(!(passedZC_Scheduler_Components.getComponentId().equals(this.componentId)))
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
      // Starting from -1, a set id adds its hash: id 5 gives -1 + 5 = 4, which then fails the -1
      // check and is returned unchanged on later calls. A null id leaves -1, so the check simply
      // repeats.
      if(componentId != null)
      {
        hashCode += componentId.hashCode();
      }
    }
    //B_END_HASHCODE
    return hashCode;
  }
  
  //B_TO_STRING
  public String toString()
  {
    // For id 5 the result is ZC_Scheduler_Components={COMPONENT_ID=5}; an unset id prints as null.
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    //B_ENTRY_TOSTRING
    sb.append(this.getTableNameInDataBase());
    sb.append(equal); 
    sb.append("{"); 
    sb.append("COMPONENT_ID");
    sb.append(equal); 
    sb.append(getComponentId());
    sb.append("}");
    return sb.toString();
  }
  //B_WRITE_EXTERNAL
  public void writeExternal(ObjectOutput out) throws IOException {
    // A marker byte precedes the value: 'p' alone for a null id, or 's' followed by the 8-byte
    // long.
    if (componentId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(componentId);
    }
  }
  //B_READ_EXTERNAL
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    // Reads in the order writeExternal wrote; any marker other than 'p' means a long follows,
    // while 'p' leaves the id as it was. The parent data set is not streamed, so a deserialized
    // entity has none until setParentDataSet is called.
    if (in.readByte() != 'p') {
      componentId = in.readLong();
    }
  }
  

  /***********************************************
  * The method returns the componentId BeanPredicate to
  *@param componentId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate componentIdEqual(Long componentId)
  {
    // Each factory below pairs the table and COMPONENT_ID with the given value and the condition
    // code that evaluate understands, here 0 for equal; the value is passed through without
    // checks, null included.
    Object valueObject = (Object) componentId;
    return new BeanPredicate("ZC_Scheduler_Components", "COMPONENT_ID", valueObject, 0);
  }

  /***********************************************
  * The method returns the componentId BeanPredicate to
  *@param componentId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId)
  {
    Object valueObject = (Object) componentId;
    return new BeanPredicate("ZC_Scheduler_Components", "COMPONENT_ID", valueObject, 4);
  }

  /***********************************************
  * The method returns the componentId BeanPredicate to
  *@param componentId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate componentIdGreaterThan(Long componentId)
  {
    Object valueObject = (Object) componentId;
    return new BeanPredicate("ZC_Scheduler_Components", "COMPONENT_ID", valueObject, 5);
  }

  /***********************************************
  * The method returns the componentId BeanPredicate to
  *@param componentId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate componentIdIn(List<Long> componentId)
  {
   // The List is passed as the value with code 8, which evaluate treats as a Collection for
   // membership.
   Object valueObject = (Object) componentId;
    return new BeanPredicate("ZC_Scheduler_Components", "COMPONENT_ID", valueObject, 8);
  }

  /***********************************************
  * The method returns the componentId BeanPredicate to
  *@param componentId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate componentIdLessThanOrEqual(Long componentId)
  {
    Object valueObject = (Object) componentId;
    return new BeanPredicate("ZC_Scheduler_Components", "COMPONENT_ID", valueObject, 6);
  }

  /***********************************************
  * The method returns the componentId BeanPredicate to
  *@param componentId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate componentIdLessThan(Long componentId)
  {
    Object valueObject = (Object) componentId;
    return new BeanPredicate("ZC_Scheduler_Components", "COMPONENT_ID", valueObject, 7);
  }

  /***********************************************
  * The method returns the componentId BeanPredicate to
  *@param componentId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate componentIdNotEqual(Long componentId)
  {
    Object valueObject = (Object) componentId;
    return new BeanPredicate("ZC_Scheduler_Components", "COMPONENT_ID", valueObject, 1);
  }

  /***********************************************
  * The method returns the componentId BeanPredicate to
  *@param componentId 
  *@return BeanPredicate
  ************************************************/  
  public static BeanPredicate componentIdNotIn(List<Long> componentId)
  {
    Object valueObject = (Object) componentId;
    // Code 9, not in, the counterpart of componentIdIn.
    return new BeanPredicate("ZC_Scheduler_Components", "COMPONENT_ID", valueObject, 9);
  }
}
//B_END
