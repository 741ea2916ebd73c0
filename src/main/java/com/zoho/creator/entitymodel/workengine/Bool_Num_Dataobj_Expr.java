/*
 * Holds one row of the Bool_Num_Dataobj_Expr table in memory: the key column BOOLEAN_EXPRESSION_ID
 * plus NUMERIC_EXPRESSION_ID, OPERATOR and CONSTANT, with links to a Boolean_Expressions and a
 * Numeric_Expressions entity. Values come in through the setters or either update method.
 * updateRelations then resolves the two id columns against the owning EntityDataSet and records
 * the links there. Equality, the primary-key helpers and the nested key class all rest on
 * BOOLEAN_EXPRESSION_ID alone. Static factories build BeanPredicate filters and Join descriptions
 * that use the same numeric comparison codes evaluate reads, and Externalizable writes the four
 * column values with a null marker before each one.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Bool_Num_Dataobj_Expr implements Entity, Externalizable
{
  /**
   * Fixed serial id; changing it stops data written under the old value from being read back as
   * this class.
   */
  static final long serialVersionUID=-1588526167L;
  
  /**
   * Cached result of hashCode(), where -1 means not yet computed; every constructor resets it so a
   * new instance starts uncached.
   */
  private int hashCode = -1;

  
  /**
   * Externalizable needs a public no-argument constructor to rebuild an instance before
   * readExternal fills in the columns; the parent data set stays null until setParentDataSet is
   * called.
   */
  public Bool_Num_Dataobj_Expr(){
    hashCode = -1;
  }
 
  /**
   * Owning data set used by updateRelations to look up the referenced entities and to record the
   * relation index; it must be non-null before updateRelations runs with a non-null id.
   */
  private EntityDataSet parentDataSet;

  public Bool_Num_Dataobj_Expr(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the four column values from other and attaches the copy to the given data set; the
   * two linked beans are not carried over, so call updateRelations on the copy to restore them.
   */
  public Bool_Num_Dataobj_Expr(EntityDataSet parentDataSet, Bool_Num_Dataobj_Expr other)
  {
    this.parentDataSet = parentDataSet;
    
    hashCode = -1;
    this.booleanExpressionId = other.getBooleanExpressionId();
    this.numericExpressionId = other.getNumericExpressionId();
    this.operator = other.getOperator();
    this.constant = other.getConstant();
  }
  /**
   * Lookup key built from the primary-key column alone; two keys are equal exactly when their ids
   * match, so it can index entities in hash-based maps.
   */
  public static  class BoolNumDataobjExprEntityKey implements Entity.EntityKey
  {
    public BoolNumDataobjExprEntityKey(long booleanExpressionId)
    {
      this.booleanExpressionId = booleanExpressionId;
      // The hash is computed once here because the id is final and can never change afterwards.
      hashCode = Long.hashCode(booleanExpressionId);
    }
    /**
     * The getClass comparison means a key of any other class, even one with the same id, is never
     * equal.
     */
    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }
      BoolNumDataobjExprEntityKey passedEntityKey = (BoolNumDataobjExprEntityKey) object;
      if (this.booleanExpressionId != passedEntityKey.booleanExpressionId)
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
      return "["+booleanExpressionId+"]";
    }

    private final long booleanExpressionId;

    private final int hashCode;

  }


  /**
   * Returns a new instance through the copying constructor, so the result shares no linked beans
   * with this one.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Bool_Num_Dataobj_Expr(parentDataSet, this);
  }

  public String getTableNameInDataBase()
  {
    return "Bool_Num_Dataobj_Expr";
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
   * The boxed id is unboxed into the key's long, so this throws NullPointerException while
   * BOOLEAN_EXPRESSION_ID is still null.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new BoolNumDataobjExprEntityKey(booleanExpressionId);
  }

  /**
   * Returns a Row that carries only the key column, enough to identify this record but not to
   * write its other values.
   */
  public Row getRowWithPK()
  {
    Row row = new com.adventnet.persistence.Row("Bool_Num_Dataobj_Expr");
    row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
    return row;
  }

  /**
   * Builds a Criteria on this table's BOOLEAN_EXPRESSION_ID column with the current id and
   * comparison code 0.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Num_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID");
    pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);
    return pkCriteria;
  }

  /**
   * The only key column; isPrimaryKey and getPKColumnDetails both read this same array.
   */
  private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};

  private Long booleanExpressionId ;

  private Long numericExpressionId ;

  private Integer operator ;

  private Long constant ;

  /**
   * Linked entities set by updateRelations; they stay null until a lookup succeeds and are not
   * serialized by writeExternal.
   */
  private Boolean_Expressions booleanExpressionIdBean ;

  private Numeric_Expressions numericExpressionIdBean ;

  /**
   * Returns the shared static array itself, so a caller that writes into it also changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * True only when every given name is a key column. For example, ("BOOLEAN_EXPRESSION_ID") gives
   * true, while ("BOOLEAN_EXPRESSION_ID", "CONSTANT") gives false at the second name. With no
   * arguments the loop never runs and the result is true.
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
   * Maps a column name to its getter. An unknown name returns null, the same as a known column
   * whose value is null, so the result alone can't tell the two apart.
   */
  public Object get(String columnName)
  {
    if("BOOLEAN_EXPRESSION_ID".equals(columnName))
    {
      return getBooleanExpressionId();
    }
    else if("NUMERIC_EXPRESSION_ID".equals(columnName))
    {
      return getNumericExpressionId();
    }
    else if("OPERATOR".equals(columnName))
    {
      return getOperator();
    }
    else if("CONSTANT".equals(columnName))
    {
      return getConstant();
    }
    return null;
  }

  public void setBooleanExpressionId( Long booleanExpressionId)
  {
    this.booleanExpressionId=booleanExpressionId;
    
  }
  public Long getBooleanExpressionId()
  {
    return booleanExpressionId; 
  }
   
  public void setNumericExpressionId( Long numericExpressionId)
  {
    this.numericExpressionId=numericExpressionId;
    
  }
  public Long getNumericExpressionId()
  {
    return numericExpressionId; 
  }
   
  public void setOperator( Integer operator)
  {
    this.operator=operator;
    
  }
  public Integer getOperator()
  {
    return operator; 
  }
   
  public void setConstant( Long constant)
  {
    this.constant=constant;
    
  }
  public Long getConstant()
  {
    return constant; 
  }
   

  public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
  {
    this.booleanExpressionIdBean=booleanExpressionIdBean;
  }

  public Boolean_Expressions getBooleanExpressionIdBean()
  {
    return booleanExpressionIdBean;
  }    

  public void setNumericExpressionIdBean(Numeric_Expressions numericExpressionIdBean)
  {
    this.numericExpressionIdBean=numericExpressionIdBean;
  }

  public Numeric_Expressions getNumericExpressionIdBean()
  {
    return numericExpressionIdBean;
  }    

  /**
   * Wraps the single key predicate in an all-of predicate; with one key column it matches exactly
   * what booleanExpressionIdEqual matches.
   */
  public static Predicate getPKPredicate(Long booleanExpressionId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
  }
  //////////////////update//////////////////////
  public void update(Row row) throws DataAccessException,java.lang.IllegalArgumentException
  {
    // A null row is ignored and leaves every field unchanged.
    if(row==null)
    {
      return;
    }
    // Rejects rows from any other table before any field is touched, so a mismatch leaves this
    // entity as it was.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new java.lang.IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to the field's type; a value of another type throws ClassCastException,
    // and the setters that already ran keep the values they wrote.
    setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
    setNumericExpressionId((Long)row.get("NUMERIC_EXPRESSION_ID"));
    setOperator((Integer)row.get("OPERATOR"));
    setConstant((Long)row.get("CONSTANT"));
  }
  //////////////////update//////////////////////
  public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
  {
    // A null row is ignored, as in the Row-based update.
    if(row==null)
    {
      return ;
    }
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0 to 3 follow the column order BOOLEAN_EXPRESSION_ID, NUMERIC_EXPRESSION_ID,
    // OPERATOR, CONSTANT; if that order changes, these indexes must change with it.
    if(row.allColumnValuesPresent())
    {
		setBooleanExpressionId((Long)row.get(0));
		setNumericExpressionId((Long)row.get(1));
		setOperator((Integer)row.get(2));
		setConstant((Long)row.get(3));
    }
    else
    {
      // Partial row: only the positions that carry a value overwrite a field, and the rest keep
      // their current values. For example, a row with only position 3 present changes CONSTANT and
      // nothing else.
      if(row.isColumnValuePresent(0))
        setBooleanExpressionId((Long)row.get(0));
      if(row.isColumnValuePresent(1))
        setNumericExpressionId((Long)row.get(1));
      if(row.isColumnValuePresent(2))
        setOperator((Integer)row.get(2));
      if(row.isColumnValuePresent(3))
        setConstant((Long)row.get(3));
    }
  }
  /**
   * Run after the column values are loaded: for each non-null foreign id it finds the referenced
   * entity in parentDataSet, stores it as the bean and records the link in the data set's relation
   * index. When no entity is found, the bean keeps whatever it held before.
   */
  public void updateRelations()
  {
    Boolean_Expressions boolNumDataobjFkEntity = null;
    if(booleanExpressionId!=null)
    {
			// Uses the faster key lookup when BOOLEAN_EXPRESSION_ID is the primary key of
			// Boolean_Expressions; otherwise it falls back to a predicate search over the data
			// set.
			if(com.zoho.creator.entitymodel.workengine.Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey key= 
							new com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolNumDataobjFkEntity=(Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions",key);
			}
        else
        {
			com.zoho.creator.entitymodel.BeanPredicate boolNumDataobjFkPredicate=com.zoho.creator.entitymodel.workengine.Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
			boolNumDataobjFkEntity=(Boolean_Expressions) parentDataSet.getEntity(boolNumDataobjFkPredicate);
        }
    }
    // The bean and the relation index are updated together, only for an entity that was actually
    // found.
    if(boolNumDataobjFkEntity!=null)
    {
      setBooleanExpressionIdBean(boolNumDataobjFkEntity);
    	parentDataSet.updateRelationIndex(boolNumDataobjFkEntity, this, "BOOLEAN_EXPRESSION_ID" );
    }
    Numeric_Expressions boolNumDataobjFk1Entity = null;
    if(numericExpressionId!=null)
    {
			// Same choice for the numeric link: key lookup when NUMERIC_EXPRESSION_ID is the
			// primary key of Numeric_Expressions, predicate search otherwise.
			if(com.zoho.creator.entitymodel.workengine.Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Numeric_Expressions.NumericExpressionsEntityKey key= 
							new com.zoho.creator.entitymodel.workengine.Numeric_Expressions.NumericExpressionsEntityKey(numericExpressionId);
				boolNumDataobjFk1Entity=(Numeric_Expressions) parentDataSet.getEntity("Numeric_Expressions",key);
			}
        else
        {
			com.zoho.creator.entitymodel.BeanPredicate boolNumDataobjFk1Predicate=com.zoho.creator.entitymodel.workengine.Numeric_Expressions.numericExpressionIdEqual(this.numericExpressionId);
			boolNumDataobjFk1Entity=(Numeric_Expressions) parentDataSet.getEntity(boolNumDataobjFk1Predicate);
        }
    }
    if(boolNumDataobjFk1Entity!=null)
    {
      setNumericExpressionIdBean(boolNumDataobjFk1Entity);
    	parentDataSet.updateRelationIndex(boolNumDataobjFk1Entity, this, "NUMERIC_EXPRESSION_ID" );
    }
  }
  /**
   * Tests one column against value using the comparison codes of the predicate factories: 0 equal,
   * 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. An unknown column, or
   * codes 2, 3 or anything above 9, fall out of the switch and give false.
   */
  public boolean evaluate(String columnName,Object value, int operator)
  {
    if("BOOLEAN_EXPRESSION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:return BeanPredicateUtil.equal(getBooleanExpressionId(),value);
        case 1:return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
        // The ordered comparisons cast value to the column's own type (Long here), so passing,
        // say, an Integer throws ClassCastException instead of returning false.
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(),(Long) value);
        case 5:return BeanPredicateUtil.greaterThan(getBooleanExpressionId(),(Long) value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(),(Long) value);
        case 7:return BeanPredicateUtil.lessThan(getBooleanExpressionId(),(Long) value);
        // Codes 8 and 9 expect value to be a Collection of ids, matching the List taken by the In
        // and NotIn factories.
        case 8:return BeanPredicateUtil.in(getBooleanExpressionId(),(java.util.Collection)value);
        case 9:return BeanPredicateUtil.notIn(getBooleanExpressionId(),(java.util.Collection)value);

      }
    }
    else if("NUMERIC_EXPRESSION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:return BeanPredicateUtil.equal(getNumericExpressionId(),value);
        case 1:return BeanPredicateUtil.notEqual(getNumericExpressionId(),value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(),(Long) value);
        case 5:return BeanPredicateUtil.greaterThan(getNumericExpressionId(),(Long) value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(),(Long) value);
        case 7:return BeanPredicateUtil.lessThan(getNumericExpressionId(),(Long) value);
        case 8:return BeanPredicateUtil.in(getNumericExpressionId(),(java.util.Collection)value);
        case 9:return BeanPredicateUtil.notIn(getNumericExpressionId(),(java.util.Collection)value);

      }
    }
    else if("OPERATOR".equals(columnName))
    {
      switch(operator)
      {
        case 0:return BeanPredicateUtil.equal(getOperator(),value);
        case 1:return BeanPredicateUtil.notEqual(getOperator(),value);
        // OPERATOR is an Integer column, so its ordered comparisons cast value to Integer, not
        // Long.
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer) value);
        case 5:return BeanPredicateUtil.greaterThan(getOperator(),(Integer) value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer) value);
        case 7:return BeanPredicateUtil.lessThan(getOperator(),(Integer) value);
        case 8:return BeanPredicateUtil.in(getOperator(),(java.util.Collection)value);
        case 9:return BeanPredicateUtil.notIn(getOperator(),(java.util.Collection)value);

      }
    }
    else if("CONSTANT".equals(columnName))
    {
      switch(operator)
      {
        case 0:return BeanPredicateUtil.equal(getConstant(),value);
        case 1:return BeanPredicateUtil.notEqual(getConstant(),value);
        case 4:return BeanPredicateUtil.greaterThanOrEqual(getConstant(),(Long) value);
        case 5:return BeanPredicateUtil.greaterThan(getConstant(),(Long) value);
        case 6:return BeanPredicateUtil.lessThanOrEqual(getConstant(),(Long) value);
        case 7:return BeanPredicateUtil.lessThan(getConstant(),(Long) value);
        case 8:return BeanPredicateUtil.in(getConstant(),(java.util.Collection)value);
        case 9:return BeanPredicateUtil.notIn(getConstant(),(java.util.Collection)value);

      }
    }
    // Reached for an unrecognised column name or an unhandled code.
    return false;
  }
  /**
   * Two entities are equal when their BOOLEAN_EXPRESSION_ID values are equal, whatever their other
   * columns hold, which agrees with the key class.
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
    if (!(object instanceof Bool_Num_Dataobj_Expr))
    {
      return false;
    }
    boolean isPassedBooleanExpressionIdNull;
    boolean isThisBooleanExpressionIdNull;
    Bool_Num_Dataobj_Expr passedBool_Num_Dataobj_Expr = (Bool_Num_Dataobj_Expr) object;
    isPassedBooleanExpressionIdNull = (passedBool_Num_Dataobj_Expr.getBooleanExpressionId()==null);
    isThisBooleanExpressionIdNull = (this.booleanExpressionId==null);
    // Both ids present: compare them by value.
    if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
    {
      if (!passedBool_Num_Dataobj_Expr.getBooleanExpressionId().equals(this.booleanExpressionId))
      {
        return false;	
      }
    }
    else
    {
      // At least one id is null: equal only when both are null, so two unsaved entities without
      // ids count as equal.
      if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Computes the hash lazily from the key column and caches it. For example, id 5 gives -1 + 5 =
   * 4, while a null id leaves -1 and returns -1. Once a value is cached, later calls to
   * setBooleanExpressionId don't change it, so set the id before storing the entity in a
   * hash-based collection.
   */
  public int hashCode()
  {
    if (hashCode == -1)
    {
      if (booleanExpressionId != null)
      {
        hashCode += this.booleanExpressionId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Lists all four columns in a fixed order. For example, id 7, no numeric id, operator 2 and
   * constant 10 give
   * Bool_Num_Dataobj_Expr={BOOLEAN_EXPRESSION_ID=7,NUMERIC_EXPRESSION_ID=null,OPERATOR=2,CONSTANT=10}.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("BOOLEAN_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getBooleanExpressionId());
    sb.append(comma);
    sb.append("NUMERIC_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getNumericExpressionId());
    sb.append(comma);
    sb.append("OPERATOR");
    sb.append(equal);
    sb.append(getOperator());
    sb.append(comma);
    sb.append("CONSTANT");
    sb.append(equal);
    sb.append(getConstant());
    sb.append("}");
    return sb.toString();
  }
  /**
   * Writes the four columns in a fixed order, each as a marker byte ('p' for null, 's' for
   * present) followed by its value when present. For example, id 7 with the other three null
   * writes 's', eight bytes of 7, then 'p', 'p', 'p', 12 bytes in all. The parent data set and the
   * beans are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(booleanExpressionId==null)
      out.writeByte('p');
    else
    {
      out.writeByte('s');
      out.writeLong(booleanExpressionId);
    }
    if(numericExpressionId==null)
      out.writeByte('p');
    else
    {
      out.writeByte('s');
      out.writeLong(numericExpressionId);
    }
    if(operator==null)
      out.writeByte('p');
    else
    {
      out.writeByte('s');
      // OPERATOR is written as a four-byte int, so readExternal must read it with readInt to stay
      // aligned with the following fields.
      out.writeInt(operator);
    }
    if(constant==null)
      out.writeByte('p');
    else
    {
      out.writeByte('s');
      out.writeLong(constant);
    }
  }
  /**
   * Reads the fields in the same order and with the same widths that writeExternal wrote them;
   * changing either method alone misaligns everything after the change.
   */
  public void readExternal(ObjectInput in) throws IOException,java.lang.ClassNotFoundException
  {
    // Any byte other than 'p' is taken to mean a value follows. A field whose marker is 'p' is not
    // assigned, so it keeps the null it had from the no-argument constructor.
    if(in.readByte()!='p')
      booleanExpressionId = in.readLong();
    if(in.readByte()!='p')
      numericExpressionId = in.readLong();
    if(in.readByte()!='p')
      operator = in.readInt();
    if(in.readByte()!='p')
      constant = in.readLong();
  }
  
  
  /**
   * Each factory below returns a BeanPredicate naming this table, one column, the value and a
   * comparison code; the codes match those in evaluate, with 0 meaning equal.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdEqual( Long booleanExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThanOrEqual( Long booleanExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThan( Long booleanExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
  }
  
  /**
   * The In and NotIn variants take a List of ids with codes 8 and 9, which evaluate handles as a
   * Collection.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdIn( java.util.List<Long> booleanExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThanOrEqual( Long booleanExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThan( Long booleanExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotEqual( Long booleanExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotIn( java.util.List<Long> booleanExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
  }
  
  /**
   * Same pattern for NUMERIC_EXPRESSION_ID, with the same codes.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate numericExpressionIdEqual( Long numericExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate numericExpressionIdGreaterThanOrEqual( Long numericExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate numericExpressionIdGreaterThan( Long numericExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate numericExpressionIdIn( java.util.List<Long> numericExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate numericExpressionIdLessThanOrEqual( Long numericExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate numericExpressionIdLessThan( Long numericExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate numericExpressionIdNotEqual( Long numericExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate numericExpressionIdNotIn( java.util.List<Long> numericExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID",numericExpressionId,9);
  }
  
  /**
   * Same pattern for the OPERATOR column; these take Integer values because OPERATOR is stored as
   * an Integer.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate operatorEqual( Integer operator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","OPERATOR",operator,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate operatorGreaterThanOrEqual( Integer operator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","OPERATOR",operator,4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate operatorGreaterThan( Integer operator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","OPERATOR",operator,5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate operatorIn( java.util.List<Integer> operator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","OPERATOR",operator,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate operatorLessThanOrEqual( Integer operator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","OPERATOR",operator,6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate operatorLessThan( Integer operator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","OPERATOR",operator,7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate operatorNotEqual( Integer operator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","OPERATOR",operator,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate operatorNotIn( java.util.List<Integer> operator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","OPERATOR",operator,9);
  }
  
  /**
   * Same pattern for CONSTANT, with Long values.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate constantEqual( Long constant)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","CONSTANT",constant,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate constantGreaterThanOrEqual( Long constant)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","CONSTANT",constant,4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate constantGreaterThan( Long constant)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","CONSTANT",constant,5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate constantIn( java.util.List<Long> constant)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","CONSTANT",constant,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate constantLessThanOrEqual( Long constant)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","CONSTANT",constant,6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate constantLessThan( Long constant)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","CONSTANT",constant,7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate constantNotEqual( Long constant)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","CONSTANT",constant,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate constantNotIn( java.util.List<Long> constant)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate(
        "Bool_Num_Dataobj_Expr","CONSTANT",constant,9);
  }
  



  
  /**
   * Joins Boolean_Expressions as the base table to this table as the referencing table on
   * BOOLEAN_EXPRESSION_ID in both; joinType is passed through unchanged.
   */
  public static Join getBooleanExpressionIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
    String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
    return new Join("Boolean_Expressions", "Bool_Num_Dataobj_Expr",baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pairing with the roles swapped, so this table is the base and Boolean_Expressions
   * is the referenced table.
   */
  public static Join getReversedBooleanExpressionIdJoin(int joinType)
  {
    String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
    String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
    return new Join("Bool_Num_Dataobj_Expr","Boolean_Expressions",  baseColumns, refColumns, joinType);
  }

  /**
   * Aliased form: a null or empty alias gives a Table without an alias. baseTableAlias applies to
   * Boolean_Expressions and refTableAlias applies to this table.
   */
  public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
    String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Boolean_Expressions", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Boolean_Expressions");
    }
    if(refTableAlias != null && !(refTableAlias.isEmpty()))
    {
      refTable = new Table("Bool_Num_Dataobj_Expr", refTableAlias);
    }
    else{
      refTable = new Table("Bool_Num_Dataobj_Expr");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * In the reversed form the aliases follow the roles, not the tables: baseTableAlias now names
   * this table and refTableAlias names Boolean_Expressions.
   */
  public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
    String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
    Table refTable = null;
    Table baseTable = null;
    if(refTableAlias != null && !(refTableAlias.isEmpty()))
    {
      refTable = new Table("Boolean_Expressions", refTableAlias);
    }
    else{
      refTable = new Table("Boolean_Expressions");
    }
    if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Bool_Num_Dataobj_Expr", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Bool_Num_Dataobj_Expr");
    }
    return new Join(baseTable,refTable,  baseColumns, refColumns, joinType);
  }
  
  
  
  /**
   * Same join shape as the boolean link, pairing Numeric_Expressions with this table on
   * NUMERIC_EXPRESSION_ID.
   */
  public static Join getNumericExpressionIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
    String[] refColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
    return new Join("Numeric_Expressions", "Bool_Num_Dataobj_Expr",baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedNumericExpressionIdJoin(int joinType)
  {
    String[] refColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
    String[] baseColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
    return new Join("Bool_Num_Dataobj_Expr","Numeric_Expressions",  baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias again gives an unaliased Table: baseTableAlias applies to
   * Numeric_Expressions and refTableAlias applies to this table.
   */
  public static Join getNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
    String[] refColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Numeric_Expressions", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Numeric_Expressions");
    }
    if(refTableAlias != null && !(refTableAlias.isEmpty()))
    {
      refTable = new Table("Bool_Num_Dataobj_Expr", refTableAlias);
    }
    else{
      refTable = new Table("Bool_Num_Dataobj_Expr");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * As in the reversed boolean join, baseTableAlias names this table and refTableAlias names
   * Numeric_Expressions.
   */
  public static Join getReversedNumericExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
    String[] baseColumns = new String[]{"NUMERIC_EXPRESSION_ID"};
    Table refTable = null;
    Table baseTable = null;
    if(refTableAlias != null && !(refTableAlias.isEmpty()))
    {
      refTable = new Table("Numeric_Expressions", refTableAlias);
    }
    else{
      refTable = new Table("Numeric_Expressions");
    }
    if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Bool_Num_Dataobj_Expr", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Bool_Num_Dataobj_Expr");
    }
    return new Join(baseTable,refTable,  baseColumns, refColumns, joinType);
  }
  
  
  
  
 }
