/*
 * Maps one row of the Pmt_Basic_Config table, keyed by ITEM_CONFIG_ID, to a bean that holds three
 * column values and a link to its related Pmt_Item_Config bean. Values come in through the copy
 * constructor, through update from a Row or an EntityRow, or through readExternal. They go out
 * through the getters, get by column name, toString and writeExternal. updateRelations finds the
 * related bean through the parent data set, so that data set must be set before it runs. Identity
 * rests on itemConfigId alone, and static factories build BeanPredicate and Join objects that name
 * this table and its columns.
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

public class Pmt_Basic_Config implements Entity, Externalizable
{
 static final long serialVersionUID = 1226250607;
 
 /**
  * Cached hash of the entity, where -1 means not yet computed; every constructor and
  * setItemConfigId put it back to -1 so hashCode works it out again.
  */
 private  int hashCode = -1;
 
 /**
  * Data set this bean belongs to; updateRelations looks up the related Pmt_Item_Config bean
  * through it.
  */
 private  EntityDataSet parentDataSet;
 
 /**
  * The default implementation of the <code>Pmt_Basic_Config</code>
  */
 public Pmt_Basic_Config()
 {
  this.hashCode = -1;
 }
 
 /**
  * The default implementation of <code>Pmt_Basic_Config</code>
  * @param parentDataSet: The <code>EntityDataSet</code>
  */
 public Pmt_Basic_Config(EntityDataSet parentDataSet)
 {
  this.parentDataSet = parentDataSet;
  this.hashCode = -1;
 }
 
 /**
  * The copy constructor of <code>Pmt_Basic_Config<code>
  * @param source: The passed instance of <code>Pmt_Basic_Config</code>
  */
 public Pmt_Basic_Config(EntityDataSet parentDataSet, Pmt_Basic_Config source)
 {
  // Copies only the three column values; the related itemConfigIdBean is not carried over, so the
  // copy has no link until updateRelations runs against its own data set.
  Pmt_Basic_Config pmtBasicConfig = source;
  this.parentDataSet = parentDataSet;
  this.hashCode = -1;
  
  this.itemConfigId = pmtBasicConfig.getItemConfigId();
  this.basicPmtType = pmtBasicConfig.getBasicPmtType();
  this.recurDuration = pmtBasicConfig.getRecurDuration();
 }
 /**
  * The public static nested entity key class of <code>Pmt_Basic_Config</code>
  */
 public static class PmtBasicConfigEntityKey implements EntityKey
 {
  /**
   * Worked out once in the constructor from the final id, so it never goes stale; for id 5,
   * Long.hashCode gives 5.
   */
  private final int hashCode;
  private final long itemConfigId;
  
  /**
   * The default constructor of PmtBasicConfigEntityKey
   * @param itemConfigId
   */
  public PmtBasicConfigEntityKey(long itemConfigId)
   {
    this.itemConfigId = itemConfigId;
    this.hashCode = Long.hashCode(itemConfigId);
   }
  /**
   * Checks whether the passed key and this key are equal
   * @param object: The passed instance of the key
   * @return boolean : The value, after comparing the passed instance with this instance
   */
  @Override
  public boolean equals(Object object)
   {
    if(this == object)
     {
      return true;
     }
    // Compares exact classes, so an instance of a subclass never equals this key even with the
    // same id.
    if(object == null || getClass() != object.getClass())
     {
      return false;
     }
    PmtBasicConfigEntityKey passedEntityKey = (PmtBasicConfigEntityKey)object;
    if(itemConfigId != passedEntityKey.itemConfigId) 
     {
       return false;
      }
    return true;
    }
  /**
   * Generates the hash code for the primary key
   * @return int: The encoded hashcode of the provided primary key
   */
  @Override
  public int hashCode()
   {
    return hashCode; 
   }  
  
  /**
   * To String method of the PmtBasicConfigEntityKey
   * @return String: The description of the EntityKey
   */
  @Override
  public String toString()
   {
    // An id of 5 prints as "[5]".
    return "["+this.itemConfigId+"]";
   }
 }
 
 /**
  * Gets the copy of the <code>Pmt_Basic_Config</code>
  * @param parentDataSet
  * @return Entity
  */
 public Entity getCopy(EntityDataSet parentDataSet)
 {
   // The copy joins the given data set, not the one this bean belongs to.
   return new Pmt_Basic_Config(parentDataSet,this);
 }
 /**
  * Gets table name 
  */
 public String getTableNameInDataBase()
 {
   return "Pmt_Basic_Config";
 }
 
 /**
  * Gets the associated dataset 
  * @return EntityDataSet
  */
 public EntityDataSet getParentDataSet()
 {
  return this.parentDataSet; 
 }
 
 /**
  * Sets the dataset
  * @param parentDataSet
  */
 public void setParentDataSet(EntityDataSet parentDataSet)
 {
  this.parentDataSet = parentDataSet; 
 }
 /**
  * The method gets <code>Pmt_Basic_Config</code> primary key
  * @return EntityKey: The unique identification of an instance
  */
 public EntityKey getPrimaryKey()
 {
  // The key takes a primitive long, so a null itemConfigId fails with a NullPointerException when
  // it is unboxed.
  return new PmtBasicConfigEntityKey(itemConfigId); 
 }
 
 /**
  * The method gets a primary key for the row instance
  * @return Row : Returns an associated primary row
  */
 public Row getRowWithPK()
 {
  // Holds only the primary-key column; the other columns are left unset in this row.
  Row row = new Row("Pmt_Basic_Config");
  row.set("ITEM_CONFIG_ID",this.itemConfigId);
  return row;
 }
 
 /**
  * Gets the criteria of the primary key
  * @return : The criteria of the primary key
  */
 public Criteria getPrimaryKeyCriteria()
 {
  Criteria pkCriteria = null;
  
  Column ITEM_CONFIG_IDColumn = new Column("Pmt_Basic_Config","ITEM_CONFIG_ID");
  // Matches the single key column against this bean's id, with code 0, the same code the predicate
  // factories below use for equality.
  pkCriteria = new Criteria(ITEM_CONFIG_IDColumn,this.itemConfigId,0);
  
  
  return pkCriteria;
 }
 
  /**
   * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array, and
   * getPKColumnDetails hands out the array itself, not a copy.
   */
  private static String[] pkColumns = {"ITEM_CONFIG_ID"};
 private  Long itemConfigId;
 private  Integer basicPmtType;
 private  String recurDuration;
 /**
  * Related Pmt_Item_Config bean, filled in by updateRelations; it is not written by writeExternal
  * and not read by equals or hashCode.
  */
 private  Pmt_Item_Config itemConfigIdBean;
 /**
  * Gets the primary key columns of <code>Pmt_Basic_Config<code>
  * @return String[]
  */
  public static String[] getPKColumnDetails() 
  {
   return pkColumns;
  }
   
  /**
   * Checks whether the passes values are primary key or not
   */
  public static boolean isPrimaryKey(String... keys)
  {
   // Returns true only if every given name is a key column, so ("ITEM_CONFIG_ID") gives true,
   // ("ITEM_CONFIG_ID","BASIC_PMT_TYPE") gives false, and a call with no names gives true.
   for(int i=0;i<keys.length;i++)
    {
     if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
       return false;
      }
    }
   return true;
  }
 
 public Object get(String columnName)
 {
  // Names are matched case-sensitively against the column names; an unknown name returns null,
  // which looks the same as a column whose value is null.
  if ("ITEM_CONFIG_ID".equals(columnName)) 
    {
      return getItemConfigId();
    }
  if ("BASIC_PMT_TYPE".equals(columnName)) 
    {
      return getBasicPmtType();
    }
  if ("RECUR_DURATION".equals(columnName)) 
    {
      return getRecurDuration();
    }
    return null;
 }
 public  void setItemConfigId(Long itemConfigId)
 {
  this.itemConfigId = itemConfigId;
  // A new id changes identity, so the cached hash is cleared here; the other setters leave it
  // alone because hashCode does not use their fields.
  this.hashCode = -1;
 }
 public Long getItemConfigId()
{
 return this.itemConfigId;
}
 public  void setBasicPmtType(Integer basicPmtType)
 {
  this.basicPmtType = basicPmtType;
 }
 public Integer getBasicPmtType()
{
 return this.basicPmtType;
}
 public  void setRecurDuration(String recurDuration)
 {
  this.recurDuration = recurDuration;
 }
 public String getRecurDuration()
{
 return this.recurDuration;
}
 
 public void setItemConfigIdBean(Pmt_Item_Config itemConfigIdBean)
 {
  this.itemConfigIdBean = itemConfigIdBean;
 }
  
 public Pmt_Item_Config getItemConfigIdBean()
 {
  return this.itemConfigIdBean;
 }
 
 public static Predicate getPKPredicate(Long itemConfigId)
 {
  // Wraps one equality predicate in an all-of predicate, so it matches exactly when the id equals
  // the given value.
  return PredicateUtils.allPredicate(new Predicate[]{itemConfigIdEqual(itemConfigId)});
 }
 
 public void update(Row row) throws DataAccessException,IllegalArgumentException
 {
  // A null row is ignored and the bean keeps its values.
  if(row == null)
   {
    return;
   }
  // Compares the row's original table name, so a row from another table is rejected before any
  // field changes.
  if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
   {
    throw new IllegalArgumentException("Tablenames do not match");
   }
   // Each column is cast to its field type, and each setter replaces the old value, so the id
   // setter also clears the cached hash.
   this.setItemConfigId((Long)row.get("ITEM_CONFIG_ID"));
  this.setBasicPmtType((Integer)row.get("BASIC_PMT_TYPE"));
  this.setRecurDuration((String)row.get("RECUR_DURATION"));
 }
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
  // Columns are read by position: 0 is ITEM_CONFIG_ID, 1 is BASIC_PMT_TYPE, 2 is RECUR_DURATION,
  // the same order get and toString use.
  if(row.allColumnValuesPresent())
  {
   this.setItemConfigId((Long)row.get(0));
   this.setBasicPmtType((Integer)row.get(1));
   this.setRecurDuration((String)row.get(2));
  }
  else
  {
   // For a partial row only the columns that are present are set; the others keep their values,
   // which lets a row carrying only BASIC_PMT_TYPE update that one field.
   if(row.isColumnValuePresent(0))
   {
    this.setItemConfigId((Long)row.get(0));
   }
   if(row.isColumnValuePresent(1))
   {
    this.setBasicPmtType((Integer)row.get(1));
   }
   if(row.isColumnValuePresent(2))
   {
    this.setRecurDuration((String)row.get(2));
   }
  }
 }
 
 /**
  * Initializes related bean instance of the current bean
  */
 public void updateRelations()
 {
  Pmt_Item_Config pmtBasicConfigFkEntity = null; 
  // With a null id no lookup is made, and the existing itemConfigIdBean is left as it is.
  if(itemConfigId != null)
  {
   // If Pmt_Item_Config reports ITEM_CONFIG_ID as its key, the related bean is fetched by key from
   // the data set; otherwise it is searched for with an equality predicate on that column.
   if(Pmt_Item_Config.isPrimaryKey("ITEM_CONFIG_ID"))
   {
    Pmt_Item_Config.PmtItemConfigEntityKey key = new Pmt_Item_Config.PmtItemConfigEntityKey(itemConfigId);
    pmtBasicConfigFkEntity = (Pmt_Item_Config)this.parentDataSet.getEntity("Pmt_Item_Config",key);
   }
   else
   {
    BeanPredicate pmtBasicConfigFkPredicate = Pmt_Item_Config.itemConfigIdEqual(itemConfigId);
    pmtBasicConfigFkEntity = (Pmt_Item_Config)this.parentDataSet.getEntity(pmtBasicConfigFkPredicate);
   }
  }
  // The link and the relation index are updated only when a related bean was found; a failed
  // lookup leaves any earlier link in place.
  if(pmtBasicConfigFkEntity != null)
  {
   setItemConfigIdBean(pmtBasicConfigFkEntity);
   this.parentDataSet.updateRelationIndex(pmtBasicConfigFkEntity,this,"ITEM_CONFIG_ID");
  }
 }
 
  /**
   * Evaluates the given column against the value with the operator code
   * (0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
   * 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains)
   */
  public boolean evaluate(String columnName,Object value1,int operation)
  {
   if("ITEM_CONFIG_ID".equals(columnName))
   {
    // Any other operation code for this column, including 10 to 13, falls through to the final
    // return false.
    switch(operation)
    {
     case 0 : return BeanPredicateUtil.equal(this.getItemConfigId(),value1);
     case 1 : return BeanPredicateUtil.notEqual(this.getItemConfigId(),value1);
     // Ordered comparisons cast value1 to the column type, so a value of the wrong type throws
     // ClassCastException; equal and notEqual take it uncast.
     case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getItemConfigId(),(Long)value1);
     case 5 : return BeanPredicateUtil.greaterThan(this.getItemConfigId(),(Long)value1);
     case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getItemConfigId(),(Long)value1);
     case 7 : return BeanPredicateUtil.lessThan(this.getItemConfigId(),(Long)value1);
     // Codes 8 and 9 expect value1 to be a Collection of candidate values.
     case 8 : return BeanPredicateUtil.in(this.getItemConfigId(),(Collection)value1);
     case 9 : return BeanPredicateUtil.notIn(this.getItemConfigId(),(Collection)value1);
    }
   }
   else if("BASIC_PMT_TYPE".equals(columnName))
   {
    switch(operation)
    {
     case 0 : return BeanPredicateUtil.equal(this.getBasicPmtType(),value1);
     case 1 : return BeanPredicateUtil.notEqual(this.getBasicPmtType(),value1);
     case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getBasicPmtType(),(Integer)value1);
     case 5 : return BeanPredicateUtil.greaterThan(this.getBasicPmtType(),(Integer)value1);
     case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getBasicPmtType(),(Integer)value1);
     case 7 : return BeanPredicateUtil.lessThan(this.getBasicPmtType(),(Integer)value1);
     case 8 : return BeanPredicateUtil.in(this.getBasicPmtType(),(Collection)value1);
     case 9 : return BeanPredicateUtil.notIn(this.getBasicPmtType(),(Collection)value1);
    }
   }
   else if("RECUR_DURATION".equals(columnName))
   {
    switch(operation)
    {
     case 0 : return BeanPredicateUtil.equal(this.getRecurDuration(),value1);
     case 1 : return BeanPredicateUtil.notEqual(this.getRecurDuration(),value1);
     case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getRecurDuration(),(String)value1);
     case 5 : return BeanPredicateUtil.greaterThan(this.getRecurDuration(),(String)value1);
     case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getRecurDuration(),(String)value1);
     case 7 : return BeanPredicateUtil.lessThan(this.getRecurDuration(),(String)value1);
     case 8 : return BeanPredicateUtil.in(this.getRecurDuration(),(Collection)value1);
     case 9 : return BeanPredicateUtil.notIn(this.getRecurDuration(),(Collection)value1);
     // The text codes 10 to 13 are handled only for this String column.
     case 10 : return BeanPredicateUtil.startsWith(this.getRecurDuration(),(String)value1);
     case 11 : return BeanPredicateUtil.endsWith(this.getRecurDuration(),(String)value1);
     case 12 : return BeanPredicateUtil.contains(this.getRecurDuration(),(String)value1);
     case 13 : return BeanPredicateUtil.notContains(this.getRecurDuration(),(String)value1);
    }
   }
   // Reached for an unknown column name or an operation code that the column does not handle.
   return false;
  }
 
  /**
   * Default equals implementation of <code>Pmt_Basic_Config</code>
   * @param object: The instance of the <code>Pmt_Basic_Config</code>
   * @return boolean: Returns the value after comparing two instances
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
  if(!(object instanceof Pmt_Basic_Config))
   {
    return false;
   }
  Pmt_Basic_Config passedPmt_Basic_Config = (Pmt_Basic_Config)object;
  // Only itemConfigId decides equality: two beans that both have a null id are equal, and a null
  // id never equals a non-null one, whatever the other columns hold.
  boolean isPassedItemConfigIdNull = passedPmt_Basic_Config.getItemConfigId() == null;
  boolean isThisItemConfigIdNull = this.itemConfigId == null;
  if(isPassedItemConfigIdNull || isThisItemConfigIdNull)
  {
   if(isPassedItemConfigIdNull != isThisItemConfigIdNull)
   {
    return false;
   }
  }
  else if(!passedPmt_Basic_Config.getItemConfigId().equals(this.itemConfigId))
  {
    return false;
  }
  return true;
 }
  /**
   * The hashCode method of <code>Pmt_Basic_Config</code> class
   * @return int: The calculated hashCode based on the primary key
   */
  public int hashCode()
 {
  // The hash is computed once and cached: it starts at -1 and adds the id's hash, so an
  // itemConfigId of 5 gives 4. A null id leaves it at -1, and an id of 0 also gives -1, so that
  // one is recomputed on every call. Setting a new itemConfigId, directly or through update,
  // clears the cached value.
  if(this.hashCode == -1  && this.itemConfigId != null)
  {
   this.hashCode += this.itemConfigId.hashCode();
  }
  return this.hashCode;
 }
  
  /**
   * The to String method of the <code>Pmt_Basic_Config</code>
   */
  @Override
  public String toString()
  {
    // An id of 5, type 1 and a null duration print as
    // Pmt_Basic_Config={ITEM_CONFIG_ID=5,BASIC_PMT_TYPE=1,RECUR_DURATION=null}.
    String equal = "=";
   String comma = ",";
  StringBuilder sb = new StringBuilder();
  sb.append(this.getTableNameInDataBase());
  sb.append(equal);
  sb.append("{");
    sb.append("ITEM_CONFIG_ID").append(equal).append(this.getItemConfigId());
    sb.append(comma);
    sb.append("BASIC_PMT_TYPE").append(equal).append(this.getBasicPmtType());
    sb.append(comma);
    sb.append("RECUR_DURATION").append(equal).append(this.getRecurDuration());
  sb.append("}");
  return sb.toString();
  }
  
 /**
  * Writes the instance of <code>Pmt_Basic_Config</code> to the output stream
  * @param out: The output stream
  */
 public void writeExternal(ObjectOutput out) throws IOException
 {
  // Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
  // fixed order id, type, duration that readExternal reads back.
  if (this.itemConfigId == null) 
  {
    out.writeByte('p');
  }
  else
  {
    out.writeByte('s');
    out.writeLong(this.itemConfigId);
  }
  if (this.basicPmtType == null) 
  {
    out.writeByte('p');
  }
  else
  {
    out.writeByte('s');
    out.writeInt(this.basicPmtType);
  }
  if (this.recurDuration == null) 
  {
    out.writeByte('p');
  }
  else
  {
    out.writeByte('s');
    // writeUTF uses modified UTF-8 and throws UTFDataFormatException if the encoded string is
    // longer than 65535 bytes.
    out.writeUTF(this.recurDuration);
  }
 }
 
 /**
  * Reads the instance of the Pmt_Basic_Config from the input stream
  * @param in: The input stream
  */
 public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
 {
  // Any marker other than 'p' is taken as present and its value is read next. On 'p' the field
  // keeps whatever the instance already held, which is null for an instance made with the
  // no-argument constructor.
  char isItemConfigIdModified = (char)in.readByte();
  if(isItemConfigIdModified != 'p')
  {
   this.itemConfigId = in.readLong();
  }
  char isBasicPmtTypeModified = (char)in.readByte();
  if(isBasicPmtTypeModified != 'p')
  {
   this.basicPmtType = in.readInt();
  }
  char isRecurDurationModified = (char)in.readByte();
  if(isRecurDurationModified != 'p')
  {
   this.recurDuration = in.readUTF();
  }
 }
 
 /**
  * These factories build BeanPredicate objects on this table with the same operator codes as
  * evaluate: 0 equal, 1 not equal, 4 to 7 ordered comparisons, 8 in and 9 not in.
  */
 public static BeanPredicate itemConfigIdEqual(Long itemConfigId)
{
 return new BeanPredicate("Pmt_Basic_Config","ITEM_CONFIG_ID",itemConfigId,0);
}
public static BeanPredicate itemConfigIdGreaterThanOrEqual(Long itemConfigId)
{
 return new BeanPredicate("Pmt_Basic_Config","ITEM_CONFIG_ID",itemConfigId,4);
}
public static BeanPredicate itemConfigIdGreaterThan(Long itemConfigId)
{
 return new BeanPredicate("Pmt_Basic_Config","ITEM_CONFIG_ID",itemConfigId,5);
}
/**
 * The In and NotIn factories take a list of candidate values, the Collection that evaluate expects
 * for codes 8 and 9.
 */
