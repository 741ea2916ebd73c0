/*
 * Holds one row of the View_Fn_Seq_Config table as an entity inside an EntityDataSet, keyed by the
 * pair FUNCTION_ID and SEQUENCE_ID. Values arrive through update(Row) or update(EntityRow), and
 * updateRelations then links the matching View_Function found in the same parent data set. The two
 * key columns also feed keys, Criteria, BeanPredicates and Joins, while evaluate tests in-memory
 * values with the same operator codes the predicate factories use (0 equal, 1 not equal, 4 to 7
 * comparisons, 8 and 9 in and not in). Every setter resets the cached hash to -1 so it is rebuilt
 * after a key change, and writeExternal and readExternal must keep the same field order and marker
 * bytes.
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

public class View_Fn_Seq_Config
  implements Entity, Externalizable
{
  static final long serialVersionUID = -1398941293L;
  /**
   * Cached entity hash; -1 marks it as not yet computed, and each key setter puts it back to -1.
   */
  private int hashCode = -1;
  /**
   * Data set that updateRelations searches for the referenced View_Function; it must be set before
   * that call.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * A public no-arg constructor is required for Externalizable deserialization; parentDataSet
   * stays null until setParentDataSet is called.
   */
  public View_Fn_Seq_Config()
  {
    this.hashCode = -1;
  }
  
  public View_Fn_Seq_Config(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the two key values; functionIdBean is not carried over, so the link must be
   * resolved again with updateRelations against the new data set.
   */
  public View_Fn_Seq_Config(EntityDataSet parentDataSet, View_Fn_Seq_Config source)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.functionId = source.getFunctionId();
    this.sequenceId = source.getSequenceId();
  }
  
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new View_Fn_Seq_Config(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "View_Fn_Seq_Config";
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
   * Immutable key whose hash is computed once in the constructor, e.g. functionId 10 and
   * sequenceId 3 give -1 + 10 + 3 = 12.
   */
  public static class ViewFnSeqConfigEntityKey
    implements Entity.EntityKey
  {
    private final long functionId;
    private final int sequenceId;
    private final int hashcode;
    
    /**
     * Expects exactly two values in pkColumns order, a Long then an Integer; another count throws
     * RuntimeException, another type throws ClassCastException, and a null element fails on
     * unboxing.
     */
    protected ViewFnSeqConfigEntityKey(Object... pkColArray)
    {
      if (pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.functionId = ((Long)pkColArray[0]).longValue();
      this.sequenceId = ((Integer)pkColArray[1]).intValue();
      int hashValue = -1;
      hashValue += Long.hashCode(this.functionId);
      hashValue += Integer.hashCode(this.sequenceId);
      this.hashcode = hashValue;
    }
    
    public ViewFnSeqConfigEntityKey(long functionId, int sequenceId)
    {
      this.functionId = functionId;
      this.sequenceId = sequenceId;
      int hashValue = -1;
      hashValue += Long.hashCode(functionId);
      hashValue += Integer.hashCode(sequenceId);
      this.hashcode = hashValue;
    }
    
    /**
     * Compares both primitive fields, so it agrees with the precomputed hash.
     */
    public boolean equals(Object object)
    {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (!(object instanceof ViewFnSeqConfigEntityKey)) {
        return false;
      }
      ViewFnSeqConfigEntityKey passedEntityKey = (ViewFnSeqConfigEntityKey)object;
      if (this.functionId != passedEntityKey.functionId) {
        return false;
      }
      if (this.sequenceId != passedEntityKey.sequenceId) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return this.hashcode;
    }
    
    /**
     * Renders the key as, for example, [10,3].
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.functionId);
      sb.append(comma);
      sb.append(this.sequenceId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  
  /**
   * Both fields are unboxed by the key constructor, so calling this while functionId or sequenceId
   * is null throws NullPointerException.
   */
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = { this.functionId, this.sequenceId };
    return new ViewFnSeqConfigEntityKey(pkValues);
  }
  
  /**
   * Builds a Row carrying only the two key columns, enough to identify this record.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("View_Fn_Seq_Config");
    row.set("FUNCTION_ID", this.functionId);
    row.set("SEQUENCE_ID", this.sequenceId);
    return row;
  }
  
  /**
   * Operator 0 is equality; the two column conditions are ANDed so only the row with both values
   * matches.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column column = new Column("View_Fn_Seq_Config", "FUNCTION_ID");
    pkCriteria = new Criteria(column, this.functionId, 0);
    column = new Column("View_Fn_Seq_Config", "SEQUENCE_ID");
    pkCriteria = pkCriteria.and(new Criteria(column, this.sequenceId, 0));
    return pkCriteria;
  }
  
  /**
   * Column order here is the order the varargs key constructor and update(EntityRow) indexes 0 and
   * 1 rely on.
   */
  private static String[] pkColumns = { "FUNCTION_ID", "SEQUENCE_ID" };
  private Long functionId;
  private Integer sequenceId;
  /**
   * Filled only by updateRelations; it is not copied by the copy constructor, set by update or
   * written by writeExternal.
   */
  private View_Function functionIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true when every given name is a key column, so a subset such as ("SEQUENCE_ID")
   * passes, an unknown name fails, and an empty call returns true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Returns the boxed value for a key column, null for any other name or for an unset value.
   */
  public Object get(String columnName)
  {
    if ("FUNCTION_ID".equals(columnName)) {
      return getFunctionId();
    }
    if ("SEQUENCE_ID".equals(columnName)) {
      return getSequenceId();
    }
    return null;
  }
  
  /**
   * Resetting the cached hash keeps hashCode consistent with the new key value.
   */
  public void setFunctionId(Long functionId)
  {
    this.functionId = functionId;
    this.hashCode = -1;
  }
  
  public Long getFunctionId()
  {
    return this.functionId;
  }
  
  public void setSequenceId(Integer sequenceId)
  {
    this.sequenceId = sequenceId;
    this.hashCode = -1;
  }
  
  public Integer getSequenceId()
  {
    return this.sequenceId;
  }
  
  public void setFunctionIdBean(View_Function functionIdBean)
  {
    this.functionIdBean = functionIdBean;
  }
  
  public View_Function getFunctionIdBean()
  {
    return this.functionIdBean;
  }
  
  /**
   * Both equality predicates must hold, since allPredicate requires every member predicate to
   * match.
   */
  public static Predicate getPKPredicate(final Long functionId, final Integer sequenceId)
  {
    Predicate[] predicates = { functionIdEqual(functionId), sequenceIdEqual(sequenceId) };
    return PredicateUtils.allPredicate(predicates);
  }
  
  /**
   * A null row is ignored, and a row from another table is rejected; each column value replaces
   * the current field, so a null in the row clears it.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setFunctionId((Long)row.get("FUNCTION_ID"));
    setSequenceId((Integer)row.get("SEQUENCE_ID"));
  }
  
  /**
   * Reads values by position, with 0 as FUNCTION_ID and 1 as SEQUENCE_ID, matching pkColumns
   * order.
   */
  public void update(EntityRow row)
    throws SQLException
  {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // A complete row overwrites both fields; otherwise only the columns present are set and the
    // other field keeps its earlier value.
    if (row.allColumnValuesPresent())
    {
      setFunctionId((Long)row.get(0));
      setSequenceId((Integer)row.get(1));
    }
    else
    {
      if (row.isColumnValuePresent(0)) {
        setFunctionId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setSequenceId((Integer)row.get(1));
      }
    }
  }
  
  // Resolves the referenced View_Function from the parent data set and links it to this entity
  public void updateRelations()
  {
    View_Function fkEntity = null;
    if (this.functionId != null)
    {
      // When FUNCTION_ID alone is the key of View_Function, a direct key lookup is used; otherwise
      // a predicate search on that column finds the entity.
      if (View_Function.isPrimaryKey(new String[] { "FUNCTION_ID" }))
      {
        View_Function.ViewFunctionEntityKey key = new View_Function.ViewFunctionEntityKey(this.functionId);
        fkEntity = (View_Function)this.parentDataSet.getEntity("View_Function", key);
      }
      else
      {
        BeanPredicate fkPredicate = View_Function.functionIdEqual(this.functionId);
        fkEntity = (View_Function)this.parentDataSet.getEntity(fkPredicate);
      }
    }
    // If nothing matched, functionIdBean keeps whatever it held before rather than being cleared.
    if (fkEntity != null)
    {
      setFunctionIdBean(fkEntity);
      // Records the link under FUNCTION_ID in the data set's relation index so the reference can
      // be found from either side.
      this.parentDataSet.updateRelationIndex(fkEntity, this, "FUNCTION_ID");
    }
  }
  
  /**
   * Unknown columns and operator codes outside 0, 1 and 4 to 9 return false; for ordering and set
   * operators, a value of the wrong type throws ClassCastException at the cast.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("FUNCTION_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getFunctionId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getFunctionId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getFunctionId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getFunctionId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getFunctionId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getFunctionId(), (Collection)value);
      }
    } else if ("SEQUENCE_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getSequenceId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getSequenceId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getSequenceId(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getSequenceId(), (Integer)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getSequenceId(), (Integer)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getSequenceId(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getSequenceId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getSequenceId(), (Collection)value);
      }
    }
    return false;
  }
  
  /**
   * Compares each key field null-safely: two nulls count as equal, one null against a value does
   * not.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof View_Fn_Seq_Config)) {
      return false;
    }
    View_Fn_Seq_Config passedEntity = (View_Fn_Seq_Config)object;
    boolean isPassedNull = passedEntity.getFunctionId() == null;
    boolean isThisNull = this.functionId == null;
    if ((isPassedNull) || (isThisNull))
    {
      if (isPassedNull != isThisNull) {
        return false;
      }
    }
    else if (!passedEntity.getFunctionId().equals(this.functionId)) {
      return false;
    }
    isPassedNull = passedEntity.getSequenceId() == null;
    isThisNull = this.sequenceId == null;
    if ((isPassedNull) || (isThisNull))
    {
      if (isPassedNull != isThisNull) {
        return false;
      }
    }
    else if (!passedEntity.getSequenceId().equals(this.sequenceId)) {
      return false;
    }
    return true;
  }
  
  /**
   * Starts from -1 and adds the hash of each non-null field, so functionId 10 and sequenceId 3
   * give 12, the same value ViewFnSeqConfigEntityKey computes for those numbers.
   */
  public int hashCode()
  {
    if (this.hashCode == -1)
    {
      if (getFunctionId() != null) {
        this.hashCode += getFunctionId().hashCode();
      }
      if (getSequenceId() != null) {
        this.hashCode += getSequenceId().hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
   * Produces, for example, View_Fn_Seq_Config={FUNCTION_ID=10,SEQUENCE_ID=3}, with null printed
   * for an unset value.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("FUNCTION_ID");
    sb.append(equal);
    sb.append(getFunctionId());
    sb.append(comma);
    sb.append("SEQUENCE_ID");
    sb.append(equal);
    sb.append(getSequenceId());
    sb.append("}");
    return sb.toString();
  }
  
  // Each value is preceded by a marker byte: 112 for null, 115 for a present value
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // For functionId 10 this writes byte 115 followed by the eight-byte long 10; a null writes
    // only the single marker byte.
    if (this.functionId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.functionId.longValue());
    }
    if (this.sequenceId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.sequenceId.intValue());
    }
  }
  
  /**
   * Reads in the same order writeExternal writes; any marker other than 112 means a value follows,
   * and a null marker leaves the field as it was.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      this.functionId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.sequenceId = Integer.valueOf(in.readInt());
    }
  }
  
  /**
   * Builds an equality predicate using operator code 0, the same code evaluate handles as equal.
   */
  public static BeanPredicate functionIdEqual(Long functionId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "FUNCTION_ID", functionId, 0);
  }
  
  public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "FUNCTION_ID", functionId, 4);
  }
  
  public static BeanPredicate functionIdGreaterThan(Long functionId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "FUNCTION_ID", functionId, 5);
  }
  
  /**
   * Takes a List for operator 8, which evaluate treats as a Collection membership test.
   */
  public static BeanPredicate functionIdIn(List<Long> functionId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "FUNCTION_ID", functionId, 8);
  }
  
  public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "FUNCTION_ID", functionId, 6);
  }
  
  public static BeanPredicate functionIdLessThan(Long functionId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "FUNCTION_ID", functionId, 7);
  }
  
  public static BeanPredicate functionIdNotEqual(Long functionId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "FUNCTION_ID", functionId, 1);
  }
  
  /**
   * Operator 9 matches when the value is not in the given list.
   */
  public static BeanPredicate functionIdNotIn(List<Long> functionId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "FUNCTION_ID", functionId, 9);
  }
  
  public static BeanPredicate sequenceIdEqual(Integer sequenceId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "SEQUENCE_ID", sequenceId, 0);
  }
  
  public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "SEQUENCE_ID", sequenceId, 4);
  }
  
  public static BeanPredicate sequenceIdGreaterThan(Integer sequenceId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "SEQUENCE_ID", sequenceId, 5);
  }
  
  public static BeanPredicate sequenceIdIn(List<Integer> sequenceId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "SEQUENCE_ID", sequenceId, 8);
  }
  
  public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "SEQUENCE_ID", sequenceId, 6);
  }
  
  public static BeanPredicate sequenceIdLessThan(Integer sequenceId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "SEQUENCE_ID", sequenceId, 7);
  }
  
  public static BeanPredicate sequenceIdNotEqual(Integer sequenceId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "SEQUENCE_ID", sequenceId, 1);
  }
  
  public static BeanPredicate sequenceIdNotIn(List<Integer> sequenceId)
  {
    return new BeanPredicate("View_Fn_Seq_Config", "SEQUENCE_ID", sequenceId, 9);
  }
  
  /**
   * Joins View_Function as the base table to this table as the referencing one, matching
   * FUNCTION_ID on both sides.
   */
  public static Join getFunctionIdJoin(int joinType)
  {
    String[] baseColumns = { "FUNCTION_ID" };
    String[] refColumns = { "FUNCTION_ID" };
    return new Join("View_Function", "View_Fn_Seq_Config", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pairing with the tables swapped, so this table is the base of the join.
   */
  public static Join getReversedFunctionIdJoin(int joinType)
  {
    String[] refColumns = { "FUNCTION_ID" };
    String[] baseColumns = { "FUNCTION_ID" };
    return new Join("View_Fn_Seq_Config", "View_Function", baseColumns, refColumns, joinType);
  }
  
  /**
   * An alias is applied only when it is non-null and non-empty; otherwise the plain table name is
   * used.
   */
  public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "FUNCTION_ID" };
    String[] refColumns = { "FUNCTION_ID" };
    Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("View_Function", baseTableAlias);
    } else {
      baseTable = new Table("View_Function");
    }
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("View_Fn_Seq_Config", refTableAlias);
    } else {
      refTable = new Table("View_Fn_Seq_Config");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias applies to View_Fn_Seq_Config and refTableAlias to View_Function, the
   * reverse of the non-reversed variant.
   */
  public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "FUNCTION_ID" };
    String[] baseColumns = { "FUNCTION_ID" };
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
      refTable = new Table("View_Function", refTableAlias);
    } else {
      refTable = new Table("View_Function");
    }
    Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
      baseTable = new Table("View_Fn_Seq_Config", baseTableAlias);
    } else {
      baseTable = new Table("View_Fn_Seq_Config");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
