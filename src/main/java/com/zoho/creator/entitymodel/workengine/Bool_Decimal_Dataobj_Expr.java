/*
 * Holds one row of the Bool_Decimal_Dataobj_Expr table as an in-memory entity with four nullable
 * columns, keyed by BOOLEAN_EXPRESSION_ID alone. Values come in through update from a Row or an
 * EntityRow, or through readExternal. updateRelations then resolves the two id columns against the
 * owning EntityDataSet into Boolean_Expressions and Numeric_Expressions beans, and records each
 * link in that data set's relation index. Equality, hashing and the nested key all depend on
 * BOOLEAN_EXPRESSION_ID only. Static helpers build BeanPredicate filters using the same operator
 * codes that evaluate handles, and build query joins to the two referenced tables.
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

/**
 * Implements Entity for the data-set machinery and Externalizable so that only the four column
 * values go through Java serialization; the parent data set and the beans are not written.
 */
public class Bool_Decimal_Dataobj_Expr
  implements Entity, Externalizable
{
  /**
   * Owning data set. updateRelations dereferences it whenever an id column is non-null, so it must
   * be set first; it is null after the no-arg constructor and after readExternal.
   */
  private EntityDataSet parentDataSet;
  /**
   * Cached hash, where -1 means not yet computed; see hashCode for when it stays at -1.
   */
  private int hashCode;
  /**
   * Immutable primary-key value for this table, built from the BOOLEAN_EXPRESSION_ID value;
   * getPrimaryKey creates a new one on each call.
   */
  public static class BoolDecimalDataobjExprEntityKey implements Entity.EntityKey
  {
    private final int hashCode;
    private final long booleanExpressionId;
    public BoolDecimalDataobjExprEntityKey(long booleanExpressionId)
    {
      this.booleanExpressionId = booleanExpressionId;
	  // Precomputed with Long.hashCode, which folds the high 32 bits into the low ones; for id 5
	  // the hash is 5.
	  hashCode = Long.hashCode(booleanExpressionId);
    }
    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      // Because of the getClass comparison, only keys of this exact class can be equal, so a key
      // of another table with the same id never matches.
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }
      BoolDecimalDataobjExprEntityKey passedEntityKey = (BoolDecimalDataobjExprEntityKey) object;
      if (this.booleanExpressionId != passedEntityKey.booleanExpressionId) return false;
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
      // Renders just the id in brackets, for example [5].
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append(this.booleanExpressionId);
      sb.append("]"); 
      return sb.toString();
    }
  }
  /**
   * Externalizable requires this public no-arg constructor: deserialization creates the object
   * with it and then calls readExternal.
   */
  public Bool_Decimal_Dataobj_Expr()
  {
    this.hashCode = -1;
  }
  public Bool_Decimal_Dataobj_Expr(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  /**
   * Copies the four column values into a new entity owned by parentDataSet. The referenced beans
   * are not carried over; they stay null until updateRelations runs against the new data set, and
   * the hash cache starts again at -1.
   */
  public Bool_Decimal_Dataobj_Expr(EntityDataSet parentDataSet, Bool_Decimal_Dataobj_Expr source)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
   this.booleanExpressionId = source.getBooleanExpressionId(); 
	this.numericExpressionId = source.getNumericExpressionId(); 
	this.operator = source.getOperator(); 
	this.constant = source.getConstant(); 
 
  }
  @Override 		
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Bool_Decimal_Dataobj_Expr(parentDataSet, this);
  }
  @Override 		
  public String getTableNameInDataBase()
  {
    // Both update methods check incoming rows against this name, and toString prints it.
    return "Bool_Decimal_Dataobj_Expr";
  }
  @Override
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  @Override
  public EntityKey getPrimaryKey()
  {
    // The key constructor takes a primitive long, so booleanExpressionId is unboxed here, and a
    // null id throws NullPointerException.
    return new BoolDecimalDataobjExprEntityKey(this.booleanExpressionId);
  }
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row("Bool_Decimal_Dataobj_Expr");
    // The row carries only the primary-key column; the other three columns are not set.
    row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);
    return row;
  }
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID");
    // Builds a single-column criteria on BOOLEAN_EXPRESSION_ID with comparison code 0, the same
    // code this class uses for its equality predicates.
    pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId, 0);
    return pkCriteria;
  }
  static final long serialVersionUID = -764346050L;
  private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
  /**
   * Returns the shared static array itself, not a copy, so changing an element changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * Returns true only if every given name is a primary-key column. ("BOOLEAN_EXPRESSION_ID") gives
   * true; ("BOOLEAN_EXPRESSION_ID", "OPERATOR") gives false at the second name; an empty argument
   * list gives true because the loop never runs.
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
 private Long booleanExpressionId;
 private Long numericExpressionId;
 private Integer operator;
 private Double constant;
 /**
  * Parent entities resolved for the two id columns, filled by updateRelations or by the setters.
  * They take no part in equals, hashCode, toString or serialization.
  */
 private Boolean_Expressions booleanExpressionIdBean;
 private Numeric_Expressions numericExpressionIdBean;
  /**
   * Looks up a column value by its database column name. An unknown name returns null, which a
   * caller cannot tell apart from a null column value.
   */
  public Object get(String columnName)
  {
    if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
    {
      return this.getBooleanExpressionId();
    }
    if ("NUMERIC_EXPRESSION_ID".equals(columnName))
    {
      return this.getNumericExpressionId();
    }
    if ("OPERATOR".equals(columnName))
    {
      return this.getOperator();
    }
    if ("CONSTANT".equals(columnName))
    {
      return this.getConstant();
    }
    return null;
  }
  /**
   * This setter does not reset the hash cache, so changing the id after hashCode has cached a
   * value other than -1 leaves the old hash in place.
   */
  public void setBooleanExpressionId(Long booleanExpressionId)
  {
   this.booleanExpressionId = booleanExpressionId ;
  }
  public Long getBooleanExpressionId()
  {
    return this.booleanExpressionId;
  }
  public void setNumericExpressionId(Long numericExpressionId)
  {
   this.numericExpressionId = numericExpressionId ;
  }
  public Long getNumericExpressionId()
  {
    return this.numericExpressionId;
  }
  public void setOperator(Integer operator)
  {
   this.operator = operator ;
  }
  public Integer getOperator()
  {
    return this.operator;
  }
  public void setConstant(Double constant)
  {
   this.constant = constant ;
  }
  public Double getConstant()
  {
    return this.constant;
  }
  public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdEntity)
  {
    this.booleanExpressionIdBean = booleanExpressionIdEntity;
  }
  public Boolean_Expressions getBooleanExpressionIdBean()
  {
    return this.booleanExpressionIdBean;
  }
  public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdEntity)
  {
    this.numericExpressionIdBean = numericExpressionIdEntity;
  }
  public Numeric_Expressions getNumericExpressionIdBean()
  {
    return this.numericExpressionIdBean;
  }
  /**
   * Wraps a one-element array in allPredicate, so the result matches exactly when
   * booleanExpressionId equals the given value.
   */
  public static Predicate getPKPredicate(Long booleanExpressionId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { booleanExpressionIdEqual(booleanExpressionId)});
  }
  /**
   * Copies all four columns by name from a persistence Row, calling every setter. A null row is
   * ignored, and a row from another table is rejected before any field changes. Each value is
   * cast, so a column holding another type throws ClassCastException, and any fields set before
   * that point keep their new values.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    } 
	setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID")); 
	setNumericExpressionId((Long) row.get("NUMERIC_EXPRESSION_ID")); 
	setOperator((Integer) row.get("OPERATOR")); 
	setConstant((Double) row.get("CONSTANT")); 
 
  }
  /**
   * Reads columns by position, 0 to 3, in the order BOOLEAN_EXPRESSION_ID, NUMERIC_EXPRESSION_ID,
   * OPERATOR, CONSTANT. A null row is ignored, and a different table name throws
   * IllegalArgumentException.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }
    if (!row.getTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every value is present, all four columns are copied without per-column checks.
    if (row.allColumnValuesPresent())
    {
      setBooleanExpressionId((Long) row.get(0)); 
	  setNumericExpressionId((Long) row.get(1)); 
	  setOperator((Integer) row.get(2)); 
	  setConstant((Double) row.get(3)); 
    }
    else
    {
      // For a partial row, only the present columns are copied and the fields for absent columns
      // keep their current values; for example, a row with only position 2 present changes
      // operator alone.
      if(row.isColumnValuePresent(0))
      {
        setBooleanExpressionId((Long) row.get(0)); 
      }
    if(row.isColumnValuePresent(1))
      {
        setNumericExpressionId((Long) row.get(1)); 
      }
    if(row.isColumnValuePresent(2))
      {
        setOperator((Integer) row.get(2)); 
      }
    if(row.isColumnValuePresent(3))
      {
        setConstant((Double) row.get(3)); 
      }
    }
  }
  /**
   * Resolves each non-null id column to its parent entity in parentDataSet, stores that entity as
   * the bean, and records the link with updateRelationIndex under the column name. If no parent is
   * found, the bean field keeps whatever it held before.
   */
  public void updateRelations()
  {
   Boolean_Expressions boolDecimalDataobjFkEntity = null; 
   if (this.booleanExpressionId!= null)
   {
     // Looks up by entity key when the column is the parent's primary key; otherwise it searches
     // the data set with an equality predicate on the parent's column.
     if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
     {
       Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
	   boolDecimalDataobjFkEntity = (Boolean_Expressions) this.parentDataSet.getEntity("Boolean_Expressions", key);
     }
     else
     {
       BeanPredicate boolDecimalDataobjFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
       boolDecimalDataobjFkEntity = (Boolean_Expressions) this.parentDataSet.getEntity(boolDecimalDataobjFkPredicate); 
     }
   }
   if (boolDecimalDataobjFkEntity != null)
   {
     this.setBooleanExpressionIdBean(boolDecimalDataobjFkEntity);
     this.parentDataSet.updateRelationIndex(boolDecimalDataobjFkEntity, this, "BOOLEAN_EXPRESSION_ID");
   }
   // Resolves NUMERIC_EXPRESSION_ID against Numeric_Expressions in the same way, whether or not
   // the first lookup succeeded.
   Numeric_Expressions boolDecimalDataobjFk1Entity = null; 
   if (this.numericExpressionId!= null)
   {
     if (Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
     {
       Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey(this.numericExpressionId);
	   boolDecimalDataobjFk1Entity = (Numeric_Expressions) this.parentDataSet.getEntity("Numeric_Expressions", key);
     }
     else
     {
       BeanPredicate boolDecimalDataobjFk1Predicate = Numeric_Expressions.numericExpressionIdEqual(this.numericExpressionId);
       boolDecimalDataobjFk1Entity = (Numeric_Expressions) this.parentDataSet.getEntity(boolDecimalDataobjFk1Predicate); 
     }
   }
   if (boolDecimalDataobjFk1Entity != null)
   {
     this.setNumericExpressionIdBean(boolDecimalDataobjFk1Entity);
     this.parentDataSet.updateRelationIndex(boolDecimalDataobjFk1Entity, this, "NUMERIC_EXPRESSION_ID");
   }
  }
  /**
   * Tests one column against value in memory. Operator codes: 0 equal, 1 not equal, 4 greater or
   * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, matching the static predicate
   * factories below. Any other code, including 2 and 3, or an unknown column name returns false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("BOOLEAN_EXPRESSION_ID" .equals(columnName))
    {
      switch (operator)
      {
        case 0: return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
        case 1: return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
        // Range comparisons cast value to the column's type, so a value of another type throws
        // ClassCastException; codes 8 and 9 need a Collection.
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long) value);
        case 5: return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long) value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long) value);
        case 7: return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long) value);
        case 8: return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection) value);
        case 9: return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection) value);
      }
    }
    else if ("NUMERIC_EXPRESSION_ID" .equals(columnName))
    {
      switch (operator)
      {
        case 0: return BeanPredicateUtil.equal(getNumericExpressionId(), value);
        case 1: return BeanPredicateUtil.notEqual(getNumericExpressionId(), value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(), (Long) value);
        case 5: return BeanPredicateUtil.greaterThan(getNumericExpressionId(), (Long) value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(), (Long) value);
        case 7: return BeanPredicateUtil.lessThan(getNumericExpressionId(), (Long) value);
        case 8: return BeanPredicateUtil.in(getNumericExpressionId(), (Collection) value);
        case 9: return BeanPredicateUtil.notIn(getNumericExpressionId(), (Collection) value);
      }
    }
    else if ("OPERATOR" .equals(columnName))
    {
      switch (operator)
      {
        case 0: return BeanPredicateUtil.equal(getOperator(), value);
        case 1: return BeanPredicateUtil.notEqual(getOperator(), value);
        // OPERATOR is compared as an Integer, so value must be an Integer for codes 4 to 7.
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value);
        case 5: return BeanPredicateUtil.greaterThan(getOperator(), (Integer) value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value);
        case 7: return BeanPredicateUtil.lessThan(getOperator(), (Integer) value);
        case 8: return BeanPredicateUtil.in(getOperator(), (Collection) value);
        case 9: return BeanPredicateUtil.notIn(getOperator(), (Collection) value);
      }
    }
    else if ("CONSTANT" .equals(columnName))
    {
      switch (operator)
      {
        case 0: return BeanPredicateUtil.equal(getConstant(), value);
        case 1: return BeanPredicateUtil.notEqual(getConstant(), value);
        // CONSTANT is compared as a Double; an Integer or Long value for codes 4 to 7 fails the
        // cast rather than being widened.
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getConstant(), (Double) value);
        case 5: return BeanPredicateUtil.greaterThan(getConstant(), (Double) value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getConstant(), (Double) value);
        case 7: return BeanPredicateUtil.lessThan(getConstant(), (Double) value);
        case 8: return BeanPredicateUtil.in(getConstant(), (Collection) value);
        case 9: return BeanPredicateUtil.notIn(getConstant(), (Collection) value);
      }
    }
    return false;
  }
  /**
   * Equality uses BOOLEAN_EXPRESSION_ID only. Two entities with the same id, or both with a null
   * id, are equal whatever their other columns, beans and parent data sets hold.
   */
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if (!(object instanceof Bool_Decimal_Dataobj_Expr))
    {
      return false;
    }
    Bool_Decimal_Dataobj_Expr passedBool_Decimal_Dataobj_Expr = (Bool_Decimal_Dataobj_Expr) object;
    boolean isPassedBooleanExpressionIdNull = passedBool_Decimal_Dataobj_Expr.getBooleanExpressionId() ==null;
	boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null; 
    if (!(isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull))
    {
      if (!(passedBool_Decimal_Dataobj_Expr.getBooleanExpressionId().equals(this.booleanExpressionId)))
      {
        return false;
      }
    }
    else
    {
     if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) return false;
    }
    return true;
  }
  /**
   * Computed lazily from BOOLEAN_EXPRESSION_ID and then cached. Starting from -1, id 5 gives -1 +
   * 5 = 4, which later calls return without recomputing. A null id, or an id whose hash is 0,
   * leaves the value at -1, so it is recomputed on each call with the same result.
   */
  public int hashCode()
  {
    if (this.hashCode == -1)
    {
      if (this.booleanExpressionId != null)
      {
        this.hashCode += this.booleanExpressionId.hashCode();
      }
    }
    return this.hashCode;
  }
  /**
   * Example output:
   * Bool_Decimal_Dataobj_Expr={BOOLEAN_EXPRESSION_ID=5,NUMERIC_EXPRESSION_ID=null,OPERATOR=2,CONSTANT=1.5}.
   */
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    String equal = "=";//No I18N
    String comma = ",";//No I18N
    stringBuilder.append(this.getTableNameInDataBase());
    stringBuilder.append(equal);
    stringBuilder.append("{");//No I18N
    stringBuilder.append("BOOLEAN_EXPRESSION_ID");
    stringBuilder.append(equal);
    stringBuilder.append(this.getBooleanExpressionId());
    stringBuilder.append(comma); 
    stringBuilder.append("NUMERIC_EXPRESSION_ID");
    stringBuilder.append(equal);
    stringBuilder.append(this.getNumericExpressionId());
    stringBuilder.append(comma); 
    stringBuilder.append("OPERATOR");
    stringBuilder.append(equal);
    stringBuilder.append(this.getOperator());
    stringBuilder.append(comma); 
    stringBuilder.append("CONSTANT");
    stringBuilder.append(equal);
    stringBuilder.append(this.getConstant());
    stringBuilder.append("}");//No I18N
    return stringBuilder.toString();
  }
  /**
   * Writes each column in a fixed order as a marker byte: 112 for null, or 115 followed by the
   * value. An entity with id 5 and the other three columns null takes 12 bytes: 1 marker plus 8
   * for the long, then three single null markers. readExternal must read the fields in this same
   * order and with the same widths.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (this.booleanExpressionId == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.booleanExpressionId);
    }
    if (this.numericExpressionId == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.numericExpressionId);
    }
    if (this.operator == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.operator);
    }
    if (this.constant == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeDouble(this.constant);
    }
  }
  /**
   * Reads the layout that writeExternal produced; any marker other than 112 means a value follows.
   * A null marker leaves the field untouched, so the field is null only on a freshly constructed
   * object. parentDataSet, the beans and the hash cache are not read.
   */
  public void readExternal(ObjectInput in ) throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112)
    {
      this.booleanExpressionId = in.readLong();
    }
    if (in.readByte() != 112)
    {
      this.numericExpressionId = in.readLong();
    }
    if (in.readByte() != 112)
    {
      this.operator = in.readInt();
    }
    if (in.readByte() != 112)
    {
      this.constant = in.readDouble();
    }
  }
  /**
   * Each factory returns a BeanPredicate on one column of this table, carrying the operator code
   * that evaluate uses for the same comparison; the In and NotIn variants take a list.
   */
  public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
  }
  public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
  }
  public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
  }
  /**
   * Code 8 with a list argument; evaluate's in case checks the column value against a Collection.
   */
  public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
  }
  public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
  }
  public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
  }
  public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
  }
  public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
  }
  /**
   * The NUMERIC_EXPRESSION_ID predicates follow the same code pattern as the BOOLEAN_EXPRESSION_ID
   * ones above.
   */
  public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 0);
  }
  public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 4);
  }
  public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 5);
  }
  public static BeanPredicate numericExpressionIdIn(List<Long> numericExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 8);
  }
  public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 6);
  }
  public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 7);
  }
  public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 1);
  }
  public static BeanPredicate numericExpressionIdNotIn(List<Long> numericExpressionId)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID", numericExpressionId, 9);
  }
  /**
   * The OPERATOR predicates take Integer values, which evaluate's range cases cast to Integer.
   */
  public static BeanPredicate operatorEqual(Integer operator)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "OPERATOR", operator, 0);
  }
  public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "OPERATOR", operator, 4);
  }
  public static BeanPredicate operatorGreaterThan(Integer operator)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "OPERATOR", operator, 5);
  }
  public static BeanPredicate operatorIn(List<Integer> operator)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "OPERATOR", operator, 8);
  }
  public static BeanPredicate operatorLessThanOrEqual(Integer operator)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "OPERATOR", operator, 6);
  }
  public static BeanPredicate operatorLessThan(Integer operator)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "OPERATOR", operator, 7);
  }
  public static BeanPredicate operatorNotEqual(Integer operator)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "OPERATOR", operator, 1);
  }
  public static BeanPredicate operatorNotIn(List<Integer> operator)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "OPERATOR", operator, 9);
  }
  /**
   * The CONSTANT predicates take Double values, and evaluate's range cases cast the value to
   * Double.
   */
  public static BeanPredicate constantEqual(Double constant)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "CONSTANT", constant, 0);
  }
  public static BeanPredicate constantGreaterThanOrEqual(Double constant)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "CONSTANT", constant, 4);
  }
  public static BeanPredicate constantGreaterThan(Double constant)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "CONSTANT", constant, 5);
  }
  public static BeanPredicate constantIn(List<Double> constant)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "CONSTANT", constant, 8);
  }
  public static BeanPredicate constantLessThanOrEqual(Double constant)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "CONSTANT", constant, 6);
  }
  public static BeanPredicate constantLessThan(Double constant)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "CONSTANT", constant, 7);
  }
  public static BeanPredicate constantNotEqual(Double constant)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "CONSTANT", constant, 1);
  }
  public static BeanPredicate constantNotIn(List<Double> constant)
  {
	return new BeanPredicate("Bool_Decimal_Dataobj_Expr", "CONSTANT", constant, 9);
  }
   
  /**
   * Builds a join with Boolean_Expressions as the base table and this table as the referenced
   * table, matching BOOLEAN_EXPRESSION_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getBooleanExpressionIdJoin(int joinType)
  {
    String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
    String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
    return new Join("Boolean_Expressions", "Bool_Decimal_Dataobj_Expr",baseColumns, refColumns, joinType);
  }
  /**
   * Uses the same column pair with the roles swapped: this table is the base and
   * Boolean_Expressions the referenced table.
   */
  public static Join getReversedBooleanExpressionIdJoin(int joinType)
  {
    
    String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
	String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
    return new Join("Bool_Decimal_Dataobj_Expr","Boolean_Expressions",  baseColumns, refColumns, joinType);
  }
  public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
    String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
     // A null or empty alias falls back to the plain table name, so either alias can be omitted on
     // its own.
     Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
     Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_Decimal_Dataobj_Expr", refTableAlias) : new Table("Bool_Decimal_Dataobj_Expr");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    
				String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
				String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
				 // In the reversed variant, the base alias applies to this table and the ref alias
				 // to Boolean_Expressions.
				 Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
				 Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_Decimal_Dataobj_Expr", baseTableAlias) : new Table("Bool_Decimal_Dataobj_Expr");
				return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  } 
  
  /**
   * Numeric_Expressions counterpart of the joins above, on NUMERIC_EXPRESSION_ID, with the same
   * base and referenced roles.
   */
  public static Join getNumericExpressionIdJoin(int joinType)
  {
    String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
    String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
    return new Join("Numeric_Expressions", "Bool_Decimal_Dataobj_Expr",baseColumns, refColumns, joinType);
  }
  public static Join getReversedNumericExpressionIdJoin(int joinType)
  {
    
    String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
	String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
    return new Join("Bool_Decimal_Dataobj_Expr","Numeric_Expressions",  baseColumns, refColumns, joinType);
  }
  public static Join getNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
    String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
     // Same alias fallback as in the Boolean_Expressions version.
     Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Numeric_Expressions", baseTableAlias) : new Table("Numeric_Expressions");
     Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_Decimal_Dataobj_Expr", refTableAlias) : new Table("Bool_Decimal_Dataobj_Expr");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static Join getReversedNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    
				String[] refColumns = {"NUMERIC_EXPRESSION_ID"};
				String[] baseColumns = {"NUMERIC_EXPRESSION_ID"};
				 // Reversed: the ref alias goes to Numeric_Expressions and the base alias to this
				 // table.
				 Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Numeric_Expressions", refTableAlias) : new Table("Numeric_Expressions");
				 Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_Decimal_Dataobj_Expr", baseTableAlias) : new Table("Bool_Decimal_Dataobj_Expr");
				return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