public static BeanPredicate itemConfigIdIn(List<Long> itemConfigId)
{
 return new BeanPredicate("Pmt_Basic_Config","ITEM_CONFIG_ID",itemConfigId,8);
}
public static BeanPredicate itemConfigIdLessThanOrEqual(Long itemConfigId)
{
 return new BeanPredicate("Pmt_Basic_Config","ITEM_CONFIG_ID",itemConfigId,6);
}
public static BeanPredicate itemConfigIdLessThan(Long itemConfigId)
{
 return new BeanPredicate("Pmt_Basic_Config","ITEM_CONFIG_ID",itemConfigId,7);
}
public static BeanPredicate itemConfigIdNotEqual(Long itemConfigId)
{
 return new BeanPredicate("Pmt_Basic_Config","ITEM_CONFIG_ID",itemConfigId,1);
}
public static BeanPredicate itemConfigIdNotIn(List<Long> itemConfigId)
{
 return new BeanPredicate("Pmt_Basic_Config","ITEM_CONFIG_ID",itemConfigId,9);
}
/**
 * Same operator codes as the id factories, applied to BASIC_PMT_TYPE with Integer values.
 */
public static BeanPredicate basicPmtTypeEqual(Integer basicPmtType)
{
 return new BeanPredicate("Pmt_Basic_Config","BASIC_PMT_TYPE",basicPmtType,0);
}
public static BeanPredicate basicPmtTypeGreaterThanOrEqual(Integer basicPmtType)
{
 return new BeanPredicate("Pmt_Basic_Config","BASIC_PMT_TYPE",basicPmtType,4);
}
public static BeanPredicate basicPmtTypeGreaterThan(Integer basicPmtType)
{
 return new BeanPredicate("Pmt_Basic_Config","BASIC_PMT_TYPE",basicPmtType,5);
}
public static BeanPredicate basicPmtTypeIn(List<Integer> basicPmtType)
{
 return new BeanPredicate("Pmt_Basic_Config","BASIC_PMT_TYPE",basicPmtType,8);
}
public static BeanPredicate basicPmtTypeLessThanOrEqual(Integer basicPmtType)
{
 return new BeanPredicate("Pmt_Basic_Config","BASIC_PMT_TYPE",basicPmtType,6);
}
public static BeanPredicate basicPmtTypeLessThan(Integer basicPmtType)
{
 return new BeanPredicate("Pmt_Basic_Config","BASIC_PMT_TYPE",basicPmtType,7);
}
public static BeanPredicate basicPmtTypeNotEqual(Integer basicPmtType)
{
 return new BeanPredicate("Pmt_Basic_Config","BASIC_PMT_TYPE",basicPmtType,1);
}
public static BeanPredicate basicPmtTypeNotIn(List<Integer> basicPmtType)
{
 return new BeanPredicate("Pmt_Basic_Config","BASIC_PMT_TYPE",basicPmtType,9);
}
/**
 * Codes 10 to 13 give starts with, ends with, contains and not contains, which evaluate supports
 * only for RECUR_DURATION.
 */
