/*
 * Holds one row of the ZC_Scheduler_Comp_SeqNo table, keyed jointly by COMPONENT_ID and
 * SEQNO_OPERATOR with IS_SEQNO as the only non-key column. Values come in from a persistence Row
 * or an EntityRow, can be read back by column name, tested in memory by evaluate, and written and
 * read through Externalizable using a marker byte before each field. Static helpers build the key,
 * query Criteria, BeanPredicates and Joins to ZC_Scheduler_Components on COMPONENT_ID.
 * updateRelations looks up the matching component in the owning data set and records the link, so
 * parentDataSet must be set before it runs.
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

public class ZC_Scheduler_Comp_SeqNo
  implements Entity, Externalizable
{
  static final long serialVersionUID = -873497386L;
  /**
   * Cached result of hashCode, with -1 meaning not computed yet; it is filled on the first
   * hashCode call and later setter calls do not change it.
   */
  private int hashCode = -1;
  /**
   * Owning data set, used by updateRelations to find the parent component; it stays null when the
   * no-argument constructor is used until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-argument constructor that Externalizable needs to create the instance before
   * readExternal fills it.
   */
  public ZC_Scheduler_Comp_SeqNo() {}
  
  public ZC_Scheduler_Comp_SeqNo(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Copies only the three column values; the linked componentIdBean and the cached hash are not
   * carried over, so the copy starts unlinked.
   */
  public ZC_Scheduler_Comp_SeqNo(EntityDataSet parentDataSet, ZC_Scheduler_Comp_SeqNo entity)
  {
    this.parentDataSet = parentDataSet;
    componentId = entity.getComponentId();
    isSeqno = entity.getIsSeqno();
    seqnoOperator = entity.getSeqnoOperator();
  }
  


  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new ZC_Scheduler_Comp_SeqNo(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "ZC_Scheduler_Comp_SeqNo";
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
   * The key constructor unboxes both values, so a null componentId or seqnoOperator throws
   * NullPointerException here.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    Object[] pkValues = { componentId, seqnoOperator };
    return new ZCSchedulerCompSeqNoEntityKey(pkValues);
  }
  
  /**
   * Only the two key columns are set, which is enough to identify the row; IS_SEQNO is left out.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("ZC_Scheduler_Comp_SeqNo");
    
    row.set("COMPONENT_ID", componentId);
    row.set("SEQNO_OPERATOR", seqnoOperator);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column column = new Column("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID");
    // Operator code 0 is the same code evaluate treats as equality; the two key conditions are
    // ANDed so exactly one row matches.
    pkCriteria = new Criteria(column, componentId, 0);
    column = new Column("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR");
    pkCriteria = pkCriteria.and(new Criteria(column, seqnoOperator, 0));
    return pkCriteria;
  }
  









  /**
   * Order matches the value order that getPrimaryKey passes to the key constructor.
   */
  private static String[] pkColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };
  private Long componentId;
  private Boolean isSeqno;
  private Integer seqnoOperator;
  
  /**
   * Immutable value form of the composite key, with the hash worked out once in the constructor so
   * map lookups don't recompute it.
   */
  public static class ZCSchedulerCompSeqNoEntityKey implements Entity.EntityKey { private final int hashcode;
    
    protected ZCSchedulerCompSeqNoEntityKey(Object... pkColArray)
    {
      // The array must hold exactly the two key values in pkColumns order; element 0 must be a
      // Long and element 1 an Integer, or the casts throw ClassCastException, and a null element
      // throws NullPointerException on unboxing.
      if (pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      componentId = ((Long)pkColArray[0]);
      seqnoOperator = ((Integer)pkColArray[1]);
      
      // Starting from -1 and adding each column hash gives the same number as the entity's own
      // hashCode when both fields are non-null, e.g. componentId 5 and seqnoOperator 2 give -1 + 5
      // + 2 = 6 in both.
      int hashValue = -1;
      hashValue += Long.hashCode(componentId);
      hashValue += Integer.hashCode(seqnoOperator);
      
      hashcode = hashValue;
    }
    












    public ZCSchedulerCompSeqNoEntityKey(long componentId, int seqnoOperator)
    {
      this.componentId = componentId;
      this.seqnoOperator = seqnoOperator;
      
      // Same formula as the varargs constructor, so keys built either way for equal values have
      // equal hashes.
      int hashValue = -1;
      hashValue += Long.hashCode(componentId);
      hashValue += Integer.hashCode(seqnoOperator);
      
      hashcode = hashValue;
    }
    
    private final long componentId;
    private final int seqnoOperator;
    /**
     * Compares the primitive fields directly, so two keys match only when both columns are equal.
     */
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
      
      if (!(object instanceof ZCSchedulerCompSeqNoEntityKey))
      {
        return false;
      }
      
      ZCSchedulerCompSeqNoEntityKey passedEntityKey = (ZCSchedulerCompSeqNoEntityKey)object;
      
      if (componentId != passedEntityKey.componentId)
      {
        return false;
      }
      
      if (seqnoOperator != passedEntityKey.seqnoOperator)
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
     * Produces the key as bracketed values, e.g. componentId 5 and seqnoOperator 2 give "[5,2]".
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(componentId);
      sb.append(comma);
      sb.append(seqnoOperator);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true when every name passed is a key column, not when all key columns are named;
   * "COMPONENT_ID" alone gives true, adding "IS_SEQNO" gives false, and no arguments give true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Unknown column names return null, the same as a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if ("COMPONENT_ID".equals(columnName))
    {
      return getComponentId();
    }
    if ("IS_SEQNO".equals(columnName))
    {
      return getIsSeqno();
    }
    if ("SEQNO_OPERATOR".equals(columnName))
    {
      return getSeqnoOperator();
    }
    return null;
  }
  
  public void setComponentId(Long componentId) {
    this.componentId = componentId;
  }
  
  public Long getComponentId() {
    return componentId;
  }
  
  public void setIsSeqno(Boolean isSeqno) {
    this.isSeqno = isSeqno;
  }
  
  public Boolean getIsSeqno() {
    return isSeqno;
  }
  
  public void setSeqnoOperator(Integer seqnoOperator) {
    this.seqnoOperator = seqnoOperator;
  }
  
  public Integer getSeqnoOperator() {
    return seqnoOperator;
  }
  
  /**
   * Parent component entity, filled by updateRelations; it takes no part in equals, hashCode,
   * toString or serialization.
   */
  private ZC_Scheduler_Components componentIdBean;
  
  public void setComponentIdBean(ZC_Scheduler_Components componentIdBean) {
    this.componentIdBean = componentIdBean;
  }
  
  public ZC_Scheduler_Components getComponentIdBean() {
    return componentIdBean;
  }
  
  public static Predicate getPKPredicate(Long componentId, Integer seqnoOperator)
  {
    // Matches only when both key predicates match, e.g. componentId 5 and seqnoOperator 2 select
    // just that one entity.
    return PredicateUtils.allPredicate(new Predicate[] { componentIdEqual(componentId), seqnoOperatorEqual(seqnoOperator) });
  }
  
  /**
   * A null row is ignored and leaves the entity unchanged; a row from another table throws before
   * any field is touched.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    // Every column is overwritten from the row, and each value is cast to the field's boxed type,
    // so a value of another type throws ClassCastException.
    setComponentId((Long)row.get("COMPONENT_ID"));
    setIsSeqno((Boolean)row.get("IS_SEQNO"));
    setSeqnoOperator((Integer)row.get("SEQNO_OPERATOR"));
  }
  
  /**
   * Column positions 0, 1 and 2 stand for COMPONENT_ID, IS_SEQNO and SEQNO_OPERATOR; a null row is
   * ignored.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      
      if (row.allColumnValuesPresent())
      {
        setComponentId((Long)row.get(0));
        setIsSeqno((Boolean)row.get(1));
        setSeqnoOperator((Integer)row.get(2));





      }
      else
      {





        // With only some columns present, just those fields are replaced and the rest keep their
        // current values, so a partial row can patch the entity.
        if (row.isColumnValuePresent(0))
        {
          setComponentId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
          setIsSeqno((Boolean)row.get(1));
        }
        if (row.isColumnValuePresent(2))
        {
          setSeqnoOperator((Integer)row.get(2));
        }
      }
    }
  }
  
  /**
   * Finds the component whose COMPONENT_ID equals this entity's, using a direct key lookup when
   * that column alone is the component table's key and a predicate search otherwise.
   */
  public void updateRelations() {
    ZC_Scheduler_Components componentEntity = null;
    
    if (componentId != null)
    {
      if (ZC_Scheduler_Components.isPrimaryKey(new String[] { "COMPONENT_ID" }))
      {
        ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey key = new ZC_Scheduler_Components.ZCSchedulerComponentsEntityKey(componentId);
        componentEntity = (ZC_Scheduler_Components)parentDataSet.getEntity("ZC_Scheduler_Components",  key);
      }
      else {
        BeanPredicate componentPredicate = ZC_Scheduler_Components.componentIdEqual(componentId);
        componentEntity = (ZC_Scheduler_Components)parentDataSet.getEntity(componentPredicate);
      }
    }
    // When no component matches, the current componentIdBean is left as it was, and no relation
    // index entry is made.
    if (componentEntity != null) {
      setComponentIdBean(componentEntity);
      parentDataSet.updateRelationIndex(componentEntity, this, "COMPONENT_ID");
    }
  }
  
  /**
   * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
   * less, 8 in and 9 not in, where the value must be a Collection for 8 and 9. An unknown column
   * or an unsupported code returns false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("COMPONENT_ID".equals(columnName))
    {
      switch (operator) {
      case 0: 
        return BeanPredicateUtil.equal(getComponentId(), value);
      
      case 1: 
        return BeanPredicateUtil.notEqual(getComponentId(), value);
      
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getComponentId(), (Long)value);
      
      case 5: 
        return BeanPredicateUtil.greaterThan(getComponentId(), (Long)value);
      
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getComponentId(), (Long)value);
      
      case 7: 
        return BeanPredicateUtil.lessThan(getComponentId(), (Long)value);
      
      case 8: 
        return BeanPredicateUtil.in(getComponentId(), (Collection)value);
      
      case 9: 
        return BeanPredicateUtil.notIn(getComponentId(), (Collection)value);
      }
      
    }
    else
    {
      // IS_SEQNO accepts only equality and membership codes; any other code drops through the
      // SEQNO_OPERATOR check, which fails, and so returns false.
      if ("IS_SEQNO".equals(columnName))
      {
        switch (operator) {
        case 0: 
          return BeanPredicateUtil.equal(getIsSeqno(), value);
        
        case 1: 
          return BeanPredicateUtil.notEqual(getIsSeqno(), value);
        

        case 8: 
          return BeanPredicateUtil.in(getIsSeqno(), (Collection)value);
        
        case 9: 
          return BeanPredicateUtil.notIn(getIsSeqno(), (Collection)value);
        }
        
      }
      
      if ("SEQNO_OPERATOR".equals(columnName))
      {
        switch (operator) {
        case 0: 
          return BeanPredicateUtil.equal(getSeqnoOperator(), value);
        
        case 1: 
          return BeanPredicateUtil.notEqual(getSeqnoOperator(), value);
        
        // The ordering codes cast value to Integer, so passing another type throws
        // ClassCastException instead of returning false.
        case 4: 
          return BeanPredicateUtil.greaterThanOrEqual(getSeqnoOperator(), (Integer)value);
        
        case 5: 
          return BeanPredicateUtil.greaterThan(getSeqnoOperator(), (Integer)value);
        
        case 6: 
          return BeanPredicateUtil.lessThanOrEqual(getSeqnoOperator(), (Integer)value);
        
        case 7: 
          return BeanPredicateUtil.lessThan(getSeqnoOperator(), (Integer)value);
        
        case 8: 
          return BeanPredicateUtil.in(getSeqnoOperator(), (Collection)value);
        
        case 9: 
          return BeanPredicateUtil.notIn(getSeqnoOperator(), (Collection)value);
        }
        
      }
    }
    return false;
  }
  
  /**
   * Identity is the two key columns only; IS_SEQNO is ignored, and a column that is null on both
   * sides counts as equal.
   */
  public boolean equals(Object object) {
    if (object == null)
    {
      return false;
    }
    
    if (this == object)
    {
      return true;
    }
    
    if (!(object instanceof ZC_Scheduler_Comp_SeqNo))
    {
      return false;
    }
    
    ZC_Scheduler_Comp_SeqNo passedEntity = (ZC_Scheduler_Comp_SeqNo)object;
    
    boolean isPassedNull = passedEntity.getComponentId() == null;
    boolean isThisNull = componentId == null;
    if ((!isPassedNull) && (!isThisNull))
    {
      if (!passedEntity.getComponentId().equals(componentId)) {
        return false;
      }
    }
    else if (isPassedNull != isThisNull)
    {
      return false;
    }
    
    isPassedNull = passedEntity.getSeqnoOperator() == null;
    isThisNull = seqnoOperator == null;
    if ((!isPassedNull) && (!isThisNull))
    {
      if (!passedEntity.getSeqnoOperator().equals(seqnoOperator)) {
        return false;
      }
    }
    else if (isPassedNull != isThisNull)
    {
      return false;
    }
    
    return true;
  }
  

  /**
   * Adds the non-null key hashes to the -1 start, e.g. componentId 5 with a null seqnoOperator
   * gives -1 + 5 = 4; a sum that lands on -1 is worked out again on every call.
   */
  public int hashCode()
  {
    if (hashCode == -1)
    {
      if (componentId != null)
      {
        hashCode += componentId.hashCode();
      }
      

      if (seqnoOperator != null)
      {
        hashCode += seqnoOperator.hashCode();
      }
    }
    
    return hashCode;
  }
  
  /**
   * Gives, for example, "ZC_Scheduler_Comp_SeqNo={COMPONENT_ID=5,IS_SEQNO=true,SEQNO_OPERATOR=2}",
   * with "null" for unset fields.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("COMPONENT_ID");
    sb.append(equal);
    sb.append(getComponentId());
    sb.append(comma);
    sb.append("IS_SEQNO");
    sb.append(equal);
    sb.append(getIsSeqno());
    sb.append(comma);
    sb.append("SEQNO_OPERATOR");
    sb.append(equal);
    sb.append(getSeqnoOperator());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the fields in a fixed order of COMPONENT_ID, IS_SEQNO, then SEQNO_OPERATOR, each as
   * marker byte 112 for null or marker 115 followed by the value; readExternal must read them back
   * in the same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (componentId == null)
    {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(componentId.longValue());
    }
    
    if (isSeqno == null)
    {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeBoolean(isSeqno.booleanValue());
    }
    
    if (seqnoOperator == null)
    {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeInt(seqnoOperator.intValue());
    }
  }
  
  /**
   * Any marker other than 112 is taken to mean a value follows; a field read as null is not
   * assigned, so it keeps whatever value the instance already had.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112)
    {
      componentId = Long.valueOf(in.readLong());
    }
    
    if (in.readByte() != 112)
    {
      isSeqno = Boolean.valueOf(in.readBoolean());
    }
    
    if (in.readByte() != 112)
    {
      seqnoOperator = Integer.valueOf(in.readInt());
    }
  }
  


  /**
   * Each factory wraps one column, value and operator code, using the same codes evaluate switches
   * on, e.g. componentIdEqual(5L) uses code 0.
   */
  public static BeanPredicate componentIdEqual(Long componentId)
  {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID", componentId, 0);
  }
  
  public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID", componentId, 4);
  }
  
  public static BeanPredicate componentIdGreaterThan(Long componentId) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID", componentId, 5);
  }
  
  /**
   * The list becomes the Collection that code 8 tests membership against.
   */
  public static BeanPredicate componentIdIn(List<Long> componentId) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID", componentId, 8);
  }
  
  public static BeanPredicate componentIdLessThanOrEqual(Long componentId) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID", componentId, 6);
  }
  
  public static BeanPredicate componentIdLessThan(Long componentId) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID", componentId, 7);
  }
  
  public static BeanPredicate componentIdNotEqual(Long componentId) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID", componentId, 1);
  }
  

  public static BeanPredicate componentIdNotIn(List<Long> componentId) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "COMPONENT_ID", componentId, 9);
  }
  
  public static BeanPredicate isSeqnoEqual(Boolean isSeqno) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "IS_SEQNO", isSeqno, 0);
  }
  
  /**
   * IS_SEQNO has only equality and membership factories, matching the codes evaluate supports for
   * it.
   */
  public static BeanPredicate isSeqnoIn(List<Boolean> isSeqno) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "IS_SEQNO", isSeqno, 8);
  }
  

  public static BeanPredicate isSeqnoNotEqual(Boolean isSeqno) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "IS_SEQNO", isSeqno, 1);
  }
  

  public static BeanPredicate isSeqnoNotIn(List<Boolean> isSeqno) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "IS_SEQNO", isSeqno, 9);
  }
  
  public static BeanPredicate seqnoOperatorEqual(Integer seqnoOperator) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR", seqnoOperator, 0);
  }
  
  public static BeanPredicate seqnoOperatorGreaterThanOrEqual(Integer seqnoOperator) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR", seqnoOperator, 4);
  }
  
  public static BeanPredicate seqnoOperatorGreaterThan(Integer seqnoOperator) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR", seqnoOperator, 5);
  }
  
  public static BeanPredicate seqnoOperatorIn(List<Integer> seqnoOperator) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR", seqnoOperator, 8);
  }
  
  public static BeanPredicate seqnoOperatorLessThanOrEqual(Integer seqnoOperator) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR", seqnoOperator, 6);
  }
  
  public static BeanPredicate seqnoOperatorLessThan(Integer seqnoOperator) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR", seqnoOperator, 7);
  }
  

  public static BeanPredicate seqnoOperatorNotEqual(Integer seqnoOperator) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR", seqnoOperator, 1);
  }
  

  public static BeanPredicate seqnoOperatorNotIn(List<Integer> seqnoOperator) {
    return new BeanPredicate("ZC_Scheduler_Comp_SeqNo", "SEQNO_OPERATOR", seqnoOperator, 9);
  }
  


  /**
   * Joins ZC_Scheduler_Components as the base table to this table on COMPONENT_ID, with the join
   * type passed straight through.
   */
  public static Join getComponentIdJoin(int joinType)
  {
    String[] baseColumns = { "COMPONENT_ID" };
    String[] refColumns = { "COMPONENT_ID" };
    return new Join("ZC_Scheduler_Components", "ZC_Scheduler_Comp_SeqNo", baseColumns, refColumns, joinType);
  }
  


  /**
   * Same column pairing as getComponentIdJoin with the tables swapped, so this table is the base.
   */
  public static Join getReversedComponentIdJoin(int joinType)
  {
    String[] refColumns = { "COMPONENT_ID" };
    String[] baseColumns = { "COMPONENT_ID" };
    return new Join("ZC_Scheduler_Comp_SeqNo", "ZC_Scheduler_Components", baseColumns, refColumns, joinType);
  }
  

  /**
   * A null or empty alias falls back to the plain table name for that side.
   */
  public static Join getComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "COMPONENT_ID" };
    String[] refColumns = { "COMPONENT_ID" };
    Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("ZC_Scheduler_Components", baseTableAlias);
    } else {
      baseTable = new Table("ZC_Scheduler_Components");
    }
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("ZC_Scheduler_Comp_SeqNo", refTableAlias);
    } else {
      refTable = new Table("ZC_Scheduler_Comp_SeqNo");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  


  /**
   * Here baseTableAlias applies to this table and refTableAlias to ZC_Scheduler_Components, the
   * reverse of the non-reversed overload.
   */
  public static Join getReversedComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "COMPONENT_ID" };
    String[] baseColumns = { "COMPONENT_ID" };
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("ZC_Scheduler_Components", refTableAlias);
    } else {
      refTable = new Table("ZC_Scheduler_Components");
    }
    Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("ZC_Scheduler_Comp_SeqNo", baseTableAlias);
    } else {
      baseTable = new Table("ZC_Scheduler_Comp_SeqNo");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
