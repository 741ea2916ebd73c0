/*
 * Represents one record of the Bean table as an in-memory entity with five column values. The
 * record is filled from a persistence Row or a positional EntityRow through the update methods,
 * and can be linked to its Module through the shared parent EntityDataSet. The evaluate method
 * checks a column against a comparator code, and the static factories build BeanPredicate objects
 * that carry those same codes, so the two must stay in step. Equality, the primary-key helpers and
 * BeanEntityKey all rest on BEAN_ID alone, and custom Externalizable methods serialize only the
 * five column values, in a fixed order.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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
 * Implements Externalizable, so Java serialization calls writeExternal and readExternal instead of
 * writing fields by default, and it needs the public no-argument constructor below.
 */
public class Bean implements Entity,Externalizable
{
  /**
   * Under Externalizable this UID is still checked when a stream is read, so a stream written with
   * a different value will not load into this class.
   */
  static final long serialVersionUID = 400508814L;
  /**
   * Cache for hashCode(); -1 means not yet computed. It is never serialized, so a bean read back
   * through readExternal starts again at -1.
   */
  private int hashCode = -1;
  /**
   * The data set this bean belongs to. updateRelations reads it to find the related Module, so it
   * must be set before that call whenever MODULE_ID is non-null.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-argument constructor, which Externalizable needs in order to create the instance
   * before readExternal fills it.
   */
  public Bean() {
    this.hashCode = -1;
  }
  
  public Bean(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies the five column values from sourceEntity into a bean owned by another data set. The
   * cached hash and the linked Module are not copied, so updateRelations must run again on the
   * copy before it is linked.
   */
  public Bean(EntityDataSet parentDataSet, Bean sourceEntity) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.beanId = sourceEntity.getBeanId();
    this.moduleId = sourceEntity.getModuleId();
    this.beanName = sourceEntity.getBeanName();
    this.classname = sourceEntity.getClassname();
    this.transactionType = sourceEntity.getTransactionType();
  }
  
  /**
   * Key that identifies a Bean by its BEAN_ID alone; data sets use it to look up entities, as
   * updateRelations does with the matching Module key.
   */
  public static class BeanEntityKey implements EntityKey
  {
    private final int hashCode;
    private final long beanId;
    
    /**
     * The hash is worked out once here because beanId is final; for example, a key built with 42
     * hashes to Long.hashCode(42), which is 42.
     */
    public BeanEntityKey(long primaryKeyValue) {
      this.beanId = primaryKeyValue;
      this.hashCode = Long.hashCode(primaryKeyValue);
    }
    
    /**
     * Matches only another key of exactly this class with the same id, so a subclass key or a key
     * of another table never matches, even when the ids are equal.
     */
    public boolean equals(Object passedObject)
    {
      if (this == passedObject)
      {
        return true;
      }
      if ((passedObject != null) && (getClass() == passedObject.getClass()))
      {
        BeanEntityKey passedEntityKey = (BeanEntityKey)passedObject;
        if (this.beanId == passedEntityKey.beanId)
        {
          return true;
        }
      }
      return false;
    }
    
    public int hashCode()
    {
      return this.hashCode;
    }
    
    /**
     * Gives the id in brackets, so an id of 42 prints as "[42]".
     */
    public String toString()
    {
      return "[" + this.beanId + "]";
    }
  }
  
  /**
   * Works through the copy constructor, so the copy has the same column values but the given data
   * set as its parent.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Bean(parentDataSet, this);
  }
  
  public String getTableNameInDataBase() {
    return "Bean";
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
   * Unboxes beanId, so calling this before BEAN_ID is set throws NullPointerException.
   */
  public EntityKey getPrimaryKey()
  {
    return new BeanEntityKey(this.beanId.longValue());
  }
  
  /**
   * Builds a Row for the Bean table with only BEAN_ID set, which is enough to name this record to
   * the persistence layer.
   */
  public Row getRowWithPK() {
    Row row = new Row("Bean");
    row.set("BEAN_ID", this.beanId);
    return row;
  }
  
  /**
   * Builds a criterion on Bean.BEAN_ID with comparator 0, the same code the equality predicates in
   * this class use, and sets it to the current beanId.
   */
  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
  {
    com.adventnet.ds.query.Criteria pkCriteria = null;
    
    Column BEAN_IDColumn = new Column("Bean", "BEAN_ID");
    pkCriteria = new com.adventnet.ds.query.Criteria(BEAN_IDColumn, this.beanId, 0);
    
    return pkCriteria;
  }
  
