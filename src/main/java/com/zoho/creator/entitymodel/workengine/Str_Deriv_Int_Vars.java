/*
 * Represents one row of the Str_Deriv_Int_Vars table as an entity: one primary key column and
 * three further columns, two holding ids that point into String_Expressions and one holding an
 * Integer operator code. Column values come in through update from a Row or EntityRow.
 * updateRelations then resolves the three ids into beans held by the shared parentDataSet and
 * registers each link in that set's relation index, so parentDataSet must be set and the ids
 * filled before it is called. Static factories build BeanPredicate filters and Join definitions
 * for each column, evaluate applies the same operator codes to an in-memory instance, and
 * writeExternal/readExternal carry the four column values across serialization.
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
 * Identity is the primary key alone: equals, hashCode and getPrimaryKey all look only at
 * integralExpressionId, so two instances with different left, operator or right values still
 * compare equal.
 */
public class Str_Deriv_Int_Vars implements Entity, Externalizable{
  /**
   * -1 marks the hash as not yet computed; hashCode() fills this lazily and keeps it afterwards.
   */
  private int hashCode=-1;
  /**
   * Data set this entity belongs to; updateRelations looks up referenced entities here and records
   * relation links in it.
   */
  private EntityDataSet parentDataSet;
  public Str_Deriv_Int_Vars()
  {
    this.hashCode = -1;
  }
  public Str_Deriv_Int_Vars(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  /**
   * Copies only the four column values from the source; the resolved relation beans and the cached
   * hash are not carried over, so updateRelations must run again on the copy to link it inside the
   * new data set.
   */
  public Str_Deriv_Int_Vars(EntityDataSet parentDataSet, Str_Deriv_Int_Vars str_Deriv_Int_Vars)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    integralExpressionId = str_Deriv_Int_Vars.getIntegralExpressionId();
    leftExpressionId = str_Deriv_Int_Vars.getLeftExpressionId();
    operator = str_Deriv_Int_Vars.getOperator();
    rightExpressionId = str_Deriv_Int_Vars.getRightExpressionId();
  }
  /**
   * Builds the copy through the copy constructor, so the result belongs to the given data set and
   * has no relation beans until updateRelations runs.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Str_Deriv_Int_Vars(parentDataSet, this);
  }

  /**
   * Immutable lookup key wrapping the primitive primary key value; updateRelations in related
   * classes passes keys like this to parentDataSet.getEntity, so equals and hashCode must agree on
   * the id alone.
   */
  public static class StrDerivIntVarsEntityKey implements EntityKey{

    private final long integralExpressionId;
    private final int hashCode;

    public StrDerivIntVarsEntityKey(long integralExpressionId)
    {
      this.integralExpressionId = integralExpressionId;
      // The hash is computed once here because the id is final; for id 5, Long.hashCode gives 5.
      this.hashCode = Long.hashCode(integralExpressionId);
    }

    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }

