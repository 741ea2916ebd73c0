/*
 * Holds one Group_Count row in memory: an integralExprId, which is the sole primary-key column,
 * and a patternExprId that points at a Pattern_Expressions row. Values come in through update,
 * from either a persistence Row or a positional EntityRow. updateRelations then resolves both ids
 * against the parent data set, attaches the matching beans and records relation indexes. equals,
 * hashCode and GroupCountEntityKey all rest on integralExprId alone. Static helpers build the key,
 * criteria, BeanPredicates and joins, and evaluate is what those predicates call to test a field.
 * writeExternal and readExternal stream both ids in a fixed order.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Group_Count implements Entity, Externalizable {
  static final long serialVersionUID = 948261059L;


	 /**
	  * A value of -1 means the hash has not been computed yet; hashCode() fills it in lazily.
	  */
	 private int hashCode = -1;
  /**
   * This is the data set the entity belongs to. updateRelations looks related entities up in it,
   * so it must be set before that call whenever either id is non-null.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable deserialization needs a public no-arg constructor. It creates the instance
   * first and then calls readExternal, which leaves both ids null when their marker says absent.
   */
  public Group_Count() {
	  this.hashCode = -1;
  }


public Group_Count(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
  hashCode = -1;
}

/**
 * Only the two ids are copied. The related beans stay null and the hash cache restarts at -1, so
 * the copy has no beans until updateRelations runs against the new data set.
 */
public Group_Count(EntityDataSet parentDataSet, Group_Count entity)
{
	Group_Count group_Count = entity;
  this.parentDataSet = parentDataSet;
  hashCode = -1;
    this.patternExprId = group_Count.getPatternExprId();
    this.integralExprId = group_Count.getIntegralExprId();
}

/**
 * Lookup key that identifies a Group_Count by integralExprId only. The fields are final, so the
 * hash is worked out once in the constructor; for an id of 42, Long.hashCode gives 42.
 */
public static class GroupCountEntityKey implements EntityKey
{
  private final int hashCode;
  private final long integralExprId;
  public GroupCountEntityKey(long integralExprId)
  {
    this.integralExprId = integralExprId;
    hashCode = Long.hashCode(integralExprId);
  }

  public boolean equals(Object object)
  {
    if (this == object)
    {
      return true;
    }
    // The classes must match exactly, so an instance of a subclass never equals this key.
    if ((object == null) || (getClass() != object.getClass()))
    {
      return false;
    }

    GroupCountEntityKey passedEntityKey = (GroupCountEntityKey)object;

    // The switch on the constant 1 always takes case 1, so the comparison is of integralExprId
    // alone.
    switch (1) {
    case 1: 
      if (this.integralExprId != passedEntityKey.integralExprId)
        return false;

      break;
    }
    return true;
  }


  public int hashCode()
  {
    return this.hashCode;
  }