public static BeanPredicate recurDurationContains(String recurDuration)
{
 return new BeanPredicate("Pmt_Basic_Config","RECUR_DURATION",recurDuration,12);
}
public static BeanPredicate recurDurationEndsWith(String recurDuration)
{
 return new BeanPredicate("Pmt_Basic_Config","RECUR_DURATION",recurDuration,11);
}
public static BeanPredicate recurDurationNotContains(String recurDuration)
{
 return new BeanPredicate("Pmt_Basic_Config","RECUR_DURATION",recurDuration,13);
}
public static BeanPredicate recurDurationStartsWith(String recurDuration)
{
 return new BeanPredicate("Pmt_Basic_Config","RECUR_DURATION",recurDuration,10);
}
public static BeanPredicate recurDurationEqual(String recurDuration)
{
 return new BeanPredicate("Pmt_Basic_Config","RECUR_DURATION",recurDuration,0);
}
public static BeanPredicate recurDurationIn(List<String> recurDuration)
{
 return new BeanPredicate("Pmt_Basic_Config","RECUR_DURATION",recurDuration,8);
}
public static BeanPredicate recurDurationNotEqual(String recurDuration)
{
 return new BeanPredicate("Pmt_Basic_Config","RECUR_DURATION",recurDuration,1);
}
public static BeanPredicate recurDurationNotIn(List<String> recurDuration)
{
 return new BeanPredicate("Pmt_Basic_Config","RECUR_DURATION",recurDuration,9);
}