      // Uses exact class comparison rather than instanceof, so a key of a subclass never equals a
      // key of this class even with the same id.
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }
      StrDerivIntVarsEntityKey passedEntityKey = (StrDerivIntVarsEntityKey)object;
      if ( this.integralExpressionId != passedEntityKey.integralExpressionId)
      {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode()
    {
      return this.hashCode;
    }

    /**
     * Renders the id in brackets, for example "[42]" for id 42.
     */
    public String toString()
      {
        return "["+integralExpressionId+"]";
      }

  }
  public String getTableNameInDataBase()
  {
    return "Str_Deriv_Int_Vars";
  }
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  public EntityKey getPrimaryKey()
  {
     return new StrDerivIntVarsEntityKey(integralExpressionId);
  }
  /**
   * Returns a Row carrying only the primary key column, so the other three columns of the row are
   * left unset.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Str_Deriv_Int_Vars");
    row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);
    return row;
  }
  /**
   * Builds a single-column criterion on INTEGRAL_EXPRESSION_ID using the current id value, with
   * comparator code 0.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column INTEGRAL_EXPRESSION_IDColumn = new Column("Str_Deriv_Int_Vars", "INTEGRAL_EXPRESSION_ID");
    pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);
    return pkCriteria;
  }

  /**
   * The one primary key column; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID"};

  /**
   * Column values are boxed so that a missing value stays null; writeExternal and equals both rely
   * on that null state.
   */
  private Long integralExpressionId;
  private Long leftExpressionId;
  private Integer operator;
  private Long rightExpressionId;

  /**
   * Referenced entities resolved by updateRelations; they stay null until a matching entity is
   * found in parentDataSet.
   */
  private Integral_Expressions integralExpressionIdBean;
  private String_Expressions leftExpressionIdBean;
  private String_Expressions rightExpressionIdBean;

  /**
   * Returns the static array itself rather than a copy, so a caller writing into it would also
   * change what isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * True only when every name given is a primary key column:
   * isPrimaryKey("INTEGRAL_EXPRESSION_ID") is true, adding "OPERATOR" makes it false, and a call
   * with no names returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(String ...keys)
  {
    for (int i =0; i< keys.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Looks a column up by its exact database name; an unknown name returns null, which cannot be
   * told apart from a column whose value is null.
   */
  public Object get(String columnName)
  {
    if( "INTEGRAL_EXPRESSION_ID".equals(columnName))
    {
      return getIntegralExpressionId();
    }
    if( "LEFT_EXPRESSION_ID".equals(columnName))
    {
      return getLeftExpressionId();
    }
    if( "OPERATOR".equals(columnName))
    {
      return getOperator();
    }
    if( "RIGHT_EXPRESSION_ID".equals(columnName))
    {
      return getRightExpressionId();
    }
    return null;
  }

  public void setIntegralExpressionId(Long integralExpressionId)
  {
    this.integralExpressionId = integralExpressionId;
  }

  public Long getIntegralExpressionId()
  {
    return integralExpressionId;
  }

  public void setLeftExpressionId(Long leftExpressionId)
  {
    this.leftExpressionId = leftExpressionId;
  }

  public Long getLeftExpressionId()
  {
    return leftExpressionId;
  }

  public void setOperator(Integer operator)
  {
    this.operator = operator;
  }

  public Integer getOperator()
  {
    return operator;
  }

  public void setRightExpressionId(Long rightExpressionId)
  {
    this.rightExpressionId = rightExpressionId;
  }

  public Long getRightExpressionId()
  {
    return rightExpressionId;
  }

  public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean)
  {
    this.integralExpressionIdBean = integralExpressionIdBean;
  }

  public Integral_Expressions getIntegralExpressionIdBean()
  {
    return integralExpressionIdBean;
  }

  public void setLeftExpressionIdBean(String_Expressions leftExpressionIdBean)
  {
    this.leftExpressionIdBean = leftExpressionIdBean;
  }

  public String_Expressions getLeftExpressionIdBean()
  {
    return leftExpressionIdBean;
  }

  public void setRightExpressionIdBean(String_Expressions rightExpressionIdBean)
  {
    this.rightExpressionIdBean = rightExpressionIdBean;
  }

  public String_Expressions getRightExpressionIdBean()
  {
    return rightExpressionIdBean;
  }

  /**
   * Wraps the single equality predicate in an all-of predicate, so the result matches exactly the
   * entities whose INTEGRAL_EXPRESSION_ID equals the given id.
   */
  public static Predicate getPKPredicate(Long integralExpressionId)
  {
     return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});

  }

  /**
   * A null row leaves the entity untouched, while a row from a different table is rejected before
   * any field changes.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
 {
   if (row == null) {
     return;
   }
   if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
     throw new IllegalArgumentException("Tablenames do not match");
   }
   // All four columns are overwritten by name with unchecked casts, so each row value must be a
   // Long, or an Integer for OPERATOR, or a ClassCastException stops the update partway through.
   setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
   setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
   setOperator((Integer)row.get("OPERATOR"));
   setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));
 }
  /**
   * Reads columns by position, in the order 0 INTEGRAL_EXPRESSION_ID, 1 LEFT_EXPRESSION_ID, 2
   * OPERATOR, 3 RIGHT_EXPRESSION_ID, which must match the layout of the EntityRow.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }
    if( !row.getTableName().equals(getTableNameInDataBase()))
    {
         throw new IllegalArgumentException("Table names do not match");
    }
    // When every column is present all four fields are replaced in one pass.
    if (row.allColumnValuesPresent())
    {
      setIntegralExpressionId((Long)row.get(0));
      setLeftExpressionId((Long)row.get(1));
      setOperator((Integer)row.get(2));
      setRightExpressionId((Long)row.get(3));
    }
    else
    {
      // For a partial row only the present columns are written; fields for absent columns keep
      // their current values, so a row carrying only column 2 changes just the operator.
      if (row.isColumnValuePresent(0))
      {
        setIntegralExpressionId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        setLeftExpressionId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2))
      {
        setOperator((Integer)row.get(2));
      }
      if (row.isColumnValuePresent(3))
      {
        setRightExpressionId((Long)row.get(3));
      }
    }
  }
  /**
   * Resolves each non-null id to its entity in parentDataSet, in the order integral, left, right,
   * then stores the bean and records the link under the referencing column name. A null id or a
   * failed lookup leaves the existing bean as it is, without clearing it. parentDataSet must be
   * non-null whenever any id is set, or the lookup throws.
   */
  public void updateRelations()
  {
    BeanPredicate strDerivIntVarsFkPredicate;
    Integral_Expressions strDerivIntVarsFkEntity = null;
    if(this.integralExpressionId != null)
    {
      // If the referenced table's primary key is exactly this column, a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate on the referenced column.
      if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
      {
        Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
        strDerivIntVarsFkEntity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions",key);
      }
      else {
        strDerivIntVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
        strDerivIntVarsFkEntity = (Integral_Expressions)parentDataSet.getEntity(strDerivIntVarsFkPredicate);
      }
    }
    // Both the bean and the relation index are updated only on a hit, so the entity and the data
    // set index stay in step.
    if(strDerivIntVarsFkEntity != null)
    {
      this.setIntegralExpressionIdBean(strDerivIntVarsFkEntity);
      parentDataSet.updateRelationIndex(strDerivIntVarsFkEntity,this,"INTEGRAL_EXPRESSION_ID");
    }
    BeanPredicate strDerivIntVarsFk1Predicate;
    String_Expressions strDerivIntVarsFk1Entity = null;
    // LEFT_EXPRESSION_ID points to the STRING_EXPRESSION_ID column of String_Expressions, so the
    // lookup converts the left id into a String_Expressions key.
    if(this.leftExpressionId != null)
    {
      if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
      {
        String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.leftExpressionId);
        strDerivIntVarsFk1Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions",key);
      }
      else {
        strDerivIntVarsFk1Predicate = String_Expressions.stringExpressionIdEqual(this.leftExpressionId);
        strDerivIntVarsFk1Entity = (String_Expressions)parentDataSet.getEntity(strDerivIntVarsFk1Predicate);
      }
    }
    if(strDerivIntVarsFk1Entity != null)
    {
      this.setLeftExpressionIdBean(strDerivIntVarsFk1Entity);
      parentDataSet.updateRelationIndex(strDerivIntVarsFk1Entity, this, "LEFT_EXPRESSION_ID");
    }
    BeanPredicate strDerivIntVarsFk2Predicate;
    String_Expressions strDerivIntVarsFk2Entity = null;
    // RIGHT_EXPRESSION_ID resolves against the same String_Expressions table as the left id, but
    // its link is indexed under its own column name so the two relations stay distinct.
    if(this.rightExpressionId != null)
    {
      if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
      {
        String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.rightExpressionId);
        strDerivIntVarsFk2Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions",key);
      }
      else {
        strDerivIntVarsFk2Predicate = String_Expressions.stringExpressionIdEqual(this.rightExpressionId);
        strDerivIntVarsFk2Entity = (String_Expressions)parentDataSet.getEntity(strDerivIntVarsFk2Predicate);
      }
    }
    if(strDerivIntVarsFk2Entity != null)
    {
      this.setRightExpressionIdBean(strDerivIntVarsFk2Entity);
      parentDataSet.updateRelationIndex(strDerivIntVarsFk2Entity, this, "RIGHT_EXPRESSION_ID");
    }
  }
  /**
   * Tests one column of this entity against a value using an operator code: 0 equal, 1 not equal,
   * 4 to 7 ordered comparisons, 8 in, 9 not in; BeanPredicate instances built by the static
   * factories below carry the same codes.
   */
  public boolean evaluate(String columnName, Object value,int operator)
  {
      if("INTEGRAL_EXPRESSION_ID".equals(columnName))
      {
        switch(operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getIntegralExpressionId(),value);
          case 1:
            return BeanPredicateUtil.notEqual(getIntegralExpressionId(),value);
          case 4:
            // Ordered comparisons cast the value to the column's type, Long here and Integer for
            // OPERATOR, and in or not in cast it to Collection, so a value of the wrong type
            // throws ClassCastException.
            return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(),(Long)value);
          case 5:
            return BeanPredicateUtil.greaterThan(getIntegralExpressionId(),(Long)value);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(),(Long)value);
          case 7:
            return BeanPredicateUtil.lessThan(getIntegralExpressionId(),(Long)value);
          case 8:
            return BeanPredicateUtil.in(getIntegralExpressionId(),(Collection)value);
          case 9:
            return BeanPredicateUtil.notIn(getIntegralExpressionId(),(Collection)value);
        }
      }

      else if("LEFT_EXPRESSION_ID".equals(columnName))
      {
        switch(operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getLeftExpressionId(),value);
          case 1:
            return BeanPredicateUtil.notEqual(getLeftExpressionId(),value);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(),(Long)value);
          case 5:
            return BeanPredicateUtil.greaterThan(getLeftExpressionId(),(Long)value);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(),(Long)value);
          case 7:
            return BeanPredicateUtil.lessThan(getLeftExpressionId(),(Long)value);
          case 8:
            return BeanPredicateUtil.in(getLeftExpressionId(),(Collection)value);
          case 9:
            return BeanPredicateUtil.notIn(getLeftExpressionId(),(Collection)value);
        }
      }

      else if("OPERATOR".equals(columnName))
      {
        switch(operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getOperator(),value);
          case 1:
            return BeanPredicateUtil.notEqual(getOperator(),value);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
          case 5:
            return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
          case 7:
            return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
          case 8:
            return BeanPredicateUtil.in(getOperator(),(Collection)value);
          case 9:
            return BeanPredicateUtil.notIn(getOperator(),(Collection)value);
        }
      }

      else if("RIGHT_EXPRESSION_ID".equals(columnName))
      {
        switch(operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getRightExpressionId(),value);
          case 1:
            return BeanPredicateUtil.notEqual(getRightExpressionId(),value);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(getRightExpressionId(),(Long)value);
          case 5:
            return BeanPredicateUtil.greaterThan(getRightExpressionId(),(Long)value);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(getRightExpressionId(),(Long)value);
          case 7:
            return BeanPredicateUtil.lessThan(getRightExpressionId(),(Long)value);
          case 8:
            return BeanPredicateUtil.in(getRightExpressionId(),(Collection)value);
          case 9:
            return BeanPredicateUtil.notIn(getRightExpressionId(),(Collection)value);
        }
      }
      // Codes not handled above, such as 2, 3 or anything over 9, and any unknown column name, end
      // here and evaluate to false.
      return false;


  }
  /**
   * Uses instanceof, so a subclass instance with the same primary key counts as equal.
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
    if(!(object instanceof Str_Deriv_Int_Vars))
    {
       return false;
    }
    Str_Deriv_Int_Vars passedStr_Deriv_Int_Vars = (Str_Deriv_Int_Vars)object;
    // Two entities whose ids are both null are equal, while an entity with a null id never equals
    // one with an id set.
    boolean isPassedIntegralExpressionIdNull = passedStr_Deriv_Int_Vars.getIntegralExpressionId() == null;
    boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
    if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull)
    {
      if(!passedStr_Deriv_Int_Vars.getIntegralExpressionId().equals(this.integralExpressionId))
      {
        return false;
      }

    }
    else
    {
      if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
      {
        return false;
      }
    }
    return true;
  }
  /**
   * Lazily computes -1 plus the id's hash and caches it; for id 5 the result is 4. Setters do not
   * reset the cache, so the id should be set before the entity is hashed or placed in a hashed
   * collection. With a null id the value stays -1 and is recomputed on every call.
   */
  public int hashCode()
  {
    if(hashCode == -1)
    {
      if(integralExpressionId!= null)
      {
        hashCode += integralExpressionId.hashCode();
      }

    }
    return hashCode;
  }
  /**
   * Lists all four columns in a fixed order, for example
   * Str_Deriv_Int_Vars={INTEGRAL_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=null,OPERATOR=2,RIGHT_EXPRESSION_ID=7};
   * null values print as the word null.
   */
  public String toString()
  {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("INTEGRAL_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getIntegralExpressionId());
    sb.append(comma);
    sb.append("LEFT_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getLeftExpressionId());
    sb.append(comma);
    sb.append("OPERATOR");
    sb.append(equal);
    sb.append(getOperator());
    sb.append(comma);
    sb.append("RIGHT_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getRightExpressionId());
    sb.append("}");
    return sb.toString();
  }

  static final long serialVersionUID = 1666623159L ;
  /**
   * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
   * value. With only operator null, the output is 1+8, 1+8, 1, 1+8, so 28 bytes in total. The
   * parent data set, relation beans and cached hash are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(integralExpressionId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(integralExpressionId);
    }
    if(leftExpressionId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(leftExpressionId);
    }
    if(operator==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeInt(operator);
    }
    if(rightExpressionId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(rightExpressionId);
    }
  }
  /**
   * Must read in the same order writeExternal writes; any marker other than 'p' is taken as a
   * value that follows, and a 'p' marker leaves the field as it is.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if(in.readByte()!='p') {
      this.integralExpressionId = in.readLong();
    }
    if(in.readByte()!='p') {
      this.leftExpressionId = in.readLong();
    }
    if(in.readByte()!='p') {
      this.operator = in.readInt();
    }
    if(in.readByte()!='p') {
      this.rightExpressionId = in.readLong();
    }
  }
  /**
   * Each factory wraps a column name, value and operator code in a BeanPredicate for this table;
   * the codes match the cases handled by evaluate.
   */
  public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId, 0);
  }
  public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId, 4);
  }
  public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId, 5);
  }
  /**
   * In and not-in factories take a List, which evaluate later receives as a Collection for codes 8
   * and 9.
   */
  public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,8);
  }
  public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId, 6);
  }
  public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId, 7);
  }
  public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId, 1);
  }
  public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
  }
  public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID",leftExpressionId, 0);
  }
  public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID",leftExpressionId, 4);
  }
  public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID",leftExpressionId, 5);
  }
  public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID",leftExpressionId,8);
  }
  public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID",leftExpressionId, 6);
  }
  public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID",leftExpressionId, 7);
  }
  public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID",leftExpressionId, 1);
  }
  public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID",leftExpressionId,9);
  }
  public static BeanPredicate operatorEqual(Integer operator)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","OPERATOR",operator, 0);
  }
  public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","OPERATOR",operator, 4);
  }
  public static BeanPredicate operatorGreaterThan(Integer operator)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","OPERATOR",operator, 5);
  }
  public static BeanPredicate operatorIn(List<Integer> operator)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","OPERATOR",operator,8);
  }
  public static BeanPredicate operatorLessThanOrEqual(Integer operator)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","OPERATOR",operator, 6);
  }
  public static BeanPredicate operatorLessThan(Integer operator)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","OPERATOR",operator, 7);
  }
  public static BeanPredicate operatorNotEqual(Integer operator)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","OPERATOR",operator, 1);
  }
  public static BeanPredicate operatorNotIn(List<Integer> operator)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","OPERATOR",operator,9);
  }
  public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID",rightExpressionId, 0);
  }
  public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID",rightExpressionId, 4);
  }
  public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID",rightExpressionId, 5);
  }
  public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID",rightExpressionId,8);
  }
  public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID",rightExpressionId, 6);
  }
  public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID",rightExpressionId, 7);
  }
  public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID",rightExpressionId, 1);
  }
  public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
  {
    return new BeanPredicate("Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID",rightExpressionId,9);
  }
  /**
   * Joins Integral_Expressions as the base table to this table as the referencing one, matching
   * INTEGRAL_EXPRESSION_ID on both sides.
   */
  public static Join getIntegralExpressionIdJoin(int joinType)
  {
    String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    return new Join("Integral_Expressions","Str_Deriv_Int_Vars",baseColumns,refColumns,joinType);
  }
  /**
   * Same column pair as the forward join but with this table as the base and Integral_Expressions
   * as the referenced table.
   */
  public static Join getReversedIntegralExpressionIdJoin(int joinType)
  {
    String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    return new Join("Str_Deriv_Int_Vars","Integral_Expressions",baseColumns,refColumns,joinType);
  }
  /**
   * A null or empty alias falls back to an unaliased Table, so either side can be aliased on its
   * own.
   */
  public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    Table baseTable=null,refTable=null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Integral_Expressions",baseTableAlias);
    }
    else
    {
      baseTable = new Table("Integral_Expressions");
    }
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Str_Deriv_Int_Vars",refTableAlias);
    }
    else
    {
      refTable = new Table("Str_Deriv_Int_Vars");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * In the reversed form baseTableAlias applies to Str_Deriv_Int_Vars and refTableAlias to
   * Integral_Expressions, the opposite of the forward alias overload.
   */
  public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    Table baseTable=null,refTable=null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Integral_Expressions",refTableAlias);
    }
    else
    {
      refTable = new Table("Integral_Expressions");
    }
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Str_Deriv_Int_Vars",baseTableAlias);
    }
    else
    {
      baseTable = new Table("Str_Deriv_Int_Vars");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Matches String_Expressions.STRING_EXPRESSION_ID against this table's LEFT_EXPRESSION_ID, so
   * the column names differ on each side, unlike the integral join.
   */
  public static Join getLeftExpressionIdJoin(int joinType)
  {
    String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"LEFT_EXPRESSION_ID"};
    return new Join("String_Expressions","Str_Deriv_Int_Vars",baseColumns,refColumns,joinType);
  }
  public static Join getReversedLeftExpressionIdJoin(int joinType)
  {
    String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"LEFT_EXPRESSION_ID"};
    return new Join("Str_Deriv_Int_Vars","String_Expressions",baseColumns,refColumns,joinType);
  }
  public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"LEFT_EXPRESSION_ID"};
    Table baseTable=null,refTable=null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("String_Expressions",baseTableAlias);
    }
    else
    {
      baseTable = new Table("String_Expressions");
    }
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Str_Deriv_Int_Vars",refTableAlias);
    }
    else
    {
      refTable = new Table("Str_Deriv_Int_Vars");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"LEFT_EXPRESSION_ID"};
    Table baseTable=null,refTable=null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("String_Expressions",refTableAlias);
    }
    else
    {
      refTable = new Table("String_Expressions");
    }
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Str_Deriv_Int_Vars",baseTableAlias);
    }
    else
    {
      baseTable = new Table("Str_Deriv_Int_Vars");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Uses the same String_Expressions base column as the left join but matches it to
   * RIGHT_EXPRESSION_ID; joining both in one query needs distinct aliases via the alias overloads.
   */
  public static Join getRightExpressionIdJoin(int joinType)
  {
    String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"RIGHT_EXPRESSION_ID"};
    return new Join("String_Expressions","Str_Deriv_Int_Vars",baseColumns,refColumns,joinType);
  }
  public static Join getReversedRightExpressionIdJoin(int joinType)
  {
    String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
    return new Join("Str_Deriv_Int_Vars","String_Expressions",baseColumns,refColumns,joinType);
  }
  public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"RIGHT_EXPRESSION_ID"};
    Table baseTable=null,refTable=null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("String_Expressions",baseTableAlias);
    }
    else
    {
      baseTable = new Table("String_Expressions");
    }
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Str_Deriv_Int_Vars",refTableAlias);
    }
    else
    {
      refTable = new Table("Str_Deriv_Int_Vars");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
    Table baseTable=null,refTable=null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("String_Expressions",refTableAlias);
    }
    else
    {
      refTable = new Table("String_Expressions");
    }
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Str_Deriv_Int_Vars",baseTableAlias);
    }
    else
    {
      baseTable = new Table("Str_Deriv_Int_Vars");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}