  /**
   * For an id of 42 this prints "[42]".
   */
  public String toString()
  {
    StringBuilder str = new StringBuilder();

    str.append('[');



    str.append(this.integralExprId);

    str.append(']');

    return str.toString();
  }
}

  /**
   * Delegates to the copy constructor, so the returned entity carries the ids but not the related
   * beans.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Group_Count(parentDataSet, this);
  }

  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  public String getTableNameInDataBase()
  {
    return "Group_Count";
  }

  /**
   * integralExprId must be non-null here, because the Long is unboxed to the key's long parameter.
   */
  public EntityKey getPrimaryKey() {
    return new GroupCountEntityKey(this.integralExprId);
  }

  public Row getRowWithPK() {
    Row row = new Row("Group_Count");

    row.set("INTEGRAL_EXPR_ID", this.integralExprId);

    return row;
  }

  /**
   * Builds a single-column criteria on Group_Count.INTEGRAL_EXPR_ID with comparator code 0 and
   * this entity's current id.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;

    Column INTEGRAL_EXPR_IDColumn = new Column("Group_Count", "INTEGRAL_EXPR_ID");
    pkCriteria = new Criteria(INTEGRAL_EXPR_IDColumn, this.integralExprId, 0);


    return pkCriteria;
  }

  /**
   * This array is shared. getPKColumnDetails returns the array itself, so writing into it changes
   * what isPrimaryKey accepts.
   */
  private static String[] pkColumns = { "INTEGRAL_EXPR_ID" };

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only when every name given is a key column. "INTEGRAL_EXPR_ID" gives true, any
   * call that includes "PATTERN_EXPR_ID" gives false, and an empty argument list gives true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(String... parameters)
  {
    int count = parameters.length;

    for (int i = 0; i < count; i++) {
      if (!ArrayUtils.contains(pkColumns, parameters[i])) {
        return false;
      }

    }

    return true;
  }






  private Long patternExprId;
  private Long integralExprId;

  /**
   * The related beans are filled only by updateRelations or by the setters. update never touches
   * them, so they can go stale after the ids change.
   */
  private Integral_Expressions integralExprIdBean;

  private Pattern_Expressions patternExprIdBean;

 /**
  * Unknown attribute names return null, exactly as a known but unset column does.
  */
 public Object get(String attrName)
  {
    if ("PATTERN_EXPR_ID".equals(attrName))
      return getPatternExprId();
    if ("INTEGRAL_EXPR_ID".equals(attrName)) {
      return getIntegralExprId();
    }

    return null;
  }

  public void setPatternExprId(Long patternExprId)
  {
    this.patternExprId = patternExprId;
  }

  public Long getPatternExprId() {
    return this.patternExprId;
  }

  public void setIntegralExprId(Long integralExprId)
  {
    this.integralExprId = integralExprId;
  }

  public Long getIntegralExprId() {
    return this.integralExprId;
  }

  public void setIntegralExprIdBean(Integral_Expressions integralExprIdBean)
  {
    this.integralExprIdBean = integralExprIdBean;
  }

  public Integral_Expressions getIntegralExprIdBean() {
    return this.integralExprIdBean;
  }

  public void setPatternExprIdBean(Pattern_Expressions patternExprIdBean)
  {
    this.patternExprIdBean = patternExprIdBean;
  }

  public Pattern_Expressions getPatternExprIdBean() {
    return this.patternExprIdBean;
  }

  /**
   * Wraps the single equality predicate in an all-of predicate, so it matches exactly the entities
   * whose INTEGRAL_EXPR_ID equals the argument.
   */
  public static Predicate getPKPredicate(Long integralExprId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { integralExprIdEqual(integralExprId) });
  }

  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and the current values are kept.
    if (row == null) {
      return;
    }

    // The row's original table must be Group_Count; any other table raises
    // IllegalArgumentException before a field is changed.
    if (row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      // Both columns are cast to Long and always assigned, so a null column clears the field and a
      // non-Long value throws ClassCastException.
      setPatternExprId((Long)row.get("PATTERN_EXPR_ID"));
      setIntegralExprId((Long)row.get("INTEGRAL_EXPR_ID"));
    }
    else {
      throw new IllegalArgumentException("Tablenames do not match");
    }
  }

  public void update(EntityRow row)
    throws SQLException
  {
    if (row == null) {
      return;
    }

    // The table-name check runs before any assignment, so a mismatch leaves the entity unchanged.
    if (!(row.getTableName().equals(getTableNameInDataBase()))) {
      throw new IllegalArgumentException("Table names do not match");
    }

    // Values are read by position: 0 is PATTERN_EXPR_ID and 1 is INTEGRAL_EXPR_ID, so that column
    // order must hold for EntityRows of this table.
    if (row.allColumnValuesPresent())
    {
      setPatternExprId((Long)row.get(0));
      setIntegralExprId((Long)row.get(1));
    }
    else {
      // In a partial row, only the columns marked present overwrite fields, and the rest keep
      // their earlier values.
      if (row.isColumnValuePresent(0)) {
        setPatternExprId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1))
        setIntegralExprId((Long)row.get(1));
    }
  }

  /**
   * Resolves the integral id first and then the pattern id. Each found entity is stored as a bean
   * and registered with parentDataSet.updateRelationIndex under the referencing column name.
   */
  public void updateRelations()
  {
    Integral_Expressions groupCountFkEntity = null;

    Long integralExprId = this.integralExprId;

    if (integralExprId != null)
    {
      // If the referenced column is the target's whole primary key, the entity is fetched by key.
      // Otherwise it is found through an equality predicate over the data set.
      boolean isGroupCountFkEntityPk = Integral_Expressions.isPrimaryKey(new String[] { "INTEGRAL_EXPRESSION_ID" });

      if (isGroupCountFkEntityPk) {
        Integral_Expressions.IntegralExpressionsEntityKey integral_ExpressionsEntityPk = new Integral_Expressions.IntegralExpressionsEntityKey(integralExprId);
        groupCountFkEntity = 
          (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions", integral_ExpressionsEntityPk);
      } else {
        BeanPredicate integral_ExpressionsPredicate = Integral_Expressions.integralExpressionIdEqual(integralExprId);
        groupCountFkEntity = (Integral_Expressions)this.parentDataSet.getEntity(integral_ExpressionsPredicate);
      }
    }

    // If nothing was found, or the id is null, the earlier bean is left in place and no relation
    // index is recorded.
    if (groupCountFkEntity != null) {
      setIntegralExprIdBean(groupCountFkEntity);
      this.parentDataSet.updateRelationIndex(groupCountFkEntity, this, "INTEGRAL_EXPR_ID");
    }
    Pattern_Expressions groupCountFk1Entity = null;

    Long patternExprId = this.patternExprId;

    if (patternExprId != null)
    {
      // Same key-or-predicate choice as above, this time for the Pattern_Expressions table and its
      // PATTERN_EXPR_ID column.
      boolean isGroupCountFk1EntityPk = Pattern_Expressions.isPrimaryKey(new String[] { "PATTERN_EXPR_ID" });

      if (isGroupCountFk1EntityPk) {
        Pattern_Expressions.PatternExpressionsEntityKey pattern_ExpressionsEntityPk = new Pattern_Expressions.PatternExpressionsEntityKey(patternExprId);
        groupCountFk1Entity = 
          (Pattern_Expressions)this.parentDataSet.getEntity("Pattern_Expressions", pattern_ExpressionsEntityPk);
      } else {
        BeanPredicate pattern_ExpressionsPredicate = Pattern_Expressions.patternExprIdEqual(patternExprId);
        groupCountFk1Entity = (Pattern_Expressions)this.parentDataSet.getEntity(pattern_ExpressionsPredicate);
      }
    }

    if (groupCountFk1Entity != null) {
      setPatternExprIdBean(groupCountFk1Entity);
      this.parentDataSet.updateRelationIndex(groupCountFk1Entity, this, "PATTERN_EXPR_ID");
    }
  }

  /**
   * Comparator codes: 0 equal, 1 not equal, 4 ≥, 5 >, 6 ≤, 7 <, 8 in, 9 not in. Codes 4 to 7 cast
   * the value to Long and codes 8 and 9 cast it to Collection. Any other code, or an unknown
   * property, returns false.
   */
  public boolean evaluate(String property, Object value, int comparator)
  {
    if ("PATTERN_EXPR_ID".equals(property))
    {
      switch (comparator)
      {
      case 0:
        return BeanPredicateUtil.equal(getPatternExprId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getPatternExprId(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getPatternExprId(), (Long)value);
      case 5:
        return BeanPredicateUtil.greaterThan(getPatternExprId(), (Long)value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getPatternExprId(), (Long)value);
      case 7:
        return BeanPredicateUtil.lessThan(getPatternExprId(), (Long)value);
      case 8:
        return BeanPredicateUtil.in(getPatternExprId(), (Collection)value);
      case 9:
        return BeanPredicateUtil.notIn(getPatternExprId(), (Collection)value);
      }

    }
    else if ("INTEGRAL_EXPR_ID".equals(property))
    {
      switch (comparator)
      {
      case 0:
        return BeanPredicateUtil.equal(getIntegralExprId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getIntegralExprId(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getIntegralExprId(), (Long)value);
      case 5:
        return BeanPredicateUtil.greaterThan(getIntegralExprId(), (Long)value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getIntegralExprId(), (Long)value);
      case 7:
        return BeanPredicateUtil.lessThan(getIntegralExprId(), (Long)value);
      case 8:
        return BeanPredicateUtil.in(getIntegralExprId(), (Collection)value);
      case 9:
        return BeanPredicateUtil.notIn(getIntegralExprId(), (Collection)value);
      }

    }

    return false;
  }

  /**
   * Compares integralExprId only, so two entities with the same id but different pattern ids are
   * equal.
   */
  public boolean equals(Object obj)
  {
		if(obj == null) {
			return false;
		}
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof Group_Count))
    {
      return false;
    }

    Group_Count group_Count = (Group_Count)obj;

    boolean isIntegralExprIdNull = group_Count.getIntegralExprId() == null;
    boolean isIntegralExprIdNull1 = this.integralExprId == null;

    // Two null ids count as equal; exactly one null id makes the entities unequal.
    if ((isIntegralExprIdNull) || (isIntegralExprIdNull1))
    {
      if (isIntegralExprIdNull != isIntegralExprIdNull1) {
        return false;
      }
    }
    else if (group_Count.getIntegralExprId().equals(this.integralExprId) != true) {
      return false;
    }

    return true;
  }

  /**
   * The hash is -1 plus the id's hash. For id 42 that gives 41, which is cached on the first call
   * with a non-null id. A null id leaves -1, so the result is recomputed on each call.
   */
  public int hashCode()
  {
    if (this.hashCode == -1) {
      if (this.integralExprId != null) {
        this.hashCode += this.integralExprId.hashCode();
      }

    }

    return this.hashCode;
  }



  public String toString()
  {
    String toSeparator = "=";
    String commaSeparator = ",";

    StringBuilder str = new StringBuilder();

    str.append(getTableNameInDataBase()).append(toSeparator);
    str.append("{");

    str.append("PATTERN_EXPR_ID").append(toSeparator).append(getPatternExprId());

    str.append(commaSeparator);

    str.append("INTEGRAL_EXPR_ID").append(toSeparator).append(getIntegralExprId());

    str.append("}");

    return str.toString();
  }

  // Each value is preceded by a marker byte: 112 for null, 115 for a present value
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // The layout is marker, then an optional long, for patternExprId first and then
    // integralExprId; readExternal must read them in this same order.
    if (this.patternExprId == null)
    {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);

      out.writeLong(this.patternExprId.longValue());
    }

    if (this.integralExprId == null)
    {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);

      out.writeLong(this.integralExprId.longValue());
    }
  }

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // Any marker other than 112 is taken to mean a long follows. On 112 the field is not assigned
    // and keeps its current value, which is null on a fresh instance.
    if (in.readByte() != 112) {
      this.patternExprId = Long.valueOf(in.readLong());
    }

    if (in.readByte() != 112)
      this.integralExprId = Long.valueOf(in.readLong());
  }

  /**
   * Each factory below tags a BeanPredicate with this table, a column and the comparator code that
   * evaluate switches on.
   */
  public static BeanPredicate patternExprIdEqual(Long patternExprId)
  {
    return new BeanPredicate("Group_Count", "PATTERN_EXPR_ID", patternExprId, 0);
  }

  public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId)
  {
    return new BeanPredicate("Group_Count", "PATTERN_EXPR_ID", patternExprId, 4);
  }

  public static BeanPredicate patternExprIdGreaterThan(Long patternExprId)
  {
    return new BeanPredicate("Group_Count", "PATTERN_EXPR_ID", patternExprId, 5);
  }

  /**
   * The list is passed through as the value, and evaluate's cases 8 and 9 treat it as a
   * Collection.
   */
  public static BeanPredicate patternExprIdIn(List<Long> patternExprId)
  {
    return new BeanPredicate("Group_Count", "PATTERN_EXPR_ID", patternExprId, 8);
  }

  public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId)
  {
    return new BeanPredicate("Group_Count", "PATTERN_EXPR_ID", patternExprId, 6);
  }

  public static BeanPredicate patternExprIdLessThan(Long patternExprId)
  {
    return new BeanPredicate("Group_Count", "PATTERN_EXPR_ID", patternExprId, 7);
  }

  public static BeanPredicate patternExprIdNotEqual(Long patternExprId)
  {
    return new BeanPredicate("Group_Count", "PATTERN_EXPR_ID", patternExprId, 1);
  }

  public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId)
  {
    return new BeanPredicate("Group_Count", "PATTERN_EXPR_ID", patternExprId, 9);
  }

  /**
   * These are the same comparator codes as the pattern-id factories, but on the primary-key
   * column.
   */
  public static BeanPredicate integralExprIdEqual(Long integralExprId)
  {
    return new BeanPredicate("Group_Count", "INTEGRAL_EXPR_ID", integralExprId, 0);
  }

  public static BeanPredicate integralExprIdGreaterThanOrEqual(Long integralExprId)
  {
    return new BeanPredicate("Group_Count", "INTEGRAL_EXPR_ID", integralExprId, 4);
  }

  public static BeanPredicate integralExprIdGreaterThan(Long integralExprId)
  {
    return new BeanPredicate("Group_Count", "INTEGRAL_EXPR_ID", integralExprId, 5);
  }

  public static BeanPredicate integralExprIdIn(List<Long> integralExprId)
  {
    return new BeanPredicate("Group_Count", "INTEGRAL_EXPR_ID", integralExprId, 8);
  }

  public static BeanPredicate integralExprIdLessThanOrEqual(Long integralExprId)
  {
    return new BeanPredicate("Group_Count", "INTEGRAL_EXPR_ID", integralExprId, 6);
  }

  public static BeanPredicate integralExprIdLessThan(Long integralExprId)
  {
    return new BeanPredicate("Group_Count", "INTEGRAL_EXPR_ID", integralExprId, 7);
  }

  public static BeanPredicate integralExprIdNotEqual(Long integralExprId)
  {
    return new BeanPredicate("Group_Count", "INTEGRAL_EXPR_ID", integralExprId, 1);
  }

  public static BeanPredicate integralExprIdNotIn(List<Long> integralExprId)
  {
    return new BeanPredicate("Group_Count", "INTEGRAL_EXPR_ID", integralExprId, 9);
  }

  /**
   * Joins Integral_Expressions.INTEGRAL_EXPRESSION_ID as the base to Group_Count.INTEGRAL_EXPR_ID
   * as the referencing side, with the caller's join type.
   */
  public static Join getIntegralExprIdJoin(int joinType)
  {
    String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
    String[] refColumns = { "INTEGRAL_EXPR_ID" };

    return new Join("Integral_Expressions", "Group_Count", baseColumns, refColumns, joinType);
  }

  /**
   * The same column pairing with the roles swapped, so Group_Count is the base table and
   * Integral_Expressions is the referenced one.
   */
  public static Join getReversedIntegralExprIdJoin(int joinType)
  {
    String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
    String[] baseColumns = { "INTEGRAL_EXPR_ID" };

    return new Join("Group_Count", "Integral_Expressions", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias falls back to the bare table name, and any other alias is attached to
   * that table.
   */
  public static Join getIntegralExprIdJoin(int joinType, String base_Alias, String ref_Alias)
  {
    String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
    String[] refColumns = { "INTEGRAL_EXPR_ID" };

    Table baseTable = (base_Alias == null) || (base_Alias.isEmpty()) ? new Table("Integral_Expressions") : new Table("Integral_Expressions", base_Alias);
    Table refTable = (ref_Alias == null) || (ref_Alias.isEmpty()) ? new Table("Group_Count") : new Table("Group_Count", ref_Alias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedIntegralExprIdJoin(int joinType, String base_Alias, String ref_Alias)
  {
    String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
    String[] baseColumns = { "INTEGRAL_EXPR_ID" };

    Table refTable = (ref_Alias == null) || (ref_Alias.isEmpty()) ? new Table("Integral_Expressions") : new Table("Integral_Expressions", ref_Alias);
    Table baseTable = (base_Alias == null) || (base_Alias.isEmpty()) ? new Table("Group_Count") : new Table("Group_Count", base_Alias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Both tables use the column name PATTERN_EXPR_ID, so only the table order distinguishes this
   * join from its reversed form.
   */
  public static Join getPatternExprIdJoin(int joinType)
  {
    String[] baseColumns = { "PATTERN_EXPR_ID" };
    String[] refColumns = { "PATTERN_EXPR_ID" };

    return new Join("Pattern_Expressions", "Group_Count", baseColumns, refColumns, joinType);
  }

  public static Join getReversedPatternExprIdJoin(int joinType)
  {
    String[] refColumns = { "PATTERN_EXPR_ID" };
    String[] baseColumns = { "PATTERN_EXPR_ID" };

    return new Join("Group_Count", "Pattern_Expressions", baseColumns, refColumns, joinType);
  }

  /**
   * Aliases follow the same rule as the integral joins: null or empty means no alias.
   */
  public static Join getPatternExprIdJoin(int joinType, String base_Alias, String ref_Alias)
  {
    String[] baseColumns = { "PATTERN_EXPR_ID" };
    String[] refColumns = { "PATTERN_EXPR_ID" };

    Table baseTable = (base_Alias == null) || (base_Alias.isEmpty()) ? new Table("Pattern_Expressions") : new Table("Pattern_Expressions", base_Alias);
    Table refTable = (ref_Alias == null) || (ref_Alias.isEmpty()) ? new Table("Group_Count") : new Table("Group_Count", ref_Alias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Group_Count is the base here, so base_Alias goes on Group_Count and ref_Alias goes on
   * Pattern_Expressions.
   */
  public static Join getReversedPatternExprIdJoin(int joinType, String base_Alias, String ref_Alias)
  {
    String[] refColumns = { "PATTERN_EXPR_ID" };
    String[] baseColumns = { "PATTERN_EXPR_ID" };

    Table refTable = (ref_Alias == null) || (ref_Alias.isEmpty()) ? new Table("Pattern_Expressions") : new Table("Pattern_Expressions", ref_Alias);
    Table baseTable = (base_Alias == null) || (base_Alias.isEmpty()) ? new Table("Group_Count") : new Table("Group_Count", base_Alias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
