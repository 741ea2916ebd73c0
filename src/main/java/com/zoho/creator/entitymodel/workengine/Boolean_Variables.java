/*
 * Holds one Boolean_Variables table row in memory as three nullable column values: a Long
 * expression id that is the sole primary key, a Long relvar id and a String attribute name. It
 * also holds resolved links to the referenced Boolean_Expressions and Relvars objects. Values
 * arrive through update from a persistence Row or an EntityRow, and updateRelations then uses the
 * shared parent data set to resolve both foreign keys and register this row in its relation index.
 * Filtering works in two halves: the static factories build BeanPredicate objects carrying a
 * table, column, value and operation code, and evaluate dispatches on those same codes to compare
 * this row's values. Identity, hashing and the primary-key helpers rest on the expression id
 * alone, and the Join builders describe the two foreign-key joins for queries.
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
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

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
 * Serialized through writeExternal and readExternal, which needs the public no-argument
 * constructor; the resolved bean links are not written, so a deserialized row has no links until
 * updateRelations runs against a data set.
 */
public class Boolean_Variables implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable 
{

  static final long serialVersionUID = -1214831468L;

  /**
   * Cached hash value, where -1 means not yet computed; see hashCode for how it is filled.
   */
  private int hashCode = -1;
  /**
   * Data set that owns this row; updateRelations looks up referenced rows through it, so it must
   * be set before that call whenever either foreign key is non-null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Leaves every column null and no parent data set until readExternal or the setters fill them
   * in.
   */
  public Boolean_Variables()
  {
    hashCode = -1;
  }

  public Boolean_Variables(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the three column values from the given row; the resolved Boolean_Expressions and
   * Relvars links stay null and the hash cache restarts at -1, so the copy must run
   * updateRelations within its new data set to get its links back.
   */
  public Boolean_Variables(EntityDataSet parentDataSet, Boolean_Variables booleanVariables)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.booleanExpressionId = booleanVariables.getBooleanExpressionId();
    this.relvarId = booleanVariables.getRelvarId();
    this.attributeName = booleanVariables.getAttributeName();

  }
  
  /**
   * Lookup key built from the expression id alone; two keys are equal only when both are exactly
   * this class and hold the same id.
   */
  public static class BooleanVariablesEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
  {
    private final int hashCode;
    private final long booleanExpressionId;
  
    public BooleanVariablesEntityKey(long booleanExpressionId)
    {
      this.booleanExpressionId = booleanExpressionId;
      // The hash is fixed at construction because the id is final; for id 42 it is
      // Long.hashCode(42) = 42.
      hashCode = Long.hashCode(booleanExpressionId);
    }
  
    @Override
    public boolean equals(Object object)
    {
      if(this == object)
      {
        return true;
      }
      if(object == null || getClass() != object.getClass())
      {
        return false;
      }
      BooleanVariablesEntityKey passedEntityKey = (BooleanVariablesEntityKey) object;
      if (this.booleanExpressionId != passedEntityKey.booleanExpressionId) { return false; }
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
      // Renders the id in brackets, for example [42].
      return "[" + booleanExpressionId + "]";
    }
  }
  
  @Override
  public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Boolean_Variables(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return "Boolean_Variables";
  }

  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey()
  {
    // The boxed id is unboxed into the key's long parameter, so calling this while the id is null
    // throws NullPointerException.
    return new BooleanVariablesEntityKey(this.booleanExpressionId);
  }

  @Override
  public Row getRowWithPK()
  {
    // The row carries only the primary-key column, which is enough to locate the stored row.
    Row row = new Row("Boolean_Variables");

    row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);

    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;