  /**
   * Lists the primary-key columns. getPKColumnDetails returns this same array rather than a copy,
   * so anything written into it also changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = { "BEAN_ID" };
  /**
   * The five column fields below follow the positional order 0 to 4 that update(EntityRow) uses,
   * and also the order that writeExternal and readExternal use.
   */
  private Long beanId;
  private Long moduleId;
  private String beanName;
  private String classname;
  private Integer transactionType;
  /**
   * The related Module, set only by updateRelations; neither update method touches it, and it is
   * not serialized.
   */
  private Module moduleIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true only if every given name is a key column; for example, ("BEAN_ID") gives true and
   * ("BEAN_ID", "MODULE_ID") gives false. An empty argument list gives true, because the loop
   * never runs.
   */
  public static boolean isPrimaryKey(String... columnName)
  {
    for (int i = 0; i < columnName.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, columnName[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Reads a column by its database name; any other name, null included, gives null, the same
   * result as a column whose value is unset.
   */
  public Object get(String columnName)
  {
    if ("BEAN_ID".equals(columnName)) {
      return getBeanId();
    }
    if ("MODULE_ID".equals(columnName)) {
      return getModuleId();
    }
    if ("BEAN_NAME".equals(columnName)) {
      return getBeanName();
    }
    if ("CLASSNAME".equals(columnName)) {
      return getClassname();
    }
    if ("TRANSACTION_TYPE".equals(columnName)) {
      return getTransactionType();
    }
    return null;
  }
  

  public void setBeanId(Long beanId)
  {
    this.beanId = beanId;
  }
  
  public Long getBeanId()
  {
    return this.beanId;
  }
  
  public void setModuleId(Long moduleId)
  {
    this.moduleId = moduleId;
  }
  
  public Long getModuleId()
  {
    return this.moduleId;
  }
  
  public void setBeanName(String beanName)
  {
    this.beanName = beanName;
  }
  
  public String getBeanName()
  {
    return this.beanName;
  }
  
  public void setClassname(String classname)
  {
    this.classname = classname;
  }
  
  public String getClassname()
  {
    return this.classname;
  }
  
  public void setTransactionType(Integer transactionType)
  {
    this.transactionType = transactionType;
  }
  
  public Integer getTransactionType()
  {
    return this.transactionType;
  }
  
  public void setModuleIdBean(Module moduleIdBean) { this.moduleIdBean = moduleIdBean; }
  
  public Module getModuleIdBean()
  {
    return this.moduleIdBean;
  }
  
  /**
   * Wraps the single BEAN_ID equality predicate in a commons-collections all-predicate, which is
   * true only when that one predicate is true.
   */
  public static Predicate getPKPredicate(Long beanId)
  {
    return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] { beanIdEqual(beanId) });
  }
  
  /**
   * A null row is ignored; a row from another table throws. Every column is overwritten, so a
   * value missing from the row becomes null, and a value of the wrong Java type throws
   * ClassCastException at the cast.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    // The check uses the row's original table name, so the row must come from the Bean table
    // itself and not only carry its name.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    setBeanId((Long)row.get("BEAN_ID"));
    setModuleId((Long)row.get("MODULE_ID"));
    setBeanName((String)row.get("BEAN_NAME"));
    setClassname((String)row.get("CLASSNAME"));
    setTransactionType((Integer)row.get("TRANSACTION_TYPE"));
  }
  
  /**
   * Reads values by position, 0 for BEAN_ID through 4 for TRANSACTION_TYPE, in the same order as
   * the fields. A null row is ignored, and a row from another table throws
   * IllegalArgumentException.
   */
  public void update(EntityRow row)
    throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When the row was fetched with every column, all five values are copied. Otherwise each
      // value is copied only if its position was fetched, so a partial fetch keeps the values this
      // bean already holds.
      if (row.allColumnValuesPresent())
      {
        setBeanId((Long)row.get(0));
        setModuleId((Long)row.get(1));
        setBeanName((String)row.get(2));
        setClassname((String)row.get(3));
        setTransactionType((Integer)row.get(4));
      }
      else
      {
        // only overwrite the columns that were actually fetched
        if (row.isColumnValuePresent(0))
        {
          setBeanId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
          setModuleId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2))
        {
          setBeanName((String)row.get(2));
        }
        if (row.isColumnValuePresent(3))
        {
          setClassname((String)row.get(3));
        }
        if (row.isColumnValuePresent(4))
        {
          setTransactionType((Integer)row.get(4));
        }
      }
    }
  }
  
  /**
   * Links this bean to the Module in the parent data set whose MODULE_ID equals this bean's
   * moduleId, and records the link in the data set's relation index. If moduleId is null, or no
   * such Module is loaded, nothing changes and any earlier link stays.
   */
  public void updateRelations()
  {
    Module beanFkEntity = null;
    if (this.moduleId != null) {
      // If MODULE_ID is Module's primary key, the lookup goes by key; otherwise it falls back to a
      // search with a predicate. Both paths read this.parentDataSet, which must be non-null here.
      if (Module.isPrimaryKey(new String[] { "MODULE_ID" }))
      {
        Module.ModuleEntityKey key = new Module.ModuleEntityKey(this.moduleId.longValue());
        beanFkEntity = (Module)this.parentDataSet.getEntity("Module", key);
      }
      else
      {
        BeanPredicate beanFkPredicate = Module.moduleIdEqual(this.moduleId);
        beanFkEntity = (Module)this.parentDataSet.getEntity(beanFkPredicate);
      }
    }
    // The link is made on both sides: setModuleIdBean sets it on this bean, and
    // updateRelationIndex records the pair in the data set under the column name.
    if (beanFkEntity != null)
    {
      setModuleIdBean(beanFkEntity);
      this.parentDataSet.updateRelationIndex(beanFkEntity, this, "MODULE_ID");
    }
  }
  
  /**
   * Compares one column with otherValue using the comparator code that the static predicate
   * factories also use: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
   * less, 8 in, 9 not in, and, for the two string columns only, 10 starts with, 11 ends with, 12
   * contains and 13 does not contain. The ordering codes cast otherValue to the column's type, and
   * 8 and 9 cast it to a Collection, so a value of the wrong type throws ClassCastException.
   */
  public boolean evaluate(String propertyName, Object otherValue, int comparatorId)
  {
    if ("BEAN_ID".equals(propertyName)) {
      switch (comparatorId) {
      case 0: 
        return BeanPredicateUtil.equal(getBeanId(), otherValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getBeanId(), otherValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getBeanId(), (Long)otherValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getBeanId(), (Long)otherValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getBeanId(), (Long)otherValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getBeanId(), (Long)otherValue);
      case 8: 
        return BeanPredicateUtil.in(getBeanId(), (Collection)otherValue);
      case 9: 
        return BeanPredicateUtil.notIn(getBeanId(), (Collection)otherValue);
      }
      
    } else if ("MODULE_ID".equals(propertyName)) {
      switch (comparatorId) {
      case 0: 
        return BeanPredicateUtil.equal(getModuleId(), otherValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getModuleId(), otherValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getModuleId(), (Long)otherValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getModuleId(), (Long)otherValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getModuleId(), (Long)otherValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getModuleId(), (Long)otherValue);
      case 8: 
        return BeanPredicateUtil.in(getModuleId(), (Collection)otherValue);
      case 9: 
        return BeanPredicateUtil.notIn(getModuleId(), (Collection)otherValue);
      }
      
    } else if ("BEAN_NAME".equals(propertyName)) {
      switch (comparatorId) {
      case 0: 
        return BeanPredicateUtil.equal(getBeanName(), otherValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getBeanName(), otherValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getBeanName(), (String)otherValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getBeanName(), (String)otherValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getBeanName(), (String)otherValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getBeanName(), (String)otherValue);
      case 8: 
        return BeanPredicateUtil.in(getBeanName(), (Collection)otherValue);
      case 9: 
        return BeanPredicateUtil.notIn(getBeanName(), (Collection)otherValue);
      case 10: 
        return BeanPredicateUtil.startsWith(getBeanName(), (String)otherValue);
      case 11: 
        return BeanPredicateUtil.endsWith(getBeanName(), (String)otherValue);
      case 12: 
        return BeanPredicateUtil.contains(getBeanName(), (String)otherValue);
      case 13: 
        return BeanPredicateUtil.notContains(getBeanName(), (String)otherValue);
      }
      
    } else if ("CLASSNAME".equals(propertyName)) {
      switch (comparatorId) {
      case 0: 
        return BeanPredicateUtil.equal(getClassname(), otherValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getClassname(), otherValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getClassname(), (String)otherValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getClassname(), (String)otherValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getClassname(), (String)otherValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getClassname(), (String)otherValue);
      case 8: 
        return BeanPredicateUtil.in(getClassname(), (Collection)otherValue);
      case 9: 
        return BeanPredicateUtil.notIn(getClassname(), (Collection)otherValue);
      case 10: 
        return BeanPredicateUtil.startsWith(getClassname(), (String)otherValue);
      case 11: 
        return BeanPredicateUtil.endsWith(getClassname(), (String)otherValue);
      case 12: 
        return BeanPredicateUtil.contains(getClassname(), (String)otherValue);
      case 13: 
        return BeanPredicateUtil.notContains(getClassname(), (String)otherValue);
      }
      
    } else if ("TRANSACTION_TYPE".equals(propertyName)) {
      switch (comparatorId) {
      case 0: 
        return BeanPredicateUtil.equal(getTransactionType(), otherValue);
      case 1: 
        return BeanPredicateUtil.notEqual(getTransactionType(), otherValue);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getTransactionType(), (Integer)otherValue);
      case 5: 
        return BeanPredicateUtil.greaterThan(getTransactionType(), (Integer)otherValue);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getTransactionType(), (Integer)otherValue);
      case 7: 
        return BeanPredicateUtil.lessThan(getTransactionType(), (Integer)otherValue);
      case 8: 
        return BeanPredicateUtil.in(getTransactionType(), (Collection)otherValue);
      case 9: 
        return BeanPredicateUtil.notIn(getTransactionType(), (Collection)otherValue);
      }
      
    }
    // Reached for an unknown column name or a code the column does not handle, such as 2, 3, or 10
    // on a numeric column, so those cases give false rather than an error.
    return false;
  }
  
  /**
   * Equality rests on BEAN_ID alone, and the other four columns are ignored. Two beans whose ids
   * are both null count as equal, and a bean with a null id never equals one whose id is set.
   */
  public boolean equals(Object passedObject)
  {
    if (passedObject == null)
    {
      return false;
    }
    if (this == passedObject)
    {
      return true;
    }
    if (!(passedObject instanceof Bean))
    {
      return false;
    }
    Bean passedBean = (Bean)passedObject;
    boolean isPassedBeanIdNull = passedBean.getBeanId() == null;
    boolean isThisBeanIdNull = this.beanId == null;
    if ((!isPassedBeanIdNull) && (!isThisBeanIdNull)) {
      if (!passedBean.getBeanId().equals(this.beanId))
      {
        return false;
      }
    } else if (isPassedBeanIdNull != isThisBeanIdNull)
    {
      return false;
    }
    
    return true;
  }
  

  /**
   * Computed lazily from beanId and then cached. With beanId 5 the value is -1 + 5 = 4. With a
   * null id it stays -1 and is worked out again on a later call, but once a value is cached, a
   * later setBeanId does not change it.
   */
  public int hashCode()
  {
    if ((this.hashCode == -1) && (this.beanId != null))
    {
      // Adding to the sentinel -1 shifts the result by one, so this hash is not the same as the
      // hash BeanEntityKey gives for the same id.
      this.hashCode += this.beanId.hashCode();
    }
    return this.hashCode;
  }
  
  /**
   * Prints the table name and then every column in field order, for example
   * Bean={BEAN_ID=1,MODULE_ID=null,BEAN_NAME=x,CLASSNAME=y,TRANSACTION_TYPE=2}, with unset values
   * shown as null.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("BEAN_ID");
    sb.append(equal);
    sb.append(getBeanId());
    sb.append(comma);
    sb.append("MODULE_ID");
    sb.append(equal);
    sb.append(getModuleId());
    sb.append(comma);
    sb.append("BEAN_NAME");
    sb.append(equal);
    sb.append(getBeanName());
    sb.append(comma);
    sb.append("CLASSNAME");
    sb.append(equal);
    sb.append(getClassname());
    sb.append(comma);
    sb.append("TRANSACTION_TYPE");
    sb.append(equal);
    sb.append(getTransactionType());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes each of the five columns in field order, each as a marker byte followed by the value,
   * or as the marker byte 112 alone when the value is null. readExternal must read in exactly this
   * order, so adding or reordering a column means changing both methods.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (this.beanId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.beanId.longValue());
    }
    if (this.moduleId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.moduleId.longValue());
    }
    if (this.beanName == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(this.beanName);
    }
    if (this.classname == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(this.classname);
    }
    if (this.transactionType == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.transactionType.intValue());
    }
  }
  
  /**
   * Reads the columns in the order writeExternal wrote them. Any marker other than 112 is taken to
   * mean a value follows. Fields whose marker is 112 are left as they are, which is null on a
   * newly built bean.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112)
    {
      this.beanId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112)
    {
      this.moduleId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112)
    {
      this.beanName = in.readUTF();
    }
    if (in.readByte() != 112)
    {
      this.classname = in.readUTF();
    }
    if (in.readByte() != 112)
    {
      this.transactionType = Integer.valueOf(in.readInt());
    }
  }
  
  /**
   * The static factories from here to the joins each build a BeanPredicate for the Bean table, a
   * column and a comparator code, and those codes must match the cases in evaluate. The In and
   * NotIn forms take a List, which evaluate then reads as a Collection.
   */
  public static BeanPredicate beanIdEqual(Long beanId) {
    return new BeanPredicate("Bean", "BEAN_ID", beanId, 0);
  }  public static BeanPredicate beanIdGreaterThanOrEqual(Long beanId) { return new BeanPredicate("Bean", "BEAN_ID", beanId, 4); } 
  public static BeanPredicate beanIdGreaterThan(Long beanId) {
    return new BeanPredicate("Bean", "BEAN_ID", beanId, 5);
  }
  
  public static BeanPredicate beanIdIn(List<Long> beanId) { return new BeanPredicate("Bean", "BEAN_ID", beanId, 8); }
  
  public static BeanPredicate beanIdLessThanOrEqual(Long beanId)
  {
    return new BeanPredicate("Bean", "BEAN_ID", beanId, 6);
  }
  
  public static BeanPredicate beanIdLessThan(Long beanId)
  {
    return new BeanPredicate("Bean", "BEAN_ID", beanId, 7);
  }
  
  public static BeanPredicate beanIdNotEqual(Long beanId)
  {
    return new BeanPredicate("Bean", "BEAN_ID", beanId, 1);
  }
  
  public static BeanPredicate beanIdNotIn(List<Long> beanId)
  {
    return new BeanPredicate("Bean", "BEAN_ID", beanId, 9);
  }
  
  public static BeanPredicate moduleIdEqual(Long moduleId)
  {
    return new BeanPredicate("Bean", "MODULE_ID", moduleId, 0);
  }
  
  public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId)
  {
    return new BeanPredicate("Bean", "MODULE_ID", moduleId, 4);
  }
  
  public static BeanPredicate moduleIdGreaterThan(Long moduleId)
  {
    return new BeanPredicate("Bean", "MODULE_ID", moduleId, 5);
  }
  
  public static BeanPredicate moduleIdIn(List<Long> moduleId)
  {
    return new BeanPredicate("Bean", "MODULE_ID", moduleId, 8);
  }
  
  public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId)
  {
    return new BeanPredicate("Bean", "MODULE_ID", moduleId, 6);
  }
  
  public static BeanPredicate moduleIdLessThan(Long moduleId)
  {
    return new BeanPredicate("Bean", "MODULE_ID", moduleId, 7);
  }
  
  public static BeanPredicate moduleIdNotEqual(Long moduleId)
  {
    return new BeanPredicate("Bean", "MODULE_ID", moduleId, 1);
  }
  
  public static BeanPredicate moduleIdNotIn(List<Long> moduleId)
  {
    return new BeanPredicate("Bean", "MODULE_ID", moduleId, 9);
  }
  
  public static BeanPredicate beanNameContains(String beanName)
  {
    return new BeanPredicate("Bean", "BEAN_NAME", beanName, 12);
  }
  
  public static BeanPredicate beanNameEndsWith(String beanName)
  {
    return new BeanPredicate("Bean", "BEAN_NAME", beanName, 11);
  }
  
  public static BeanPredicate beanNameNotContains(String beanName)
  {
    return new BeanPredicate("Bean", "BEAN_NAME", beanName, 13);
  }
  
  public static BeanPredicate beanNameStartsWith(String beanName)
  {
    return new BeanPredicate("Bean", "BEAN_NAME", beanName, 10);
  }
  
  public static BeanPredicate beanNameEqual(String beanName)
  {
    return new BeanPredicate("Bean", "BEAN_NAME", beanName, 0);
  }
  
  public static BeanPredicate beanNameIn(List<String> beanName)
  {
    return new BeanPredicate("Bean", "BEAN_NAME", beanName, 8);
  }
  
  public static BeanPredicate beanNameNotEqual(String beanName)
  {
    return new BeanPredicate("Bean", "BEAN_NAME", beanName, 1);
  }
  
  public static BeanPredicate beanNameNotIn(List<String> beanName)
  {
    return new BeanPredicate("Bean", "BEAN_NAME", beanName, 9);
  }
  
  public static BeanPredicate classnameContains(String classname)
  {
    return new BeanPredicate("Bean", "CLASSNAME", classname, 12);
  }
  
  public static BeanPredicate classnameEndsWith(String classname)
  {
    return new BeanPredicate("Bean", "CLASSNAME", classname, 11);
  }
  
  public static BeanPredicate classnameNotContains(String classname)
  {
    return new BeanPredicate("Bean", "CLASSNAME", classname, 13);
  }
  
  public static BeanPredicate classnameStartsWith(String classname)
  {
    return new BeanPredicate("Bean", "CLASSNAME", classname, 10);
  }
  
  public static BeanPredicate classnameEqual(String classname)
  {
    return new BeanPredicate("Bean", "CLASSNAME", classname, 0);
  }
  
  public static BeanPredicate classnameIn(List<String> classname)
  {
    return new BeanPredicate("Bean", "CLASSNAME", classname, 8);
  }
  
  public static BeanPredicate classnameNotEqual(String classname)
  {
    return new BeanPredicate("Bean", "CLASSNAME", classname, 1);
  }
  
  public static BeanPredicate classnameNotIn(List<String> classname)
  {
    return new BeanPredicate("Bean", "CLASSNAME", classname, 9);
  }
  
  public static BeanPredicate transactionTypeEqual(Integer transactionType)
  {
    return new BeanPredicate("Bean", "TRANSACTION_TYPE", transactionType, 0);
  }
  
  public static BeanPredicate transactionTypeGreaterThanOrEqual(Integer transactionType)
  {
    return new BeanPredicate("Bean", "TRANSACTION_TYPE", transactionType, 4);
  }
  
  public static BeanPredicate transactionTypeGreaterThan(Integer transactionType)
  {
    return new BeanPredicate("Bean", "TRANSACTION_TYPE", transactionType, 5);
  }
  
  public static BeanPredicate transactionTypeIn(List<Integer> transactionType)
  {
    return new BeanPredicate("Bean", "TRANSACTION_TYPE", transactionType, 8);
  }
  
  public static BeanPredicate transactionTypeLessThanOrEqual(Integer transactionType)
  {
    return new BeanPredicate("Bean", "TRANSACTION_TYPE", transactionType, 6);
  }
  
  public static BeanPredicate transactionTypeLessThan(Integer transactionType)
  {
    return new BeanPredicate("Bean", "TRANSACTION_TYPE", transactionType, 7);
  }
  
  public static BeanPredicate transactionTypeNotEqual(Integer transactionType)
  {
    return new BeanPredicate("Bean", "TRANSACTION_TYPE", transactionType, 1);
  }
  
  public static BeanPredicate transactionTypeNotIn(List<Integer> transactionType)
  {
    return new BeanPredicate("Bean", "TRANSACTION_TYPE", transactionType, 9);
  }
  
  /**
   * Builds a join from Module, the base table, to Bean, the reference table, matching MODULE_ID to
   * MODULE_ID, with the join type passed through unchanged.
   */
  public static Join getModuleIdJoin(int joinType)
  {
    String[] baseColumns = { "MODULE_ID" };
    String[] refColumns = { "MODULE_ID" };
    
    return new Join("Module", "Bean", baseColumns, refColumns, joinType);
  }
  
  /**
   * The same column pairing as getModuleIdJoin, but with Bean as the base table and Module as the
   * reference table.
   */
  public static Join getReversedModuleIdJoin(int joinType)
  {
    String[] refColumns = { "MODULE_ID" };
    String[] baseColumns = { "MODULE_ID" };
    
    return new Join("Bean", "Module", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same as the two-argument getModuleIdJoin, but either table can carry an alias; a null or empty
   * alias gives the plain table name.
   */
  public static Join getModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "MODULE_ID" };
    String[] refColumns = { "MODULE_ID" };
    
    // The alias test checks null first, so isEmpty is never called on a null alias.
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Module", baseTableAlias) : new Table("Module");
    
    Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Bean", refTableAlias) : new Table("Bean");
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Aliased form of the reversed join. Here baseTableAlias applies to Bean and refTableAlias
   * applies to Module, the reverse of the aliased forward join.
   */
  public static Join getReversedModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "MODULE_ID" };
    String[] baseColumns = { "MODULE_ID" };
    
    Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Module", refTableAlias) : new Table("Module");
    
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Bean", baseTableAlias) : new Table("Bean");
    
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