/**
 * Joins Pmt_Item_Config as the base table to this table on ITEM_CONFIG_ID; joinType is passed
 * through unchanged.
 */
public static Join getItemConfigIdJoin(int joinType)
{
 String[] baseColumns = new String[]{"ITEM_CONFIG_ID"};
 String[] refColumns = new String[]{"ITEM_CONFIG_ID"};
 return new Join("Pmt_Item_Config","Pmt_Basic_Config",baseColumns,refColumns,joinType);
}
/**
 * Same column pair with the tables swapped, so this table is the base and Pmt_Item_Config is the
 * referenced table.
 */
public static Join getReversedItemConfigIdJoin(int joinType)
{
 String[] refColumns = new String[]{"ITEM_CONFIG_ID"};
 String[] baseColumns = new String[]{"ITEM_CONFIG_ID"};
 return new Join("Pmt_Basic_Config","Pmt_Item_Config",baseColumns,refColumns,joinType);
}
public static Join getItemConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
  String[] baseColumns = new String[]{"ITEM_CONFIG_ID"};
  String[] refColumns = new String[]{"ITEM_CONFIG_ID"};
  
  // A null or empty alias gives the plain table, so passing "" behaves like the two-argument form
  // without an alias.
  Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Pmt_Item_Config", baseTableAlias) : new Table("Pmt_Item_Config");
  Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Pmt_Basic_Config", refTableAlias) : new Table("Pmt_Basic_Config");
  
  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}
public static Join getReversedItemConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
 String[] refColumns = new String[]{"ITEM_CONFIG_ID"};
 String[] baseColumns = new String[]{"ITEM_CONFIG_ID"};
 
 // The aliases follow the roles after the swap: baseTableAlias names this table and refTableAlias
 // names Pmt_Item_Config.
 Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Pmt_Item_Config", refTableAlias) : new Table("Pmt_Item_Config");
 Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Pmt_Basic_Config", baseTableAlias) : new Table("Pmt_Basic_Config");
 
 return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

}