    Column BOOLEAN_EXPRESSION_IDColumn = new Column("Boolean_Variables", "BOOLEAN_EXPRESSION_ID");
    // The condition is built from the id as it is at call time, so later changes to the id do not
    // affect a criteria already returned.
    pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId, 0);

    return pkCriteria;
  }
  
  /**
   * Column names that make up the primary key; getPKColumnDetails hands out this same array rather
   * than a copy, so altering its contents changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
  private java.lang.Long booleanExpressionId;
  private java.lang.Long relvarId;
  private java.lang.String attributeName;

  /**
   * Referenced rows filled in by updateRelations; neither is serialized, copied by the copy
   * constructor or compared by equals.
   */
  private Boolean_Expressions booleanExpressionIdBean;
  private Relvars relvarIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only when every given name is in pkColumns: isPrimaryKey("BOOLEAN_EXPRESSION_ID")
   * is true, adding "RELVAR_ID" makes it false, and a call with no names returns true because the
   * loop never runs.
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

  @Override
  public Object get(String colName)
  {
    // Unknown column names fall through and return null, which a caller cannot tell apart from a
    // column whose value is null.
    Object value = null;
    if ("BOOLEAN_EXPRESSION_ID".equals(colName))
    {
      value = getBooleanExpressionId();
    }
    else if ("RELVAR_ID".equals(colName))
    {
      value = getRelvarId();
    }
    else if ("ATTRIBUTE_NAME".equals(colName))
    {
      value = getAttributeName();
    }
    return value;
  }

  public void setBooleanExpressionId(java.lang.Long booleanExpressionId)
  {
    this.booleanExpressionId = booleanExpressionId;
  }

  public java.lang.Long getBooleanExpressionId()
  {
    return this.booleanExpressionId;
  }

  public void setRelvarId(java.lang.Long relvarId)
  {
    this.relvarId = relvarId;
  }

  public java.lang.Long getRelvarId()
  {
    return this.relvarId;
  }

  public void setAttributeName(java.lang.String attributeName)
  {
    this.attributeName = attributeName;
  }

  public java.lang.String getAttributeName()
  {
    return this.attributeName;
  }

  public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
  {
    this.booleanExpressionIdBean = booleanExpressionIdBean;
  }

  public Boolean_Expressions getBooleanExpressionIdBean()
  {
    return this.booleanExpressionIdBean;
  }

  public void setRelvarIdBean(Relvars relvarIdBean)
  {
    this.relvarIdBean = relvarIdBean;
  }

  public Relvars getRelvarIdBean()
  {
    return this.relvarIdBean;
  }

  public static Predicate getPKPredicate(java.lang.Long booleanExpressionId)
  {
    // Wraps the single equality predicate in an all-of combination, so it matches beans whose
    // expression id equals the argument.
    return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and leaves the current values unchanged.
    if (row == null) return;

    // Rows of other tables are rejected before any field is touched, so a mismatch leaves this
    // object unchanged.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // Each cast throws ClassCastException if the row holds another type in that column, and any
    // setter that ran before the failing cast has already changed this object.
    setBooleanExpressionId((java.lang.Long) row.get("BOOLEAN_EXPRESSION_ID"));
    setRelvarId((java.lang.Long) row.get("RELVAR_ID"));
    setAttributeName((java.lang.String) row.get("ATTRIBUTE_NAME"));
  }

  @Override
  public void update(EntityRow row) throws SQLException
  {
    if (row == null) return;

    if (!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }

    // Positions 0, 1 and 2 stand for BOOLEAN_EXPRESSION_ID, RELVAR_ID and ATTRIBUTE_NAME, in the
    // same order as the setters below.
    if (row.allColumnValuesPresent())
    {
      setBooleanExpressionId((java.lang.Long) row.get(0));
      setRelvarId((java.lang.Long) row.get(1));
      setAttributeName((java.lang.String) row.get(2));
    }
    else
    {
      // For a partial row only the present positions are written, so a row carrying just position
      // 2 changes the attribute name and keeps both ids.
      if (row.isColumnValuePresent(0))
      {
        setBooleanExpressionId((java.lang.Long) row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        setRelvarId((java.lang.Long) row.get(1));
      }
      if (row.isColumnValuePresent(2))
      {
        setAttributeName((java.lang.String) row.get(2));
      }
    }
  }

  @Override
  public void updateRelations()
  {

    // Resolves the expression foreign key; a null id skips the lookup and leaves any previously
    // set bean untouched.
    Boolean_Expressions booleanVariablesFkEntity = null; 
    if(booleanExpressionId != null)
    {
      // When the referenced class reports BOOLEAN_EXPRESSION_ID as its key, the lookup goes by
      // entity key; otherwise it falls back to a predicate search of the data set.
      if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
      {
        com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey key = new com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
        booleanVariablesFkEntity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
      }
      else
      {
        BeanPredicate booleanVariablesFkPredicate = com.zoho.creator.entitymodel.workengine.Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
        booleanVariablesFkEntity = (Boolean_Expressions) parentDataSet.getEntity(booleanVariablesFkPredicate);
      }
    }
    // Only a found row is linked and indexed; when none is found, any earlier link is kept rather
    // than cleared.
    if (booleanVariablesFkEntity != null)
    {
      setBooleanExpressionIdBean(booleanVariablesFkEntity);
      parentDataSet.updateRelationIndex(booleanVariablesFkEntity, this, "BOOLEAN_EXPRESSION_ID");
    }

    // Same two-step resolution for the relvar foreign key, keyed on RELVAR_ID in Relvars.
    Relvars booleanVariablesFk1Entity = null; 
    if(relvarId != null)
    {
      if(Relvars.isPrimaryKey("RELVAR_ID"))
      {
        com.zoho.creator.entitymodel.workengine.Relvars.RelvarsEntityKey key = new com.zoho.creator.entitymodel.workengine.Relvars.RelvarsEntityKey(relvarId);
        booleanVariablesFk1Entity = (Relvars) parentDataSet.getEntity("Relvars", key);
      }
      else
      {
        BeanPredicate booleanVariablesFk1Predicate = com.zoho.creator.entitymodel.workengine.Relvars.relvarIdEqual(relvarId);
        booleanVariablesFk1Entity = (Relvars) parentDataSet.getEntity(booleanVariablesFk1Predicate);
      }
    }
    if (booleanVariablesFk1Entity != null)
    {
      setRelvarIdBean(booleanVariablesFk1Entity);
      // Registers this row under the found relvar in the data set's relation index, labelled with
      // the foreign-key column name.
      parentDataSet.updateRelationIndex(booleanVariablesFk1Entity, this, "RELVAR_ID");
    }
  }

  /**
   * Operation codes match those the static factories use: 0 equal, 1 not equal, 4
   * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in and 9 not in. Codes 10 to 13
   * (starts with, ends with, contains, not contains) exist only for ATTRIBUTE_NAME.
   */
  @Override
  public boolean evaluate(String colName, Object value, int op)
  {
    if ("BOOLEAN_EXPRESSION_ID".equals(colName))
    {
      // Ordering codes cast the value to Long, and codes 8 and 9 cast it to Collection, so a value
      // of another type throws ClassCastException; equality codes accept any object. For example,
      // evaluate("BOOLEAN_EXPRESSION_ID", 10L, 7) calls lessThan(this id, 10L).
      switch (op)
      {
        case 0:
          return BeanPredicateUtil.equal( this.getBooleanExpressionId(), value);

        case 1:
          return BeanPredicateUtil.notEqual( this.getBooleanExpressionId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual( this.getBooleanExpressionId(), (java.lang.Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan( this.getBooleanExpressionId(), (java.lang.Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual( this.getBooleanExpressionId(), (java.lang.Long)value);

        case 7:
          return BeanPredicateUtil.lessThan( this.getBooleanExpressionId(), (java.lang.Long)value);

        case 8:
          return BeanPredicateUtil.in( this.getBooleanExpressionId(), (Collection) value);

        case 9:
          return BeanPredicateUtil.notIn( this.getBooleanExpressionId(), (Collection) value);

      }
    }
    else if ("RELVAR_ID".equals(colName))
    {
      switch (op)
      {
        case 0:
          return BeanPredicateUtil.equal( this.getRelvarId(), value);

        case 1:
          return BeanPredicateUtil.notEqual( this.getRelvarId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual( this.getRelvarId(), (java.lang.Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan( this.getRelvarId(), (java.lang.Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual( this.getRelvarId(), (java.lang.Long)value);

        case 7:
          return BeanPredicateUtil.lessThan( this.getRelvarId(), (java.lang.Long)value);

        case 8:
          return BeanPredicateUtil.in( this.getRelvarId(), (Collection) value);

        case 9:
          return BeanPredicateUtil.notIn( this.getRelvarId(), (Collection) value);

      }
    }
    else if ("ATTRIBUTE_NAME".equals(colName))
    {
      // The string codes cast the value to String; for example, evaluate("ATTRIBUTE_NAME", "amt",
      // 10) calls startsWith(this name, "amt").
      switch (op)
      {
        case 0:
          return BeanPredicateUtil.equal( this.getAttributeName(), value);

        case 1:
          return BeanPredicateUtil.notEqual( this.getAttributeName(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual( this.getAttributeName(), (java.lang.String)value);

        case 5:
          return BeanPredicateUtil.greaterThan( this.getAttributeName(), (java.lang.String)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual( this.getAttributeName(), (java.lang.String)value);

        case 7:
          return BeanPredicateUtil.lessThan( this.getAttributeName(), (java.lang.String)value);

        case 8:
          return BeanPredicateUtil.in( this.getAttributeName(), (Collection) value);

        case 9:
          return BeanPredicateUtil.notIn( this.getAttributeName(), (Collection) value);

        case 10:
          return BeanPredicateUtil.startsWith( this.getAttributeName(), (java.lang.String)value);

        case 11:
          return BeanPredicateUtil.endsWith( this.getAttributeName(), (java.lang.String)value);

        case 12:
          return BeanPredicateUtil.contains( this.getAttributeName(), (java.lang.String)value);

        case 13:
          return BeanPredicateUtil.notContains( this.getAttributeName(), (java.lang.String)value);

      }
    }
    // Reached for an unknown column, or for a code its switch does not list such as 2 or 3.
    return false;
  }

  /**
   * Equality looks only at the expression id. Rows with ids 7 and 7 are equal whatever their
   * relvar id or attribute name, and rows with ids 7 and 8 are not. Two rows with null ids equal
   * each other but no row that has an id, and subclass instances also pass the instanceof check.
   */
  @Override
  public boolean equals(Object object)
  {
    if (object == null) { return false; }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Boolean_Variables)) {
      return false;
    }
    Boolean_Variables passedBoolean_Variables = (Boolean_Variables) object;
    boolean isPassedBooleanExpressionIdNull = passedBoolean_Variables.getBooleanExpressionId() == null;
    boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;
    if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
    {
        if(!passedBoolean_Variables.getBooleanExpressionId().equals(this.booleanExpressionId))
        {
          return false;
        }
    }
    else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) { return false; }
    
    return true;
  }

  @Override
  public int hashCode()
  {
    // The first call with a non-null id stores -1 plus the id's hash, so id 5 gives -1 + 5 = 4,
    // and later calls return that stored value even if the id changes. A null id returns -1
    // without storing anything, and id 0 also yields -1, so it is recomputed on each call with the
    // same result.
    if (hashCode == -1 && this.booleanExpressionId != null)
    {
      hashCode += this.booleanExpressionId.hashCode();
    }
    return hashCode;
  }
  
  @Override
  public String toString() {
    // Output looks like
    // Boolean_Variables={BOOLEAN_EXPRESSION_ID=12,RELVAR_ID=null,ATTRIBUTE_NAME=x}, with null
    // printed for unset columns.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("BOOLEAN_EXPRESSION_ID");
    sb.append(equal);
    sb.append(this.getBooleanExpressionId());
    sb.append(comma);
    sb.append("RELVAR_ID");
    sb.append(equal);
    sb.append(this.getRelvarId());
    sb.append(comma);
    sb.append("ATTRIBUTE_NAME");
    sb.append(equal);
    sb.append(this.getAttributeName());
    sb.append("}");
    return sb.toString();
  }

  // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
  @Override
  public void writeExternal(ObjectOutput out) throws IOException 
  {
    // Fields are written in column order, and readExternal must read them back in exactly this
    // order.
    if(booleanExpressionId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(booleanExpressionId);
    }
    if(relvarId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(relvarId);
    }
    if(attributeName == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException if the name's modified UTF-8 encoding is longer
      // than 65535 bytes.
      out.writeUTF(attributeName);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
  {
    
    // Any marker other than 'p' is taken to mean a value follows; on 'p' the field keeps its
    // current value, which is null for an object made by the no-argument constructor.
    if(in.readByte() != 'p')
    {
      this.booleanExpressionId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.relvarId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.attributeName = in.readUTF();
    }
  }

  /**
   * Each factory pairs a column with the operation code that evaluate dispatches on; for example,
   * relvarIdGreaterThan(3L) carries code 5, which evaluate routes to greaterThan on RELVAR_ID.
   */
  public static BeanPredicate booleanExpressionIdEqual(java.lang.Long booleanExpressionId)
  {
    return new BeanPredicate("Boolean_Variables","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 0);
  }
  public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(java.lang.Long booleanExpressionId)
  {
    return new BeanPredicate("Boolean_Variables","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 4);
  }
  public static BeanPredicate booleanExpressionIdGreaterThan(java.lang.Long booleanExpressionId)
  {
    return new BeanPredicate("Boolean_Variables","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 5);
  }
  /**
   * The In and NotIn factories take a List, which satisfies the Collection cast that evaluate
   * applies for codes 8 and 9.
   */
  public static BeanPredicate booleanExpressionIdIn(List<java.lang.Long> booleanExpressionId)
  {
    return new BeanPredicate("Boolean_Variables","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 8);
  }
  public static BeanPredicate booleanExpressionIdLessThanOrEqual(java.lang.Long booleanExpressionId)
  {
    return new BeanPredicate("Boolean_Variables","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 6);
  }
  public static BeanPredicate booleanExpressionIdLessThan(java.lang.Long booleanExpressionId)
  {
    return new BeanPredicate("Boolean_Variables","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 7);
  }
  public static BeanPredicate booleanExpressionIdNotEqual(java.lang.Long booleanExpressionId)
  {
    return new BeanPredicate("Boolean_Variables","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 1);
  }
  public static BeanPredicate booleanExpressionIdNotIn(List<java.lang.Long> booleanExpressionId)
  {
    return new BeanPredicate("Boolean_Variables","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 9);
  }
  public static BeanPredicate relvarIdEqual(java.lang.Long relvarId)
  {
    return new BeanPredicate("Boolean_Variables","RELVAR_ID",relvarId, 0);
  }
  public static BeanPredicate relvarIdGreaterThanOrEqual(java.lang.Long relvarId)
  {
    return new BeanPredicate("Boolean_Variables","RELVAR_ID",relvarId, 4);
  }
  public static BeanPredicate relvarIdGreaterThan(java.lang.Long relvarId)
  {
    return new BeanPredicate("Boolean_Variables","RELVAR_ID",relvarId, 5);
  }
  public static BeanPredicate relvarIdIn(List<java.lang.Long> relvarId)
  {
    return new BeanPredicate("Boolean_Variables","RELVAR_ID",relvarId, 8);
  }
  public static BeanPredicate relvarIdLessThanOrEqual(java.lang.Long relvarId)
  {
    return new BeanPredicate("Boolean_Variables","RELVAR_ID",relvarId, 6);
  }
  public static BeanPredicate relvarIdLessThan(java.lang.Long relvarId)
  {
    return new BeanPredicate("Boolean_Variables","RELVAR_ID",relvarId, 7);
  }
  public static BeanPredicate relvarIdNotEqual(java.lang.Long relvarId)
  {
    return new BeanPredicate("Boolean_Variables","RELVAR_ID",relvarId, 1);
  }
  public static BeanPredicate relvarIdNotIn(List<java.lang.Long> relvarId)
  {
    return new BeanPredicate("Boolean_Variables","RELVAR_ID",relvarId, 9);
  }
  /**
   * The attribute-name factories include the string-only codes 10 to 13, which evaluate handles
   * solely for ATTRIBUTE_NAME.
   */
  public static BeanPredicate attributeNameContains(java.lang.String attributeName)
  {
    return new BeanPredicate("Boolean_Variables","ATTRIBUTE_NAME",attributeName, 12);
  }
  public static BeanPredicate attributeNameEndsWith(java.lang.String attributeName)
  {
    return new BeanPredicate("Boolean_Variables","ATTRIBUTE_NAME",attributeName, 11);
  }
  public static BeanPredicate attributeNameNotContains(java.lang.String attributeName)
  {
    return new BeanPredicate("Boolean_Variables","ATTRIBUTE_NAME",attributeName, 13);
  }
  public static BeanPredicate attributeNameStartsWith(java.lang.String attributeName)
  {
    return new BeanPredicate("Boolean_Variables","ATTRIBUTE_NAME",attributeName, 10);
  }
  public static BeanPredicate attributeNameEqual(java.lang.String attributeName)
  {
    return new BeanPredicate("Boolean_Variables","ATTRIBUTE_NAME",attributeName, 0);
  }
  public static BeanPredicate attributeNameIn(List<java.lang.String> attributeName)
  {
    return new BeanPredicate("Boolean_Variables","ATTRIBUTE_NAME",attributeName, 8);
  }
  public static BeanPredicate attributeNameNotEqual(java.lang.String attributeName)
  {
    return new BeanPredicate("Boolean_Variables","ATTRIBUTE_NAME",attributeName, 1);
  }
  public static BeanPredicate attributeNameNotIn(List<java.lang.String> attributeName)
  {
    return new BeanPredicate("Boolean_Variables","ATTRIBUTE_NAME",attributeName, 9);
  }
  /**
   * Builds the foreign-key join with Boolean_Expressions as the base table and Boolean_Variables
   * as the referenced table, both matched on BOOLEAN_EXPRESSION_ID; joinType is passed through
   * unchanged.
   */
  public static Join getBooleanExpressionIdJoin(int joinType) 
  {
    String[] BASE_COLUMNS = {"BOOLEAN_EXPRESSION_ID"};
    String[] REFERENCED_COLUMNS = {"BOOLEAN_EXPRESSION_ID"};
    return new Join("Boolean_Expressions","Boolean_Variables",BASE_COLUMNS,REFERENCED_COLUMNS,joinType);
  }
  /**
   * Swaps the two tables so that Boolean_Variables is the base; the column arrays stay identical
   * because both sides use the same column name.
   */
  public static Join getReversedBooleanExpressionIdJoin(int joinType) 
  {
    String[] REFERENCED_COLUMNS = {"BOOLEAN_EXPRESSION_ID"};
    String[] BASE_COLUMNS = {"BOOLEAN_EXPRESSION_ID"};
    return new Join("Boolean_Variables","Boolean_Expressions",BASE_COLUMNS,REFERENCED_COLUMNS,joinType);
  }
  /**
   * A null or empty alias yields an unaliased table, so passing "" behaves the same as passing
   * null.
   */
  public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
  {
    String[] BASE_COLUMNS = {"BOOLEAN_EXPRESSION_ID"};
    String[] REFERENCED_COLUMNS = {"BOOLEAN_EXPRESSION_ID"};
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Boolean_Expressions",baseTableAlias);
    }
    else 
    {
      baseTable = new Table("Boolean_Expressions");
    }
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Boolean_Variables",refTableAlias);
    }
    else 
    {
      refTable = new Table("Boolean_Variables");
    }
    return new Join(baseTable, refTable, BASE_COLUMNS, REFERENCED_COLUMNS, joinType);
  }
  /**
   * Here refTableAlias names the Boolean_Expressions side and baseTableAlias the Boolean_Variables
   * side, the reverse of the non-reversed overload.
   */
  public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
  {
    String[] REFERENCED_COLUMNS = {"BOOLEAN_EXPRESSION_ID"};
    String[] BASE_COLUMNS = {"BOOLEAN_EXPRESSION_ID"};
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Boolean_Expressions",refTableAlias);
    }
    else 
    {
      refTable = new Table("Boolean_Expressions");
    }
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Boolean_Variables",baseTableAlias);
    }
    else 
    {
      baseTable = new Table("Boolean_Variables");
    }
    return new Join(baseTable, refTable, BASE_COLUMNS, REFERENCED_COLUMNS, joinType);
  }
  /**
   * Same join for the relvar key, with Relvars as the base table and RELVAR_ID on both sides.
   */
  public static Join getRelvarIdJoin(int joinType) 
  {
    String[] BASE_COLUMNS = {"RELVAR_ID"};
    String[] REFERENCED_COLUMNS = {"RELVAR_ID"};
    return new Join("Relvars","Boolean_Variables",BASE_COLUMNS,REFERENCED_COLUMNS,joinType);
  }
  public static Join getReversedRelvarIdJoin(int joinType) 
  {
    String[] REFERENCED_COLUMNS = {"RELVAR_ID"};
    String[] BASE_COLUMNS = {"RELVAR_ID"};
    return new Join("Boolean_Variables","Relvars",BASE_COLUMNS,REFERENCED_COLUMNS,joinType);
  }
  public static Join getRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
  {
    String[] BASE_COLUMNS = {"RELVAR_ID"};
    String[] REFERENCED_COLUMNS = {"RELVAR_ID"};
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Relvars",baseTableAlias);
    }
    else 
    {
      baseTable = new Table("Relvars");
    }
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Boolean_Variables",refTableAlias);
    }
    else 
    {
      refTable = new Table("Boolean_Variables");
    }
    return new Join(baseTable, refTable, BASE_COLUMNS, REFERENCED_COLUMNS, joinType);
  }
  /**
   * As with the reversed expression join, baseTableAlias applies to Boolean_Variables and
   * refTableAlias to Relvars.
   */
  public static Join getReversedRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
  {
    String[] REFERENCED_COLUMNS = {"RELVAR_ID"};
    String[] BASE_COLUMNS = {"RELVAR_ID"};
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Relvars",refTableAlias);
    }
    else 
    {
      refTable = new Table("Relvars");
    }
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Boolean_Variables",baseTableAlias);
    }
    else 
    {
      baseTable = new Table("Boolean_Variables");
    }
    return new Join(baseTable, refTable, BASE_COLUMNS, REFERENCED_COLUMNS, joinType);
  }
}
